package com.zallavia.main.ui.station

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.main.ui.device.workmode.WorkModeAction
import com.zallavia.main.ui.device.workmode.WorkModeActivity
import com.zallavia.main.ui.device.workmode.WorkModeVm
import com.zallavia.main.ui.device.workmode.bean.DeviceYkStatusItemBean
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectdevice.NetworkConfigurationSelectDevcieActivity
import com.zallavia.main.ui.station.microgrip.MicroGridStationActivity
import com.zallavia.main.util.AppUtils
import kotlinx.coroutines.launch

/**
 * Station detail screen: renders the overview returned by StationVm, reopens itself or the
 * micro-grid screen when the station type differs, and routes work-mode and collector-added
 * events.
 */
class StationDetailActivity : AppVmActivity<StationVm>() {

    private var workModebatchSet = false

    internal val mFragments: ArrayList<Fragment> = ArrayList()
    private var stationType: Int = 0
    private var mWorkNameList: ArrayList<DeviceYkStatusItemBean> = ArrayList()

    private var mWorkModeVm: WorkModeVm? = null



    private val workModeList = ArrayList<StationOverviewBean.WorkModesBean>()
    private var mSelectWorkMode: StationOverviewBean.WorkModesBean? = null


    private fun initObserver() {
        mCurrentVM?.action?.observe(this,
            DataObserver<StationAction> { action ->
                when (action.action) {
                    "ACTION_GET_STATION_OVERVIEW_SUCCESS" -> {
                        val stationOverviewBean = action.msg as? StationOverviewBean
                        // Type 1 does not say whether a meter exists; hadMeter == 1 promotes it to
                        // 5, so that the comparison below does not restart a screen that already
                        // has the right type.
                        if (stationType == 1) {// 不知道是否有电表
                            val hadMeter = stationOverviewBean?.plantRealTimeData?.hadMeter ?: 0
                            stationType = if (hadMeter == 1) 5 else 1
                        }
                        // A missing station type falls back to "701" before judgeStationType maps
                        // it; the mapped 1 is split into 1 or 5 by hadMeter, the same rule as
                        // above.
                        var getStationType = AppUtils.judgeStationType(NumberUtil.parseInt(stationOverviewBean?.stationInfo?.stationType ?: "701"))
                        if (getStationType == 1) {
                            getStationType = if (stationOverviewBean?.plantRealTimeData?.hadMeter == 1) 5 else 1
                        }
                        // The type passed in can be stale; when the server type differs this
                        // screen is restarted with the new type and this one finishes, so nothing
                        // below runs for a mismatched layout.
                        if (getStationType != stationType) {// 类型不匹配，重新加载Ui
                            stationType = getStationType
                            // Type 7 opens MicroGridStationActivity instead of this screen; both
                            // receive the same stationId and stationType extras.
                            if (stationType == 7){//微网电站跳转
                                val intent = Intent(mContext, MicroGridStationActivity::class.java)
                                intent.putExtra("stationId", stationId)
                                intent.putExtra("stationType", getStationType)
                                startActivity(intent)
                            }else{
                                val intent = Intent(mContext, StationDetailActivity::class.java)
                                intent.putExtra("stationId", stationId)
                                intent.putExtra("stationType", getStationType)
                                startActivity(intent)
                            }
                            finish()
                            return@DataObserver
                        }
                        var hadPv = 1
                        // Type 3 hides the topology, indicator and bottom area and keeps hadPv at
                        // 1; other types read hadPv, with a missing value also treated as 1.
                        if (stationType != 3) {
                            hadPv = stationOverviewBean?.plantRealTimeData?.hadPv ?: 1
                            if (hadPv == 1) {
                                ivElecIcon?.setImageResource(R.drawable.icon_xqq_fadiangonglva)
                            } else {
                                ivElecIcon?.setImageResource(R.drawable.icon_xqq_cfdian)
                            }
                        } else {
                            clTopoView?.visibility = View.GONE
                            mIndicator?.visibility = View.GONE
                            clBottom?.visibility = View.GONE
                        }
                        // Every fragment in mFragments is cast to StationMoreDetailFragment; any
                        // other fragment type here throws ClassCastException.
                        mFragments.forEach() { fragment ->
                            (fragment as StationMoreDetailFragment).knowPv = true
                            fragment.hadPv = hadPv == 1
                        }
                        workModeList.clear()
                        workModeList.addAll(stationOverviewBean?.workModes ?: arrayListOf())
                        if (workModeList.isEmpty()) {
                            tvStationWorkMode?.visibility = View.GONE
                        } else {
                            tvStationWorkMode?.visibility = View.VISIBLE
                        }
                        // One mode shows its name; several show the shared name only when all are
                        // equal, e.g. ["A","A"] shows "A" and ["A","B"] shows the generic label.
                        // An empty list leaves the text alone because the view is already hidden.
                        if (workModeList.size == 1) {
                            tvStationWorkMode?.text = workModeList[0].workmode
                        } else if (workModeList.size > 0) {
                            val tempStr: String? = workModeList[0].workmode
                            var isSame = true
                            for (i in 1 until workModeList.size) {
                                if (tempStr != workModeList[i].workmode) {
                                    isSame = false
                                    break
                                }
                            }
                            if (isSame) {
                                tvStationWorkMode?.text = tempStr
                            } else {
                                tvStationWorkMode?.text = getString(R.string.工作模式)
                            }
                        }

                        // Only a literal true enables batch setting; null counts as false.
                        workModebatchSet = stationOverviewBean?.batchAllSet == true

                        lifecycleScope.launch {//拿到总览数据 处理磁滞回线Data
                            // Hysteresis data is loaded only when canBatchModel == 1. With fewer
                            // than 2 groups, or 2 to 4 groups, getHysteresisData is used when
                            // hysteresisRegression is non-empty; more than 4 groups, or an empty
                            // hysteresisRegression, always go to getYhGs. Example: 3 batteries
                            // plus 2 devices gives 5, so getYhGs.
                            val showHystereticLoop = stationOverviewBean?.canBatchModel == 1
                            if (showHystereticLoop) {

                                val batterySize =
                                    stationOverviewBean?.batteryBeanList?.size ?: 0
                                val loadSize =
                                    stationOverviewBean?.energyStorageDeviceList?.size ?: 0
                                val tempSize = loadSize + batterySize
                                val hysteresisRegression = ObjectUtils.isEmpty(stationOverviewBean?.hysteresisRegression)
                                if (tempSize < 2) {
                                    if (!hysteresisRegression) {
                                        mAlarmVm?.getHysteresisData(
                                            this@StationDetailActivity,
                                            this@StationDetailActivity,
                                            stationId.toString()
                                        )
                                    } else {
                                        mAlarmVm?.getYhGs(
                                            this@StationDetailActivity,
                                            this@StationDetailActivity,
                                            stationId.toString(), ""
                                        )
                                    }
                                } else {
                                    //不超过四组 默认全部显示
                                    if (tempSize <= 4 && !hysteresisRegression) {

                                        mAlarmVm?.getHysteresisData(
                                            this@StationDetailActivity,
                                            this@StationDetailActivity,
                                            stationId.toString()
                                        )
                                    } else {
                                        mAlarmVm?.getYhGs(
                                            this@StationDetailActivity,
                                            this@StationDetailActivity,
                                            stationId.toString(), ""
                                        )
                                    }
                                }

                            }
                        }


                    }
                    "ACTION_ADD_COLLECTOR_SUCCESS" -> {
                        // 所有数据重刷
                        val sn = action.msg as String
                        // Wi-Fi devices get an offer to open network configuration; the others
                        // only get a notice.
                        if (mCurrentVM?.isWifiDevice(sn) == true) {
                            MessageDialog.Builder(this@StationDetailActivity)
                                .setTitle(getString(R.string.公共_添加成功))
                                .setMessage(getString(R.string.是否需要网络配置))
                                .setListener(object : MessageDialog.OnListener {
                                    override fun onConfirm(dialog: BaseDialog?) {
                                        jumpNetworkConfiguration(sn)
                                    }

                                    override fun onCancel(dialog: BaseDialog?) {
                                    }
                                })
                                .show()
                        } else {
                            MessageDialog.Builder(this@StationDetailActivity)
                                .setTitle(getString(R.string.公共_温馨提示))
                                .setMessage(getString(R.string.公共_添加成功))
                                .setCancel(null)
                                .setListener(object : MessageDialog.OnListener {
                                    override fun onConfirm(dialog: BaseDialog?) {
                                    }

                                    override fun onCancel(dialog: BaseDialog?) {
                                    }
                                })
                                .show()
                        }
                        // The overview is requested again right after the dialog is shown, without
                        // waiting for it, so the added collector appears.
                        mCurrentVM?.getStationOverview(lifecycleOwner, context, stationId)
                    }
                    "showToast" -> {
                        ToastUtils.showShort(action.msg as String)
                    }
                    "startWaiting" ->
                        showDialog()
                    "stopWaiting" -> {
                        hideDialog()
                        // The pull-to-refresh is finished together with the waiting dialog, so a
                        // refresh also ends when loading stops.
                        srlFresh?.finishRefresh()
                    }
                }
            })

        mWorkModeVm?.action?.observe(this, DataObserver<WorkModeAction> { action ->
            when (action.action) {
                "action_get_work_mode_point_success" -> {
                    // The point table has loaded; the values are read only when a work mode is
                    // selected, using device id 0 when it has none.
                    if (mSelectWorkMode != null) {
                        getWorkModePointValue(mSelectWorkMode?.deviceId ?: 0L)
                    }
                }
                "get_all_work_mode_name" -> {
                    // A payload that is not a list clears the name list, which is then passed on
                    // as an empty JSON array.
                    val pointNames = action.msg as? ArrayList<DeviceYkStatusItemBean>
                    mWorkNameList.clear()
                    mWorkNameList.addAll(pointNames ?: ArrayList<DeviceYkStatusItemBean>())
                    // Several work modes open the batch editor with modeType "-1" and the device
                    // ids comma-joined, e.g. 11,12,13; the trailing comma is cut off. One mode or
                    // none opens the single editor only when mSelectWorkMode is set.
                    if (workModeList.size > 1) {
                        var ids = ""
                        for (i in 0 until workModeList.size) {
                            ids += workModeList[i].deviceId.toString() + ","
                        }
                        if (ids.isNotEmpty()) {
                            ids = ids.substring(0, ids.length - 1)
                        }
                        val intent: Intent = Intent(context, WorkModeActivity::class.java)
                        intent.putExtra("modeType", "-1")
                        intent.putExtra("deviceIds", ids)
                        intent.putExtra("workNameList", GsonUtils.toJson(mWorkNameList))
                        startActivity(intent)
                    } else {
                        mSelectWorkMode?.let { it ->
                            val intent: Intent = Intent(context, WorkModeActivity::class.java)
                            intent.putExtra(
                                "modeType",
                                (it.workvalue ?: 0).toString()
                            )
                            intent.putExtra(
                                "deviceId",
                                it.deviceId ?: 0L
                            )

                            intent.putExtra("workNameList", GsonUtils.toJson(mWorkNameList))
                            startActivity(intent)
                        }
                    }
                }


                "startWaiting" ->
                    showDialog()
                "stopWaiting" -> {
                    hideDialog()
                }
            }
        })

    }


    /**
     * Requests the "WorkMode" point table for the device; its success event then triggers the
     * point-value read for mSelectWorkMode.
     */
    fun getWorkModeList(expDeviceId: Long) {
        // 获取work mode 点表... idx 之类的
        mWorkModeVm?.getPointList(this, this, expDeviceId.toString(), "WorkMode")
    }

    private fun getWorkModePointValue(expDeviceId: Long) {
        // 获取work mode 点值
        mWorkModeVm?.getPointValue(this, this, expDeviceId.toString(), "WorkMode")
    }

    /**
     * The configuration screen takes a list of serials under "device"; here it holds only the one
     * just added.
     */
    fun jumpNetworkConfiguration(sn: String){
        val dev = arrayListOf<String>()
        dev.add(sn)
        val intent = Intent(this, NetworkConfigurationSelectDevcieActivity::class.java)
        intent.putStringArrayListExtra("device", dev)
        startActivity(intent)
    }
}
