/*
 * Registers one provider per row kind and maps each node to a type by its class, so the base
 * adapter's flattened node tree draws root, item and footer rows.
 */
package com.zallavia.main.ui.device.logger.node;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * The collector list: a root row per collector, its item row and the root's footer; the type ids
 * are those of the providers.
 */
public class LoggerNodeAdapter extends BaseNodeAdapter {

    public LoggerNodeAdapter() {
        // Root rows are registered to span the full width.
        addFullSpanNodeProvider(new LoggerRootNodeProvider());
        addNodeProvider(new LoggerItemNodeProvider());
        addFooterNodeProvider(new LoggerRootFootNodeProvider());
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        if (node instanceof LoggerRootNode) {
            return 0;
        } else if (node instanceof LoggerItemNode) {
            return 1;
        } else if (node instanceof LoggerRootFootNode) {
            return 2;
        }
        // Any other node class gets -1, which no registered provider handles.
        return -1;
    }
}
