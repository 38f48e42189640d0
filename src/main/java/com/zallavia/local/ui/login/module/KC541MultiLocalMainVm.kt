/*
 * View model for the multi-machine local main screen. It reads the protocol point tables to decide
 * which areas to show: history, alarms, monitoring, settings and more. It also keeps an alarm flag
 * as LiveData and posts a queue-start event. Every check queries ProtocolUtil synchronously,
 * except dealPointInfo, which computes on a cached background thread and writes hasAlarm only in
 * the success callback.
 */
package com.zallavia.local.ui.login.module

import com.blankj.utilcode.util.ThreadUtils
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.device.SubDeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointType
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.YGroup
import com.zallavia.local.util.role.RoleUtil
import org.greenrobot.eventbus.EventBus

/**
 * 概述:KC541 多机本地主页面
 */
class KC541MultiLocalMainVm : BaseVM() {

    /**翻译过的枚举点位action*/
    val mAction: BaseLiveData<SelectModeAction> = BaseLiveData()

    //有历史点位
    //1. 电网、告警、用户、电能日志（非普通用户）
    //2. 按年、按月的历史
    fun containHistoryPoint(): Boolean {
        // Any non-empty record list among the grid, alarm, user or power logger types qualifies,
        // but only when RoleUtil.isUser() is false.
        if (containHistoryType(PointType.GridLoger,PointType.GridLogerScreen
            ,PointType.AlarmLoger,PointType.AlarmLogerScreen
            ,PointType.UserLoger,PointType.UesrLogerScreen
            ,PointType.PowerLoger,PointType.PowerLogerScreen)&&!RoleUtil.isUser()) {
            return true
        }
        // Otherwise both the year and the month history points must exist; if either is null the
        // result is false.
        val protocolHistoryPoint1 = ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_ELECTRIC_INFO_YEAR_SET)
        val protocolHistoryPoint2 = ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_ELECTRIC_INFO_MONTH_SET)
        return protocolHistoryPoint1!=null &&  protocolHistoryPoint2!=null
    }

    /**是否存在任一类型的记录点位*/
    fun containHistoryType(vararg type: PointType): Boolean {
        // Returns at the first type whose record list is non-empty, so an empty vararg returns
        // false.
        type.forEach {
            val list = ProtocolUtil.getRecordPoint(it)
            if (list != null && list.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    /** 是否有告警*/
    val hasAlarm: BaseLiveData<Boolean> = BaseLiveData()

    /**
     * 处理点位信息事件，更新是否有告警
     */
    fun dealPointInfo(event: LocalEventBean) {
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Boolean>() {
            @Throws(Throwable::class)
            override fun doInBackground(): Boolean {
                // While a sub-device is entered the result is false, which clears an existing
                // alarm flag.
                if (SubDeviceUtil.enterSubDevice)
                    return false
                val keyEvent = event.keyEvent
                keyEvent?.forEach {
                    // Only the first point_info entry decides the result: true when any YX_ALARM
                    // or YX_STATUS_UNNORMAL point exists.
                    if (it.type == "point_info"){
                        return ProtocolUtil.getProtocolPoints(
                            PointUIType.YX_ALARM,
                            PointUIType.YX_STATUS_UNNORMAL
                        ).isNotEmpty()
                    }
                }
                // With no point_info entry the current flag is kept, and null counts as false.
                return hasAlarm.value?:false
            }

            override fun onSuccess(result: Boolean) {
                // Returns without writing only when both the old and new values are false; a true
                // result is re-posted even if unchanged.
                if (hasAlarm.value?:false==result&&!result){
                    return
                }
                hasAlarm.value = result
            }
        })
    }

    fun containAlarmPoint(): Boolean {
        val protocolPoints = ProtocolUtil.getProtocolPoints(
            PointUIType.YX_ALARM,
            null
        )
        return protocolPoints.isNotEmpty()
    }

    /**是否有运维*/
    fun showMonitor(): Boolean {
        val ycKeyList = ProtocolUtil.getProtocolPoints(PointUIType.YC_KEY)
        val ycBaseList = ProtocolUtil.getProtocolPoints(PointUIType.YC_BASE)
        val ycRunList = ProtocolUtil.getProtocolGroups(PointUIType.YC_RUN)
        // True when any one of the key, base or run lists is non-empty.
        return ycKeyList.isNotEmpty() || ycBaseList.isNotEmpty() || ycRunList.isNotEmpty()
    }

    /**是否有设置*/
    fun showSetting(): Boolean {
        val childGroups = ProtocolUtil.getProtocolGroups(PointUIType.YK_SETTING)
        val groupPoints = arrayListOf<YGroup>()
        // A setting group counts only if it has at least one YK_SETTING point, so empty groups
        // alone leave the result false.
        childGroups.forEach {
            if (ProtocolUtil.getProtocolPoints(PointUIType.YK_SETTING, it.key).isNotEmpty()) {
                groupPoints.add(it)
            }
        }
        return groupPoints.isNotEmpty()
    }

    fun showMore(): Boolean {
        // The more entry is hidden while a slave machine is entered.
        return !SubDeviceUtil.enterSlaveMachine
    }

    fun startQueue() {
        // Posts one event tagged with the current model that wraps a single start_queue child
        // event.
        EventBus.getDefault().post(ServiceEventBean(ModelUtil.model,
            arrayOf(ServiceEventBean("start_queue"))))
    }
}
