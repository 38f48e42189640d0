/*
 * Binds the activity's RecyclerView from its layout after the base class binds its own views, and
 * clears that field again before the base unbind.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.setEdit;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class DeviceSetEditActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private DeviceSetEditActivity target;

  @UiThread
  public DeviceSetEditActivity_ViewBinding(DeviceSetEditActivity target) {
    // Uses the window's decor view as the root to search when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSetEditActivity_ViewBinding(DeviceSetEditActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no recycler_view or it is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceSetEditActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
