/*
 * Drives the self-inspection screen by posting ServiceEventBean commands on the default EventBus
 * and turning LocalEventBean replies into LiveData. mAction carries requests to show or dismiss
 * the waiting dialog, and status carries the current inspection state for observers. A start shows
 * the dialog and sets status to 1 at once. A later "self_inspection_start" reply toasts and
 * dismisses the dialog, and each "self_inspection_status" reply dismisses it and overwrites
 * status. initTimeStatusInfo keeps status fresh by posting a status request every 3 seconds until
 * cancleTimeStatusInfo or onDestroy cancels the task.
 */
package com.zallavia.local.ui.selfinspection.module

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.util.ModelUtil
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class SelfInspectionVm : BaseVM() {

    /**
     * Handle of the running periodic task, kept so it can be cancelled; it is not cleared after
     * cancelling.
     */
    var singleTask: ThreadUtils.SimpleTask<Boolean>? = null

    val mAction = BaseLiveData<SelectModeAction>()
    val status = BaseLiveData<Int>()

    private fun dismissDialog() {
        mAction.setValue(SelectModeAction("dismissWaitingDialog"))
    }

    private fun showDialog(message: String) {
        mAction.setValue(SelectModeAction("showWaitingDialog", message))
    }

    fun initData(){
        // 通知服务停止队列
        EventBus.getDefault().post(
            ServiceEventBean(
                ModelUtil.getModel(), arrayOf(
                    ServiceEventBean("stop_queue"),
                )
            )
        )
    }

    private fun requestStatusInfo() = EventBus.getDefault().post(
        ServiceEventBean(
            ModelUtil.getModel(), arrayOf(
                ServiceEventBean("self_inspection_status"),
            )
        )
    )

    fun startSelfInspection() {
        showDialog(StringUtils.getString(R.string.自检_正在开启自检))
        EventBus.getDefault().post(
            ServiceEventBean(
                ModelUtil.getModel(), arrayOf(
                    ServiceEventBean("self_inspection_start")
                )
            )
        )
        // Set before any reply arrives; a later status reply replaces it.
        status.value = 1;
    }

    fun dealLocalInfo(event: LocalEventBean) {
        // A null keyEvent array is skipped, and unknown types are ignored.
        event.keyEvent?.forEach {
            when (it.type) {
                "self_inspection_start" -> {
                    ToastUtils.showShort(R.string.自检_开启自检成功)
                    dismissDialog()
                }

                "self_inspection_status" -> {
                    // Data that is not an Int, including null, is reported as status 0.
                    refreshState(it.data as? Int ?: 0)
                }

                else -> {}
            }
        }
    }

    // 每3秒请求一次自检状态
    fun initTimeStatusInfo() {
        // Cancels any earlier task first, so repeated calls do not leave two timers posting
        // requests.
        cancleTimeStatusInfo()
        val task = object : ThreadUtils.SimpleTask<Boolean>() {
            // No background work is done; returning a value only lets onSuccess run on each tick.
            override fun doInBackground() = true
            override fun onSuccess(result: Boolean?) {
                requestStatusInfo()
            }
        }
        singleTask = task
        ThreadUtils.executeByCachedAtFixRate(task, 3, TimeUnit.SECONDS)
    }

    fun cancleTimeStatusInfo() {
        // A cancel failure is only logged, so the caller carries on.
        try {
            singleTask?.let { ThreadUtils.cancel(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun refreshState(status: Int) {
        dismissDialog()
        this.status.value = status;
    }

    fun stopSelfInspection() {
        EventBus.getDefault().post(
            ServiceEventBean(
                ModelUtil.getModel(), arrayOf(
                    ServiceEventBean("self_inspection_stop")
                )
            )
        )
    }

    fun onDestroy() {
        singleTask?.let { ThreadUtils.cancel(it) }
    }

}
