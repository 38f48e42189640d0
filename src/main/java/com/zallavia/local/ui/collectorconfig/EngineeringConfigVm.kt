/*
 * Runs the engineering-config requests as EasyHttp POSTs tied to the caller's lifecycle owner and
 * reports every outcome on the one action live data as an EngineerConfigAction of a name and an
 * optional payload. Each request method first emits startWaiting. On success it emits a
 * method-specific ACTION_ name with the parsed result; on failure or a null result (or, for device
 * types, an empty list) it emits showToast with the retry string. It also emits stopWaiting, which
 * the fragment uses to hide its dialog. Three helpers need no network: communicateTypeList builds
 * the communication-type choices, and deviceTypeTrans and appSceneTrans overwrite labels in place
 * with localized strings.
 */
package com.zallavia.local.ui.collectorconfig

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.OnHttpListener
import com.zallavia.local.util.device.DeviceUtil

import java.util.ArrayList

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.MultipartBody

//工程配置的数据类型
/**
 * @property DEVICE_TYPE_INVERTER 逆变器
 * @property DEVICE_TYPE_BMS 电池管理系统（BMS）
 * @property DEVICE_TYPE_COLLECTOR 采集器
 * @property DEVICE_TYPE_METER 电能表（Electric Meter）
 * @property DEVICE_TYPE_DEHUMIDIFIER 除湿机
 * @property DEVICE_TYPE_DISPLAY 显示器
 * @property DEVICE_TYPE_MASTER 主设备
 * @property DEVICE_TYPE_SLAVE 从设备
 */

//逆变器
const val DEVICE_TYPE_INVERTER: Int = 1
//电池管理系统
const val DEVICE_TYPE_BMS: Int = 2
//采集器
const val DEVICE_TYPE_COLLECTOR: Int = 3
//电能表
const val DEVICE_TYPE_METER: Int = 4
//除湿机
const val DEVICE_TYPE_DEHUMIDIFIER: Int = 5
//显示器
const val DEVICE_TYPE_DISPLAY: Int = 6
//主设备
const val DEVICE_TYPE_MASTER: Int = 7
//从设备
const val DEVICE_TYPE_SLAVE: Int = 8

class EngineeringConfigVm : BaseVM() {
    /**
     * Every method here reports only through this field. The fragment observes it and branches on
     * the action string, so renaming a string silently drops that event.
     */
    val action = BaseLiveData<EngineerConfigAction>()


    /**
     * Fetches all device types. A non-empty list goes out as ACTION_ALL_DEVICE_TYPE, while null
     * and an empty list both produce the retry toast; for example, a reply of [] shows the toast
     * and sends no list.
     */
    fun getAllType(lifecycleOwner: LifecycleOwner, context: Context) {
        action.setValue(EngineerConfigAction("startWaiting"))
        EasyHttp.post(lifecycleOwner)
            .api(GetDeviceTypeApi())
            .request(object :
                OnHttpListener<ArrayList<EngineerDeviceType>> {
                override fun onSucceed(result: ArrayList<EngineerDeviceType>?) {
                    if (result != null) {
                        if (result.size > 0) {
                            action.setValue(
                                EngineerConfigAction(
                                    "ACTION_ALL_DEVICE_TYPE",
                                    result
                                )
                            )
                        } else {
                            action.setValue(
                                EngineerConfigAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            )
                        }
                    } else {
                        action.setValue(
                            EngineerConfigAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        )
                    }
                    // stopWaiting follows whichever branch ran, so the waiting dialog closes on a
                    // full, empty or null result alike.
                    action.setValue(EngineerConfigAction("stopWaiting"))
                }

                // The exception is not passed on, so every failure shows the same retry text.
                override fun onFail(e: Exception?) {
                    action.setValue(
                        EngineerConfigAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    )
                    action.setValue(EngineerConfigAction("stopWaiting"))
                }

            })
    }

    /**
     * Fetches the devices of one devType. On success ACTION_DEVICE_LIST carries the bean at once,
     * and 250 ms later ACTION_DEVICE_LIST_FROM_ADD carries fromAdd, which the fragment uses to
     * decide whether to open the add page. A null bean only shows the retry toast and sends
     * neither event.
     */
    fun getDeviceList(lifecycleOwner: LifecycleOwner, context: Context, devType: Int,fromAdd:Boolean = false) {
        action.setValue(EngineerConfigAction("startWaiting"))
        EasyHttp.post(lifecycleOwner)
            .api(EngineeringApi().apply { dev_type = devType })
            .request(object :
                OnHttpListener<EngineerConfigListBean> {
                override fun onSucceed(result: EngineerConfigListBean?) {
                    if (result != null) {
                        action.setValue(
                            EngineerConfigAction(
                                "ACTION_DEVICE_LIST",
                                result
                            )
                        )
                        // lifecycleScope is cancelled when the owner is destroyed, so the delayed
                        // events are dropped if the screen closes within the 250 ms.
                        lifecycleOwner.lifecycleScope.launch {
                            // The list event was sent 250 ms earlier, so an observer handling both
                            // has the new list before the add check runs.
                            delay(250)
                            action.setValue(
                                EngineerConfigAction(
                                    "ACTION_DEVICE_LIST_FROM_ADD",
                                    fromAdd
                                )
                            )
                            // On success stopWaiting is sent twice: once right after the launch,
                            // without waiting, and again here after the delay.
                            action.setValue(EngineerConfigAction("stopWaiting"))
                        }
                    } else {
                        action.setValue(
                            EngineerConfigAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        )
                    }
                    action.setValue(EngineerConfigAction("stopWaiting"))
                }

                // Unlike the other methods, this one emits stopWaiting before the toast.
                override fun onFail(e: Exception?) {
                    action.setValue(EngineerConfigAction("stopWaiting"))
                    action.setValue(
                        EngineerConfigAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    )
                }

            })
    }

    /**
     * Loads the configuration of one device, chosen by deviceType and deviceIndex, and sends it as
     * ACTION_DEVICE_CONFIG.
     */
    fun getDeviceConfig(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        deviceType: Int,
        deviceIndex: Int
    ) {
        action.setValue(EngineerConfigAction("startWaiting"))
        EasyHttp.post(lifecycleOwner)
            .api(GetDeviceConfApi().apply {
                this.dev_type = deviceType
                this.dev_index = deviceIndex
            })
            .request(object :
                OnHttpListener<EngineerDeviceConfigInfoBean> {
                // The result is declared non-null, so success has no retry-toast branch.
                override fun onSucceed(result: EngineerDeviceConfigInfoBean) {
                    action.setValue(
                        EngineerConfigAction(
                            "ACTION_DEVICE_CONFIG",
                            result
                        )
                    )
                    action.setValue(EngineerConfigAction("stopWaiting"))
                }

                override fun onFail(e: Exception?) {
                    action.setValue(
                        EngineerConfigAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    )
                    action.setValue(EngineerConfigAction("stopWaiting"))
                }

            })
    }

    /**
     * Loads the application scenes. Unlike getAllType, an empty list is still sent as
     * ACTION_APP_SCENE_LIST; only null shows the retry toast.
     */
    fun getAppSceneList(lifecycleOwner: LifecycleOwner, context: Context) {
        action.setValue(EngineerConfigAction("startWaiting"))
        EasyHttp.post(lifecycleOwner)
            .api(GetSceneListApi())
            .request(object :
                OnHttpListener<ArrayList<EngineerAppSceneListBean>> {
                override fun onSucceed(result: ArrayList<EngineerAppSceneListBean>?) {
                    if (result != null) {
                        action.setValue(
                            EngineerConfigAction(
                                "ACTION_APP_SCENE_LIST",
                                result
                            )
                        )
                    } else {
                        action.setValue(
                            EngineerConfigAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        )
                    }
                    action.setValue(EngineerConfigAction("stopWaiting"))
                }

                override fun onFail(e: Exception?) {
                    action.setValue(
                        EngineerConfigAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    )
                    action.setValue(EngineerConfigAction("stopWaiting"))
                }

            })
    }

    /**
     * Loads the protocols for deviceType and sends them as ACTION_DEVICE_PROTOCOL_LIST; null shows
     * the retry toast.
     */
    fun getDevProtocalList(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        deviceType: Int
    ) {
        action.setValue(EngineerConfigAction("startWaiting"))
        EasyHttp.post(lifecycleOwner)
            .api(GetProtocolListApi().apply {
                this.dev_type = deviceType
            })
            .request(object :
                OnHttpListener<EngineerProtocolListBean> {
                override fun onSucceed(result: EngineerProtocolListBean?) {
                    if (result != null) {
                        action.setValue(
                            EngineerConfigAction(
                                "ACTION_DEVICE_PROTOCOL_LIST",
                                result
                            )
                        )
                    } else {
                        action.setValue(
                            EngineerConfigAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        )
                    }
                    action.setValue(EngineerConfigAction("stopWaiting"))
                }

                override fun onFail(e: Exception?) {
                    action.setValue(
                        EngineerConfigAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    )
                    action.setValue(EngineerConfigAction("stopWaiting"))
                }

            })
    }

    /**
     * Loads the extra configuration of the scene with this id as ACTION_SCENE_CONFIG, with the
     * same null and failure handling as above.
     */
    fun getSceneConfig(lifecycleOwner: LifecycleOwner, context: Context, id: Int) {
        action.setValue(EngineerConfigAction("startWaiting"))
        EasyHttp.post(lifecycleOwner)
            .api(GetSceneConfigApi().apply {
                this.id = id
            })
            .request(object :
                OnHttpListener<EngineerExtraConfigBean> {
                override fun onSucceed(result: EngineerExtraConfigBean?) {
                    if (result != null) {
                        action.setValue(
                            EngineerConfigAction(
                                "ACTION_SCENE_CONFIG",
                                result
                            )
                        )
                    } else {
                        action.setValue(
                            EngineerConfigAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        )
                    }
                    action.setValue(EngineerConfigAction("stopWaiting"))
                }

                override fun onFail(e: Exception?) {
                    action.setValue(
                        EngineerConfigAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    )
                    action.setValue(EngineerConfigAction("stopWaiting"))
                }

            })
    }

    /**
     * Sends saveBean as a new device when isAdd is true (AddDeviceApi) and otherwise as an update
     * (SetDeviceConfApi). Both report ACTION_SAVE_DEVICE_CONFIG, so the action name alone cannot
     * tell the two apart.
     */
    fun saveDeviceConfig(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        saveBean: Any,
        isAdd: Boolean = false
    ) {
        action.setValue(EngineerConfigAction("startWaiting"))
        val api: IRequestApi = if (isAdd) {
            AddDeviceApi()
        } else {
            SetDeviceConfApi()
        }
        // MultipartBody inherits RequestBody's static create, so this is a plain body holding
        // saveBean's Gson JSON with a JSON media type, not a multipart form.
        val body = MultipartBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            GsonUtils.toJson(saveBean)
        )
        EasyHttp.post(lifecycleOwner)
            .api(api)
            .body(body)
            .request(object :
                OnHttpListener<DeviceResponseBean> {
                override fun onSucceed(result: DeviceResponseBean?) {
                    if (result != null) {
                        action.setValue(
                            EngineerConfigAction(
                                "ACTION_SAVE_DEVICE_CONFIG",
                                result
                            )
                        )
                    } else {
                        action.setValue(
                            EngineerConfigAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        )
                    }
                    action.setValue(EngineerConfigAction("stopWaiting"))
                }

                override fun onFail(e: Exception?) {
                    action.setValue(
                        EngineerConfigAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    )
                    action.setValue(EngineerConfigAction("stopWaiting"))
                }

            })
    }


    /**
     * Deletes every device in array in one request; for example, the fragment's single bean with
     * dev_type 1 and dev_index 2 is sent as a one-element JSON array. Any non-null reply goes out
     * as ACTION_DELETE_DEVICE whatever its code, and the fragment treats code 0 as success.
     */
    fun deleteDevice(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        array: ArrayList<DeleteDeviceBean>
    ) {
        action.setValue(EngineerConfigAction("startWaiting"))
        val body = MultipartBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            GsonUtils.toJson(array)
        )
        EasyHttp.post(lifecycleOwner)
            .api(DeleteDeviceApi())
            .body(body)
            .request(object :
                OnHttpListener<DeviceResponseBean> {
                override fun onSucceed(result: DeviceResponseBean?) {
                    if (result != null) {
                        action.setValue(
                            EngineerConfigAction(
                                "ACTION_DELETE_DEVICE",
                                result
                            )
                        )
                    } else {
                        action.setValue(
                            EngineerConfigAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        )
                    }
                    action.setValue(EngineerConfigAction("stopWaiting"))
                }

                override fun onFail(e: Exception?) {
                    action.setValue(
                        EngineerConfigAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    )
                    action.setValue(EngineerConfigAction("stopWaiting"))
                }

            })
    }

    /**
     * Posts saveBean as JSON to add devices found by address search. The reply is read as a raw
     * string, since it may be a JSON array of DeviceBatchSaveResponseBean or the bare object {}.
     */
    fun searchAddrAddDevice(lifecycleOwner: LifecycleOwner, context: Context, saveBean: Any) {
        action.setValue(EngineerConfigAction("startWaiting"))
        val body = MultipartBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            GsonUtils.toJson(saveBean)
        )
        EasyHttp.post(lifecycleOwner)
            .api(SearchAddrAddDeviceApi())
            .body(body)
            .request(object :
                OnHttpListener<String> {
                override fun onSucceed(result: String?) {
                    var resultList = arrayListOf<DeviceBatchSaveResponseBean>()
                    // A reply of exactly {} leaves resultList empty, so ACTION_DEVICE_SEARCH_ADD
                    // is still sent, with zero entries; any other text is parsed as the array.
                    if (result != "{}") {
                        resultList = GsonUtils.fromJson(
                            result ?: "",
                            object : TypeToken<ArrayList<DeviceBatchSaveResponseBean>>() {}.type
                        )
                    }
                    // Success has no showToast branch; the list is always emitted.
                    action.setValue(
                        EngineerConfigAction(
                            "ACTION_DEVICE_SEARCH_ADD",
                            resultList
                        )
                    )
                    action.setValue(EngineerConfigAction("stopWaiting"))
                }

                override fun onFail(e: Exception?) {
                    action.setValue(
                        EngineerConfigAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    )
                    action.setValue(EngineerConfigAction("stopWaiting"))
                }

            })
    }

    /**
     * Loads the extra channel information for one device type, communication type and protocol as
     * ACTION_EXTRA_CHAN_INFO.
     */
    fun getExtraChanInfoApi(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        devType: Int,
        commType: Int,
        protocolId: Int
    ) {
        action.setValue(EngineerConfigAction("startWaiting"))
        EasyHttp.post(lifecycleOwner)
            .api(GetExtraChanInfoApi().apply {
                this.dev_type = devType
                this.comm_type = commType
                this.protocol_id = protocolId
            })
            .request(object :
                OnHttpListener<EngineerExtraConfigBean> {
                override fun onSucceed(result: EngineerExtraConfigBean) {
                    action.setValue(
                        EngineerConfigAction(
                            "ACTION_EXTRA_CHAN_INFO",
                            result
                        )
                    )
                    action.setValue(EngineerConfigAction("stopWaiting"))
                }

                override fun onFail(e: Exception?) {
                    action.setValue(
                        EngineerConfigAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    )
                    action.setValue(EngineerConfigAction("stopWaiting"))
                }

            })
    }

    /**
     * Loads the extra parameters for a device type and protocol as ACTION_EXTERN_PARAM. Like
     * getDeviceConfig, its success callback has no null branch.
     */
    fun getExternParam(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        devType: Int,
        protocolId: Int
    ) {
        action.setValue(EngineerConfigAction("startWaiting"))
        EasyHttp.post(lifecycleOwner)
            .api(GetExternParamApi().apply {
                this.dev_type = devType
                this.protocol_id = protocolId
            })
            .request(object :
                OnHttpListener<ExternParamBean> {
                override fun onSucceed(result: ExternParamBean) {
                    action.setValue(
                        EngineerConfigAction(
                            "ACTION_EXTERN_PARAM",
                            result
                        )
                    )
                    action.setValue(EngineerConfigAction("stopWaiting"))
                }

                override fun onFail(e: Exception?) {
                    action.setValue(
                        EngineerConfigAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    )
                    action.setValue(EngineerConfigAction("stopWaiting"))
                }

            })
    }


    /**
     * Builds the communication-type choices: key 0 (serial) always, and key 1 (TCP Modbus) only
     * when needTcp is true, so needTcp false returns a one-entry list. These keys match the
     * comm_type values that EngineeringConfigAdapter decodes.
     */
    fun communicateTypeList(context: Context, needTcp: Boolean): ArrayList<BaseKVBean> {
        val list = arrayListOf<BaseKVBean>()
        list.add(BaseKVBean().apply {
            this.key = 0
            this.value = context.resources.getString(R.string.串口)
        })
        if (needTcp) {
            list.add(BaseKVBean().apply {
                this.key = 1
                this.value = context.resources.getString(R.string.TCP_Modbus)
            })
        }
        return list
    }

    /**
     * Overwrites each entry's description in place and returns nothing, so the caller's list holds
     * the result. Types 1, 3 and 4 choose between two labels by
     * DeviceUtil.isEuropeanStorageDevice: dev_type 3 gets R.string.并机控制卡 on such a device and
     * R.string.采集卡 otherwise. Types outside 1 to 9 get R.string.其他设备.
     */
    fun deviceTypeTrans(context: Context,list: ArrayList<EngineerDeviceType>){
        //按设备类型设置本地化描述
        list.forEach {
            when(it.dev_type){
                1 ->{
                    it.description = if (DeviceUtil.isEuropeanStorageDevice()){
                        context.resources.getString(R.string.逆变器)
                    }else{
                        context.resources.getString(R.string.储能变流器)
                    }

                }
                2 ->{
                    it.description = context.resources.getString(R.string.BMS)
                }
                3 ->{
                    it.description = if (DeviceUtil.isEuropeanStorageDevice()){
                        context.resources.getString(R.string.并机控制卡)
                    }else{
                        context.resources.getString(R.string.采集卡)
                    }

                }
                4 ->{
                    it.description = if (DeviceUtil.isEuropeanStorageDevice()){
                        context.resources.getString(R.string.电能表)
                    }else{
                        context.resources.getString(R.string.智能电表)
                    }

                }
                5 ->{
                    it.description = context.resources.getString(R.string.除湿器)
                }
                6 ->{
                    it.description = context.resources.getString(R.string.灯板)
                }
                7 ->{
                    it.description = context.resources.getString(R.string.切换柜)
                }
                8 ->{
                    it.description = context.resources.getString(R.string.储能柜)
                }
                9 ->{
                    it.description = context.resources.getString(R.string.液冷机组)
                }
                else ->{
                    it.description = context.resources.getString(R.string.其他设备)
                }
            }
        }

    }


    /**
     * Renames scenes in place by id: ids 1 to 5 each get their own label, and any other id,
     * including 0, gets R.string.其他.
     */
    fun appSceneTrans(context: Context,list: ArrayList<EngineerAppSceneListBean>){
        //按应用场景id设置本地化名称
        list.forEach {
            when(it.id){
                1 ->{
                    it.name = context.resources.getString(R.string.光伏)
                }
                2 ->{
                    it.name = context.resources.getString(R.string.储能)
                }
                3 ->{
                    it.name = context.resources.getString(R.string.户储)
                }
                4 ->{
                    it.name = context.resources.getString(R.string.储能组串)
                }
                5 ->{
                    it.name = context.resources.getString(R.string.工商业)
                }
                else ->{
                    it.name = context.resources.getString(R.string.其他)
                }
            }
        }

    }
}
