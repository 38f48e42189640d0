/*
 * Binds a list of YXPoint items to rows of the item_local_alarm layout, writing each item's remark
 * into the tv_alarm text view; the fragment creates it once and later swaps its list.
 */
package calremex.zallavia.com.module_local.business.alarm;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import io.reactivex.annotations.Nullable;

import java.util.List;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.model.entity.YXPoint;

public class LocalAlarmAdapter extends BaseQuickAdapter<YXPoint, BaseViewHolder> {

    /**
     * The list becomes the base adapter's backing data as given; the parameter is marked nullable.
     */
    public LocalAlarmAdapter(@Nullable List<YXPoint> data) {
        super(R.layout.item_local_alarm, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YXPoint item) {
        helper.setText(R.id.tv_alarm, item.getRemark());
    }
}
