/*
 * Holder of three nullable fields with a no-argument @JSONCreator constructor for fastjson.
 */
package com.zallavia.local.ui.systemmodekc541.bean

import com.alibaba.fastjson.annotation.JSONCreator

class MasterInfo @JSONCreator constructor() {
    var SN: String? = null
    var IP: String? = null
    var linkStatus: Int? = null
}
