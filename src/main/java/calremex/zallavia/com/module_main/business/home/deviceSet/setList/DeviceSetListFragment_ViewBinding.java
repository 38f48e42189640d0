/*
 * Looks up the fragment's refresh layout and recycler view in the inflated layout and assigns them
 * to its fields. On unbind it clears them again. The base binding runs first on construction and
 * last on unbind.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.setList;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPFragment_ViewBinding;

public class DeviceSetListFragment_ViewBinding extends XMVPFragment_ViewBinding {
    private DeviceSetListFragment target;

    @UiThread
    public DeviceSetListFragment_ViewBinding(DeviceSetListFragment target, View source) {
        super(target, source);
        this.target = target;

        // Both lookups throw if the id is missing or the view has another type, so the layout must
        // contain both views.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DeviceSetListFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        super.unbind();
    }
}
