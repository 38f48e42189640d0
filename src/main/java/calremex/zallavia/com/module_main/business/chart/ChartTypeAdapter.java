/*
 * Binds ChartTypeEntity legend entries, such as those ChartPresenter.showChartTags builds, into
 * the item_alarm_level row layout, showing each name on a rounded background in the entry's
 * colour.
 */
package calremex.zallavia.com.module_main.business.chart;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.roundview.RoundLinearLayout;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.entity.ChartTypeEntity;

public class ChartTypeAdapter extends BaseQuickAdapter<ChartTypeEntity, BaseViewHolder> {

    public ChartTypeAdapter(@Nullable List<ChartTypeEntity> data) {
        super(R.layout.item_alarm_level, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChartTypeEntity item) {
        helper.setText(R.id.tv_sign_level, item.getName());
        // A single space blanks the value field for every row, so a recycled row never shows text
        // from an earlier item.
        helper.setText(R.id.tv_value_level, " ");
        RoundLinearLayout roundLinearLayout = helper.getView(R.id.ll_level);
        // getColorId holds a colour resource id, which is resolved to a colour through the
        // application context's resources.
        roundLinearLayout.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(item.getColorId()));
    }
}
