/*
 * Gathers app-wide constants and URL builders into static members, with no instance state. The
 * server address methods read the `HttpApiConfig` singleton on each call and append fixed path
 * suffixes, so a change to server settings shows up on the next call without any caching. The
 * agreement URLs and the quick-guide URL resolve a language tag from the stored `language_key`
 * setting and then branch on `AppConfig` flags. The rest are shared keys, route paths, request
 * codes, regex patterns and limits, plus two public mutable flags that live for the whole process.
 */
package com.zallavia.main.common;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hjq.demo.other.AppConfig;
import com.zallavia.main.util.LanUtils;

public class CommonConfig {
    /**
     * 服务落地地址
     */
    public static String serviceAddress() {
        // `serviceAgentAddress`, `servicePlatformAddress` and `serviceDefaultAddress` are built
        // the same way, each adding its own suffix to the same service head.
        return HttpApiConfig.getInstance().getServiceHead() + "/app/";
    }

    /**
     * 代理商服务地址
     */
    public static String serviceAgentAddress() {
        return HttpApiConfig.getInstance().getServiceHead() + "/agentapp/";
    }

    /**
     * 平台服务落地地址
     */
    public static String servicePlatformAddress() {
        return HttpApiConfig.getInstance().getServiceHead() + "/platform/";
    }


    public static String serviceDefaultAddress() {
        return HttpApiConfig.getInstance().getServiceHead() + "/";
    }

    public static String serviceHostAddress() {
        // Returns the root unchanged; `quickGuideUrl` builds on this value after removing "/necp"
        // from it.
        return HttpApiConfig.getInstance().getServiceRoot();
    }

    /**
     * 获取服务器实时状态URL
     */

    public static String serviceStatusAddress() {
        return HttpApiConfig.getInstance().getServiceStatusAddress();
    }

    public static final String versionName = "3.6.5";

    /**
     * 测试服务地址；服务器配置里选了自定义地址时就是那个地址
     */
    public static String getTestHost() {
        // When the system model is selected the fixed test address is returned, otherwise whatever
        // custom URL the server settings hold.
        return HttpApiConfig.getInstance().isUseSystemModel() ? "https://test-portal.example/necp" : HttpApiConfig.getInstance().getCustomModelUrl();
    }

    /**
     * 协议地址
     */

    public static String getUserAgreementUrl() {
        String tag;
        // A stored value of -1 (the key was never written) or 0 selects the system language; any
        // other value selects the language applied in the app. Either language is passed through
        // `LanUtils.updateLanguageLocal` and the result is compared with "zh-CN" below.
        int languageTag = SPUtils.getInstance().getInt("language_key", -1);
        if (languageTag == -1 || languageTag == 0) {
            tag = LanUtils.updateLanguageLocal(LanguageUtils.getSystemLanguage().getLanguage());
        } else {
            tag = LanUtils.updateLanguageLocal(LanguageUtils.getAppliedLanguage().getLanguage());
        }
        // This branch returns before the host and debug checks, so in that build neither
        // `isGaodeApp` nor `isDebug` affects the URL.
        if (AppConfig.INSTANCE.isSiriuspv()) {
            if (TextUtils.equals(tag, "zh-CN")) {
                return "https://main-portal.example/userAgreement_zh-CN";
            } else {
                return "https://main-portal.example/userAgreement_en";
            }
        }
        String host;
        if (!AppConfig.INSTANCE.isGaodeApp()) {
            host = "https://intl-portal.example/necp";
        } else {
            host = "https://main-portal.example/necp";
        }
        // Runs after the host choice, so a debug build always uses the custom URL whatever
        // `isGaodeApp` returns.
        if (AppConfig.INSTANCE.isDebug()) {
            host = HttpApiConfig.getInstance().getCustomModelUrl();
        }
        // English is the default; only a tag exactly equal to "zh-CN" switches to the Chinese
        // path, so a tag such as "fr" still gets the English agreement.
        String urlVersion = host + "/userAgreement/static/serviceAgreement/en";
        if (TextUtils.equals(tag, "zh-CN")) {
            urlVersion = host + "/userAgreement/static/serviceAgreement/zh-CN";
        }
        Log.d("Test", "用户协议地址: " + urlVersion);
        return urlVersion;
    }

    /**
     * Follows the same steps as `getUserAgreementUrl`, with the privacy agreement path in place of
     * the service agreement path.
     */
    public static String getPrivacyAgreementUrl() {
        String tag;
        int languageTag = SPUtils.getInstance().getInt("language_key", -1);
        if (languageTag == -1 || languageTag == 0) {
            tag = LanUtils.updateLanguageLocal(LanguageUtils.getSystemLanguage().getLanguage());
        } else {
            tag = LanUtils.updateLanguageLocal(LanguageUtils.getAppliedLanguage().getLanguage());
        }
        if (AppConfig.INSTANCE.isSiriuspv()) {
            if (TextUtils.equals(tag, "zh-CN")) {
                return "https://main-portal.example/privacyAgreement_zh-CN";
            } else {
                return "https://main-portal.example/privacyAgreement_en";
            }
        }
        String host;
        if (!AppConfig.INSTANCE.isGaodeApp()) {
            host = "https://intl-portal.example/necp";
        } else {
            host = "https://main-portal.example/necp";
        }
        if (AppConfig.INSTANCE.isDebug()) {
            host = HttpApiConfig.getInstance().getCustomModelUrl();
        }
        String urlPrivacy = host + "/userAgreement/static/privacyAgreement/en";
        if (TextUtils.equals(tag, "zh-CN")) {
            urlPrivacy = host + "/userAgreement/static/privacyAgreement/zh-CN";
        }
        Log.d("Test", "隐私协议地址: " + urlPrivacy);
        return urlPrivacy;
    }


    /**
     * 检查网络
     */

    public static String getCheckNetUrl() {
        // The address used for the connectivity check depends only on `isGaodeApp`.
        return AppConfig.INSTANCE.isGaodeApp() ? "http://www.baidu.com" : "http://www.google.com";
    }

    public static final String EVENT_CODE_TOKEN_NULL = "event_code_token_null";
    public static final String EVENT_CODE_TOKEN_FAIL = "event_code_token_fail";
    public static final String EVENT_CODE_TOKEN_REPLACE = "event_code_token_replace";

    public static final String LOCAL_ENTER_CMD_TYPE = "/local_mode/entercmdtype";
    public static final String LOCAL_LOGGER = "/local_mode/logger";
    public static final int LOGGER = 0;

    public static final int PhotoCamareRequestCode = 10000;
    public static final int PhotoAblumRequestCode = 10001;
    /**
     * Worked example: "13812345678" matches because "13" is followed by one more digit ("8") and
     * then exactly eight digits, eleven in all.
     */
    public static final String REGEX_MOBILE = "^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
    public static final String REGEX_EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
    public static final String REGEX_PRICE = "^([0-9]+)([.|0-9]{1,5})?$";

    public static final int REFRESH_DELAY = 1000;

    public static final String REGEX_NUMBER = "^([0-9]*)$";

    public static final String REGEX_FLOAT = "^([-]?+(([0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*)|([0-9]+\\.[0-9]*))|[0])$";

    public static final String CHINESE_REG = "[^[\u4E00-\u9FA5]]";

    public static final int INVERTER = 1;

    public static final String TECENT_STORE = "com.tencent.android.qqdownloader";
    public static final String HUAWEI_STORE = "com.huawei.appmarket";
    public static final String GOOGLE_STORE = "com.android.vending";

    public static final int SN_LENGHT = 20;


    /**
     * 跳过版本id
     */
    public static final String KEY_IGNORE_VERSION = "ignore_version";

    /**
     * 是否检查过版本
     */
    public static boolean checkUpdateVersion = false;

    /**
     * 是否打开日志界面
     */
    public static final String KEY_LOG_SCREEN = "log_screen";

    /**
     * Public and non-final, so any class can set it; it is shared across the process and starts as
     * false again after a restart.
     */
    public static boolean FRIENDLY_EXIT_APP = false;


    /**
     * 谷歌地图路由
     */
    public static final String GOOGLE_MAP = "/energy_google/business/google_map";
    /**
     * Request code paired with the route above; `TENCENT_MAP_CODE` is paired with its route the
     * same way.
     */
    public static final int GOOGLE_MAP_CODE = 333;

    public static final String TENCENT_MAP = "/energy_tencent/business/tencent_map";
    public static final int TENCENT_MAP_CODE = 334;

    public static final String LOCAL_SCAN = "/local_mode/login/scan";

    public static final String SCAN_RESULT_KEY = "scan_result_key";

    public static final String EVENT_CODE_SCAN_RESULT = "event_code_scan_result";

    /**
     * Request and result codes for the scan route, kept apart from the photo request codes 10000
     * and 10001.
     */
    public static final int REQUEST_CODE_FOR_SCAN = 10010;
    public static final int RESULT_CODE_FOR_SCAN = 10011;

    public static final int ALL_CODE = -1;

    public static final int SCAN_CANCEL = 10012;

    /**
     * 快速指引
     */
    public static String quickGuideUrl(boolean showDownload) {
        // Language resolution is the same as in the agreement URLs: -1 or 0 takes the system
        // language, any other value takes the applied language.
        int languageSettingIndex = SPUtils.getInstance().getInt("language_key", -1);
        String tag;
        if (languageSettingIndex == -1 || languageSettingIndex == 0) {
            tag = LanUtils.updateLanguageLocal(LanguageUtils.getSystemLanguage().getLanguage());
        } else {
            tag = LanUtils.updateLanguageLocal(LanguageUtils.getAppliedLanguage().getLanguage());
        }
        // `replace` removes every "/necp" in the root, so a root of R + "/necp" becomes R +
        // "/neqt/quickStart?".
        String url = serviceHostAddress().replace("/necp", "") + "/neqt/quickStart?";
        if (showDownload) {
            url += "isDownLoad=1";
        } else {
            url += "isDownLoad=0";
        }
        // Traced for showDownload = false, tag "en" and a non-debug build with `isGaodeApp` false:
        // R + "/neqt/quickStart?isDownLoad=0&lang=en&appType=national".
        url += "&lang=" + tag;
        // A debug build gets "local" even when `isGaodeApp` is false.
        if (AppConfig.INSTANCE.isDebug() || AppConfig.INSTANCE.isGaodeApp()) {
            url += "&appType=local";
        } else {
            url += "&appType=national";
        }
        return url;
    }

    public static final String LOGIN_INTERNAL_TEST_PASSWORD = "PLACEHOLDER_PASSWORD";

    /**
     * 密码长度范围8~20
     */
    public static final int PASSWORD_LENGTH_MIN = 8;
    public static final int PASSWORD_LENGTH_MAX = 20;
}
