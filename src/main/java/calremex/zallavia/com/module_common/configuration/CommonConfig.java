/*
 * App-wide constants: device type codes, app store package names, server base addresses and the
 * paths built from them, event keys, input regexes, route paths and request and result codes.
 * serviceAddress, serviceWebAddress and serviceHostAddress build addresses from the default
 * constants, while the SERVICE_* string constants build the same paths from the release constants.
 */
package calremex.zallavia.com.module_common.configuration;

public class CommonConfig {

    public static final String versionName = "3.6.5";
    public static final int REFRESH_DELAY = 1000;


    /**
     * Device type codes; ALL_CODE at -1 stands for every type.
     */
    public static final int ALL_CODE = -1;
    public static final int LOGGER = 0;//地面监测仪
    public static final int INVERTER = 1;//逆变器

    public static final String GOOGLE_STORE = "com.android.vending";//谷歌市场
    public static final String TECENT_STORE = "com.tencent.android.qqdownloader";//腾讯市场

    /**
     * 默认地址
     */
    public final static String SERVICE_IP = "https://energy.vendor.example/necp";
    public final static String SERVICE_HOST = "https://energy.vendor.example";

    /**
     * 启动操作地址
     */
    public final static String SERVICE_REALSE_IP = "https://energy.vendor.example/necp";
    public final static String SERVICE_REALSE_HOST = "https://energy.vendor.example";

    /**
     * Appends "/app/" to the default base; SERVICE_ADDRESS builds the same path from the release
     * base.
     */
    public static String serviceAddress() {
        return SERVICE_IP + "/app/";
    }

    public static String serviceWebAddress() {
        return SERVICE_IP + "/";
    }

    public static String serviceHostAddress() {
        return SERVICE_HOST;
    }

    /**
     * 正式地址
     */
    public static final String LOGIN_URL = SERVICE_REALSE_IP + "/login";
    /**
     * Fixed when the class loads from the release base, unlike the methods above, which read the
     * default base.
     */
    public static final String SERVICE_URL = SERVICE_REALSE_IP;
    public static final String MAP_URL =  SERVICE_REALSE_IP + "/Map/index.html";
    public static final String SERVICE_ADDRESS = SERVICE_REALSE_IP + "/app/";
    public static final String SERVICE_WEB_ADDRESS = SERVICE_REALSE_IP + "/";
    public static final String SERVICE_STATUS_ADDRESS = "https://testenergy.vendor.example/necp";//服务状态地址

    /**
     * 异常状态处理
     */
    public static final String EVENT_CODE_TOKEN_NULL = "event_code_token_null";//Token 为空
    public static final String EVENT_CODE_TOKEN_REPLACE = "event_code_token_replace";//Token 替换
    public static final String EVENT_CODE_TOKEN_FAIL = "event_code_token_fail";//Token 失败
    public static final String EVENT_CODE_SCAN_RESULT = "event_code_scan_result";//扫描结果

    /**
     * Accepts 11 digits whose first three belong to the listed mobile prefixes.
     */
    public static final String REGEX_MOBILE = "^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
    public static final String REGEX_EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
    /**
     * Digits only, any length, including empty; IpInputActivity relies on the empty match so that
     * clearing a field is allowed.
     */
    public static final String REGEX_NUMBER = "^([0-9]*)$";
    /**
     * Accepts an optional minus sign followed by an integer or decimal, or a lone zero.
     */
    public static final String REGEX_FLOAT = "^([-]?+(([0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*)|([0-9]+\\.[0-9]*))|[0])$";


    public final static String LOCAL_LOGGER = "/local_mode/logger";//连接设备
    public final static String LOCAL_SCAN = "/local_mode/login/scan";//扫描二维码

    public final static String GOOGLE_MAP = "/energy_google/business/google_map";//谷歌地图
    /**
     * Each map route has its own request code so its result can be told apart.
     */
    public final static int GOOGLE_MAP_CODE = 333;
    public final static String TENCENT_MAP = "/energy_tencent/business/tencent_map";//腾讯地图
    public final static int TENCENT_MAP_CODE = 334;

    /**
     * Scan Handle Type
     */
    public static final String SCAN_RESULT_KEY = "scan_result_key";
    /**
     * Request and result codes for a scan; SCAN_CANCEL marks a scan that was cancelled.
     */
    public static final int REQUEST_CODE_FOR_SCAN = 10010;
    public static final int RESULT_CODE_FOR_SCAN = 10011;
    public static final int SCAN_CANCEL = 10012;

    /**
     * Fixed local-network address of the collector device.
     */
    public static final String COLLECTOR_ADDRESS = "http://10.10.10.1/";                                   //连接指定电信狗的地址
    public static final String IMAGE_UPLOAD_URL= "https://energy.vendor.example/necp/srm/uploadImageRemote";



    /**
     * Request codes for taking a photo with the camera and for picking one from the album.
     */
    public static final int PhotoCamareRequestCode = 10000;
    public static final int PhotoAblumRequestCode = 10001;

}
