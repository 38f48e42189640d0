/*
 * Screen that lists locally saved command logs and lets the user filter or delete them. initView
 * attaches a LogAdapter to the RecyclerView, then loads logs through SaveLogUtil, whose
 * LogListener callback replaces the adapter's list. The filter dialog from the title bar's right
 * button writes the shared type/content state and reloads. Its delete action opens a confirmation
 * that wipes both the stored log and the displayed list.
 */
package com.zallavia.local.ui.locallog

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.local.ui.locallog.adapter.LogAdapter
import com.zallavia.local.ui.locallog.bean.LocalLogBean
import com.zallavia.local.ui.locallog.dialog.LocalLogFilterDialog
import com.zallavia.local.ui.locallog.listener.LogListener
import com.zallavia.local.ui.locallog.util.SaveLogUtil
import com.zallavia.main.ui.login.LoginVm

/**
 *    desc   : 说明：本地指令记录
 */
class LocalLogActivity : AppVmActivity<LoginVm>() {

    val rvLog: RecyclerView? by lazy { findViewById(R.id.rvLog) }
    var adapter: LogAdapter? = null

    /**
     * Together with content, this is the current filter; -1 and an empty string mean no filter,
     * and both are passed back into the dialog as its starting values.
     */
    private var type = -1
    private var content = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_local_log
    }

    override fun initView() {
        adapter = LogAdapter(mContext)
        rvLog?.let {
            it.adapter = adapter
        }
        // Runs after the adapter is created and attached, so the load callback has a list to fill.
        refreshData()
    }

    override fun initData() {
    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        showFilterDialog()
    }

    private fun showFilterDialog() {
        LocalLogFilterDialog.Builder(mContext, lifecycleOwner)
            .setData(type, content)
            .setListener(object : LocalLogFilterDialog.OnListener {
                override fun onSelected(dialog: BaseDialog, type1: Int, content1: String) {
                    type = type1
                    content = content1
                    refreshData()
                }

                override fun onDelete(dialog: BaseDialog) {
                    dialog?.dismiss()
                    // The confirmation appears 300 ms after the filter dialog is dismissed rather
                    // than on top of it.
                    postDelayed({
                        showDeleteDialog()
                    }, 300)
                }

            }).show()
    }

    private fun refreshData() {
        // Any type of 0 or less with empty content counts as unfiltered. For example, type 2 with
        // empty content still takes the filtered branch.
        if (type <= 0 && TextUtils.isEmpty(content)) {
            SaveLogUtil.getLocalLogs(object : LogListener {
                override fun getLocalLogs(log: List<LocalLogBean>) {
                    adapter?.let {
                        it.setData(log.toMutableList())
                    }
                }
            })
        } else {
            SaveLogUtil.getLocalLogs(type, content, object : LogListener {
                override fun getLocalLogs(log: List<LocalLogBean>) {
                    adapter?.let {
                        it.setData(log.toMutableList())
                    }
                }

            })
        }

    }


    /**
     * 删除日志提示
     */
    private fun showDeleteDialog() {
        MessageDialog.Builder(mContext)
            .setTitle(getString(R.string.公共_温馨提示))
            .setMessage(getString(R.string.公共_删除))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onCancel(dialog: BaseDialog?) {
                }

                override fun onConfirm(dialog: BaseDialog?) {
                    // Clears the stored log first, then empties the adapter, so the list matches
                    // storage without a reload.
                    SaveLogUtil.clearLocalLog()
                    adapter?.clearData()
                }

            }).show()
    }
}
