/*
 * Binds a list of YCPoint entries into rows of the item_param layout, one row per entry, with the
 * entry's remark as the title and its value as the content.
 */
package calremex.zallavia.com.module_local.business.record.recordchargedischarge;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.model.entity.YCPoint;

public class ChargeDischargeAdapter extends BaseQuickAdapter<YCPoint,BaseViewHolder> {

    public ChargeDischargeAdapter(@Nullable List<YCPoint> data) {
        super(R.layout.item_param,data);
    }
    @Override
    protected void convert(BaseViewHolder helper, YCPoint item) {
        helper.setText(R.id.tv_title,item.getRemark());
        helper.setText(R.id.tv_content,item.getValue());
        // The separator is hidden only under an entry whose isLast flag is set, so the final row
        // draws no divider below it.
        helper.setVisible(R.id.view_line,!item.isLast());
    }
}
