/*
 * Connects PlantActivity's refresh layout, recycler view and error layout to views found by id
 * under a root view, and releases them again in unbind. The one-argument constructor uses the
 * window's decor view as that root. Both constructors let the parent binding run first, so the
 * inherited views are bound before these three. Each lookup fails with an exception naming the
 * field when the view is absent or of another type.
 */
package calremex.zallavia.com.module_main.business.home.plant;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class PlantActivity_ViewBinding extends XMVPActivity_ViewBinding {
  private PlantActivity target;

  @UiThread
  public PlantActivity_ViewBinding(PlantActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlantActivity_ViewBinding(PlantActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mErrorRL = Utils.findRequiredViewAsType(source, R.id.rl_error, "field 'mErrorRL'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PlantActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.mErrorRL = null;

    // The parent's fields are cleared last, after this class's three view fields.
    super.unbind();
  }
}
