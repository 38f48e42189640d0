/*
 * Carries one event from SimpleHomeVm to its observer. The action is one of the constants below or
 * the literal "showToast", and msg is a payload that defaults to an empty string.
 */
package com.zallavia.simple.home

import com.hjq.demo.app.vm.base.BaseActionModel

/**
 * 公用的view action model
 */
class SimpleHomeAction(val action:String, val msg:Any = "") : BaseActionModel() {

    companion object{
        const val ACTION_SIMPLE_HOME_DATA = "ACTION_SIMPLE_HOME_DATA"
        // 获取数据失败
        const val ACTION_SIMPLE_HOME_DATA_FAIL = "ACTION_SIMPLE_HOME_DATA_FAIL"

        // 检查更新成功
        const val ACTION_CHECK_UPDATE_SUCCESS = "action_check_update_success"
        // 检查更新的提示
        const val ACTION_CHECK_UPDATE_NO_NEW_VERSION = "action_check_update_no_new_version"
    }

}
