/*
 * Parent row of the expandable inverter list: it holds one device's display data, its expanded
 * state through BaseExpandNode, its child rows and a footer. The constructor sets every field at
 * once, and the setters let callers change them later; for example, InverterRootNodeProvider
 * overwrites the status code for a simple user. Because it implements NodeFooterImp, the node
 * library adds the node returned by getFooterNode after this node's children.
 */
package com.zallavia.main.ui.device.inverter.node;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.entity.node.NodeFooterImp;

import java.util.List;

/**
 * 父菜单信息
 */

public class InverterRootNode extends BaseExpandNode implements NodeFooterImp {

    // 序列号
    private String sn;
    // 设备名称
    private String deviceName;
    private String deviceModel;
    // 设备类型
    private String deviceType;
    // 状态
    private String statueDesc;
    // 图标
    private String imgUrl;
    /**
     * Stored as a string here, while child rows keep the device id as a long.
     */
    private String deviceId;
    /**
     * Numeric status that picks the status icon in InverterRootNodeProvider: codes 1, 2 and 3 each
     * have their own icon, and any other value shows the same icon as 2.
     */
    private int statueCode;
    private boolean wpermission;

    // 子节点
    private List<BaseNode> childNode;

    /**
     * Argument order matters: the status text comes before its code, and the text is stored in
     * statueDesc while the code goes to statueCode.
     */
    public InverterRootNode(
            List<BaseNode> childNode,
            String deviceId,
            String sn,
            String deviceName,
            String deviceModel,
            String deviceType,
            String statue,
            int statueCode,
            String imgUrl,
            boolean wpermission

    ) {
        // The list is assigned as given rather than copied, so later changes a caller makes to it
        // show up in this node's children.
        this.childNode = childNode;
        this.deviceId = deviceId;
        this.sn = sn;
        this.deviceName = deviceName;
        this.deviceModel = deviceModel;
        this.deviceType = deviceType;
        this.statueDesc = statue;
        this.imgUrl = imgUrl;
        this.statueCode = statueCode;
        this.wpermission  = wpermission;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getStatueDesc() {
        return statueDesc;
    }

    public void setStatueDesc(String statueDesc) {
        this.statueDesc = statueDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setChildNode(List<BaseNode> childNode) {
        this.childNode = childNode;
    }

    /**
     * Returns null if the node was built with null children.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }

    @Override
    public BaseNode getFooterNode() {
        // Creates a new footer on every call rather than reusing one.
        return new InverterRootFootNode();
    }


    public int getStatueCode() {
        return statueCode;
    }

    public void setStatueCode(int statueCode) {
        this.statueCode = statueCode;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isWpermission() {
        return wpermission;
    }

    public void setWpermission(boolean wpermission) {
        this.wpermission = wpermission;
    }
}
