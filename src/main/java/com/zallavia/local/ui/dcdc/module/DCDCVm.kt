/*
 * Runs the DCDC battery screen by posting requests to EventBus and turning the replies passed to
 * dealLocalInfo into LiveData updates. setDcdcNumber posts the battery count. A successful reply
 * turns on showSave and posts a request for all battery info. The returned list then lands in
 * listDatas. saveConfig shows a waiting dialog until the save reply arrives, and the dialogs and
 * the empty state reach the view as string commands through mAction.
 */
package com.zallavia.local.ui.dcdc.module

import android.text.TextUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.dcdc.action.DCDCAction
import com.zallavia.local.ui.dcdc.bean.DCDCAddressBean
import com.zallavia.local.ui.dcdc.bean.DCDCNumberBean
import com.zallavia.local.util.ModelUtil
import org.greenrobot.eventbus.EventBus

class DCDCVm: BaseVM() {
    /**
     * The view reads the action string and the optional message; the strings used here match
     * DCACAction's constants, but this class writes them as literals.
     */
    val mAction: BaseLiveData<DCDCAction> = BaseLiveData<DCDCAction>()
    val setNumberBattery: BaseLiveData<Int> = BaseLiveData<Int>()
    val showSave = BaseLiveData<Boolean>()
    val listDatas = BaseLiveData<List<DCDCAddressBean>>()

    private fun dismissDialog(){
        mAction.value = DCDCAction("dismissWaitingDialog")
    }

    private fun showDialog(message: String?){
        mAction.value = DCDCAction("showWaitingDialog").apply {
            this.message = message
        }
    }

    private fun showEmpty(message: String?){
        mAction.value = DCDCAction("showEmpty").apply {
            this.message = message
        }
    }

    fun initData(){
        //停止所有后台获取信息
        EventBus.getDefault().post(ServiceEventBean(
            ModelUtil.model,
            keyEvent = arrayOf(ServiceEventBean("stop_queue"))))
    }

    /**
     * setNumberBattery keeps the requested count for the view before any reply arrives, so it
     * holds the value even if the service later reports failure.
     */
    fun setDcdcNumber(number:Int){
        showEmpty(null)
        setNumberBattery.value = number
        EventBus.getDefault().post(ServiceEventBean(
            ModelUtil.model,
            keyEvent = arrayOf(ServiceEventBean("dcdc_battery_number",data = number))))
    }

    /**
     * Each keyEvent entry is handled by its type string. Unknown types are skipped, and a null
     * keyEvent array does nothing.
     */
    fun dealLocalInfo(event: LocalEventBean){
        event.keyEvent?.forEach {
            when(it.type){
                "dcdc_battery_number" ->{
                    val data: Any? = it.data
                    // A payload that is not a DCDCNumberBean is silently ignored.
                    if (data is DCDCNumberBean) {
                        if (data.success) {
                            showSave.value = true
                            requestBatteryAll()
                        } else {
                            // A failure with an empty or null errorTip posts nothing, so the view
                            // keeps whatever state showEmpty(null) left.
                            if (!TextUtils.isEmpty(data.errorTip))
                                showEmpty(data.errorTip)
                        }
                    }
                }
                "dcdc_battery_info" ->{
                    val data: Any? = it.data
                    if (data is MutableList<*>) {
                        // Only the outer list type is checked; the element type is not, so a wrong
                        // element surfaces only where items are read.
                        val list: MutableList<DCDCAddressBean>? = data as MutableList<DCDCAddressBean>?
                        listDatas.value = list
                    }
                }
                "dcdc_battery_save_info" ->{
                    //todo 预留判断是否成功
                    dismissDialog()
                }
            }
        }
    }

    /**
     * Called only after a successful number reply, so the info request always follows a confirmed
     * count.
     */
    private fun requestBatteryAll() {
        EventBus.getDefault().post(ServiceEventBean(
            ModelUtil.model,
            keyEvent = arrayOf(ServiceEventBean("dcdc_battery_info"))))
    }

    fun saveConfig(data: List<DCDCAddressBean>) {
        showDialog(StringUtils.getString(R.string.配置下发中))
        EventBus.getDefault().post(ServiceEventBean(
            ModelUtil.model,
            keyEvent = arrayOf(ServiceEventBean("dcdc_battery_save_info", data = data))))
    }

    /**
     * Returns true only for a non-null string of at most 20 characters in which every character is
     * a Unicode letter or digit; for example "AB12" passes, "AB-1" stops at '-', and an empty
     * string passes because the loop never runs.
     */
    fun isLetterDigit(str: String?): Boolean {
        //true mean is - letter and/or digit false means not in either letter or digit
        var flag = true
        if(str == null){
            return false
        }
        if (str.length > 20){
            return false
        }
        val length = str.length
        for (i in 0 until length) {
            //If the char is not letter nor digit, return false
            if (!Character.isDigit(str[i]) &&
                !Character.isLetter(str[i])) {
                flag = false
                break
            }
        }
        return flag
    }

}
