/*
 * Backs the storage-system screens in two ways: it builds the grid of application entries from the
 * user role, the device mode and the current Wi-Fi name, and it wraps each EasyHttp request those
 * screens need. Every request method reports back only through the action LiveData. It pushes a
 * StoreSystemAction whose string tag names the event and whose optional payload carries the parsed
 * result, an empty fallback or a toast text. Most methods bracket the request with startWaiting
 * and stopWaiting and assign several actions in one callback, so observers must handle each tag in
 * the order it is assigned. The two paged alarm queries share the mRealTimeAlarmStart offset, and
 * one method posts a heartbeat event on the EventBus for one device type.
 */
package com.zallavia.main.ui.storesystem

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.role.RoleUtil
import com.zallavia.local.util.wifi.WifiDeviceUtil

import org.greenrobot.eventbus.EventBus

/**
 * 存储系统VM
 */
class StoreSystemVm : BaseVM() {

    /**
     * Single output channel for every method below. Observers switch on the tag string, so a
     * renamed tag silently stops reaching its handler. Callbacks assign this several times in a
     * row, for example the result tag and then stopWaiting, and tags are produced in the order of
     * those assignments.
     */
    val action = BaseLiveData<StoreSystemAction>()
    /**
     * Paging offset shared by getEventRealtime and getEventDetailList, in steps of 20 rows. A
     * refresh sets it to 0, and each later call adds 20 before sending, so the windows run 0..20,
     * 20..40, 40..60. Both lists move this same counter, so each list has to start with a refresh
     * call before paging; otherwise it continues from the other list's offset.
     */
    var mRealTimeAlarmStart = 0

    /**
     * 获取应用列表
     */
    fun getApplicationItems(): ArrayList<StoreSystemApplicationBean> {
        // Built fresh on each call. The id on each bean identifies the entry, not its position.
        // Ids are assigned out of order (7, 5, 12, ...), and leaving out a conditional entry moves
        // every later entry up one place.
        val items = arrayListOf<StoreSystemApplicationBean>()
        // The user role gets a reduced set: six fixed entries, plus the Wi-Fi password entry (id
        // 18) when the connected network name starts with SN, so seven entries at most.
        if (RoleUtil.isUser()) {
            StoreSystemApplicationBean().apply {
                name = StringUtils.getString(R.string.功率控制)
                image = R.drawable.icon_bdq_gonglvkongzhi
                id = 7
                items.add(this)
            }
            StoreSystemApplicationBean().apply {
                name = StringUtils.getString(R.string.计划曲线)
                image = R.drawable.icon_bdq_jihuaquxian
                id = 5
                items.add(this)
            }
            StoreSystemApplicationBean().apply {
                name = StringUtils.getString(R.string.系统模式)
                image = R.drawable.icon_bdq_xitongmoshi
                id = 12
                items.add(this)
            }

            StoreSystemApplicationBean().apply {
                name = StringUtils.getString(R.string.网络设置)
                image = R.drawable.icon_bdq_wangluoshezhi
                id = 17
                items.add(this)
            }

            StoreSystemApplicationBean().apply {
                name = StringUtils.getString(R.string.历史告警)
                image = R.drawable.icon_bdq_lishigaojing
                id = 9
                items.add(this)
            }
            StoreSystemApplicationBean().apply {
                name = StringUtils.getString(R.string.采集器WIFI设置)
                image = R.drawable.icon_bdq_caijiqiwifishezhi
                id = 16
                items.add(this)
            }
            // Only network names starting with the literal, case-sensitive prefix SN get the
            // password entry. The name is read through the current top activity when the list is
            // built, so a change of network shows up only after the list is built again.
            if (WifiDeviceUtil.getWifiName(ActivityUtils.getTopActivity()).startsWith("SN")) {
                StoreSystemApplicationBean().apply {
                    name = StringUtils.getString(R.string.修改Wifi密码)
                    image = R.drawable.icon_bdq_xiugaiwifimima
                    id = 18
                    items.add(this)
                }
            }
        } else {
            // Every other role gets the full set: twelve fixed entries, plus system settings (id
            // 10) unless the system mode is 2, plus the same SN-prefixed Wi-Fi password entry. For
            // example, mode 2 on an SN network gives 13 entries, mode 1 on another network also
            // gives 13, and mode 1 on an SN network gives 14.
            StoreSystemApplicationBean().apply {
                name = StringUtils.getString(R.string.功率控制)
                image = R.drawable.icon_bdq_gonglvkongzhi
                id = 7
                items.add(this)
            }
            StoreSystemApplicationBean().apply {
                name = StringUtils.getString(R.string.计划曲线)
                image = R.drawable.icon_bdq_jihuaquxian
                id = 5
                items.add(this)
            }
            StoreSystemApplicationBean().apply {
                name = StringUtils.getString(R.string.设备地址寻址)
                image = R.drawable.icon_bdq_shebedizhixunzhi
                id = 13
                items.add(this)
            }
            StoreSystemApplicationBean().apply {
                name = StringUtils.getString(R.string.工程配置)
                image = R.drawable.icon_bdq_gongchengpeizhi
                id = 11
                items.add(this)
            }

            // Id 10 is left out only when DeviceUtil reports mode 2; any other value shows it. It
            // sits between ids 11 and 12, so its absence shifts the positions of every entry after
            // it.
            if (DeviceUtil.getSystemMode() != 2) {
                StoreSystemApplicationBean().apply {
                    name = StringUtils.getString(R.string.系统设置)
                    image = R.drawable.icon_bdq_xitongshezhi
                    id = 10
                    items.add(this)
                }
            }

            StoreSystemApplicationBean().apply {
                name = StringUtils.getString(R.string.系统模式)
                image = R.drawable.icon_bdq_xitongmoshi
                id = 12
                items.add(this)
            }

            StoreSystemApplicationBean().apply {
                name = StringUtils.getString(R.string.网络设置)
                image = R.drawable.icon_bdq_wangluoshezhi
                id = 17
                items.add(this)
            }

            StoreSystemApplicationBean().apply {
                name = StringUtils.getString(R.string.充放电记录)
                image = R.drawable.icon_bdq_chongfangdianlilu
                id = 8
                items.add(this)
            }

            StoreSystemApplicationBean().apply {
                name = StringUtils.getString(R.string.设备升级)
                image = R.drawable.icon_bdq_shebeishengji
                id = 2
                items.add(this)
            }

            StoreSystemApplicationBean().apply {
                name = StringUtils.getString(R.string.历史告警)
                image = R.drawable.icon_bdq_lishigaojing
                id = 9
                items.add(this)
            }

            StoreSystemApplicationBean().apply {
                name = StringUtils.getString(R.string.MQTT设置)
                image = R.drawable.icon_bdq_mqttshezhi
                id = 14
                items.add(this)
            }

            StoreSystemApplicationBean().apply {
                name = StringUtils.getString(R.string.云平台配置)
                image = R.drawable.icon_bdq_yunpingtaipeizhi
                id = 15
                items.add(this)
            }

            StoreSystemApplicationBean().apply {
                name = StringUtils.getString(R.string.采集器WIFI设置)
                image = R.drawable.icon_bdq_caijiqiwifishezhi
                id = 16
                items.add(this)
            }
            if (WifiDeviceUtil.getWifiName(ActivityUtils.getTopActivity()).startsWith("SN")) {
                StoreSystemApplicationBean().apply {
                    name = StringUtils.getString(R.string.修改Wifi密码)
                    image = R.drawable.icon_bdq_xiugaiwifimima
                    id = 18
                    items.add(this)
                }
            }
        }
        // The list is never empty: the smallest case, a user off an SN network, still returns six
        // entries.
        return items
    }

    fun getDailyPowerCurveData(lifecycleOwner: LifecycleOwner, context: Context) {
        // Sent before the request so the observer can show a loading state; every path through the
        // callbacks below ends with stopWaiting.
        action.value = StoreSystemAction("startWaiting")
        EasyHttp.post(lifecycleOwner).api(
            GetDailyPowerCurveDataApi()
        ).request(object : OnHttpListener<StoreSystemDailyPowerCurveBean> {
            override fun onSucceed(result: StoreSystemDailyPowerCurveBean?) {
                // A missing body and a missing result list both become an empty list under the
                // same tag, so the chart observer always receives a list. The cast requires the
                // parsed list to be an ArrayList instance.
                if (result?.result != null) {
                    action.value = StoreSystemAction(
                        "ACTION_GET_DAILY_POWER_CURVE_DATA",
                        result.result as ArrayList<StoreSystemDailyPowerCurveBean.StoreSystemDailyPowerCurveData>
                    )
                } else {
                    action.value = StoreSystemAction(
                        "ACTION_GET_DAILY_POWER_CURVE_DATA",
                        arrayListOf<StoreSystemDailyPowerCurveBean.StoreSystemDailyPowerCurveData>()
                    )
                }
                // Assigned after the data tag, so loading clears only once the observer has
                // received the chart data.
                action.value = StoreSystemAction("stopWaiting")
            }

            // Any error shows the generic retry toast and sends no data tag, so the chart keeps
            // whatever it showed before.
            override fun onFail(e: Exception?) {
                action.value = StoreSystemAction(
                    "showToast",
                    context.resources.getString(R.string.网络提示_请稍后重试)
                )
                action.value = StoreSystemAction("stopWaiting")
            }
        })
    }

    fun getChargeAndDischargeData(lifecycleOwner: LifecycleOwner, context: Context, type: Int) {
        action.value = StoreSystemAction("startWaiting")
        EasyHttp.post(lifecycleOwner).api(
            GetChargeAndDischargeDataApi().apply {
                // The caller's type is copied onto the request unchanged; its allowed values are
                // not checked here.
                this.type = type
            }
        ).request(object : OnHttpListener<ArrayList<StoreSystemChargeDischargeBarChartBean>> {
            override fun onSucceed(result: ArrayList<StoreSystemChargeDischargeBarChartBean>?) {
                if (result != null) {
                    action.value = StoreSystemAction(
                        "ACTION_GET_CHARGE_AND_DISCHARGE_DATA",
                        result
                    )
                } else {
                    action.value = StoreSystemAction(
                        "ACTION_GET_CHARGE_AND_DISCHARGE_DATA",
                        arrayListOf<StoreSystemChargeDischargeBarChartBean>()
                    )
                }
                action.value = StoreSystemAction("stopWaiting")
            }

            override fun onFail(e: Exception?) {
                // The existing comment marks this case as empty data. When the exception text
                // contains the fragment exepct '[' (matched exactly as written), the failure
                // becomes a normal result with an empty list and no toast. Any other failure text
                // takes the retry-toast path, so the match depends entirely on that message
                // wording.
                if (e.toString().contains("exepct '['")) {
                    //数据为空
                    action.value = StoreSystemAction(
                        "ACTION_GET_CHARGE_AND_DISCHARGE_DATA",
                        arrayListOf<StoreSystemChargeDischargeBarChartBean>()
                    )
                    action.value = StoreSystemAction("stopWaiting")
                } else {
                    action.value = StoreSystemAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    action.value = StoreSystemAction("stopWaiting")
                }
            }
        })
    }

    /**
     * 获取首页数据
     * @param lifecycleOwner
     * @param context
     * @param isLooper 是否是循环请求
     */
    fun getHomePageInfo(lifecycleOwner: LifecycleOwner, context: Context, isLooper: Boolean) {
        // Polling calls (isLooper true) skip the loading indicator, so a periodic refresh does not
        // put a spinner over the page each time.
        if (!isLooper) {
            action.value = StoreSystemAction("startWaiting")
        }
        EasyHttp.post(lifecycleOwner).api(
            GetHomePageInfoApi()
        ).request(object : OnHttpListener<StoreSystemHomePageInfoBean> {
            override fun onSucceed(result: StoreSystemHomePageInfoBean?) {
                if (result?.list != null) {
                    action.value = StoreSystemAction(
                        "ACTION_GET_HOME_PAGE_INFO",
                        result.list as ArrayList<StoreSystemHomePageInfoBean.StoreSystemHomePageInfoData>
                    )
                } else {
                    action.value = StoreSystemAction(
                        "ACTION_GET_HOME_PAGE_INFO",
                        arrayListOf<StoreSystemHomePageInfoBean.StoreSystemHomePageInfoData>()
                    )
                }
                // stopWaiting is sent even for polling calls that never sent startWaiting, so the
                // observer must accept a stop with no matching start.
                action.value = StoreSystemAction("stopWaiting")
            }

            override fun onFail(e: Exception?) {
                // Polling failures stay silent, so a repeating request does not raise a toast on
                // every tick; only a load the caller marks as non-polling shows the retry message.
                if (!isLooper) {
                    action.value = StoreSystemAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
                action.value = StoreSystemAction("stopWaiting")
            }
        })
    }

    /**
     * 获取电柜数据
     * @param lifecycleOwner
     * @param context
     * @param isLooper 是否是循环请求
     */
    fun getCabinetInfo(lifecycleOwner: LifecycleOwner, context: Context, isLooper: Boolean) {
        if (!isLooper) {
            action.value = StoreSystemAction("startWaiting")
        }
        EasyHttp.post(lifecycleOwner).api(
            GetCabinetInfoApi()
        ).request(object : OnHttpListener<StoreSystemCabinetInfoBean> {
            override fun onSucceed(result: StoreSystemCabinetInfoBean?) {
                // Unlike the list methods, a null body here is replaced by a newly constructed
                // StoreSystemCabinetInfoBean. The observer always receives an object and must
                // treat its default field values as no data.
                if (result != null) {
                    action.value = StoreSystemAction(
                        "ACTION_GET_CABINET_INFO",
                        result
                    )
                } else {
                    action.value = StoreSystemAction(
                        "ACTION_GET_CABINET_INFO",
                        StoreSystemCabinetInfoBean()
                    )
                }
                action.value = StoreSystemAction("stopWaiting")
            }

            override fun onFail(e: Exception?) {
                if (!isLooper) {
                    action.value = StoreSystemAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
                action.value = StoreSystemAction("stopWaiting")
            }
        })
    }

    /**
     * 获取快捷设置数据
     * @param lifecycleOwner
     * @param context
     * @param isLooper 是否是循环请求
     */
    fun getShortSettingList(lifecycleOwner: LifecycleOwner, context: Context, isLooper: Boolean) {
        if (!isLooper) {
            action.value = StoreSystemAction("startWaiting")
        }
        EasyHttp.post(lifecycleOwner).api(
            GetShortSettingListApi()
        ).request(object : OnHttpListener<StoreSystemShortSettingBean> {
            override fun onSucceed(result: StoreSystemShortSettingBean?) {
                // Both the body and its settings_list are checked; either one missing yields an
                // empty list under the same tag. The cast again requires an ArrayList instance.
                if (result != null && result.settings_list != null) {
                    action.value = StoreSystemAction(
                        "ACTION_GET_SHORT_SETTING_LIST",
                        result.settings_list as ArrayList<StoreSystemShortSettingBean.StoreSystemShortSettingData>
                    )
                } else {
                    action.value = StoreSystemAction(
                        "ACTION_GET_SHORT_SETTING_LIST",
                        arrayListOf<StoreSystemShortSettingBean.StoreSystemShortSettingData>()
                    )
                }
                action.value = StoreSystemAction("stopWaiting")
            }

            override fun onFail(e: Exception?) {
                if (!isLooper) {
                    action.value = StoreSystemAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
                action.value = StoreSystemAction("stopWaiting")
            }
        })
    }

    /**
     * 保存快捷设置
     * @param lifecycleOwner
     * @param context
     * @param data 数据
     */
    fun saveShortSetting(
        lifecycleOwner: LifecycleOwner, context: Context,
        data: ArrayList<StoreSystemShortSettingBean.StoreSystemShortSettingData>
    ) {
        action.value = StoreSystemAction("startWaiting")
        EasyHttp.post(lifecycleOwner).api(
            ShortSettingApi().apply {
                // The caller's list is sent as the whole setting set; nothing else is added to the
                // request.
                settings_list = data
            }
        ).request(object : OnHttpListener<String> {
            // The response text is not inspected: any successful HTTP result shows the saved
            // toast, whatever the body says.
            override fun onSucceed(result: String?) {
                action.value = StoreSystemAction(
                    "showToast",
                    context.resources.getString(R.string.公共_保存成功)
                )
                action.value = StoreSystemAction("stopWaiting")
            }

            // No dedicated failure tag is sent; the observer learns of the failure only through
            // the toast text and the end of loading.
            override fun onFail(e: Exception?) {
                action.value = StoreSystemAction(
                    "showToast",
                    context.resources.getString(R.string.保存失败)
                )
                action.value = StoreSystemAction("stopWaiting")
            }
        })
    }

    /**
     * 获取更多设置
     * @param lifecycleOwner
     * @param context
     * @param needLoading 是否需要显示loading
     */
    fun getMoreSystemConfSetList(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        needLoading: Boolean
    ) {
        // Here loading is opt-in through needLoading rather than suppressed by a polling flag;
        // stopWaiting is still sent on every path.
        if (needLoading) {
            action.value = StoreSystemAction("startWaiting")
        }
        EasyHttp.post(lifecycleOwner).api(
            GetMoreSystemConfSetListApi()
        ).request(object : OnHttpListener<StoreSystemMoreSettingBean> {
            override fun onSucceed(result: StoreSystemMoreSettingBean?) {
                if (result?.cmd_list != null) {
                    action.value = StoreSystemAction(
                        "ACTION_GET_MORE_SYSTEM_CONF_SET_LIST",
                        result.cmd_list as ArrayList<StoreSystemMoreSettingBean.StoreSystemMoreSettingCmd>
                    )
                } else {
                    action.value = StoreSystemAction(
                        "ACTION_GET_MORE_SYSTEM_CONF_SET_LIST",
                        arrayListOf<StoreSystemMoreSettingBean.StoreSystemMoreSettingCmd>()
                    )
                }
                action.value = StoreSystemAction("stopWaiting")
            }

            override fun onFail(e: Exception?) {
                action.value = StoreSystemAction(
                    "showToast",
                    context.resources.getString(R.string.网络提示_请稍后重试)
                )
                action.value = StoreSystemAction("stopWaiting")
            }
        })
    }

    /**
     * 获取告警总数
     * @param lifecycleOwner
     * @param context
     */
    fun getAlarmCount(lifecycleOwner: LifecycleOwner, context: Context) {
        // Runs without a loading indicator, yet each callback still sends stopWaiting, so the
        // observer must tolerate a stop without a start.
        EasyHttp.post(lifecycleOwner).api(
            GetAlarmCountApi()
        ).request(object : OnHttpListener<StoreSystemAlarmCountBean> {
            override fun onSucceed(result: StoreSystemAlarmCountBean?) {
                // alarm is cast to Int. A missing value reports 0, so the count shows no alarms
                // rather than keeping an old number.
                if (result?.alarm != null) {
                    action.value = StoreSystemAction(
                        "ACTION_GET_ALARM_COUNT",
                        result.alarm as Int
                    )
                } else {
                    action.value = StoreSystemAction(
                        "ACTION_GET_ALARM_COUNT",
                        0
                    )
                }
                action.value = StoreSystemAction("stopWaiting")
            }

            // On failure the count is also reset to 0. It is sent last, after the toast and
            // stopWaiting, so the retry message comes before the count clears.
            override fun onFail(e: Exception?) {
                action.value = StoreSystemAction(
                    "showToast",
                    context.resources.getString(R.string.网络提示_请稍后重试)
                )
                action.value = StoreSystemAction("stopWaiting")
                action.value = StoreSystemAction(
                    "ACTION_GET_ALARM_COUNT",
                    0
                )
            }
        })
    }

    /**
     * 获取实时告警事件列表
     * @param lifecycleOwner
     * @param context
     * @param devType 设备类型
     * @param devIndex 设备索引
     * @param subIndex 设备子索引
     * @param isRefresh 是否是刷新
     */
    fun getEventRealtime(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        devType: Int = 0,
        devIndex: Int? = 0,
        subIndex: Int? = 0,
        devConfid: Int? = 0,
        level: ArrayList<Int>? = arrayListOf(3, 4, 5),
        isRefresh: Boolean = false
    ) {
        // A refresh restarts paging at offset 0 and shows loading. A load-more call advances the
        // shared offset by 20 before building the request and shows no loading.
        if (isRefresh) {
            action.value = StoreSystemAction("startWaiting")
            mRealTimeAlarmStart = 0
        } else {
            // The offset is advanced before sending and is not restored on failure, so after a
            // failed load-more the next call asks for the window after the failed one.
            mRealTimeAlarmStart += 20
        }
        EasyHttp.post(lifecycleOwner).api(
            GetEventRealtimeApi().apply {
                this.dev_type = devType
                // Null index values leave these request fields at whatever GetEventRealtimeApi
                // starts with. The default arguments pass 0, so null is seen only when a caller
                // passes it explicitly.
                if (devIndex != null) {
                    this.dev_index = devIndex
                }
                if (subIndex != null) {
                    this.sub_index = subIndex
                }
                if (devConfid != null) {
                    this.dev_confid = devConfid
                }
                // A null level list is replaced by the same 3, 4, 5 set the default argument uses,
                // so passing null and omitting the argument filter alike; an empty list is sent as
                // given.
                if (level == null) {
                    this.level = arrayListOf(3, 4, 5)
                } else {
                    this.level = level
                }
                // The window spans 20 rows from the shared offset. After a refresh, the third
                // load-more has offset 60 and asks for rows 60 to 80.
                this.from = mRealTimeAlarmStart
                this.to = mRealTimeAlarmStart + 20
            }
        ).request(object : OnHttpListener<StoreSystemRealTimeAlarmBean> {
            override fun onSucceed(result: StoreSystemRealTimeAlarmBean?) {
                // The tag tells the observer whether to replace the list (refresh) or append to it
                // (more). In both cases a missing data field sends an empty list under the
                // matching tag.
                if (isRefresh) {
                    if (result?.data != null) {
                        action.value = StoreSystemAction(
                            "ACTION_GET_REAL_TIME_ALARM",
                            result.data!!
                        )
                    } else {
                        action.value = StoreSystemAction(
                            "ACTION_GET_REAL_TIME_ALARM",
                            arrayListOf<StoreSystemRealTimeAlarmBean.StoreSystemRealTimeAlarmData>()
                        )
                    }
                } else {
                    if (result?.data != null) {
                        action.value = StoreSystemAction(
                            "ACTION_GET_REAL_TIME_ALARM_MORE",
                            result.data!!
                        )
                    } else {
                        action.value = StoreSystemAction(
                            "ACTION_GET_REAL_TIME_ALARM_MORE",
                            arrayListOf<StoreSystemRealTimeAlarmBean.StoreSystemRealTimeAlarmData>()
                        )
                    }
                }
                action.value = StoreSystemAction("stopWaiting")
            }

            // Failure sends neither list tag, so a load-more observer waiting on a result tag sees
            // only the toast and stopWaiting.
            override fun onFail(e: Exception?) {
                action.value = StoreSystemAction(
                    "showToast",
                    context.resources.getString(R.string.网络提示_请稍后重试)
                )
                action.value = StoreSystemAction("stopWaiting")
            }
        })
    }

    /**
     * 获取告警等级配置
     * @param lifecycleOwner
     * @param context
     */
    fun getAlarmLevelConfList(lifecycleOwner: LifecycleOwner, context: Context) {
        EasyHttp.post(lifecycleOwner).api(
            GetAlarmLevelConfListApi()
        ).request(object : OnHttpListener<String> {
            // The body is read as a raw string and parsed here, because the levels are looked up
            // by the object keys 3, 4 and 5.
            override fun onSucceed(result: String?) {
                if (result != null) {
                    // fastjson parses the body into an object. Each level entry is then turned
                    // back into text and mapped with Gson, so the entry's field names must suit
                    // Gson's mapping of StoreSystemAlarmLevelData.
                    val data = JSONObject.parseObject(result)
                    val level1 = GsonUtils.fromJson(
                        data.get("3").toString(),
                        StoreSystemAlarmLevel.StoreSystemAlarmLevelData::class.java
                    )
                    val level2 = GsonUtils.fromJson(
                        data.get("4").toString(),
                        StoreSystemAlarmLevel.StoreSystemAlarmLevelData::class.java
                    )
                    val level3 = GsonUtils.fromJson(
                        data.get("5").toString(),
                        StoreSystemAlarmLevel.StoreSystemAlarmLevelData::class.java
                    )
                    // The list keeps the key order 3, 4, 5 and skips any level Gson mapped to
                    // null, so it can hold fewer than three entries. The SUCCESS tag is sent even
                    // when the list ends up empty.
                    val list = arrayListOf<StoreSystemAlarmLevel.StoreSystemAlarmLevelData>()
                    level1?.let {
                        list.add(it)
                    }
                    level2?.let {
                        list.add(it)
                    }
                    level3?.let {
                        list.add(it)
                    }
                    action.value = StoreSystemAction(
                        "ACTION_GET_ALARM_LEVEL_CONF_LIST_SUCCESS", list
                    )
                } else {
                    // Only a null body gives the FAIL tag. This method sends no loading tags on
                    // any path, so there is no spinner to clear.
                    action.value =
                        StoreSystemAction("ACTION_GET_ALARM_LEVEL_CONF_LIST_FAIL")
                }
            }

            // A request failure shows the toast but sends no FAIL tag, so an observer that reacts
            // only to FAIL is not told about it.
            override fun onFail(e: Exception?) {
                action.value = StoreSystemAction(
                    "showToast",
                    context.resources.getString(R.string.网络提示_请稍后重试)
                )
            }
        })
    }

    /**
     * 获取设备类型列表
     * @param lifecycleOwner
     * @param context
     */
    fun getDeviceTypeList(lifecycleOwner: LifecycleOwner, context: Context) {
        EasyHttp.post(lifecycleOwner).api(
            GetDeviceTypeListApi()
        ).request(object : OnHttpListener<ArrayList<StoreSystemDeviceTypeBean>> {
            override fun onSucceed(result: ArrayList<StoreSystemDeviceTypeBean>?) {
                if (result != null) {
                    action.value = StoreSystemAction(
                        "ACTION_GET_DEVICE_TYPE_LIST_SUCCESS",
                        result
                    )
                } else {
                    action.value =
                        StoreSystemAction("ACTION_GET_DEVICE_TYPE_LIST_FAIL")
                }
            }

            override fun onFail(e: Exception?) {
                // Same exepct '[' check as the charge and discharge query: that failure counts as
                // an empty type list and is reported under the SUCCESS tag, while any other
                // failure only toasts.
                if (e.toString().contains("exepct '['")) {
                    //数据为空
                    action.value = StoreSystemAction(
                        "ACTION_GET_DEVICE_TYPE_LIST_SUCCESS",
                        arrayListOf<StoreSystemDeviceTypeBean>()
                    )
                } else {
                    action.value = StoreSystemAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            }
        })
    }

    /**
     * 获取设备名称列表
     * @param lifecycleOwner
     * @param context
     * @param devType 设备类型
     */
    fun getDeviceListByType(lifecycleOwner: LifecycleOwner, context: Context, devType: Int) {
        action.value = StoreSystemAction("startWaiting")
        EasyHttp.post(lifecycleOwner).api(
            GetDeviceListByTypeApi().apply {
                this.dev_type = devType
                // is_deleted is always sent as 0; this method offers no way to request any other
                // value.
                this.is_deleted = 0
            }
        ).request(object : OnHttpListener<ArrayList<StoreSystemAlarmDeviceNameBean>> {
            override fun onSucceed(result: ArrayList<StoreSystemAlarmDeviceNameBean>?) {
                if (result != null) {
                    action.value = StoreSystemAction(
                        "ACTION_GET_DEVICE_NAME_LIST_SUCCESS",
                        result
                    )
                } else {
                    action.value =
                        StoreSystemAction("ACTION_GET_DEVICE_NAME_LIST_FAIL")
                }
                action.value = StoreSystemAction("stopWaiting")
            }

            override fun onFail(e: Exception?) {
                // Here stopWaiting is sent before the result or the toast, the reverse of the
                // success path, so on failure loading clears before the observer learns the
                // outcome.
                action.value = StoreSystemAction("stopWaiting")
                if (e.toString().contains("exepct '['")) {
                    //数据为空
                    action.value = StoreSystemAction(
                        "ACTION_GET_DEVICE_NAME_LIST_SUCCESS",
                        arrayListOf<StoreSystemAlarmDeviceNameBean>()
                    )
                } else {
                    action.value = StoreSystemAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            }
        })
    }

    /**
     * 获取历史告警列表
     * @param lifecycleOwner
     * @param context
     * @param start 开始时间
     * @param end 结束时间
     * @param devType 设备类型
     * @param devIndex 设备索引
     * @param subIndex 设备子索引
     * @param level 告警等级
     * @param status 状态
     * @param confirmStatus 确认状态
     * @param isRefresh 是否是刷新
     */
    fun getEventDetailList(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        start: String,
        end: String,
        devType: Int = 0,
        devIndex: Int = 0,
        subIndex: Int = 0,
        devConfid: Int = 0,
        level: ArrayList<Int>? = arrayListOf(3, 4, 5),
        status: ArrayList<Int>? = arrayListOf(2, 3),
        confirmStatus: ArrayList<Int>? = arrayListOf(0),
        isRefresh: Boolean = false
    ) {
        // Uses the same shared offset as the real-time list with the same rules: a refresh resets
        // it to 0 and shows loading, and a load-more adds 20 first.
        if (isRefresh) {
            action.value = StoreSystemAction("startWaiting")
            mRealTimeAlarmStart = 0
        } else {
            mRealTimeAlarmStart += 20
        }
        EasyHttp.post(lifecycleOwner).api(
            GetHistoryAlarmListApi().apply {
                // The caller passes day strings without a time part. The start gets 00:00:00 and
                // the end gets 23:59:59, so both end days are covered in full. A value that
                // already carries a time would end up with two time parts after concatenation.
                this.start = "$start 00:00:00"
                this.end = "$end 23:59:59"
                this.dev_type = devType
                this.dev_index = devIndex
                this.sub_index = subIndex
                this.dev_confid = devConfid
                // Only level gets a fallback for null. status and confirm_status are passed as
                // given, null included, and their defaults are statuses 2 and 3 and confirm status
                // 0.
                if (level == null) {
                    this.level = arrayListOf(3, 4, 5)
                } else {
                    this.level = level
                }
                this.status = status
                this.confirm_status = confirmStatus
                // Window of 20 rows from the shared offset, for example rows 40 to 60 on the
                // second load-more after a refresh.
                this.from = mRealTimeAlarmStart
                this.to = mRealTimeAlarmStart + 20
            }
        ).request(object : OnHttpListener<StoreSystemHistoryAlarmBean> {
            override fun onSucceed(result: StoreSystemHistoryAlarmBean?) {
                // Same replace-or-append split as the real-time list, using the SUCCESS and
                // SUCCESS_MORE tags; a missing data field sends an empty list.
                if (isRefresh) {
                    if (result?.data != null) {
                        action.value = StoreSystemAction(
                            "ACTION_GET_HISTORY_ALARM_LIST_SUCCESS",
                            result.data!!
                        )
                    } else {
                        action.value = StoreSystemAction(
                            "ACTION_GET_HISTORY_ALARM_LIST_SUCCESS",
                            arrayListOf<StoreSystemHistoryAlarmBean.StoreSystemHistoryAlarmData>()
                        )
                    }
                } else {
                    if (result?.data != null) {
                        action.value = StoreSystemAction(
                            "ACTION_GET_HISTORY_ALARM_LIST_SUCCESS_MORE",
                            result.data!!
                        )
                    } else {
                        action.value = StoreSystemAction(
                            "ACTION_GET_HISTORY_ALARM_LIST_SUCCESS_MORE",
                            arrayListOf<StoreSystemHistoryAlarmBean.StoreSystemHistoryAlarmData>()
                        )
                    }
                }
                action.value = StoreSystemAction("stopWaiting")
            }

            // As with the real-time list, failure sends no list tag and does not undo the offset
            // advance.
            override fun onFail(e: Exception?) {
                action.value = StoreSystemAction(
                    "showToast",
                    context.resources.getString(R.string.网络提示_请稍后重试)
                )
                action.value = StoreSystemAction("stopWaiting");
            }
        })
    }

    /**
     * 获取系统运行参数
     * @param lifecycleOwner
     * @param context
     * @param isSingle 是否按单机列表解析
     * @param needLoading 是否需要显示loading
     */
    fun getSystemRunInfo(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        isSingle: Boolean,
        needLoading: Boolean,
    ) {
        if (needLoading) {
            action.value = StoreSystemAction("startWaiting")
        }
        // Both branches call the same GetSystemRunInfoApi. isSingle only decides whether the body
        // is parsed as one StoreSystemRunInfoBean or as a list of StoreSystemRunInfoSingleBean, so
        // the caller must choose the flag that matches the shape the server returns.
        if (!isSingle) {
            EasyHttp.post(lifecycleOwner).api(
                GetSystemRunInfoApi()
            ).request(object : OnHttpListener<StoreSystemRunInfoBean> {
                override fun onSucceed(result: StoreSystemRunInfoBean?) {
                    // A null body is replaced by an empty StoreSystemRunInfoBean, so the observer
                    // always gets an object.
                    if (result != null) {
                        action.value =
                            StoreSystemAction(
                                "ACTION_GET_SYSTEM_RUN_INFO",
                                result
                            )
                    } else {
                        action.value = StoreSystemAction(
                            "ACTION_GET_SYSTEM_RUN_INFO",
                            StoreSystemRunInfoBean()
                        )
                    }
                    action.value = StoreSystemAction("stopWaiting")
                }

                override fun onFail(e: Exception?) {
                    action.value = StoreSystemAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    action.value = StoreSystemAction("stopWaiting")
                }
            })
        } else {
            EasyHttp.post(lifecycleOwner).api(
                GetSystemRunInfoApi()
            ).request(object : OnHttpListener<ArrayList<StoreSystemRunInfoSingleBean>> {
                override fun onSucceed(result: ArrayList<StoreSystemRunInfoSingleBean>?) {
                    if (result != null) {
                        action.value = StoreSystemAction(
                            "ACTION_GET_SYSTEM_RUN_INFO_SINGLE",
                            result
                        )
                    } else {
                        // On a null body this branch sends an empty StoreSystemRunInfoBean, not a
                        // list, under the SINGLE tag. The SINGLE observer therefore receives
                        // either an ArrayList of single beans or this bean, and must check the
                        // payload type before casting.
                        action.value = StoreSystemAction(
                            "ACTION_GET_SYSTEM_RUN_INFO_SINGLE",
                            StoreSystemRunInfoBean()
                        )
                    }
                    action.value = StoreSystemAction("stopWaiting")
                }

                override fun onFail(e: Exception?) {
                    action.value = StoreSystemAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    action.value = StoreSystemAction("stopWaiting")
                }
            })
        }
    }

    /**
     * 获取基础菜单列表
     * @param lifecycleOwner
     * @param context
     * @param needLoading 是否需要显示loading
     */
    fun getBaseMenuList(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        needLoading: Boolean = false
    ) {
        // needLoading defaults to false, so the menu loads without an indicator unless the caller
        // asks for one.
        if (needLoading) {
            action.value = StoreSystemAction("startWaiting")
        }
        EasyHttp.post(lifecycleOwner).api(
            GetBaseMenuListApi().apply {
                // The theme path is fixed to /theme1 for every call.
                theme = "/theme1"
            }
        ).request(object : OnHttpListener<StoreSystemSubDeviceListBean> {
            override fun onSucceed(result: StoreSystemSubDeviceListBean?) {
                // The body is parsed as StoreSystemSubDeviceListBean and its list is reported
                // under the base menu tag; a missing list yields an empty list.
                if (result?.list != null) {
                    action.value =
                        StoreSystemAction(
                            "ACTION_GET_BASE_MENU_LIST",
                            result.list!!
                        )
                } else {
                    action.value = StoreSystemAction(
                        "ACTION_GET_BASE_MENU_LIST",
                        arrayListOf<StoreSystemSubDeviceListBean.StoreSystemSubDeviceListData>()
                    )
                }
                action.value = StoreSystemAction("stopWaiting")
            }

            // Failure sends only stopWaiting, with no toast and no tag, so the menu stays as it
            // was.
            override fun onFail(e: Exception?) {
                action.value = StoreSystemAction("stopWaiting")
            }
        })
    }

    /**
     * 获取设备菜单数据
     * @param lifecycleOwner
     * @param context
     * @param devType 设备类型
     * @param devIndex 设备索引
     * @param protocolId 协议id
     */
    fun getDeviceModuleInfo(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        devType: Int,
        devIndex: Int,
        protocolId: Int
    ) {
        // Always shows loading. The device type, index and protocol id are sent as given, with no
        // checks.
        action.value = StoreSystemAction("startWaiting")
        EasyHttp.post(lifecycleOwner).api(
            GetDeviceModuleInfoApi().apply {
                this.dev_type = devType
                this.dev_index = devIndex
                this.protocol_id = protocolId
            }
        ).request(object : OnHttpListener<StoreSystemSubDeviceMenuBean> {
            override fun onSucceed(result: StoreSystemSubDeviceMenuBean?) {
                if (result?.module_list != null) {
                    action.value = StoreSystemAction(
                        "ACTION_GET_DEVICE_MODULE_INFO",
                        result.module_list!!
                    )
                } else {
                    action.value = StoreSystemAction(
                        "ACTION_GET_DEVICE_MODULE_INFO",
                        arrayListOf<StoreSystemSubDeviceMenuBean.StoreSystemSubDeviceMenuData>()
                    )
                }
                action.value = StoreSystemAction("stopWaiting")
            }

            override fun onFail(e: Exception?) {
                action.value = StoreSystemAction(
                    "showToast",
                    context.resources.getString(R.string.网络提示_请稍后重试)
                )
                action.value = StoreSystemAction("stopWaiting")
            }
        })
    }

    /**
     * 获取设备运行参数数据
     * @param lifecycleOwner
     * @param context
     * @param devType 设备类型
     * @param devIndex 设备索引
     * @param protocolId 协议id
     * @param moduleType 模块类型
     */
    fun getDeviceRunData(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        devType: Int,
        devIndex: Int,
        protocolId: Int,
        moduleType: Int,
    ) {
        action.value = StoreSystemAction("startWaiting")
        EasyHttp.post(lifecycleOwner).api(
            GetDeviceRunDataApi().apply {
                this.dev_type = devType
                this.dev_index = devIndex
                this.protocol_id = protocolId
                // module_id is fixed at 1 here. getDeviceBMSRunData uses the same request class
                // with module_id 3 and no module_type, and reads a different bean from the body.
                this.module_id = 1
                this.module_type = moduleType
            }
        ).request(object : OnHttpListener<StoreSystemSubDeviceRunDataBean> {
            override fun onSucceed(result: StoreSystemSubDeviceRunDataBean?) {
                if (result?.point_list != null) {
                    action.value = StoreSystemAction(
                        "ACTION_GET_DEVICE_RUN_DATA",
                        result.point_list!!
                    )
                } else {
                    action.value = StoreSystemAction(
                        "ACTION_GET_DEVICE_RUN_DATA",
                        arrayListOf<StoreSystemSubDeviceRunDataBean.StoreSystemSubDeviceRunDataPoint>()
                    )
                }
                action.value = StoreSystemAction("stopWaiting")
            }

            override fun onFail(e: Exception?) {
                action.value = StoreSystemAction(
                    "showToast",
                    context.resources.getString(R.string.网络提示_请稍后重试)
                )
                action.value = StoreSystemAction("stopWaiting")
            }
        })
    }

    /**
     * 获取BMS数据
     * @param lifecycleOwner
     * @param context
     * @param devType 设备类型
     * @param devIndex 设备索引
     * @param protocolId 协议id
     */
    fun getDeviceBMSRunData(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        devType: Int,
        devIndex: Int,
        protocolId: Int,
    ) {
        action.value = StoreSystemAction("startWaiting")
        EasyHttp.post(lifecycleOwner).api(
            GetDeviceRunDataApi().apply {
                this.dev_type = devType
                this.dev_index = devIndex
                this.protocol_id = protocolId
                // module_id 3 on the same GetDeviceRunDataApi. module_type is not set, so it keeps
                // whatever initial value the request class gives it.
                this.module_id = 3
            }
        ).request(object : OnHttpListener<StoreSystemSubDeviceBmsDataBean> {
            override fun onSucceed(result: StoreSystemSubDeviceBmsDataBean?) {
                // The BMS body is read through data_list rather than point_list; a missing
                // data_list sends an empty list.
                if (result?.data_list != null) {
                    action.value = StoreSystemAction(
                        "ACTION_GET_DEVICE_BMS_RUN_DATA",
                        result.data_list!!
                    )
                } else {
                    action.value = StoreSystemAction(
                        "ACTION_GET_DEVICE_BMS_RUN_DATA",
                        arrayListOf<StoreSystemSubDeviceBmsDataBean.StoreSystemSubDeviceBmsData>()
                    )
                }
                action.value = StoreSystemAction("stopWaiting")
            }

            override fun onFail(e: Exception?) {
                action.value = StoreSystemAction(
                    "showToast",
                    context.resources.getString(R.string.网络提示_请稍后重试)
                )
                action.value = StoreSystemAction("stopWaiting")
            }
        })
    }

    /**
     * 获取设备控制数据
     * @param lifecycleOwner
     * @param context
     * @param devType 设备类型
     * @param devIndex 设备索引
     * @param protocolId 协议id
     */
    fun getDeviceControlData(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        devType: Int,
        devIndex: Int,
        protocolId: Int,
    ) {
        action.value = StoreSystemAction("startWaiting")
        EasyHttp.post(lifecycleOwner).api(
            GetDeviceControlDataApi().apply {
                this.dev_type = devType
                this.dev_index = devIndex
                this.protocol_id = protocolId
            }
        ).request(object : OnHttpListener<GetDeviceDataControlBean> {
            override fun onSucceed(result: GetDeviceDataControlBean?) {
                // A missing table_list gives an empty list under the same tag, so the control page
                // always receives a list.
                if (result?.table_list != null) {
                    action.value = StoreSystemAction(
                        "ACTION_GET_DEVICE_CONTROL_DATA",
                        result.table_list!!
                    )
                } else {
                    action.value = StoreSystemAction(
                        "ACTION_GET_DEVICE_CONTROL_DATA",
                        arrayListOf<GetDeviceDataControlBean.GetDeviceDataControlTable>()
                    )
                }
                action.value = StoreSystemAction("stopWaiting")
            }

            override fun onFail(e: Exception?) {
                action.value = StoreSystemAction(
                    "showToast",
                    context.resources.getString(R.string.网络提示_请稍后重试)
                )
                action.value = StoreSystemAction("stopWaiting")
            }
        })
    }

    /**
     * 设置设备数据
     * @param lifecycleOwner
     * @param context
     * @param devType 设备类型
     * @param devIndex 设备索引
     * @param data 数据
     */
    fun setDeviceData(
        lifecycleOwner: LifecycleOwner, context: Context, devType: Int, devIndex: Int,
        data: ArrayList<StoreSystemSetParamBean>
    ) {
        action.value = StoreSystemAction("startWaiting")
        EasyHttp.post(lifecycleOwner).api(
            SetDeviceDataApi().apply {
                this.dev_type = devType
                this.dev_index = devIndex
                // The parameter list goes out as set_param together with the target device type
                // and index.
                this.set_param = data
            }
        ).request(object : OnHttpListener<String> {
            override fun onSucceed(result: String?) {
                // The body is taken as a raw string and parsed here so the code and msg fields can
                // be read. A null or unparsable body ends in the catch block either way.
                try {
                    val jsonObject = JSONObject.parseObject(result)
                    // Only code 0 counts as saved. getIntValue reads a missing code as 0, so a
                    // body without code is also treated as saved.
                    if (jsonObject.getIntValue("code") == 0) {
                        action.value =
                            StoreSystemAction("ACTION_SAVE_DEVICE_CONTROL_DATA")
                    } else {
                        // A non-zero code sends the FAIL tag first, then the body's msg as the
                        // toast text. If msg is absent, getString yields null as the toast
                        // payload.
                        action.value =
                            StoreSystemAction("ACTION_SAVE_DEVICE_CONTROL_DATA_FAIL")
                        //提示失败，展示错误信息
                        action.value = StoreSystemAction(
                            "showToast",
                            jsonObject.getString("msg")
                        )
                    }
                } catch (e: Exception) {
                    // A parse error reports the FAIL tag with the generic save-failed toast
                    // instead of a server message.
                    action.value =
                        StoreSystemAction("ACTION_SAVE_DEVICE_CONTROL_DATA_FAIL")
                    action.value = StoreSystemAction(
                        "showToast",
                        context.resources.getString(R.string.保存失败)
                    )
                }
                action.value = StoreSystemAction("stopWaiting")
            }

            // A request failure only toasts and stops loading. No FAIL tag is sent, unlike the
            // parse-error path above.
            override fun onFail(e: Exception?) {
                action.value = StoreSystemAction(
                    "showToast",
                    context.resources.getString(R.string.保存失败)
                )
                action.value = StoreSystemAction("stopWaiting")
            }
        })
    }

    /**
     * 查询设备命令状态
     * @param lifecycleOwner
     * @param context
     * @param devType 设备类型
     * @param devIndex 设备索引
     * @param cmdList 命令列表
     */
    fun getDeviceCmdStatus(
        lifecycleOwner: LifecycleOwner, context: Context, devType: Int, devIndex: Int,
        cmdList: ArrayList<CheckCmdStatusDataBean>
    ) {
        action.value = StoreSystemAction("startWaiting")
        EasyHttp.post(lifecycleOwner).api(
            GetDeviceCmdStatusApi().apply {
                this.dev_type = devType
                this.dev_index = devIndex
                // cmdList is sent as the set of commands whose status is queried for the given
                // device.
                this.list = cmdList
            }
        ).request(object : OnHttpListener<ArrayList<CmdStatusBean>> {
            override fun onSucceed(result: ArrayList<CmdStatusBean>?) {
                // A null body gives the FAIL tag, while an empty list still counts as a result and
                // gets the normal tag.
                if (result != null) {
                    action.value =
                        StoreSystemAction("ACTION_GET_DEVICE_CMD_STATUS", result)
                } else {
                    action.value =
                        StoreSystemAction("ACTION_GET_DEVICE_CMD_STATUS_FAIL")
                }
                action.value = StoreSystemAction("stopWaiting")
            }

            // The FAIL tag is sent before the toast, so the observer handles the failure before
            // the message appears.
            override fun onFail(e: Exception?) {
                action.value =
                    StoreSystemAction("ACTION_GET_DEVICE_CMD_STATUS_FAIL")
                action.value = StoreSystemAction(
                    "showToast",
                    context.resources.getString(R.string.网络提示_请稍后重试)
                )
                action.value = StoreSystemAction("stopWaiting")
            }
        })
    }

    /**
     * 获取系统设置数据
     * @param lifecycleOwner
     * @param context
     */
    fun getSystemControlList(lifecycleOwner: LifecycleOwner, context: Context) {
        action.value = StoreSystemAction("startWaiting")
        EasyHttp.post(lifecycleOwner).api(
            GetSystemControlListApi()
        ).request(object : OnHttpListener<StoreSystemSystemSettingBean> {
            override fun onSucceed(result: StoreSystemSystemSettingBean?) {
                // A missing table_list becomes an empty list under the same tag.
                if (result?.table_list != null) {
                    action.value = StoreSystemAction(
                        "ACTION_GET_SYSTEM_CONTROL_LIST",
                        result.table_list!!
                    )
                } else {
                    action.value = StoreSystemAction(
                        "ACTION_GET_SYSTEM_CONTROL_LIST",
                        arrayListOf<StoreSystemSystemSettingBean.StoreSystemSystemSettingTable>()
                    )
                }
                action.value = StoreSystemAction("stopWaiting")
            }

            override fun onFail(e: Exception?) {
                action.value = StoreSystemAction(
                    "showToast",
                    context.resources.getString(R.string.网络提示_请稍后重试)
                )
                action.value = StoreSystemAction("stopWaiting")
            }
        })
    }

    /**
     * 设置系统控制数据
     * @param lifecycleOwner
     * @param context
     * @param data 数据
     */
    fun setSystemCtrlData(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        data: ArrayList<StoreSystemSystemSettingSetParamBean>
    ) {
        action.value = StoreSystemAction("startWaiting")
        EasyHttp.post(lifecycleOwner).api(
            SetSystemCtrlDataApi().apply {
                // Only the parameter list is sent, with no device type or index, unlike
                // setDeviceData.
                this.set_param = data
            }
        ).request(object : OnHttpListener<String> {
            override fun onSucceed(result: String?) {
                try {
                    val jsonObject = JSONObject.parseObject(result)
                    // Code 0, or a missing code read as 0 by getIntValue, counts as saved.
                    if (jsonObject.getIntValue("code") == 0) {
                        action.value =
                            StoreSystemAction("ACTION_SAVE_SYSTEM_CONTROL_DATA")
                    } else {
                        // A non-zero code sends the FAIL tag with the body's name field as payload
                        // and no toast. setDeviceData toasts the msg field instead, so here the
                        // observer of this tag decides what to show.
                        action.value = StoreSystemAction(
                            "ACTION_SAVE_SYSTEM_CONTROL_DATA_FAIL",
                            jsonObject.getString("name")
                        )
                    }
                } catch (e: Exception) {
                    // Parse errors send the FAIL tag without a payload argument plus the
                    // save-failed toast. The FAIL observer therefore has to handle both this form
                    // and the one carrying a name.
                    action.value =
                        StoreSystemAction("ACTION_SAVE_SYSTEM_CONTROL_DATA_FAIL")
                    action.value = StoreSystemAction(
                        "showToast",
                        context.resources.getString(R.string.保存失败)
                    )
                }
                action.value = StoreSystemAction("stopWaiting")
            }

            // Request failure toasts only; no FAIL tag is sent.
            override fun onFail(e: Exception?) {
                action.value = StoreSystemAction(
                    "showToast",
                    context.resources.getString(R.string.保存失败)
                )
                action.value = StoreSystemAction("stopWaiting")
            }
        })
    }

    /**
     * 发送心跳
     */
    fun startHeartbeat() {
        // Only KC541 devices get the heartbeat; on any other device the call does nothing.
        if (DeviceUtil.isKC541Device()) {
            // The event carries the current model and one nested ServiceEventBean named
            // kc541_heartbeat_start. It is posted on the default EventBus, and this VM waits for
            // no reply.
            val serviceEvent = ServiceEventBean(
                ModelUtil.getModel(),
                arrayOf(ServiceEventBean("kc541_heartbeat_start"))
            )
            EventBus.getDefault().post(serviceEvent)
        }
    }
}
