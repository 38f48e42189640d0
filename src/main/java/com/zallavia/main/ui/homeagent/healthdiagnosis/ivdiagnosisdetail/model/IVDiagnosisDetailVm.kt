/*
 * Loads one IV scan task by id and hands it to the screen through three live data fields. action
 * carries waiting and toast commands, taskBean holds the task, and pieChartDatas holds the normal
 * and abnormal slices derived from it. getIvScanTaskInfo posts the request; on response code 0 it
 * stores the task and calls dealPieDatas, and on other codes or failures it clears both data
 * fields. The view then passes the slice list to setPieChart, which draws the chart and forwards
 * slice taps to a listener.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisdetail.model

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.local.ui.main.fragment.alarm.module.AlarmVm
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.main.ui.home.alarm.PerData
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.api.GetIvScanTaskInfo
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisdetail.IvTaskBean
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.station.chart.ChartHelper

class IVDiagnosisDetailVm : BaseVM() {
    /**
     * Commands reach the view as a HomeAgentAction holding a name such as startWaiting,
     * stopWaiting or showToast, plus a message.
     */
    val action = BaseLiveData<HomeAgentAction>()
    val taskBean = BaseLiveData<IvTaskBean>()
    val pieChartDatas = BaseLiveData<List<PerData>>()


    fun getIvScanTaskInfo(
        lifecycle: LifecycleOwner,
        context: Context,
        taskId: String?
    ) {
        // Waiting is started before the request and stopped first thing in both callbacks, so a
        // finished request never leaves the waiting state on.
        action.value = HomeAgentAction("startWaiting", "")
        EasyHttp.post(lifecycle)
            .api(GetIvScanTaskInfo().apply {
                this.taskId = taskId
            })
            .request(object : OnHttpListener<BaseResponse<IvTaskBean>> {
                override fun onSucceed(result: BaseResponse<IvTaskBean>?) {
                    action.value = HomeAgentAction("stopWaiting", "")
                    // A null result only stops waiting and leaves taskBean and the chart data
                    // unchanged.
                    result?.let { result ->
                        if (result.code == 0) {
                            taskBean.value = result.data
                            dealPieDatas(result.data?.normal, result.data?.abnormal)
                        } else {
                            // The server message is shown when present; otherwise a generic retry
                            // text is used.
                            result.message?.let { msg ->
                                action.value = HomeAgentAction("showToast", msg)
                            } ?: let {
                                action.value = HomeAgentAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                            taskBean.value = null
                            pieChartDatas.value = null
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = HomeAgentAction("stopWaiting", "")
                    // A token failure only stops waiting, with no toast, and the earlier data is
                    // kept.
                    if (e is TokenException) {
                        // token 异常
                        return
                    }
                    action.value = HomeAgentAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    taskBean.value = null
                    pieChartDatas.value = null
                }

            })
    }


    /**
     * Builds at most two slices, normal first and then abnormal, each only when its count parses
     * above zero. For example, normal "8" with abnormal "0" gives one green slice of value 8
     * labelled "8", and null for both gives an empty list. Colours are resolved against the
     * current top activity.
     */
    fun dealPieDatas(normal: String?, abnormal: String?) {
        val list = mutableListOf<PerData>()
        if ((normal?.toInt() ?: 0) > 0) {
            list.add(
                PerData(
                    normal!!.toFloat(),
                    normal.toString(),
                    ContextCompat.getColor(
                        ActivityUtils.getTopActivity(),
                        R.color.kh_sub_color_green_38dab8
                    ),
                    PointUIType.YX_ALARM_INSIDE
                )
            )
        }
        if ((abnormal?.toInt() ?: 0) > 0) {
            list.add(
                PerData(
                    abnormal!!.toFloat(),
                    abnormal.toString(),
                    ContextCompat.getColor(
                        ActivityUtils.getTopActivity(),
                        R.color.kh_sub_color_red_f46262
                    ),
                    PointUIType.YX_ALARM_INSIDE
                )
            )
        }
        pieChartDatas.value = list
    }

    fun setPieChart(
        context: Context,
        pieChart: PieChart?,
        list: List<PerData>,
        anim: Boolean,
        listener: AlarmVm.OnPieSelectListener?
    ) {
        // ChartHelper fills the chart from the list, and the selection listener is then set on the
        // same chart.
        ChartHelper.setPieChartData(context, pieChart!!, list as MutableList<PerData>)
        pieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                e?.let { e ->
                    if (e.data != null) {
                        listener?.let {
                            it.onPieSelect(e.data as? String?)
                        }
                    }
                }
            }

            // Clearing the selection is reported through a separate callback so the view can reset
            // its state.
            override fun onNothingSelected() {
                listener?.onPieSelectNoSelect()
            }
        })
    }
}
