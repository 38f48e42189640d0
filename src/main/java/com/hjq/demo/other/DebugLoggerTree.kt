/*
 * Replaces Timber's class-name tag with the caller's file and line, for example
 * "(MainActivity.kt:42)".
 */
package com.hjq.demo.other

import timber.log.Timber

/**
 *    desc   : 自定义日志打印规则：标签带上代码所在的文件和行号，方便点击跳转
 */
class DebugLoggerTree : Timber.DebugTree() {

    override fun createStackElementTag(element: StackTraceElement): String {
        return "(" + element.fileName + ":" + element.lineNumber + ")"
    }
}
