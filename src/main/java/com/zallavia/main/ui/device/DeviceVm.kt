/*
 * Device-list view model. It sends EasyHttp requests for the inverter, logger and other lists,
 * their filter type lists, collector bind and unbind, and device follow, and reports every outcome
 * by setting action to a DeviceAction whose first argument names the event. The three paged list
 * calls keep a page index and filter strings per tab in fields. They advance the index before each
 * request and step it back on failure. It also builds device-detail grids: a layout builder
 * inflates tagged cells into a LinearLayout, and setStoredInfoItemView fills those cells by tag,
 * so the builder must run first. String-matching helpers classify device codes.
 */
package com.zallavia.main.ui.device

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.entity.node.BaseNode
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.demo.http.glide.GlideApp
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.base.http.bean.ListResponse
import com.zallavia.main.ui.device.bean.BaseDeviceType
import com.zallavia.main.ui.device.bean.DeviceDetailItemBean
import com.zallavia.main.ui.device.bean.DeviceListInfo
import com.zallavia.main.ui.device.bean.LoggerDeviceType
import com.zallavia.main.ui.device.bean.LoggerListInfo
import com.zallavia.main.ui.device.bean.OtherDeviceModel
import com.zallavia.main.ui.device.inverter.node.InverterItemNode
import com.zallavia.main.ui.device.inverter.node.InverterRootNode
import com.zallavia.main.ui.device.logger.node.LoggerItemNode
import com.zallavia.main.ui.device.logger.node.LoggerRootNode
import com.zallavia.main.ui.device.other.bean.OtherDeviceBean
import com.zallavia.main.ui.homeagent.monitor.api.AppListDeviceOfOm
import com.zallavia.main.ui.homeagent.monitor.bean.DeviceInfo
import com.zallavia.main.ui.station.AddCollectorApi
import com.zallavia.main.ui.station.SaveDeviceAttentionApi
import com.zallavia.main.ui.station.UnBindCollectorApi

const val FILTER_NO_VALUE = -1
/**
 * Status filter codes as strings. The inverter and other sets share the values 1 to 4, while the
 * logger set uses 0 and 1.
 */
const val FILTER_INVERTER_TYPE_OFFLINE = "1"
const val FILTER_INVERTER_TYPE_NORMAL = "2"
const val FILTER_INVERTER_TYPE_ABNORMAL = "3"
const val FILTER_INVERTER_TYPE_ONLINE = "4"


const val FILTER_LOGGER_TYPE_OFFLINE = "0"
const val FILTER_LOGGER_TYPE_ONLINE = "1"

const val FILTER_OTHER_TYPE_OFFLINE = "1"
const val FILTER_OTHER_TYPE_NORMAL = "2"
const val FILTER_OTHER_TYPE_ABNORMAL = "3"
const val FILTER_OTHER_TYPE_ONLINE = "4"

/**
 * Item type codes 10 to 16. The detail builders below use the same numbers as literals for
 * DeviceDetailItemBean types and view tags, so changing a constant here does not change them.
 */
const val ITEM_TYPE_SN_INFO = 10
const val ITEM_TYPE_SOC = 11
const val ITEM_TYPE_POWER = 12
const val ITEM_TYPE_SELF_USE = 13
const val ITEM_TYPE_DATA = 14
const val ITEM_TYPE_WORK_MODE = 15
const val ITEM_TYPE_SELF_CHECK = 16

class DeviceVm : BaseVM() {
    /**
     * Single outlet for results. Every callback sets a DeviceAction whose first argument names the
     * event, such as showToast or ACTION_GET_INVERTER_LIST_SUCCESS, with an optional payload.
     */
    val action = BaseLiveData<DeviceAction>()
    /**
     * Page numbers for each tab: 0 before the first load, 1 after a refresh, increased by one
     * before each further request, and decreased again on failure when above 1.
     */
    var inverterPageIndex = 0
    var loggerPageIndex = 0
    var otherPageIndex = 0
    /**
     * Page size written into every paged request.
     */
    var pageSize_20 = 20

    /**
     * Inverter filters. An empty string means the field is left off the request.
     */
    var inverterStatue = ""
    var inverterKeyword = ""
    var inverterDeviceModel = ""

    /**
     * Logger filters, sent as sn, collectorType and collectorStatus when non-empty.
     */
    var loggerStatue = ""
    var loggerKeyword = ""
    var loggerDeviceType = ""

    /**
     * Other-device filters, sent as keyword, deviceType and status when non-empty.
     */
    var otherStatue = ""
    var otherKeyword = ""
    var otherDeviceType = ""

    /**
     * 获取电站下的所有逆变器列表
     */
    fun getInverterList(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        plantId: Long = -1,
        isFresh: Boolean = false
    ) {
        val api = GetInverterListApi()
        // The default plantId of -1 leaves the api's plantId unset.
        if (plantId != -1L) {
            api.plantId = plantId
        }
        if (inverterKeyword.isNotEmpty()) {
            api.keyword = inverterKeyword
        }
        if (inverterStatue.isNotEmpty()) {
            api.status = inverterStatue
        }
        if (inverterDeviceModel.isNotEmpty()) {
            api.deviceModel = inverterDeviceModel
        }
        // The page index changes under the view model's lock, the same lock the failure callbacks
        // use to roll it back.
        synchronized(this@DeviceVm) {
            // For example, a refresh gives page 1, and two load-mores give 2 and then 3. If page 3
            // fails it rolls back to 2, so the next load-more asks for 3 again.
            if (isFresh) {
                inverterPageIndex = 1
            } else {
                inverterPageIndex++
            }
        }
        // The page number and the size of 20 are written only when both the index and the api's
        // current pageSize are non-negative.
        if (inverterPageIndex >= 0 && api.pageSize >= 0) {
            api.pageNumber = inverterPageIndex
            api.pageSize = pageSize_20
        }
        // The lifecycleOwner ties the request to the caller's lifecycle through EasyHttp.
        EasyHttp.post(lifecycleOwner)
            .api(api)
            .request(object : OnHttpListener<BaseResponse<DeviceListInfo>> {
                override fun onSucceed(result: BaseResponse<DeviceListInfo>?) {
                    result?.let {
                        // A code of 0 means success. A success with null data posts no action at
                        // all.
                        if (it.code == 0) {
                            result.data?.let {
                                dealInverterList(it)
                            }
                        } else {
                            // Undoes the advance for a failed load-more. Page 1 is never rolled
                            // back to 0.
                            synchronized(this@DeviceVm) {
                                if (inverterPageIndex > 1) {
                                    inverterPageIndex--
                                }
                            }
                            // Posts the server message as a toast, or the generic
                            // R.string.网络提示_请稍后重试 text when the message is null.
                            if (result.message != null) {
                                action.value = DeviceAction("showToast", result.message)
                            } else {
                                action.value =
                                    DeviceAction(
                                        "showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                            }
                            // The fail action follows the toast, so observers receive the toast
                            // first and then ACTION_GET_INVERTER_LIST_FAIL.
                            action.value = DeviceAction("ACTION_GET_INVERTER_LIST_FAIL")
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    // A TokenException returns before the rollback, so the page index stays
                    // advanced and no action is posted.
                    if (e is TokenException) {
                        return
                    }
                    synchronized(this@DeviceVm) {
                        if (inverterPageIndex > 1) {
                            inverterPageIndex--
                        }
                    }
                    // For a network failure the order is the same as for a server error: the retry
                    // toast, then the fail action.
                    action.value =
                        DeviceAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    action.value = DeviceAction("ACTION_GET_INVERTER_LIST_FAIL")
                }
            })
    }



    /**
     * Turns each device into a collapsed InverterRootNode that holds exactly one InverterItemNode,
     * carrying the id, status code, permission, follow state and sn.
     */
    private fun dealInverterList(resultData: DeviceListInfo) {
        val list: MutableList<BaseNode> = mutableListOf()
        resultData.result.forEach {
            //子节点list
            val childNode = InverterItemNode()
            childNode.deviceId = it.deviceId
            childNode.stateCode = it.statusCode
            childNode.isWpermission = it.isWpermission
            childNode.followed = it.followed
            // A null sn becomes an empty string on the child.
            childNode.sn = it.sn ?: ""
            val childNodeList: MutableList<BaseNode> = mutableListOf()
            childNodeList.add(childNode)
            // The display name falls back from deviceName to sn and then to an empty string. The
            // other empty-string argument is passed unchanged.
            val rootNode = InverterRootNode(
                childNodeList,
                it.deviceId.toString(),
                it.deviceName ?: it.sn ?: "",
                it.deviceTypeName,
                it.deviceModel,
                it.deviceType,
                it.statusDescription,
                it.statusCode,
                "",
                it.isWpermission
            )
            // Starts collapsed, so only the root row shows until it is expanded.
            rootNode.isExpanded = false
            list.add(rootNode)

        }
        // Posts the whole page of nodes at once. An empty result still posts the success action
        // with an empty list.
        action.value = DeviceAction("ACTION_GET_INVERTER_LIST_SUCCESS", list)
    }

    /**
     * 获取logger列表
     */
    fun getLoggerList(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        plantId: Long = -1,
        isFresh: Boolean = false
    ) {
        // Same paging and filter pattern as getInverterList, with the keyword sent as sn, the type
        // as collectorType and the status as collectorStatus.
        val api = GetLoggerListApi()
        if (plantId != -1L) {
            api.plantId = plantId
        }
        if (loggerKeyword.isNotEmpty()) {
            api.sn = loggerKeyword
        }
        if (loggerDeviceType.isNotEmpty()) {
            api.collectorType = loggerDeviceType
        }
        if (loggerStatue.isNotEmpty()) {
            api.collectorStatus = loggerStatue
        }
        synchronized(this@DeviceVm) {
            if (isFresh) {
                loggerPageIndex = 1
            } else {
                loggerPageIndex++
            }
        }
        // The same guard as the inverter list decides whether the page number and size are
        // written.
        if (loggerPageIndex >= 0 && api.pageSize >= 0) {
            api.pageNumber = loggerPageIndex
            api.pageSize = pageSize_20
        }
        EasyHttp.post(lifecycleOwner)
            .api(api)
            .request(object : OnHttpListener<BaseResponse<LoggerListInfo>> {
                override fun onSucceed(result: BaseResponse<LoggerListInfo>?) {
                    result?.let {
                        if (it.code == 0) {
                            result.data?.let {
                                // Only a code of 0 with non-null data reaches node building.
                                dealLoggerList(it)
                            }
                        } else {
                            synchronized(this@DeviceVm) {
                                if (loggerPageIndex > 1) {
                                    loggerPageIndex--
                                }
                            }
                            if (result.message != null) {
                                action.value = DeviceAction("showToast", result.message)
                            } else {
                                action.value =
                                    DeviceAction(
                                        "showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                            }
                            // A server error posts the toast first and then
                            // ACTION_GET_ALL_LOGGER_LIST_FAIL.
                            action.value = DeviceAction("ACTION_GET_ALL_LOGGER_LIST_FAIL")
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    synchronized(this@DeviceVm) {
                        if (loggerPageIndex > 1) {
                            loggerPageIndex--
                        }
                    }
                    // A network failure posts only ACTION_GET_ALL_LOGGER_LIST_FAIL, with no toast;
                    // a TokenException posts nothing and keeps the advanced index.
                    action.value = DeviceAction("ACTION_GET_ALL_LOGGER_LIST_FAIL")
                }
            })
    }



    /**
     * Builds one collapsed LoggerRootNode per collector, each with a single LoggerItemNode
     * carrying the sn, collector id and permission.
     */
    private fun dealLoggerList(resultData: LoggerListInfo) {
        val list: MutableList<BaseNode> = mutableListOf()
        resultData.result.forEach {
            //子节点list
            val childNode = LoggerItemNode()
            childNode.loggerSn = it.sn
            childNode.loggerId = it.collectorId
            childNode.isWpermission = it.isWpermission
            val childNodeList: MutableList<BaseNode> = mutableListOf()
            childNodeList.add(childNode)
            val rootNode = LoggerRootNode(
                childNodeList,
                it.sn,
                it.collectorTypeName,
                it.collectorStatusCode,
                "",
            )
            rootNode.isExpanded = false
            list.add(rootNode)

        }
        // Posts the page of nodes, which may be empty, as ACTION_GET_ALL_LOGGER_LIST_SUCCESS.
        action.value = DeviceAction("ACTION_GET_ALL_LOGGER_LIST_SUCCESS", list)
    }

    /**
     * 加载设备图标
     */
    fun setItemIcon(context: Context, imageView: AppCompatImageView, url: String) {
        // Loads a circle-cropped icon. The placeholder and error states use the same drawable, so
        // a failed load looks the same as one still in progress.
        GlideApp.with(context)
            .load(url)
            .placeholder(R.drawable.icon_alarm_selector)
            .error(R.drawable.icon_alarm_selector)
            .transform(MultiTransformation(CenterCrop(), CircleCrop()))
            .into(imageView)
    }

    fun showSettingDialog(context: Context) {
        // The dialog width is the screen width minus twice dp2px of the margin dimension, and the
        // dialog scales in.
        BaseDialog.Builder<BaseDialog.Builder<*>>(context)
            .setContentView(R.layout.dialog_device_detail)
            .setWidth(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(context.resources.getDimension(R.dimen.margin)) * 2)      // 对话框的宽度
            .setAnimStyle(AnimAction.ANIM_SCALE)// 动画样式
            .setOnClickListener(R.id.iv_device_detail_setting_edit_name) { dialog, view ->
                ToastUtils.showShort("点击修改别名")
            }
            .setOnClickListener(R.id.iv_device_detail_setting_edit_power) { dialog, view ->
                ToastUtils.showShort("点击修改power")
            }
            .show()
    }

    /**
     * Searches inverter models by keyword, optionally within one station. Each returned model
     * string becomes a BaseDeviceType with code 0, and the list is posted as
     * ACTION_GET_INVERTER_DEVICE_TYPE_SUCCESS.
     */
    fun getInverterDeviceModel(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        key: String,
        stationId: String? = null
    ) {
        val api = GetInverterDeviceModelApi()
        api.keyword = key
        // A null stationId leaves the api's stationId unset.
        if (stationId != null) {
            api.stationId = stationId
        }

        EasyHttp.post(lifecycleOwner)
            .api(api)
            .request(object : OnHttpListener<BaseResponse<ArrayList<String>>> {
                override fun onSucceed(result: BaseResponse<ArrayList<String>>?) {
                    result?.let {
                        // There is no page state to roll back here, so a failure only shows a
                        // toast, and a TokenException posts nothing.
                        if (it.code == 0) {
                            result.data?.let { result ->
                                run {
                                    val list: MutableList<BaseDeviceType> = mutableListOf()
                                    result.forEach {
                                        // Every model gets type code 0, so items can only be told
                                        // apart by name.
                                        val baseDeviceType = BaseDeviceType(0, it)
                                        list.add(baseDeviceType)
                                    }
                                    action.value =
                                        DeviceAction("ACTION_GET_INVERTER_DEVICE_TYPE_SUCCESS", list)
                                }
                            }
                        } else {
                            if (result.message != null) {
                                action.value = DeviceAction("showToast", result.message)
                            } else {
                                action.value =
                                    DeviceAction(
                                        "showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        DeviceAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                }
            })
    }

    /**
     * Fetches collector types for a plant. Entries missing a code or a name are dropped, and the
     * code string is turned into an Int by NumberUtil.parseInt.
     */
    fun getLoggerDeviceType(context: Context, lifecycleOwner: LifecycleOwner, plantId: Long) {
        val api = GetLoggerDeviceTypeApi()
        api.plantId = plantId
        EasyHttp.post(lifecycleOwner)
            .api(api)
            .request(object : OnHttpListener<BaseResponse<ArrayList<LoggerDeviceType>>> {
                override fun onSucceed(result: BaseResponse<ArrayList<LoggerDeviceType>>?) {
                    result?.let {
                        if (it.code == 0) {
                            result.data?.let { result ->
                                run {
                                    val list: MutableList<BaseDeviceType> = mutableListOf()
                                    result.forEach {
                                        if (it.collectorTypeCode != null && it.collectorTypeName != null) {
                                            val baseDeviceType = BaseDeviceType(
                                                NumberUtil.parseInt(it.collectorTypeCode!!),
                                                it.collectorTypeName!!
                                            )
                                            list.add(baseDeviceType)
                                        }
                                    }
                                    // An empty response, or one where every entry was dropped,
                                    // still posts the success action with an empty list.
                                    action.value =
                                        DeviceAction("ACTION_GET_LOGGER_DEVICE_TYPE_SUCCESS", list)
                                }
                            }
                        } else {
                            if (result.message != null) {
                                action.value = DeviceAction("showToast", result.message)
                            } else {
                                action.value =
                                    DeviceAction(
                                        "showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        DeviceAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                }
            })
    }

    /**
     * 获取其他设备列表
     */
    fun getOtherDeviceList(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        plantId: Long = -1,
        isFresh: Boolean = false
    ) {
        // Paged like the other lists, but the OtherDeviceBean is posted unchanged, without node
        // conversion.
        val api = GetOtherListApi()
        if (plantId != -1L) {
            api.plantId = plantId
        }
        if (otherKeyword.isNotEmpty()) {
            api.keyword = otherKeyword
        }
        if (otherDeviceType.isNotEmpty()) {
            api.deviceType = otherDeviceType
        }
        if (otherStatue.isNotEmpty()) {
            api.status = otherStatue
        }
        synchronized(this@DeviceVm) {
            if (isFresh) {
                otherPageIndex = 1
            } else {
                otherPageIndex++
            }
        }
        if (otherPageIndex >= 0 && api.pageSize >= 0) {
            api.pageNumber = otherPageIndex
            api.pageSize = pageSize_20
        }
        EasyHttp.post(lifecycleOwner)
            .api(api)
            .request(object : OnHttpListener<BaseResponse<OtherDeviceBean>> {
                override fun onSucceed(result: BaseResponse<OtherDeviceBean>?) {
                    result?.let {
                        if (it.code == 0) {
                            result.data?.let {
                                // The payload is the raw OtherDeviceBean, not a node list.
                                action.value = DeviceAction("ACTION_GET_OTHER_LIST_SUCCESS", it)
                            }
                        } else {
                            synchronized(this@DeviceVm) {
                                if (otherPageIndex > 1) {
                                    otherPageIndex--
                                }
                            }
                            if (result.message != null) {
                                action.value = DeviceAction("showToast", result.message)
                            } else {
                                action.value =
                                    DeviceAction(
                                        "showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                            }
                            // A server error posts the toast first and then
                            // ACTION_GET_OTHER_LIST_FAIL.
                            action.value = DeviceAction("ACTION_GET_OTHER_LIST_FAIL")
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    synchronized(this@DeviceVm) {
                        // Rolls back a failed load-more, the same as the other lists.
                        if (otherPageIndex > 1) {
                            otherPageIndex--
                        }
                    }
                    // Here the fail action comes before the toast, the reverse of the server-error
                    // branch.
                    action.value = DeviceAction("ACTION_GET_OTHER_LIST_FAIL")
                    action.value =
                        DeviceAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                }
            })
    }

    /**
     * Same filtering as getLoggerDeviceType, using deviceTypeCode and deviceTypeName, and posted
     * as ACTION_GET_OTHER_DEVICE_TYPE_SUCCESS.
     */
    fun getOtherDeviceType(context: Context, lifecycleOwner: LifecycleOwner, plantId: Long) {
        val api = GetOtherDeviceTypeApi()
        api.plantId = plantId
        EasyHttp.post(lifecycleOwner)
            .api(api)
            .request(object : OnHttpListener<BaseResponse<ArrayList<OtherDeviceModel>>> {
                override fun onSucceed(result: BaseResponse<ArrayList<OtherDeviceModel>>?) {
                    result?.let {
                        if (it.code == 0) {
                            result.data?.let { result ->
                                run {
                                    val list: MutableList<BaseDeviceType> = mutableListOf()
                                    result.forEach {
                                        // An entry is kept only when both its code and its name
                                        // are non-null.
                                        if (it.deviceTypeCode != null && it.deviceTypeName != null) {
                                            val baseDeviceType = BaseDeviceType(
                                                NumberUtil.parseInt(it.deviceTypeCode),
                                                it.deviceTypeName!!
                                            )
                                            list.add(baseDeviceType)
                                        }
                                    }
                                    action.value =
                                        DeviceAction("ACTION_GET_OTHER_DEVICE_TYPE_SUCCESS", list)
                                }
                            }
                        } else {
                            if (result.message != null) {
                                action.value = DeviceAction("showToast", result.message)
                            } else {
                                action.value =
                                    DeviceAction(
                                        "showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        DeviceAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                }
            })
    }

    /**
     * 生成储能设备的item
     */
    fun getStoredItemList(
        context: Context,
        sn: String,
        deviceType: String,
        soc: String,
        power: String,
        selfUse: String
    ): List<DeviceDetailItemBean> {
        // Builds seven beans in grid order: title (10), battery (11), power (12), data (14), self
        // use (13), work mode (15) and self-check (16). The last argument matches the ITEM_TYPE
        // constants and the tags set by loadStoredItemLayout.
        val titleBean = DeviceDetailItemBean("", sn, deviceType, 10)
        val batteryInfoStr = context.resources.getString(R.string.逆变器详情_电池信息)
        val batteryInfoBean = DeviceDetailItemBean("", batteryInfoStr, soc, 11)
        val gunPowerCountStr = context.resources.getString(R.string.流图_电池功率)
        val gunPowerCountBean = DeviceDetailItemBean("", gunPowerCountStr, power, 12)
        val dataStr = context.resources.getString(R.string.更多数据_运行数据)
        val dataBean = DeviceDetailItemBean("", dataStr, "", 14)
        val workModeStr = context.resources.getString(R.string.工作模式_自发自用)
        val workModeBean = DeviceDetailItemBean("", workModeStr, selfUse, 13)
        val operationMode = context.resources.getString(R.string.工作模式_工作模式)
        val operationModeBean = DeviceDetailItemBean("", operationMode, "", 15)
        val deviceCheckStr = context.resources.getString(R.string.设备自检_设备自检)
        val deviceCheckBean = DeviceDetailItemBean("", deviceCheckStr, "", 16)
        // List order follows the four grid rows, left to right, not the numeric type order.
        val storedItemList = mutableListOf<DeviceDetailItemBean>()
        storedItemList.add(titleBean)
        storedItemList.add(batteryInfoBean)
        storedItemList.add(gunPowerCountBean)
        storedItemList.add(dataBean)
        storedItemList.add(workModeBean)
        storedItemList.add(operationModeBean)
        storedItemList.add(deviceCheckBean)
        return storedItemList
    }

    /**
     * Adds four rows to containLayout: one full-width cell, then three rows of two half-width
     * cells tagged 11 and 12, 14 and 13, and 15 and 16, with the top cell tagged 10. It returns
     * the seven cells in that order for setStoredInfoItemView.
     */
    fun loadStoredItemLayout(
        context: Context,
        itemHeight: Int,
        containLayout: LinearLayout
    ): ArrayList<View> {
        val itemList = ArrayList<View>()
        val devicedetailitem = R.layout.item_device_detail
        //第一排
        val subjectLinear1 = LinearLayout(context)
        subjectLinear1.orientation = LinearLayout.HORIZONTAL
        // Each row is the screen width by itemHeight. Cells are itemHeight minus 12 dp tall with a
        // 12 dp top margin, so together they fill the row height.
        val linearParam1 = LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), itemHeight)
        subjectLinear1.layoutParams = linearParam1
        // Inflated with a null parent, so layout params are set by hand below.
        val topView =
            LayoutInflater.from(context).inflate(devicedetailitem, null)
        topView.tag = 10
        val topViewParam =
            LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth() - SizeUtils.dp2px(12f) * 2,
                itemHeight - SizeUtils.dp2px(12f)
            )
        // Full width minus 12 dp on each side, matching the left and right margins set next.
        topView.layoutParams = topViewParam
        val pm = topView.layoutParams as LinearLayout.LayoutParams
        pm.topMargin = SizeUtils.dp2px(12f)
        pm.leftMargin = SizeUtils.dp2px(12f)
        pm.rightMargin = SizeUtils.dp2px(12f)
        topView.layoutParams = pm
        subjectLinear1.addView(topView)
        containLayout.addView(subjectLinear1)
        //第二排
        val subjectLinear2 = LinearLayout(context)
        subjectLinear2.orientation = LinearLayout.HORIZONTAL
        val linearParam2 = LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), itemHeight)
        subjectLinear2.layoutParams = linearParam2
        // Half the width minus 18 dp. For example, a 1080 px screen at 3x makes 12 dp 36 px, so
        // each cell is 540 - 54 = 486 px. With margins of 36 and 18 px each cell takes 540 px,
        // leaving 36 px between the two cells.
        val width1 =
            ScreenUtils.getScreenWidth() / 2 - ((SizeUtils.dp2px(12f) * 1.5).toInt())
        val leftView =
            LayoutInflater.from(context).inflate(devicedetailitem, null)
        val leftParam =
            LinearLayout.LayoutParams(width1, itemHeight - SizeUtils.dp2px(12f))
        leftView.layoutParams = leftParam
        val rightView =
            LayoutInflater.from(context).inflate(devicedetailitem, null)
        val rightParam =
            LinearLayout.LayoutParams(width1, itemHeight - SizeUtils.dp2px(12f))
        rightView.layoutParams = rightParam
        // Tags are how setStoredInfoItemView decides what each cell shows.
        leftView.tag = 11
        rightView.tag = 12

        val pmLeft = leftView.layoutParams as LinearLayout.LayoutParams
        pmLeft.leftMargin = SizeUtils.dp2px(12f)
        pmLeft.topMargin = SizeUtils.dp2px(12f)
        // The inner margins of 6 dp add up to a 12 dp gap between the two cells, equal to the
        // outer margins.
        pmLeft.rightMargin = SizeUtils.dp2px(6f)
        leftView.layoutParams = pmLeft

        val pmRight = rightView.layoutParams as LinearLayout.LayoutParams
        pmRight.leftMargin = SizeUtils.dp2px(6f)
        pmRight.topMargin = SizeUtils.dp2px(12f)
        pmRight.rightMargin = SizeUtils.dp2px(12f)
        rightView.layoutParams = pmRight
        subjectLinear2.addView(leftView)
        subjectLinear2.addView(rightView)
        containLayout.addView(subjectLinear2)

        //第三排
        val subjectLinear3 = LinearLayout(context)
        subjectLinear3.orientation = LinearLayout.HORIZONTAL
        val linearParam3 = LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), itemHeight)
        subjectLinear3.layoutParams = linearParam3

        val width2 =
            ScreenUtils.getScreenWidth() / 2 - ((SizeUtils.dp2px(12f) * 1.5).toInt())
        val leftView2 =
            LayoutInflater.from(context).inflate(devicedetailitem, null)
        val leftParam2 =
            LinearLayout.LayoutParams(width2, itemHeight - SizeUtils.dp2px(12f))
        leftView2.layoutParams = leftParam2
        val rightView2 =
            LayoutInflater.from(context).inflate(devicedetailitem, null)
        val rightParam2 =
            LinearLayout.LayoutParams(width2, itemHeight - SizeUtils.dp2px(12f))
        rightView2.layoutParams = rightParam2
        // Left is 14 and right is 13, matching the order in getStoredItemList.
        leftView2.tag = 14
        rightView2.tag = 13

        val pmLeft2 = leftView2.layoutParams as LinearLayout.LayoutParams
        pmLeft2.leftMargin = SizeUtils.dp2px(12f)
        pmLeft2.topMargin = SizeUtils.dp2px(12f)
        pmLeft2.rightMargin = SizeUtils.dp2px(6f)
        leftView2.layoutParams = pmLeft2

        val pmRight2 = rightView2.layoutParams as LinearLayout.LayoutParams
        pmRight2.leftMargin = SizeUtils.dp2px(6f)
        pmRight2.topMargin = SizeUtils.dp2px(12f)
        pmRight2.rightMargin = SizeUtils.dp2px(12f)
        rightView2.layoutParams = pmRight2
        subjectLinear3.addView(leftView2)
        subjectLinear3.addView(rightView2)
        containLayout.addView(subjectLinear3)

        //第四排
        val subjectLinear4 = LinearLayout(context)
        subjectLinear4.orientation = LinearLayout.HORIZONTAL
        val linearParam4 = LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), itemHeight)
        subjectLinear4.layoutParams = linearParam4

        val width3 =
            ScreenUtils.getScreenWidth() / 2 - ((SizeUtils.dp2px(12f) * 1.5).toInt())
        val leftView3 =
            LayoutInflater.from(context).inflate(devicedetailitem, null)
        val leftParam3 =
            LinearLayout.LayoutParams(width3, itemHeight - SizeUtils.dp2px(12f))
        leftView3.layoutParams = leftParam3
        val rightView3 =
            LayoutInflater.from(context).inflate(devicedetailitem, null)
        val rightParam3 =
            LinearLayout.LayoutParams(width3, itemHeight - SizeUtils.dp2px(12f))
        rightView3.layoutParams = rightParam3
        // The last row holds the work mode (15) and self-check (16) cells.
        leftView3.tag = 15
        rightView3.tag = 16

        val pmLeft3 = leftView3.layoutParams as LinearLayout.LayoutParams
        pmLeft3.leftMargin = SizeUtils.dp2px(12f)
        pmLeft3.topMargin = SizeUtils.dp2px(12f)
        pmLeft3.rightMargin = SizeUtils.dp2px(6f)
        leftView3.layoutParams = pmLeft3

        val pmRight3 = rightView3.layoutParams as LinearLayout.LayoutParams
        pmRight3.leftMargin = SizeUtils.dp2px(6f)
        pmRight3.topMargin = SizeUtils.dp2px(12f)
        pmRight3.rightMargin = SizeUtils.dp2px(12f)
        rightView3.layoutParams = pmRight3
        subjectLinear4.addView(leftView3)
        subjectLinear4.addView(rightView3)
        containLayout.addView(subjectLinear4)

        // The return order follows the rows, left to right.
        itemList.add(topView)
        itemList.add(leftView)
        itemList.add(rightView)
        itemList.add(leftView2)
        itemList.add(rightView2)
        itemList.add(leftView3)
        itemList.add(rightView3)
        return itemList
    }

    fun setStoredInfoItemView(
        itemList: ArrayList<View>,
        context: Context,
        sn: String,
        deviceType: String,
        soc: String,
        power: String,
        selfUse: String
    ) {
        // Finds each cell's title, subtitle and icon views, then fills them according to the
        // cell's tag. A tag with no branch leaves the cell untouched, and cells from loadCPVLayout
        // only carry tags 10, 12 and 14.
        itemList.forEach {
            val title =
                it.findViewById<AppCompatTextView>(R.id.tv_item_device_detail_title)
            val subtitle =
                it.findViewById<AppCompatTextView>(R.id.tv_item_device_detail_subtitle)
            val leftIcon =
                it.findViewById<AppCompatImageView>(R.id.iv_item_device_detail)
            val tag = it.tag
            when (tag) {
                // The top cell shows the sn as its title and the device type as its subtitle.
                10 -> {
                    title.text = sn
                    subtitle.text = deviceType
                    setItemIcon(context, leftIcon, "")
                }

                // The battery cell shows the soc as its subtitle.
                11 -> {
                    title.text = context.resources.getString(R.string.逆变器详情_电池信息)
                    subtitle.text = soc
                    setItemIcon(context, leftIcon, "")
                }

                12 -> {
                    title.text = context.resources.getString(R.string.电量统计)
                    subtitle.text = power
                    setItemIcon(context, leftIcon, "")
                }

                // The data, work mode and self-check cells only get a title; their subtitle stays
                // as inflated.
                14 -> {
                    title.text = context.resources.getString(R.string.更多数据_运行数据)
                    setItemIcon(context, leftIcon, "")
                }

                // The self use cell shows selfUse as its subtitle.
                13 -> {
                    title.text = context.resources.getString(R.string.工作模式_自发自用)
                    subtitle.text = selfUse
                    setItemIcon(context, leftIcon, "")
                }

                15 -> {
                    title.text = context.resources.getString(R.string.工作模式_工作模式)
                    setItemIcon(context, leftIcon, "")
                }

                16 -> {
                    title.text = context.resources.getString(R.string.设备自检_设备自检)
                    setItemIcon(context, leftIcon, "")
                }
            }
        }
    }

    /**
     * Builds two rows: a full-width cell tagged 10, then two half cells tagged 12 and 14, using
     * the same sizes and margins as loadStoredItemLayout. It returns the three cells in that
     * order.
     */
    fun loadCPVLayout(
        context: Context,
        itemHeight: Int,
        containLayout: LinearLayout
    ): ArrayList<View> {
        val itemList = ArrayList<View>()
        val devicedetailitem = R.layout.item_device_detail
        //第一排
        val subjectLinear1 = LinearLayout(context)
        subjectLinear1.orientation = LinearLayout.HORIZONTAL
        val linearParam1 = LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), itemHeight)
        subjectLinear1.layoutParams = linearParam1
        val topView =
            LayoutInflater.from(context).inflate(devicedetailitem, null)
        topView.tag = 10
        val topViewParam =
            LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth() - SizeUtils.dp2px(12f) * 2,
                itemHeight - SizeUtils.dp2px(12f)
            )
        topView.layoutParams = topViewParam
        val pm = topView.layoutParams as LinearLayout.LayoutParams
        pm.topMargin = SizeUtils.dp2px(12f)
        pm.leftMargin = SizeUtils.dp2px(12f)
        pm.rightMargin = SizeUtils.dp2px(12f)
        topView.layoutParams = pm
        subjectLinear1.addView(topView)
        containLayout.addView(subjectLinear1)

        //第二排
        val subjectLinear2 = LinearLayout(context)
        subjectLinear2.orientation = LinearLayout.HORIZONTAL
        val linearParam2 = LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), itemHeight)
        subjectLinear2.layoutParams = linearParam2
        val width1 =
            ScreenUtils.getScreenWidth() / 2 - ((SizeUtils.dp2px(12f) * 1.5).toInt())
        val leftView =
            LayoutInflater.from(context).inflate(devicedetailitem, null)
        val leftParam =
            LinearLayout.LayoutParams(width1, itemHeight - SizeUtils.dp2px(12f))
        leftView.layoutParams = leftParam
        val rightView =
            LayoutInflater.from(context).inflate(devicedetailitem, null)
        val rightParam =
            LinearLayout.LayoutParams(width1, itemHeight - SizeUtils.dp2px(12f))
        rightView.layoutParams = rightParam
        // With tags 12 and 14, setStoredInfoItemView fills these cells as the power and data
        // cells.
        leftView.tag = 12
        rightView.tag = 14

        val pmLeft = leftView.layoutParams as LinearLayout.LayoutParams
        pmLeft.leftMargin = SizeUtils.dp2px(12f)
        pmLeft.topMargin = SizeUtils.dp2px(12f)
        pmLeft.rightMargin = SizeUtils.dp2px(6f)
        leftView.layoutParams = pmLeft

        val pmRight = rightView.layoutParams as LinearLayout.LayoutParams
        pmRight.leftMargin = SizeUtils.dp2px(6f)
        pmRight.topMargin = SizeUtils.dp2px(12f)
        pmRight.rightMargin = SizeUtils.dp2px(12f)
        rightView.layoutParams = pmRight
        subjectLinear2.addView(leftView)
        subjectLinear2.addView(rightView)
        containLayout.addView(subjectLinear2)

        itemList.add(topView)
        itemList.add(leftView)
        itemList.add(rightView)
        return itemList
    }

    /**
     * 根据采集器SN 获取关联的电站下的所有逆变器
     */
    fun getInverterListByLogger(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        sn: String
    ) {
        // Requests the devices linked to the collector with this sn. On success they are posted as
        // inverter nodes with ACTION_OPEN_LOGGER_RELEVANCE_DIALOG.
        val api = AppListDeviceOfOm()
        api.setCollectorSn(sn)
        EasyHttp.post(lifecycleOwner)
            .api(api)
            .request(object : OnHttpListener<ListResponse<DeviceInfo>> {
                override fun onSucceed(result: ListResponse<DeviceInfo>?) {
                    result?.let {
                        // A server error only shows a toast. There is no fail action and no
                        // paging.
                        if (it.code == 0) {
                            result.data?.let {
                                dealWithInverterData(it)
                            }
                        } else {
                            if (result.message != null) {
                                action.value = DeviceAction("showToast", result.message)
                            } else {
                                action.value =
                                    DeviceAction(
                                        "showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        DeviceAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                }
            })
    }

    /**
     * Builds the same one-root, one-child node shape as dealInverterList, but from DeviceInfo. A
     * null deviceId, deviceState or wpermission throws NullPointerException. An attention of true
     * sets followed to 1, and anything else sets 0. The root name is the sn.
     */
    fun dealWithInverterData(resultData: List<DeviceInfo>) {
        val list: MutableList<BaseNode> = mutableListOf()
        resultData.forEach {
            //子节点list
            val childNode = InverterItemNode()
            childNode.deviceId = it.deviceId!!
            childNode.stateCode = it.deviceState!!.toInt()
            childNode.isWpermission = it.wpermission!!
            childNode.sn = it.sn ?: ""
            childNode.followed = if (it.attention == true) 1 else 0
            val childNodeList: MutableList<BaseNode> = mutableListOf()
            childNodeList.add(childNode)
            val rootNode = InverterRootNode(
                childNodeList,
                it.deviceId!!.toString(),
                it.sn,
                it.deviceTypeDesc,
                it.deviceModel,
                it.deviceType,
                it.deviceStateDesc,
                it.deviceState!!.toInt(),
                "",
                it.wpermission!!
            )
            rootNode.isExpanded = false
            list.add(rootNode)

        }
        // Posts even an empty list, so the dialog action fires whenever a success response has
        // data.
        action.value = DeviceAction("ACTION_OPEN_LOGGER_RELEVANCE_DIALOG", list)

    }

    /**
     * 采集器绑定电站
     */
    fun addCollector(lifecycle: LifecycleOwner, context: Context, stationId: Long, sn: String) {
        // Binds the collector sn to the station. Success posts ACTION_ADD_COLLECTOR_SUCCESS with
        // the sn as payload.
        val api = AddCollectorApi()
        api.stationId = stationId
        api.sn = sn
        EasyHttp.post(lifecycle)
            .api(api)
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                    // A null result and a non-zero code both end in a toast: the server message if
                    // present, otherwise the retry text.
                    if (result != null && result.code == 0) {
                        action.value = DeviceAction("ACTION_ADD_COLLECTOR_SUCCESS", sn)
                    } else {
                        result?.message?.let {
                            action.value = DeviceAction("showToast", it)
                        } ?: kotlin.run {
                            action.value =
                                DeviceAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        DeviceAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                }
            })
    }

    /**
     * 采集器解绑
     */
    fun unBindCollector(
        lifecycle: LifecycleOwner,
        context: Context,
        stationId: Long,
        collectorId: Long
    ) {
        // Unbinds the collector from the station. Success posts ACTION_UNBIND_COLLECTOR with no
        // payload.
        val api = UnBindCollectorApi()
        api.stationId = stationId
        api.collectorId = collectorId
        EasyHttp.post(lifecycle)
            .api(api)
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result != null && result.code == 0) {
                        action.value = DeviceAction("ACTION_UNBIND_COLLECTOR")
                    } else {
                        result?.message?.let {
                            action.value = DeviceAction("showToast", it)
                        } ?: kotlin.run {
                            action.value =
                                DeviceAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        DeviceAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                }
            })
    }

    /**
     * Classifies a code by its length. Lengths 20, 14 and 12 each check fixed substrings, and
     * every other length returns false. For example, a 12-character code whose second and third
     * characters are 4A returns true.
     */
    fun isWifiDevice(code: String): Boolean {
        // Checking for empty first returns false for null or empty input; the length cases keep
        // every substring inside the string.
        if (TextUtils.isEmpty(code)) {
            return false
        }
        var result = false
        when (code.length) {
            20 -> {
                // The characters at indices 2 to 10, nine in all, must equal one of two fixed
                // strings.
                if (code.substring(2, 11) == "160611198" || code.substring(2, 11) == "160611431") {
                    result = true
                }
            }
            14 -> {
                // Indices 1 and 2 must read 47, 48, 4A or 4B, and index 3 must be 3 or 1. The
                // comparisons are case-sensitive.
                val s = code.substring(1, 3)
                val s2 = code.substring(3, 4)
                if ((s == "47" || s == "48" || s == "4A" || s == "4B") &&
                    (s2 == "3" || s2 == "1")
                ) {
                    result = true
                }
            }
            12 -> {
                // The same prefix check as the 14-character case, with no further character
                // tested.
                val s = code.substring(1, 3)
                if ((s == "47" || s == "48" || s == "4A" || s == "4B")
                ) {
                    result = true
                }
            }
        }
        return result
    }

    fun isStorageDevice(deviceType: String): Boolean {
        // Exact match against five type strings, with no trimming or case folding.
        return deviceType == "00110002" ||
                deviceType == "00500001" ||
                deviceType == "00510001" ||
                deviceType == "00490001" ||
                deviceType == "00200003"
    }

    /**
     * 判断是否其他类型设备
     */
    fun isOtherDevice(code: String?): Boolean {
        //判断是否其他类型设备
        return when (code) {
            "00010004",
            "00010005",
            "00010001",
            "00010002",
            "00010003",
            "00200001",
            "00200002",
            "00400003",
            "00100002",
            "00110002",
            "00500001",
            "00510005",
            "00490001",
            "00210003",
            "00210002",
            "00210001",
            "00210005"
            -> false
            else -> true
        }
    }

    /**
     * Follows or unfollows a device. goCollect true sends delete 0 and false sends delete 1, and
     * success posts ACTION_COLLECT_DEVICE or ACTION_UNCOLLECT_DEVICE to match.
     */
    fun collectDevice(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        deviceId: Long,
        goCollect: Boolean
    ) {
        val api = SaveDeviceAttentionApi()
        //0.收藏，1取消收藏
        api.delete = if (goCollect) 0 else 1
        api.deviceId = deviceId
        EasyHttp.post(lifecycleOwner)
            .api(api)
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result != null && result.code == 0) {
                        if (goCollect) {
                            action.value = DeviceAction("ACTION_COLLECT_DEVICE")
                        } else {
                            action.value = DeviceAction("ACTION_UNCOLLECT_DEVICE")
                        }
                    } else {
                        // On a server error the message is toasted if present, otherwise the retry
                        // text; a TokenException posts nothing.
                        result?.message?.let {
                            action.value = DeviceAction("showToast", it)
                        } ?: kotlin.run {
                            action.value =
                                DeviceAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        DeviceAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                }
            })
    }
}
