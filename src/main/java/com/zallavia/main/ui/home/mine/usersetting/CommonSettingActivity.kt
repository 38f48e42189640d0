/*
 * Shows and edits the external read/write permission level on the general settings screen.
 * initData asks UserSettingVm for the current level and starts observing its action stream, where
 * a "permission_setting" event sets the label text. Tapping the permission row opens a bottom
 * MenuDialog. A choice is mapped to a numeric level code, checked against the sample-user guard,
 * shown in the label and sent through setPermissionStatue. The label is the state that the dialog
 * path and the observer path share.
 */
package com.zallavia.main.ui.home.mine.usersetting

import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MenuDialog
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.util.ClickUtil

class CommonSettingActivity : AppVmActivity<UserSettingVm>() {
    val tvPermissionSelect: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.tv_permission_setting) }
    val clPermission by lazy { findViewById<ConstraintLayout>(R.id.cl_permission) }
    val clTheme by lazy { findViewById<ConstraintLayout>(R.id.cl_theme) }
    override fun getLayoutId(): Int {
        return R.layout.activity_common_setting
    }

    override fun initView() {
        initListener()

    }

    private fun initListener() {
        ClickUtil.applySingleDebouncing(clPermission) {
            // The dialog is as wide as the screen minus 48dp in total.
            MenuDialog.Builder(this)
                .setWidth(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(48.0f))
                .setList(
                    R.string.通用设置_外部读写权限_允许查看及设置,
                    R.string.通用设置_外部读写权限_只允许查看,
                    R.string.通用设置_外部读写权限_禁止查看
                )
                .setListener(object : MenuDialog.OnListener<String> {
                    override fun onCancel(dialog: BaseDialog) {
                        super.onCancel(dialog)
                    }

                    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                        // The menu order is the reverse of the level codes: position 0 gives 2, 1
                        // gives 1, and 2 gives 0. Any other position keeps 0.
                        var select = 0
                        if (position == 0) {
                            select = 2
                        }
                        if (position == 1) {
                            select = 1
                        }
                        if (position == 2) {
                            select = 0
                        }
                        // The sample-user check runs before the label changes, so such users only
                        // get a toast and nothing is sent.
                        if (LocalUserManager.isSimpleUser()) {
                            ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                            return
                        }
                        tvPermissionSelect?.text = data
                        mCurrentVM.setPermissionStatue(
                            this@CommonSettingActivity,
                            this@CommonSettingActivity,
                            select
                        )
                        ToastUtils.showShort(getString(R.string.公共_修改成功))
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(AnimAction.ANIM_BOTTOM)
                .show()
        }
    }

    override fun initData() {
        // The request is issued before initObserver registers the observer. The reply reaches the
        // label through the "permission_setting" event handled there.
        mCurrentVM.getPermissionStatue(this, this)
        initObserver()
    }

    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver { action ->
            //类型 0=禁止查看 1=只允许查看 2=允许查看及设置
            when (action.action) {
                "permission_setting" -> {
                    // Codes follow the note above; values other than 0, 1 or 2 leave the label as
                    // it is.
                    when (action.msg as Int) {
                        0 -> tvPermissionSelect?.text =
                            getString(R.string.通用设置_外部读写权限_禁止查看)

                        1 -> tvPermissionSelect?.text =
                            getString(R.string.通用设置_外部读写权限_只允许查看)

                        2 -> tvPermissionSelect?.text =
                            getString(R.string.通用设置_外部读写权限_允许查看及设置)
                    }

                }
            }
        })

    }
}
