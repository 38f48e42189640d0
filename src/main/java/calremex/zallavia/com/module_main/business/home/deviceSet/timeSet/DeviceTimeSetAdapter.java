/*
 * Binds a list of device time-set entries to two row layouts. Type 5 rows show one ChargePeriod: a
 * label, start and end times, and a charge/discharge toggle. Type 6 rows use the button layout and
 * bind no item data. Taps on the registered child views go to the host's OnItemChildClickListener,
 * which in DeviceTimeSetFragment is the fragment itself.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.timeSet;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.roundview.RoundTextView;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.entity.ChargePeriod;
import calremex.zallavia.com.module_main.model.entity.device.DeviceSetEntity;

public class DeviceTimeSetAdapter extends BaseMultiItemQuickAdapter<DeviceSetEntity, BaseViewHolder> {
    public DeviceTimeSetAdapter(@Nullable List<DeviceSetEntity> data) {
        super(data);
        // The numbers 5 and 6 are the values convert() switches on, so every entity passed in is
        // expected to report one of them from getItemType().
        addItemType(5, R.layout.item_device_time_set);
        addItemType(6, R.layout.item_device_time_set_button);
        // Ids from both layouts are registered together, and the listener tells them apart by view
        // id, not by row type.
        addChildClickViewIds(R.id.tv_start_time, R.id.tv_end_time, R.id.tv_delete, R.id.tv_add, R.id.tv_charge, R.id.tv_discharge, R.id.tv_more, R.id.tv_save);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceSetEntity item) {
        switch (item.getItemType()) {
            case 5:
                // The cast assumes every type-5 entity carries a ChargePeriod; any other payload
                // throws ClassCastException here.
                ChargePeriod data = (ChargePeriod) item.getData();
                // The label is the localized 时段 string, a space, then the period's index, so index
                // 2 is shown as the 时段 text followed by " 2".
                helper.setText(R.id.tv_time_sign, Fastgo.getContext().getString(R.string.时段) + " " + data.getIndex());
                helper.setText(R.id.tv_start_time, data.getStart());
                helper.setText(R.id.tv_end_time, data.getEnd());

                RoundTextView mChargeView = helper.getView(R.id.tv_charge);
                RoundTextView mDischargeView = helper.getView(R.id.tv_discharge);

                // Exactly one toggle is highlighted. Type 0 selects charge, and any other value, 1
                // included, selects discharge. Both views are restyled on every bind, so a
                // recycled row never keeps the previous item's colors.
                if (data.getType() == 0) {
                    mChargeView.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.blue10));
                    mChargeView.getDelegate().setStrokeColor(Fastgo.getContext().getResources().getColor(R.color.text_blue));
                    helper.setTextColor(R.id.tv_charge, Fastgo.getContext().getResources().getColor(R.color.text_blue));

                    mDischargeView.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.white));
                    mDischargeView.getDelegate().setStrokeColor(Fastgo.getContext().getResources().getColor(R.color.text_gray));
                    helper.setTextColor(R.id.tv_discharge, Fastgo.getContext().getResources().getColor(R.color.text_gray));
                } else {
                    mChargeView.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.white));
                    mChargeView.getDelegate().setStrokeColor(Fastgo.getContext().getResources().getColor(R.color.text_gray));
                    helper.setTextColor(R.id.tv_charge, Fastgo.getContext().getResources().getColor(R.color.text_gray));

                    mDischargeView.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.blue10));
                    mDischargeView.getDelegate().setStrokeColor(Fastgo.getContext().getResources().getColor(R.color.text_blue));
                    helper.setTextColor(R.id.tv_discharge, Fastgo.getContext().getResources().getColor(R.color.text_blue));
                }

                break;

            // The button row has no item-specific content to bind.
            case 6:
                break;
        }
    }

}
