/*
 * Turns raw OkHttp responses and failures into the results and exceptions that EasyHttp hands to
 * callers, and caches parsed results in MMKV, keyed by the serialized request. requestSuccess
 * picks the return form from the requested type, logs the user out on status 902, parses JSON and
 * checks the HttpData code. requestFail maps low-level exceptions to typed ones. Both methods go
 * through uploadBugly, which reports to Bugly from a background task. setRequestHeader refreshes
 * the global headers only after a response whose parsed result is not an HttpData.
 */
package com.hjq.demo.http.model

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.gson.JsonSyntaxException
import com.hjq.demo.R
import com.hjq.demo.http.exception.ResultException
import com.hjq.demo.http.exception.TokenException
import com.hjq.demo.other.AppConfig
import com.hjq.gson.factory.GsonFactory
import com.hjq.http.EasyConfig
import com.hjq.http.EasyLog
import com.hjq.http.config.IRequestHandler
import com.hjq.http.exception.CancelException
import com.hjq.http.exception.DataException
import com.hjq.http.exception.HttpException
import com.hjq.http.exception.NetworkException
import com.hjq.http.exception.ServerException
import com.hjq.http.exception.TimeoutException
import com.hjq.http.request.HttpRequest
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.common.HttpApiConfig
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.login.LoginAction
import com.zallavia.main.util.LanUtils
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import okhttp3.Headers
import okhttp3.Response
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 *    desc   : 请求处理类
 */
class RequestHandler(private val application: Application) : IRequestHandler {

    /**
     * One MMKV store under a fixed ID, shared by readCache and writeCache, so entries written by
     * one method are found by the other.
     */
    private val mmkv: MMKV

    init {
        mmkv = MMKV.mmkvWithID("http_cache_id")
    }

    /**
     * Looks up the entry keyed by the Gson JSON of the whole request object, so any change in the
     * request's fields gives a different key and a miss. cacheTime is not used here, so entries do
     * not expire by age in this method.
     */
    override fun readCache(httpRequest: HttpRequest<*>, type: Type, cacheTime: Long): Any? {

        // 证明这个接口是要进行缓存的
        val cacheKey = GsonFactory.getSingletonGson().toJson(httpRequest)
        val cacheValue = mmkv.getString(cacheKey, null)

        // An empty string or an empty JSON object counts as no entry, matching the filter in
        // writeCache.
        if (cacheValue != null && cacheValue != "" && cacheValue != "{}") {
            EasyLog.printLog(httpRequest, "---------- cacheKey ----------")
            EasyLog.printJson(httpRequest, cacheKey)
            EasyLog.printLog(httpRequest, "---------- cacheValue ----------")
            EasyLog.printJson(httpRequest, cacheValue)
            // The stored JSON is rebuilt into the caller's requested type. A parse failure
            // propagates to the caller.
            return GsonFactory.getSingletonGson().fromJson<Any>(cacheValue, type)
        }

        return null
    }

    /**
     * Uses the same singleton Gson and the same key derivation as readCache. It returns whether
     * the write committed, or false when the result serializes to an empty string or "{}".
     */
    override fun writeCache(httpRequest: HttpRequest<*>, response: Response, result: Any): Boolean {

        // 证明这个接口是要进行缓存的
        val cacheKey = GsonFactory.getSingletonGson().toJson(httpRequest)
        val cacheValue = GsonFactory.getSingletonGson().toJson(result)

        if (cacheValue != null && cacheValue != "" && cacheValue != "{}") {
            EasyLog.printLog(httpRequest, "---------- cacheKey ----------")
            EasyLog.printJson(httpRequest, cacheKey)
            EasyLog.printLog(httpRequest, "---------- cacheValue ----------")
            EasyLog.printJson(httpRequest, cacheValue)
            return mmkv.putString(cacheKey, cacheValue).commit()
        }

        return false
    }

    /**
     * 设置请求头
     * @param response
     */
    private fun setRequestHeader(response: Response) {
        // If the response carries an authorization header, it replaces the stored token. If the
        // header is empty or absent, the stored token is reused, so one response without the
        // header does not clear it.
        var authorization = response.header("authorization")
        authorization = if (TextUtils.isEmpty(response.header("authorization"))) {
            LocalUserManager.getAuthorization()
        } else {
            LocalUserManager.setAuthorization(authorization)
            authorization
        }
        // A stored language of -1 (the default when nothing is stored) or 0 follows the system
        // language. Any other value uses the language applied in the app. Either way, LanUtils
        // turns the language code into the locale header value.
        val i = SPUtils.getInstance().getInt("language_key", -1)
        var locale = ""
        if (i == -1 || i == 0) {
            locale = LanUtils.updateLanguageLocal(LanguageUtils.getSystemLanguage().language)
        } else {
            locale =LanUtils.updateLanguageLocal(LanguageUtils.getAppliedLanguage().language)
        }
        // These headers go into the global EasyConfig, so they apply to requests sent after this
        // call, not to the one that produced this response.
        EasyConfig.getInstance()
            .addHeader("authorization", authorization)
            .addHeader("token", authorization)
            .addHeader("clientType", "Android")
            .addHeader("locale", locale)
            .addHeader("os", "android")
            .addHeader("version", AppConfig.versionName)
    }

    /**
     * The checks run in a fixed order: raw Response, status 902, Headers, missing body,
     * InputStream, and then text parsing. All type checks that return the body unread come before
     * it is read, because an OkHttp body can be consumed only once.
     */
    @Throws(ResultException::class, TokenException::class, DataException::class, IOException::class)
    override fun requestSuccess(httpRequest: HttpRequest<*>, response: Response, type: Type): Any? {
        // 如果这个类型是 Response 对象，则直接返回
        if (Response::class.java == type) {
            // This return comes before any status check, so a caller asking for Response also gets
            // non-2xx responses unchanged.
            return response
        }
        // 响应码 902 时退出当前账号
        if (!response.isSuccessful) {
            var raw = ""
            // The body is read only for 902. Other failed statuses fall through and are processed
            // like successful ones below.
            if (response.code() == 902 && response.body() != null) {
                val body: ResponseBody = response.body()!!
                 raw = body.string()
            }
            if (response.code() == 902) {
                // The server's message field becomes the LoginAction description, or an empty
                // string when the field is missing. After the logout and the EventBus post,
                // TokenException ends processing.
                val baseResponse = GsonUtils.fromJson(raw, BaseResponse::class.java)
                val desc =
                    if (baseResponse.message != null) baseResponse.message.toString() else ""
                LocalUserManager.exitLogin()
                EventBus.getDefault().post(LoginAction("action_logout", desc))
                throw TokenException("")
            }
        }
        // 如果这个类型是 Headers 对象，则直接返回
        if (Headers::class.java == type) {
            // Headers are returned after the 902 check, so a 902 still logs the user out even when
            // Headers was requested.
            return response.headers()
        }
        // 响应体为空
        val body = response.body()
        // A missing body gives an empty string, whatever type was requested.
        if (body == null) {
            // 返回空字符串
            return ""
        }
        // 如果这个类型是输入流
        if (InputStream::class.java == type) {
            // The stream is handed over unread, so it is neither logged nor reported.
            return body.byteStream()
        }
        // The body is read once here and the string is reused for reporting, logging and parsing.
        // A read failure becomes DataException with the localized explain-error text.
        val bodyRawString = try {
            body.string()
        } catch (e: IOException) {
            // 返回结果读取异常
            throw DataException(application.getString(R.string.http_data_explain_error), e)
        }

        // Every text body is passed to reporting, which decides in the background whether to post
        // it.
        uploadBugly(httpRequest, bodyRawString, null, response)
        // 打印这个 Json 或者文本
        EasyLog.printJson(httpRequest, bodyRawString)

        // 如果这个类型是 String、JSONObject、JSONArray 直接返回
        if (String::class.java == type) {
            // String, JSONObject and JSONArray results skip the HttpData code check, so server
            // error codes inside them reach the caller as ordinary data.
            return bodyRawString
        } else if (JSONObject::class.java == type) {
            try {
                return JSONObject(bodyRawString)
            } catch (e: JSONException) {
                throw DataException(application.getString(R.string.http_data_explain_error), e)
            }
        } else if (JSONArray::class.java == type) {
            try {
                return JSONArray(bodyRawString)
            } catch (e: JSONException) {
                throw DataException(application.getString(R.string.http_data_explain_error), e)
            }
        }
        // 解析 Json
        val result: Any
        try {
            // All other types are parsed with fastjson into the requested type.
            result = JSON.parseObject(bodyRawString, type)
        } catch (e: JsonSyntaxException) {
            // 返回结果格式化异常
            throw DataException(application.getString(R.string.http_data_explain_error), e)
        }
        // 判断 Json 结构是否符合要求
        if (result !is HttpData<*>) {
            // 返回结果不是标准的 Json 结构
            setRequestHeader(response)
            // Only a result that is not an HttpData triggers setRequestHeader, so results wrapped
            // in HttpData never refresh the global headers here.
            return result
        }

        // Code 200 returns the result and 1001 throws TokenException. Any other code, including 0
        // when the code field is missing, throws ResultException carrying the server message and
        // the result.
        if (result.isRequestSucceed) {
            // 代表执行成功
            return result
        } else if (result.isTokenFailure) {
            // 代表登录失效
            throw TokenException(application.getString(R.string.http_token_error))
        } else {
            // 代表执行失败
            throw ResultException(result.getMessage(), result)
        }
    }

    /**
     * Reports the failure, then maps it to a typed exception: HttpException becomes a
     * TokenException with an empty message, a socket timeout becomes TimeoutException, an unknown
     * host is classified by connectivity, any other IOException becomes CancelException, and
     * everything else is wrapped in a new HttpException.
     */
    @Suppress("INACCESSIBLE_TYPE")
    override fun requestFail(httpRequest: HttpRequest<*>, e: Exception): Exception {
        uploadBugly(httpRequest, null, e, null)
        // SocketTimeoutException and UnknownHostException are subclasses of IOException, so they
        // must be tested before the IOException branch or they would become CancelException.
        if (e is HttpException) {
            // 自定义错误统一按登录失效返回
            return TokenException("")
        } else if (e is SocketTimeoutException) {
            // 服务器响应超时
            return TimeoutException(application.getString(R.string.http_server_out_time), e)
        } else if (e is UnknownHostException) {
            val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            // An unknown host while an active network is connected is treated as a server failure.
            // With no active network, or a disconnected one, it is treated as a failure of the
            // device's network.
            if (networkInfo != null && networkInfo.isConnected) {
                // 服务器连接失败
                return ServerException(application.getString(R.string.http_server_error), e)
            } else {
                // 网络连接失败
                return NetworkException(application.getString(R.string.http_network_error), e)
            }
        } else if (e is IOException) {
            // 自定义请求被取消了
            return CancelException("", e)
        }
        // 未知错误
        return HttpException(e.message, e)
    }

    /**
     * doInBackground runs on a cached thread pool and decides whether to report, then onSuccess
     * posts the report. Any exception thrown while posting is caught and discarded.
     */
    private fun uploadBugly(
        httpRequest: HttpRequest<*>,
        resultText: String?,
        e: Exception?,
        response: Response?
    ) {
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Boolean?>() {
            override fun doInBackground(): Boolean? {
                // A text body whose JSON code field is the string "0" is not reported. Empty or
                // null text, as passed from requestFail, is always reported.
                if (!TextUtils.isEmpty(resultText)) {
                    val jsonObject = JSON.parseObject(resultText)
                    if (jsonObject != null) {
                        if ("0" == jsonObject.getString("code")) {
                            return false
                        }
                    }
                }

                return true
            }

            override fun onSuccess(result: Boolean?) {
                if (result == true) {
                    try {
                        // The report title joins the user name, the request method, the custom
                        // model URL and the API path. The response headers, the result and the
                        // exception's stack trace are attached as text, and each becomes the
                        // string "null" when its value is absent.
                        val headers = "" + response?.headers()
                        val userName = LocalUserManager.getUser().userName
                        val method = httpRequest.getRequestMethod()
                        val api = httpRequest.getRequestApi().api
                        var message: Any? = result
                        val map: MutableMap<String, String> = HashMap()
                        if (result == null) {
                            message = e?.message
                        }
                        map["result"] = "" + message
                        map["fail"] = "" + (e?.stackTraceToString())
                        CrashReport.postException(
                            8,
                            userName + ";" + method + ":" + HttpApiConfig.getInstance()
                                .getCustomModelUrl() + api,
                            "" + message,
                            "" + headers,
                            map
                        )
                        CrashReport.postCatchedException(e)
                    } catch (ignored: Exception) {
                    }
                }
            }
        })
    }
}
