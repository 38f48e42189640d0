package com.zallavia.local.ui.login.action

import com.hjq.demo.app.vm.base.BaseActionModel

/**
 * 本地登录页面与 ViewModel 的通信：action 区分事件，msg 为附带内容
 */
class LocalLoginAction(val action: String, val msg: Any? = null) : BaseActionModel()
