/*
 * Nests the other bean types under one object; each field stays null unless it is set.
 */
package com.zallavia.local.ui.systemmodekc541.bean

import com.alibaba.fastjson.annotation.JSONCreator

class SystemModeInfo  @JSONCreator constructor(){
    var sysMode: Int? = null
    var slaveParam: SlaveParam? = null
    var masterParam: MasterParam? = null
    var slaveList: List<SlaveList>? = null
    var masterInfo: MasterInfo? = null
}
