/*
 * Draws the parent rows of the expandable inverter list and opens or closes them. convert fills in
 * the serial, name and model text and picks a status icon from the status code. It rounds only the
 * top corners while the row is expanded. In user mode it shows the more button only for a
 * permitted row whose code is not 1. onChildClick expands or collapses the row when that button is
 * tapped.
 */
package com.zallavia.main.ui.device.inverter.node;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.demo.R;
import com.zallavia.main.common.bean.LocalUserManager;

public class InverterRootNodeProvider extends BaseNodeProvider {

    /**
     * The default of true never takes effect, because the only constructor overwrites it.
     */
    boolean isUser = true;

    public InverterRootNodeProvider(boolean isUser) {
        addChildClickViewIds(R.id.iv_inverter_more);
        this.isUser = isUser;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_inverter_root;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        InverterRootNode entity = (InverterRootNode) data;

        if (entity != null) {
            helper.setText(R.id.tv_inverter_sn, entity.getSn());
            helper.setText(R.id.tv_inverter_device_name, entity.getDeviceName());
            // The label for the type view shows the model, not deviceType.
            helper.setText(R.id.tv_inverter_device_type, entity.getDeviceModel());

            // A simple user always sees code 2; the node keeps the new value, and that value also
            // decides whether the more button shows below.
            if (LocalUserManager.isSimpleUser()) {
                entity.setStatueCode(2);
            }

            ImageView imageView = helper.getView(R.id.iv_inverter_error);
            switch (entity.getStatueCode()) {
                case 1:
                    imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_q_lixian_s));
                    break;
                case 2:
                    imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_q_zhengchang_s));
                    break;
                case 3:
                    imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_q_yichang_s));
                    break;
                default:
                    imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_q_zhengchang_s));
                    break;
            }

            // Expanded rows use the shape with only the top corners rounded; collapsed rows use
            // the shape rounded on all corners.
            if (entity.isExpanded()) {
                helper.setBackgroundResource(R.id.cl_inverter_top, R.drawable.shape_white_corner_8_half_top);
            } else {
                helper.setBackgroundResource(R.id.cl_inverter_top, R.drawable.shape_white_corner_8);
            }
            // Hides the button for an offline or unpermitted root and shows it otherwise.
            // Outside user mode the button is left untouched.
            if (isUser) {
                helper.setVisible(R.id.iv_inverter_more,
                        !(entity.getStatueCode() == 1 || !entity.isWpermission()));
            }
        }
    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        // The more button is the only registered child-click view, so this check sends its taps to
        // expandOrCollapse at the row's adapter position.
        if (view.getId() == R.id.iv_inverter_more) {
            getAdapter().expandOrCollapse(position);
        }
    }


}
