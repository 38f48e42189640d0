/*
 * Binds the child-row layout for LoggerItemNode entries. Taps on its two icons become DeviceAction
 * events posted on the default EventBus, so the subscribers of that bus handle the dialog and the
 * unbinding rather than this provider.
 */
package com.zallavia.main.ui.device.logger.node;

import android.view.View;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.demo.R;
import com.zallavia.main.ui.device.DeviceAction;

import org.greenrobot.eventbus.EventBus;

/**
 * 二级节点采集器
 */
public class LoggerItemNodeProvider extends BaseNodeProvider {

    /**
     * Registering both icon ids is what routes their taps to onChildClick; an id left out here
     * never reaches it.
     */
    public LoggerItemNodeProvider() {
        addChildClickViewIds(R.id.iv_logger_relevance, R.id.iv_logger_delete);
    }

    /**
     * Kept distinct from the root provider's type 0 and the footer provider's type 2 so each node
     * kind maps to its own layout.
     */
    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_logger_child;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BaseNode baseNode) {
        if (baseNode == null) {
            return;
        }
        LoggerItemNode loggerItemNode = (LoggerItemNode) baseNode;

    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        if (data == null) {
            return;
        }
        LoggerItemNode itemNode = (LoggerItemNode) data;
        int id = view.getId();
        // The relevance action carries the serial number as its payload, while the unbind action
        // below carries the numeric id instead.
        if (id == R.id.iv_logger_relevance) {
            EventBus.getDefault().post(new DeviceAction("ACTION_OPEN_LOGGER_RELEVANCE_DIALOG", itemNode.getLoggerSn()));
        } else if (id == R.id.iv_logger_delete) {
            // Without write permission no id is sent; a denial action with an empty string payload
            // is posted in its place.
            if (itemNode.isWpermission()) {
                EventBus.getDefault().post(new DeviceAction("ACTION_UNBIND_COLLECTOR", itemNode.getLoggerId()));
            }else {
                EventBus.getDefault().post(new DeviceAction("ACTION_UNBIND_COLLECTOR_NO_PERMISSION", ""));
            }
        }
    }
}
