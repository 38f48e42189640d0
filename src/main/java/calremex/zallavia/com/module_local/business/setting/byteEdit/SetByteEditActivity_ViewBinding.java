/*
 * Butter Knife binding that finds the activity's recycler view after the base class binds its own
 * views, and clears that reference on unbind.
 */
package calremex.zallavia.com.module_local.business.setting.byteEdit;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPActivity_ViewBinding;

public class SetByteEditActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private SetByteEditActivity target;

  @UiThread
  public SetByteEditActivity_ViewBinding(SetByteEditActivity target) {
    // Searches from the window's decor view, so the layout must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetByteEditActivity_ViewBinding(SetByteEditActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SetByteEditActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;

    super.unbind();
  }
}
