/*
 * Renders each DeviceListEntity as one item_device row. The entity's data is cast to ListDevice,
 * and the row shows its type name, an SN line and a colored status badge. Type 4 is the only item
 * type given a layout, and im_follow is registered as a clickable child whose taps reach the
 * activity's onItemChildClick.
 */
package calremex.zallavia.com.module_main.business.home.follow;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.roundview.RoundTextView;

import io.reactivex.annotations.Nullable;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.entity.ListDevice;
import calremex.zallavia.com.module_main.model.entity.device.DeviceListEntity;

public class FollowingAdapter extends BaseMultiItemQuickAdapter<DeviceListEntity, BaseViewHolder> {

    public FollowingAdapter(@Nullable List<DeviceListEntity> data) {
        super(data);
        addItemType(4, R.layout.item_device);
        addChildClickViewIds(R.id.im_follow);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceListEntity item) {
        // The cast requires every entity's data to be a ListDevice; any other type throws
        // ClassCastException.
        ListDevice listDevice = (ListDevice) item.getData();
        helper.setText(R.id.tv_value_device_type, listDevice.getDeviceTypeName());
        helper.setText(R.id.tv_value_device_sn,
                Fastgo.getContext().getString(R.string.设备SN) + ":" + listDevice.getSn());
        RoundTextView tvValueDeviceStatus = (RoundTextView) helper.getView(R.id.tv_value_device_status);
        // 是否启用
        if (listDevice.getUsed() == 0) {
            // A used value of 0 overrides the status: the badge shows the disabled text on pink
            // whatever the status code is.
            tvValueDeviceStatus.setText(Fastgo.getContext().getString(R.string.停用));
            tvValueDeviceStatus.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.pink_main));
        } else {
            // Enabled devices show their own status description, and the code picks the color: 1
            // gray, 2 green, 3 red. Any other code sets no color, so a recycled row keeps its
            // earlier background.
            tvValueDeviceStatus.setText(listDevice.getStatusDescription());
            switch (listDevice.getStatusCode()) {
                case 1:
                    // 离线
                    tvValueDeviceStatus.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.gray_main));
                    break;
                case 2:
                    // 在线
                    tvValueDeviceStatus.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.green_main));
                    break;
                case 3:
                    // 报警
                    tvValueDeviceStatus.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.red_main));
                    break;
            }

        }
        // Every row gets the same im_follow icon, whatever the device.
        helper.setImageResource(R.id.im_follow, R.mipmap.icon_new_kongzhi);
    }

}
