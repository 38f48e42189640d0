// Stand-in for FastBle (com.clj.fastble): a plain Bluetooth LE host whose devices are the
// in-process stand-ins registered with com.clj.fastble.host.BleHost (stubs/, not the real library).
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    /** Each device found, once per scan. */
    public abstract void onScanning(BleDevice bleDevice);

    /** Every device found, when the scan time is up. */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
