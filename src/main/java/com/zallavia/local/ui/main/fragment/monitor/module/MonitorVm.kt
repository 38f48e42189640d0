/*
 * Loads protocol points for a monitoring screen and publishes them as LiveData: run points
 * (`runKeys`), base points (`baseKeys`) and a power flow chart built by `FlowChartFactory`. After
 * each load, the block paths of the loaded points are posted on the default EventBus inside a
 * "temporary_queue" `ServiceEventBean`. When point updates arrive, `dealPointInfo` starts three
 * background tasks. Two of them work out which list positions to refresh and report them through
 * `action`. The third decides whether `flowChart` must be published again. `dealPointInfo` reads
 * state that only the request methods set, so one of them must run first. The remaining methods
 * format power values and units for display.
 */
package com.zallavia.local.ui.main.fragment.monitor.module

import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.base.util.NumberUtil
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.main.fragment.monitor.bean.FlowChartBean
import com.zallavia.local.ui.main.fragment.monitor.bean.FlowType
import com.zallavia.local.ui.main.fragment.monitor.util.FlowChartFactory
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.YCPointBean
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class MonitorVm : BaseVM() {

    /**
     * Set only by `requestMonitorData` and read by the background task in `dealPointInfo`;
     * `flowChart` always receives this same instance.
     */
    var localFlowChart: FlowChartBean? = null

    val action = BaseLiveData<MonitorAction>()

    /**
     * The positions sent through `action` are indexes into these two lists.
     */
    val runKeys = BaseLiveData<List<PointBean>>()
    val baseKeys = BaseLiveData<List<PointBean>>()

    val flowChart = BaseLiveData<FlowChartBean>()

    /**
     * Reloads only the run points and requests their block paths; `baseKeys` and `localFlowChart`
     * are left as they are.
     */
    fun requestRunData(){
        val yc = ProtocolUtil.getProtocolPoints(PointUIType.YC_KEY)
        runKeys.value = yc
        val blockPath =
            ProtocolUtil.getProtocolBlockPoints(PointUIType.TEMPORARY_QUEUE_MONITOR, PointUIType.MODULE_YC, yc)
        // An empty block path list means no event is posted.
        if (blockPath.isNotEmpty()) {
            val obj = ServiceEventBean("temporary_queue")
            obj.data = blockPath
            EventBus.getDefault().post(ServiceEventBean(ModelUtil.model, arrayOf(obj)))
        }
    }

    /**
     * Collects the run points, the base points and every non-null flow chart point into one list,
     * so a single block request covers all of them; duplicates are not removed.
     */
    fun requestMonitorData(){
        val list = mutableListOf<PointBean>()
        val yc = ProtocolUtil.getProtocolPoints(PointUIType.YC_KEY)
        runKeys.value = yc
        val base = ProtocolUtil.getProtocolPoints(PointUIType.YC_BASE)
        baseKeys.value = base
        list.addAll(yc)
        list.addAll(base)
        localFlowChart = FlowChartFactory.getFlowChart()
        localFlowChart?.run {
            pvPowerPoint?.run { list.add(pvPowerPoint!!) }
            gridPowerPoint?.run { list.add(gridPowerPoint!!) }
            // Besides the battery power point, the main control points looked up by the battery's
            // address are requested too.
            batteryPowerPoint?.run {
                list.add(batteryPowerPoint!!)
                val points =
                    ProtocolUtil.getMainControlPointByChildAddress(batteryPowerPoint!!.address)
                points.forEach {
                    list.add(it)
                }
            }
            loadPowerPoint?.run { list.add(loadPowerPoint!!) }
            socPoint?.run { list.add(socPoint!!) }
            genFunPoint?.run { list.add(genFunPoint!!) }
            genPowerPoint?.run { list.add(genPowerPoint!!) }
            genMeterPoint?.run { list.add(genMeterPoint!!) }
            outputActivePowerPoint?.run { list.add(outputActivePowerPoint!!) }
        }
        // For this flow type the chart is published when the meter-state value parses to 1 or is
        // non-null at all. It is also published when there is no meter value, no PV point and the
        // generator-function value parses to 0. Otherwise `flowChart` keeps its previous value.
        if (localFlowChart?.flowType == FlowType.TYPE_NO_PV_HAS_BATTERY_GRID_LOAD) {
            localFlowChart?.run {
                if (NumberUtil.parseInt(meterStatePoint?.originalValue as? String?) == 1) {
                    flowChart.value = localFlowChart
                } else if (meterStatePoint?.originalValue != null) {
                    flowChart.value = localFlowChart
                } else {
                    val genFunValue = genFunPoint?.originalValue
                    if (genFunValue != null) {
                        val genFunValueString = genFunValue.let { it as? String }
                        if (pvPowerPoint == null && NumberUtil.parseInt(genFunValueString) == 0) {
                            flowChart.value = localFlowChart
                        }
                    }
                }
            }
        } else {
            // This branch is also taken when the factory returned null, since `null == TYPE_...`
            // is false, so `flowChart` is then set to null.
            flowChart.value = localFlowChart
        }
        val blockPath =
            ProtocolUtil.getProtocolBlockPoints(PointUIType.TEMPORARY_QUEUE_MONITOR, PointUIType.MODULE_YC, list)
        if (blockPath.isNotEmpty()) {
            val obj = ServiceEventBean("temporary_queue")
            obj.data = blockPath
            EventBus.getDefault().post(ServiceEventBean(ModelUtil.model, arrayOf(obj)))
        }
    }

    fun requestBaseData(){
        val base = ProtocolUtil.getProtocolPoints(PointUIType.YC_BASE)
        baseKeys.value = base
        val blockPath =
            ProtocolUtil.getProtocolBlockPoints(PointUIType.TEMPORARY_QUEUE_MONITOR, PointUIType.MODULE_YC, base)
        if (blockPath.isNotEmpty()) {
            val obj = ServiceEventBean("temporary_queue")
            obj.data = blockPath
            EventBus.getDefault().post(ServiceEventBean(ModelUtil.model, arrayOf(obj)))
        }
    }

    /**
     * 处理收到的点位信息
     */
    fun dealPointInfo(points: List<PointBean>?){
        // Each `runKeys` entry that needs an update adds its index once for every incoming point
        // with the same address. For example, entry 2 with address 40 and one incoming point at
        // address 40 gives [2]. Null `points` gives an empty list, which is still delivered.
        ThreadUtils.executeByCached(object :ThreadUtils.SimpleTask<List<Int>>(){
            override fun doInBackground(): List<Int> {
                val notifyPositions = mutableListOf<Int>()
                runKeys.value?.run {
                    this.forEachIndexed { index, pointBean ->
                        if (pointBean.needUpdate()) {
                            points?.forEach {
                                if (pointBean.address == it.address) {
                                    Timber.tag("Test").d("准备更新：${it.title}_${it.address}_${index}")
                                    notifyPositions.add(index)
                                }
                            }
                        }
                    }
                }
                return notifyPositions
            }

            // Blankj `ThreadUtils` delivers `onSuccess` on the main thread, so the LiveData can be
            // set directly here.
            override fun onSuccess(result: List<Int>) {
                action.value = MonitorAction(MonitorAction.NOTIFY_ADAPTER,result)
            }
        })

        // Same matching as above, against `baseKeys`. The three tasks run independently, so their
        // results may arrive in any order.
        ThreadUtils.executeByCached(object :ThreadUtils.SimpleTask<List<Int>>(){
            override fun doInBackground(): List<Int> {
                val notifyPositions = mutableListOf<Int>()
                baseKeys.value?.run {
                    this.forEachIndexed { index, pointBean ->
                        if (pointBean.needUpdate()) {
                            points?.forEach {
                                if (pointBean.address == it.address) {
                                    Timber.tag("Test").d("准备更新：${it.title}_${index}")
                                    notifyPositions.add(index)
                                }
                            }
                        }
                    }
                }
                return notifyPositions
            }

            override fun onSuccess(result: List<Int>) {
                action.value = MonitorAction(MonitorAction.NOTIFY_ADAPTER_BASE, result)
            }
        })

        // Scans the incoming points and stops at the first one that needs the chart redrawn. The
        // first two flow-type checks do not depend on the point's address. If the battery control
        // point's visibility no longer fits the current type, the type is rechecked and true is
        // returned at the very first point.
        ThreadUtils.executeByCached(object :ThreadUtils.SimpleTask<Boolean>(){
            override fun doInBackground(): Boolean {
                points?.forEach {
                    when(localFlowChart?.flowType){
                        FlowType.TYPE_HAS_PV_LOAD_GRID_BATTERY -> {
                            // `-1` stands in for the address when the chart has no battery point.
                            if (ProtocolUtil.isNoShowControlPoint(localFlowChart?.batteryPowerPoint?.address ?: -1)) {
                                localFlowChart?.checkFlowType()
                                return true
                            }
                        }
                        FlowType.TYPE_NO_BATTERY_HAS_PV_LOAD_GRID -> {
                            if(!ProtocolUtil.isNoShowControlPoint(localFlowChart?.batteryPowerPoint?.address ?: -1)){
                                localFlowChart?.checkFlowType()
                                return true
                            }
                        }
                        else -> {}
                    }
                    // Changes to power or SOC points only need a redraw; the flow type is kept.
                    if (localFlowChart?.pvPowerPoint?.address == it.address || localFlowChart?.gridPowerPoint?.address == it.address
                        || localFlowChart?.batteryPowerPoint?.address == it.address
                        || localFlowChart?.loadPowerPoint?.address == it.address
                        || localFlowChart?.socPoint?.address == it.address) {
                        return true
                    } else
                        if (localFlowChart?.meterStatePoint?.address == it.address) {
                            // A meter state that parses to 0 triggers a type recheck. Any
                            // meter-state update still forces a redraw.
                            if (localFlowChart?.meterStatePoint?.originalValue != null) {
                                val value =
                                    NumberUtil.parseInt(localFlowChart?.meterStatePoint?.originalValue as? String?)
                                if (value == 0) {
                                    localFlowChart?.checkFlowType()
                                }
                            }
                            return true
                        } else if (localFlowChart?.genFunPoint?.address == it.address || localFlowChart?.genMeterPoint?.address == it.address) {
                            localFlowChart?.checkFlowType()
                            return true
                        }
                }
                // False when `points` is null or empty, or when no point matched, so `flowChart`
                // is left untouched.
                return false
            }

            // Republishing the same instance makes observers redraw with the rechecked type.
            override fun onSuccess(result: Boolean) {
                if(result){
                    flowChart.value = localFlowChart
                }
            }
        })
    }

    //展示的数据
    fun getFlowValue(pv: PointBean?): String {
        // Scales the value to match `getFlowUnit`. Watts with a magnitude of 1,000,000 or more are
        // divided by 1,000,000, and from 1000 by 1000; kilowatts from 1000 are divided by 1000.
        // The result is rounded by `dealRatioValue`. A null or non-YC point gives "0".
        var flowValue = "0"
        if (pv != null && pv is YCPointBean) {
            val unitValue = pv.unitValue ?: ""
            val pvValue = NumberUtil.parseDouble(pv.value)
            when (unitValue.lowercase()) {
                "w" -> {
                    flowValue = if (pvValue >= 1000000 || pvValue <= -1000000) {
                        dealRatioValue((pvValue / 1000000).toString(), pv.ratio, 3) ?: ""
                    } else if (pvValue >= 1000 || pvValue <= -1000) {
                        dealRatioValue((pvValue / 1000).toString(), pv.ratio, 3) ?: ""
                    } else {
                        dealRatioValue((pvValue).toString(), pv.ratio) ?: ""
                    }
                }
                "kw" -> {
                    flowValue = if (pvValue >= 1000 || pvValue <= -1000) {
                        dealRatioValue((pvValue / 1000).toString(), pv.ratio, 3) ?: ""
                    } else {
                        dealRatioValue((pvValue).toString(), pv.ratio) ?: ""
                    }
                }
                else -> {
                    flowValue = dealRatioValue(pvValue.toString(), pv.ratio) ?: ""
                }
            }
        }
        // The sign is dropped, so -1500 W displays the same as 1500 W, that is 1.5 with "(kW)".
        flowValue = flowValue.replace("-", "")
        return flowValue
    }

    /**
     * Rounds to `carrylength` decimal places, or to 3 when `carrylength` is 0 or less. A null or
     * empty value is returned unchanged. If `parseDoubleScale` throws, the input string is
     * returned as it was.
     */
    fun dealRatioValue(value: String?, ratio: Double, carrylength: Int = 0): String? {
        var value = value
        try {
            if (value != null && value.length != 0) {
                if (carrylength > 0) {
                    value = NumberUtil.parseDoubleScale(value, carrylength)
                } else {
                    value = NumberUtil.parseDoubleScale(value, 3)
                }
            }
        } catch (ignored: Exception) {
        }
        return value
    }

    //展示的单位
    fun getFlowUnit(pv: PointBean?): String {
        // Uses the same magnitude thresholds as `getFlowValue` so the unit matches the scaled
        // number; 1500 with unit "kW" gives "(MW)". Without a YC point the default is "(kW)".
        // Units other than W and kW come back in brackets unchanged.
        var unit = "(kW)"
        if (pv != null && pv is YCPointBean) {
            val unitValue = pv.unitValue ?: "kW"
            val tempUnit = "(${unitValue})"
            val pvValue = NumberUtil.parseDouble(pv.value)
            when(tempUnit.lowercase()){
                "(w)" -> {
                    if (pvValue >= 1000000 || pvValue <= -1000000) {
                        unit = "(MW)"
                    } else if (pvValue >= 1000 || pvValue <= -1000) {
                        unit = "(kW)"
                    } else {
                        unit = tempUnit
                    }
                }
                "(kw)" -> {
                    if (pvValue >= 1000 || pvValue <= -1000) {
                        unit = "(MW)"
                    } else {
                        unit = tempUnit
                    }
                }
            }
        }
        return unit
    }

    /**
     * True as soon as any `YC_RUN` group has at least one point; false when there are no groups.
     */
    fun showMoreRun():Boolean{
        val ycRunGroups = ProtocolUtil.getProtocolGroups(PointUIType.YC_RUN)
        ycRunGroups.forEach {
            val points = ProtocolUtil.getProtocolPoints(PointUIType.YC_RUN, it.key)
            if(points.isNotEmpty()){
                return true
            }
        }
        return false
    }

    /**
     * Brings both powers to watts before comparing them. For example, 1.5 with unit "(kw)" becomes
     * 1500. The unit, with or without brackets, must be "kw" in any case or "MW", and any other unit
     * is used as it is. A missing point or value counts as 0.
     */
    fun checkOutputActiveValuePowerAndPvPowerValue(flowChartBean: FlowChartBean):Boolean{
        var pvP = NumberUtil.parseDouble(flowChartBean.pvPowerPoint?.value ?:"0.00")
        var acP = NumberUtil.parseDouble(flowChartBean.outputActivePowerPoint?.value ?: "0.00")
        // A point that is not a `YCPointBean` carries no unit, so its parsed value is compared
        // without conversion.
        if(flowChartBean.pvPowerPoint != null && flowChartBean.pvPowerPoint is YCPointBean){
            val unitBean = flowChartBean.pvPowerPoint as YCPointBean
            if(!TextUtils.isEmpty(unitBean.unitValue)){
                val unit = (unitBean.unitValue ?: "").removePrefix("(").removeSuffix(")")
                if(unit.equals("kw", true)){
                    pvP *= 1000
                }else if(unit == "MW"){
                    pvP *= 1000
                    pvP *= 1000
                }
            }
        }
        if(flowChartBean.outputActivePowerPoint != null && flowChartBean.outputActivePowerPoint is YCPointBean){
            val unitBean = flowChartBean.outputActivePowerPoint as YCPointBean
            if(!TextUtils.isEmpty(unitBean.unitValue)){
                val unit = (unitBean.unitValue ?: "").removePrefix("(").removeSuffix(")")
                if(unit.equals("kw", true)){
                    acP *= 1000
                }else if(unit == "MW"){
                    acP *= 1000
                    acP *= 1000
                }
            }
        }
        // Strict comparison: equal powers return false. For example, PV 1.5 "kW" becomes 1500, and
        // output 1600 "W" returns true.
        return acP > pvP
    }
}
