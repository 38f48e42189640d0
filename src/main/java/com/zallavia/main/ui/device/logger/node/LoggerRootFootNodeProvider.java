/*
 * Renders the footer row that follows each root node, using the fixed footer layout under view
 * type 2. It binds nothing and ignores clicks, since the footer node carries no data.
 */
package com.zallavia.main.ui.device.logger.node;

import android.view.View;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.demo.R;

/**
 * 一级节点底部显示器
 */
public class LoggerRootFootNodeProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.node_footer;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BaseNode baseNode) {

    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, BaseNode data, int position) {

    }
}
