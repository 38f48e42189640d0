/*
 * toString joins the fields as year/month:data, printing null for any unset field.
 */
package com.zallavia.local.ui.selfdischargecurve.bean

/**
 * 某年某月的自放电数据
 */
class BattterTimeData {
    var data: String? = null
    var year: Int? = null
    var month: Int? = null

    override fun toString(): String {
        return "$year/$month:$data"
    }
}
