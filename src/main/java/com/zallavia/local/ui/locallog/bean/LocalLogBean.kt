/*
 * Room stores each entry in local_log_info_table; leaving id at 0 lets Room assign the next key on
 * insert.
 */
package com.zallavia.local.ui.locallog.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 本地通讯日志：time 毫秒时间，type 见 LocalType，mode 为 wifi/蓝牙模式，data 为指令内容
 */
@Entity(tableName = "local_log_info_table")
class LocalLogBean {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var time: Long = 0
    var type: Int = 0
    var mode: String? = null
    var data: String? = null
}
