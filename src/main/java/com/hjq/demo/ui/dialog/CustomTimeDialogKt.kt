@file:JvmName("CustomTimeDialogKt")

package com.hjq.demo.ui.dialog

/**
 *    desc   : 自定义时间选择对话框
 */

/** 时 */
val SELECT_MODE_HOUR = 0 //时
/** 分 */
val SELECT_MODE_MINUTE = 1 //分
/** 秒  */
val SELECT_MODE_SECOND = 2 //秒
