/*
 * Integer login result codes: 0 for success, 1 for password reset.
 */
package com.zallavia.local.ui.loginkc541.bean

object LoginCode {
    val LOGIN_SUCCESS = 0
    val LOGIN_RESET_PASSWORD = 1
}
