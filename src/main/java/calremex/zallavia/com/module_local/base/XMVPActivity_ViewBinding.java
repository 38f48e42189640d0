/*
 * Binds the optional title bar of an XMVPActivity: the one-argument constructor searches the
 * window's decor view and the two-argument one a given view. The field stays null when no
 * title_bar view exists.
 */
package calremex.zallavia.com.module_local.base;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_local.R;

public class XMVPActivity_ViewBinding implements Unbinder {
  private XMVPActivity target;

  @UiThread
  public XMVPActivity_ViewBinding(XMVPActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XMVPActivity_ViewBinding(XMVPActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.title_bar, "field 'mTitleBar'", XTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XMVPActivity target = this.target;
    // A second unbind throws, since target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
