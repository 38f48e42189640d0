/*
 * Both constructors store the HttpData they are given, so httpData is never null. The second
 * constructor also passes a cause to HttpException, which keeps the chained stack trace.
 */
package com.hjq.demo.http.exception

import com.hjq.demo.http.model.HttpData
import com.hjq.http.exception.HttpException

/**
 *    desc   : 返回结果异常（服务器返回了失败的返回码，带上完整的返回结果）
 */
class ResultException : HttpException {

    val httpData: HttpData<*>

    constructor(message: String?, data: HttpData<*>) : super(message) {
        httpData = data
    }

    constructor(message: String?, data: HttpData<*>, cause: Throwable?) : super(message, cause) {
        httpData = data
    }
}
