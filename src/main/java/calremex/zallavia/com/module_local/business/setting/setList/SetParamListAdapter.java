/*
 * Binds a list of ListYKEntity rows to five row layouts chosen by each item's type code, and casts
 * each item's payload to the entity that type carries: types 1 and 2 show a YKPoint, 3 a YKBlock
 * heading, and 4 and 5 a YKBlockPoint. For type 2 rows that have a value, toggling the switch is
 * passed to the single OnCheckedChangeListener set through addSwitchCheckedChangeListener. Until
 * that listener is set, toggles are dropped by a null check.
 */
package calremex.zallavia.com.module_local.business.setting.setList;

import androidx.annotation.Nullable;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.model.entity.YKBlock;
import calremex.zallavia.com.module_local.model.entity.YKBlockPoint;
import calremex.zallavia.com.module_local.model.entity.YKPoint;
import calremex.zallavia.com.module_local.model.entity.listEntity.ListYKEntity;

public class SetParamListAdapter extends BaseMultiItemQuickAdapter<ListYKEntity, BaseViewHolder> {

    /**
     * Maps type codes 1 to 5 to their layouts; convert switches on the same codes, so a new row
     * kind needs both a layout here and a case there.
     */
    public SetParamListAdapter(@Nullable List<ListYKEntity> data) {
        super(data);
        addItemType(1, R.layout.item_set_param_signal);
        addItemType(2, R.layout.item_set_param_signal_switch);
        addItemType(3, R.layout.item_set_param_group_title);
        addItemType(4, R.layout.item_set_param_group_content);
        addItemType(5, R.layout.item_set_param_group_content_switch);
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and null stops forwarding
     * because the switch callback checks for null.
     */
    private OnCheckedChangeListener onCheckedChangeListener;
    public void addSwitchCheckedChangeListener(OnCheckedChangeListener l) {
        this.onCheckedChangeListener = l;
    }

    /**
     * Fills one recycled row; the payload cast must match the type code, so an item whose data is
     * of another class fails with ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder helper, ListYKEntity item) {
        switch (item.getItemType()) {
            case 1:
                final YKPoint point0 = (YKPoint) item.getData();
                helper.setText(R.id.tv_name, point0.getRemark());
                // Rows whose userDefined2 is "noValue" show empty content; others show desc, or
                // the 获取中 string resource while desc is blank or whitespace.
                if (!"noValue".equals(point0.getUserDefined2())) {
                    helper.setText(R.id.tv_content,
                            StringUtils.isTrimEmpty(point0.getDesc()) ?
                                    Fastgo.getContext().getString(R.string.获取中)
                                    : point0.getDesc());
                } else {
                    helper.setText(R.id.tv_content,"");
                }
                break;
            case 2:
                //开关量点位
                final YKPoint point1 = (YKPoint) item.getData();
                helper.setText(R.id.tv_name, point1.getRemark());
                // With a blank value the switch is hidden and detached, so the row shows the text
                // view.
                if (!StringUtils.isTrimEmpty(point1.getValue())) {
                    helper.setVisible(R.id.tv_content, false);
                    helper.setVisible(R.id.switch_button, true);
                    SwitchButton button = helper.getView(R.id.switch_button);

                    // Sets the state without firing any listener, so binding a row with value "1"
                    // (on) or anything else (off) does not report a toggle back to the presenter.
                    button.setCheckedImmediatelyNoEvent("1".equals(point1.getValue()));

                    if (button != null) {
                        // A new listener is attached on every bind, replacing the one from the
                        // row's previous item, so a toggle reports the point now shown.
                        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                if (onCheckedChangeListener != null) {
                                    onCheckedChangeListener.onCheckedChanged(point1, isChecked);
                                }
                            }
                        });
                    }
                } else {
                    helper.setVisible(R.id.tv_content, true);
                    helper.setVisible(R.id.switch_button, false);
                    SwitchButton button = helper.getView(R.id.switch_button);
                    // Detaching here keeps a recycled view from reporting toggles for a point it
                    // no longer shows.
                    button.setOnCheckedChangeListener(null);
                }
                break;
            case 3:
                YKBlock block = (YKBlock) item.getData();
                helper.setText(R.id.tv_name, block.getRemark());
                break;
            case 4:
                YKBlockPoint blockPoint = (YKBlockPoint) item.getData();
                helper.setText(R.id.tv_name, blockPoint.getRemark());
                helper.setText(R.id.tv_content, blockPoint.getDesc());
                break;
            case 5:
                YKBlockPoint blockPointSwitch = (YKBlockPoint) item.getData();
                helper.setText(R.id.tv_name, blockPointSwitch.getRemark());
                // Only the switch state is set for block points; no toggle listener is attached in
                // this branch.
                if (!StringUtils.isTrimEmpty(blockPointSwitch.getValue())) {
                    helper.setVisible(R.id.tv_content, false);
                    helper.setVisible(R.id.switch_button, true);
                    SwitchButton switchButton = helper.getView(R.id.switch_button);
                    switchButton.setCheckedImmediatelyNoEvent("1".equals(blockPointSwitch.getValue()));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Callback for type 2 switch rows; it receives the bound YKPoint and the new checked state.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(YKPoint point, boolean isOpen);
    }
}
