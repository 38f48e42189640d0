/*
 * Leaf row of the expandable inverter list. It holds the device id, state code, follow state,
 * permission flag and serial number that InverterItemNodeProvider reads to draw a child row and
 * handle taps on it.
 */
package com.zallavia.main.ui.device.inverter.node;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

//子菜单
public class InverterItemNode extends BaseNode {
    private long deviceId;
    private int stateCode;
    private int followed; //收藏状态
    private boolean wpermission;
    /**
     * Starts as an empty string, so the serial passed on to the remote-control screen is not null
     * unless a caller explicitly sets null.
     */
    private String sn="";

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public boolean isWpermission() {
        return wpermission;
    }

    public void setWpermission(boolean wpermission) {
        this.wpermission = wpermission;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Returns null because a child row has no children of its own in the node tree.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
