/*
 * One builder carries the status code, headers and cache flag into either branch, and exactly one
 * of succeed or failed is set per response.
 */
package com.zallavia.base.http.converter

import com.alibaba.fastjson.JSON
import com.yanzhenjie.kalle.Response
import com.yanzhenjie.kalle.simple.Converter
import com.yanzhenjie.kalle.simple.SimpleResponse
import java.lang.reflect.Type

/**
 * Kalle's converter for the app: a 2xx answer succeeds with the body, as text when the succeed
 * type is String and otherwise parsed from JSON into that type; any other answer fails with the
 * body text, or "HTTP <code>" when the body is empty.
 */
class JsonConverter : Converter {

    @Suppress("UNCHECKED_CAST")
    override fun <S, F> convert(succeed: Type, failed: Type, response: Response, fromCache: Boolean): SimpleResponse<S, F> {
        val body = response.body()
        val builder = SimpleResponse.newBuilder<S, F>()
            .code(response.code())
            .headers(response.headers())
            .fromCache(fromCache)
        if (response.code() in 200..299) {
            // A String target skips fastjson, so a 200 with body ok yields the text ok unparsed.
            builder.succeed((if (succeed == String::class.java) body else JSON.parseObject<S>(body, succeed)) as S)
        } else {
            // The failure value is text whatever F is, e.g. a 404 with an empty body gives HTTP
            // 404.
            builder.failed((if (body.isNullOrEmpty()) "HTTP ${response.code()}" else body) as F)
        }
        return builder.build()
    }
}
