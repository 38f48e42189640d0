/*
 * Holds a single nullable port, created through a no-argument @JSONCreator constructor.
 */
package com.zallavia.local.ui.systemmodekc541.bean

import com.alibaba.fastjson.annotation.JSONCreator

class MasterParam @JSONCreator constructor() {
    var port: Int? = null
}
