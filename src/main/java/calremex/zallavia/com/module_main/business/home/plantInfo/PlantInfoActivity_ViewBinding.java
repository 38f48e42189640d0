/*
 * Binds PlantInfoActivity's list and refresh-layout fields to views in its layout and clears them
 * again in unbind(). The parent binding handles the base activity's own views before these fields
 * are set.
 */
package calremex.zallavia.com.module_main.business.home.plantInfo;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class PlantInfoActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private PlantInfoActivity target;

  @UiThread
  public PlantInfoActivity_ViewBinding(PlantInfoActivity target) {
    // Without an explicit root view, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlantInfoActivity_ViewBinding(PlantInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if no view with this id exists or if it has the wrong type, so the layout must
    // contain both ids.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycleView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PlantInfoActivity target = this.target;
    // A second unbind() on the same binding throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared before the parent's unbind, so both levels release their views.
    target.mRecycleView = null;
    target.mSmartRefreshLayout = null;

    super.unbind();
  }
}
