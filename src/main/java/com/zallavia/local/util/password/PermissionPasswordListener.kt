package com.zallavia.local.util.password

/**
 * onInfo carries progress log text; onFail carries a user-facing message.
 */
interface PermissionPasswordListener {
    fun onSuccess()
    fun onFail(reason: String)
    fun onInfo(reason: String)
}
