/*
 * Selectable device entry: its dev_id is stored and its dev_name is displayed.
 */
package com.zallavia.local.ui.powercontrol.bean

class ControlInfoType {

    var dev_id: String? = null

    var dev_name: String? = null

}
