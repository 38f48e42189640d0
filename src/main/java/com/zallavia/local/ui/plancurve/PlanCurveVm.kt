/*
 * Runs the plan-curve screen's server calls and reports every outcome through the single action
 * live data. Each request method first posts "startWaiting", then sends an EasyHttp POST tied to
 * the given lifecycle owner. A non-null result is published under a request-specific action name;
 * a null result or a failure publishes "showToast" with the retry string resource. Both callbacks
 * end with "stopWaiting", so each startWaiting is matched. Two helpers convert between "HH:mm"
 * text and minutes since midnight.
 */
package com.zallavia.local.ui.plancurve

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.GsonUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.collectorconfig.DeviceResponseBean
import com.zallavia.local.util.ILoggerHeaderRequestApi
import com.zallavia.local.util.ModelUtil
import okhttp3.MediaType
import okhttp3.MultipartBody
import org.greenrobot.eventbus.EventBus

class PlanCurveVm : BaseVM() {

    /**
     * The one channel to the screen: observers switch on the action's name string and read the
     * attached payload, so renaming any action string here breaks the matching observer.
     */
    val action: BaseLiveData<PlanCurveAction> = BaseLiveData()

    ///获取削峰信息
    fun getPeakCutInfo(lifecycleOwner: LifecycleOwner, context:Context){
        // Posted before the request is built, so the waiting state is visible even if the response
        // arrives at once.
        this.action.value = PlanCurveAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(GetPeakCutInfoApi())
            .request(object : OnHttpListener<PeakCutInfoBean> {
                override fun onSucceed(result: PeakCutInfoBean?) {
                    if (result != null) {
                        // A null body counts as a failure here, so the screen gets the toast
                        // instead of a null payload.
                        this@PlanCurveVm.action.value = PlanCurveAction("get_peak_cut_info",result)
                    } else {
                        this@PlanCurveVm.action.value = PlanCurveAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                    }
                    // Sent after the result or toast in both branches, so the observer sees the
                    // data before the waiting state ends.
                    this@PlanCurveVm.action.value = PlanCurveAction("stopWaiting")
                }

                override fun onFail(e: Exception?) {
                    // Failures carry no exception detail to the screen; only the fixed retry
                    // string is shown.
                    this@PlanCurveVm.action.value = PlanCurveAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                    this@PlanCurveVm.action.value = PlanCurveAction("stopWaiting")
                }

            })
    }

    //保存削峰信息
    fun savePeakCutInfo(lifecycleOwner: LifecycleOwner,context: Context, saveBean:PeakCutInfoBean) {
        this.action.value = PlanCurveAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(SavePeakCutInfoApi())
            .body(MultipartBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtils.toJson(saveBean)))
            .request(object : OnHttpListener<DeviceResponseBean> {
                override fun onSucceed(result: DeviceResponseBean?) {
                    if (result != null) {
                        this@PlanCurveVm.action.value = PlanCurveAction("save_peak_cut_info",result)
                    } else {
                        this@PlanCurveVm.action.value = PlanCurveAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                    }
                    this@PlanCurveVm.action.value = PlanCurveAction("stopWaiting")

                }

                override fun onFail(e: Exception?) {
                    this@PlanCurveVm.action.value = PlanCurveAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                    this@PlanCurveVm.action.value = PlanCurveAction("stopWaiting")
                }

            })
    }

    //获取削峰时间段列表
    fun getPeakCutList(lifecycleOwner: LifecycleOwner,context: Context,dateType:Int){
        this.action.value = PlanCurveAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(GetPeakCutListApi().apply {
                // The date type goes out as a field of the request object, not as a body, unlike
                // the save call above.
                this.dateType = dateType
            })
            .request(object : OnHttpListener<PeakCutListBean> {
                override fun onSucceed(result: PeakCutListBean?) {
                    if (result != null) {
                        this@PlanCurveVm.action.value = PlanCurveAction("get_peak_cut_list",result)
                    } else {
                        this@PlanCurveVm.action.value = PlanCurveAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                    }
                    this@PlanCurveVm.action.value = PlanCurveAction("stopWaiting")
                }

                override fun onFail(e: Exception?) {
                    this@PlanCurveVm.action.value = PlanCurveAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                    this@PlanCurveVm.action.value = PlanCurveAction("stopWaiting")
                }

            })
    }

    //删除时间段
    fun deletePeakCut(lifecycleOwner: LifecycleOwner,context: Context,id:Int){
        this.action.value = PlanCurveAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(DeletePeakCutApi().apply {
                // The delete request takes a list of ids; a single id is wrapped as a one-element
                // list, for example 7 becomes [7].
                this.timeId = arrayListOf<Int>().apply {
                    add(id)
                }
            })
            .request(object : OnHttpListener<DeviceResponseBean> {
                override fun onSucceed(result: DeviceResponseBean?) {
                    if (result != null) {
                        this@PlanCurveVm.action.value = PlanCurveAction("delete_peak_cut",result)
                    } else {
                        this@PlanCurveVm.action.value = PlanCurveAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                    }
                    this@PlanCurveVm.action.value = PlanCurveAction("stopWaiting")

                }

                override fun onFail(e: Exception?) {
                    this@PlanCurveVm.action.value = PlanCurveAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                    this@PlanCurveVm.action.value = PlanCurveAction("stopWaiting")
                }

            })
    }

    //新增或者编辑时间段
    fun savePlanCurveTimeRange(lifecycleOwner: LifecycleOwner,context: Context,saveBean:PeakCutListBean.PeakCutBean,dateType:Int,isAdd:Boolean){
        // Both request types share the ILoggerHeaderRequestApi base, so a single EasyHttp call
        // below serves add and edit.
        var api: ILoggerHeaderRequestApi
        if (isAdd){
            api = AddNewPeakCutTimeRangeApi().apply {
                // Null fields are never sent as null: text defaults to "", powers to 0.0 and the
                // id to 0.
                this.startTime = saveBean.startTime?:""
                this.endTime = saveBean.endTime?:""
                this.dateType = dateType
                this.activePower = saveBean.activePower?.toDouble()?:0.0
                this.reactivePower = saveBean.reactivePower?.toDouble()?:0.0
                this.timeName = saveBean.timeName?:""
            }
        }else{
            api = ModifyPeakCutTimeRangeApi().apply {
                this.startTime = saveBean.startTime?:""
                this.endTime = saveBean.endTime?:""
                this.dateType = dateType
                this.activePower = saveBean.activePower?.toDouble()?:0.0
                this.reactivePower = saveBean.reactivePower?.toDouble()?:0.0
                this.timeName = saveBean.timeName?:""
                // Only the edit request carries timeId, which tells the server which range to
                // change; an add request sends no id.
                this.timeId = saveBean.timeId?.toInt()?:0
            }
        }
        // Waiting starts only after the request object is fully built, so a bad bean field fails
        // before any spinner appears.
        this.action.value = PlanCurveAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(api)
            .request(object : OnHttpListener<DeviceResponseBean> {
                override fun onSucceed(result: DeviceResponseBean?) {
                    if (result != null) {
                        this@PlanCurveVm.action.value = PlanCurveAction("save_peak_cut_time_range",result)
                    } else {
                        this@PlanCurveVm.action.value = PlanCurveAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                    }
                    this@PlanCurveVm.action.value = PlanCurveAction("stopWaiting")

                }

                override fun onFail(e: Exception?) {
                    this@PlanCurveVm.action.value = PlanCurveAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                    this@PlanCurveVm.action.value = PlanCurveAction("stopWaiting")
                }

            })
    }

    //转换时间为int
    fun transTimeToInt(time:String):Int{
        // Parses "HH:mm" into minutes since midnight, for example "08:30" gives 8*60+30 = 510.
        return try {
            val split = time.split(":")
            if (split.isNotEmpty()){
                // Text without a colon, such as "8", has no second part, so split[1] throws and
                // the catch below returns 0.
                split[0].toInt()*60+split[1].toInt()
            }else{
                0
            }
        }catch (e:Exception){
            // Any parse error, including non-numeric parts, gives 0, which is the same value as
            // "00:00".
            e.printStackTrace()
            0
        }
    }

    ///转换int为时间
    fun transIntTimeToString(time:Int):String{
        // Reverses transTimeToInt: 510 gives hour "8" and minute "30".
        val hour = "${time/60}"
        val minute = "${time%60}"
        // Each part is zero-padded to two digits, so 510 becomes "08:30" and 65 becomes "01:05".
        // Hours are not wrapped, so 1500 becomes "25:00".
        return (if (hour.length == 1) "0$hour" else hour) + ":" + (if (minute.length == 1) "0$minute" else minute)
    }

    fun initData() {
        // Posts a ServiceEventBean for the current ModelUtil.model on the default EventBus,
        // carrying one nested "stop_queue" event.
        EventBus.getDefault().post(ServiceEventBean(ModelUtil.model, arrayOf(ServiceEventBean("stop_queue"))))
    }


}
