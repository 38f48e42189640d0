/*
 * Activity bound to SimpleMineVm that only supplies its password layout; its view and data setup
 * hooks are empty.
 */
package com.zallavia.simple.mine

import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity

/**
 *    desc   : 重置密码
 */
class SimpleModifyPasswordActivity : AppVmActivity<SimpleMineVm>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_simple_modify_password
    }

    override fun initView() {
    }

    override fun initData() {
    }
}
