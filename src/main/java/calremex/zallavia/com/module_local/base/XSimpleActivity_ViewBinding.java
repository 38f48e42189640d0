/*
 * Binds the optional title bar of an XSimpleActivity from the window's decor view or a given view,
 * leaving the field null when absent.
 */
package calremex.zallavia.com.module_local.base;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_local.R;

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
    // unbind works once: it clears target first, so a second call throws instead of touching a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
