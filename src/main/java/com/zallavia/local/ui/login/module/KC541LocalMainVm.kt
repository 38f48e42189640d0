package com.zallavia.local.ui.login.module

/**
 * KC541 单机首页与多机首页读取同样的协议点位
 */
typealias KC541LocalMainVm = KC541MultiLocalMainVm
