/*
 * Drives several topology diagram views with test states. On start, after a short delay, the MPS
 * view is put into normal mode and given random line states. Six debounced buttons each switch it
 * to another mode and then re-randomise those lines. The PV-load view gets a fixed set of line
 * flags after 300 ms. dealWithTopoView fills either the AC or the DC microgrid view from a station
 * bean, depending on its type.
 */
package com.zallavia.main.ui.station.view.topology

import android.widget.Button
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ClickUtils
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.AppActivity
import com.zallavia.main.ui.home.priceconfig.bean.PriceSettingSetConfigBean
import com.zallavia.main.ui.home.priceconfig.view.ElectricOverView
import com.zallavia.main.ui.station.microgrip.MircoGridStationBean
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TestTopoActivity : AppActivity() {



    override fun getLayoutId(): Int {
        return R.layout.activity_test_topo
    }

    /**
     * Each view is looked up on first access, so none of these properties may be read before the
     * layout from getLayoutId is in place.
     */
    val topoMGAAC by lazy { findViewById<TopoMGACView>(R.id.tp_mg) }

    val topoDC by lazy { findViewById<TopoMGDCView>(R.id.tp_dc) }

    /**
     * Unlike the other views, this one is asserted non-null, so reading it throws if the layout
     * has no ov_elec_step_config.
     */
    val elecOverView by lazy { findViewById<ElectricOverView>(R.id.ov_elec_step_config)!! }

    val tp_pvload by lazy { findViewById<TopoPVLOADView>(R.id.tp_pvload) }



    val topoMPS by lazy { findViewById<TopoMPSView>(R.id.tp_mps) }

    val btnNormal by lazy { findViewById<Button>(R.id.btn_normal) }
    val btnNoPv by lazy { findViewById<Button>(R.id.btn_nopv) }
    val btnSr by lazy { findViewById<Button>(R.id.btn_sr) }
    val btnSrNoPv by lazy { findViewById<Button>(R.id.btn_sr_no_pv) }

    val btn_no_load by lazy {
        findViewById<Button>(R.id.btn_no_load)
    }
    val btn_no_load_no_pv by lazy {
        findViewById<Button>(R.id.btn_no_load_no_pv)
    }

    override fun initView() {

        // Runs in lifecycleScope, so the delayed first setup is cancelled if the activity is
        // destroyed within the 400 ms.
        lifecycleScope.launch {
            delay(400)
            topoMPS?.switchToNormalMode()
            dealMPS()

        }



        // Each handler switches the mode first and calls dealMPS second, so the new line states
        // and battery text apply to the mode just chosen; applySingleDebouncing drops quick repeat
        // taps.
        ClickUtils.applySingleDebouncing(btnNormal){
            topoMPS?.switchToNormalMode()

            dealMPS()
        }
        ClickUtils.applySingleDebouncing(btnNoPv){
            topoMPS?.switchToNoPVMode()

            dealMPS()
        }
        ClickUtils.applySingleDebouncing(btnSr){
            topoMPS?.switchToSecondRoadMode()

            dealMPS()
        }
        ClickUtils.applySingleDebouncing(btnSrNoPv){
            topoMPS?.switchToSecondRoadNoPvMode()

            dealMPS()
        }

        ClickUtils.applySingleDebouncing(btn_no_load) {
            topoMPS?.switchToNoLoadMode()
            dealMPS()
        }
        ClickUtils.applySingleDebouncing(btn_no_load_no_pv) {
            // Same no-load mode as the button above, but called with false instead of the default
            // argument.
            topoMPS?.switchToNoLoadMode(false)
            dealMPS()
        }




        // Starts its own 300 ms delayed coroutine and returns at once, so it does not wait for the
        // 400 ms MPS setup.
        dealLOAD()

    }

    override fun initData() {
    }

    /**
     * A stationType of 6 animates the AC view (topoMGAAC); any other value animates the DC view
     * (topoDC).
     */
    fun dealWithTopoView(mircoBean: MircoGridStationBean, stationType: Int) {
        val mpvPVPowerMGAAC = NumberUtil.parseDouble(mircoBean.plantRealTimeData?.pvPower)
        val mpvPVBatteryPowerMGAAC =
            NumberUtil.parseDouble(mircoBean.emsPlantInfoOutPut?.storageActivePower)
        val mpvDGActivePower =
            NumberUtil.parseDouble(mircoBean.emsPlantInfoOutPut?.dgActivePower)
        val mpvLoadActivePower =
            NumberUtil.parseDouble(mircoBean.emsPlantInfoOutPut?.loadActivePower)
        val mpvGridActivePower =
            NumberUtil.parseDouble(mircoBean.emsPlantInfoOutPut?.gridActivePower)

        // Replace the real output data with a fixed test state
        mircoBean.emsPlantInfoOutPut = MircoGridStationBean.EmsPlantInfoOutPutBean()
        // With bmsRunState forced to 1 and sysState to "0", every state check below passes, so the
        // battery and DG lines are always started.
        mircoBean.emsPlantInfoOutPut?.bmsRunState = 1
        mircoBean.emsPlantInfoOutPut?.sysState = "0"

        // Example: stationType 6 starts seven AC lines, passing false only to PCS2Battery,
        // FZ2CenterB and CenterB2DG.
        if (stationType == 6) {
            topoMGAAC.startPV2SPILineMove(true)
            topoMGAAC.startSPI2CenterAMove(true)
            topoMGAAC.startPCS2BatteryMove(false)
            topoMGAAC.startPCS2CenterAMove(true)
            topoMGAAC.startCF2CenterBMove(true)
            topoMGAAC.startFZ2CenterBMove(false)
            if (mircoBean.emsPlantInfoOutPut?.sysState=="0") {
                topoMGAAC.startCenterB2DGMove(
                    false
                )
            }
        } else {
            topoDC.startPV2SPILineMove(true)
            topoDC.startSPI2PointMove(true)
            if (mircoBean.emsPlantInfoOutPut?.bmsRunState == 1) {
                topoDC.startPoint2BatteryMove(false)
            }

            topoDC.startCF2CenterBMove(true)
            topoDC.startFZ2CenterBMove(false)
            // The null check comes before the string comparison; an unset sysState skips the DG
            // line entirely.
            if (mircoBean.emsPlantInfoOutPut?.sysState!=null) {
                if ((mircoBean.emsPlantInfoOutPut?.sysState == "0")) {
                    topoDC.startCenterB2DGMove(false)
                }
            }
            topoDC.startPCS2CenterAMove(true)
            topoDC.startCenterLineMove(true)
        }

    }



    /**
     * Each of the five MPS lines gets an independent random flag, so repeated taps show a
     * different mix. The battery SOC text is always "45".
     */
    fun dealMPS() {
        val nextBoolean = Random.nextBoolean()
        topoMPS?.startLeftTopLineMove(nextBoolean)
        val nextBoolean1 = Random.nextBoolean()
        topoMPS?.startLeftBottomLineMove(nextBoolean1)
        val nextBoolean2 = Random.nextBoolean()
        topoMPS?.startRightTopLineMove(nextBoolean2)
        val nextBoolean3 = Random.nextBoolean()
        topoMPS?.startRightBottomLineMove(nextBoolean3)
        val nextBoolean4 = Random.nextBoolean()
        topoMPS?.startSecondRoadLineMove(nextBoolean4)

        topoMPS?.setBatterySocText("45")
    }

    /**
     * Every flag passed below is a fixed literal, so this diagram looks the same on every launch.
     */
    fun dealLOAD() {
        lifecycleScope.launch {
            delay(300)


            val nextBoolean = Random.nextBoolean()
            tp_pvload?.startLeftTopLineMove(true)
            val nextBoolean2 = Random.nextBoolean()
            val nextBoolean3 = Random.nextBoolean()
            tp_pvload?.startLoadToDotLineMove(true)
            tp_pvload?.startCenterToDotLineMove(false)
            tp_pvload?.startDotToGridLineMove(true)
        }
    }

    /**
     * JSON array of twelve price slots, each with innerStart, innerEnd, isHigher and price. Slot
     * boundaries are four-digit strings running from 0000 to 2400 without gaps; the last two slots
     * span 1000 to 1200 and 1200 to 2400.
     */
    val tsData: String =
        "[{\"innerEnd\":\"0100\",\"innerStart\":\"0000\",\"isHigher\":false,\"price\":\"1.0\"}," +
                "{\"innerEnd\":\"0200\",\"innerStart\":\"0100\",\"isHigher\":false,\"price\":\"2.0\"}," +
                "{\"innerEnd\":\"0300\",\"innerStart\":\"0200\",\"isHigher\":false,\"price\":\"3.0\"}," +
                "{\"innerEnd\":\"0400\",\"innerStart\":\"0300\",\"isHigher\":false,\"price\":\"5.0\"}," +
                "{\"innerEnd\":\"0500\",\"innerStart\":\"0400\",\"isHigher\":false,\"price\":\"6.0\"}," +
                "{\"innerEnd\":\"0600\",\"innerStart\":\"0500\",\"isHigher\":false,\"price\":\"7.0\"}," +
                "{\"innerEnd\":\"0700\",\"innerStart\":\"0600\",\"isHigher\":false,\"price\":\"8.0\"}," +
                "{\"innerEnd\":\"0800\",\"innerStart\":\"0700\",\"isHigher\":false,\"price\":\"9.0\"}," +
                "{\"innerEnd\":\"0900\",\"innerStart\":\"0800\",\"isHigher\":false,\"price\":\"10.0\"}," +
                "{\"innerEnd\":\"1000\",\"innerStart\":\"0900\",\"isHigher\":false,\"price\":\"11.0\"}," +
                "{\"innerEnd\":\"1200\",\"innerStart\":\"1000\",\"isHigher\":false,\"price\":\"11.0\"}," +
                "{\"innerEnd\":\"2400\",\"innerStart\":\"1200\",\"isHigher\":false,\"price\":\"10.0\"}]"

    /**
     * Starts empty; nothing in this class adds to it.
     */
    val timeList = ArrayList<PriceSettingSetConfigBean.PriceSettingData>()



    var pvOn = false
}
