/*
 * Holds the values and protocol points behind the home-page power flow chart, one pair per node
 * such as PV, grid, battery, load, SOC and generator. The point fields are set from outside this
 * class. checkFlowType then reads which of them exist, plus the meter-state, generator-function
 * and generator-meter original values, and stores the matching layout in flowType. isEmpty reports
 * that none of the chart's main points were set.
 */
package com.zallavia.local.ui.main.fragment.monitor.bean

import com.hjq.base.util.NumberUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean

class FlowChartBean {
    var pvPowerData : String ?= null
    var gridPowerData : String ?= null
    var batteryPowerData : String ?= null
    var loadPowerData : String ?= null
    var socData : String ?= null
    var genFunData : String ?= null
    var genPowerData : String ?= null
    var genMeterData : String ?= null

    /**
     * Most of checkFlowType depends on whether these points exist, not on their values; only the
     * meter-state, generator-function and generator-meter values are parsed.
     */
    var pvPowerPoint : PointBean ?= null
    var gridPowerPoint : PointBean ?= null
    var batteryPowerPoint : PointBean ?= null
    var loadPowerPoint : PointBean ?= null
    var socPoint : PointBean ?= null
    var meterStatePoint : PointBean ?= null
    var genFunPoint : PointBean ?= null
    var genPowerPoint : PointBean ?= null
    var genMeterPoint : PointBean ?= null
    var outputActivePowerPoint: PointBean? = null
    var outputActivePowerData : String? = null

    /**
     * Stays NULL until checkFlowType finds a matching case; a call that matches nothing leaves the
     * previous value in place.
     */
    var flowType = FlowType.NULL

    //检查是否没有任何数据点
    fun isEmpty() : Boolean {
        // meterStatePoint and outputActivePowerPoint are not part of this check, so a bean holding
        // only those still counts as empty.
        return pvPowerPoint == null && gridPowerPoint == null && batteryPowerPoint == null
                && loadPowerPoint == null && socPoint == null && genFunPoint == null
                && genPowerPoint == null && genMeterPoint == null

    }

    //根据已有数据点确定流程图类型
    fun checkFlowType() {
        // Cases are tried in order and the first match returns, so reordering them changes
        // results. Without genFunPoint, the layout follows from which of the PV, grid, battery and
        // load points exist.
        genFunPoint?:run{
            //无发电机功能点时，按各功率点是否存在来确定
            if ( pvPowerPoint == null && gridPowerPoint != null && batteryPowerPoint != null && loadPowerPoint != null ) {
                meterStatePoint?.let {
                    if (meterStatePoint?.originalValue != null) {
                        // The value is parsed only when it is a String; any other type is passed
                        // on as null.
                        val meterStateValue = NumberUtil.parseInt(meterStatePoint?.originalValue as? String )
                        if( meterStateValue == 1) {
                            flowType = FlowType.TYPE_NO_PV_HAS_BATTERY_GRID_LOAD
                            return
                        }
                    }
                    flowType = FlowType.TYPE_NO_PV_LOAD_HAS_BATTERY_GRID
                    return
                }
            }
            if ( pvPowerPoint == null && gridPowerPoint == null && batteryPowerPoint != null && loadPowerPoint != null && meterStatePoint == null ) {
                flowType = FlowType.TYPE_NO_PV_METER_HAS_BATTERY_GRID_LOAD
                return
            }
            if ( pvPowerPoint == null && gridPowerPoint != null && batteryPowerPoint != null && loadPowerPoint == null ) {
                flowType = FlowType.TYPE_NO_PV_LOAD_HAS_BATTERY_GRID
                return
            }
            if ( pvPowerPoint != null && gridPowerPoint != null && batteryPowerPoint == null && loadPowerPoint == null ) {
                flowType = FlowType.TYPE_ONLY_HAS_PV_GRID
                return
            }
            if ( pvPowerPoint != null && gridPowerPoint != null && batteryPowerPoint == null && loadPowerPoint != null ) {
                flowType = FlowType.TYPE_NO_BATTERY_HAS_PV_LOAD_GRID
                return
            }
            if ( pvPowerPoint != null && gridPowerPoint != null && batteryPowerPoint != null && loadPowerPoint != null ) {
                // All four points are present, but if isNoShowControlPoint flags the battery power
                // point's address, the chart is drawn as if there were no battery.
                flowType = if (ProtocolUtil.isNoShowControlPoint(batteryPowerPoint!!.address)) {
                    FlowType.TYPE_NO_BATTERY_HAS_PV_LOAD_GRID
                } else {
                    FlowType.TYPE_HAS_PV_LOAD_GRID_BATTERY
                }
                return
            }
            return
        }
        //有发电机功能点时，根据发电机功能值和电表值确定
       if (genFunPoint != null) {
           genFunPoint?.let {
               if (genFunPoint?.originalValue != null && genMeterPoint?.originalValue != null) {
                   val funValue = NumberUtil.parseInt(genFunPoint?.originalValue as? String)
                   val meterValue = NumberUtil.parseInt(genMeterPoint?.originalValue as? String)
                   if ((funValue == 1 || funValue == 2) && (meterValue == 12 || meterValue == 13)) {
                       flowType = FlowType.TYPE_HAS_PV_LOAD_GRID_FUN_METER
                       return
                   }
                   flowType = if (pvPowerPoint == null && funValue == 0) {
                       FlowType.TYPE_NO_PV_HAS_BATTERY_GRID_LOAD
                   } else {
                       FlowType.TYPE_NO_FUN_METER_HAS_PV_LOAD_GRID
                   }
                   return
               }
           }
           return
       }
    }
}
