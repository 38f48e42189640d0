/*
 * Builds the expandable inverter list from three node providers and maps each node class to the
 * view type that its provider returns.
 */
package com.zallavia.main.ui.device.inverter.node;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class InverterNodeAdapter extends BaseNodeAdapter {

    public InverterNodeAdapter(boolean isUser, boolean fromList) {
        // Root rows span the full width and pass the user mode flag to their provider.
        addFullSpanNodeProvider(new InverterRootNodeProvider(isUser));
        addNodeProvider(new InverterItemNodeProvider(isUser,fromList));
        addFooterNodeProvider(new InverterRootFootNodeProvider());
    }

    /**
     * Types 0, 1 and 2 must equal the getItemViewType values of the root, item and footer
     * providers; any other node class gets -1, for which no provider is registered.
     */
    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        if (node instanceof InverterRootNode) {
            return 0;
        } else if (node instanceof InverterItemNode) {
            return 1;
        } else if (node instanceof InverterRootFootNode) {
            return 2;
        }
        return -1;
    }

}
