/*
 * Paging request fields: index starts at 1 and pageSize at 0 until set.
 */
package com.zallavia.local.ui.faultrecord.bean

/**
 * 故障录波列表的一页：从第 index 条起取 pageSize 条
 */
class FaultRecordListBean {
    var index: Int = 1
    var pageSize: Int = 0
}
