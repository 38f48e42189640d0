/*
 * Holds process-wide session state for local mode in static fields only. This state covers the
 * current logger, the device and its address, the user role, the Wi-Fi name, the network-error and
 * upgrade-finished flags, and the record mode. No instance is ever created. The fields are read
 * and written without synchronization.
 */
package calremex.zallavia.com.module_local.model.local;

import calremex.zallavia.com.module_local.model.entity.DeviceBrief;
import calremex.zallavia.com.module_local.model.entity.InvInfoList;
import calremex.zallavia.com.module_local.model.entity.Logger;
import calremex.zallavia.com.module_local.util.LocalRecordUtils;

/**
 * 描述 用户管理类
 */
public class LocalUserManager {

    /**
     * getValue gives each role its fixed number: CUSTOMER 3, ENGINEER 2, MANUFACTOR 1.
     */
    public enum ROLE {
        CUSTOMER(3),
        ENGINEER(2),
        MANUFACTOR(1);

        private int value;

        private ROLE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static Logger logger;
    private static DeviceBrief device;
    /**
     * Starts at 1, and setDeviceInfo resets it to 1 whenever a new inverter is chosen.
     */
    private static int deviceAddress = 1;

    /**
     * The session counts as CUSTOMER until setRole is called.
     */
    private static ROLE role = ROLE.CUSTOMER;

    private static String wifiName;

    //网络异常
    private static boolean netError;

    private static boolean upgradeFinish;

    /**
     * Stays null until setRecordMode is called.
     */
    private static LocalRecordUtils.RecordModeType recordMode;

    public static int getDeviceAddress() {
        return deviceAddress;
    }

    public static void setDeviceAddress(int deviceAddress) {
        LocalUserManager.deviceAddress = deviceAddress;
    }

    public static Logger getLogger() {
        return logger;
    }

    public static void setLogger(Logger log) {
        logger = log;
    }

    /**
     * Never returns null. Even after setDevice(null), the next call creates a fresh, empty
     * DeviceBrief.
     */
    public static DeviceBrief getDevice() {
        if (device == null) {
            device = new DeviceBrief();
        }
        return device;
    }

    public static void setDevice(DeviceBrief device) {
        LocalUserManager.device = device;
    }

    /**
     * The parameter shadows the field, hence the qualified LocalUserManager.device. Only the sn
     * and the prw (stored as the version) are copied, so other fields of an existing DeviceBrief
     * are kept.
     */
    public static void setDeviceInfo(InvInfoList.InvInfo device) {
        setDeviceAddress(1);
        if (LocalUserManager.device == null) {
            LocalUserManager.device = new DeviceBrief();
        }
        LocalUserManager.device.setSn(device.getSn());
        LocalUserManager.device.setVersion(device.getPrw());
    }

    public static ROLE getRole() {
        return role;
    }

    public static void setRole(ROLE role) {
        LocalUserManager.role = role;
    }

    public static String getWifiName() {
        return wifiName;
    }

    public static void setWifiName(String wifiName) {
        LocalUserManager.wifiName = wifiName;
    }

    public static boolean isNetError() {
        return netError;
    }

    public static void setNetError(boolean netError) {
        LocalUserManager.netError = netError;
    }

    public static boolean isUpgradeFinish() {
        return upgradeFinish;
    }

    public static void setUpgradeFinish(boolean upgradeFinish) {
        LocalUserManager.upgradeFinish = upgradeFinish;
    }

    public static LocalRecordUtils.RecordModeType getRecordMode() {
        return recordMode;
    }

    public static void setRecordMode(LocalRecordUtils.RecordModeType recordMode) {
        LocalUserManager.recordMode = recordMode;
    }
}
