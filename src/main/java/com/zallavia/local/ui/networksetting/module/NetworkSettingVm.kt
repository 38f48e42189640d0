/*
 * Loads and saves network interface settings over HTTP and checks the decimal precision of typed
 * values. requestData posts to the settings endpoint, parses the network JSON array by hand into
 * NetwokSettingBean entries, keeps the visible ones and publishes them through info, or null on
 * failure. saveInfo writes the given entries back in the same JSON shape, shows a waiting dialog
 * through action, reports the outcome with toasts and dismisses the dialog when the request
 * finishes. checkInput and stopHeartbeat are standalone helpers.
 */
package com.zallavia.local.ui.networksetting.module

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.toast.ToastUtils
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.main.fragment.setting.module.SettingAction
import com.zallavia.local.ui.networksetting.bean.NetwokBean
import com.zallavia.local.ui.networksetting.bean.NetwokSettingBean
import com.zallavia.local.ui.powercontrol.bean.OperationType
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.device.DeviceUtil
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.util.ArrayList

class NetworkSettingVm : BaseVM() {
    /**
     * Observers receive null both for a failed request and for a null response body, so they must
     * handle null.
     */
    val info: BaseLiveData<NetwokBean> = BaseLiveData<NetwokBean>()
    /**
     * Carries show and dismiss waiting requests for the screen; only saveInfo drives it.
     */
    val action: BaseLiveData<SettingAction> = BaseLiveData()

    private fun dismissDialog() {
        action.setValue(SettingAction(SettingAction.ACTION_DISMISS_WAITING))
    }

    private fun showDialog() {
        val settingAction = SettingAction(SettingAction.ACTION_SHOW_WAITING)
        action.setValue(settingAction)
    }

    /**
     * Shows no waiting dialog, unlike saveInfo, so its onStart and onfinish do nothing.
     */
    fun requestData(){

        HttpUtil.post(API.getNetworkSettingData(), object : SimpleCallback<String> {
            override fun onfinish() {

            }

            override fun onStart() {

            }

            override fun onSuccess(t: String?) {
                if (t==null){
                    info.setValue(null)
                    return
                }
                val networkBean=NetwokBean()
                var lst = ArrayList<NetwokSettingBean>()
                // A body that is not a JSON object makes this throw inside the callback, since
                // nothing here catches it.
                val obj = JSON.parseObject(t)
                // Without a network key the list stays empty, and info still receives a bean whose
                // list is empty.
                if(obj.containsKey("network")){
                    val array = obj.getJSONArray("network")
                    // An empty array gives the range 0..-1, so the loop body never runs.
                    for (i in 0..array.size-1){
                        val bean = array.getJSONObject(i)
                        val networkSettingBean =NetwokSettingBean()
                        // getIntValue yields 0 for a missing key, so absent numeric fields become
                        // 0 rather than null.
                        networkSettingBean.id = bean.getIntValue("id")
                        networkSettingBean.type_f =bean.getIntValue("type_f")
                        networkSettingBean.mac_f =bean.getString("mac_f")
                        networkSettingBean.netmask_f = bean.getString("netmask_f")
                        networkSettingBean.ip_f = bean.getString("ip_f")
                        networkSettingBean.gateway_f = bean.getString("gateway_f")
                        networkSettingBean.name = bean.getString("name")
                        networkSettingBean.dns_type_f = bean.getIntValue("dns_type_f")
                        networkSettingBean.sub_dns = bean.getString("sub_dns")
                        networkSettingBean.dns = bean.getString("dns")
                        networkSettingBean.is_show = bean.getIntValue("is_show")
                        lst.add(networkSettingBean)
                    }
                }
                // Only entries with is_show 2 or 3 are kept; for example, values 1, 2 and 3 leave
                // two entries.
                networkBean.network=lst.filter { item->item.is_show==2||item.is_show==3 }
                info.setValue(networkBean)
            }

            override fun onFail(error: String?, e: Exception?) {
                info.setValue(null)
            }

        })
    }

    /**
     * Serializes every entry in order, without is_show, under the network key; the index from
     * withIndex is not used.
     */
    fun saveInfo(data: List<NetwokSettingBean>){
        showDialog()
        val json =JSONObject()
        val array= JSONArray()
        json.put("network",array)
        for ((i,bean) in data.withIndex()){
            val o=JSONObject()
            o.put("id",bean.id)
            o.put("type_f",bean.type_f)
            o.put("mac_f",bean.mac_f)
            o.put("netmask_f",bean.netmask_f)
            o.put("ip_f",bean.ip_f)
            o.put("gateway_f",bean.gateway_f)
            o.put("name",bean.name)
            o.put("dns_type_f",bean.dns_type_f)
            o.put("sub_dns",bean.sub_dns)
            o.put("dns",bean.dns)
            array.add(o)
        }
        HttpUtil.postJson(API.setNetworkSettingData(),null,json.toJSONString(),60,60, object : SimpleCallback<String> {
            // Runs after success or failure, so the waiting dialog shown at the start is always
            // closed here.
            override fun onfinish() {
                dismissDialog()
            }

            override fun onStart() {

            }

            override fun onSuccess(t: String?) {
                Timber.tag("PowerControl").d("结果："+t)
                try {
                    // A null or malformed body throws here, and the catch below lets it fall
                    // through to the generic failure toast.
                    val result = JSON.parseObject(t)
                    val int = result.getIntValue("code")
                    // Code 0 means saved; any other code shows the server's name field as the
                    // message when it is not empty.
                    if (int == 0) {
                        ToastUtils.show(R.string.公共_保存成功)
                        return
                    } else {
                        val name = result.getString("name")
                        if (!TextUtils.isEmpty(name)){
                            ToastUtils.show(result.getString("name"))
                            return
                        }
                    }
                } catch (e: Exception) {
                    Timber.tag("PowerControl").d(e,"结果："+t)
                }
                // Reached for a non-zero code with an empty name, or after any parsing exception.
                ToastUtils.show(R.string.保存失败)
            }

            override fun onFail(error: String?, e: Exception?) {
                Timber.tag("PowerControl").d("失败："+error)
                ToastUtils.show(R.string.保存失败)
            }

        })
    }

    /**
     * Returns an error message when content has too many decimal places for its type, or null when
     * it is acceptable or the type is not checked.
     */
    fun checkInput(content: String,type: OperationType): String? {
        when (type){
            OperationType.TYPE_REVERSE_FLOW_RANGE_ACTIVE, OperationType.TYPE_REVERSE_FLOW_RANGE_REACTIVE,
            OperationType.TYPE_OVER_DEMAND_RANGE_ACTIVE,OperationType.TYPE_OVER_DEMAND_RANGE_REACTIVE,
            OperationType.TYPE_OVER_TIME,OperationType.TYPE_CONTROL_STEP,OperationType.TYPE_TIMEOUT_WAIT_TIME->{
                // Any non-empty fractional part fails: "12.5" splits into "12" and "5", the last
                // part has length 1, so the message with ":1" is returned; "12." leaves an empty
                // last part and passes.
                if (content.contains(".")) {
                    // Kotlin's split with a String splits on the literal dot, not a regex, and for
                    // "1.2.3" only the last part "3" is checked.
                    val split = content.split(".")
                    if (split.isNotEmpty()){
                        val last = split[split.count()-1]
                        if (last.length > 0) {
                            return StringUtils.getString(R.string.设置_值精度)+":1"
                        }

                    }
                }
            }
            // One decimal place is allowed: "3.2" passes, while "3.25" leaves a last part of
            // length 2 and returns the message with ":0.1".
            OperationType.TYPE_OVER_DEMAND_MAX_POWER_ACTIVE, OperationType.TYPE_OVER_DEMAND_MAX_POWER_REACTIVE,
            OperationType.TYPE_REVERSE_FLOW_MAX_POWER_ACTIVE,OperationType.TYPE_REVERSE_FLOW_MAX_POWER_REACTIVE->{
                if (content.contains(".")) {
                    val split = content.split(".")
                    if (split.isNotEmpty()){
                        if (split[split.count()-1].length > 1) {
                            return StringUtils.getString(R.string.设置_值精度)+":0.1"
                        }
                    }
                }
            }
            else -> {}
        }
        // Also reached for the checked types when content has no dot, so whole numbers always
        // pass.
        return null
    }

    /* 停止KC541心跳 */
    fun stopHeartbeat() {
        // On other devices nothing is posted; on KC541 a ServiceEventBean for the current model,
        // wrapping a single kc541_heartbeat_stop event, goes to the default EventBus.
        if (DeviceUtil.isKC541Device()) {
            EventBus.getDefault().post(
                ServiceEventBean(
                    ModelUtil.getModel(), arrayOf(
                        ServiceEventBean("kc541_heartbeat_stop")
                    )
                )
            )
        }
    }
}
