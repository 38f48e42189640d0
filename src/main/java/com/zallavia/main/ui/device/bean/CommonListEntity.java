/*
 * Carries one titled section of a device's detail view. It pairs a device id and a list id with
 * four separate lists: display items, remote-setting items, status items and string remote-control
 * items. No list is initialised, so each one stays null until it is set; only the two flags start
 * with values.
 */
package com.zallavia.main.ui.device.bean;

import com.zallavia.main.common.bean.CommonItemEntity;

import java.util.List;

public class CommonListEntity {

    /**
     * deviceId : 1
     * listId : 0
     * title : 直流输出
     * data : []
     */

    private long deviceId;
    private long listId;
    private String title;
    private List<CommonItemEntity> data;
    private List<DeviceSettingItemData> setData;
    private List<CommonItemEntity> statusData;
    private List<DeviceMutiSettingItem> mutiYKData; // 组串遥控字段
    private boolean retract = false; // 是否收起界面
    /**
     * Starts false and is only read back through isForSet; nothing in this class changes it.
     */
    private boolean forSet = false;

    public long getListId() {
        return listId;
    }

    public void setListId(long listId) {
        this.listId = listId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CommonItemEntity> getData() {
        return data;
    }

    public void setData(List<CommonItemEntity> data) {
        this.data = data;
    }

    public long getDeviceId() {
        return deviceId;
    }

    /**
     * Takes an int and widens it into the long field, so this method can only store ids that fit
     * in an int.
     */
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isForSet() {
        return forSet;
    }

    public void setForSet(boolean forSet) {
        this.forSet = forSet;
    }

    public List<DeviceSettingItemData> getSetData() {
        return setData;
    }

    public void setSetData(List<DeviceSettingItemData> setData) {
        this.setData = setData;
    }

    public List<CommonItemEntity> getStatusData() {
        return statusData;
    }

    public void setStatusData(List<CommonItemEntity> statusData) {
        this.statusData = statusData;
    }

    public List<DeviceMutiSettingItem> getMutiYKData() {
        return mutiYKData;
    }

    public void setMutiYKData(List<DeviceMutiSettingItem> mutiYKData) {
        this.mutiYKData = mutiYKData;
    }

    public boolean isRetract() {
        return retract;
    }

    public void setRetract(boolean retract) {
        this.retract = retract;
    }
}
