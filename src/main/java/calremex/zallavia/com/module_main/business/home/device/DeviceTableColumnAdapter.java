/*
 * Shows each string value of a run-data column as one row with a single text view.
 * onCreateViewHolder inflates the item layout itself without attaching it to the parent. It
 * ignores viewType, so every row uses the same layout.
 */
package calremex.zallavia.com.module_main.business.home.device;

import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import calremex.zallavia.com.module_main.R;

public class DeviceTableColumnAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DeviceTableColumnAdapter(@Nullable List<String> data) {
        super(R.layout.item_device_detail_rundata_table_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_value, item);

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout's top-level layout attributes are not applied, and the
        // RecyclerView assigns its layout manager's default layout params instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_detail_rundata_table_item, null, false);
        return new BaseViewHolder(view);
    }

}
