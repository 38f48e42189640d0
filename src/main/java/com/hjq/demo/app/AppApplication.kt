/*
 * Sets up the app's libraries when the process starts and chooses the HTTP server address.
 * attachBaseContext installs MultiDex first. onCreate then runs initSdk, initializes the utility
 * classes and installs a ViewPump font interceptor. initSdk configures routing, refresh and
 * title-bar defaults, toasts, crash reporting, MMKV, the EasyHttp client, Kalle, Gson error
 * reporting, logging, BLE and the AES key, roughly in that order. initEasyConfig and
 * resetAppServer each rebuild the global EasyHttp config with an interceptor that signs request
 * parameters and adds the common headers. resetAppServer is the entry point for rebuilding the
 * config after the domain changes.
 */
package com.hjq.demo.app

import android.app.Application
import android.content.Context

import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.clj.fastble.BleManager
import com.hjq.bar.TitleBar
import com.hjq.demo.R
import com.hjq.demo.aop.Log
import com.hjq.demo.http.glide.GlideApp
import com.hjq.demo.http.model.RequestHandler
import com.hjq.demo.http.model.RequestServer
import com.hjq.demo.manager.ActivityManager
import com.hjq.demo.other.AppConfig
import com.hjq.demo.other.CrashHandler
import com.hjq.demo.other.DebugLoggerTree
import com.hjq.demo.other.MaterialHeader
import com.hjq.demo.other.SmartBallPulseFooter
import com.hjq.demo.other.TitleBarStyle
import com.hjq.demo.other.ToastLogInterceptor
import com.hjq.demo.other.ToastStyle
import com.hjq.gson.factory.GsonFactory
import com.hjq.http.EasyConfig
import com.hjq.http.config.IRequestInterceptor
import com.hjq.http.model.HttpHeaders
import com.hjq.http.model.HttpParams
import com.hjq.http.request.HttpRequest
import com.hjq.toast.ToastUtils
import com.zallavia.base.http.converter.JsonConverter
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UploadFile
import com.zallavia.main.common.HttpApiConfig
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.util.AESUtil
import com.zallavia.main.util.AESUtils
import com.zallavia.main.util.LanUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.KalleConfig
import com.yanzhenjie.kalle.connect.Network
import com.yanzhenjie.kalle.connect.http.LoggerInterceptor

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

import java.util.HashMap
import java.util.concurrent.TimeUnit

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection

import okhttp3.ConnectionPool
import okhttp3.MultipartBody
import okhttp3.OkHttpClient

import timber.log.Timber

/**
 *    desc   : 应用入口初始化框架
 */
class AppApplication : Application() {

    /**
     * Set in onCreate to the application itself; nothing in this file reads it afterwards.
     */
    private var mContext: Context? = null

    @Log("启动耗时")
    override fun onCreate() {
        super.onCreate()
        mContext = this
        // initSdk runs before Utils.init and LanUtils.init. The request interceptors it installs
        // call SPUtils and LanUtils only when a request is made, not while they are being built.
        initSdk(this)
        Utils.init(this)
        LanUtils.init(this)
        LocalUserManager.setHideOrderMode(true)
        // 设置全局字体
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/wryhj.ttc")
                            .setFontAttrId(R.attr.fontPath)
                            .build()
                    )
                )
                .build()
        )
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Forwarding this to Glide lets it release its memory caches when the system runs short of
        // memory.
        GlideApp.get(this).onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // The level is passed through unchanged, so Glide decides how much to trim from the same
        // signal the system sent.
        GlideApp.get(this).onTrimMemory(level)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex.install must run here, before onCreate, so classes from secondary dex files can
        // be loaded once onCreate starts.
        MultiDex.install(this)
    }

    companion object {
        /**
         * Called once per process from onCreate. Steps run in order, so later steps can rely on
         * earlier ones. For example, the HTTP config is built after MMKV.initialize, and the AES
         * key is assigned last.
         */
        fun initSdk(application: Application) {
            // 打印 ARouter 日志
            ARouter.openLog()
            // 开启 ARouter 调试模式
            ARouter.openDebug()
            // ARouter applies openLog and openDebug only if they are called before init, which is
            // why they come first.
            ARouter.init(application)

            // 设置标题栏初始化器
            TitleBar.setDefaultStyle(TitleBarStyle())
            // 设置全局的 Header 构建器
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
                MaterialHeader(context).setColorSchemeColors(ContextCompat.getColor(context, R.color.common_accent_color))
            }

            // 设置全局的 Footer 构建器
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
                SmartBallPulseFooter(context)
            }

            // 设置全局初始化器
            SmartRefreshLayout.setDefaultRefreshInitializer { context, layout ->
                layout.setEnableHeaderTranslationContent(true)
                    .setEnableFooterTranslationContent(true)
                    .setEnableFooterFollowWhenNoMoreData(true)
                    .setEnableLoadMoreWhenContentNotFull(true)
                    .setEnableOverScrollDrag(false)
            }

            // 初始化吐司
            ToastUtils.init(application, ToastStyle())
            // Toast debug mode follows AppConfig.isDebug, the same flag passed to Bugly below.
            ToastUtils.setDebugMode(AppConfig.isDebug)

            // 设置吐司拦截器
            ToastUtils.setInterceptor(ToastLogInterceptor())
            // 设置全局的异常捕捉处理器（替换系统默认的异常处理器）
            CrashHandler.register(application)

            // 腾讯 Bugly
            CrashReport.initCrashReport(application, AppConfig.buglyId, AppConfig.isDebug)

            // 初始化 Activity 管理
            ActivityManager.getInstance().init(application)

            // MMKV.initialize needs the application before any MMKV instance is opened.
            MMKV.initialize(application)

            // 优先使用自定义服务地址，失败时使用系统默认地址
            try {
                // Anything thrown while reading customModelUrl, or while initEasyConfig builds the
                // config, lands in the catch. The catch switches HttpApiConfig to its system model
                // and rebuilds with serviceRoot. An exception thrown during that second attempt is
                // not caught here.
                val customModelUrl= HttpApiConfig.getInstance().customModelUrl
                initEasyConfig(application,customModelUrl)
            } catch (e: Exception) {
                HttpApiConfig.getInstance().useSystomModel()
                val serviceRoot= HttpApiConfig.getInstance().serviceRoot
                initEasyConfig(application,serviceRoot)
            }



            //Kalle初始化
            val config = KalleConfig.newBuilder()
                .readTimeout(45, TimeUnit.SECONDS)
                .connectionTimeout(45, TimeUnit.SECONDS)
                .addInterceptor(LoggerInterceptor("Kalle", true))
                .converter(JsonConverter())
                .network(object : Network {
                    // Always reports the network as available, so Kalle never skips a request on
                    // its own connectivity check. Failures come from the connection attempt
                    // itself.
                    override fun isAvailable(): Boolean {
                        return true
                    }
                })
                .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                .sslSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory())
                .build()
            // Kalle is configured globally and separately from EasyHttp. It uses 45-second
            // timeouts, while EasyHttp's client uses a 30-second read timeout.
            Kalle.setConfig(config)


            /**
             * 设置Json 解析异常监听
             */
            GsonFactory.setJsonCallback { typeToken, fieldName, jsonToken ->
                CrashReport.postCatchedException(
                    IllegalArgumentException(
                        "类型解析异常：" + typeToken + "#" + fieldName + "，后台返回的类型为：" + jsonToken
                    )
                )
            }


            // A Timber tree is planted only when logging is enabled. With no tree planted, Timber
            // log calls produce no output.
            if (AppConfig.isLogEnable) {
                Timber.plant(DebugLoggerTree())
            }
            //初始化BLE蓝牙
            BleManager.getInstance().init(application)
            // Reconnect up to 3 times, 5000 ms apart. The connect timeout is 15000 ms, writes are
            // split into 512-byte packets, and each operation times out after 15000 ms.
            BleManager.getInstance().enableLog(true)
                .setReConnectCount(3, 5000)
                .setConnectOverTime(15000)
                .setSplitWriteNum(512)
                .setOperateTimeout(15000)

            // Reads the text of the asset named AESKey into AESUtil's static field. Any AESUtil
            // use earlier in startup sees the field's previous value.
            AESUtil.KEY_ALGORITHM= ResourceUtils.readAssets2String("AESKey");

        }
        //动态修改域名之后重新加载http
        fun resetAppServer(application: Application,url:String) {

            // 默认配置不需要自己配置，设置请求根地址和请求处理策略即可
            val client = OkHttpClient.Builder()
                .connectionPool(ConnectionPool(10, 5, TimeUnit.MINUTES))
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
            // Replaces the global EasyHttp config through into(). Compared with initEasyConfig, it
            // retries once instead of twice and has no "en" fallback for locale. It also skips the
            // Bugly report, and for saved language ids other than -1 or 0 it uses the applied
            // language rather than a lookup by id.
            EasyConfig.with(client)
                // 是否打印日志
                .setLogEnabled(AppConfig.isLogEnable)
                .setServer(RequestServer(url))
                .setHandler(RequestHandler(application))
                .setRetryCount(1)
                .setInterceptor(object : IRequestInterceptor {
                    override fun interceptArguments(httpRequest: HttpRequest<*>, params: HttpParams, headers: HttpHeaders) {
                       // Only parameters that go into the signature are collected. Multipart file
                       // parts are skipped, and values whose text is empty are dropped. For
                       // example, {a=1, b="", file=Part} signs only {a=1}.
                       val jsonObject = HashMap<String, Any>()
                       for (key in params.keys) {
                         if (params.get(key) is MultipartBody.Part) {
                         } else {
                            if (params.get(key).toString().isNotEmpty()) {
                                jsonObject[key] = params.get(key)
                            }
                         }
                       }

                      // The sign header is computed from parameters only. Headers added after this
                      // line are not covered by it.
                      headers.put("sign", AESUtils.encryptSign(jsonObject));

                        // 动态添加公共请求参数
                    val language: String
                    val lan = SPUtils.getInstance().getInt("language_key", -1)
                    // A language_key of -1 (never saved) or 0 means "follow the system language".
                    // Any other value uses the language currently applied to the app.
                    if (lan == -1 || lan == 0) { //系统语言
                        language = LanUtils.updateLanguageLocal(LanguageUtils.getSystemLanguage().language)
                    } else {
                        language = LanUtils.updateLanguageLocal(LanguageUtils.getAppliedLanguage().language)
                    }
                     headers.put("locale", language);
                    // The header is sent only when the stored authorization is non-empty. The same
                    // value goes out under both the authorization and token names.
                    if (!LocalUserManager.getAuthorization().isNullOrEmpty()) {
                        headers.put("authorization", LocalUserManager.getAuthorization())
                        headers.put("token", LocalUserManager.getAuthorization())
                    }
                    // The version header takes mainVersionName when isZhongXingApp is true, and
                    // versionName otherwise.
                    if (AppConfig.isZhongXingApp) {
                        headers.put("version", AppConfig.mainVersionName)
                    } else {
                        headers.put("version", AppConfig.versionName)
                    }
                    // These two constant headers are added to every request regardless of login or
                    // language.
                    headers.put("channelType", "2")
                    headers.put("os", "android")
            }
        }).into()
        }


        // 初始化网络请求框架
        private fun initEasyConfig(application: Application,customModelUrl:String){
            // 默认配置不需要自己配置，设置请求根地址和请求处理策略即可
            val client = OkHttpClient.Builder()
                .connectionPool(ConnectionPool(10, 5, TimeUnit.MINUTES))
                .readTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
            // The OkHttp pool keeps up to 10 idle connections for 5 minutes. Failed requests are
            // retried twice.
            EasyConfig.with(client)
                // 是否打印日志
                .setLogEnabled(AppConfig.isLogEnable)
                // 设置服务器配置
                .setServer(RequestServer(customModelUrl))
                .setHandler(RequestHandler(application))
                // 设置请求重试次数
                .setRetryCount(2)
                .setInterceptor(object : IRequestInterceptor {
                    override fun interceptArguments(
                        httpRequest: HttpRequest<*>,
                        params: HttpParams,
                        headers: HttpHeaders
                    ) {
                        // 动态添加公共请求参数

                        val jsonObject = HashMap<String, Any>()
                        // Uses the same filter as resetAppServer: file parts and empty-text values
                        // are excluded from the signed map.
                        for (key in params.keys) {
                            if (params.get(key) is MultipartBody.Part) {
                            } else {
                                if (params.get(key).toString().isNotEmpty()) {
                                    jsonObject[key] = params.get(key)
                                }
                            }
                        }

                        headers.put("sign", AESUtils.encryptSign(jsonObject));

                        // 动态添加公共请求参数
                        var language = "en"
                        // locale starts as "en" and is replaced only when the resolved Locale has
                        // a non-empty language. An empty system language therefore still sends
                        // "en".
                        val lan = SPUtils.getInstance().getInt("language_key", -1)
                        if (lan == -1 || lan == 0) { //系统语言
                            val systemLanguage = LanguageUtils.getSystemLanguage()
                            if (systemLanguage.language.isNotEmpty()) {
                                language = LanUtils.updateLanguageLocal(systemLanguage.language)
                            }
                        } else {
                            // Saved ids other than -1 and 0 are turned into a Locale by LanUtils
                            // before being normalized by updateLanguageLocal.
                            val localById = LanUtils.getLanguageLocalById(lan)
                            if (localById.language.isNotEmpty()) {
                                language = LanUtils.updateLanguageLocal(localById.language)
                            }
                        }
                        headers.put("locale", language);
                        if (!LocalUserManager.getAuthorization().isNullOrEmpty()) {
                            headers.put("authorization", LocalUserManager.getAuthorization())
                            headers.put("token", LocalUserManager.getAuthorization())
                        }

                        if (AppConfig.isZhongXingApp) {
                            headers.put("version", AppConfig.mainVersionName)
                        } else {
                            headers.put("version", AppConfig.versionName)
                        }
                        headers.put("channelType", "2")
                        headers.put("os", "android")
                        // The report is built after all headers are in place, so locale, version
                        // and the other headers appear in it.
                        uploadBugly(httpRequest, params, headers)
                    }

                    // Builds a Bugly report for every request. Any exception inside is swallowed,
                    // so a reporting failure never stops the request from proceeding.
                    private fun uploadBugly(httpRequest: HttpRequest<*>, params: HttpParams, headers: HttpHeaders) {
                        try {
                            //Bugly添加所有请求的参数
                            var headerText = ""
                            for (key in headers.keys) {
                                // 登录凭证不上报
                                val value = if (key == "authorization" || key == "token") "***" else headers.get(key)
                                // authorization and token values are replaced with ***, and other
                                // headers keep their values. For example:
                                // "locale=en;authorization=***;version=…;".
                                headerText += "$key=$value;"
                            }
                            var paramText = ""
                            for (key in params.keys) {
                                // 参数值不上报
                                val value = "***"
                                // Every parameter value is replaced with ***, so only parameter
                                // names are reported.
                                paramText += "$key=$value;"
                            }
                            var msg= httpRequest.requestMethod + ":"
                            // The URL in the message comes from the custom model URL read at
                            // report time, not necessarily the server the config was built with.
                            // If that read throws, the catch drops the report.
                            val customModelUrl: String = HttpApiConfig.getInstance().getCustomModelUrl()
                            msg+= customModelUrl + httpRequest.requestApi.api
                            val map = HashMap<String,String>();
                            map.put("result", "$headerText---$paramText")
                            // Posted with type code 8. The map holds the header text and parameter
                            // text joined by "---".
                            CrashReport.postException(
                                8, // 上报类型
                                msg,  // 请求方式和地址
                                headerText, // 请求头
                                paramText, // 请求参数
                                map);
                        } catch (e: java.lang.Exception) {
                        }
                    }
                }).into()

        }
    }
}
