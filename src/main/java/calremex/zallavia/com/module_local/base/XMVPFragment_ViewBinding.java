/*
 * Binds the optional title bar of an XMVPFragment from the given view, leaving the field null if
 * no title_bar view exists. unbind clears it and throws if called after the bindings are already
 * cleared.
 */
package calremex.zallavia.com.module_local.base;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_local.R;

public class XMVPFragment_ViewBinding implements Unbinder {
  private XMVPFragment target;

  @UiThread
  public XMVPFragment_ViewBinding(XMVPFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.title_bar, "field 'mTitleBar'", XTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XMVPFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
