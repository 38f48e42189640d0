/*
 * Renders device-list rows of four item types, each with its own layout. Types 1 and 3 show a
 * logger row and types 6 and 7 a device row. convert picks the setup method by item type and casts
 * the item's data to ListLogger or ListDevice to match. Status badges are RoundTextViews whose
 * background colour follows a status code. Taps on tv_more and im_setting are reported to the
 * activity's child-click listener.
 */
package calremex.zallavia.com.module_main.business.home.deviceList;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.roundview.RoundTextView;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.entity.ListDevice;
import calremex.zallavia.com.module_main.model.entity.ListLogger;
import calremex.zallavia.com.module_main.model.entity.device.DeviceListEntity;

public class DeviceListAdapter extends BaseMultiItemQuickAdapter<DeviceListEntity, BaseViewHolder> {
    public DeviceListAdapter(@Nullable List<DeviceListEntity> data) {
        super(data);
        // Each type number maps to a layout; convert and the activity's child-click switch branch
        // on the same numbers.
        addItemType(1, R.layout.item_device_list_logger);
        addItemType(3, R.layout.item_device_list_logger_head);
        addItemType(6, R.layout.item_device_list_inv_center);
        addItemType(7, R.layout.item_device_list_inv_foot);
        // Only these two child views raise item-child clicks.
        addChildClickViewIds(R.id.tv_more, R.id.im_setting);
    }

    @Override protected void convert(BaseViewHolder helper, DeviceListEntity item) {
        // A type with no case here binds nothing.
        switch (item.getItemType()) {
            case 1:
            case 3:
                setupLoggerData(helper, (ListLogger) item.getData());
                break;
            case 6:
            case 7:
                setupDeviceData(helper, (ListDevice) item.getData());
                break;
        }
    }

    void setupLoggerData(BaseViewHolder helper, ListLogger logger) {

        // A blank or whitespace-only serial shows as a dash.
        helper.setText(R.id.tv_value_sn,
                Fastgo.getContext().getString(R.string.采集器) + ": " + (StringUtils.isTrimEmpty(logger.getSn()) ? "-"
                        : logger.getSn()));
        String signal;
        // A non-blank signal gets a percent sign, so "80" becomes "80%"; a blank value leaves the
        // label with only its prefix and a space.
        if (!StringUtils.isTrimEmpty(logger.getSignalIntensity())) {
            signal = logger.getSignalIntensity() + "%";
        } else {
            signal = "";
        }
        helper.setText(R.id.tv_value_signal,
                Fastgo.getContext().getString(R.string.信号强度_冒号) + " " + signal);

        RoundTextView roundTextView = helper.getView(R.id.tv_status);
        roundTextView.setText(logger.getCollectorStatusDescription());
        helper.setText(R.id.tv_status, logger.getCollectorStatusDescription());
        // Collector codes 2 and 3 colour the badge red, 1 colours it green, and any other code
        // gray.
        switch (logger.getCollectorStatusCode()) {
            case 2:
            case 3:
                roundTextView.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.red_main));
                break;
            case 1:
                roundTextView.getDelegate()
                        .setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.green_main));
                break;
            default:
                roundTextView.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.gray_main));
                break;
        }

    }

    void setupDeviceData(BaseViewHolder helper, ListDevice device) {
        helper.setText(R.id.tv_value_device_type, device.getDeviceTypeName());
        helper.setText(R.id.tv_value_device_sn,
                Fastgo.getContext().getString(R.string.设备SN) + ":" + device.getSn());

        RoundTextView roundTextView = helper.getView(R.id.rtv_status);
        // A used value of 0 overrides the status: the badge shows the 停用 string in pink whatever
        // the status code is.
        if (device.getUsed() == 0) {
            roundTextView.setText(Fastgo.getContext().getString(R.string.停用));
            roundTextView.getDelegate()
                    .setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.pink_main));
        } else {
            roundTextView.setText(device.getStatusDescription());

            // Codes 1, 2 and 3 give gray, green and red. Any other code sets no colour, so the
            // badge keeps the colour its recycled view last had.
            switch (device.getStatusCode()) {
                case 1:
                    roundTextView.getDelegate()
                            .setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.gray_main));
                    break;
                case 2:
                    roundTextView.getDelegate()
                            .setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.green_main));
                    break;
                case 3:
                    roundTextView.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.red_main));
                    break;
            }
        }

    }

}
