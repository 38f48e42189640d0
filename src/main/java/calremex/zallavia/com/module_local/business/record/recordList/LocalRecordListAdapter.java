/*
 * Shows each RecordData as one item_record row, writing its list number, remark, value text and
 * time into four text views.
 */
package calremex.zallavia.com.module_local.business.record.recordList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import io.reactivex.annotations.Nullable;

import java.util.List;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.model.entity.RecordData;

public class LocalRecordListAdapter extends BaseQuickAdapter<RecordData, BaseViewHolder> {

    public LocalRecordListAdapter(@Nullable List<RecordData> data) {
        super(R.layout.item_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordData item) {
        // The index is the 1-based position the presenter set when it appended the record, turned
        // into text.
        helper.setText(R.id.tv_index, item.getIndex() + "");
        helper.setText(R.id.tv_title, item.getRemark());
        helper.setText(R.id.tv_value, item.getValueDesc());
        helper.setText(R.id.tv_time, item.getTime());
    }
}
