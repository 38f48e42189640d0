/*
 * Models the common server reply of code, message and data. Code 200 means success and 1001 means
 * the token has expired. The fields are private and have no setters.
 */
package com.hjq.demo.http.model

/**
 *    desc   : 服务器返回数据基类
 */
open class HttpData<T>  {

    /** 返回码 */
    private var code = 0

    /** 提示语 */
    private var msg: String? = null

    /** 数据 */
    private var data: T? = null

    /** 是否请求成功 */
    val isRequestSucceed: Boolean
        get() = code == 200

    /** Token 是否失效 */
    val isTokenFailure: Boolean
        get() = code == 1001

    /**
     * 获取错误码
     */
    fun getCode(): Int {
        return code
    }
    /**
     * 获取提示语
     */
    fun getMessage(): String? {
        return msg
    }
    /**
     * 获取数据
     */
    fun getData(): T? {
        return data
    }
}
