/*
 * Creates a work order: createOrder raises a waiting state, keeps only non-empty image paths,
 * uploads them through UploadFileUtil when there are any, and then startCreateOrder posts the
 * order as a JSON body. Results reach the UI only through LiveData. action carries waiting,
 * stop-waiting and toast events, and createResult reports true or false. orderDetail is declared
 * here but nothing in this class writes to it. The waiting state begins in createOrder, and each
 * of the completion callbacks sends stopWaiting before anything else.
 */
package com.zallavia.main.ui.homeagent.ordermanager.createorder.model

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.homeagent.ordermanager.createorder.bean.CreateParamBean
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.WorkOrdercCreate
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.bean.OrderDetailBean
import com.zallavia.main.util.uploadfile.UploadFileListener
import com.zallavia.main.util.uploadfile.UploadFileUtil
import java.text.SimpleDateFormat
import okhttp3.MediaType
import okhttp3.MultipartBody

const val CREATE = "CREATE"
const val REPORT = "REPORT"

const val UN_RESOLVE = "UN_RESOLVE"
const val RESOLVE = "RESOLVE"

const val CONFIG_CHANGE = "CONF_CHANGE"
const val ASSIGNEE = "ASSIGNEE"

const val ORDER_STRING = "STRING"
const val AUTO_CONFIRM = "AUTO_CONFIRM"
const val CONFIRM = "CONFIRM"

/**
 * 工单创建界面
 */
class CreateOrderDetailVm : BaseVM() {

    // 事件抛出状态
    val action: BaseLiveData<DeviceAction> by lazy { BaseLiveData() }

    // 工单详情数据
    val orderDetail : BaseLiveData<OrderDetailBean> by lazy { BaseLiveData() }

    // 工单创建状态，true创建成功，false创建失败
    val createResult : BaseLiveData<Boolean> by lazy { BaseLiveData() }

    /**
     * 创建工单
     */
    fun createOrder(lifecycleOwner: LifecycleOwner,
                    type: Int,
                    describe: String?,
                    deviceId: String?,
                    eventCode: String?,
                    eventCreateTime: String?,
                    selectLevel: Int,
                    stationId: String?,
                    data: MutableList<String>) {
        // Every later branch (upload failure, request success, request failure) sends stopWaiting,
        // so this indicator does not stay on after the flow ends.
        action.value = DeviceAction(action = "startWaiting")
        val imageFiles = getRealImageData(data)
        // When no usable path remains, the request goes out at once with urls set to null rather
        // than an empty list.
        if (imageFiles.isEmpty()) {
            startCreateOrder(lifecycleOwner, type, describe, deviceId, eventCode, eventCreateTime, selectLevel, stationId, null)
        }else {
            UploadFileUtil.uploadFiles(lifecycleOwner,
                imageFiles,
                object : UploadFileListener {
                    override fun uploadSuccess(urls: List<String>) {
                        // The URLs returned by the upload are passed straight into the order body,
                        // so the request is sent only after every image has been uploaded.
                        startCreateOrder(lifecycleOwner, type, describe, deviceId, eventCode, eventCreateTime, selectLevel, stationId, urls)
                    }

                    // If the upload fails, no order request is sent and createResult is left
                    // unchanged. A toast appears only when failResult is non-null.
                    override fun uploadFail(failUrl: String?, failResult: String?) {
                        action.value = DeviceAction(action = "stopWaiting")
                        if (failResult != null) {
                            action.value = DeviceAction(action = "showToast", msg = failResult)
                        }
                    }

                })
        }
    }

    /***
     * 发起创建工单请求
     */
    private fun startCreateOrder(lifecycleOwner: LifecycleOwner,
                                 type: Int,
                                 describe: String?,
                                 deviceId: String?,
                                 eventCode: String?,
                                 eventTime: String?,
                                 priork:Int,
                                 stationId: String?,
                                 urls: List<String>?) {

        // This stays "0" when eventTime is null or has no '-'. A plain millisecond string, for
        // example, is not passed through and is sent as "0".
        var eventCreateTime :String = "0"
        if(eventTime?.contains("-") == true){
            // Strings that contain '-' are read as "yyyy-MM-dd HH:mm:ss" in the device's default
            // time zone and turned into epoch milliseconds. A string with '-' that does not match
            // this pattern makes parse throw out of this method.
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            eventCreateTime = formatter.parse(eventTime).time.toString()
        }

        val param = CreateParamBean()
        param.type = type
        // The priority argument is sent as the level field.
        param.level = priork
        param.describe = describe
        param.deviceId = deviceId
        param.eventCode = eventCode
        param.eventCreateTime = eventCreateTime
        param.stationId = stationId
        param.urls = urls
       val workOrderCreate = WorkOrdercCreate()
        // The bean is serialized with Gson and sent as a JSON request body on the lifecycle-bound
        // EasyHttp post.
        EasyHttp.post(lifecycleOwner)
            .api(workOrderCreate)
            .body(
                MultipartBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    GsonUtils.toJson(param)
                )
            )
            .request(object : OnHttpListener<BaseResponse<String?>> {
                override fun onSucceed(result: BaseResponse<String?>?) {
                    action.value = DeviceAction(action = "stopWaiting")
                    // A null result only stops the waiting state; it raises no toast and sets no
                    // createResult.
                    if (result != null) {
                        // Code 0 means success. Any other code shows the server message, or the
                        // generic retry text when the message is null, and then posts false.
                        if(result.code == 0){
                            createResult.value = true
                        }else{
                            if(result.message != null){
                                action.value = DeviceAction(action = "showToast", msg = result.message!!)
                            }else{
                                action.value = DeviceAction(action = "showToast", msg = StringUtils.getString(R.string.网络提示_请稍后重试))
                            }
                            createResult.value = false
                        }

                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    action.value = DeviceAction(action = "stopWaiting")
                    // A token failure stops the waiting state and returns early, with no toast and
                    // no createResult.
                    if(e is TokenException){
                        return
                    }
                    action.value = DeviceAction(action = "showToast", msg = StringUtils.getString(R.string.网络提示_请稍后重试))
                    createResult.value = false
                }

            })
    }

    /***
     * 获取实际添加的图片
     */
    private fun getRealImageData(imagePaths: MutableList<String>): MutableList<String> {
       // Only null or zero-length paths are dropped, so whitespace-only strings are kept. A new
       // list is returned, and the caller's list is not modified.
       return imagePaths.filter {
           !TextUtils.isEmpty(it)
       }.toMutableList()
    }

}
