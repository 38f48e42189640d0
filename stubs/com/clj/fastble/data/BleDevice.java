// Stand-in for FastBle (com.clj.fastble): a plain Bluetooth LE host whose devices are the
// in-process stand-ins registered with com.clj.fastble.host.BleHost (stubs/, not the real library).
package com.clj.fastble.data;

/** A device seen by a scan: name, MAC address, signal strength. */
public class BleDevice {
    private final String mName;
    private final String mMac;
    private final int mRssi;

    /**
     * The library's BleDevice instead wraps a BluetoothDevice with scan record and timestamp.
     */
    public BleDevice(String name, String mac, int rssi) {
        mName = name;
        mMac = mac;
        mRssi = rssi;
    }

    public String getName() {
        return mName;
    }

    public String getMac() {
        return mMac;
    }

    public int getRssi() {
        return mRssi;
    }

    @Override
    public String toString() {
        return "BleDevice{" + mName + ", " + mMac + ", " + mRssi + "}";
    }
}
