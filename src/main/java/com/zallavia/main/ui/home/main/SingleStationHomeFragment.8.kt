package com.zallavia.main.ui.home.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.main.ui.device.workmode.WorkModeActivity
import com.zallavia.main.ui.device.workmode.WorkModeVm
import com.zallavia.main.ui.device.workmode.bean.DeviceYkStatusItemBean
import com.zallavia.main.ui.home.HomeActivity
import com.zallavia.main.ui.home.main.bean.HomeInfoBean
import com.zallavia.main.ui.home.mine.MineAction
import com.zallavia.main.ui.home.mine.MineVm
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectdevice.NetworkConfigurationSelectDevcieActivity
import com.zallavia.main.ui.station.StationMoreDetailFragment
import com.zallavia.main.ui.station.StationOverviewBean
import com.zallavia.main.ui.station.StationVm
import kotlinx.coroutines.launch

class SingleStationHomeFragment : AppVmFragment<StationVm>() {

    companion object {
        /**
         * The station id and type go into the arguments so they survive recreation of the
         * fragment.
         */
        fun newInstance(stationId: Long,stationType: Int) = SingleStationHomeFragment().apply {
            val args = Bundle()
            args.putLong("stationId",stationId)
            args.putInt("stationType", stationType)
            arguments = args
        }
    }

    lateinit var mMineVm: MineVm
    private var mMsgDotShow = false
    private var workModebatchSet// 设置页面 是否批量设置了
            : Boolean = false
    internal val mFragments = ArrayList<Fragment>()


    private val workModeList = ArrayList<StationOverviewBean.WorkModesBean>()
    private var mStationId: Long? = null
    /**
     * 3 is a station type with no topology, indicator or bottom panel; see the overview handler.
     */
    private var mStationType = 0


    private fun initObserver() {
        mCurrentVM?.action?.observe(this@SingleStationHomeFragment, DataObserver { action1 ->
            when (action1.action) {
                "ACTION_ADD_COLLECTOR_SUCCESS" ->{
                    // msg is cast straight to String, so this branch expects the collector
                    // identifier as the payload; any other type throws here.
                    val isWifiDevice = mCurrentVM?.isWifiDevice(action1.msg as String) ?: false
                    if (isWifiDevice) {
                        MessageDialog.Builder(mContext)
                            // 标题可以不用填写
                            .setTitle(getString(com.hjq.demo.R.string.公共_添加成功))
                            // 内容可以不用填写
                            .setMessage(getString(com.hjq.demo.R.string.是否需要网络配置))
                            .setListener(
                                AddCollectorListener(
                                    this@SingleStationHomeFragment,
                                    action1.msg as String
                                )
                            )
                            .show()
                    } else {
                        MessageDialog.Builder(mContext)
                            // 标题可以不用填写
                            .setTitle(getString(com.hjq.demo.R.string.公共_温馨提示))
                            // 内容可以不用填写
                            .setMessage(getString(com.hjq.demo.R.string.公共_添加成功))
                            // 设置 null 表示不显示取消按钮
                            .setCancel(null)
                            .setListener(AddSuccessListener())
                            .show()
                    }
                    // The overview is reloaded after either dialog is built, so the new collector
                    // appears without waiting for the user to answer. A missing station id is sent
                    // as 0.
                    mCurrentVM?.getStationOverview(lifecycleOwner,mContext,mStationId ?:0L)
                }


                "stopWaiting"->{
                    hideDialog()
                    // Both the loading dialog and the pull-to-refresh spinner are ended here, so a
                    // refresh that fails still stops spinning once the VM sends stopWaiting.
                    srlFresh?.finishRefresh()
                }
                "startWaiting"-> showDialog()

                "showToast" -> ToastUtils.showShort(action1.msg as String)

                "ACTION_GET_STATION_OVERVIEW_SUCCESS"->{
                    val stationOverview = action1.msg as? StationOverviewBean

                    var hadPv = 1
                    // Station type 3 never reads hadPv, so it stays 1 and the child fragments are
                    // told the station has PV while the topology view, indicator and bottom panel
                    // are hidden.
                    if (mStationType != 3) {
                        // A missing overview or missing real-time data counts as having PV (1);
                        // any other value, such as 0, switches the icon to the charge/discharge
                        // one.
                        hadPv = stationOverview?.plantRealTimeData?.hadPv ?:1
                        if (hadPv==1){//有光伏
                            ivElecIcon?.setImageResource(com.hjq.demo.R.drawable.icon_xqq_fadiangonglva)
                        }else{
                            ivElecIcon?.setImageResource(com.hjq.demo.R.drawable.icon_xqq_cfdian)
                        }
                    }else{
                        clTopoView?.visibility=View.GONE
                        mIndicator?.visibility=View.GONE
                        clBottom?.visibility=View.GONE
                    }

                    // Every fragment in mFragments is cast to StationMoreDetailFragment, so adding
                    // any other Fragment type here throws ClassCastException on the next overview
                    // update.
                    for (it in mFragments) {
                        (it as StationMoreDetailFragment).setKnowPv(true)
                        it.setHadPv(hadPv==1)
                    }

                    // 电站工作模式
                    workModeList.clear()
                    // A null overview or null workModes clears the list, which hides the work mode
                    // label below.
                    workModeList.addAll(stationOverview?.workModes?: ArrayList<StationOverviewBean.WorkModesBean>())

                    if (workModeList.isEmpty()){
                        tvStationWorkMode?.visibility=View.GONE
                    }else{
                        tvStationWorkMode?.visibility=View.VISIBLE
                    }
                    // With one mode its name is shown. With several, the shared name is shown only
                    // when all modes match, e.g. ["A","A"] shows "A" and ["A","B"] shows the
                    // generic work mode string.
                    if (workModeList.size==1){
                        tvStationWorkMode?.text=  workModeList[0].workmode
                    }else{
                        if (workModeList.size>0){
                            val showWorkMode = workModeList[0].workmode
                            var isSame = true
                            for (i in 1 until workModeList.size) {
                                if (showWorkMode != workModeList[i].workmode) {
                                    isSame = false
                                    break
                                }
                            }
                            if (isSame) {
                                tvStationWorkMode?.text = showWorkMode
                            } else {
                                tvStationWorkMode?.text = getString(com.hjq.demo.R.string.工作模式)
                            }
                        }
                    }

                    // Without an overview this falls back to false, meaning no batch setting was
                    // made on the settings page.
                    workModebatchSet = stationOverview?.batchAllSet ?: false

                    // The rest of the overview handling runs in a coroutine tied to the fragment
                    // lifecycle, so it is cancelled when the fragment is destroyed.
                    lifecycleScope.launch {
                        stationOverviewCoroutine(stationOverview,hadPv)
                    }
                }

                else -> null
            }
        })

        mWorkModeVm?.action?.observe(this@SingleStationHomeFragment, DataObserver{ action->
            when (action.action) {
                "get_all_work_mode_name" -> {
                    val stringResultBean = action.msg as? ArrayList<DeviceYkStatusItemBean>
                    mWorkNameList.clear()
                    mWorkNameList.addAll(stringResultBean ?: ArrayList())
                    // More than one device opens the batch screen with modeType "-1" and the ids
                    // joined by commas, e.g. ids 5 and 9 give "5,9".
                    if (workModeList.size > 1) {
                        var deviceIds = ""
                        for (i in 0 until workModeList.size) {
                            val mWorkModesBean = workModeList[i]
                            deviceIds += mWorkModesBean.deviceId.toString() + ","
                        }
                        // Removes the trailing comma added by the loop. The check guards against
                        // an empty list, though size > 1 means the string always has content here.
                        if (deviceIds.length > 0) {
                            deviceIds = deviceIds.substring(0, deviceIds.length - 1)
                        }
                        val intent = Intent(context, WorkModeActivity::class.java)
                        intent.putExtra("modeType", "-1")
                        intent.putExtra("deviceIds", deviceIds)
                        intent.putExtra("workNameList", GsonUtils.toJson(mWorkNameList))
                        startActivity(intent)
                    } else {
                        // A single device or no devices uses the selected mode. When
                        // mSelectWorkMode is null, nothing is opened.
                        var deviceId = 0L
                        var workvalue = 0
                        mSelectWorkMode?.let {
                            deviceId = it.deviceId ?: 0
                            workvalue = it.workvalue ?: 0
                            val intent = Intent(context, WorkModeActivity::class.java)
                            intent.putExtra("modeType", workvalue.toString())
                            intent.putExtra("deviceId", deviceId)
                            intent.putExtra("workNameList", GsonUtils.toJson(mWorkNameList))
                            startActivity(intent)
                        }
                    }
                }
                "action_get_work_mode_point_success" ->{
                    var deviceId = 0L
                    // The point values are requested only once a work mode has been selected; a
                    // null deviceId becomes 0.
                    mSelectWorkMode?.let {
                        deviceId = it.deviceId ?: 0
                        getWorkModePointValue(deviceId)
                    }
                }
                "startWaiting" -> showDialog()
                "stopWaiting" -> hideDialog()
                else -> null
            }
        })

        mMineVm.action.observe(this@SingleStationHomeFragment, DataObserver{ action ->
            when (action.action) {
                MineAction.ACTION_HAS_MESSAGE_SUCCESS -> {
                    // The unread-message flag is stored before the upgrade-task dot is requested,
                    // so the two results can be OR-ed when that reply comes back.
                    val hasMessageResultBean = action.msg as Boolean
                    mMsgDotShow = hasMessageResultBean
                    mMineVm.getUpgradeTaskRedDot(lifecycleOwner, mContext)
                }
                MineAction.ACTION_GET_UPGRADE_TASK_RED_DOT_SUCCESS -> {
                    val hasTaskResultBean = action.msg as Boolean
                    (activity as? HomeActivity)?.showMessageDot(hasTaskResultBean || mMsgDotShow)
                }
                // If the task-dot request fails, the dot still reflects unread messages alone.
                MineAction.ACTION_GET_UPGRADE_TASK_RED_DOT_FAILURE ->
                    (activity as? HomeActivity)?.showMessageDot(mMsgDotShow)
                else -> null
            }
        })

        mAgentHomeVm.action.observe(this@SingleStationHomeFragment, DataObserver{ action ->
            when (action.action) {
                "showToast" -> {
                    ToastUtils.showShort(action.msg as String)
                }

                else -> null
            }
        })
        // announcementInfo is observed, but its values are ignored on this screen.
        mAgentHomeVm.announcementInfo.observe(this@SingleStationHomeFragment, DataObserver{ data ->

        })


        mHomeInfoVm.action.observe(this@SingleStationHomeFragment, DataObserver{ action ->
            when (action.action) {
                "ACTION_GET_HOME_INFO_SUCCESS" -> {
                    val data = action.msg as? HomeInfoBean
                    // A missing or wrong-typed payload leaves the energy figures as they were.
                    if (data!=null){
                        val energy = data.energy
                        tvHomeEnergyCo2?.setText(energy?.co2)
                        tvHomeEnergyCo2Unit?.setText(energy?.co2Unit)

                        tvHomeEnergyCoal?.setText(energy?.coal)
                        tvHomeEnergyCoalUnit?.setText(energy?.coalUnit)

                        tvHomeEnergyTree?.setText(energy?.tree)
                        tvHomeEnergyTreeUnit?.setText(energy?.treeUnit)

                    }
                }
                else -> null
            }
        })


    }

    /**
     * The control type string "WorkMode" selects which point list the VM fetches for this device.
     */
    internal fun getWorkModeList(deviceId: Long) {
        val modeTypeStr = "WorkMode" //设备控制类型
        val deviceIdStr = deviceId.toString()
        mWorkModeVm?.getPointList(this, mContext, deviceIdStr, modeTypeStr)
    }

    private var mSelectWorkMode: StationOverviewBean.WorkModesBean? = null

    private var mWorkModeVm: WorkModeVm? = null

    private var mWorkNameList = ArrayList<DeviceYkStatusItemBean>()

    private fun getWorkModePointValue(deviceId: Long) {
        val modeTypeStr = "WorkMode" //设备控制类型
        val deviceIdStr = deviceId.toString()
        mWorkModeVm?.getPointValue(this, mContext, deviceIdStr, modeTypeStr)
    }

    /**
     * The target screen expects a list of serial numbers, so the single sn, even if null, is
     * wrapped in a one-item list.
     */
    internal fun jumpNetworkConfiguration(sn: String?) {
        val snArrary = ArrayList<String?>()
        snArrary.add(sn)
        val intent = Intent(mContext, NetworkConfigurationSelectDevcieActivity::class.java)
        intent.putStringArrayListExtra("device", snArrary)
        startActivity(intent)
    }

}
