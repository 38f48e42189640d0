/*
 * A singleton of app-wide settings. Most values are fixed and returned by getters. The
 * single-station flag is held only in memory in mSingleStation, while the local-log and
 * manufacturer-authority switches are stored through SPUtils under the KEY_ constants. Server
 * addresses depend on HttpApiConfig: in system mode, overSeaUrl and gaodeUrl return fixed hosts,
 * and otherwise both return the custom model URL. switchOverSeaVersion picks one of these URLs and
 * applies it to HttpApiConfig and then to AppApplication.
 */
package com.hjq.demo.other

import android.app.Application
import com.blankj.utilcode.util.SPUtils
import com.hjq.demo.app.AppApplication
import com.zallavia.main.common.HttpApiConfig

/**
 *    desc   : App 配置类
 */
object AppConfig {

    /** Bugly id  */
    val buglyId: String
        get() = "YOUR_BUGLY_APP_ID"

    /** 包名  */
    val packageName: String
        get() = "com.zallavia.wisesolarpro"

    /** 主程序版本名  */
    val mainVersionName: String
        get() = "5.6.0"

    /** 主程序版本号  */
    val mainVersionCode: Int
        get() = 56004

    /** 版本名  */
    @get:JvmName("versionName")
    val versionName: String
        get() = "5.6.0"

    /**
     * Returns the same value as versionName. The JvmName on the property getter keeps this
     * method's JVM signature from clashing with it.
     */
    fun getVersionName(): String = versionName

    /** 版本号  */
    val versionCode: Int
        get() = 56004

    /** 服务器域名  */
    val hostUrl: String
        get() = "https://www.baidu.com/"

    /**
     * Kept only in memory, so the flag is back to false on every process start, unlike the
     * SPUtils-backed switches below.
     */
    fun setSingleStation(singleStation: Boolean) {
        mSingleStation = singleStation;
    }

    fun isSingleStation(): Boolean {
        return mSingleStation;
    }

    /** The same flag as isSingleStation()/setSingleStation(), for callers that use it as a property. */
    @get:JvmName("singleStation")
    @set:JvmName("singleStation")
    var isSingleStation: Boolean
        get() = mSingleStation
        set(value) = setSingleStation(value)

    /** 是否连接高德服务器  */
    val isGaodeApp: Boolean
        get() = false

    /** 是否连接中兴服务器  */
    @get:JvmName("zhongXingApp")
    val isZhongXingApp: Boolean
        get() = false

    /**
     * The property's getter is renamed to zhongXingApp because its default JVM name,
     * isZhongXingApp(), would clash with this function.
     */
    fun isZhongXingApp(): Boolean = isZhongXingApp

    var mSingleStation: Boolean = false;

    /**
     * 是否连接海外服务器
     */
    val isOverSeaApp: Boolean
        get() = true

    /** 海外服务器；服务器配置里选了自定义地址时就是那个地址 */
    val overSeaUrl: String
        get() = if (HttpApiConfig.getInstance().isUseSystemModel) "https://www.solar-portal.example/necp" else HttpApiConfig.getInstance().customModelUrl

    /**
     * 是否为鸿蒙系统
     */
    val isHarmonyOs: Boolean
        get() {
            // Any failure gives false, such as the class not existing on the device. The brand
            // comparison ignores case.
            try {
                // 反射调用 BuildEx 的 getOsBrand 方法
                val Build = Class.forName("com.huawei.system.BuildEx")
                val method = Build.getMethod("getOsBrand")
                val o = method.invoke(Build)
                // A null result makes toString throw, and the catch turns that into false.
                return "Harmony".equals(o.toString(), true)
            } catch (e: Throwable) {
                return false
            }

        }

    val isSiriuspv: Boolean
        get() = false

    /** 是否使用测试环境  */
    val isDebug: Boolean
        get() = false

    /** 日志是否能输出  */
    val isLogEnable: Boolean
        get() = true

    /** 是否输出本地日志文件，用于问题排查  */
    var isOpenLocalLog: Boolean
        get() = SPUtils.getInstance().getBoolean(KEY_LOCAL_LOG, false)
        set(isOpen) {
            // Each set writes straight through to SPUtils, and each get reads the stored value
            // again, with false as the default.
            SPUtils.getInstance().put(KEY_LOCAL_LOG, isOpen)
        }

    /** 是否打开厂家授权管理  */
    var isOpenManufacturerAuthority: Boolean
        get() = SPUtils.getInstance().getBoolean(KEY_MANUFACTURER_AUTHORITY, false)
        set(isOpen) {
            SPUtils.getInstance().put(KEY_MANUFACTURER_AUTHORITY, isOpen)
        }

    /** 构建类型  */
    val buildType: String
        get() = "release"

    val gaodeUrl: String
        get() = if (HttpApiConfig.getInstance().isUseSystemModel) "https://energy.vendor-portal.example/necp" else HttpApiConfig.getInstance().customModelUrl

    /**
     * This is the SPUtils key behind isOpenLocalLog. Renaming it would leave values that are
     * already stored unreadable.
     */
    val KEY_LOCAL_LOG = "key_local_log"
    /**
     * 切换海外版本服务器
     */
    fun switchOverSeaVersion(application: Application, isOverSea: Boolean) {
        // Both branches first set HttpApiConfig's custom model and then reset the app server with
        // the same URL. If HttpApiConfig is already in custom mode, both branches resolve to its
        // existing custom URL.
        if (isOverSea) {
            // 切换到海外服务器
            val overSeaUrl = AppConfig.overSeaUrl
            HttpApiConfig.getInstance().useCusromModel(overSeaUrl)
            AppApplication.resetAppServer(application, overSeaUrl)
        } else {
            // 切换到高德服务器
            val url = gaodeUrl
            HttpApiConfig.getInstance().useCusromModel(url)
            AppApplication.resetAppServer(application, url)
        }
    }

    /**
     * 厂家授权管理的key
     */
    val KEY_MANUFACTURER_AUTHORITY = "key_manufacturer_authority"
    val HTTP_MODEL_URL_NEW = "http_model_url_new"
}
