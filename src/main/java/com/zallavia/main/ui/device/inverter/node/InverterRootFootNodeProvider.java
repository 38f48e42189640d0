/*
 * Renders the footer row under an expanded root using the node_footer layout, with no data
 * binding. Its view type 2 matches the type InverterNodeAdapter gives InverterRootFootNode.
 */
package com.zallavia.main.ui.device.inverter.node;

import android.view.View;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.demo.R;

public class InverterRootFootNodeProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.node_footer;
    }

    /**
     * Nothing to bind: the layout alone forms the footer.
     */
    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {

    }

    /**
     * Taps on the footer are ignored.
     */
    @Override
    public void onChildClick(BaseViewHolder helper, View view, BaseNode data, int position) {

    }
}
