/*
 * Event model for self-use data, made of an action tag plus an optional payload that defaults to
 * an empty string.
 */
package com.zallavia.main.ui.device.workmode.selfuse

import com.hjq.demo.app.vm.base.BaseActionModel

/**
 *desc   :自用耗电操作
 */
class SelfUseAction(
    val action :String,
    val msg:Any=""
) : BaseActionModel(){

    companion object{
        /**
         * 请求自用耗电数据
         */
        const val ACTION_SELF_USE_DATA ="action_self_use_pie_data"
    }
}
