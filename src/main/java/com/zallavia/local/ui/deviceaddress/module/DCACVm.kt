/*
 * Drives the device-address screen. initData stops background polling through EventBus and then
 * fetches the device list over HTTP. The JSON reply is reduced to sorted DCDCAddressBean entries
 * in listDatas. saveConfig posts the same save event used by DCDCVm and shows a waiting dialog,
 * which dealLocalInfo closes when the save reply comes back.
 */
package com.zallavia.local.ui.deviceaddress.module

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.dcdc.bean.DCDCAddressBean
import com.zallavia.local.ui.deviceaddress.action.DCACAction
import com.zallavia.local.util.ModelUtil
import org.greenrobot.eventbus.EventBus

class DCACVm: BaseVM() {
    val mAction: BaseLiveData<DCACAction> = BaseLiveData<DCACAction>()
    val listDatas = BaseLiveData<List<DCDCAddressBean>>()

    private fun dismissDialog(){
        mAction.value = DCACAction(DCACAction.ACTION_DISMISS_WAITING)
    }

    private fun showDialog(message: String?){
        mAction.value = DCACAction(DCACAction.ACTION_SHOW_WAITING).apply {
            this.message = message
        }
    }

    fun initData(){
        //停止所有后台获取信息
        EventBus.getDefault().post(ServiceEventBean(
            ModelUtil.model,
            keyEvent = arrayOf(ServiceEventBean("stop_queue"))))
        // The stop request is posted before the fetch, so polling is asked to halt before the list
        // loads.
        requestDevices()
    }

    private fun requestDevices(){
        HttpUtil.get(API.getInvinfo(), object : SimpleCallback<String>{
            override fun onStart() {
            }

            override fun onfinish() {
            }

            // A null body is ignored and listDatas keeps its previous value.
            override fun onSuccess(t: String?) {
                t?.let {
                    dealDeviceUpdateInfo(t)
                }
            }

            override fun onFail(error: String?, e: Exception?) {
                e is TokenException
            }
        })
    }

    /**
     * A missing or empty "inv" array sets listDatas to null. Items are kept only when addr is
     * positive and sn is non-empty, and getIntValue yields 0 for an absent addr, so that entry is
     * dropped. For example, addr 3/"B", 0/"A", 1/"C" yields indices 1 and 3.
     */
    private fun dealDeviceUpdateInfo(info: String){
        try {
            val json = JSON.parseObject(info)
            if(!json.containsKey("inv")){
                listDatas.value = null
                return
            }
            val inv = json.getJSONArray("inv")
            if(inv == null|| inv.isEmpty()){
                listDatas.value = null
                return
            }
            val list:MutableList<DCDCAddressBean> = mutableListOf()
            for (i in 0 until inv.size){
                val item = inv.getJSONObject(i)
                val addr = item.getIntValue("addr")
                val sn = item.getString("sn")
                if(addr > 0 && !TextUtils.isEmpty(sn)){
                    val bean = DCDCAddressBean()
                    bean.index = addr
                    bean.sn = sn
                    list.add(bean)
                }
            }
            // sortBy is stable, so entries with the same addr keep their array order.
            list.sortBy{
                it.index
            }
            listDatas.value = list
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    /**
     * Only the save reply is handled here; it closes the dialog without checking the result.
     */
    fun dealLocalInfo(event: LocalEventBean){
        event.keyEvent?.forEach {
            when(it.type){
                "dcdc_battery_save_info" ->{
                    //todo 预留判断是否成功
                    dismissDialog()
                }
            }
        }
    }

    fun saveConfig(data: List<DCDCAddressBean>) {
        showDialog(StringUtils.getString(R.string.配置下发中))
        EventBus.getDefault().post(ServiceEventBean(
            ModelUtil.model,
            keyEvent = arrayOf(ServiceEventBean("dcdc_battery_save_info", data = data))))
    }
}
