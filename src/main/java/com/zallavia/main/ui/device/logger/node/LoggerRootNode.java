/*
 * Top-level expandable node for one device. It holds the serial, device type name, image URL and a
 * status code, plus the list of collector item nodes shown beneath it. Implementing the footer
 * interface lets the adapter place a LoggerRootFootNode row after it.
 */
package com.zallavia.main.ui.device.logger.node;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.entity.node.NodeFooterImp;

import java.util.List;

/**
 * 一级节点
 */
public class LoggerRootNode extends BaseExpandNode implements NodeFooterImp {
    /**
     * Returned as is by getChildNode, so the adapter works on this very list; replacing it through
     * setChildNode changes the children shown.
     */
    private List<BaseNode> childNode;
    private String sn;
    private String imgUrl;
    private String deviceType;
    /**
     * LoggerRootNodeProvider draws the online icon for 1 and the offline icon for 2 and for any
     * other value.
     */
    private int statueCode;


    /**
     * Argument order differs from field order: the image URL comes last, after the status code.
     */
    public LoggerRootNode(List<BaseNode> childNode, String sn, String deviceType,int statueCode, String url) {
        this.childNode = childNode;
        this.sn = sn;
        this.deviceType = deviceType;
        this.imgUrl = url;
        this.statueCode = statueCode;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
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

    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }

    /**
     * A fresh footer instance is built on every call rather than cached, so two calls never return
     * the same object.
     */
    @Override
    public BaseNode getFooterNode() {
        return new LoggerRootFootNode();
    }

    public int getStatueCode() {
        return statueCode;
    }

    public void setStatueCode(int statueCode) {
        this.statueCode = statueCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
