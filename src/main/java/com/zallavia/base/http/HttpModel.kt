/*
 * Lists the HTTP request modes Get and Post with integer codes 1 and 2.
 */
package com.zallavia.base.http

/**
 * http模式
 */
enum class HttpModel(type: Int) {
    Get(1),
    Post(2),
}
