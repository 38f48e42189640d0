/*
 * Binds and clears the title bar view of an XSimpleActivity. The one-argument constructor searches
 * the window's decor view. The lookup is optional, so the field may be left null, and unbind may
 * be called only once.
 */
package calremex.zallavia.com.module_common.base;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.R;

public class XSimpleActivity_ViewBinding implements Unbinder {
  private XSimpleActivity target;

  @UiThread
  public XSimpleActivity_ViewBinding(XSimpleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XSimpleActivity_ViewBinding(XSimpleActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.title_bar, "field 'mTitleBar'", XTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XSimpleActivity target = this.target;
    // A second call finds the target already cleared and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
