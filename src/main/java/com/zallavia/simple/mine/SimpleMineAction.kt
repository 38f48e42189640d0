/*
 * Holds an action name and optional payload, empty string by default.
 */
package com.zallavia.simple.mine

import com.hjq.demo.app.vm.base.BaseActionModel

// 简易模式  UI的action  数据交互vm与vm UI交互
class SimpleMineAction(val action: String, val msg: Any = "") : BaseActionModel() {

    companion object {
    }
}
