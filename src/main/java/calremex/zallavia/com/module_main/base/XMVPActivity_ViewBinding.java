/*
 * Binds and releases mTitleBar of an XMVPActivity for ButterKnife. Construction looks the view up
 * in the activity's window, and unbind clears it, only once.
 */
package calremex.zallavia.com.module_main.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_main.R;

public class XMVPActivity_ViewBinding implements Unbinder {
  private XMVPActivity target;

  @UiThread
  public XMVPActivity_ViewBinding(XMVPActivity target) {
    // The decor view spans the whole window, so the title bar is found wherever the layout puts
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XMVPActivity_ViewBinding(XMVPActivity target, View source) {
    this.target = target;

    // An optional lookup: a layout without R.id.title_bar leaves mTitleBar null instead of
    // throwing.
    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.title_bar, "field 'mTitleBar'", XTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XMVPActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
