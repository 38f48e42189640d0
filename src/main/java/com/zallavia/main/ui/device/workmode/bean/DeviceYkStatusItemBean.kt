/*
 * code defaults to 0 and name to empty text; key is null for options without one.
 */
package com.zallavia.main.ui.device.workmode.bean

/**
 * One option of an enumerated remote-setting point: the code written, its name, and for work
 * modes the key naming the mode (see the KEY_ constants of WorkModeActivity).
 */
class DeviceYkStatusItemBean {
    var code: Int = 0
    var name: String = ""
    var key: String? = null
}
