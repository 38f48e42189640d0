/*
 * Drives an electricity statistics screen by posting monthly or yearly data requests over EventBus
 * and publishing the matching reply to observers. requestData records the query date, type and
 * meter index, then posts the request. dealLocalInfo later checks each electric_info reply against
 * those stored values before filling records. UI commands such as showing or dismissing the
 * waiting dialog, or showing a toast, go out through mAction as string keys. initData posts a
 * stop_queue command and sets the view to monthly.
 */
package com.zallavia.local.ui.changewifi.module

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.electricinfo.bean.DateBean
import com.zallavia.local.ui.electricinfo.bean.DateType
import com.zallavia.local.ui.electricinfo.bean.ElectricInfoBean
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.YCPointBean
import com.zallavia.local.util.protocol.analysis.bean.YKPointBean
import com.zallavia.local.util.protocol.analysis.bean.YXPointBean

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class ElectricInfoVm : BaseVM() {


    /**
     * Each SelectModeAction carries a string key that the observer maps to a UI operation,
     * optionally with a message.
     */
    val mAction = BaseLiveData<SelectModeAction>()

    private fun dismissDialog() {
        mAction.value = SelectModeAction("dismissWaitingDialog")
    }

    private fun showDialog(msg: String?) {
        val action = SelectModeAction("showWaitingDialog", msg)
        mAction.value = action
    }

    val records = BaseLiveData<List<PointBean>>()

    val dateType = BaseLiveData<DateType>()
    /**
     * The date is read by splitting on dashes, so the first dash-separated part is treated as the
     * year and the second as the month.
     */
    private var nowDate: String = TimeUtils.getNowString()
    /**
     * Left empty, this accepts replies for any index; once set, only replies whose
     * currentElectricityIndex is equal are shown.
     */
    var currentElectricityIndex = ""



    fun initData() {
        EventBus.getDefault().post(
            ServiceEventBean(
                ModelUtil.getModel(),
                arrayOf(ServiceEventBean("stop_queue"))
            )
        )

        dateType.value = DateType.MONTH


    }

    /**
     * State is stored before posting so that dealLocalInfo can compare the reply with this query.
     * The waiting dialog shown here is dismissed when an electric_info event arrives.
     */
    fun requestData(type: DateType, nowDate: String, currentElectricityIndex: String) {
        showDialog(null)
        dateType.value = type
        this.nowDate = nowDate
        this.currentElectricityIndex = currentElectricityIndex
        val year = getYear(nowDate)
        val month = getMonth(nowDate)
        val datebean = DateBean(year, month)
        datebean.currentElectricityIndex = currentElectricityIndex
        when (type) {
            DateType.MONTH -> {
                EventBus.getDefault().post(
                    ServiceEventBean(
                        ModelUtil.getModel(),
                        arrayOf(ServiceEventBean("electric_info_month", data = datebean))
                    )
                )
            }
            DateType.YEAR -> {
                EventBus.getDefault().post(
                    ServiceEventBean(
                        ModelUtil.getModel(),
                        arrayOf(ServiceEventBean("electric_info_year", data = datebean))
                    )
                )
            }
            else -> {

            }
        }
    }

    /**
     * Returns the text before the first dash, or the whole string when there is no dash.
     */
    fun getYear(nowDate: String): String {
        return if (nowDate.contains("-"))
            nowDate.split("-")[0]
        else
            nowDate
    }

    /**
     * Returns the second dash-separated part, or an empty string when there is no dash.
     */
    fun getMonth(nowDate: String): String {
        return if (nowDate.contains("-"))
            nowDate.split("-")[1]
        else
            ""
    }

    fun dealLocalInfo(event: LocalEventBean) {
        event.keyEvent?.forEach {
            if (it.type == "electric_info") {
                dismissDialog()
                // A non-ElectricInfoBean payload clears records without showing a toast.
                if (it.data is ElectricInfoBean) {
                    val data = it.data as ElectricInfoBean

                    val nowYear = getYear(nowDate)
                    val nowmonth = getMonth(nowDate)

                    // A reply is used only if its year matches the stored query, its month also
                    // matches in monthly mode, and its index matches. Otherwise a mismatch toast
                    // is shown and records is cleared.
                    when {
                        dateType.value == DateType.MONTH && nowYear.toInt() == data.year.toInt() &&
                                data.month.let { month -> month != null && nowmonth.toInt() == month.toInt() } &&
                                (currentElectricityIndex.isEmpty()||currentElectricityIndex==data.currentElectricityIndex)-> {
                            val totalday = getMonthOfDay(nowYear.toInt(), nowmonth.toInt())
                            Timber.tag("Electric_Data").d("最大天数：$totalday")
                            // Keep only the entries for days that exist in this month
                            val dataList = ArrayList<PointBean>()
                            // Keeps only the leading slots that fit the month. For example,
                            // February of a non-leap year gives totalday 28, so indices 0 to 27
                            // are kept and any later slots are dropped.
                            data.values?.forEachIndexed { index, pointBean ->
                                Timber.tag("Electric_Data").d("数据：${pointBean.title}:${pointBean.value}:")
                                if (index < totalday) {
                                    dataList.add(pointBean)
                                }
                            }
                            records.value = dataList
                        }

                        dateType.value == DateType.YEAR && nowYear.toInt() == data.year.toInt()&&
                                (currentElectricityIndex.isEmpty()||currentElectricityIndex==data.currentElectricityIndex) -> {
                            data.values?.forEach { p ->

                                Timber.tag("Electric_Data").d("数据：${p.title}:${p.value}:")
                            }
                            // Yearly replies are passed through without trimming.
                            records.value = data.values
                        }
                        else -> {

                            mAction.value = SelectModeAction("showToast", StringUtils.getString(R.string.采集_数据与查询条件不匹配))
                            records.value = null
                        }
                    }

                } else {
                    records.value = null
                }
            }
        }
    }

    /**
     * Returns the day count of a month, with 30 for any month above 12. For example, month 2 gives
     * 29 in a leap year and 28 otherwise, and month 4 gives 30.
     */
    private fun getMonthOfDay(year: Int, month: Int): Int {
        if (month > 12) {
            return 30
        }
        return when (month) {
            4, 6, 9, 11 -> 30
            2 -> {
                if (TimeUtils.isLeapYear(year)) {
                    29
                } else {
                    28
                }
            }
            else -> 31
        }
    }

    /**
     * Only the three point subtypes carry listItem, so any other PointBean yields a new empty map.
     */
    fun getElectricityType(pointBean: PointBean): HashMap<String,String> {
        if (pointBean is YCPointBean) {
            return pointBean.listItem
        }
        if (pointBean is YXPointBean) {
            return pointBean.listItem
        }
        if (pointBean is YKPointBean) {
            return pointBean.listItem
        }
        return HashMap()
    }

}
