/*
 * Binds each table column of device run data to a row that shows the column's title and a nested
 * vertical list of its string values. A holder's nested RecyclerView gets its layout manager and a
 * DeviceTableColumnAdapter only on its first bind. When the holder is rebound to another column,
 * the existing adapter receives the new values through setNewData instead of being replaced.
 */
package calremex.zallavia.com.module_main.business.home.device;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.entity.device.DeviceRunColumData;

public class DeviceTableAdapter extends BaseQuickAdapter<DeviceRunColumData, BaseViewHolder> {

    public DeviceTableAdapter(@Nullable List<DeviceRunColumData> data) {
        super(R.layout.item_device_detail_rundata_table_column, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceRunColumData item) {
        helper.setText(R.id.tv_value_title, item.getTitle());
        RecyclerView rv = helper.getView(R.id.view_cloum_recycler);
        if (rv != null) {
            // The cast in the else branch holds because this method is the only place shown that
            // installs an adapter on this view.
            if (rv.getAdapter() == null) {
                rv.setLayoutManager(new LinearLayoutManager(Fastgo.getContext()));
                rv.setAdapter(new DeviceTableColumnAdapter(item.getDatas()));
            } else {
                ((DeviceTableColumnAdapter) rv.getAdapter()).setNewData(item.getDatas());
            }
        }
    }
}
