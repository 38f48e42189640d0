package com.zallavia.main.ui.station

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.ui.dialog.ImageListNoteBean
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.station.view.topology.TopoMPSView
import com.zallavia.main.ui.station.view.topology.TopoPVLOADView
import com.zallavia.main.ui.station.view.topology.TopoPVView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StationDetailActivity : AppVmActivity<StationVm>() {

    var stationType = 1
    var topoQuestionList: ArrayList<ImageListNoteBean>? = null
    var topoView: View? = null
    var wpermission = false
    var currentStatue = "2"
    var isFirstShortStatue = true
    /**
     * Fills the station detail screen from one overview response. A null overview closes the
     * screen, because nothing here can be drawn without it.
     */
    fun loadStationInfo(stationOverview: StationOverviewBean?) {
        if (stationOverview == null) {
            finish()
            return
        }
        // For simple users, dealExampleData runs first, so everything below reads the data after
        // it has been adjusted.
        if (LocalUserManager.isSimpleUser()) {
            dealExampleData(stationOverview)
        }

        val http_model_url_new = SPUtils.getInstance().getString("http_model_url_new", CommonConfig.serviceStatusAddress())

        // Each weather slot is loaded only when that day's entry is non-null. Image paths are
        // relative and are appended to the saved "http_model_url_new" base, which defaults to
        // CommonConfig.serviceStatusAddress().
        if (stationOverview.weathers?.get(0) != null){
            tvWeatherNote?.setText("${stationOverview.weathers?.get(0)?.temperature}℃\n${stationOverview.weathers?.get(0)?.weatherDesc}")
            Glide.with(this).load("${http_model_url_new}${stationOverview.weathers?.get(0)?.imgUrl}").into(ivWeather!!)
        }
        if (stationOverview.weathers?.get(1) != null){
            Glide.with(this).load("${http_model_url_new}${stationOverview.weathers?.get(1)?.imgUrl}").into(ivWeather2!!)
        }
        if (stationOverview.weathers?.get(2) != null){
            Glide.with(this).load("${http_model_url_new}${stationOverview.weathers?.get(2)?.imgUrl}").into(ivWeather3!!)
        }

        // A missing wpermission closes the screen. When it is false, the info and QR code entries
        // and their divider views are hidden.
        if (stationOverview.stationInfo?.wpermission == null){
            finish()
            return
        }
        wpermission = stationOverview.stationInfo?.wpermission!!
        if (!wpermission){
            findViewById<View>(R.id.vl1).setVisibility(View.GONE)
            findViewById<View>(R.id.iv_station_detail_info).setVisibility(View.GONE)
            findViewById<View>(R.id.vl2).setVisibility(View.GONE)
            findViewById<View>(R.id.iv_station_detail_qrcode).setVisibility(View.GONE)

        }
        tvStationName?.setText(stationOverview.stationInfo?.stationName)
        val spUtils = SPUtils.getInstance()
        // The station name is also saved to SPUtils under "stationName", so it can be read outside
        // this screen.
        spUtils.put("stationName",stationOverview.stationInfo?.stationName)
        // Type 2 always shows the storage capacity and shows the PV capacity only when hadPv is 1.
        // Types 1 and 5 hide only the storage capacity. Any other type hides both.
        when(stationType){
            1,5->{
                tvStationEsVolume?.visibility = View.GONE
            }
            2->{
                if (stationOverview.plantRealTimeData?.hadPv == 1){
                    tvStationdVolume?.visibility = View.VISIBLE

                    tvStationEsVolume?.visibility = View.VISIBLE
                }else{
                    tvStationdVolume?.visibility = View.GONE

                    tvStationEsVolume?.visibility = View.VISIBLE
                }
            }
            else->{
                tvStationdVolume?.visibility = View.GONE

                tvStationEsVolume?.visibility = View.GONE
            }
        }
        // This runs after the type switch, so a missing storage capacity or an empty unit hides
        // the storage line for every station type.
        if (stationOverview.stationInfo?.esCapacity == null || stationOverview.stationInfo?.esCapacityUnit == ""){
            tvStationEsVolume?.visibility = View.GONE
        }
        tvStationEsVolume
        // A missing capacity shows "-" and a missing unit shows empty brackets.
        tvStationdVolume?.setText(getString(R.string.光伏装机容量)+"(${stationOverview.stationInfo?.capacityUnit?:""})"+": "+"${stationOverview.stationInfo?.capacity?:"-"}")
        tvStationEsVolume?.setText(getString(R.string.储能装机容量)+"(${stationOverview.stationInfo?.esCapacityUnit?:""})"+": "+"${stationOverview.stationInfo?.esCapacity?:"-"}")
        tvStationAddress?.setText(getString(R.string.电站详情_地址) + ": " + stationOverview.stationInfo?.address)
        tvStationType?.setText(getString(R.string.电站详情_电站类型) + ": " + stationOverview.stationInfo?.stationTypeDesc)
        // currentStatue takes the raw stationStatus here. For status "1", the delayed block above
        // may later replace it with "99".
        currentStatue = stationOverview.stationInfo?.stationStatus!!
        when (stationOverview.stationInfo?.stationStatus) {
            "1" -> {
                // recoverNote() runs first, so a note collapsed while the status was "2" is
                // restored before the vacant-state text is applied.
                lifecycleScope.launch {
                    recoverNote()
                    delay(150)
                    if (stationOverview.stationInfo?.collectorNum != null && stationOverview.stationInfo?.collectorNum!! > 0) {
                        tvStationStatus?.setText(getString(R.string.电站状态_空置状态有采集器描述))

                        ivStationStatus?.setImageResource(R.drawable.icon_xqq_wushebei)
                        // A vacant station that still has collectors is tracked as "99", not "1".
                        // This overrides the value assigned from stationStatus above, but only
                        // after the 150 ms delay.
                        currentStatue = "99"
                        clStationNote?.setBackgroundResource(R.drawable.shape_white_corner_8)
                    } else {
                        tvStationStatus?.setText(getString(R.string.电站状态_空置状态描述))

                        ivStationStatus?.setImageResource(R.drawable.icon_xqq_tianjia)
                        clStationNote?.setBackgroundResource(R.drawable.shape_white_corner_8)
                    }
                }
            }

            "2" -> {

                tvStationStatus?.setText(getString(R.string.电站状态_正常状态描述))

                ivStationStatus?.setImageResource(R.drawable.icon_xqq_yunxing_green)
                clStationNote?.setBackgroundResource(R.drawable.shape_green_corner_8_38dab8)

                // The width and height of clStationNote are only recorded the first time the
                // status is "2". isFirstShortStatue is cleared only after the 5 s wait, so a
                // refresh during that wait returns early here.
                lifecycleScope.launch {
                    if (!isFirstShortStatue){
                        return@launch
                    }
                    // The 100 ms delay lets the note finish layout, so width and height are
                    // measured values rather than 0 when they are stored.
                    delay(100)
                    setClStatueWidth(clStationNote?.width!!)
                    setClStatueHeight(clStationNote?.height!!)


                    clStationNote?.visibility = View.VISIBLE
                    tvStationStatus?.visibility = View.VISIBLE
                    // The full note stays visible for 5 s before startShortNote(true) collapses
                    // it.
                    delay(5000)
                    startShortNote(true)
                    isFirstShortStatue = false

                }
            }

            "3" -> {
                // Abnormal and offline states restore the note immediately, with no delay.
                recoverNote()

                tvStationStatus?.setText(getString(R.string.电站状态_异常状态描述))

                ivStationStatus?.setImageResource(R.drawable.icon_xqq_yichang_red)
                clStationNote?.setBackgroundResource(R.drawable.shape_red_corner_8_f46262)
            }

            "4" -> {
                recoverNote()
                tvStationStatus?.setText(getString(R.string.电站状态_离线状态描述))
                ivStationStatus?.setImageResource(R.drawable.icon_xqq_zaixian_gray)

                clStationNote?.setBackgroundResource(R.drawable.shape_gray_corner_8_9296b0)


            }
        }
        // A PV station with a meter is shown with the PV/load topology
        if (stationType == 1 && stationOverview.plantRealTimeData?.hadMeter == 1) {
            // The switch to 5 must come before loadTopo() below, so a metered PV station gets the
            // TopoPVLOADView layout and the type-5 branch further down casts topoView to that
            // class.
            stationType = 5
        } else if (stationType == 1){
            stationType = 1
        }
        loadTopo()
        // The topology view is built by loadTopo() just above. The 400 ms delay gives it time to
        // be attached before the casts and setters below run.
        lifecycleScope.launch {
            val powerStatusMap: HashMap<String, Int> = HashMap()
            delay(400)
            if (stationType == 1) {
                (topoView as TopoPVView).apply {
                    setLtText(stationOverview.plantRealTimeData?.pvPower!!.replace("-", ""))
                    setRtText(stationOverview.plantRealTimeData?.gridPower!!.replace("-", ""))
                    // When the server sends no unit, every title falls back to "kW".
                    if (stationOverview.plantRealTimeData?.pvPowerUnit != null) {
                        setPvTitle(getString(R.string.流图_光伏) + "(${stationOverview.plantRealTimeData?.pvPowerUnit})")
                    } else {
                        setPvTitle(getString(R.string.流图_光伏) + "(kW)")
                    }
                    if (stationOverview.plantRealTimeData?.gridPowerUnit != null) {
                        setGridTitle(getString(R.string.流图_电网) + "(${stationOverview.plantRealTimeData?.gridPowerUnit})")
                    } else {
                        setGridTitle(getString(R.string.流图_电网) + "(kW)")
                    }
                    // NumberUtil.parseDouble is applied to the raw string, so the sign is kept
                    // here even though the displayed text has it stripped.
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.pvPower!!) > 0) {
                        startLeftLineMove(false)
                        powerStatusMap["pv"] = 1
                    } else {
                        powerStatusMap["pv"] = 0

                        stopLeftLineMove()
                    }
                    // Positive and negative grid power both count as active. The sign only sets
                    // the direction of the right line: true for positive, false for negative.
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.gridPower!!) > 0) {
                        powerStatusMap["grid"] = 1
                        startRightLineMove(true)
                    } else if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.gridPower!!) < 0) {
                        powerStatusMap["grid"] = 1
                        startRightLineMove(false)
                    } else {
                        powerStatusMap["grid"] = 0
                        stopRightLineMove()
                    }
                    // The list is cleared before it is refilled, so hints from an earlier refresh
                    // do not pile up.
                    topoQuestionList?.clear()
                    topoQuestionList?.addAll((mCurrentVM as StationVm).getTopoNote(mContext, 1, null, 0, false, powerStatusMap)!!)
                }
            } else if (stationType == 2) {
                (topoView as TopoMPSView).apply {
                    // Displayed values have every "-" removed, so a value like "-3.2" shows as
                    // "3.2". The sign is still read from the raw string below to pick the
                    // direction of each line animation.
                    val pvValue = stationOverview.plantRealTimeData?.pvPower!!.replace("-", "")
                    val gridValue = stationOverview.plantRealTimeData?.gridPower!!.replace("-", "")
                    val batteryValue = stationOverview.plantRealTimeData?.batteryPower!!.replace("-", "")
                    val loadValue = stationOverview.plantRealTimeData?.loadPower!!.replace("-", "")
                    val batterySoc = stationOverview.plantRealTimeData?.soc!!.replace("-", "")
                    val secondRoadSwitch = stationOverview.plantRealTimeData?.gen ?: "0"
                    val secondRoadStatus = stationOverview.plantRealTimeData?.genType
                    val secondRoadValue = stationOverview.plantRealTimeData?.genPower?.replace("-", "") ?: "0"
                    stationOverview.plantRealTimeData?.genUnit
                    var setSocValue = batterySoc
                    // An SOC that is empty after "-" is stripped is shown as "0".
                    if (batterySoc.isEmpty()) {
                        setSocValue = "0";
                    }
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.pvPower!!) > 0) {
                        powerStatusMap["pv"] = 1
                    } else {
                        powerStatusMap["pv"] = 0
                    }
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.gridPower!!) > 0) {
                        powerStatusMap["grid"] = 1
                    } else if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.gridPower!!) < 0) {
                        powerStatusMap["grid"] = 1
                    } else {
                        powerStatusMap["grid"] = 0
                    }
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.batteryPower!!) > 0) {
                        // Unlike the other entries, "battery" holds the SOC as an integer, not a
                        // 1/0 flag, whenever power flows either way. For example, soc "85.6" gives
                        // 85, and a missing soc gives 0. With zero battery power it is 0
                        // regardless of SOC.
                        powerStatusMap["battery"] = NumberUtil.parseDouble(stationOverview.plantRealTimeData?.soc?:"0").toInt()
                    } else if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.batteryPower!!) < 0) {
                        powerStatusMap["battery"] = NumberUtil.parseDouble(stationOverview.plantRealTimeData?.soc?:"0").toInt()
                    } else {
                        powerStatusMap["battery"] = 0
                    }
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.loadPower!!) > 0) {
                        powerStatusMap["load"] = 1
                    } else if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.loadPower!!) < 0) {
                        powerStatusMap["load"] = 1
                    } else {
                        powerStatusMap["load"] = 0
                    }
                    // Only positive generator power marks "gen" as active. Zero or negative power
                    // leaves it at 0 and stops its line.
                    if (NumberUtil.parseDouble(secondRoadValue) > 0) {
                        powerStatusMap["gen"] = 1
                    } else {
                        powerStatusMap["gen"] = 0
                    }

                    // When gen is "1", the layout depends on whether PV is present and on genType.
                    // Only genType "2" passes 1 as the fourth argument to getTopoNote. A null or
                    // unrecognised genType falls back to the normal layout.
                    if (secondRoadSwitch == "1"){
                        if (stationOverview.plantRealTimeData?.hadPv == 0){
                            if (secondRoadStatus == null) {
                                switchToNormalMode()
                                topoQuestionList?.clear()
                                topoQuestionList?.addAll((mCurrentVM as StationVm).getTopoNote(mContext, 2, null, 0, false, powerStatusMap)!!)
                            } else if (secondRoadStatus == "1") {
                                switchToSecondRoadNoPvMode(true)
                                topoQuestionList?.clear()
                                topoQuestionList?.addAll((mCurrentVM as StationVm).getTopoNote(mContext, 2, null, 0, false, powerStatusMap)!!)
                            } else if (secondRoadStatus == "2") {
                                switchToSecondRoadNoPvMode(false)
                                topoQuestionList?.clear()
                                topoQuestionList?.addAll((mCurrentVM as StationVm).getTopoNote(mContext, 2, null, 1, false, powerStatusMap)!!)
                            } else {
                                switchToNormalMode()
                                topoQuestionList?.clear()
                                topoQuestionList?.addAll((mCurrentVM as StationVm).getTopoNote(mContext, 2, null, 0, false, powerStatusMap)!!)
                            }
                        }else{
                            if (secondRoadStatus == null) {
                                switchToNormalMode()
                                topoQuestionList?.clear()
                                topoQuestionList?.addAll((mCurrentVM as StationVm).getTopoNote(mContext, 2, null, 0, false, powerStatusMap)!!)
                            } else if (secondRoadStatus == "1") {
                                switchToSecondRoadMode(true)
                                topoQuestionList?.clear()
                                topoQuestionList?.addAll((mCurrentVM as StationVm).getTopoNote(mContext, 2, null, 0, false, powerStatusMap)!!)
                            } else if (secondRoadStatus == "2") {
                                switchToSecondRoadMode(false)
                                topoQuestionList?.clear()
                                topoQuestionList?.addAll((mCurrentVM as StationVm).getTopoNote(mContext, 2, null, 1, false, powerStatusMap)!!)
                            } else {
                                // In this one case with PV present and an unrecognised genType,
                                // topoQuestionList keeps its previous contents.
                                switchToNormalMode()
                            }
                        }

                    } else {
                        if (stationOverview.plantRealTimeData?.hadPv == 0){
                            topoQuestionList?.clear()
                            topoQuestionList?.addAll((mCurrentVM as StationVm).getTopoNote(mContext, 2, null, 0, false, powerStatusMap)!!)
                            switchToNoPVMode()
                        }else{
                            topoQuestionList?.clear()
                            topoQuestionList?.addAll((mCurrentVM as StationVm).getTopoNote(mContext, 2, null, 0, false, powerStatusMap)!!)
                            switchToNormalMode()
                        }
                    }
                    setPVText(pvValue)
                    setGridText(gridValue)
                    setBatteryText(batteryValue)
                    setLoadText(loadValue)
                    setBatterySocText(setSocValue)
                    setSecondRoadText(secondRoadValue)

                    if (stationOverview.plantRealTimeData?.pvPowerUnit != null) {
                        setPvTitle(getString(R.string.流图_光伏) + "(${stationOverview.plantRealTimeData?.pvPowerUnit})")
                    } else {
                        setPvTitle(getString(R.string.流图_光伏) + "(kW)")
                    }
                    if (stationOverview.plantRealTimeData?.gridPowerUnit != null) {
                        setGridTitle(getString(R.string.流图_电网) + "(${stationOverview.plantRealTimeData?.gridPowerUnit})")
                    } else {
                        setGridTitle(getString(R.string.流图_电网) + "(kW)")
                    }
                    if (stationOverview.plantRealTimeData?.batteryPowerUnit != null) {
                        setBatteryTitle(getString(R.string.流图_电池) + "(${stationOverview.plantRealTimeData?.batteryPowerUnit})")
                    } else {
                        setBatteryTitle(getString(R.string.流图_电池) + "(kW)")
                    }
                    if (stationOverview.plantRealTimeData?.loadPowerUnit != null) {
                        setLoadTitle(getString(R.string.流图_负载) + "(${stationOverview.plantRealTimeData?.loadPowerUnit})")
                    } else {
                        setLoadTitle(getString(R.string.流图_负载) + "(kW)")
                    }
                    if (stationOverview.plantRealTimeData?.genUnit != null) {
                        setSRTitle(getString(R.string.发电机) + "(${stationOverview.plantRealTimeData?.genUnit})")
                    } else {
                        setSRTitle(getString(R.string.发电机) + "(kW)")
                    }

                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.pvPower!!) > 0) {
                        startLeftTopLineMove(false)
                    } else {
                        stopLeftTopLineMove()
                    }
                    // The same sign rule drives each MPS line. Battery direction is inverted
                    // compared with grid and load: positive battery power animates with false,
                    // negative with true.
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.gridPower!!) > 0) {
                        startRightTopLineMove(true)
                    } else if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.gridPower!!) < 0) {
                        startRightTopLineMove(false)
                    } else {
                        stopRightTopLineMove()
                    }
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.batteryPower!!) > 0) {
                        startLeftBottomLineMove(false)
                    } else if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.batteryPower!!) < 0) {
                        startLeftBottomLineMove(true)
                    } else {
                        stopLeftBottomLineMove()
                    }
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.loadPower!!) > 0) {
                        startRightBottomLineMove(true)
                    } else if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.loadPower!!) < 0) {
                        startRightBottomLineMove(false)
                    } else {
                        stopRightBottomLineMove()
                    }
                    if (NumberUtil.parseDouble(secondRoadValue) > 0) {
                        startSecondRoadLineMove(false)
                    } else {
                        stopSecondRoadLineMove()
                    }

                }
            } else if (stationType == 5) {
                (topoView as TopoPVLOADView).apply {
                    setINVValue1(stationOverview.plantRealTimeData?.outputPower!!.replace("-", ""))
                    setPVText(stationOverview.plantRealTimeData?.pvPower!!.replace("-", ""))
                    setGridText(stationOverview.plantRealTimeData?.gridPower!!.replace("-", ""))
                    setLoadText(stationOverview.plantRealTimeData?.loadPower!!.replace("-", ""))
                    if (stationOverview.plantRealTimeData?.pvPowerUnit != null) {
                        setPvTitle(getString(R.string.流图_光伏) + "(${stationOverview.plantRealTimeData?.pvPowerUnit})")
                    } else {
                        setPvTitle(getString(R.string.流图_光伏) + "(kW)")
                    }
                    if (stationOverview.plantRealTimeData?.gridPowerUnit != null) {
                        setGridTitle1(getString(R.string.流图_电网) + "(${stationOverview.plantRealTimeData?.gridPowerUnit})")
                    } else {
                        setGridTitle1(getString(R.string.流图_电网) + "(kW)")
                    }
                    if (stationOverview.plantRealTimeData?.loadPowerUnit != null) {
                        setLoadTitle1(getString(R.string.流图_负载) + "(${stationOverview.plantRealTimeData?.loadPowerUnit})")
                    } else {
                        setLoadTitle1(getString(R.string.流图_负载) + "(kW)")
                    }
                    if (stationOverview.plantRealTimeData?.outputPowerUnit != null) {
                        setINVTitle1(getString(R.string.设备自检_逆变器) + "(${stationOverview.plantRealTimeData?.outputPowerUnit})")
                    } else {
                        setINVTitle1(getString(R.string.设备自检_逆变器) + "(kW)")
                    }

                    //光伏
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.pvPower!!) > 0) {
                        powerStatusMap["pv"] = 1
                        startLeftTopLineMove(true)
                    } else {
                        powerStatusMap["pv"] = 0
                        stopLeftTopLineMove()
                    }
                    //电网
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.gridPower!!) > 0) {
                        powerStatusMap["grid"] = 1
                        startDotToGridLineMove(true)
                    } else if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.gridPower!!) < 0) {
                        powerStatusMap["grid"] = 1
                        startDotToGridLineMove(false)
                    } else {
                        powerStatusMap["grid"] = 0
                        stopDotToGridLineMove()
                    }
                    //负载
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.loadPower!!) > 0) {
                        powerStatusMap["load"] = 1
                        startLoadToDotLineMove(false)
                    } else if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.loadPower!!) < 0) {
                        powerStatusMap["load"] = 1
                        stopRightBottomLineMove()
                    } else {
                        powerStatusMap["load"] = 0
                        stopRightBottomLineMove()
                    }
                    //逆变器
                    if (NumberUtil.parseDouble(stationOverview.plantRealTimeData?.outputPower!!) > 0) {
                        powerStatusMap["inv"] = 1
                        startCenterToDotLineMove(true)
                    } else {
                        powerStatusMap["inv"] = 0
                        stopCenterToDotLineMove()
                    }
                    topoQuestionList?.clear()
                    topoQuestionList?.addAll((mCurrentVM as StationVm).getTopoNote(mContext, 5, null, 0, false, powerStatusMap)!!)
                }
            } else {
                // Station types without a topology view hide the question icon but keep its space
                // in the layout.
                ivTopoQuest?.visibility = View.INVISIBLE
            }
        }
    }

}
