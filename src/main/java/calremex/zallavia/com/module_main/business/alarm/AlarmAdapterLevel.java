/*
 * Binds the small legend rows beside the alarm pie chart: a title, a count and a coloured
 * background per level entity.
 */
package calremex.zallavia.com.module_main.business.alarm;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.roundview.RoundLinearLayout;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.entity.LevelEntity;

public class AlarmAdapterLevel extends BaseQuickAdapter<LevelEntity, BaseViewHolder> {

    public AlarmAdapterLevel(@Nullable List<LevelEntity> data) {
        super(R.layout.item_alarm_level, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, LevelEntity item) {
        helper.setText(R.id.tv_sign_level, item.getTitle());
        // The cap starts one lower than in the header: 998 shows "998", but 999 already shows
        // "999+".
        helper.setText(R.id.tv_value_level, item.getCount() < 999 ? String.valueOf(item.getCount()) : "999+");
        RoundLinearLayout roundLinearLayout = helper.getView(R.id.ll_level);
        // A colour id of 0 sets the background colour to 0 without a resource lookup; any other
        // value is resolved as a colour resource.
        roundLinearLayout.getDelegate().setBackgroundColor(item.getColorId() == 0 ? 0 : Fastgo.getContext().getResources().getColor(item.getColorId()));
    }
}
