// Stand-in for FastBle (com.clj.fastble): a plain Bluetooth LE host whose devices are the
// in-process stand-ins registered with com.clj.fastble.host.BleHost (stubs/, not the real library).
package com.clj.fastble.host;

import com.clj.fastble.BleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The registration point of in-process devices. */
public final class BleHost {
    private static final List<BleHostDevice> DEVICES = new CopyOnWriteArrayList<>();

    private BleHost() {
    }

    public static void register(BleHostDevice device) {
        if (!DEVICES.contains(device)) DEVICES.add(device);
    }

    /** Takes the device away; a connection to it drops (onDisConnected, not active). */
    public static void unregister(BleHostDevice device) {
        DEVICES.remove(device);
        BleManager.getInstance().deviceGone(device.getMac());
    }

    public static List<BleHostDevice> devices() {
        return new ArrayList<>(DEVICES);
    }

    public static BleHostDevice find(String mac) {
        for (BleHostDevice device : DEVICES) if (device.getMac().equalsIgnoreCase(mac)) return device;
        return null;
    }
}
