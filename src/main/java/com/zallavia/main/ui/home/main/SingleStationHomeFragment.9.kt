package com.zallavia.main.ui.home.main

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.ui.dialog.ImageListNoteBean
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.station.StationOverviewBean
import com.zallavia.main.ui.station.StationVm
import com.zallavia.main.ui.station.view.topology.TopoMPSView
import com.zallavia.main.ui.station.view.topology.TopoPVLOADView
import com.zallavia.main.ui.station.view.topology.TopoPVView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Loads the station overview into the screen: weather, titles, status badges, and the animated topology view.
class SingleStationHomeFragment : AppVmFragment<StationVm>() {

    /**
     * Only 1, 2 and 5 get a topology branch below; any other value hides the volume lines and the
     * topology help icon. A 1 can become 5 during loading when the station reports a meter.
     */
    var mStationType : Int = 1 // 1 ,只有pv , 2,有电池的电站 , 5, 有pv和计量表
    var wpermission = false
    /**
     * Holds the raw stationStatus string after loading. The idle branch may overwrite it with "99"
     * once its coroutine finds collectors.
     */
    var currentStatue = "1"
    var topoView: View? = null
    var topoQuestionList : ArrayList<ImageListNoteBean>? = null
    /**
     * Guards the one-time shrink animation of the green status note, so later reloads of a normal
     * station don't restart the 5 s timer.
     */
    var isFirstShortStatue = true

    @SuppressLint("SetTextI18n")
    private fun loadStationInfo(stationInfo: StationOverviewBean?) {
        // A missing overview closes the screen, because everything below reads fields from it.
        if (stationInfo == null) {
            finish()
            return
        }
        // This rewrites the bean before any field is read, so the screen shows the example values.
        if (LocalUserManager.isSimpleUser()){
            dealExampleData(stationInfo)
        }
        // Weather icon paths are relative and get this base prefixed. The stored
        // "http_model_url_new" wins over the configured service address.
        val imageStartUrl = SPUtils.getInstance()
            .getString("http_model_url_new", CommonConfig.serviceStatusAddress())
        // get(0..2) assumes the list holds at least three entries when it is non-null. A shorter
        // list throws IndexOutOfBoundsException rather than skipping the icon.
        val weatherInfo0 = stationInfo.weathers?.get(0)
        if (weatherInfo0 != null) {
            tvWeatherNote?.text = "${weatherInfo0.temperature}℃\n${weatherInfo0.weatherDesc}"
            Glide.with(this).load("$imageStartUrl${weatherInfo0.imgUrl}").into(ivWeather!!)
        }
        if (stationInfo.weathers?.get(1) != null){
            Glide.with(this).load("$imageStartUrl${stationInfo.weathers?.get(1)?.imgUrl}").into(ivWeather2!!)
        }
        if (stationInfo.weathers?.get(2) != null){
            Glide.with(this).load("$imageStartUrl${stationInfo.weathers?.get(2)?.imgUrl}").into(ivWeather3!!)
        }
        // A null write permission is treated like missing data and closes the screen. False only
        // hides the detail and QR-code entries.
        if (stationInfo.stationInfo?.getWpermission() == null) {
            finish()
            return
        } else {
            wpermission = stationInfo.stationInfo?.getWpermission()!!
            if (!wpermission) {
                findViewById<View>(R.id.vl1)!!.visibility = View.GONE
                findViewById<View>(R.id.iv_station_detail_info)!!.visibility = View.GONE
                findViewById<View>(R.id.vl2)!!.visibility = View.GONE
                findViewById<View>(R.id.iv_station_detail_qrcode)!!.visibility = View.GONE
            }
        }

        tvStationName?.text = stationInfo.stationInfo?.stationName
        SPUtils.getInstance().put("stationName", stationInfo.stationInfo?.stationName)
        // Types 1 and 5 only hide the storage line; the PV capacity line keeps its layout
        // visibility. Type 2 always shows storage, and shows PV only when hadPv == 1.
        if (mStationType == 1 || mStationType == 5) {
            tvStationEsVolume?.visibility = View.GONE
        } else if (mStationType == 2) {
            val hadPv = stationInfo.plantRealTimeData?.hadPv

            if (hadPv != null && hadPv == 1) {
                tvStationdVolume?.visibility = View.VISIBLE
                tvStationEsVolume?.visibility = View.VISIBLE
            } else {
                tvStationdVolume?.visibility = View.GONE
                tvStationEsVolume?.visibility = View.VISIBLE
            }
        } else {
            tvStationdVolume?.visibility = View.GONE
            tvStationEsVolume?.visibility = View.GONE
        }

        // The text is filled even when the view was hidden above. A missing unit becomes empty,
        // e.g. "(): -" when both unit and capacity are null.
        tvStationdVolume?.let {
            val str1 = getString(R.string.光伏装机容量)
            val unit = stationInfo.stationInfo?.capacityUnit ?: ""
            val simpleStr = stationInfo.stationInfo?.capacity ?: "-"
            it.text = "$str1($unit): $simpleStr"
        }

        tvStationEsVolume?.let {
            val str2 = getString(R.string.储能装机容量)
            val unit2 = stationInfo.stationInfo?.esCapacityUnit ?: ""
            val simpleStr2 = stationInfo.stationInfo?.esCapacity ?: "-"
            it.text = "$str2($unit2): $simpleStr2"
        }
        tvStationAddress?.let {
            val str3 = getString(R.string.电站详情_地址)
            it.text = str3 + ": " + stationInfo.stationInfo?.address
        }
        tvStationType?.let {
            val str3 = getString(R.string.电站详情_电站类型)
            it.text = str3 + ": " + stationInfo.stationInfo?.stationTypeDesc
        }
        // The !! makes a missing status crash here, so statuses outside 1–4 match no branch and
        // leave the note unchanged.
        currentStatue = stationInfo.stationInfo?.stationStatus!!
        when (stationInfo.stationInfo?.stationStatus) {
            // 空置
            "1" -> {
                //添加一个延迟
                lifecycleScope.launch{
                    // The note is restored before the 150 ms pause, so the idle text and icon are
                    // applied after that reset.
                    recoverNote()
                    delay(150)
                    // Any collector count above 0 marks the station as idle-with-collectors and
                    // records the pseudo status "99" in currentStatue.
                    if (stationInfo.stationInfo?.collectorNum!= null && stationInfo.stationInfo?.collectorNum!!>0){
                        currentStatue = "99"
                        tvStationStatus?.text = getString(R.string.电站状态_空置状态有采集器描述)
                        ivStationStatus?.setImageResource(R.drawable.icon_xqq_wushebei)
                        clStationNote?.setBackgroundResource(R.drawable.shape_white_corner_8)
                    }else{
                        tvStationStatus?.text = getString(R.string.电站状态_空置状态描述)
                        ivStationStatus?.setImageResource(R.drawable.icon_xqq_tianjia)
                        clStationNote?.setBackgroundResource(R.drawable.shape_white_corner_8)
                    }
                }
            }

            // 正常
            "2" -> {
                tvStationStatus?.text = getString(R.string.电站状态_正常状态描述)
                ivStationStatus?.setImageResource(R.drawable.icon_xqq_yunxing_green)
                clStationNote?.setBackgroundResource(R.drawable.shape_green_corner_8_38dab8)
                // The 100 ms wait lets clStationNote be laid out, since width and height read 0
                // before layout. The !! throws if the view is gone by then.
                lifecycleScope.launch {
                    if (isFirstShortStatue){
                        delay(100)
                        setClStatueWidth(clStationNote?.width!!);
                        setClStatueHeight(clStationNote?.height!!);
                        clStationNote?.visibility = View.VISIBLE
                        tvStationStatus?.visibility = View.VISIBLE
                        // The full note stays visible for 5 s before it is collapsed. The flag is
                        // set only after that, so a reload within the 5 s starts another run.
                        delay(5000)
                        startShortNote(true);
                        isFirstShortStatue = false
                    }

                }
            }

            // 异常
            "3" -> {
                // Abnormal and offline reset the note synchronously. This undoes a collapse left
                // by an earlier normal status.
                recoverNote()
                tvStationStatus?.text = getString(R.string.电站状态_异常状态描述)
                ivStationStatus?.setImageResource(R.drawable.icon_xqq_yichang_red)
                clStationNote?.setBackgroundResource(R.drawable.shape_red_corner_8_f46262)
            }

            // 离线
            "4" -> {
                recoverNote()
                tvStationStatus?.text = getString(R.string.电站状态_离线状态描述)
                ivStationStatus?.setImageResource(R.drawable.icon_xqq_zaixian_gray)
                clStationNote?.setBackgroundResource(R.drawable.shape_gray_corner_8_9296b0)
            }
        }

        //判断电站具有pv , 但是 是否具有计量表
        if (mStationType == 1){
            val hadMeter = stationInfo.plantRealTimeData?.hadMeter
            var showLoad = false
            if (hadMeter != null && hadMeter == 1){
                showLoad = true
            }
            mStationType = if (showLoad){
                5
            }else{
                1
            }
        }

        loadTopo()

        lifecycleScope.launch {
            // The 400 ms delay gives the topology view from loadTopo() time to be attached before
            // its texts and animations are set.
            delay(400)

            // Flags that tell getTopoNote which branches carry power: 1 means flow in either
            // direction and 0 means idle. "battery" holds the SOC as an integer instead, e.g.
            // "87.6" gives 87.
            val genTags = HashMap<String, Int>()
            when (mStationType) {
                1 -> {
                    // The cast relies on loadTopo() having created the view for the current
                    // mStationType. A mismatch throws ClassCastException.
                    val pv_grip_view = topoView as TopoPVView
                    // Signs are stripped for display only, e.g. "-3.2" shows "3.2". The flow
                    // direction is still taken from the signed original below.
                    val pv = stationInfo.plantRealTimeData?.pvPower!!.replace("-", "")
                    val grid = stationInfo.plantRealTimeData?.gridPower!!.replace("-", "")

                    pv_grip_view.setLtText(pv)
                    pv_grip_view.setRtText(grid)

                    if (stationInfo.plantRealTimeData?.pvPowerUnit != null) {
                        val str1 = getString(R.string.流图_光伏)
                        pv_grip_view.setPvTitle("$str1(" + stationInfo.plantRealTimeData?.pvPowerUnit + ")")
                    } else {
                        pv_grip_view.setPvTitle(getString(R.string.流图_光伏) + "(kW)")
                    }

                    if (stationInfo.plantRealTimeData?.gridPowerUnit != null) {
                        val str1 = getString(R.string.流图_电网)
                        pv_grip_view.setGridTitle("$str1(" + stationInfo.plantRealTimeData?.gridPowerUnit + ")")
                    } else {
                        pv_grip_view.setGridTitle(getString(R.string.流图_电网) + "(kW)")
                    }

                    // pvPower must be non-null here. parseDouble of a non-numeric string is
                    // treated as no flow.
                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.pvPower!!) > 0) {
                        pv_grip_view.startLeftLineMove(false)
                        genTags["pv"] = 1
                    } else {
                        genTags["pv"] = 0
                        pv_grip_view.stopLeftLineMove()
                    }


                    // A positive grid value animates one way and a negative one the other; zero
                    // stops the line. Both signs set the "grid" flag to 1.
                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.gridPower!!) > 0) {
                        genTags["grid"] = 1
                        pv_grip_view.startRightLineMove(true)
                    } else if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.gridPower!!) < 0) {
                        genTags["grid"] = 1
                        pv_grip_view.startRightLineMove(false)
                    } else {
                        genTags["grid"] = 0
                        pv_grip_view.stopRightLineMove()
                    }

                    topoQuestionList?.clear()
                    topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext, 1, null, 0, false, genTags))
                }
                2 -> {
                    val mps_view = topoView as TopoMPSView
                    val pv = stationInfo.plantRealTimeData?.pvPower!!.replace("-", "")
                    val grid = stationInfo.plantRealTimeData?.gridPower!!.replace("-", "")
                    val battery = stationInfo.plantRealTimeData?.batteryPower!!.replace("-", "")
                    val loadPower = stationInfo.plantRealTimeData?.loadPower!!.replace("-", "")
                    // An empty SOC is shown as "0". A null SOC still throws here through !!,
                    // before the null check in the SOC tag code is reached.
                    var soc = stationInfo.plantRealTimeData?.soc!!.replace("-", "")

                    val hasSecondRoad =
                        stationInfo.plantRealTimeData?.gen ?: "0" // 0 , 没有发电机 ,1 ,有发电机 ,
                    val secondRoadType =
                        stationInfo.plantRealTimeData?.genType // 1 ,自起动直流接口 , 2 ,交流 激励接口

                    // The generator power defaults to "0", so its line is stopped when it is
                    // absent.
                    val secondRoad =
                        stationInfo.plantRealTimeData?.genPower?.replace("-", "") ?: "0"
                    val secondRoadUnit = stationInfo.plantRealTimeData?.genUnit
                    if (soc.isEmpty()) {
                        soc = "0"
                    }
                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.pvPower!!) > 0) {
                        genTags["pv"] = 1
                    } else {
                        genTags["pv"] = 0
                    }

                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.gridPower!!) > 0) {
                        genTags["grid"] = 1
                    } else if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.gridPower!!) < 0) {
                        genTags["grid"] = 1
                    } else {
                        genTags["grid"] = 0
                    }


                    // Either charging or discharging stores the SOC percentage as the battery tag.
                    // Zero power stores 0, even when the battery is charged.
                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.batteryPower!!) > 0) {
                        genTags["battery"] = (NumberUtil.parseDouble(if (stationInfo.plantRealTimeData?.soc != null) stationInfo.plantRealTimeData?.soc!! else "0")).toInt()
                    } else if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.batteryPower!!) < 0) {
                        genTags["battery"] = (NumberUtil.parseDouble(if (stationInfo.plantRealTimeData?.soc != null) stationInfo.plantRealTimeData?.soc!! else "0")).toInt()
                    } else {
                        genTags["battery"] = 0
                    }

                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.loadPower!!) > 0) {
                        genTags["load"] = 1
                    } else if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.loadPower!!) < 0) {
                        genTags["load"] = 1
                    } else {
                        genTags["load"] = 0
                    }

                    if (NumberUtil.parseDouble(secondRoad) > 0) {
                        genTags["gen"] = 1
                    } else {
                        genTags["gen"] = 0
                    }


                    // 如果 有 发电机
                    if (hasSecondRoad == "1") {
                        //如果 没有光伏 ,
                        if (stationInfo.plantRealTimeData?.hadPv != null && stationInfo.plantRealTimeData?.hadPv == 0) {
                            when (secondRoadType) {
                                // 如果 二路类型获取失败
                                null -> {
                                    mps_view.switchToNormalMode()
                                    topoQuestionList?.clear()
                                    topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext,2,null,0,false, genTags))
                                }

                                //自起动直流接口
                                "1" -> {
                                    mps_view.switchToSecondRoadNoPvMode(true)
                                    topoQuestionList?.clear()
                                    topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext,2,null,0,false, genTags))
                                }

                                //交流 激励接口
                                "2" -> {
                                    mps_view.switchToSecondRoadNoPvMode(false)
                                    topoQuestionList?.clear()
                                    // The fourth argument is 1 only for the AC-excitation
                                    // generator type; every other case passes 0.
                                    topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext,2,null,1,false, genTags))
                                }

                                else -> {
                                    mps_view.switchToNormalMode()
                                    topoQuestionList?.clear()
                                    topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext,2,null,0,false, genTags))
                                }
                            }
                        } else {
                            when (secondRoadType) {
                                // 如果 二路类型获取失败
                                null -> {
                                    mps_view.switchToNormalMode()
                                    topoQuestionList?.clear()
                                    topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext,2,null,0,false, genTags))
                                }

                                //自起动直流接口
                                "1" -> {
                                    mps_view.switchToSecondRoadMode(true)
                                    topoQuestionList?.clear()
                                    topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext,2,null,0,false, genTags))
                                }

                                //交流 激励接口
                                "2" -> {
                                    mps_view.switchToSecondRoadMode(false)
                                    topoQuestionList?.clear()
                                    topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext,2,null,1,false, genTags))
                                }

                                else -> {
                                    // With PV and an unknown generator type, this branch alone
                                    // leaves topoQuestionList with its earlier entries, since it
                                    // neither clears nor refills it.
                                    mps_view.switchToNormalMode()
                                }
                            }
                        }
                    } else {
                        if (stationInfo.plantRealTimeData?.hadPv != null && stationInfo.plantRealTimeData?.hadPv == 0) {
                            topoQuestionList?.clear()
                            topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext,2,null,0,false, genTags))
                            mps_view.switchToNoPVMode()
                        } else {
                            topoQuestionList?.clear()
                            topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext,2,null,0,false, genTags))
                            mps_view.switchToNormalMode()
                        }
                    }

                    // The values are set after the mode switch, so they land on whichever layout
                    // that switch selected.
                    mps_view.setPVText(pv)
                    mps_view.setGridText(grid)
                    mps_view.setBatteryText(battery)
                    mps_view.setLoadText(loadPower)
                    mps_view.setBatterySocText(soc)
                    mps_view.setSecondRoadText(secondRoad)


                    if (stationInfo.plantRealTimeData?.pvPowerUnit != null) {
                        val str1 = getString(R.string.流图_光伏)
                        mps_view.setPvTitle("$str1(" + stationInfo.plantRealTimeData?.pvPowerUnit + ")")
                    } else {
                        mps_view.setPvTitle(getString(R.string.流图_光伏) + "(kW)")
                    }

                    if (stationInfo.plantRealTimeData?.gridPowerUnit != null) {
                        val str1 = getString(R.string.流图_电网)
                        mps_view.setGridTitle("$str1(" + stationInfo.plantRealTimeData?.gridPowerUnit + ")")
                    } else {
                        mps_view.setGridTitle(getString(R.string.流图_电网) + "(kW)")
                    }

                    if (stationInfo.plantRealTimeData?.batteryPowerUnit != null) {
                        val str1 = getString(R.string.流图_电池)
                        mps_view.setBatteryTitle("$str1(" + stationInfo.plantRealTimeData?.batteryPowerUnit + ")")
                    } else {
                        mps_view.setBatteryTitle(getString(R.string.流图_电池) + "(kW)")
                    }

                    if (stationInfo.plantRealTimeData?.loadPowerUnit != null) {
                        val str1 = getString(R.string.流图_负载)
                        mps_view.setLoadTitle("$str1(" + stationInfo.plantRealTimeData?.loadPowerUnit + ")")
                    } else {
                        mps_view.setLoadTitle(getString(R.string.流图_负载) + "(kW)")
                    }

                    if (stationInfo.plantRealTimeData?.genUnit != null) {
                        val str1 = getString(R.string.发电机)
                        mps_view.setSRTitle("$str1(" + stationInfo.plantRealTimeData?.genUnit + ")")
                    } else {
                        mps_view.setSRTitle(getString(R.string.发电机) + "(kW)")
                    }

                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.pvPower!!) > 0) {
                        mps_view.startLeftTopLineMove(false)
                    } else {
                        mps_view.stopLeftTopLineMove()
                    }

                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.gridPower!!) > 0) {
                        mps_view.startRightTopLineMove(true)
                    } else if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.gridPower!!) < 0) {
                        mps_view.startRightTopLineMove(false)
                    } else {
                        mps_view.stopRightTopLineMove()
                    }


                    // The battery direction is opposite to PV: positive power animates with false
                    // and negative with true.
                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.batteryPower!!) > 0) {
                        mps_view.startLeftBottomLineMove(false)
                    } else if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.batteryPower!!) < 0) {
                        mps_view.startLeftBottomLineMove(true)
                    } else {
                        mps_view.stopLeftBottomLineMove()
                    }

                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.loadPower!!) > 0) {
                        mps_view.startRightBottomLineMove(true)
                    } else if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.loadPower!!) < 0) {
                        mps_view.startRightBottomLineMove(false)
                    } else {
                        mps_view.stopRightBottomLineMove()
                    }

                    if (NumberUtil.parseDouble(secondRoad) > 0) {
                        mps_view.startSecondRoadLineMove(false)
                    } else {
                        mps_view.stopSecondRoadLineMove()
                    }
                }

                5 -> {
                    val mps_view = topoView as TopoPVLOADView
                    val pv = stationInfo.plantRealTimeData?.pvPower!!.replace("-", "")
                    val grid = stationInfo.plantRealTimeData?.gridPower!!.replace("-", "")
                    val load = stationInfo.plantRealTimeData?.loadPower!!.replace("-", "")
                    // outputPower is required for type 5, and a null throws through !!. It drives
                    // both the inverter value and the inverter flow flag.
                    val outputPower = stationInfo.plantRealTimeData?.outputPower!!.replace("-", "")

                    mps_view.setINVValue1(outputPower)
                    mps_view.setPVText(pv)
                    mps_view.setGridText(grid)
                    mps_view.setLoadText(load)

                    if (stationInfo.plantRealTimeData?.pvPowerUnit != null) {
                        val str1 = getString(R.string.流图_光伏)
                        mps_view.setPvTitle("$str1(" + stationInfo.plantRealTimeData?.pvPowerUnit + ")")
                    } else {
                        mps_view.setPvTitle(getString(R.string.流图_光伏) + "(kW)")
                    }

                    if (stationInfo.plantRealTimeData?.gridPowerUnit != null) {
                        val str1 = getString(R.string.流图_电网)
                        mps_view.setGridTitle1("$str1(" + stationInfo.plantRealTimeData?.gridPowerUnit + ")")
                    } else {
                        mps_view.setGridTitle1(getString(R.string.流图_电网) + "(kW)")
                    }

                    if (stationInfo.plantRealTimeData?.loadPowerUnit != null) {
                        val str1 = getString(R.string.流图_负载)
                        mps_view.setLoadTitle1("$str1(" + stationInfo.plantRealTimeData?.loadPowerUnit + ")")
                    } else {
                        mps_view.setLoadTitle1(getString(R.string.流图_负载) + "(kW)")
                    }

                    if (stationInfo.plantRealTimeData?.outputPowerUnit != null) {
                        val str1 = getString(R.string.设备自检_逆变器)
                        mps_view.setINVTitle1("$str1(" + stationInfo.plantRealTimeData?.outputPowerUnit + ")")
                    } else {
                        mps_view.setINVTitle1(getString(R.string.设备自检_逆变器) + "(kW)")
                    }

                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.pvPower!!) > 0) {
                        genTags["pv"] = 1
                        mps_view.startLeftTopLineMove(true)
                    } else {
                        genTags["pv"] = 0
                        mps_view.stopLeftTopLineMove()
                    }

                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.gridPower!!) > 0) {
                        genTags["grid"] = 1
                        mps_view.startDotToGridLineMove(true)
                    } else if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.gridPower!!) < 0) {
                        genTags["grid"] = 1
                        mps_view.startDotToGridLineMove(false)
                    } else {
                        genTags["grid"] = 0
                        mps_view.stopDotToGridLineMove()
                    }

                    // A negative load sets the "load" flag but stops the animation, unlike the
                    // grid line, which animates in both directions. The stop calls also use
                    // RightBottom, while the start call uses LoadToDot.
                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.loadPower!!) > 0) {
                        genTags["load"] = 1
                        mps_view.startLoadToDotLineMove(false)
                    } else if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.loadPower!!) < 0) {
                        genTags["load"] = 1
                        mps_view.stopRightBottomLineMove()
                    } else {
                        genTags["load"] = 0
                        mps_view.stopRightBottomLineMove()
                    }

                    if (NumberUtil.parseDouble(stationInfo.plantRealTimeData?.outputPower!!) > 0) {
                        genTags["inv"] = 1
                        mps_view.startCenterToDotLineMove(true)
                    } else {
                        genTags["inv"] = 0
                        mps_view.stopCenterToDotLineMove()

                    }

                    topoQuestionList?.clear()
                    topoQuestionList?.addAll(mCurrentVM.getTopoNote(mContext,5,null,0,false, genTags))

                }

                else -> {
                    // Types without a topology branch hide the help icon. INVISIBLE keeps its
                    // space, so the layout does not shift.
                    ivTopoQuest?.visibility = View.INVISIBLE
                }
            }
        }
    }
}
