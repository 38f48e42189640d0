/*
 * A mutable pair of nullable strings with no checks or defaults.
 */
package com.zallavia.main.ui.station.bean

/**
 * A curve or bar type the charts can show: its code (sent back as "types"/"type") and name.
 */
class CurveTypeBean {
    var type: String? = null
    var name: String? = null
}
