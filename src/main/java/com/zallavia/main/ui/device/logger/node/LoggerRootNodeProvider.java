/*
 * Binds the root row layout for LoggerRootNode: the serial, the device type name, a status icon
 * chosen from the status code, and a header background that depends on whether the node is
 * expanded. Tapping the more icon toggles expansion through the owning adapter.
 */
package com.zallavia.main.ui.device.logger.node;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.demo.R;

/**
 * 一级节点显示器
 */
public class LoggerRootNodeProvider extends BaseNodeProvider {

    /**
     * Type 0 separates root rows from item rows (1) and footer rows (2).
     */
    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_logger_root;
    }

    /**
     * Only the more icon is registered, so it is the one view whose taps reach onChildClick.
     */
    public LoggerRootNodeProvider() {
        addChildClickViewIds(R.id.iv_logger_more);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BaseNode baseNode) {
        //一级节点，控制一级节点其他内容的显示
        LoggerRootNode node = (LoggerRootNode) baseNode;
        // A null node leaves the recycled row showing whatever it last displayed.
        if (node != null) {
            baseViewHolder.setText(R.id.tv_logger_sn, node.getSn());
            baseViewHolder.setText(R.id.tv_logger_device_name, node.getDeviceType());
            ImageView ivStatue = baseViewHolder.getView(R.id.iv_logger_statue);
            // Only 1 maps to the online icon; 2 and every other code, for example 0 or 3, fall
            // back to the same offline icon.
            switch (node.getStatueCode()) {
                case 1:
                    ivStatue.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_q_zaixian_n));
                    break;
                case 2:
                    ivStatue.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_q_lixian_s));
                    break;
                default:
                    ivStatue.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_q_lixian_s));
                    break;
            }
            // The expanded state selects a background rounded on the top corners only; collapsed
            // rows get the all-corner shape.
            if(node.isExpanded()){
                baseViewHolder.setBackgroundResource(R.id.cl_logger_top, R.drawable.shape_white_corner_8_half_top);
            }else {
                baseViewHolder.setBackgroundResource(R.id.cl_logger_top, R.drawable.shape_white_corner_8);
            }
        }
    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        int id = view.getId();
        // The position passed in is this root's adapter position, which is what expandOrCollapse
        // needs to toggle its children.
        if (id == R.id.iv_logger_more) {
            // 点击更多图标，展开或收起该节点
            getAdapter().expandOrCollapse(position);
        }
    }
}
