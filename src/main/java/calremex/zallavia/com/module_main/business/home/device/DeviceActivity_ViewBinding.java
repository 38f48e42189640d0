/*
 * Lets the base class bind its own views first, then finds the list, the refresh layout and the
 * error layout by id in the source view and assigns them to DeviceActivity's fields. unbind nulls
 * those three fields and then unbinds the base.
 */
package calremex.zallavia.com.module_main.business.home.device;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class DeviceActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private DeviceActivity target;

  @UiThread
  public DeviceActivity_ViewBinding(DeviceActivity target) {
    // Searches the window's decor view, so the content layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceActivity_ViewBinding(DeviceActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing or its view has a different type; the quoted text names the
    // field in that error.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycleView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mErrorRL = Utils.findRequiredViewAsType(source, R.id.rl_error, "field 'mErrorRL'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DeviceActivity target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mSmartRefreshLayout = null;
    target.mErrorRL = null;

    super.unbind();
  }
}
