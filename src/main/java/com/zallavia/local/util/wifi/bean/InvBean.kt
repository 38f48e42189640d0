/*
 * Plain holder for one inverter's upgrade state; sn starts null and the numbers start at 0 until
 * they are filled.
 */
package com.zallavia.local.util.wifi.bean

/**
 * One inverter in the collector's upgrade.cgi reply ("inv" list).
 */
class InvBean {
    var sn: String? = null

    /** 1, 2: upgrading; 3: done; 4: failed (see resCode) */
    var status = 0

    /** download progress in tenths of a percent */
    var dnprogress = 0

    var upprogress = 0

    var resCode = 0
}
