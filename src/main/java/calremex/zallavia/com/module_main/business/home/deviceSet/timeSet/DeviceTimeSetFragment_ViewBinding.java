/*
 * Binds the fragment's refresh layout and recycler view fields to views in the inflated layout and
 * clears them on unbind. Each lookup is required, so a missing id or wrong view type fails at bind
 * time with an error naming the field.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.timeSet;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPFragment_ViewBinding;

public class DeviceTimeSetFragment_ViewBinding extends XMVPFragment_ViewBinding {
  private DeviceTimeSetFragment target;

  @UiThread
  public DeviceTimeSetFragment_ViewBinding(DeviceTimeSetFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceTimeSetFragment target = this.target;
    // unbind works once; a second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    // The base bindings are released after this class's own fields.
    super.unbind();
  }
}
