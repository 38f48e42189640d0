// Stand-in for FastBle (com.clj.fastble): a plain Bluetooth LE host whose devices are the
// in-process stand-ins registered with com.clj.fastble.host.BleHost (stubs/, not the real library).
package com.clj.fastble.scan;

import java.util.UUID;

public class BleScanRuleConfig {
    private final UUID[] mServiceUuids;
    private final long mScanTimeOut;

    private BleScanRuleConfig(Builder builder) {
        mServiceUuids = builder.serviceUuids;
        mScanTimeOut = builder.scanTimeOut;
    }

    /** Only devices offering one of these services are found; null or empty finds all. */
    public UUID[] getServiceUuids() {
        return mServiceUuids;
    }

    public long getScanTimeOut() {
        return mScanTimeOut;
    }

    public static class Builder {
        private UUID[] serviceUuids;
        private long scanTimeOut = 10000;

        public Builder setServiceUuids(UUID[] uuids) {
            serviceUuids = uuids;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return new BleScanRuleConfig(this);
        }
    }
}
