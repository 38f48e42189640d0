/*
 * Receives the history record count and one page of records, possibly null.
 */
package com.zallavia.local.ui.localhistory.util.history

import com.zallavia.local.ui.localhistory.util.history.bean.RecordInfoBean

interface HistoryListener {
    fun recordCount(count: Int)

    fun recordData(records: RecordInfoBean?)
}
