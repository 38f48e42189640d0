// Stand-in for FastBle (com.clj.fastble): a plain Bluetooth LE host whose devices are the
// in-process stand-ins registered with com.clj.fastble.host.BleHost (stubs/, not the real library).
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    /** Bytes the device sent on the characteristic. */
    public abstract void onCharacteristicChanged(byte[] data);
}
