/*
 * Decides, from the protocol data in ProtocolUtil and the current role, which main-page entries
 * (history, monitor, alarm, settings, more) appear, and keeps a live alarm flag. Each show/contain
 * method is a synchronous lookup that returns true as soon as one required kind of point or group
 * exists. The alarm flag is recomputed on a background thread from incoming point events and
 * published through hasAlarm.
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

class LocalMainVm : BaseVM() {
    val mAction = BaseLiveData<SelectModeAction>()

    /**
     * 是否存在告警
     */
    val hasAlarm = BaseLiveData<Boolean>()

    /**
     * 开启队列
     */
    fun startQueue(){
        // The "start_queue" request travels nested inside an outer event tagged with
        // ModelUtil.model, and nothing here waits for it to be handled.
        EventBus.getDefault().post(ServiceEventBean(ModelUtil.model,arrayOf(ServiceEventBean("start_queue"))))
    }

    /**
     * 是否包含历史数据，主页面历史数据
     */
    fun containHistoryPoint(): Boolean {
        // Logger record types count only for roles other than plain user, so a user with logger
        // points still falls through to the other checks.
        val result = containHistoryType(
            PointType.GridLoger,
            PointType.GridLogerScreen,
            PointType.AlarmLoger,
            PointType.AlarmLogerScreen,
            PointType.UserLoger,
            PointType.UesrLogerScreen,
            PointType.PowerLoger,
            PointType.PowerLogerScreen
        ) && !RoleUtil.isUser()
        if (result) {
            return true
        }
        val point1 =
            ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_ELECTRIC_INFO_YEAR_SET)
        val point2 =
            ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_ELECTRIC_INFO_MONTH_SET)
        // Electric-info history needs both the year and the month point, and one alone is not
        // enough.
        if (point1 != null && point2 != null) {
            return true
        }
        if (containSelfDischargeCurve()) {
            return true
        }
        return false
    }

    /**
     * 是否包含自放电曲线
     */
    private fun containSelfDischargeCurve(): Boolean {
        // Only manufacturers can see the curve, so other roles return false before any protocol
        // lookup.
        if (!RoleUtil.isManufacturer()) {
            return false
        }
        val historyPointSelfDischarge =
            ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_SELF_DISCHARGE_CURVE)
        val point =
            ProtocolUtil.getProtocolPointsFromUserDefined1(
                PointUIType.BATTERY_GROUP_COUNT,
                true
            )
        if (historyPointSelfDischarge == null) {
            return false
        }
        if (point == null) {
            return false
        }
        // The curve data is looked up in history space two addresses past the self-discharge
        // point; for example, a point at addr 100 requires a history point at 102.
        val pointSelfDischarge =
            ProtocolUtil.getProtocolPoints(
                historyPointSelfDischarge!!.addr + 2,
                isHistory = true
            )
        if (pointSelfDischarge == null) {
            return false
        }
        return true
    }

    /**
     * Returns true at the first type with a non-empty record list; called with no types, it
     * returns false.
     */
    fun containHistoryType(vararg type: PointType): Boolean {
        for (pointType in type) {
            val list = ProtocolUtil.getRecordPoint(pointType)
            if (list != null && !list.isEmpty()) {
                return true
            }
        }
        return false
    }

    fun dealPointInfo(event: LocalEventBean) {
        // The lookup runs on a cached background thread, and onSuccess, where the LiveData is set,
        // runs back on the main thread.
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                event.keyEvent?.forEach { LocalKeyEventBean ->
                    if (LocalKeyEventBean.type == "point_info") {
                        val alarm = ProtocolUtil.getProtocolPoints(
                            PointUIType.YX_ALARM,
                            PointUIType.YX_STATUS_UNNORMAL
                        )
                        // Only the first "point_info" entry matters, and the result is whether any
                        // alarm or abnormal-status point exists.
                        return !alarm.isEmpty()
                    }
                }
                // With no "point_info" entry the current flag is kept, or false if it was never
                // set.
                return hasAlarm.value ?: false
            }

            override fun onSuccess(result: Boolean) {
                val prevHasAlarm = hasAlarm.value ?: false
                // A change is always published, and true is re-published every time, but a
                // repeated false is not: prev false with result false gives no update, while prev
                // true with result true fires observers again.
                if (prevHasAlarm != result || result) {
                    hasAlarm.value = result
                }
            }
        })
    }

    fun showMonitor(): Boolean {
        val stateList = ProtocolUtil.getProtocolPoints(PointUIType.YC_KEY)
        val infoList = ProtocolUtil.getProtocolPoints(PointUIType.YC_BASE)
        val reportList = ProtocolUtil.getProtocolGroups(PointUIType.YC_RUN)
        return !stateList.isEmpty() || !infoList.isEmpty() || !reportList.isEmpty()
    }

    fun showAlarm(): Boolean {
        val alarmList = ProtocolUtil.getProtocolPoints(PointUIType.YX_ALARM, null)
        return !alarmList.isEmpty()
    }

    fun showSetting(): Boolean {
        val groupList = ProtocolUtil.getProtocolGroups(PointUIType.YK_SETTING)
        val noEmptyList = ArrayList<YGroup>()
        // A setting group counts only if it has at least one point under its key.
        groupList.forEach { yGroup ->
            val list =
                ProtocolUtil.getProtocolPoints(PointUIType.YK_SETTING, yGroup.key)
            if (!list.isEmpty()) {
                noEmptyList.add(yGroup)
            }
        }
        return !noEmptyList.isEmpty()
    }

    fun showMore(): Boolean {
        // `or` and `and` do not short-circuit, so every check and showDeviceUpgrade runs; upgrade
        // counts only outside sub-device and slave-machine mode.
        var showMore = ProtocolUtil.containSelfInspection()
        showMore = showMore or ProtocolUtil.containDCDC()
        showMore = showMore or ProtocolUtil.containFaultRecord()
        var upgrade =
            ProtocolUtil.showDeviceUpgrade()
        upgrade = upgrade && !SubDeviceUtil.enterSubDevice
        upgrade = upgrade and !SubDeviceUtil.enterSlaveMachine
        showMore = showMore or upgrade
        return showMore
    }
}
