/*
 * Loads and saves meter power-control settings over HTTP and publishes the results through two
 * live-data fields. requestData and saveInfo each set a show-waiting action before the request and
 * a dismiss action in onfinish. requestData fills info, and saveInfo reads info back, converts its
 * text fields to numbers and posts them as JSON. checkInput limits decimal places per field type,
 * so whole-number fields reach saveInfo without fractions.
 */
package com.zallavia.local.ui.powercontrol.module

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.toast.ToastUtils
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.main.fragment.setting.module.SettingAction
import com.zallavia.local.ui.powercontrol.bean.ControlInfo
import com.zallavia.local.ui.powercontrol.bean.OperationType
import com.zallavia.local.util.ModelUtil
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class PowerControlVm : BaseVM() {
    val action = BaseLiveData<SettingAction>()
    /**
     * requestData never leaves this unset: a null body and a failed request both store a default
     * ControlInfo, so observers still get a value.
     */
    val info = BaseLiveData<ControlInfo>()

    private fun dismissDialog() {
        action.value = SettingAction(SettingAction.ACTION_DISMISS_WAITING)
    }

    private fun showDialog() {
        val waitingAction = SettingAction(SettingAction.ACTION_SHOW_WAITING)

        action.value = waitingAction
    }

    fun requestData() {
        showDialog()
        HttpUtil.post(API.getAmmeterData(), object : SimpleCallback<ControlInfo?> {
            override fun onStart() {
            }

            override fun onfinish() {
                dismissDialog()
            }

            override fun onSuccess(t: ControlInfo?) {
                // A null body counts as an empty record rather than a failure, so no toast is
                // shown in this case.
                if (t == null) {
                    info.value = ControlInfo()
                } else {
                    info.value = t
                }
            }


            override fun onFail(error: String?, e: Exception?) {
                // A default ControlInfo is still published so the screen can render its fields,
                // with the toast explaining why they are empty.
                info.value = ControlInfo()
                ToastUtils.show(R.string.未获取到功率控制信息)
            }

        })


    }


    fun saveInfo() {
        showDialog()
        val data=JSONObject()
        // Every field is read through info.value?., so this runs even before any data has loaded;
        // the flag fields fall back to 0 through ?: 0.
        data.put("meterID",NumberUtil.parseInt(info.value?.meterID))
        data.put("sysmeterID",NumberUtil.parseInt(info.value?.sysmeterID))
        // Time and step values are parsed as doubles and then truncated with toInt, so "2.7" is
        // sent as 2; checkInput rejects decimals for these types beforehand.
        data.put("over_time",NumberUtil.parseDouble(info.value?.over_time).toInt())
        data.put("timeout_wait_time",NumberUtil.parseDouble(info.value?.timeout_wait_time).toInt())
        data.put("control_step",NumberUtil.parseDouble(info.value?.control_step).toInt())
        data.put("reverse_flow_open",info.value?.reverse_flow_open?:0)
        // dst_val and the max-power fields keep their fraction as a double, matching the one
        // decimal place that checkInput permits for them.
        data.put("dst_val",NumberUtil.parseDouble(info.value?.dst_val))
        data.put("meter_power_symbol",info.value?.meter_power_symbol?:0)

        data.put("reverse_flow_max_power_active",NumberUtil.parseDouble(info.value?.reverse_flow_max_power_active))
        data.put("reverse_flow_range_active",NumberUtil.parseInt(info.value?.reverse_flow_range_active))
        data.put("reverse_flow_max_power_reactive",NumberUtil.parseDouble(info.value?.reverse_flow_max_power_reactive))
        data.put("reverse_flow_range_reactive",NumberUtil.parseInt(info.value?.reverse_flow_range_reactive))
        data.put("reverse_flow_judgment",NumberUtil.parseInt(info.value?.reverse_flow_judgment))
        data.put("reverse_flow_piror",info.value?.reverse_flow_piror?:0)


        data.put("over_demand_open",info.value?.over_demand_open?:0)
        data.put("over_demand_max_power_active",NumberUtil.parseDouble(info.value?.over_demand_max_power_active))

        data.put("over_demand_range_active",NumberUtil.parseInt(info.value?.over_demand_range_active))
        data.put("over_demand_max_power_reactive",NumberUtil.parseDouble(info.value?.over_demand_max_power_reactive))
        data.put("over_demand_range_reactive",NumberUtil.parseInt(info.value?.over_demand_range_reactive))
        data.put("over_demand_judgment",NumberUtil.parseInt(info.value?.over_demand_judgment))
        data.put("over_demand_piror",info.value?.over_demand_piror?:0)



        // The body goes out as a JSON string, and the reply arrives as raw text that onSuccess
        // parses itself.
        HttpUtil.postJson(API.setAmmeterData(), null, data.toJSONString(), 15, 15, object : SimpleCallback<String?>{
            override fun onStart() {
            }

            override fun onfinish() {
                dismissDialog()
            }

            override fun onSuccess(t: String?) {
                Timber.tag("PowerControl").d("结果："+t)
                try {
                    val resp = JSON.parseObject(t)
                    // A code of 0 in the reply means the save succeeded; any other reply falls
                    // through to the checks below.
                    if (resp.getIntValue("code") == 0) {
                        ToastUtils.show(R.string.公共_保存成功)
                        return
                    }
                    // When the server supplies a non-empty "name", that text is shown as the
                    // failure message instead of the generic one.
                    if (!TextUtils.isEmpty(resp.getString("name"))) {
                        ToastUtils.show(resp.getString("name"))
                        return
                    }

                } catch (e: Exception) {
                    // Parse errors are logged with the raw text and then fall through to the
                    // generic failure toast.
                    Timber.tag("PowerControl").d(e,"结果："+t)
                }
                // Reached when the code is non-zero and there is no name, or when parsing threw.
                ToastUtils.show(R.string.保存失败)
            }

            override fun onFail(error: String?, e: Exception?) {
                Timber.tag("PowerControl").d("失败："+error)
                ToastUtils.show(R.string.保存失败)
            }

        })

    }


    /**
     * 检查输入的小数精度
     * 超出允许的小数位数时返回提示文本，否则返回 null
     */
    fun checkInput(content: String, type: OperationType): String? {
        // The accepted precision depends on the field type; types not listed here are never
        // checked.
        when (type) {
            OperationType.TYPE_CONTROL_STEP, OperationType.TYPE_OVER_TIME, OperationType.TYPE_REVERSE_FLOW_RANGE_ACTIVE, OperationType.TYPE_REVERSE_FLOW_RANGE_REACTIVE, OperationType.TYPE_OVER_DEMAND_RANGE_ACTIVE, OperationType.TYPE_OVER_DEMAND_RANGE_REACTIVE, OperationType.TYPE_TIMEOUT_WAIT_TIME ->                 //不允许有小数位
                if (content.contains(".")) {
                    val lengths = content.split(".")
                    // Counts the characters after the last dot: "12.50" gives 2, and "12." gives
                    // 0, so a trailing dot passes.
                    val accuracy = if (lengths.isNotEmpty()) lengths[lengths.size - 1].length else -1
                    // Whole-number fields reject any digit after the dot, so "5.0" returns the
                    // ":1" hint.
                    if (accuracy > 0) {
                        return StringUtils.getString(R.string.设置_值精度) + ":1"
                    }
                }
            OperationType.TYPE_REVERSE_FLOW_MAX_POWER_ACTIVE, OperationType.TYPE_REVERSE_FLOW_MAX_POWER_REACTIVE, OperationType.TYPE_OVER_DEMAND_MAX_POWER_ACTIVE, OperationType.TYPE_OVER_DEMAND_MAX_POWER_REACTIVE, OperationType.TYPE_DST_VAL -> if (content.contains(".")) {
                val lengths = content.split(".")
                val accuracy = if (lengths.isNotEmpty()) lengths[lengths.size - 1].length else -1
                // One decimal place is allowed here: "3.5" passes, while "3.25" has 2 and returns
                // the ":0.1" hint.
                if (accuracy > 1) {
                    return StringUtils.getString(R.string.设置_值精度) + ":0.1"
                }
            }
            else -> {}
        }
        // Text without a dot always ends here, meaning the input is accepted.
        return null
    }

    fun initData() {
        // Posts one ServiceEventBean for ModelUtil.model on the default bus, carrying a single
        // nested "stop_queue" event; neither action nor info is changed.
        EventBus.getDefault().post(
            ServiceEventBean(
                ModelUtil.model,
                arrayOf(ServiceEventBean("stop_queue"))
            )
        )
    }
}
