/*
 * Binds the charge-period editing list: each type-1 row shows a period's number, its start and end
 * times, and a charge/discharge toggle, while the type-2 row needs no data binding. The
 * constructor maps each item type to a layout and registers the clickable child views, so taps
 * reach whatever listener the host sets. The adapter only renders, and keeps no state besides its
 * data list.
 */
package calremex.zallavia.com.module_local.business.setting.timeEdit;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.roundview.RoundTextView;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.model.entity.ChargePeriod;
import calremex.zallavia.com.module_local.model.entity.listEntity.ListTimeSettingEntity;

/**
 * 时段列表：类型 1 为时段项，类型 2 为底部的新增/保存栏
 */
public class SetTimeEditAdapter extends BaseMultiItemQuickAdapter<ListTimeSettingEntity, BaseViewHolder> {

    public SetTimeEditAdapter(@Nullable List<ListTimeSettingEntity> data) {
        super(data);
        // These type numbers must match what each ListTimeSettingEntity returns from
        // getItemType().
        addItemType(1, R.layout.item_set_time);
        addItemType(2, R.layout.item_set_time_add);
        // One id list covers the child views of both layouts. A tap on any of them is reported
        // with its adapter position, and the listener tells them apart by view id.
        addChildClickViewIds(R.id.tv_start_time, R.id.tv_end_time, R.id.tv_delete, R.id.tv_add, R.id.tv_charge, R.id.tv_discharge, R.id.tv_more, R.id.tv_save);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListTimeSettingEntity entity) {
        switch (entity.getItemType()) {
            case 1:
                // Type-1 rows must carry a ChargePeriod as their data, or this cast throws
                // ClassCastException.
                ChargePeriod timeSettingEntity = (ChargePeriod) entity.getData();
                // The label is the localized period word, a space and the index, so index 3 gives
                // "<word> 3".
                helper.setText(R.id.tv_time_sign,Fastgo.getContext().getString(R.string.时段) + " " + timeSettingEntity.getIndex());
                helper.setText(R.id.tv_start_time,timeSettingEntity.getStart());
                helper.setText(R.id.tv_end_time, timeSettingEntity.getEnd());

                RoundTextView tv_charge = helper.getView(R.id.tv_charge);
                RoundTextView tv_discharge = helper.getView(R.id.tv_discharge);

                // Both buttons are restyled on every bind, because a recycled holder keeps the
                // colours of the row it showed before. The chosen type gets a blue10 fill with
                // text_blue stroke and text, and the other gets white with text_gray. Any type
                // other than Charge falls to the else branch and highlights discharge.
                if (timeSettingEntity.getType() == ChargePeriod.ChargeType.Charge) {
                    tv_charge.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.blue10));//设置背景颜色
                    tv_charge.getDelegate().setStrokeColor(Fastgo.getContext().getResources().getColor(R.color.text_blue));//设置周边
                    helper.setTextColor(R.id.tv_charge,Fastgo.getContext().getResources().getColor(R.color.text_blue));

                    tv_discharge.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.white));//设置背景颜色
                    tv_discharge.getDelegate().setStrokeColor(Fastgo.getContext().getResources().getColor(R.color.text_gray));//设置周边
                    helper.setTextColor(R.id.tv_discharge,Fastgo.getContext().getResources().getColor(R.color.text_gray));
                } else {
                    tv_charge.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.white));//设置背景颜色
                    tv_charge.getDelegate().setStrokeColor(Fastgo.getContext().getResources().getColor(R.color.text_gray));//设置周边
                    helper.setTextColor(R.id.tv_charge,Fastgo.getContext().getResources().getColor(R.color.text_gray));
                    
                    tv_discharge.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.blue10));//设置背景颜色
                    tv_discharge.getDelegate().setStrokeColor(Fastgo.getContext().getResources().getColor(R.color.text_blue));//设置周边
                    helper.setTextColor(R.id.tv_discharge,Fastgo.getContext().getResources().getColor(R.color.text_blue));
                }

                break;
            // The type-2 row has nothing data-dependent to show, and its clicks arrive through the
            // ids registered in the constructor.
            case 2:
                break;
            default:
                break;
        }
    }
}
