/*
 * Holds one collector entry shown as a leaf row under a device root: its serial number, numeric id
 * and a write-permission flag that LoggerItemNodeProvider reads when the delete icon is tapped.
 */
package com.zallavia.main.ui.device.logger.node;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class LoggerItemNode extends BaseNode {
    private String loggerSn;
    private Long loggerId;
    private boolean wpermission;

    public String getLoggerSn() {
        return loggerSn;
    }

    public void setLoggerSn(String loggerSn) {
        this.loggerSn = loggerSn;
    }

    public Long getLoggerId() {
        return loggerId;
    }

    public void setLoggerId(Long loggerId) {
        this.loggerId = loggerId;
    }

    public boolean isWpermission() {
        return wpermission;
    }

    public void setWpermission(boolean wpermission) {
        this.wpermission = wpermission;
    }

    /**
     * Returning null marks this node as a leaf, so the adapter has nothing to expand below it.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
