/*
 * Draws the child rows of the expandable inverter list and handles taps on their follow and
 * control buttons. convert decides which buttons and dividers show, based on the user mode, the
 * state code and the permission flag. onChildClick either posts a follow event on the EventBus or
 * opens the remote-control screen. The view type 1 returned here must match the type
 * InverterNodeAdapter assigns to InverterItemNode, or rows will not be routed to this provider.
 */
package com.zallavia.main.ui.device.inverter.node;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.demo.R;
import com.zallavia.main.common.bean.LocalUserManager;
import com.zallavia.main.ui.device.DeviceAction;
import com.zallavia.main.ui.device.control.DeviceRemoteActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class InverterItemNodeProvider extends BaseNodeProvider {

    boolean isUser = false;
    /**
     * Chooses which action name a follow tap posts.
     */
    boolean fromInverterList=false;

    public InverterItemNodeProvider(boolean isUser,boolean fromInverterList){
        // Registers the three buttons for child-click callbacks; a tap on any other view in the
        // row does not reach onChildClick.
        addChildClickViewIds(R.id.iv_inverter_collect, R.id.iv_inverter_relevance, R.id.iv_inverter_control);
        this.isUser = isUser;
        this.fromInverterList=fromInverterList;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_inverter_child;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        if (data == null) return;
        InverterItemNode entity = (InverterItemNode) data;

        ImageView controlView = (ImageView) helper.getView(R.id.iv_inverter_control);
        ImageView collectView = (ImageView) helper.getView(R.id.iv_inverter_collect);

        // For a simple user the state code is overwritten with 2 on the node itself, so the change
        // persists and also lets onChildClick open the control screen later.
        if (LocalUserManager.isSimpleUser()){
            entity.setStateCode(2);
        }
        // The control button and its divider hide when the state code is 1 or the row lacks
        // permission; for example, state 3 with permission shows them.
        if (entity.getStateCode() == 1 || !entity.isWpermission()) {
            helper.setGone(R.id.iv_inverter_control, true).setGone(R.id.v_l_2, true);
        } else {
            helper.setGone(R.id.iv_inverter_control, false).setGone(R.id.v_l_2, false);
        }

        // Decides the divider's final state: in user mode it is always gone along with the follow
        // button, and otherwise it follows the control button's visibility set above.
        if (isUser) {
            collectView.setVisibility(View.GONE);
            helper.getView(R.id.v_l_2).setVisibility(View.GONE);
        } else {
            collectView.setVisibility(View.VISIBLE);
            helper.getView(R.id.v_l_2).setVisibility(View.VISIBLE);
            // A followed value of 1 shows the _s icon variant; any other value shows the plain
            // one.
            if (entity.getFollowed() == 1) {
                collectView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_sbq_shoucang_s));
            } else {
                collectView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_sbq_shoucang));
            }
            if (controlView.getVisibility() == View.GONE) {
                helper.getView(R.id.v_l_2).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.v_l_2).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, BaseNode data, int position) {

        if (data == null) return;

        InverterItemNode entity = (InverterItemNode) data;
        final Intent intent;
        final long deviceId = entity.getDeviceId();

        switch (view.getId()) {
            case R.id.iv_inverter_collect:
                int followed = entity.getFollowed();
                long categoryId = entity.getDeviceId();
                ArrayList<String> stringArrayList = new ArrayList<>();
                // The event payload is three strings in a fixed order: device id, current follow
                // state, then the adapter's header view position. Receivers depend on this order.
                stringArrayList.add(categoryId + "");
                stringArrayList.add(followed + "");
                stringArrayList.add(getAdapter().getHeaderViewPosition()+ "");
                // The payload is the same in both branches and only the action name differs, so
                // the list screen and the dialog can each pick out their own taps.
                if (fromInverterList){
                    EventBus.getDefault().post(new DeviceAction("ACTION_START_COLLECT", stringArrayList));
                }else{
                    EventBus.getDefault().post(new DeviceAction("ACTION_START_COLLECT_FROM_DIALOG", stringArrayList));
                }
                break;
            case R.id.iv_inverter_relevance:
                // Registered as a clickable view, but a tap on it does nothing.
                break;
            case R.id.iv_inverter_control:
                // Permission is checked first, so a row without it always gets the no-permission
                // toast, whatever its state.
                if (entity.isWpermission()) {
                    // State 1 is refused with a toast that joins two string resources; any other
                    // state opens DeviceRemoteActivity with the device id as a long extra and the
                    // serial.
                    if (entity.getStateCode() != 1) {
                        intent = new Intent(getContext(), DeviceRemoteActivity.class);
                        intent.putExtra("deviceId", deviceId);
                        intent.putExtra("deviceSn", entity.getSn());
                        getContext().startActivity(intent);
                    } else {
                        ToastUtils.showShort(getContext().getString(R.string.筛选_设备) + getContext().getString(R.string.筛选_离线));
                    }
                } else {
                    ToastUtils.showShort(getContext().getString(R.string.无权限));
                }
                break;
        }
    }
}
