/*
 * Constants for the local module: device-type codes, string keys for refresh and exit events,
 * Wi-Fi scan intervals in milliseconds, and local role passwords.
 */
package calremex.zallavia.com.module_local.configuration;

public class Config {
    public static final int MAX_FAIL_COUNT = 3;

    //devRate 内 设备类型
    public static final String SINGLE_PV = "00100002";
    public static final String SINGLE_ES = "00110002";
    public static final String THREE_PV = "00010001";
    public static final String THREE_ES = "00010002";

    public static final String EVENT_CODE_ALARM_REFRESH = "event_code_alarm";
    public static final String EVENT_CODE_DEVICE_BASE_REFRESH = "event_code_device_base";
    public static final String EVENT_CODE_DEVICE_BRIEFLY_REFRESH = "event_code_device_BRIEFLY";
    public static final String EVENT_CODE_DEVICE_KEY_REFRESH = "event_code_device_key";
    public static final String EVENT_CODE_DEVICE_RUN_REFRESH = "event_code_device_run";
    public static final String EVENT_CODE_DEVICE_SETTING_REFRESH = "event_code_device_setting";
    public static final String EVENT_CODE_EXIT = "event_code_exit";
    public static final String LOCAL_NETWORK_STATUS_CHANGE = "event_network_status_change";

    public static final int SIXIN_WIFI_SCAN_INTERVAL = 15000;
    /**
     * WifiYilianPresenter waits this many milliseconds, eight seconds, between polling ticks; a
     * tick starts a request only if the previous one of the same kind has returned.
     */
    public static final int YILIAN_WIFI_SCAN_INTERVAL = 8000;

    public static final String LOCAL_ENGINEER_PASSWORD = "222";
    public static final String LOCAL_MANAFACTOR_PASSWORD = "333";
}
