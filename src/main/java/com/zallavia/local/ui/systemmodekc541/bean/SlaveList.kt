/*
 * One list entry of five nullable fields; fastjson creates it through the no-argument @JSONCreator
 * constructor before assigning fields.
 */
package com.zallavia.local.ui.systemmodekc541.bean

import com.alibaba.fastjson.annotation.JSONCreator

class SlaveList @JSONCreator constructor() {
    var id: Int? = null
    var slaveSN: String? = null
    var slaveIP: String? = null
    var linkStatus: Int? = null
    var slaveID: Int? = null
}
