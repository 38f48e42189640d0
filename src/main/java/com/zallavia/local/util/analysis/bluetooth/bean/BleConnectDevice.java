/*
 * Starts from the scanned BleDevice given to the constructor. The serial number, type, version,
 * type description and both characteristics stay null until their setters are called, and isUpdate
 * stays false unless set. Nothing is checked or derived here: each getter returns exactly what was
 * last stored.
 */
package com.zallavia.local.util.analysis.bluetooth.bean;

import android.bluetooth.BluetoothGattCharacteristic;

import com.clj.fastble.data.BleDevice;

/**
 * Holds what is known about one scanned device; updateDevice in DeviceUtil copies these fields
 * into the current device.
 */
public class BleConnectDevice {
    private BleDevice bleDevice;
    private String sn;
    private String devType;
    private String version;
    /**
     * The read and write characteristics are held separately, so one may be set while the other is
     * still null.
     */
    private BluetoothGattCharacteristic readCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;

    //蓝牙设备描述
    private String deviceTypeDesc;

    //是否是OTA升级
    private boolean isUpdate = false;

    /**
     * Only the device is required; a null argument is stored as it is.
     */
    public BleConnectDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public BleDevice getBleDevice() { return bleDevice; }
    public void setBleDevice(BleDevice bleDevice) { this.bleDevice = bleDevice; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getDevType() { return devType; }
    public void setDevType(String devType) { this.devType = devType; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public BluetoothGattCharacteristic getReadCharacteristic() { return readCharacteristic; }
    public void setReadCharacteristic(BluetoothGattCharacteristic c) { this.readCharacteristic = c; }
    public BluetoothGattCharacteristic getWriteCharacteristic() { return writeCharacteristic; }
    public void setWriteCharacteristic(BluetoothGattCharacteristic c) { this.writeCharacteristic = c; }
    public String getDeviceTypeDesc() { return deviceTypeDesc; }
    public void setDeviceTypeDesc(String deviceTypeDesc) { this.deviceTypeDesc = deviceTypeDesc; }
    public boolean isUpdate() { return isUpdate; }
    public void setUpdate(boolean update) { isUpdate = update; }
}
