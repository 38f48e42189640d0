/*
 * Holds the cabinet count, SOC and active power as strings, plus status flags.
 */
package com.zallavia.main.ui.storesystem

class StoreSystemCabinetInfoBean {
    var cabinet_num:Int? = 0
    var sys_soc:String? = ""//当前SOC
    var sys_active_power:String? = ""//当前功率
    var sys_run_status = 0//系统运行状态
    var main_control_cabinet_is_exist = 0 //是否存在总控柜
}
