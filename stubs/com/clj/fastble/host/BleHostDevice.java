// Stand-in for FastBle (com.clj.fastble): a plain Bluetooth LE host whose devices are the
// in-process stand-ins registered with com.clj.fastble.host.BleHost (stubs/, not the real library).
package com.clj.fastble.host;

import java.util.List;
import java.util.Map;

/**
 * A Bluetooth LE device living in this process (for example the local-mode device stand-in).
 * Register it with {@link BleHost#register}; scans find it, connections, writes and
 * notifications reach it.
 */
public interface BleHostDevice {
    String getName();

    String getMac();

    default int getRssi() {
        return -50;
    }

    /** Services the device offers: service UUID -> its characteristic UUIDs. */
    Map<String, List<String>> getServices();

    /**
     * Bytes the app wrote to a characteristic (called on the main thread). The device answers,
     * now or later, through {@code link}.
     */
    void onWrite(String serviceUuid, String characteristicUuid, byte[] data, Link link);

    /** The way back to the app. */
    interface Link {
        /** Sends bytes on a characteristic to whoever subscribed to its notifications. */
        void notify(String characteristicUuid, byte[] data);
    }
}
