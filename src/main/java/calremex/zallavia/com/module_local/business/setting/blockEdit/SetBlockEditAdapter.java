/*
 * Draws each `ListYKEntity` row with one of two layouts chosen by its item type. Type 1 shows a
 * point's remark and description as text. Type 2 shows the remark and a switch that is on when the
 * value is "1". Toggling the switch writes "1" or "0" straight into the `YKBlockPoint`, so the
 * edit lives in the data object itself rather than in the adapter.
 */
package calremex.zallavia.com.module_local.business.setting.blockEdit;

import androidx.annotation.Nullable;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.model.entity.YKBlockPoint;
import calremex.zallavia.com.module_local.model.entity.listEntity.ListYKEntity;

public class SetBlockEditAdapter extends BaseMultiItemQuickAdapter<ListYKEntity, BaseViewHolder> {

    public SetBlockEditAdapter(@Nullable List<ListYKEntity> data) {
        super(data);
        // Types 1 and 2 must match what the entities return from `getItemType`; the row's data
        // must be a `YKBlockPoint` in both cases.
        addItemType(1, R.layout.item_set_param_signal);
        addItemType(2, R.layout.item_set_param_signal_switch);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ListYKEntity item) {
        switch (item.getItemType()) {
            case 1:
                YKBlockPoint yxPoint = (YKBlockPoint) item.getData();
                helper.setText(R.id.tv_name, yxPoint.getRemark());
                helper.setText(R.id.tv_content, yxPoint.getDesc());
                break;

            case 2:
                final YKBlockPoint data = (YKBlockPoint) item.getData();
                helper.setText(R.id.tv_name, data.getRemark());
                // A blank value hides the switch, so no switch appears.
                if (!StringUtils.isTrimEmpty(data.getValue())) {
                    // With a value present, the text field is hidden and the switch takes its
                    // place.
                    helper.setVisible(R.id.tv_content, false);
                    helper.setVisible(R.id.switch_button, true);
                    SwitchButton switchButton = helper.getView(R.id.switch_button);
                    // The state is set without firing a listener, so rebinding a recycled row does
                    // not write into the point bound earlier.
                    switchButton.setCheckedImmediatelyNoEvent("1".equals(data.getValue()));
                    if (switchButton != null) {
                        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // For example, switching on sets the value to "1", and the next
                                // bind shows the switch as checked.
                                data.setValue(isChecked ? "1" : "0");
                            }
                        });
                    }
                } else {
                    helper.setVisible(R.id.switch_button, false);
                }
                break;
        }
    }
}
