/*
 * Empty footer node placed after a root's children; it carries no data and no child nodes.
 */
package com.zallavia.main.ui.device.inverter.node;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class InverterRootFootNode extends BaseNode {

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
