/*
 * Builds the entries for the "more" menu from the device's system mode and the current user's
 * role, and publishes them through infos. initData collects the entries in a local list and
 * assigns it once at the end, so observers such as the fragment receive one complete list per
 * call. Power control and planning curve appear in every mode, and only multi mode adds group
 * control. Charge/discharge records (multi mode only) and device upgrade are added only when
 * RoleUtil.isUser() is false.
 */
package com.zallavia.local.ui.main.kc541.fragment.more.module

import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.ui.main.fragment.more.bean.MoreBean
import com.zallavia.local.ui.main.fragment.more.bean.MoreType
import com.zallavia.local.ui.main.fragment.more.module.MoreAction
import com.zallavia.local.ui.systemmodekc541.bean.SystemModeType
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.role.RoleUtil

class KC541MoreVm: BaseVM() {
    val action = BaseLiveData<MoreAction>()

    /**
     * Holds the whole current list; each initData call replaces it rather than appending.
     */
    val infos = BaseLiveData<List<MoreBean>>()

    /**
     * 根据系统模式和当前用户角色显示对应功能项
     */
    fun initData() {
        val tempInfos = mutableListOf<MoreBean>()

        // Any mode other than MULTI_MODE and INDEPENDENT_MODE takes the else branch, which adds
        // the same entries as INDEPENDENT_MODE.
        when(DeviceUtil.getSystemMode()) {
            SystemModeType.MULTI_MODE -> {
                tempInfos.add(MoreBean(R.drawable.icon_bdq_gonglvkongzhi, StringUtils.getString(R.string.功率控制), MoreType.POWER_CONTROL))
                tempInfos.add(MoreBean(R.drawable.icon_bdq_jihuaquxian, StringUtils.getString(R.string.计划曲线), MoreType.PLANNING_CURVE))
                tempInfos.add(MoreBean(R.drawable.icon_bdq_shebeiqunkong, StringUtils.getString(R.string.设备群控), MoreType.DEVICE_GROUP_CONTROL))
                // In multi mode a user sees 3 entries and any other role sees 5, with records
                // before upgrade.
                if(!RoleUtil.isUser()){
                    tempInfos.add(MoreBean(R.drawable.icon_bdq_chongfangdianlilu, StringUtils.getString(R.string.充放电记录), MoreType.CHARGE_DISCHARGE_RECORD))
                    tempInfos.add(MoreBean(R.drawable.icon_bdq_shebeishengji, StringUtils.getString(R.string.应用_设备升级), MoreType.DEVICE_UPGRADE))
                }
            }

            SystemModeType.INDEPENDENT_MODE -> {
                tempInfos.add(MoreBean(R.drawable.icon_bdq_gonglvkongzhi, StringUtils.getString(R.string.功率控制), MoreType.POWER_CONTROL))
                tempInfos.add(MoreBean(R.drawable.icon_bdq_jihuaquxian, StringUtils.getString(R.string.计划曲线), MoreType.PLANNING_CURVE))
                // In independent mode a user sees 2 entries and any other role sees 3, with
                // upgrade last.
                if(!RoleUtil.isUser()) {
                    tempInfos.add(MoreBean(R.drawable.icon_bdq_shebeishengji, StringUtils.getString(R.string.应用_设备升级), MoreType.DEVICE_UPGRADE))
                }
            }

            else -> {
                // Same entries and order as the independent branch, so a change to one should be
                // checked against the other.
                tempInfos.add(MoreBean(R.drawable.icon_bdq_gonglvkongzhi, StringUtils.getString(R.string.功率控制), MoreType.POWER_CONTROL))
                tempInfos.add(MoreBean(R.drawable.icon_bdq_jihuaquxian, StringUtils.getString(R.string.计划曲线), MoreType.PLANNING_CURVE))
                if(!RoleUtil.isUser()) {
                    tempInfos.add(MoreBean(R.drawable.icon_bdq_shebeishengji, StringUtils.getString(R.string.应用_设备升级), MoreType.DEVICE_UPGRADE))
                }

            }
        }

        // A single assignment, so an empty list is never shown while entries are still being
        // added.
        infos.value = tempInfos
    }
}
