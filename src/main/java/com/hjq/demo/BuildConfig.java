package com.hjq.demo;

/**
 * APK构建配置信息
 */
public final class BuildConfig {

    /** 应用包名 */
    public static final String APPLICATION_ID = "com.zallavia.wisesolarpro";

    /** 构建类型 */
    public static final String BUILD_TYPE = "release";
    /** 渠道 */
    public static final String FLAVOR = "googlemap";

    /** 版本号 */
    public static final int VERSION_CODE = 56004;
    /** 版本名 */
    public static final String VERSION_NAME = "5.6.0";
    /** 主版本号 */
    public static final int MAIN_VERSION_CODE = 56004;
    /** 主版本名 */
    public static final String MAIN_VERSION_NAME = "5.6.0";


    /** 应用类型 */
    public final static String APP_TYPE = "normal";
    /** Bugly app id*/
    public final static String BUGLY_ID = "YOUR_BUGLY_APP_ID";
    /** 境内环境*/
    public static final String BASE_URL = "https://portal.example/necp";
    /** 境外环境*/
    public static final String BASE_URL_OVERSEA = "https://global.example/necp";
    /** 服务状态url */
    public static final String SERVICE_STATUS_URL = "https://status.example/necp";
    /** 本地网关连接url http */
    public static final String LOCAL_URL_HTTP = "http://10.10.10.1";
    public static final String LOCAL_URL_HTTPS = "https://10.10.10.1";
    /** 外部访问地址 */
    public static final String HOST_URL = "https://www.baidu.com/";
    /** 地图类型 */
    public static final String MAP_TYPE = "GoogleMap";

    /** 隐私协议 */
    public static final String PRIVACY_AGREEMENT_URL_ZH = "https://portal.example/privacyAgreement_zh-CN";
    public static final String PRIVACY_AGREEMENT_URL_EN = "https://portal.example/privacyAgreement_en";
    /** 用户协议 */
    public static final String USER_AGREEMENT_URL_ZH = "https://portal.example/userAgreement_zh-CN";
    public static final String USER_AGREEMENT_URL_EN = "https://portal.example/userAgreement_en";
    

    public static final boolean DEBUG = false;
    /** 是否允许输出日志 */
    public final static boolean LOG_ENABLE = true;
}
