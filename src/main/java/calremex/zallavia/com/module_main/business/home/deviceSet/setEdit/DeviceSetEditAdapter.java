/*
 * Draws device setting rows in two layouts: item type 1 is an editable text field and type 2 a
 * read-only value. Each row shows the pending edit value if there is one, else the stored value,
 * turning an enum code into its display name. Text fields report through
 * DeviceSetEditAdapterContract, every change via updateAdapterEditingValue and focus loss via
 * updateAdapterValue, both keyed by the setting's own pos rather than the row's adapter position.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.setEdit;

import android.text.Editable;
import android.text.InputFilter;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallavia.energy.monitor.app.model.entity.listItem.InverterSetItemInfoEntity;

import java.util.List;

import calremex.zallavia.com.module_common.model.input.CashierInputFilter;
import calremex.zallavia.com.module_common.model.input.InputMinMaxFilter;
import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.entity.device.DeviceSettingItemData;
import calremex.zallavia.com.module_main.model.entity.device.DeviceSettingItemEnumData;

public class DeviceSetEditAdapter extends BaseMultiItemQuickAdapter<InverterSetItemInfoEntity, BaseViewHolder> {

    /**
     * Set by the activity; while null, text changes and focus loss are not reported.
     */
    private DeviceSetEditAdapterContract adapterContract;

    public DeviceSetEditAdapter(@Nullable List<InverterSetItemInfoEntity> data) {
        super(data);

        // Keys must match the values entities return from getItemType.
        addItemType(1, R.layout.item_dev_set_edit_text);
        addItemType(2, R.layout.item_dev_set_single);

    }

    @Override
    protected void convert(BaseViewHolder helper, InverterSetItemInfoEntity entity) {
        // Every entity's data must be a DeviceSettingItemData, or this cast throws.
        final DeviceSettingItemData itemData = (DeviceSettingItemData) entity.getData();
        helper.setText(R.id.tv_name, itemData.getItemName());
        // A non-null edit value wins even when empty, and an empty or blank value skips the enum
        // lookup below; for stored "1" and an enum entry with val "1" and name "On", the row shows
        // "On", and with no match the raw code is shown.
        String value = itemData.getPropertyEditValue() != null ? itemData.getPropertyEditValue() : itemData.getPropertyValue();
        if (itemData.getStatusDescriptions() != null
                && itemData.getStatusDescriptions().size() > 0
                && !StringUtils.isTrimEmpty(value)) {
            // 枚举类显示转换
            for (DeviceSettingItemEnumData enumData : itemData.getStatusDescriptions()) {
                if (value.equals(enumData.getVal())) {
                    value = enumData.getName();
                    break;
                }
            }
        }

        switch (entity.getItemType()) {
            case 1:
                XEditText editText = helper.getView(R.id.et_content);
                // Marks the row now bound, so listeners of an earlier row ignore this text.
                editText.setTag(R.id.et_content, itemData);
                // Filters of an earlier row are cleared before this row's text is set.
                editText.setFilters(new InputFilter[0]);
                helper.setText(R.id.et_content, value);

                // Only value type 1 gets input filters; other types keep the empty filter list set
                // above.
                if (itemData.getValueType() == 1) {
                    // 数字 限制小数位
                    CashierInputFilter decimalFilter = new CashierInputFilter(itemData.getAccuracy());
                    if (!StringUtils.isTrimEmpty(itemData.getRangeData())) {
                        // The range is split on a "-" that follows a digit, so "0-100" gives min "0"
                        // and max "100", and a negative bound keeps its own sign.
                        String[] range = itemData.getRangeData().split("(?<=\\d)-");
                        // A range that splits into one part or more than two, such as "1-2-3",
                        // gets only the decimal filter.
                        if (range.length == 2) {
                            InputMinMaxFilter minMax = new InputMinMaxFilter(range[0], range[1]);
                            editText.setFilters(new InputFilter[]{decimalFilter, minMax});
                        } else {
                            editText.setFilters(new InputFilter[]{decimalFilter});
                        }
                    } else {
                        editText.setFilters(new InputFilter[]{decimalFilter});
                    }
                }

                editText.setOnXTextChangeListener(new XEditText.OnXTextChangeListener() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // setText above fires the earlier row's listener too; its itemData no
                        // longer matches the tag, so text set by binding is not reported as an
                        // edit.
                        if (adapterContract != null && editText.getTag(R.id.et_content) == itemData) {
                            adapterContract.updateAdapterEditingValue(itemData.getPos(), editText.getTextEx());
                        }
                    }
                });

                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // No tag check is made here, since setOnFocusChangeListener replaces the
                        // earlier row's listener.
                        if (!hasFocus && adapterContract != null) {
                            adapterContract.updateAdapterValue(itemData.getPos(), editText.getTextEx());
                        }
                    }
                });

                break;

            case 2:
                // Rows of type 2 only show text; a tap on them reaches the activity through the
                // item click listener.
                helper.setText(R.id.tv_content, value);

                break;
        }


    }

    public DeviceSetEditAdapterContract getAdapterContract() {
        return adapterContract;
    }

    public void setAdapterContract(DeviceSetEditAdapterContract adapterContract) {
        this.adapterContract = adapterContract;
    }
}
