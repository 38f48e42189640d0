package com.zallavia.local.ui.locallog.listener

import com.zallavia.local.ui.locallog.bean.LocalLogBean

/**
 * Receives the query result on the callback thread of ThreadUtils.SimpleTask, and only when the
 * result is not null.
 */
interface LogListener {
    fun getLocalLogs(log: List<LocalLogBean>)
}
