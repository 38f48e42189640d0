/*
 * Wraps the Kalle HTTP client in one object of helpers for GET, form and JSON POST, file download
 * and file upload. The get and post overloads fill omitted arguments with null and all reach
 * dealReqest, which can hand an upgrade request to BluetoothUtil and otherwise builds the request
 * in dealGetRequest or dealPostRequest. Those apply path, timeouts in seconds, headers, a device
 * Cookie and typed parameters, then forward Kalle's callback events to the app's SimpleCallback.
 * dealResult turns a successful body into the callback's generic type with fastjson. The object
 * keeps no mutable state between calls.
 */
package com.zallavia.base.http

import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R
import com.zallavia.base.http.callback.DownloadCallback
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.base.http.callback.SimpleContainHeadCallback
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UploadFileBinary
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.bluetooth.BluetoothUtil
import com.zallavia.local.util.device.DeviceUtil
import com.yanzhenjie.kalle.Binary
import com.yanzhenjie.kalle.FormBody
import com.yanzhenjie.kalle.JsonBody
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.download.Callback
import com.yanzhenjie.kalle.download.Download
import com.yanzhenjie.kalle.simple.SimpleBodyRequest
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.yanzhenjie.kalle.simple.SimpleUrlRequest
import java.io.File
import java.lang.reflect.ParameterizedType
import java.util.concurrent.TimeUnit

object HttpUtil {
    /**
     * Log tag used by every Log.e call in this object.
     */
    const val TAG = "HttpUtil"

    /**
     * Declared as an operator, so Kotlin also accepts HttpUtil[url, callback] as a GET with no
     * path, query map, headers or timeouts.
     */
    operator fun <T> get(
        url: String,
        callback: SimpleCallback<T>?
    ) {
        get(url, null, callback)
    }

    fun <T> get(
        url: String,
        path: String?,
        callback: SimpleCallback<T>?
    ) {
        get(url, path, null, null, callback)
    }

    /**
     * A null connectTimeout or readTimeout skips that setting on the Kalle request. Non-null
     * values are seconds, so 10 means a ten-second limit.
     */
    fun <T> get(
        url: String,
        path: String?,
        connectTimeout: Int?,
        readTimeout: Int?,
        callback: SimpleCallback<T>?
    ) {
        dealReqest(HttpModel.Get, url, path, null, null, null, connectTimeout, readTimeout, callback)
    }

    /**
     * Query values go through dealParams, so only the numeric, String, Char and Boolean entries of
     * hashMap are sent.
     */
    fun <T> get(
        url: String,
        path: String?,
        hashMap: HashMap<String, Any?>?,
        connectTimeout: Int?,
        readTimeout: Int?,
        callback: SimpleCallback<T>?
    ) {
        dealReqest(
            HttpModel.Get,
            url,
            path,
            null,
            hashMap,
            null,
            connectTimeout,
            readTimeout, callback
        )
    }

    fun <T> get(
        url: String,
        path: String?,
        hashMap: HashMap<String, Any?>?,
        headParams: HashMap<String, String>?,
        connectTimeout: Int?,
        readTimeout: Int?,
        callback: SimpleCallback<T>?
    ) {
        dealReqest(
            HttpModel.Get, url, path, null, hashMap, headParams,
            connectTimeout, readTimeout, callback
        )
    }


    /**
     * Each shorter post overload passes null for what it omits and steps to a longer one. For
     * example, post(url, map, cb) runs post(url, null, map, cb), then the six-argument timeout
     * form, then dealReqest with no path, JSON, headers or timeouts.
     */
    fun <T> post(
        url: String,
        callback: SimpleCallback<T>
    ) {
        post(url, null, null, callback)
    }

    fun <T> post(
        url: String,
        path: String?,
        callback: SimpleCallback<T>
    ) {
        post(url, path, null, callback)
    }

    fun <T> post(
        url: String,
        hashMap: HashMap<String, Any?>?,
        callback: SimpleCallback<T>
    ) {
        post(url, null, hashMap, callback)
    }

    fun <T> post(
        url: String,
        path: String?,
        hashMap: HashMap<String, Any?>?,
        callback: SimpleCallback<T>
    ) {
        post(url, path, hashMap, null, null, callback)
    }

    fun <T> post(
        url: String,
        path: String?,
        hashMap: HashMap<String, Any?>?,
        headParams: HashMap<String, String>?,
        callback: SimpleCallback<T>
    ) {
        post(url, path, hashMap, headParams, null, null, callback)
    }

    /**
     * When the model is "bluetooth_model", the JSON goes to BluetoothUtil and path and timeouts
     * are unused. Otherwise it becomes the POST body through dealReqest, with no form map or
     * headers.
     */
    fun <T> postJson(
        url: String,
        path: String?,
        json: String?,
        connectTimeOutSecond: Int?,
        readTimeOutSecond: Int?,
        callback: SimpleCallback<T>?
    ) {
        if (ModelUtil.getModel() == "bluetooth_model") {
            BluetoothUtil.addRequestData(url, json, callback)
        } else {
            dealReqest(
                HttpModel.Post, url, path, json, null, null,
                connectTimeOutSecond, readTimeOutSecond, callback
            )
        }
    }

    fun <T> post(
        url: String,
        path: String?,
        hashMap: HashMap<String, Any?>?,
        connectTimeout: Int?,
        readTimeout: Int?,
        callback: SimpleCallback<T>?
    ) {
        dealReqest(
            HttpModel.Post,
            url,
            path,
            null,
            hashMap,
            null,
            connectTimeout,
            readTimeout,
            callback
        )
    }

    fun <T> post(
        url: String,
        path: String?,
        hashMap: HashMap<String, Any?>?,
        headParams: HashMap<String, String>?,
        connectTimeout: Int?,
        readTimeout: Int?,
        callback: SimpleCallback<T>?
    ) {
        dealReqest(
            HttpModel.Post, url, path, null, hashMap, headParams,
            connectTimeout, readTimeout, callback
        )
    }

    /**
     * Every get and post overload ends here, and so does postJson unless it has already handed off
     * to BluetoothUtil. The try turns exceptions thrown while building a GET into onFail, since
     * dealGetRequest has no catch of its own.
     */
    private fun <T> dealReqest(
        model: HttpModel,
        url: String,
        path: String?,
        json: String?,
        hashMap: HashMap<String, Any?>?,
        headParams: HashMap<String, String>?,
        connectTimeout: Int?,
        readTimeout: Int?,
        callback: SimpleCallback<T>?
    ) {
        try {
            // In Bluetooth model the upgrade URL goes to BluetoothUtil whatever the method, and
            // only json is carried. For GET and form POST callers json is null, and hashMap,
            // headers and timeouts are dropped.
            if (url == API.getUpgrade() && ModelUtil.isBluetoothModel()) {
                BluetoothUtil.addRequestData(url, json, callback)
            } else {
                // Any HttpModel value other than Get and Post sends nothing and calls no callback
                // method.
                when (model) {
                    HttpModel.Get -> {
                        dealGetRequest(
                            url,
                            path,
                            hashMap,
                            headParams,
                            connectTimeout,
                            readTimeout,
                            callback
                        )
                    }

                    HttpModel.Post -> {
                        dealPostRequest(
                            url,
                            path,
                            json,
                            hashMap,
                            headParams,
                            connectTimeout,
                            readTimeout,
                            callback
                        )
                    }

                    else -> {}
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "onResponse: ", e)
            callback?.onFail("request fail $url", e)
        }
    }

    private fun <T> dealPostRequest(
        url: String, path: String?, json: String?, hashMap: HashMap<String, Any?>?,
        headParams: HashMap<String, String>?,
        connectTimeout: Int?, readTimeout: Int?, callback: SimpleCallback<T>?
    ) {
        try {
            var request = Kalle.post(url.trim())
            path?.run {
                request.path(this)
            }
            connectTimeout?.run {
                request.connectTimeout(this, TimeUnit.SECONDS)
            }
            readTimeout?.run {
                request.readTimeout(this, TimeUnit.SECONDS)
            }
            // A non-null json becomes a JsonBody, and hashMap entries are still added by
            // dealParams below.
            json?.run {
                request.body(
                    JsonBody(
                        this
                    )
                )
            }
            headParams?.run {
                for (hashMapentry in this.entries) {
                    request.setHeader(hashMapentry.key, hashMapentry.value)
                }
            }
            // On the device type checked here, the stored Cookie is set after the caller's
            // headers. A null or empty cookie adds no header, since TextUtils.isEmpty is true for
            // both.
            if (DeviceUtil.isKC541DevicePure()) {
                val kc541Cookie = DeviceUtil.getKC541Cookie()
                if (!TextUtils.isEmpty(kc541Cookie)) {
                    request.setHeader("Cookie", kc541Cookie)
                }
            }
            dealParams(request, hashMap)
            // Kalle's events are forwarded one to one, with onEnd mapped to the callback's
            // onfinish.
            request.perform(object : com.yanzhenjie.kalle.simple.SimpleCallback<String>() {
                override fun onStart() {
                    callback?.onStart()
                }

                override fun onResponse(response: SimpleResponse<String, String>?) {
                    try {
                        // With a null response nothing is reported here apart from the later
                        // onfinish, unlike the GET path, which sends onFail(null, null).
                        if (callback != null && response != null) {
                            dealResult(callback, response)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "onResponse: ", e)
                        callback?.onFail(null, e)
                    }
                }

                override fun onException(e: Exception?) {
                    callback?.onFail(null, e)
                }

                // A cancel reaches the callback as onFail with both arguments null, the same shape
                // as a failure with no message or exception.
                override fun onCancel() {
                    callback?.onFail(null, null)
                }

                override fun onEnd() {
                    callback?.onfinish()
                }
            })
        } catch (e: Exception) {
            // Exceptions caught here never reach the outer catch in dealReqest, so the callback
            // is told from here.
            Log.e(TAG, "onResponse: ", e)
            callback?.onFail("request fail $url", e)
        }
    }

    /**
     * There is no try here, so a build error goes up to dealReqest's catch, which reports it as
     * "request fail" plus the URL.
     */
    private fun <T> dealGetRequest(
        url: String, path: String?, hashMap: HashMap<String, Any?>?,
        headParams: HashMap<String, String>?,
        connectTimeout: Int?, readTimeout: Int?, callback: SimpleCallback<T>?
    ) {
        var request = Kalle.get(url.trim())
        path?.run {
            request.path(this)
        }
        connectTimeout?.run {
            request.connectTimeout(this, TimeUnit.SECONDS)
        }
        readTimeout?.run {
            request.readTimeout(this, TimeUnit.SECONDS)
        }
        headParams?.run {
            for (hashMapentry in this.entries) {
                request.setHeader(hashMapentry.key, hashMapentry.value)
            }
        }
        if (DeviceUtil.isKC541DevicePure()) {
            val kc541Cookie = DeviceUtil.getKC541Cookie()
            if (!TextUtils.isEmpty(kc541Cookie)) {
                request.setHeader("Cookie", kc541Cookie)
            }
        }
        dealParams(request, hashMap)
        request.perform(object : com.yanzhenjie.kalle.simple.SimpleCallback<String>() {
            override fun onStart() {
                callback?.onStart()
            }

            override fun onResponse(response: SimpleResponse<String, String>?) {
                if (callback != null && response != null) {
                    dealResult(callback, response)
                } else {
                    callback?.onFail(null, null)
                }
            }

            override fun onException(e: java.lang.Exception?) {
                callback?.onFail(null, e)
            }

            override fun onCancel() {
                callback?.onFail(null, null)
            }

            override fun onEnd() {
                callback?.onfinish()
            }
        })
    }

    /**
     * Kalle's param overloads are chosen at compile time, so each branch smart-casts the value to
     * one supported type to reach the matching overload. Null values and any other type are
     * skipped without notice. For example, a map of "id" to 5 and "ids" to listOf(1, 2) sends only
     * id=5.
     */
    private fun dealParams(request: SimpleUrlRequest.Api, hashMap: HashMap<String, Any?>?) {
        hashMap?.run {
            for (key in this.keys) {
                var value = this[key]
                if (value is Float) {
                    request.param(key, value)
                } else if (value is Int) {
                    request.param(key, value)
                } else if (value is Double) {
                    request.param(key, value)
                } else if (value is Long) {
                    request.param(key, value)
                } else if (value is Short) {
                    request.param(key, value)
                } else if (value is String) {
                    request.param(key, value)
                } else if (value is Char) {
                    request.param(key, value)
                } else if (value is Boolean) {
                    request.param(key, value)
                }
            }
        }
    }

    /**
     * Same type filter as the URL-request version, applied to the body requests built by
     * Kalle.post.
     */
    private fun dealParams(request: SimpleBodyRequest.Api, hashMap: HashMap<String, Any?>?) {
        hashMap?.run {
            for (key in this.keys) {
                var value = this[key]
                if (value is Float) {
                    request.param(key, value)
                } else if (value is Int) {
                    request.param(key, value)
                } else if (value is Double) {
                    request.param(key, value)
                } else if (value is Long) {
                    request.param(key, value)
                } else if (value is Short) {
                    request.param(key, value)
                } else if (value is String) {
                    request.param(key, value)
                } else if (value is Char) {
                    request.param(key, value)
                } else if (value is Boolean) {
                    request.param(key, value)
                }
            }
        }
    }

    /**
     * Same type filter again, filling the form body that downFile posts.
     */
    private fun dealParams(request: FormBody.Builder, hashMap: HashMap<String, Any?>?) {
        hashMap?.run {
            for (key in this.keys) {
                var value = this[key]
                if (value is Float) {
                    request.param(key, value)
                } else if (value is Int) {
                    request.param(key, value)
                } else if (value is Double) {
                    request.param(key, value)
                } else if (value is Long) {
                    request.param(key, value)
                } else if (value is Short) {
                    request.param(key, value)
                } else if (value is String) {
                    request.param(key, value)
                } else if (value is Char) {
                    request.param(key, value)
                } else if (value is Boolean) {
                    request.param(key, value)
                }
            }
        }
    }

    /**
     * Both request paths call this with a non-null callback and response. Any exception inside,
     * including one thrown by the callback's onSuccess, becomes onFail with the exception's
     * message.
     */
    internal fun <T> dealResult(
        callback: SimpleCallback<T>,
        response: SimpleResponse<String, String>
    ) {
        try {
            if (response.isSucceed) {
                // The callback's generic type argument decides how the body is parsed
                val type = (callback.javaClass.genericInterfaces.firstOrNull() ?: callback.javaClass.genericSuperclass) as ParameterizedType
                // For a callback written as object : SimpleCallback<UserBean>, the parameterized
                // type found is SimpleCallback<UserBean>, so actualType is UserBean. If the type
                // found is not parameterized, the cast throws and the result ends in onFail.
                val actualType = type.actualTypeArguments[0]
                // A String callback gets the raw body text. Any other type is parsed by fastjson,
                // so a body that is not valid JSON throws and lands in onFail.
                if (actualType == String::class.java) {
                    callback.onSuccess(response.succeed() as T)
                } else {
                    callback.onSuccess(
                        JSON.parseObject(
                            response.succeed(),
                            actualType
                        )
                    )
                }

                // Headers are delivered after onSuccess, and only if parsing and onSuccess did not
                // throw.
                val containHeadCallback: SimpleContainHeadCallback<T>? =
                    if (callback is SimpleContainHeadCallback)
                        callback
                    else null
                containHeadCallback?.let {
                    it.header(response.headers().toMap() as Map<String, List<String?>?>)
                }
            } else {
                // A failed response passes Kalle's failed() message with no exception.
                callback.onFail(response.failed(), null)
            }
        } catch (e: Exception) {
            callback.onFail(e.message, e)
        }

    }

    /**
     * POSTs bodyParams as a form and saves the reply as fileName under downloadPath. Headers come
     * only from headParams; no device Cookie or timeouts are set here. Exception and cancel both
     * report the same string resource as the message.
     */
    fun downFile(
        url: String, bodyParams: HashMap<String, Any?>?, headParams: HashMap<String, String>?,
        downloadPath: String, fileName: String,
        callback: DownloadCallback?
    ) {

        var formbuilder = FormBody.newBuilder()
        dealParams(formbuilder, bodyParams)

        var api = Kalle.Download.post(url).body(formbuilder.build()).directory(downloadPath)
            .fileName(fileName)
        headParams?.run {
            for (hashMapentry in this.entries) {
                api.setHeader(hashMapentry.key, hashMapentry.value)
            }
        }
        api.onProgress(object : Download.ProgressBar {
            override fun onProgress(progress: Int, byteCount: Long, speed: Long) {
                // Progress goes to the callback as text, so 42 becomes "42". byteCount and speed
                // are not forwarded.
                callback?.onProgress(progress.toString())
            }
        })

        api.perform(object : Callback {
            override fun onStart() {
                callback?.onStart()
            }

            // The path Kalle reports for the saved file is passed to onSuccess.
            override fun onFinish(path: String?) {
                callback?.onSuccess(path)
            }

            override fun onException(e: Exception?) {
                callback?.onFail(StringUtils.getString(R.string.网络提示_请稍后重试), e)
            }

            override fun onCancel() {
                callback?.onFail(StringUtils.getString(R.string.网络提示_请稍后重试), null)
            }

            override fun onEnd() {
                callback?.onfinish()
            }
        })
    }


    /**
     * Sends the file as a form part named "file", with the file name also given as a "file"
     * parameter. Timeouts are 15 seconds unless other values are passed. Progress is forwarded as
     * text, the same way downFile does it.
     */
    fun uploadFile(
        url: String,
        filePath: String,
        connectTimeout: Int = 15,
        readTimeout: Int = 15,
        callback: DownloadCallback?
    ) {
        var file = File(filePath)
        val fileBinary: Binary = UploadFileBinary(file)
        val body: FormBody =
            FormBody.newBuilder().binary("file", fileBinary).build()
        body.onProgress { requestBody, progress ->

            callback?.onProgress(progress.toString())
        }
        Kalle.post(url)
            .param("file", file.name)
            .body(body)
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS).perform(object : com.yanzhenjie.kalle.simple.SimpleCallback<String>() {
                // Each override calls Kalle's own handler first, then the app callback.
                override fun onStart() {
                    super.onStart()
                    callback?.onStart()

                }

                override fun onEnd() {
                    super.onEnd()
                    callback?.onfinish()
                }

                override fun onCancel() {
                    super.onCancel()
                    callback?.onFail(StringUtils.getString(R.string.网络提示_请稍后重试), null)
                }

                // Exceptions are reported with a null message, unlike cancel, which carries the
                // retry string resource.
                override fun onException(e: Exception?) {
                    super.onException(e)
                    callback?.onFail(null, e)
                }

                // A succeeded response is reported as success with the local file path, and the
                // server's success body is never read; any other response goes to onFail.
                override fun onResponse(response: SimpleResponse<String, String>?) {
                    if (response != null && response.isSucceed) {
                        callback?.onSuccess(filePath)
                    } else {
                        // Upload callers take onFail's exception as non-null, so one is passed.
                        callback?.onFail(response?.failed(), Exception(response?.failed()))
                    }
                }
            })
    }

}
