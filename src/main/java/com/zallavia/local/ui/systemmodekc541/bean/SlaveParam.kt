/*
 * Three nullable fields with a no-argument @JSONCreator constructor for fastjson to instantiate.
 */
package com.zallavia.local.ui.systemmodekc541.bean

import com.alibaba.fastjson.annotation.JSONCreator

class SlaveParam @JSONCreator constructor() {
    var masterIP: String? = null
    var masterPort: Int? = null
    var slaveID: Int? = null
}
