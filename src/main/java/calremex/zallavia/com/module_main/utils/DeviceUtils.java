/*
 * Fills one device list row with its type, SN, status badge and follow icon, and classifies an
 * 8-digit serial number as a storage device or not. The badge shows the disabled label whenever
 * the device is switched off. Only otherwise does it show the reported status, with a color picked
 * by status code.
 */
package calremex.zallavia.com.module_main.utils;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.roundview.RoundTextView;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.entity.ListDevice;

public class DeviceUtils {
    public static final int OFFLINE = 1;

    public static void setListDeviceData(BaseViewHolder helper, ListDevice item, boolean addFollowMark) {
        helper.setText(R.id.tv_value_device_type, item.getDeviceTypeName());
        helper.setText(R.id.tv_value_device_sn, Fastgo.getContext().getString(R.string.设备SN) + ":" + item.getSn());
        RoundTextView textView = helper.getView(R.id.tv_value_device_status);
        // getUsed 0 wins over any status code. Codes other than 1, 2 or 3 keep the status text but
        // leave the badge's existing background color unchanged.
        if (item.getUsed() == 0) {
            textView.setText(Fastgo.getContext().getString(R.string.停用));
            textView.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.pink_main));
        } else {
            textView.setText(item.getStatusDescription());
            switch (item.getStatusCode()) {
                case OFFLINE:
                    textView.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.gray_main));
                    break;
                case 2:
                    textView.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.green_main));
                    break;
                case 3:
                    textView.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.red_main));
                    break;
            }
        }
        // addFollowMark forces the focused icon whatever the item's followed flag is.
        if (addFollowMark) {
            helper.setImageResource(R.id.im_follow, R.mipmap.icon_home_focus_s);
        } else {
            helper.setImageResource(R.id.im_follow, item.getFollowed() == 1 ? R.mipmap.icon_home_focus_s : R.mipmap.icon_home_focus_n);
        }
    }

    /**
     * The SN must be exactly 8 characters, and its first four digits give the type. For example,
     * 00012345 gives type 1 and is not storage, while 20001234 gives 2000 and is. A non-numeric SN
     * makes parseInt throw to the caller.
     */
    public static boolean isStorageDevice(String sn) {
        if (StringUtils.isTrimEmpty(sn) || sn.length() != 8) {
            return false;
        }
        int value = Integer.parseInt(sn);
        int type = value / 10000;
        if (type == 1 || type == 10) {
            return false;
        } else {
            return true;
        }
    }
}
