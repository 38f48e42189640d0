/*
 * Drives the self-inspection screen by posting command events over EventBus and turning incoming
 * LocalEventBean packets into LiveData updates. initData stops polling, requests inspection info
 * and shows the points ProtocolUtil already holds. Status packets update status. Info packets
 * re-read the self-check points, give them group titles and end-of-group flags, then publish them
 * through selfPoints and notifySelfPoint.
 */
package com.zallavia.local.ui.selfinspectiondetail.module

import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.YCPointBean
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class SelfInspectionDetailVm : BaseVM() {

    /**
     * Holds 1 right after a local start, otherwise the value from the latest status packet, or -1
     * when that packet's data is not an Int.
     */
    val status = BaseLiveData<Int>()            // 状态
    val selfPoints = BaseLiveData<List<PointBean>>()
    val notifySelfPoint = BaseLiveData<Boolean>()

    /**
     * 初始化数据
     */
    fun initData() {
        // 1. 停止轮询
        EventBus.getDefault().post(ServiceEventBean(ModelUtil.getModel(), arrayOf(ServiceEventBean("stop_queue"))))
        // 2. 自检状态
        EventBus.getDefault().post(ServiceEventBean(ModelUtil.getModel(), arrayOf(ServiceEventBean("self_inspection_info"))))
        // 通知界面数据变化 protocol.data.selfCheckPoints
        refreshPoints(ProtocolUtil.getSelfCheckPoints())
    }

    fun startSelfInspection() {
        ToastUtils.showShort(R.string.自检_正在开启自检)
        // 发送开启自检
        EventBus.getDefault().post(ServiceEventBean(ModelUtil.getModel(), arrayOf(ServiceEventBean("self_inspection_start"))))
        // Set before any reply arrives; the next status packet overwrites it.
        status.value = 1
        // 延迟1秒后获取状态
        ThreadUtils.runOnUiThreadDelayed({
            // Runs on the UI thread one second after the start command and requests fresh info.
            EventBus.getDefault().post(ServiceEventBean(ModelUtil.getModel(), arrayOf(ServiceEventBean("self_inspection_info"))))
        }, 1000)
    }

    /**
     * 关闭自检
     */
    fun stopSelfInspection() {
        // 关闭自检
        EventBus.getDefault().post(ServiceEventBean(ModelUtil.getModel(), arrayOf(ServiceEventBean("self_inspection_stop"))))
    }


    /**
     * 处理一些通信包
     */
    fun dealLocalInfo(event: LocalEventBean) {
        event.keyEvent?.let {
            for (item in it) {
                // Each key event is handled on its own; other types are ignored, and a null
                // keyEvent list does nothing.
                when (item.type) {
                    "self_inspection_status" -> {
                        Log.d("分析数据", "自检状态: ${item.data}")
                        refreshState(item.data as? Int ?: -1)
                    }
                    "self_inspection_info" -> {
                        // 通知界面数据变化 protocol.data.selfCheckPoints
                        refreshPoints(ProtocolUtil.getSelfCheckPoints())
                    }
                }
            }
        }
    }

    /**
     * The two passes must run in this order, because the second reads the titles the first writes.
     * A null list still publishes null and sets the notify flag.
     */
    @Synchronized
    private fun refreshPoints(points: List<YCPointBean>?) {
        points?.let {
            for ((index, item) in points.withIndex()) {
                when (item) {
                    // 遥测点
                    is YCPointBean -> {
                        if (PointUIType.YK_SELF_CHECK_RESULT == item.userDefined2) {
                            item.extraTitle = getSelfGroupTitle(item.group)
                        }
                    }
                }
            }
        }
        // 自检界面需要把组的那个逻辑处理一下
        points?.let{
            for ((index, item) in points.withIndex()) {
                when (item) {
                    // 遥测点
                    is YCPointBean -> {
                        // A point ends its group when the next point has a title, when it is the
                        // last point, or when its originalValue is "1". Example: values "0" with
                        // titles A, empty, B give flags false, true, true.
                        if (index < points.size - 1 && item.originalValue != "1") {
                            item.selfEnd = !TextUtils.isEmpty(points[index + 1].extraTitle)
                        } else {
                            item.selfEnd = true
                        }
                        Timber.tag("SelfInspectionUtil").d(item.extraTitle + ";" + item.title + ";" + item.selfEnd)
                    }
                }
            }
        }

        selfPoints.value = points
        notifySelfPoint.value = true
    }

    /**
     * Returns the name of the first map entry whose key equals group, or an empty string when the
     * map is null, no key matches or the name is null.
     */
    private fun getSelfGroupTitle(group: String?): String {
        ProtocolUtil.getSelfCheckGroup()?.forEach{ (key, value) ->
            if (key == group) {
                return value.name ?: ""
            }
        }
        return ""
    }

    private fun refreshState(it: Int) {
        status.value = it
    }
}
