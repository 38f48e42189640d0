/*
 * Keeps an in-memory login flag, set by loginSuccess and cleared by loginExit. It is false at
 * process start.
 */
package com.zallavia.local.util

object LoginUtil {
    fun isLogin() = loginState

    private var loginState = false

    fun loginSuccess(){
        loginState = true
    }

    fun loginExit(){
        loginState = false
    }
}
