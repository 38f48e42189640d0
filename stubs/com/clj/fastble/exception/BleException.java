// Stand-in for FastBle (com.clj.fastble): a plain Bluetooth LE host whose devices are the
// in-process stand-ins registered with com.clj.fastble.host.BleHost (stubs/, not the real library).
package com.clj.fastble.exception;

/**
 * Concrete here; the library's BleException is abstract, given as subclasses such as
 * TimeoutException.
 */
public class BleException {
    public static final int ERROR_CODE_TIMEOUT = 100;
    public static final int ERROR_CODE_GATT = 101;
    public static final int ERROR_CODE_OTHER = 102;

    private final int mCode;
    private final String mDescription;

    public BleException(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    public int getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        return "BleException{code=" + mCode + ", description='" + mDescription + "'}";
    }
}
