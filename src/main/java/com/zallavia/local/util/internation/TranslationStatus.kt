package com.zallavia.local.util.internation

/**
 * Integer codes for a translation update: 1 for success, 0 when no update is needed, -1 for a
 * database exception.
 */
object TranslationStatus {
    // 更新成功
    val UPDATE_SUCCESS = 1
    // 无需更新
    val UPDATE_NO_NEED = 0
    // 更新失败
    val UPDATE_FAIL_DB_EXCEPTION = -1

}
