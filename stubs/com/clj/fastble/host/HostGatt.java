// Stand-in for FastBle (com.clj.fastble): a plain Bluetooth LE host whose devices are the
// in-process stand-ins registered with com.clj.fastble.host.BleHost (stubs/, not the real library).
package com.clj.fastble.host;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The services of a connected device, as android.bluetooth objects (what getBluetoothGatt gives). */
public final class HostGatt {
    private static final int PROPERTIES = BluetoothGattCharacteristic.PROPERTY_READ
            | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY;
    private static final int PERMISSIONS = BluetoothGattCharacteristic.PERMISSION_READ
            | BluetoothGattCharacteristic.PERMISSION_WRITE;

    private final List<BluetoothGattService> mServices = new ArrayList<>();

    public HostGatt(BleHostDevice device) {
        for (Map.Entry<String, List<String>> entry : device.getServices().entrySet()) {
            BluetoothGattService service = new BluetoothGattService(UUID.fromString(entry.getKey()),
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (String characteristic : entry.getValue()) {
                service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(characteristic),
                        PROPERTIES, PERMISSIONS));
            }
            mServices.add(service);
        }
    }

    public List<BluetoothGattService> getServices() {
        return new ArrayList<>(mServices);
    }

    /** The service holding the characteristic (any service when serviceUuid is null), or null. */
    public BluetoothGattService serviceOf(String serviceUuid, String characteristicUuid) {
        for (BluetoothGattService service : mServices) {
            if (serviceUuid != null && !service.getUuid().toString().equalsIgnoreCase(serviceUuid)) continue;
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                if (c.getUuid().toString().equalsIgnoreCase(characteristicUuid)) return service;
            }
        }
        return null;
    }
}
