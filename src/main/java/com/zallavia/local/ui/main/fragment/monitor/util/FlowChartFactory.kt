/*
 * Builds a FlowChartBean by looking up, through ProtocolUtil, the protocol points for each
 * quantity the flow chart shows, then has the bean run checkFlowType on the filled fields. Each
 * call does fresh lookups and returns a new bean, so the object keeps no state between calls.
 */
package com.zallavia.local.ui.main.fragment.monitor.util

import com.zallavia.local.ui.main.fragment.monitor.bean.FlowChartBean
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointUIType

object FlowChartFactory {

    /**
     * 获取流图
     */
    fun getFlowChart(): FlowChartBean {
        val pvPowerPoint = ProtocolUtil.getProtocolPointsFromUserDefined1(PointUIType.FLOW_PV_POWER, true)
        val gridPowerPoint = ProtocolUtil.getProtocolPointsFromUserDefined1(PointUIType.FLOW_GRID_POWER, true)
        val batteryPowerPoint = ProtocolUtil.getProtocolPointsFromUserDefined1(PointUIType.FLOW_BATTERY_POWER, true)
        val loadPowerPoint = ProtocolUtil.getProtocolPointsFromUserDefined1(PointUIType.FLOW_LOAD_POWER, true)
        // Only the SOC lookup passes false as the second argument; every other lookup here passes
        // true.
        val socPoint = ProtocolUtil.getProtocolPointsFromUserDefined1(PointUIType.FLOW_SOC, false)
        // Meter state, generator function and generator meter go through
        // getProtocolPointsFromUserDefined2; the rest use getProtocolPointsFromUserDefined1.
        val meterStatePoint = ProtocolUtil.getProtocolPointsFromUserDefined2(PointUIType.FLOW_METER_STATE, true)
        val genFunPoint = ProtocolUtil.getProtocolPointsFromUserDefined2(PointUIType.FLOW_GEN_FUN, true)
        val genPowerPoint = ProtocolUtil.getProtocolPointsFromUserDefined1(PointUIType.FLOW_GEN_POWER, true)
        val genMeterPoint = ProtocolUtil.getProtocolPointsFromUserDefined2(PointUIType.FLOW_GEN_METER, true)
        val outputActivePowerPoint = ProtocolUtil.getProtocolPointsFromUserDefined1(PointUIType.FLOW_OUT_ACTIVITY_POWER, true)

        // The second apply runs only after every field is assigned, so checkFlowType sees the
        // complete set of points.
        return FlowChartBean().apply {
            this.pvPowerPoint = pvPowerPoint
            this.gridPowerPoint = gridPowerPoint
            this.batteryPowerPoint = batteryPowerPoint
            this.loadPowerPoint = loadPowerPoint
            this.socPoint = socPoint
            this.meterStatePoint = meterStatePoint
            this.genFunPoint = genFunPoint
            this.genPowerPoint = genPowerPoint
            this.genMeterPoint = genMeterPoint
            this.outputActivePowerPoint = outputActivePowerPoint
        }.apply {
            //检查使用的流图
            checkFlowType()
        }
    }
}
