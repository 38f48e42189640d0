/*
 * Builds the list of entries for the more screen from ProtocolUtil capability checks and
 * SubDeviceUtil flags, then publishes it through infos. action is a separate LiveData typed for
 * MoreAction messages. infos stays unset until initData runs.
 */
package com.zallavia.local.ui.main.fragment.more.module

import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.ui.main.fragment.more.bean.MoreBean
import com.zallavia.local.ui.main.fragment.more.bean.MoreType
import com.zallavia.local.util.device.SubDeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil

class MoreVm : BaseVM() {

    val action = BaseLiveData<MoreAction>()

    //数据
    val infos = BaseLiveData<List<MoreBean>>()

    /**
     * Entries are added in a fixed order, and the list keeps it: self-inspection, upgrade, fault
     * record, DCDC. Types from PLANNING_CURVE on are never added here.
     */
    fun initData(){

        val containSelfInspection = ProtocolUtil.containSelfInspection()
        val containDCDC = ProtocolUtil.containDCDC()
        val containFaultRecord = ProtocolUtil.containFaultRecord()
        var containDeviceUpgrade = ProtocolUtil.showDeviceUpgrade()
        // Upgrade is hidden inside a sub-device or slave machine, whatever showDeviceUpgrade
        // returned.
        if (SubDeviceUtil.enterSubDevice) {
            containDeviceUpgrade = false
        }
        if (SubDeviceUtil.enterSlaveMachine) {
            containDeviceUpgrade = false
        }


        // If no check passes, infos gets an empty list.
        val mList = ArrayList<MoreBean>()
        if (containSelfInspection) {
            //设备自检
            mList.add(MoreBean(R.drawable.icon_bdq_shebeizijian, StringUtils.getString(R.string.应用_设备自检), MoreType.SELF_INSPECTION))
        }
        if (containDeviceUpgrade) {
            //设备升级
            mList.add(MoreBean(R.drawable.icon_bdq_shebeishengji, StringUtils.getString(R.string.应用_设备升级), MoreType.DEVICE_UPGRADE))
        }
        if (containFaultRecord) {
            //故障录波
            mList.add(MoreBean(R.drawable.icon_bdq_guzhanglvbo, StringUtils.getString(R.string.应用_故障录波), MoreType.FAULT_FILTERING))
        }
        if (containDCDC) {
            mList.add(MoreBean(R.drawable.icon_bdq_mokuaipeizhi, StringUtils.getString(R.string.应用_模拟地址配置), MoreType.DEVIDE_DCDC))
        }


        //放到数据里 同时通知刷新列表
        infos.value = mList
    }
}
