/*
 * Shows the monitoring screen for a locally connected device: a header with serial number, model
 * and device image, lists of running and basic values, an animated power-flow diagram, and an exit
 * button. initData observes MonitorVm's run list, base list, flow-chart bean and adapter-notify
 * actions, and dealLocalInfo passes point-info events on to the VM. The flow-chart bean's type
 * picks one of four topology views. Each init method posts a 300 ms delayed update that sets
 * titles and values, and restarts a line animation only when that line's raw power string differs
 * from the copy stored in the bean. Pull-to-refresh and the autoRefresh at the end of initData
 * both call requestMonitorData through the listener that initView installs, so initView has to run
 * first.
 */
package com.zallavia.local.ui.main.fragment.monitor

import com.hjq.demo.app.vm.vm.DataObserver

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.daimajia.androidanimations.library.YoYo
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.local.base.LocalVmFragment
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.main.LocalMainActivity
import com.zallavia.local.ui.main.adapter.LocalAdapter
import com.zallavia.local.ui.main.fragment.monitor.bean.FlowChartBean
import com.zallavia.local.ui.main.fragment.monitor.bean.FlowType
import com.zallavia.local.ui.main.fragment.monitor.module.MonitorAction
import com.zallavia.local.ui.main.fragment.monitor.module.MonitorVm
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.analysis.CollectDataUtil
import com.zallavia.local.util.device.SubDeviceUtil
import com.zallavia.local.util.password.SendPermissionPassword
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.main.ui.station.view.topology.TopoMPSView
import com.zallavia.main.ui.station.view.topology.TopoPSView
import com.zallavia.main.ui.station.view.topology.TopoPVLOADView
import com.zallavia.main.ui.station.view.topology.TopoPVView
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.util.Locale

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * 监控fragment
 */
class MonitorFragment : LocalVmFragment<MonitorVm>() {

    var tvTitle: TextView? = null
    var ivHistory: ImageView? = null
    var llHead: LinearLayout? = null
    var tvSn: TextView? = null
    var tvModel: TextView? = null
    var ivDevice: ImageView? = null

    var tvRunInfoTitle: TextView? = null
    var tvBaseInfoTitle: TextView? = null

    var rvRunInfo: RecyclerView? = null
    var rvBaseInfo: RecyclerView? = null

    var refreshLayout: SmartRefreshLayout? = null

    /**
     * Only some of these four topology views are made visible, chosen by the flow type in
     * initFlowChart; the others keep whatever visibility the layout gives them unless a branch
     * hides them.
     */
    var stpvView: TopoPVView? = null
    var stpvLoadView: TopoPVLOADView? = null
    var stpsView: TopoPSView? = null
    var topoMPSView: TopoMPSView? = null

    var llContent: LinearLayout? = null


    var tvMore: TextView? = null


    /**
     * Both adapters are created once in initView; initData replaces their data from the VM's
     * lists, and the NOTIFY_ADAPTER actions refresh single rows by index.
     */
    var runAdapter: LocalAdapter? = null
    var baseAdapter: LocalAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_local_monitor
    }

    /**
     * Looks up every view from mView, so it has to run after the base class has inflated
     * getLayoutId(); any id missing from the layout leaves its field null, and the later safe
     * calls on it then do nothing.
     */
    override fun initView() {
        tvTitle = mView?.findViewById(R.id.tvTitle)
        ivHistory = mView?.findViewById(R.id.ivHistory)
        llHead = mView?.findViewById(R.id.llHead)
        tvSn = mView?.findViewById(R.id.tvSn)
        tvModel = mView?.findViewById(R.id.tvModel)
        ivDevice = mView?.findViewById(R.id.ivDevice)

        tvRunInfoTitle = mView?.findViewById(R.id.tvRunInfoTitle)
        tvBaseInfoTitle = mView?.findViewById(R.id.tvBaseInfoTitle)

        rvRunInfo = mView?.findViewById(R.id.rvRunInfo)
        rvBaseInfo = mView?.findViewById(R.id.rvBaseInfo)

        refreshLayout = mView?.findViewById(R.id.refreshLayout)
        llContent = mView?.findViewById(R.id.llContent)

        stpvView = mView?.findViewById(R.id.stpvView)
        stpvLoadView = mView?.findViewById(R.id.stpvLoadView)
        stpsView = mView?.findViewById(R.id.stpsView)
        topoMPSView = mView?.findViewById(R.id.topoMPSView)

        tvMore = mView?.findViewById(R.id.tvMore)

        // Pushes the header down by the status bar height so its content is not drawn underneath
        // the status bar.
        llHead?.let {
            BarUtils.addMarginTopEqualStatusBarHeight(it)
        }


        // The debounced click handlers ignore rapid repeat taps, so the more-data route or the
        // exit dialog opens once per burst of taps.
        ClickUtil.applySingleDebouncing(tvMore) {
            RouteMrg.toLocalMoreRunData()
        }
        ClickUtil.applySingleDebouncing(mView?.findViewById<TextView>(R.id.tvExit)) {
            showExitDialog()
        }

        runAdapter = LocalAdapter(mContext)
        rvRunInfo?.adapter = runAdapter
        baseAdapter = LocalAdapter(mContext)
        rvBaseInfo?.adapter = baseAdapter

        // The list only supports pull-down refresh; each refresh asks the VM for new data, and the
        // observers in initData end the refresh animation once a list arrives.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener {
            mCurrentVM.requestMonitorData()
        }

        // The VM decides once, when the view is built, whether the more-run-data link is shown; it
        // is not re-checked on later updates.
        if (mCurrentVM.showMoreRun()) {
            tvMore?.visibility = View.VISIBLE
        } else {
            tvMore?.visibility = View.GONE
        }


    }


    /**
     * Draws the flow diagram only when the fragment is attached and its activity is the top
     * activity, so no animations start for a screen the user cannot see. An empty bean is ignored.
     * Several branches keep the current mode of topoMPSView in its tag ("-1" for no-PV mode, "0"
     * for normal mode, or the generator-function string), so the mode switch runs only when the
     * mode changes.
     */
    private fun initFlowChart(flowChartBean: FlowChartBean) {
        context ?: return
        if (ActivityUtils.getTopActivity() != activity) {
            return
        }

        if (flowChartBean.isEmpty()) {
            return
        }
        when (flowChartBean.flowType) {
            FlowType.TYPE_ONLY_HAS_PV_GRID -> {
                initStpvView(flowChartBean)
            }

            // The PV-load view is hidden before the storage view is shown, so the two diagrams
            // never appear stacked.
            FlowType.TYPE_HAS_PV_LOAD_GRID_BATTERY -> {
                stpvLoadView?.visibility = View.GONE
                initStpsView(flowChartBean)
            }

            FlowType.TYPE_NO_BATTERY_HAS_PV_LOAD_GRID -> {
                stpsView?.visibility = View.GONE
                initStpvLoadView(flowChartBean)
            }

            // The tag caches genFun. Example: tag "1" and genFun "1" means no switch and
            // needUpdate false; genFun "0" switches the mode and passes needUpdate true, so every
            // line animation is re-evaluated for the new layout. The flag passed to the switch is
            // whether genFun parses to 1.
            FlowType.TYPE_HAS_PV_LOAD_GRID_FUN_METER -> {
                topoMPSView?.visibility = View.VISIBLE
                val genFun = flowChartBean.genFunPoint?.originalValue as? String
                val genMeter = flowChartBean.genMeterPoint?.originalValue as? String
                var needUpdate = true
                if (topoMPSView?.tag != null && topoMPSView?.tag == genFun) {
                    needUpdate = false
                } else {
                    Timber.tag("DDDD").d("准备显示发电机流图：${genFun};;${genMeter}")
                    // With no PV point, the view is shrunk to dp_210 and switched to the
                    // second-road mode without the PV line.
                    if (flowChartBean.pvPowerPoint == null) {
                        //不显示光伏线
                        val genLt = topoMPSView?.layoutParams as? LinearLayout.LayoutParams
                        genLt?.apply {
                            this.height = resources.getDimension(R.dimen.dp_210).toInt()
                        }
                        topoMPSView?.layoutParams = genLt
                        topoMPSView?.switchToSecondRoadNoPvMode(NumberUtil.parseInt(genFun) == 1)
                    } else {
                        topoMPSView?.switchToSecondRoadMode(NumberUtil.parseInt(genFun) == 1)
                    }
                    topoMPSView?.tag = genFun
                }
                initTopoMPSView(flowChartBean, needUpdate)
            }

            // Shares the "-1" tag with the no-PV branches below, so moving between these flow
            // types does not repeat switchToNoPVMode; needUpdate stays false, so only lines whose
            // values changed are restarted.
            FlowType.TYPE_NO_PV_METER_HAS_BATTERY_GRID_LOAD -> {
                if (topoMPSView != null && topoMPSView?.visibility == View.GONE) {
                    topoMPSView?.visibility = View.VISIBLE
                }
                if (topoMPSView?.tag == null || topoMPSView?.tag != "-1") {
                    //无光伏模式
                    topoMPSView?.switchToNoPVMode()
                    topoMPSView?.tag = "-1"
                }
                initTopoMPSView(flowChartBean, false)
            }

            // switchToNoLoadMode runs only while the view is still GONE, that is, the first time
            // this type makes it visible.
            FlowType.TYPE_NO_PV_LOAD_HAS_BATTERY_GRID -> {
                if (topoMPSView != null && topoMPSView?.visibility == View.GONE) {
                    topoMPSView?.switchToNoLoadMode(false)
                }
                topoMPSView?.visibility = View.VISIBLE
                initTopoMPSView(flowChartBean)
            }

            // Example: if an earlier branch set the tag to "-1", this type finds a tag other than
            // "0", switches to normal mode, stores "0" and forces all lines to restart.
            FlowType.TYPE_NO_FUN_METER_HAS_PV_LOAD_GRID -> {
                if (topoMPSView != null && topoMPSView?.visibility == View.GONE) {
                    topoMPSView?.visibility = View.VISIBLE
                }
                val genFun = flowChartBean.genFunPoint?.originalValue as? String
                val genMeter = flowChartBean.genMeterPoint?.originalValue as? String
                var needUpdate = true
                if (topoMPSView?.tag != null && topoMPSView?.tag as? String == "0") {
                    needUpdate = false
                } else {
                    Timber.tag("DDDD").d("准备显示普通流图：${genFun};;${genMeter}")
                    //普通流图
                    topoMPSView?.switchToNormalMode()
                    topoMPSView?.tag = "0"
                }
                initTopoMPSView(flowChartBean, needUpdate)
            }

            // A meter state of 1 selects no-PV mode. Otherwise no-PV mode is chosen only when
            // there is no PV point and genFun parses to 0. In every other case the view is updated
            // in whatever mode it already has, without forcing a restart.
            FlowType.TYPE_NO_PV_HAS_BATTERY_GRID_LOAD -> {
                val stateVal = NumberUtil.parseInt(flowChartBean.meterStatePoint?.originalValue as? String)
                if (stateVal == 1) {
                    var needUpdate = false
                    if (topoMPSView?.tag == null || topoMPSView?.tag != "-1") {
                        //无光伏模式
                        needUpdate = true
                        topoMPSView?.switchToNoPVMode()
                        topoMPSView?.tag = "-1"
                    }
                    topoMPSView?.visibility = View.VISIBLE
                    initTopoMPSView(flowChartBean, needUpdate)
                } else {
                    val genFun = flowChartBean.genFunPoint?.originalValue as? String
                    if (flowChartBean.pvPowerPoint == null && NumberUtil.parseInt(genFun) == 0) {
                        //切换流图
                        var needUpdate = false
                        if (topoMPSView?.tag == null || topoMPSView?.tag != "-1") {
                            //无光伏模式
                            needUpdate = true
                            Timber.tag("DDDD").d("准备显示切换无柴发无PV流图：${genFun}")
                            topoMPSView?.switchToNoPVMode()
                            topoMPSView?.tag = "-1"
                        }
                        topoMPSView?.visibility = View.VISIBLE
                        initTopoMPSView(flowChartBean, needUpdate)
                    } else {
                        initTopoMPSView(flowChartBean)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Returns at once unless topoMPSView exists and is visible. Missing points count as "0.00",
     * and the PV sign is removed. Each line compares its raw string with the value last stored on
     * the bean and changes its animation only when the string differs or needUpdateGenPower is
     * true. Because strings are compared, "1.0" and "1.00" count as a change.
     */
    private fun initTopoMPSView(flowChartBean: FlowChartBean, needUpdateGenPower: Boolean = false) {
        if (topoMPSView == null || topoMPSView?.visibility != View.VISIBLE) {
            return
        }
        // The 300 ms delay lets a mode switch made just before in initFlowChart take effect before
        // the texts and animations are applied.
        topoMPSView?.postDelayed({
            val pvData = (flowChartBean.pvPowerPoint?.value ?: "0.00").replace("-", "")
            val gridData = (flowChartBean.gridPowerPoint?.value ?: "0.00")
            val batteryData = (flowChartBean.batteryPowerPoint?.value ?: "0.00")
            val loadData = (flowChartBean.loadPowerPoint?.value ?: "0.00")

            //发电机数据
            val genData = (flowChartBean.genPowerPoint?.value ?: "0.00")
            //***********标题***********
            topoMPSView?.setPvTitle(getString(R.string.流图_光伏) + mCurrentVM.getFlowUnit(flowChartBean.pvPowerPoint))
            topoMPSView?.setGridTitle(getString(R.string.流图_电网) + mCurrentVM.getFlowUnit(flowChartBean.gridPowerPoint))
            topoMPSView?.setBatteryTitle(getString(R.string.流图_电池) + mCurrentVM.getFlowUnit(flowChartBean.batteryPowerPoint))
            topoMPSView?.setLoadTitle(getString(R.string.流图_负载) + mCurrentVM.getFlowUnit(flowChartBean.loadPowerPoint))
            topoMPSView?.setSRTitle(getString(R.string.发电机) + mCurrentVM.getFlowUnit(flowChartBean.genPowerPoint))

            var showPvValue = mCurrentVM.getFlowValue(flowChartBean.pvPowerPoint)
            // Example: pvData "3.5" with a stored "3.5" and no forced update means no animation
            // call, although the text is still refreshed. A stored "0.00" starts the PV line,
            // because 3.5 > 0.
            val needUpdatePower = (pvData != flowChartBean.pvPowerData) || needUpdateGenPower
            topoMPSView?.PVText = showPvValue
            if (needUpdatePower) {
                if (NumberUtil.parseDouble(pvData) > 0) {
                    Timber.tag("DDDD").d("开始光伏流动：")
                    topoMPSView?.startLeftTopLineMove(false)
                } else {
                    Timber.tag("DDDD").d("停止光伏流动：")
                    topoMPSView?.stopLeftTopLineMove()
                }
                flowChartBean.pvPowerData = pvData
            }

            showPvValue = mCurrentVM.getFlowValue(flowChartBean.gridPowerPoint)
            // A positive grid power starts the line with true and a negative one with false; zero
            // stops it. Example: "-0.8" means startRightTopLineMove(false).
            val needChange = gridData != flowChartBean.gridPowerData || needUpdateGenPower
            topoMPSView?.setGridText(showPvValue)
            if (needChange) {
                if (NumberUtil.parseDouble(gridData) > 0) {
                    topoMPSView?.startRightTopLineMove(true)
                } else if (NumberUtil.parseDouble(gridData) < 0) {
                    topoMPSView?.startRightTopLineMove(false)
                } else {
                    topoMPSView?.stopRightTopLineMove()
                }
                flowChartBean.gridPowerData = gridData
            }

            showPvValue = mCurrentVM.getFlowValue(flowChartBean.batteryPowerPoint)
            // The battery direction flags are the reverse of the grid's: a positive value uses
            // false, a negative one true, and zero stops the line.
            val needUpdateBattery = batteryData != flowChartBean.batteryPowerData || needUpdateGenPower
            topoMPSView?.setBatteryText(showPvValue)
            if (needUpdateBattery) {
                if (NumberUtil.parseDouble(batteryData) > 0) {
                    topoMPSView?.startLeftBottomLineMove(false)
                } else if (NumberUtil.parseDouble(batteryData) < 0) {
                    topoMPSView?.startLeftBottomLineMove(true)
                } else {
                    topoMPSView?.stopLeftBottomLineMove()
                }
                flowChartBean.batteryPowerData = batteryData
            }

            showPvValue = mCurrentVM.getFlowValue(flowChartBean.loadPowerPoint)
            val needUpdateLoad = loadData != flowChartBean.loadPowerData || needUpdateGenPower
            topoMPSView?.setLoadText(showPvValue)
            if (needUpdateLoad) {
                if (NumberUtil.parseDouble(loadData) > 0) {
                    topoMPSView?.startRightBottomLineMove(true)
                } else if (NumberUtil.parseDouble(loadData) < 0) {
                    topoMPSView?.startRightBottomLineMove(false)
                } else {
                    topoMPSView?.stopRightBottomLineMove()
                }
                flowChartBean.loadPowerData = loadData
            }

            // The SOC text is only replaced when a non-empty value exists, so a missing SOC leaves
            // the last shown value on screen.
            if (flowChartBean.socPoint != null && !TextUtils.isEmpty(flowChartBean.socPoint?.value)) {
                topoMPSView?.setBatterySocText(flowChartBean.socPoint?.value ?: "0")
            }

            val showGenValue = mCurrentVM.getFlowValue(flowChartBean.genPowerPoint)
            // This local shadows the parameter: it is true when the generator string changed or a
            // restart was forced by the caller.
            val needUpdateGenPower = (genData != flowChartBean.genPowerData) || needUpdateGenPower
            topoMPSView?.setSecondRoadText(showGenValue)
            if (needUpdateGenPower) {
                Timber.tag("DDDD").d("needUpdateGenPower:true")
                if (NumberUtil.parseDouble(genData) > 0) {
                    Timber.tag("DDDD").d("needUpdateGenPower:move")
                    topoMPSView?.startSecondRoadLineMove(false)
                } else {
                    Timber.tag("DDDD").d("needUpdateGenPower:stop")
                    topoMPSView?.stopSecondRoadLineMove()
                }
                flowChartBean.genPowerData = genData
            } else {
                Timber.tag("DDDD").d("needUpdateGenPower:false")
            }
        }, 300)
    }

    /**
     * Makes the storage view visible, then after 300 ms applies the same per-line change detection
     * and direction rules as initTopoMPSView, without the forced-restart flag or a generator line.
     */
    private fun initStpsView(flowChartBean: FlowChartBean) {
        stpsView?.visibility = View.VISIBLE
        if (stpsView == null || stpsView?.visibility != View.VISIBLE) {
            return
        }
        stpsView?.postDelayed({
            val pvData = (flowChartBean.pvPowerPoint?.value ?: "0.00").replace("-", "")
            val gridData = (flowChartBean.gridPowerPoint?.value ?: "0.00")
            val batteryData = (flowChartBean.batteryPowerPoint?.value ?: "0.00")
            val loadData = (flowChartBean.loadPowerPoint?.value ?: "0.00")

            //***********标题***********
            stpsView?.setPvTitle(getString(R.string.流图_光伏) + mCurrentVM.getFlowUnit(flowChartBean.pvPowerPoint))
            stpsView?.setGridTitle(getString(R.string.流图_电网) + mCurrentVM.getFlowUnit(flowChartBean.gridPowerPoint))
            stpsView?.setBatteryTitle(getString(R.string.流图_电池) + mCurrentVM.getFlowUnit(flowChartBean.batteryPowerPoint))
            stpsView?.setLoadTitle(getString(R.string.流图_负载) + mCurrentVM.getFlowUnit(flowChartBean.loadPowerPoint))

            var showPvValue = mCurrentVM.getFlowValue(flowChartBean.pvPowerPoint)
            stpsView?.setPVText(showPvValue)
            // pvData has its sign stripped, so any non-zero PV reading starts the line, and zero
            // stops it.
            if (pvData != flowChartBean.pvPowerData) {
                if (NumberUtil.parseDouble(pvData) > 0) {
                    stpsView?.startLeftTopLineMove(false)
                } else {
                    stpsView?.stopLeftTopLineMove()
                }
                flowChartBean.pvPowerData = pvData
            }

            showPvValue = mCurrentVM.getFlowValue(flowChartBean.gridPowerPoint)
            stpsView?.setGridText(showPvValue)
            if (gridData != flowChartBean.gridPowerData) {
                if (NumberUtil.parseDouble(gridData) > 0) {
                    stpsView?.startRightTopLineMove(true)
                } else if (NumberUtil.parseDouble(gridData) < 0) {
                    stpsView?.startRightTopLineMove(false)
                } else {
                    stpsView?.stopRightTopLineMove()
                }
                flowChartBean.gridPowerData = gridData
            }

            showPvValue = mCurrentVM.getFlowValue(flowChartBean.batteryPowerPoint)
            stpsView?.setBatteryText(showPvValue)
            if (batteryData != flowChartBean.batteryPowerData) {
                if (NumberUtil.parseDouble(batteryData) > 0) {
                    stpsView?.startLeftBottomLineMove(false)
                } else if (NumberUtil.parseDouble(batteryData) < 0) {
                    stpsView?.startLeftBottomLineMove(true)
                } else {
                    stpsView?.stopLeftBottomLineMove()
                }
                flowChartBean.batteryPowerData = batteryData
            }

            showPvValue = mCurrentVM.getFlowValue(flowChartBean.loadPowerPoint)
            stpsView?.setLoadText(showPvValue)
            if (loadData != flowChartBean.loadPowerData) {
                if (NumberUtil.parseDouble(loadData) > 0) {
                    stpsView?.startRightBottomLineMove(true)
                } else if (NumberUtil.parseDouble(loadData) < 0) {
                    stpsView?.startRightBottomLineMove(false)
                } else {
                    stpsView?.stopRightBottomLineMove()
                }
                flowChartBean.loadPowerData = loadData
            }

            if (flowChartBean.socPoint != null && !TextUtils.isEmpty(flowChartBean.socPoint?.value)) {
                stpsView?.setBatterySocText(flowChartBean.socPoint?.value ?: "0")
            }
        }, 300)
    }

    /**
     * Derives the load (and, when the VM check passes, the PV power) from the inverter output
     * before drawing. The derived strings are written back into the bean's point values, so later
     * readers of those points, including getFlowValue below, see the derived figures rather than
     * the raw readings.
     */
    private fun initStpvLoadView(flowChartBean: FlowChartBean) {
        stpvLoadView?.visibility = View.VISIBLE

        if (stpvLoadView == null || stpvLoadView?.visibility != View.VISIBLE) {
            return
        }

        stpvLoadView?.postDelayed({
            var pvData = (flowChartBean.pvPowerPoint?.value ?: "0.00").replace("-", "")
            val gridData = flowChartBean.gridPowerPoint?.value ?: "0.00"
            val batteryData = flowChartBean.batteryPowerPoint?.value ?: "0.00"
            var loadData = flowChartBean.loadPowerPoint?.value ?: "0.00"

            var output = "0.000"
            if (flowChartBean.outputActivePowerPoint != null) {
                output = flowChartBean.outputActivePowerPoint?.value ?: "0.00"

                // Example: an output of "0.985" gives a PV power of 0.985 / 0.985 = "1.000",
                // formatted to three decimals with English digits.
                if (mCurrentVM.checkOutputActiveValuePowerAndPvPowerValue(flowChartBean)) {
                    //由输出有功功率反推光伏功率
                    pvData = String.format(
                        Locale.ENGLISH,
                        "%.3f",
                        NumberUtil.parseDouble(output) / 0.985
                    )
                    flowChartBean.pvPowerPoint?.value = pvData
                }

                // Load is output minus grid, clamped at zero. Example: output 5.000 and grid 1.500
                // give "3.500"; a grid of 6 gives -1.000, stored as "0.000". If loadPowerPoint is
                // null the write is dropped, but loadData still takes the computed value.
                output = String.format(
                    Locale.ENGLISH,
                    "%.3f",
                    NumberUtil.parseDouble(output) - NumberUtil.parseDouble(gridData)
                )
                output = if (NumberUtil.parseDouble(output) < 0) "0.000" else output
                flowChartBean.loadPowerPoint?.value = output
                loadData = output

            } else {
                // With no output point, the PV point object itself is used as the output point, so
                // the inverter title and value show the PV reading, and load becomes PV minus
                // grid.
                flowChartBean.outputActivePowerPoint = flowChartBean.pvPowerPoint
                output = String.format(
                    Locale.ENGLISH,
                    "%.3f",
                    NumberUtil.parseDouble(pvData) - NumberUtil.parseDouble(gridData)
                )
                output = if (NumberUtil.parseDouble(output) < 0) "0.000" else output
                flowChartBean.loadPowerPoint?.value = output
                loadData = output
            }

            //***********标题***********
            stpvLoadView?.setPvTitle(getString(R.string.流图_光伏) + mCurrentVM.getFlowUnit(flowChartBean.pvPowerPoint))
            stpvLoadView?.setINVTitle1(getString(R.string.逆变器) + mCurrentVM.getFlowUnit(flowChartBean.outputActivePowerPoint))
            stpvLoadView?.setGridTitle1(getString(R.string.流图_电网) + mCurrentVM.getFlowUnit(flowChartBean.gridPowerPoint))
            stpvLoadView?.setLoadTitle1(getString(R.string.流图_负载) + mCurrentVM.getFlowUnit(flowChartBean.loadPowerPoint))

            var showPvValue = mCurrentVM.getFlowValue(flowChartBean.pvPowerPoint)

            stpvLoadView?.setPVText(showPvValue)
            // A positive PV starts both the PV line and the centre-to-dot line together, and zero
            // stops both, so they always move as a pair.
            if (pvData != flowChartBean.pvPowerData) {
                if (NumberUtil.parseDouble(pvData) > 0) {
                    stpvLoadView?.startLeftTopLineMove(true)
                    stpvLoadView?.startCenterToDotLineMove(true)
                } else {
                    stpvLoadView?.stopLeftTopLineMove()
                    stpvLoadView?.stopCenterToDotLineMove()
                }
                flowChartBean.pvPowerData = pvData
            }

            // The inverter value has no animation of its own; it is just redisplayed on every
            // update.
            showPvValue = mCurrentVM.getFlowValue(flowChartBean.outputActivePowerPoint)
            stpvLoadView?.setINVValue1(showPvValue)


            showPvValue = mCurrentVM.getFlowValue(flowChartBean.gridPowerPoint)
            stpvLoadView?.setGridText(showPvValue)
            if (gridData != flowChartBean.gridPowerData) {
                if (NumberUtil.parseDouble(gridData) > 0) {
                    stpvLoadView?.startDotToGridLineMove(true)
                } else if (NumberUtil.parseDouble(gridData) < 0) {
                    stpvLoadView?.startDotToGridLineMove(false)
                } else {
                    stpvLoadView?.stopDotToGridLineMove()
                }
                flowChartBean.gridPowerData = gridData
            }

            showPvValue = mCurrentVM.getFlowValue(flowChartBean.loadPowerPoint)
            stpvLoadView?.setLoadText(showPvValue)
            if (loadData != flowChartBean.loadPowerData) {
                if (NumberUtil.parseDouble(loadData) > 0) {
                    stpvLoadView?.startLoadToDotLineMove(false)
                } else if (NumberUtil.parseDouble(loadData) < 0) {
                    stpvLoadView?.stopRightBottomLineMove()
                } else {
                    stpvLoadView?.stopRightBottomLineMove()
                }
                flowChartBean.loadPowerData = loadData
            }
        }, 300)
    }

    /**
     * The PV-only view sets its titles after 300 ms and its values one further post later. The PV
     * move test reads the unstripped point value, so a negative reading stops the left line even
     * though the stored copy has its sign removed.
     */
    private fun initStpvView(flowChartBean: FlowChartBean) {
        stpvView?.visibility = View.VISIBLE
        if (stpvView == null || stpvView?.visibility != View.VISIBLE) {
            return
        }
        stpvView?.postDelayed({
            //***********标题***********
            stpvView?.setPvTitle(getString(R.string.流图_光伏) + mCurrentVM.getFlowUnit(flowChartBean.pvPowerPoint))
            stpvView?.setGridTitle(getString(R.string.流图_电网) + mCurrentVM.getFlowUnit(flowChartBean.gridPowerPoint))

            stpvView?.post {
                val pvData = (flowChartBean.pvPowerPoint?.value ?: "0.00").replace("-", "")
                val showPvValue = mCurrentVM.getFlowValue(flowChartBean.pvPowerPoint)
                val needChange = pvData != flowChartBean.pvPowerData
                stpvView?.setLtText(showPvValue)
                if (needChange) {
                    if (NumberUtil.parseDouble(flowChartBean.pvPowerPoint?.value) > 0) {
                        stpvView?.startLeftLineMove(false)
                    } else {
                        stpvView?.stopLeftLineMove()
                    }
                    flowChartBean.pvPowerData = pvData
                }

                val gridVal = mCurrentVM.getFlowValue(flowChartBean.gridPowerPoint)
                stpvView?.setRtText(gridVal)
                // Grid direction follows the same sign rule as the other views: positive is true,
                // negative is false, and zero stops the line.
                val gridData = flowChartBean.gridPowerPoint?.value ?: "0.00"
                if (gridData != flowChartBean.gridPowerData) {
                    if (NumberUtil.parseDouble(gridData) > 0) {
                        stpvView?.startRightLineMove(true)
                    } else if (NumberUtil.parseDouble(gridData) < 0) {
                        stpvView?.startRightLineMove(false)
                    } else {
                        stpvView?.stopRightLineMove()
                    }
                    flowChartBean.gridPowerData = gridData
                }
            }
        }, 300)
    }

    /**
     * Built on the first exit tap and reused afterwards, so its listener is created once per
     * fragment instance.
     */
    var exitDialog: BaseDialog? = null

    /**
     * The dialog cannot be cancelled by back press or by tapping outside, so the user has to pick
     * confirm or cancel. Its width is the app screen width minus dp_48.
     */
    private fun showExitDialog() {
        if (exitDialog == null) {
            exitDialog = MessageDialog.Builder(mContext)
                .setTitle(R.string.公共_温馨提示)
                .setMessage(getString(R.string.确认退出) + "?")
                .setConfirm(R.string.弹窗_确定)
                .setCancel(R.string.弹窗_取消)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
                .setListener(object : MessageDialog.OnListener {
                    // Confirm first undoes the local session in exitLocalLogin, then finishes and
                    // closes LocalMainActivity. Cancel only dismisses the dialog.
                    override fun onConfirm(dialog: BaseDialog?) {
                        exitLocalLogin()
                        finish()
                        ActivityUtils.finishActivity(LocalMainActivity::class.java)
                    }

                    override fun onCancel(dialog: BaseDialog?) {

                    }
                })
                .create()
        }
        exitDialog?.show()
    }

    /**
     * 退出本地登录处理
     */
    private fun exitLocalLogin() {
        if (SubDeviceUtil.enterSubDevice) {
            SubDeviceUtil.enterSubDevice = false
            // If no saved protocol content exists, only the flag is cleared and nothing is
            // re-queued. An empty block-point list also skips the polling and password restart.
            if (SubDeviceUtil.mainProtocolContent != null) {
                ProtocolUtil.saveProtocolInfo(
                    SubDeviceUtil.mainProtocolContent!!
                )
                val blockPointAll = ProtocolUtil.getProtocolBlockPointAll()
                if (blockPointAll.isNotEmpty()) {
                    CollectDataUtil.addPollQueueData(blockPointAll)
                    SendPermissionPassword.startSendPermissionPassword()
                }
            }
        } else if (SubDeviceUtil.enterSlaveMachine) {
            SubDeviceUtil.enterSlaveMachine = false
            if (SubDeviceUtil.mainFrameProtocolContent != null) {
                ProtocolUtil.saveProtocolInfo(
                    SubDeviceUtil.mainFrameProtocolContent!!
                )
                val blockPointAll = ProtocolUtil.getProtocolBlockPointAll()
                if (blockPointAll.isNotEmpty()) {
                    CollectDataUtil.addPollQueueData(blockPointAll)
                    SendPermissionPassword.startSendPermissionPassword()
                }
            }
        } else {
            EventBus.getDefault().post(
                ServiceEventBean(
                    ModelUtil.getModel(),
                    arrayOf(ServiceEventBean("login_exit"))
                )
            )
        }
    }

    /**
     * Registers all VM observers with this fragment as lifecycle owner, then calls autoRefresh.
     * The autoRefresh triggers the refresh listener from initView, which makes the first
     * requestMonitorData call.
     */
    override fun initData() {
        refreshHeadInfo()
        mCurrentVM.runKeys.observe(this, DataObserver {
            // Each list arrival ends the pull-to-refresh animation after 100 ms. The first arrival
            // fades in the content area, which is hidden until then, using a 500 ms alpha
            // animation.
            refreshLayout?.finishRefresh(100)

            if (llContent?.visibility == View.GONE) {
                YoYo.with(AlphaAnimator())
                    .duration(500)
                    .playOn(llContent)
                llContent?.visibility = View.VISIBLE
            }
            runAdapter?.data = it
            // The section title is hidden while its list is empty, so an empty section takes no
            // space.
            tvRunInfoTitle?.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        })

        mCurrentVM.baseKeys.observe(this, DataObserver {
            refreshLayout?.finishRefresh(100)
            baseAdapter?.data = it

            tvBaseInfoTitle?.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        })

        mCurrentVM.flowChart.observe(this, DataObserver {
            if (it != null) {
                initFlowChart(it)
            }
        })

        // NOTIFY_ADAPTER actions carry a list of row indices in msg. Each index is refreshed on
        // its own with notifyItemChanged instead of rebinding the whole list. A msg that is not an
        // ArrayList is ignored.
        mCurrentVM.action.observe(this, DataObserver {
            when (it.action) {
                MonitorAction.NOTIFY_ADAPTER -> {
                    if (it.msg is ArrayList<*>) {
                        val msg = it.msg as ArrayList<Int>
                        if (msg.isNotEmpty()) {
                            msg.forEach { index ->
                                runAdapter?.notifyItemChanged(index)
                            }
                        }
                    }
                }

                MonitorAction.NOTIFY_ADAPTER_BASE -> {
                    if (it.msg is ArrayList<*>) {
                        val msg = it.msg as ArrayList<Int>
                        if (msg.isNotEmpty()) {
                            msg.forEach { index ->
                                baseAdapter?.notifyItemChanged(index)
                            }
                        }
                    }
                }
            }
        })
        refreshLayout?.autoRefresh(100)
    }

    /**
     * sn,model,设备图片
     */
    fun refreshHeadInfo() {
        tvSn?.text = ProtocolUtil.getSn()
        tvModel?.text = ProtocolUtil.getModel()

        ivDevice?.setImageResource(ProtocolUtil.getDeviceIconResuource())
        if (ProtocolUtil.showDeviceImg()) {
            ivDevice?.visibility = View.VISIBLE
        } else {
            ivDevice?.visibility = View.GONE
        }
    }

    /**
     * Drops the event when network changes are to be ignored. Otherwise every key event of type
     * point_info has its data passed, cast to a mutable PointBean list, to the VM; a failed cast
     * passes null.
     */
    override fun dealLocalInfo(event: LocalEventBean) {
        if (isIgnoreNetworkChange()) {
            return
        }
        if (mCurrentVM == null) {
            return
        }

        event.keyEvent?.forEach {
            if (it.type == "point_info") {
                mCurrentVM.dealPointInfo(it.data as? MutableList<com.zallavia.local.util.protocol.analysis.bean.PointBean>)
            }
        }
    }

    override fun onActivityResume() {
        super.onActivityResume()
        Timber.tag("Test").d("准备更新列表:onActivityResume:MonitorFragment")
        refreshChangeData()
    }

    /**
     * The first fragment resume is skipped; later ones, like every activity resume, redraw both
     * lists from their current data.
     */
    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)
        if (!first) {
            Timber.tag("Test").d("准备更新列表:onFragmentResume:MonitorFragment")
            refreshChangeData()
        }
    }

    /**
     * notifyDataSetChanged runs only for adapters that have rows; an empty adapter is left alone.
     */
    private fun refreshChangeData() {
        if (runAdapter == null || runAdapter?.count != 0) {
            runAdapter?.notifyDataSetChanged()
        }
        if (baseAdapter == null || baseAdapter?.count != 0) {
            baseAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Dismisses a dialog that is still showing before the view goes away, so its window is not
     * left attached to a destroyed view.
     */
    override fun onDestroyView() {
        exitDialog?.dismiss()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): MonitorFragment {
            return MonitorFragment()
        }
    }
}
