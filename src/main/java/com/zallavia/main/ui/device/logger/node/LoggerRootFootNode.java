/*
 * Empty marker node used as the footer of each LoggerRootNode; it holds no data and has no
 * children.
 */
package com.zallavia.main.ui.device.logger.node;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class LoggerRootFootNode extends BaseNode{

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
