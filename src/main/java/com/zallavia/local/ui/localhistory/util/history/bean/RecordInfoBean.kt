/*
 * Mutable holder for a typed run of records, with a start index, a length and an optional record
 * list.
 */
package com.zallavia.local.ui.localhistory.util.history.bean

class RecordInfoBean {
    var type: Int? = null
    var index: Int? = null
    var length: Int? = null
    var records: MutableList<RecordBean>? = null
    override fun toString(): String {
        // Renders each field with Chinese labels; a null list prints its size as null rather than
        // throwing.
        return "类型：${type};开始：${index}；长度：${length};数据长度：${records?.size}"
    }
}
