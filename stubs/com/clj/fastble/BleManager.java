// Stand-in for FastBle (com.clj.fastble): a plain Bluetooth LE host whose devices are the
// in-process stand-ins registered with com.clj.fastble.host.BleHost (stubs/, not the real library).
// With no device registered, a scan finds nothing and a connection fails. The radio itself is the
// platform's: BluetoothAdapter says whether Bluetooth is on, PackageManager whether BLE exists.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.host.BleHost;
import com.clj.fastble.host.BleHostDevice;
import com.clj.fastble.host.HostGatt;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BleManager {
    private static final String TAG = "BleManager";
    private static final BleManager INSTANCE = new BleManager();

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> mConnections = new LinkedHashMap<>();
    private Application mContext;
    private boolean mLog;
    private long mConnectOverTime = 10000;
    private int mSplitWriteNum = 20;
    private BleScanRuleConfig mScanRule = new BleScanRuleConfig.Builder().build();
    private Runnable mScanEnd;

    /** One connected device with its callbacks. */
    private static final class Connection {
        final BleDevice device;
        final BleHostDevice host;
        final HostGatt gatt;
        BleGattCallback gattCallback;
        final Map<String, BleNotifyCallback> notifyCallbacks = new ConcurrentHashMap<>();

        Connection(BleDevice device, BleHostDevice host, BleGattCallback callback) {
            this.device = device;
            this.host = host;
            this.gatt = new HostGatt(host);
            this.gattCallback = callback;
        }
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        mContext = application;
    }

    public BleManager enableLog(boolean enable) {
        mLog = enable;
        return this;
    }

    /** Connections to the in-process devices do not drop by themselves: nothing to reconnect. */
    public BleManager setReConnectCount(int count, long interval) {
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        mConnectOverTime = time;
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        if (num > 0) mSplitWriteNum = num;
        return this;
    }

    /** The in-process devices take every operation at once: no operation times out. */
    public BleManager setOperateTimeout(int timeout) {
        return this;
    }

    public boolean isSupportBle() {
        return mContext != null && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void initScanRule(BleScanRuleConfig config) {
        mScanRule = config;
    }

    /**
     * Finds the registered devices that offer one of the rule's services; each is reported by
     * onScanning, and all of them by onScanFinished when the rule's time is up.
     */
    public void scan(final BleScanCallback callback) {
        cancelScan();
        if (!isBlueEnable()) {
            mMain.post(() -> callback.onScanStarted(false));
            return;
        }
        final List<BleDevice> found = new ArrayList<>();
        for (BleHostDevice host : BleHost.devices()) {
            // Only the rule's service UUIDs filter here; the library also filters by any device
            // names and MAC set on the rule.
            if (offersAny(host, mScanRule.getServiceUuids())) {
                found.add(new BleDevice(host.getName(), host.getMac(), host.getRssi()));
            }
        }
        log("scan: " + found);
        mMain.post(() -> {
            callback.onScanStarted(true);
            for (BleDevice device : found) callback.onScanning(device);
        });
        mScanEnd = () -> {
            mScanEnd = null;
            callback.onScanFinished(found);
        };
        mMain.postDelayed(mScanEnd, Math.max(0, mScanRule.getScanTimeOut()));
    }

    private static boolean offersAny(BleHostDevice host, UUID[] uuids) {
        if (uuids == null || uuids.length == 0) return true;
        for (UUID uuid : uuids) {
            for (String service : host.getServices().keySet()) {
                if (uuid != null && service.equalsIgnoreCase(uuid.toString())) return true;
            }
        }
        return false;
    }

    /** Stops a scan; its onScanFinished is not called. */
    public void cancelScan() {
        if (mScanEnd != null) {
            mMain.removeCallbacks(mScanEnd);
            mScanEnd = null;
        }
    }

    /** A device that is not registered is not answering: the attempt fails after the connect time. */
    public void connect(final BleDevice device, final BleGattCallback callback) {
        // Called here even when Bluetooth is off or the device is null; the library fails both at
        // once through onConnectFail without calling onStartConnect.
        callback.onStartConnect();
        final BleHostDevice found = device == null ? null : BleHost.find(device.getMac());
        mMain.postDelayed(() -> {
            BleHostDevice host = device == null ? null : BleHost.find(device.getMac());
            if (!isBlueEnable()) {
                callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not enable!"));
            } else if (host == null) {
                // A null device also ends here when Bluetooth is on, after the connect time and
                // with a timeout code; the library fails it at once with a not-found error.
                callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
            } else {
                synchronized (mConnections) {
                    Connection connection = mConnections.get(key(device));
                    if (connection == null) mConnections.put(key(device), new Connection(device, host, callback));
                    else connection.gattCallback = callback;
                }
                log("connected: " + device);
                callback.onConnectSuccess(device, null, BluetoothGatt.GATT_SUCCESS);
            }
        }, found == null && isBlueEnable() ? mConnectOverTime : 0);
    }

    private static String key(BleDevice device) {
        return device.getMac().toUpperCase(Locale.ROOT);
    }

    private Connection connection(BleDevice device) {
        if (device == null) return null;
        synchronized (mConnections) {
            return mConnections.get(key(device));
        }
    }

    public boolean isConnected(BleDevice device) {
        return connection(device) != null;
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> devices = new ArrayList<>();
        synchronized (mConnections) {
            for (Connection connection : mConnections.values()) devices.add(connection.device);
        }
        return devices;
    }

    /** The services of a connected device, or null when it is not connected. */
    public HostGatt getBluetoothGatt(BleDevice device) {
        // HostGatt stands where the library returns the platform BluetoothGatt of the connection.
        Connection connection = connection(device);
        return connection == null ? null : connection.gatt;
    }

    public void removeConnectGattCallback(BleDevice device) {
        Connection connection = connection(device);
        if (connection != null) connection.gattCallback = null;
    }

    /** Called by BleHost when a device goes away while connected: onDisConnected, not active. */
    public void deviceGone(String mac) {
        final Connection connection;
        synchronized (mConnections) {
            connection = mConnections.remove(mac.toUpperCase(Locale.ROOT));
        }
        if (connection == null) return;
        final BleGattCallback callback = connection.gattCallback;
        if (callback != null) mMain.post(() -> callback.onDisConnected(false, connection.device, null, 0));
    }

    /** The host answers with the asked size, up to the BLE maximum of 512. */
    public void setMtu(BleDevice device, final int mtu, final BleMtuChangedCallback callback) {
        final Connection connection = connection(device);
        mMain.post(() -> {
            if (connection == null || connection(connection.device) != connection) {
                callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!"));
            } else if (mtu < 23) {
                callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_OTHER, "requiredMtu should lower than 512 !"));
            } else {
                // A size above 512 is answered with 512; the library fails it through
                // onSetMTUFailure instead.
                callback.onMtuChanged(Math.min(mtu, 512));
            }
        });
    }

    /** The MTU answer is one-off, so there is nothing kept to remove. */
    public void removeMtuChangedCallback(BleDevice device) {
    }

    public void notify(BleDevice device, final String serviceUuid, final String characteristicUuid,
                       final BleNotifyCallback callback) {
        final Connection connection = connection(device);
        mMain.post(() -> {
            if (connection == null) {
                callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!"));
            } else if (characteristicUuid == null || connection.gatt.serviceOf(serviceUuid, characteristicUuid) == null) {
                callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support notify!"));
            } else {
                connection.notifyCallbacks.put(characteristicUuid.toLowerCase(Locale.ROOT), callback);
                // Success is reported at once; the library reports it only after the descriptor
                // write that switches notification on.
                callback.onNotifySuccess();
            }
        });
    }

    public void removeNotifyCallback(BleDevice device, String characteristicUuid) {
        Connection connection = connection(device);
        if (connection != null && characteristicUuid != null) {
            connection.notifyCallbacks.remove(characteristicUuid.toLowerCase(Locale.ROOT));
        }
    }

    /**
     * Hands the bytes to the device: in packets of setSplitWriteNum bytes when split, else in one.
     * onWriteSuccess comes for each packet before the device sees the data, so an answer always
     * follows the write's success.
     */
    public void write(BleDevice device, final String serviceUuid, final String characteristicUuid,
                      final byte[] data, final boolean split, final BleWriteCallback callback) {
        final Connection connection = connection(device);
        mMain.post(() -> {
            if (data == null) {
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "the data to be written is empty"));
                return;
            }
            if (connection == null || connection(connection.device) != connection) {
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!"));
                return;
            }
            // Only the characteristic's presence is checked; the library also fails when it has
            // neither the write nor the write-without-response property.
            if (characteristicUuid == null || connection.gatt.serviceOf(serviceUuid, characteristicUuid) == null) {
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support write!"));
                return;
            }
            int size = split ? mSplitWriteNum : Math.max(1, data.length);
            int total = Math.max(1, (data.length + size - 1) / size);
            // Every packet reports success in one pass with no pause; the library sends each only
            // after the last one succeeded or after a set interval.
            for (int i = 0; i < total; i++) {
                callback.onWriteSuccess(i + 1, total, Arrays.copyOfRange(data, i * size, Math.min(data.length, (i + 1) * size)));
            }
            log("write " + characteristicUuid + ": " + data.length + " bytes");
            connection.host.onWrite(serviceUuid, characteristicUuid, data, (uuid, bytes) -> mMain.post(() -> {
                BleNotifyCallback notify = uuid == null ? null : connection.notifyCallbacks.get(uuid.toLowerCase(Locale.ROOT));
                if (notify != null && connection(connection.device) == connection) notify.onCharacteristicChanged(bytes);
            }));
        });
    }

    /** Forgets every scan, connection and callback without calling them. */
    public void destroy() {
        cancelScan();
        synchronized (mConnections) {
            mConnections.clear();
        }
    }

    private void log(String message) {
        if (mLog) Log.d(TAG, message);
    }
}
