/*
 * Plain data holder for one record: a code, a time string, a title, content text and an integer
 * value.
 */
package com.zallavia.local.ui.localhistory.util.history.bean

class RecordBean(
    var code: Int,
    var time: String,
    var title: String,
    var content: String,
    var value: Int
)
