/*
 * Decides, from the loaded protocol's record points, which history views can be opened and how.
 * dealType looks up the plain and LCD-screen record points for one category and posts a
 * HistoryAction on action. It posts a choice dialog when both have data, a direct entry carrying a
 * LocalRecordBean when only one does, and shows a toast when neither does. The other methods are
 * Boolean checks over ProtocolUtil lookups and the user role and never touch action.
 */
package com.zallavia.local.ui.main.fragment.history.module

import android.text.TextUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.toast.ToastUtils
import com.zallavia.local.ui.main.fragment.history.bean.LocalRecordBean
import com.zallavia.local.ui.main.fragment.history.bean.LocalRecordType
import com.zallavia.local.ui.main.fragment.history.bean.ScreenType
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointType
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.role.RoleUtil

/**
 * 历史记录
 */
class HistoryVm : BaseVM(){
    /**
     * Carries dealType's result: msg holds the LocalRecordType for SHOW_LCD_DIALOG and a
     * LocalRecordBean for ENTER_HISTORY.
     */
    val action = BaseLiveData<HistoryAction>()
    /**
     * Every branch treats a null and an empty record point alike and returns right after posting.
     * Example: GridLoger empty and GridLogerScreen non-empty gives ENTER_HISTORY with SCREENTYPE.
     */
    fun dealType(type:LocalRecordType){
        when(type){
            LocalRecordType.GRIDTYPE->{//电网
                val isExistGrid = ProtocolUtil.getRecordPoint(PointType.GridLoger)
                val isExistGridScreen = ProtocolUtil.getRecordPoint(PointType.GridLogerScreen)
                // Both variants have data, so the user must pick one; only the category is sent
                // because the screen type is not yet known.
                if (isExistGrid != null && isExistGrid.isNotEmpty() && isExistGridScreen != null && isExistGridScreen.isNotEmpty()){
                    action.value = HistoryAction(HistoryAction.SHOW_LCD_DIALOG,type)
                    return
                }
                // Reached only when at most one variant has data; if the plain log point is the
                // one with data, it wins.
                if (isExistGrid != null && isExistGrid.isNotEmpty()){
                    action.value = HistoryAction(HistoryAction.ENTER_HISTORY,LocalRecordBean(type,ScreenType.NOSCREENTYPE))
                    return
                }else{
                    if (isExistGridScreen != null && isExistGridScreen.isNotEmpty()){
                        action.value = HistoryAction(HistoryAction.ENTER_HISTORY,LocalRecordBean(type,ScreenType.SCREENTYPE))
                        return
                    }
                }
            }
            // Same three-way choice as the grid branch, using the alarm log points.
            LocalRecordType.ALARMTYPE->{//告警
                val isExistAlarm = ProtocolUtil.getRecordPoint(PointType.AlarmLoger)
                val isExistAlarmScreen = ProtocolUtil.getRecordPoint(PointType.AlarmLogerScreen)
                if (isExistAlarm != null && isExistAlarm.isNotEmpty() && isExistAlarmScreen != null && isExistAlarmScreen.isNotEmpty()){
                    action.value = HistoryAction(HistoryAction.SHOW_LCD_DIALOG,type)
                    return
                }
                if (isExistAlarm != null && isExistAlarm.isNotEmpty()){
                    action.value = HistoryAction(HistoryAction.ENTER_HISTORY,LocalRecordBean(type,ScreenType.NOSCREENTYPE))
                    return
                }else{
                    if (isExistAlarmScreen != null && isExistAlarmScreen.isNotEmpty()){
                        action.value = HistoryAction(HistoryAction.ENTER_HISTORY,LocalRecordBean(type,ScreenType.SCREENTYPE))
                        return
                    }
                }
            }
            // Same three-way choice, using the user log points.
            LocalRecordType.USERLOGERTYPE->{//用户日志
                val isExistUserLoger = ProtocolUtil.getRecordPoint(PointType.UserLoger)
                val isExistUesrLogerScreen = ProtocolUtil.getRecordPoint(PointType.UesrLogerScreen)
                if (isExistUserLoger != null && isExistUserLoger.isNotEmpty() && isExistUesrLogerScreen != null && isExistUesrLogerScreen.isNotEmpty()){
                    action.value = HistoryAction(HistoryAction.SHOW_LCD_DIALOG,type)
                    return
                }
                if (isExistUserLoger != null && isExistUserLoger.isNotEmpty()){
                    action.value = HistoryAction(HistoryAction.ENTER_HISTORY,LocalRecordBean(type,ScreenType.NOSCREENTYPE))
                    return
                }else{
                    if (isExistUesrLogerScreen != null && isExistUesrLogerScreen.isNotEmpty()){
                        action.value = HistoryAction(HistoryAction.ENTER_HISTORY,LocalRecordBean(type,ScreenType.SCREENTYPE))
                        return
                    }
                }
            }
            // Same three-way choice, using the power log points.
            LocalRecordType.POWERTYPER->{//电量
                val isExistPowerLoger = ProtocolUtil.getRecordPoint(PointType.PowerLoger)
                val isExistPowerLogerScreen = ProtocolUtil.getRecordPoint(PointType.PowerLogerScreen)
                if (isExistPowerLoger != null && isExistPowerLoger.isNotEmpty() && isExistPowerLogerScreen != null && isExistPowerLogerScreen.isNotEmpty()){
                    action.value = HistoryAction(HistoryAction.SHOW_LCD_DIALOG,type)
                    return
                }
                if (isExistPowerLoger != null && isExistPowerLoger.isNotEmpty()){
                    action.value = HistoryAction(HistoryAction.ENTER_HISTORY,LocalRecordBean(type,ScreenType.NOSCREENTYPE))
                    return
                }else{
                    if (isExistPowerLogerScreen != null && isExistPowerLogerScreen.isNotEmpty()){
                        action.value = HistoryAction(HistoryAction.ENTER_HISTORY,LocalRecordBean(type,ScreenType.SCREENTYPE))
                        return
                    }
                }
            }
        }
        // Reached only when the matched branch found neither variant with data, because every
        // posting path returns first.
        ToastUtils.show(R.string.暂无数据)
    }

    /**
     * Returns true at the first type whose record point is non-null and non-empty. Null lookups
     * are skipped, and a call with no types returns false.
     */
    fun containHistoryType(vararg type:PointType):Boolean{
        for(pointType in type){
            val historyPoint = ProtocolUtil.getRecordPoint(pointType)?:continue
            if (historyPoint.isNotEmpty()){
                return true
            }
        }
        return false
    }

    /**
     * Requires a manufacturer role, the self-discharge curve history point, the battery group
     * count point, and a history point two addresses past the curve; if any of these is missing,
     * the result is false.
     */
    fun containSelfDischargeCurve():Boolean{
        if (!RoleUtil.isManufacturer()){
            return false
        }

        val curve = ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_SELF_DISCHARGE_CURVE)
        val groupCount = ProtocolUtil.getProtocolPointsFromUserDefined1(PointUIType.BATTERY_GROUP_COUNT,true)
        curve?:run{
            return false
        }
        groupCount?:run{
            return false
        }

        // Example: a curve at address 100.0 makes this look up the history point at 102.0. Only
        // the point's presence matters, not its value.
        val noExitedPoint = ProtocolUtil.getProtocolPoints(curve.addr + 2.0, isHistory = true)
        noExitedPoint?:run{
            return false
        }
        return true
    }

    /**
     * False when neither the yearly nor the monthly electricity history point exists. Otherwise
     * true if no electricity type point is defined, or if that point's user-defined-1 text is
     * non-empty; TextUtils.isEmpty counts both null and zero-length text as empty.
     */
    fun hasElectricityType():Boolean{
        val yearPoint = ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_ELECTRIC_INFO_YEAR_SET)
        val monthPoint = ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_ELECTRIC_INFO_MONTH_SET)
        if (yearPoint == null && monthPoint == null){
            return false
        }
        val typePoint = ProtocolUtil.getProtocolPointsFromUserDefined2(PointUIType.ELECTRICITY_TYPE)
       return typePoint == null  || !TextUtils.isEmpty(ProtocolUtil.getUserDefined1FromPoints(typePoint))
    }
}
