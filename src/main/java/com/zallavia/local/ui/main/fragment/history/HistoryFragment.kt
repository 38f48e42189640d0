package com.zallavia.local.ui.main.fragment.history

import com.hjq.demo.app.vm.vm.DataObserver

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.blankj.utilcode.util.BarUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.MenuDialog
import com.zallavia.local.base.LocalVmFragment
import com.zallavia.local.ui.main.fragment.history.bean.LocalRecordBean
import com.zallavia.local.ui.main.fragment.history.bean.LocalRecordType
import com.zallavia.local.ui.main.fragment.history.bean.ScreenType
import com.zallavia.local.ui.main.fragment.history.module.HistoryAction
import com.zallavia.local.ui.main.fragment.history.module.HistoryVm
import com.zallavia.local.util.protocol.analysis.bean.PointType
import com.zallavia.local.util.role.RoleUtil
import com.zallavia.main.util.ClickUtil

class HistoryFragment : LocalVmFragment<HistoryVm>() {

    companion object {
        fun newInstance(): HistoryFragment {
            return HistoryFragment()
        }
    }

    val llElectricInfo: LinearLayout? by lazy {
        mView?.findViewById(R.id.llElectricInfo)
    }

    val vSelfDischargeCurve: View? by lazy {
        mView?.findViewById(R.id.v_self_discharge_curve)
    }

    val llSelfDischargeCurve: LinearLayout? by lazy {
        mView?.findViewById(R.id.ll_self_discharge_curve)
    }

    val llOnOffGrid: LinearLayout? by lazy {
        mView?.findViewById(R.id.llOnOffGrid)
    }

    val llOnOffGridLine: View? by lazy {
        mView?.findViewById(R.id.llOnOffGridLine)
    }

    val llFaultHistory: LinearLayout? by lazy {
        mView?.findViewById(R.id.llFaultHistory)
    }

    val llFaultHistoryLine: View? by lazy {
        mView?.findViewById(R.id.llFaultHistoryLine)
    }

    val llUserLog: LinearLayout? by lazy {
        mView?.findViewById(R.id.llUserLog)
    }

    val llUserLogLine: View? by lazy {
        mView?.findViewById(R.id.llUserLogLine)
    }

    val llPowerDispatchLog: LinearLayout? by lazy {
        mView?.findViewById(R.id.llPowerDispatchLog)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_local_history
    }


    override fun initView() {
        mView?.findViewById<TextView>(R.id.tvTitle)?.run {
            //刘海屏底下间距问题
            BarUtils.addMarginTopEqualStatusBarHeight(this)
        }
        // Clicks are debounced so a fast double tap does not open the page twice.
        ClickUtil.applySingleDebouncing(findViewById(R.id.llElectricInfo)) {
            RouteMrg.toElectricInfo()
        }
        // This uses the lazy field, which is null when mView is null, while the other rows look
        // the view up directly.
        ClickUtil.applySingleDebouncing(llSelfDischargeCurve) {
            RouteMrg.toSelfDischargeCurve()
        }
        ClickUtil.applySingleDebouncing(findViewById(R.id.llOnOffGrid)) {
            // These rows do not navigate here; the view model decides, then answers with
            // SHOW_LCD_DIALOG or ENTER_HISTORY through the action observer below.
            mCurrentVM.dealType(LocalRecordType.GRIDTYPE)
        }
        ClickUtil.applySingleDebouncing(findViewById(R.id.llFaultHistory)) {
            mCurrentVM.dealType(LocalRecordType.ALARMTYPE)
        }
        ClickUtil.applySingleDebouncing(findViewById(R.id.llUserLog)) {
            mCurrentVM.dealType(LocalRecordType.USERLOGERTYPE)
        }
        ClickUtil.applySingleDebouncing(findViewById(R.id.llPowerDispatchLog)) {
            mCurrentVM.dealType(LocalRecordType.POWERTYPER)
        }
    }

    override fun initData() {
        mCurrentVM.run {
            val hasElectricityType = hasElectricityType()
            // Without electricity-type points the electric-info row and the self-discharge divider
            // are hidden, whatever the self-discharge check below says.
            if (!hasElectricityType) {
                llElectricInfo?.visibility = View.GONE
                vSelfDischargeCurve?.visibility = View.GONE
            }

            // This check runs after the one above, so the divider stays hidden if either condition
            // fails; it never re-shows a view hidden earlier.
            if (!containSelfDischargeCurve()) {
                vSelfDischargeCurve?.visibility = View.GONE
                llSelfDischargeCurve?.visibility = View.GONE
            }
            //1 根据配置和角色显示隐藏按钮
            val onOffGrid = containHistoryType(PointType.GridLoger, PointType.GridLogerScreen) && !RoleUtil.isUser()
            llOnOffGrid?.isVisible = onOffGrid
            llOnOffGridLine?.isVisible = onOffGrid
            val historyFault = containHistoryType(PointType.AlarmLoger, PointType.AlarmLogerScreen) && !RoleUtil.isUser()
            llFaultHistory?.isVisible = historyFault
            llFaultHistoryLine?.isVisible = historyFault
            val userLog = containHistoryType(PointType.UserLoger,PointType.UesrLogerScreen) && !RoleUtil.isUser()
            llUserLog?.isVisible = userLog
            llUserLogLine?.isVisible = userLog
            // This row has no divider of its own to toggle, unlike the three rows above.
            val powerDispatchLog = containHistoryType(PointType.PowerLoger, PointType.PowerLogerScreen) && !RoleUtil.isUser()
            llPowerDispatchLog?.isVisible = powerDispatchLog
        }
        //2 监听事件
        mCurrentVM.action.observe(this, DataObserver {
            when (it.action) {
                HistoryAction.SHOW_LCD_DIALOG -> {
                    // The type check guards against a payload of another type; a mismatched
                    // payload is ignored and no dialog shows.
                    if (it.msg is LocalRecordType)
                        showLCDDialog(it.msg)
                }
                HistoryAction.ENTER_HISTORY -> {
                    if (it.msg is LocalRecordBean)
                        enterLocalHistory(it.msg)
                }
                else -> {}
            }
        })
    }

    /**
     * 进入本地历史记录
     */
    private fun enterLocalHistory(localRecordBean: LocalRecordBean) {
        //查询历史记录内容
        RouteMrg.toLocalHistory(localRecordBean)

    }

    private fun showLCDDialog(type: LocalRecordType) {
        // List order sets the meaning of the position in onSelected: index 0 is the screen version
        // and index 1 is the no-screen version.
        val mList = mutableListOf<String>()
        mList.add(this.getString(R.string.历史记录_有屏版本))
        mList.add(this.getString(R.string.历史记录_无屏版本))
        MenuDialog.Builder(mContext)
            .setGravity(Gravity.CENTER)
            .setList(mList)
            .setListener(object : MenuDialog.OnListener<String> {
                override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                    // Any position other than 0 falls through to the no-screen version.
                    if (position == 0) {
                        enterLocalHistory(LocalRecordBean(type, ScreenType.SCREENTYPE))
                    } else {
                        //无屏版本 直接进入历史记录
                        enterLocalHistory(LocalRecordBean(type, ScreenType.NOSCREENTYPE))
                    }
                }

                // Cancelling leaves the page unchanged and enters no history.
                override fun onCancel(dialog: BaseDialog?) {

                }
            })
            .show()
    }
}
