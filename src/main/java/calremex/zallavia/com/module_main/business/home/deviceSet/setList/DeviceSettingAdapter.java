/*
 * Renders the rows built by DeviceSetListPresenter.translate, choosing a layout from each
 * DeviceSetEntity's item type. convert dispatches on that type: direct rows and group-point rows
 * share setSetInfo, group titles show the remark, and time-period rows show their start and end.
 * setSetInfo decides the text shown beside each setting name from its value and status
 * descriptions.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.setList;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.entity.ChargePeriod;
import calremex.zallavia.com.module_main.model.entity.device.DeviceMutiSettingItem;
import calremex.zallavia.com.module_main.model.entity.device.DeviceSetEntity;
import calremex.zallavia.com.module_main.model.entity.device.DeviceSettingItemData;
import calremex.zallavia.com.module_main.model.entity.device.DeviceSettingItemEnumData;

public class DeviceSettingAdapter extends BaseMultiItemQuickAdapter<DeviceSetEntity, BaseViewHolder> {


    public DeviceSettingAdapter(@Nullable List<DeviceSetEntity> data) {
        super(data);
        // Type numbers must match the presenter's: 1 direct, 2 group title, 3 middle point, 4 last
        // point, 7 footer; 5 and 6 have layouts here but translate never creates them.
        addItemType(1, R.layout.item_dev_set_single);
        addItemType(2, R.layout.item_dev_set_muti_title);
        addItemType(3, R.layout.item_dev_set_muti_content_center);
        addItemType(4, R.layout.item_dev_set_muti_content_trail);
        addItemType(5, R.layout.item_device_time_set);
        addItemType(6, R.layout.item_home_plant_add);
        addItemType(7, R.layout.item_common_bottom);
        // Registers these view ids for child-click callbacks, which are delivered separately from
        // whole-row clicks.
        addChildClickViewIds(R.id.tv_start_time, R.id.tv_end_time, R.id.tv_delete, R.id.tv_add, R.id.tv_charge, R.id.tv_discharge);

    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceSetEntity item) {
        switch (item.getItemType()) {
            case 1: // 单选直接设置项
                setSetInfo(helper, (DeviceSettingItemData) item.getData(), false);
                break;
            case 2: // 复杂设置标题
                DeviceMutiSettingItem data = (DeviceMutiSettingItem) item.getData();
                helper.setText(R.id.tv_name, data.getRemark());
                break;
            case 3: // 复杂设置项 中间
            case 4: // 复杂设置项 尾部
                setSetInfo(helper, (DeviceSettingItemData) item.getData(), true);
                break;
            case 5: // 时间段设置
                ChargePeriod entity = (ChargePeriod) item.getData();
                helper.setText(R.id.tv_start_time, entity.getStart());
                helper.setText(R.id.tv_end_time, entity.getEnd());
                break;
            // Type 6 and footer rows use static layouts, so nothing is bound.
            case 6:

                break;
            case 7:

                break;
        }
    }

    //展示设置信息
    private void setSetInfo(BaseViewHolder helper, DeviceSettingItemData item, boolean noContentTipDash) {
        helper.setText(R.id.tv_name, item.getItemName());
        if (item.getStatusDescriptions() != null && item.getStatusDescriptions().size() > 0) { // 可枚举的设置项，说明只是选择的设置项
            // With several descriptions, the raw value is replaced by the name of the first
            // description whose val equals it. Example: value "1" with descriptions 0→Off and 1→On
            // shows On. A value with no match is shown as is.
            if (item.getStatusDescriptions().size() > 1) { //选择
                if (!StringUtils.isTrimEmpty(item.getPropertyValue())) {
                    String tipContent = item.getPropertyValue();
                    for (DeviceSettingItemEnumData s : item.getStatusDescriptions()) {
                        if (item.getPropertyValue().equals(s.getVal())) {
                            tipContent = s.getName();
                            break;
                        }
                    }

                    helper.setText(R.id.tv_content, tipContent);
                } else {
                    if (noContentTipDash) {
                        helper.setText(R.id.tv_content, "--");
                    } else {
                        helper.setText(R.id.tv_content, "");
                    }

                }

            } else { // 直接设置动作，比如清空xx数据。
                // A single description marks an action item, so no current value is shown.
                helper.setText(R.id.tv_content, "");
            }
        } else { //输入类的设置项
            // Blank or null values fall through to the dash or empty text, depending on the row
            // type.
            if (item.getPropertyValue() != null && !StringUtils.isTrimEmpty(item.getPropertyValue())) {
                helper.setText(R.id.tv_content, item.getPropertyValue());
            } else {
                if (noContentTipDash) {
                    helper.setText(R.id.tv_content, "--");
                } else {
                    helper.setText(R.id.tv_content, "");
                }

            }
        }
    }

}
