/*
 * Loads an electricity price configuration, decides which level (company, user or station)
 * supplies it, and reshapes it into lists for the editing screens. It also offers month-menu and
 * tier-group helpers, checks the data before saving, and posts it to one of three save endpoints.
 * Every result reaches the UI through the `action` LiveData as a string command, with an optional
 * argument. `checkPriceConfigUsed` fills `cachePriceSettingBean` on each fetch. `loadCachaData`
 * later copies those ids into `savePriceSettingSetConfigBean`, so it must run before
 * `checkSaveData` and `saveElecConfig` read that bean.
 */
package com.zallavia.main.ui.home.priceconfig

import android.content.Context
import android.util.Log

import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.common.bean.CommonItemEntity
import com.zallavia.main.ui.home.priceconfig.bean.PriceSettingBean
import com.zallavia.main.ui.home.priceconfig.bean.PriceSettingSetConfigBean

import java.math.BigDecimal

import okhttp3.MediaType
import okhttp3.MultipartBody

class ElectricityPriceConfigVm : BaseVM() {
    /**
     * Carries UI commands: "startWaiting", "stopWaiting", "showToast",
     * "ACTION_GET_COMPANY_PRICE_CONFIG", "ACTION_GET_USER_PRICE_CONFIG" and "ACTION_SAVE_SUCCESS".
     */
    val action = BaseLiveData<ElectricityPriceConfigAction>()
    val priceSettingBean = BaseLiveData<PriceSettingBean>()
    /**
     * Collects ids across successive fetches; a field is overwritten only when a response carries
     * a positive or non-null value for it.
     */
    val cachePriceSettingBean = PriceSettingBean()
    val timePriceBean = BaseLiveData<List<PriceSettingSetConfigBean>>()
    val stepPriceBean = BaseLiveData<List<PriceSettingSetConfigBean>>()
    val priceUnitList = BaseLiveData<ArrayList<CommonItemEntity>>()
    /**
     * The bean that `checkSaveData` validates; `loadCachaData` writes the cached ids and level
     * flags into it.
     */
    val savePriceSettingSetConfigBean = PriceSettingBean()
    /**
     * Written only while it is still null, so it keeps the level chosen by the first response,
     * even after later redirected fetches change `localTitleType`.
     */
    var modeTitle: BaseLiveData<Int> = BaseLiveData()
    // 当前使用的电价类型：1 用户电价；2 站点电价；3 公司电价
    var localTitleType: Int = 2

    /**
     * Sends "startWaiting" first, and on every success or failure path sends "stopWaiting" exactly
     * once.
     */
    fun getPriceConfig(lifecycleOwner: LifecycleOwner, context: Context, api: IRequestApi) {
        action.value = ElectricityPriceConfigAction("startWaiting")
        EasyHttp.get(lifecycleOwner)
            .api(api)
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    if (result?.code == 0) {
                        result.data?.run {
                            val config = GsonUtils.fromJson(this, PriceSettingBean::class.java)
                            // When this returns false, the redirect action it set is followed by
                            // the "stopWaiting" at the end of this method.
                            if (checkPriceConfigUsed(config)) {
                                action.value = ElectricityPriceConfigAction("stopWaiting")
                                // `postValue` delivers later on the main thread, while `action` is
                                // set synchronously.
                                priceSettingBean.postValue(config)
                                // Returns early because "stopWaiting" has already been sent for
                                // this path.
                                return
                            }
                        }
                    } else {
                        result?.message?.run {
                            action.value = ElectricityPriceConfigAction("showToast", this)
                        } ?: run {
                            action.value = ElectricityPriceConfigAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }

                    }
                    // Reached for a non-zero code, null data, or a config that redirects to
                    // another level.
                    action.value = ElectricityPriceConfigAction("stopWaiting")
                }

                override fun onFail(e: Exception?) {
                    action.value = ElectricityPriceConfigAction("stopWaiting")
                    // Token failures only stop the spinner, with no toast.
                    if (e is TokenException) {
                        return
                    }
                    action.value = ElectricityPriceConfigAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )

                }

            })
    }

    /**
     * 判断显示哪种电价配置， 返回 true执行下一步展示数据，否则请求其他端数据
     *
     */
    fun checkPriceConfigUsed(config: PriceSettingBean): Boolean {
        // Caching runs before the decision, so ids from a redirecting response are kept for the
        // later save.
        saveCacheData(config)
        // Company wins over user, and station is the fallback. Example: isUseCompanyConf true with
        // companyId 0, and isUseUserConf true with userId 7, gives the user branch and
        // localTitleType 1.
        val next = when {
            config.isUseCompanyConf && config.companyId > 0 -> {
                action.value = ElectricityPriceConfigAction(
                    "ACTION_GET_COMPANY_PRICE_CONFIG",
                    config.companyId.toString()
                )
                localTitleType = 3
                false
            }

            config.isUseUserConf && config.userId > 0 -> {
                action.value = ElectricityPriceConfigAction(
                    "ACTION_GET_USER_PRICE_CONFIG",
                    config.userId
                )
                localTitleType = 1
                false
            }

            else -> {
                true
            }
        }
        if (next) {
            localTitleType = 2
        }
        if (modeTitle.value == null) {
            modeTitle.value = localTitleType
        }
        return next
    }

    /**
     * 保存原始数据用于显示哪个端配置
     */
    private fun saveCacheData(config: PriceSettingBean) {
        // Zero or null values in a later response never erase ids cached from an earlier one.
        if (config.stationElecPriceId > 0) {
            cachePriceSettingBean.stationElecPriceId = config.stationElecPriceId
        }
        if (config.companyElecPriceId != null) {
            cachePriceSettingBean.companyElecPriceId = config.companyElecPriceId
        }
        if (config.userElecPriceId > 0) {
            cachePriceSettingBean.userElecPriceId = config.userElecPriceId
        }
        if (config.stationId > 0) {
            cachePriceSettingBean.stationId = config.stationId
        }
        if (config.companyId > 0) {
            cachePriceSettingBean.companyId = config.companyId
        }
        if (config.userId > 0) {
            cachePriceSettingBean.userId = config.userId
        }
    }

    /**
     * 将电价数据重新整理，价格列表与时间段重组
     *
     * isTimePrice：true 时段电价( tp数据 ) false 分段电价( lp数据 )
     */
    fun extractPriceConfig(config: PriceSettingBean, isTimePrice: Boolean) {
        val priceConfigList = ArrayList<PriceSettingSetConfigBean>()

        // A null list is replaced inside `config` itself, so the caller's bean is changed too.
        val priceList = if (!isTimePrice) {
            if (config.lp == null) {
                config.lp = ArrayList()
            }
            config.lp
        } else {
            if (config.tp == null) {
                config.tp = ArrayList()
            }
            config.tp
        }

        for (priceData in priceList) {
            val tempDate = PriceSettingSetConfigBean().apply {
                price = priceData.price
                start = priceData.start
                end = priceData.end
            }

            val temData = ArrayList<PriceSettingSetConfigBean.PriceSettingData>()
            // Each inner item is normalized in place on the source bean and then copied;
            // `start`/`end` go to `innerStart`/`innerEnd`.
            for (d in priceData.data) {
                val temTempData = PriceSettingSetConfigBean.PriceSettingData()
                if (d.price == null) {
                    d.price = "0.0000"
                } else {
                    // Rounds to four decimals, half up: "1.23456" gives "1.2346" and "0.5" gives
                    // "0.5000". Non-numeric text makes `BigDecimal` throw.
                    d.price = BigDecimal(d.price).setScale(4, BigDecimal.ROUND_HALF_UP).toString()
                }
                if (d.start == null)  {
                    d.start = "0"
                }
                if (d.end == null) {
                    // An empty end is what `checkSaveData` looks for to find the open-ended last
                    // step tier.
                    d.end = ""
                }
                temTempData.price = d.price
                temTempData.innerStart = d.start
                temTempData.innerEnd = d.end
                temData.add(temTempData)
            }

            tempDate.data = temData
            priceConfigList.add(tempDate)
        }

        if (isTimePrice) {
            timePriceBean.value = priceConfigList
        } else
            stepPriceBean.value = priceConfigList
    }

    /**
     * 设置月份数据
     */
    fun setStepMonthGroup(monthAdapter: MonthMenuAdapter, startTime: String, end: String, groupId: Int) {
        // The range is inclusive and parsed as integers: startTime "03" and end "05" tag months 3,
        // 4 and 5 with groupId.
        val datas = monthAdapter.data
        for (i in datas) {
            if (i.month.toInt() in startTime.toInt()..end.toInt()) {
                i.groupId = groupId
            }
        }
        monthAdapter.notifyDataSetChanged()
    }


    /**
     * 增加新分段电价
     *
     * @return 用于设置月份数据的Id
     */
    fun addStepPriceGroupData(
        priceList: ArrayList<PriceSettingSetConfigBean>,
        startTime: String,
        end: String
    ): Int {
        val tempData = PriceSettingSetConfigBean()
        // Dates are MMDD strings: months "03".."05" give start "0301" and end "0531".
        tempData.start = startTime + "01"
        tempData.end = end + "31"
        tempData.price = "0"
        tempData.data = ArrayList()
        priceList.add(tempData)
        if (priceList.size > 1)
            // With two-digit months, sorting the MMDD strings matches numeric order, which
            // `checkStepTimeNextMonth` relies on.
            priceList.sortBy { it.start }
        // "0301" becomes 301, the id used by the group lookup, removal and month-menu methods.
        return tempData.start.toInt()

    }

    /**
     * 设置分段日期，判断时间段是否合法
     */
    fun checkStepTimeLegal(priceList: ArrayList<PriceSettingSetConfigBean>, startTime: String, end: String): Boolean {
        // Fails if the new first day or last day falls inside any existing range, ends included.
        // Example: existing 0301–0531 and new start "04" gives 401, which is inside, so false.
        priceList.forEach {
            // 时间生效范围：月份前2个字符为月份
            if (it.start.toInt() <= (startTime+"01").toInt() && (startTime+"01").toInt() <= it.end.toInt()) {
                return false
            }
            if (it.start.toInt() <= (end+"31").toInt() && (end+"31").toInt() <= it.end.toInt()) {
                return false
            }
        }
        return true
    }

    /**
     * 设置分段日期，查找下一个已经存在数据的月份目录
     */
    fun checkStepTimeNextMonth(priceList: ArrayList<PriceSettingSetConfigBean>, startTime: String): String {
        // Walks the groups in list order and returns the month before the first group that starts
        // after startTime. Example: startTime "02" with a group at "0601" gives "05".
        val start = startTime.toInt()
        priceList.forEach {
            // 时间生效范围：月份前2个字符为月份
            val month = it.start.substring(0, 2)
            if (month.toInt() > start) {
                // Months below 10 are padded to two digits, to match the MMDD strings.
                return if (month.toInt() - 1 < 10) {
                    "0${month.toInt() - 1}"
                } else (month.toInt() - 1).toString()
            }
        }
        // 返回下一个起始月，若没有找到可用月份则继续提示月份为12
        return "12"
    }

    /**
     * 根据组ID 查找分段数据
     */
    fun getStepDataByGroupId(list: ArrayList<PriceSettingSetConfigBean>, groupId: Int): PriceSettingSetConfigBean? {
        // Matches the numeric value of start, so groupId 301 finds the group starting "0301"; the
        // first match wins.
        list.forEach {
            if (it.start.toInt() == groupId) {
                return it
            }
        }
        return null
    }

    /**
     * 检测月份菜单是否有数据使用
     */
    fun checkMonthMenuDataIsAllEmpty(monthAdapter: MonthMenuAdapter): Boolean {
        monthAdapter.data.forEach {
            // -1 marks a month that belongs to no group, which is the value the reset methods
            // write.
            if (it.groupId != -1)
                return false
        }
        return true
    }

    /**
     *  清除指定位置之后的价格数据
     */
    fun checkStepPriceIsHigher(data: ArrayList<PriceSettingSetConfigBean.PriceSettingData>, position: Int) {
        // Keeps items 0..position and drops the rest. Example: size 5 and position 1 leave 2
        // items. Nothing happens when position is the last index or beyond. Clearing the sublist
        // changes `data` itself.
        if (data.size > 0 && position < data.size - 1) {
            data.subList(position + 1, data.size).clear()
        }
    }

    /**
     * 根据组ID 重置分段数据
     */
    fun resetStepPriceDataByGroupId(list: ArrayList<PriceSettingSetConfigBean>, groupId: Int) {
        for (i in list) {
            if (i.start.toInt() == groupId) {
                // Returning right after the removal stops the for-each iterator from running on a
                // modified list, which would throw ConcurrentModificationException.
                list.remove(i)
                return
            }
        }
    }

    /**
     * 根据组ID 重置月份勾选数据
     */
    fun resetMonthMenuDataByGroupId(monthAdapter: MonthMenuAdapter, groupId: Int) {
        monthAdapter.data.forEach {
            // Frees only that group's months and clears their completion mark, so they can be
            // given to another group.
            if (it.groupId == groupId) {
                it.groupId = -1
                it.isComplete = false
            }
        }
        monthAdapter.notifyDataSetChanged()
    }

    /**
     * 重置所有月份菜单数据
     */
    fun resetAllMonthMenuData(monthAdapter: MonthMenuAdapter) {
        monthAdapter.data.forEach {
            it.groupId = -1
            it.isComplete = false
        }
        monthAdapter.notifyDataSetChanged()
    }

    /**
     * 判断是否有价格比前面的高
     */
    fun checkYearPriceIsHigher(list: ArrayList<PriceSettingSetConfigBean.PriceSettingData>): Boolean {
        // Scans the whole list; true if any item has `isHigher` set.
        var result = false
        list.forEach {
            if (it.isHigher) {
                result = true
            }
        }
        return result
    }

    /**
     * 保存前校验分段、时段、年度电价设置是否正确
     */
    fun checkSaveData(): Int {
        // 错误代码： 0 没有错误；1 全年缺失时段电价；2 任意月缺失时段电价；3 全年缺失分段电价；4 任意月缺失分段电价；5 基准电价为0
        var errorType = 0
        // 检测基准电价是否为0
        if (NumberUtil.parseDouble(savePriceSettingSetConfigBean.op) == 0.0) {
            // Each later failing check overwrites errorType, so the last failure in the order 5,
            // 1, 2, 3, 4 is returned. Example: a zero base price plus no step group ending "1231"
            // returns 3.
            errorType = 5
        }
        // 检测时段配置
        if (savePriceSettingSetConfigBean.tp.firstOrNull { it.end == "1231" } == null) {
            errorType = 1
        }
        savePriceSettingSetConfigBean.tp.forEach {
            // Every time-of-use group needs an item that ends at "2400", the end of the day.
            if (it.data.firstOrNull { item -> item.end == "2400" } == null) {
                errorType = 2
            }
        }
        // 检测分段配置
        if (savePriceSettingSetConfigBean.lp.firstOrNull { it.end == "1231" } == null) {
            errorType = 3
        }
        savePriceSettingSetConfigBean.lp.forEach {
            // Every step group needs an item with an empty end, the open last tier that
            // `extractPriceConfig` defaults to "".
            if (it.data.firstOrNull { item -> item.end.isEmpty() } == null) {
                errorType = 4
            }
        }
        LogUtils.d("错误类型: $errorType")
        return errorType
    }

    /**
     * 按电价等级 进行保存电价
     *
     * type:  1 用户电价；2 站点电价；3 公司电价
     */
    fun saveElecConfig(lifecycleOwner: LifecycleOwner, context: Context, saveBean: PriceSettingBean, type: Int) {
        // Same level codes as `localTitleType`: 1 user, 2 station, 3 company.
        val saveApi: IRequestApi? = when (type) {
            3 -> SaveCompanyPriceApi()
            1 -> SaveConsumerPriceApi()
            2 -> SaveStationPriceApi()
            else -> null
        }

        Log.d("Test", "保存数据: ${GsonUtils.toJson(saveBean)}")

        // Sends the bean as a JSON body; this method sends no waiting actions.
        EasyHttp.post(lifecycleOwner)
            .api(saveApi)
            .body(
                MultipartBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    GsonUtils.toJson(saveBean)
                )
            )
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                    // Only code 0 counts as saved; other codes show the server message, or the
                    // generic network text when there is none.
                    if (result?.code == 0) {
                        action.value = ElectricityPriceConfigAction(
                            "ACTION_SAVE_SUCCESS"
                        )
                    } else {
                        result?.message?.run {
                            action.value = ElectricityPriceConfigAction("showToast", this)
                        } ?: run {
                            action.value = ElectricityPriceConfigAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }

                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    // Token failures produce no toast.
                    if (e is TokenException) {
                        return
                    }
                    action.value = ElectricityPriceConfigAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    /**
     * 加载原缓存数据
     */
    fun loadCachaData(type: Int, stationMode: Int) {
        // 加载ID
        if (cachePriceSettingBean.stationElecPriceId > 0) {
            // Copies only the ids that were set, leaving the save bean's own values otherwise.
            savePriceSettingSetConfigBean.stationElecPriceId = cachePriceSettingBean.stationElecPriceId
        }
        if (cachePriceSettingBean.companyElecPriceId != null) {
            savePriceSettingSetConfigBean.companyElecPriceId = cachePriceSettingBean.companyElecPriceId
        }
        if (cachePriceSettingBean.userElecPriceId > 0) {
            savePriceSettingSetConfigBean.userElecPriceId = cachePriceSettingBean.userElecPriceId
        }
        if (cachePriceSettingBean.stationId > 0) {
            savePriceSettingSetConfigBean.stationId = cachePriceSettingBean.stationId
        }
        if (cachePriceSettingBean.companyId > 0) {
            savePriceSettingSetConfigBean.companyId = cachePriceSettingBean.companyId
        }
        if (cachePriceSettingBean.userId > 0) {
            savePriceSettingSetConfigBean.userId = cachePriceSettingBean.userId
        }
        // 按电价类型设置使用的配置
        when (type) {
            1 -> {
                savePriceSettingSetConfigBean.isUseUserConf = true
                savePriceSettingSetConfigBean.isUseCompanyConf = false
            }
            3 -> {
                savePriceSettingSetConfigBean.isUseUserConf = false
                savePriceSettingSetConfigBean.isUseCompanyConf = true
            }
            2 -> {
                // For station type, stationMode picks the flags with the same 1/2/3 codes.
                // Example: stationMode 3 sets the company flag only. Unlisted type or stationMode
                // values leave both flags unchanged.
                when (stationMode) {
                    1 -> {
                        savePriceSettingSetConfigBean.isUseUserConf = true
                        savePriceSettingSetConfigBean.isUseCompanyConf = false
                    }
                    2 -> {
                        savePriceSettingSetConfigBean.isUseUserConf = false
                        savePriceSettingSetConfigBean.isUseCompanyConf = false
                    }
                    3 -> {
                        savePriceSettingSetConfigBean.isUseUserConf = false
                        savePriceSettingSetConfigBean.isUseCompanyConf = true
                    }
                }
            }

        }

    }

}
