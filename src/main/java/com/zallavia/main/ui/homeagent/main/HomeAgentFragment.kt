/*
 * Shows an agent's home dashboard, with counts and percentage bars for stations, inverters,
 * collectors, alarms and users, two pie charts, the company name and logo, and a home-page
 * announcement. A pull-to-refresh triggers seven HomeAgentVm loads. Each result comes back through
 * a LiveData observer that hands a non-null bean to its matching refresh method, which writes
 * texts, bar weights, chart slices and arrow visibility. initData checks privileges and the app
 * version, then registers the observers and starts the first refresh. onResume binds the push
 * alias for the logged-in user, or sends the app back to the login screen when there is no such
 * user.
 */
package com.zallavia.main.ui.homeagent.main

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.daimajia.androidanimations.library.YoYo
import com.flyco.roundview.RoundLinearLayout
import com.github.mikephil.charting.charts.PieChart
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.http.glide.GlideApp
import com.hjq.demo.manager.ActivityManager
import com.hjq.demo.other.AppConfig
import com.hjq.demo.widget.anim.AlphaAnimator
import com.igexin.sdk.PushManager
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.bean.MsgNotiItem
import com.zallavia.main.common.bean.UpdateVersion
import com.zallavia.main.ui.home.alarm.PerData
import com.zallavia.main.ui.home.message.MessageDetailActivity
import com.zallavia.main.ui.homeagent.HomeAgentActivity
import com.zallavia.main.ui.homeagent.alarmlist.AlarmListActivity
import com.zallavia.main.ui.homeagent.main.bean.AlarmInfo
import com.zallavia.main.ui.homeagent.main.bean.AnnouncementInfo
import com.zallavia.main.ui.homeagent.main.bean.CollectorInfo
import com.zallavia.main.ui.homeagent.main.bean.CustomInfo
import com.zallavia.main.ui.homeagent.main.bean.HomeInfoBean
import com.zallavia.main.ui.homeagent.main.bean.InverterInfo
import com.zallavia.main.ui.homeagent.main.module.HomeAgentVm
import com.zallavia.main.ui.homeagent.usermanager.UserManagerActivity
import com.zallavia.main.ui.login.LoginActivity
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.util.AppMarketUtils
import com.zallavia.main.util.ClickUtil
import com.zallavia.main.util.PrivilegeType
import com.zallavia.main.util.PrivilegeUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class HomeAgentFragment : AppVmFragment<HomeAgentVm>() {

    companion object {
        /**
         * Stores the given type in the fragment arguments under "type"; nothing in this class
         * reads it back.
         */
        fun newInstance(type: Int): HomeAgentFragment {
            val fragment = HomeAgentFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    /**
     * Every view field below is looked up lazily against mView. Kotlin's lazy keeps whatever the
     * first lookup returns, null included, so each field must first be read after mView is set or
     * it stays null for the fragment's life.
     */
    val refreshLayout: SmartRefreshLayout? by lazy { mView?.findViewById(R.id.refreshLayout) }
    val llContent: LinearLayout? by lazy { mView?.findViewById(R.id.llContent) }
    private val tvHomeUserName: AppCompatTextView? by lazy { mView?.findViewById(R.id.tv_home_user_name) }
    /**
     * Unlike its neighbours this field is non-null, so a first read while mView is null throws
     * instead of yielding null.
     */
    val ivHomeRightIcon: ImageView by lazy { mView!!.findViewById(R.id.iv_home_right_icon) }
    private val tvAlarmList: TextView? by lazy { mView?.findViewById(R.id.tvAlarmList) }
    private val tvUserList: TextView? by lazy { mView?.findViewById(R.id.tvUserList) }

    //站点部分
    private val tvNormal: TextView? by lazy { mView?.findViewById(R.id.tvNormal) }
    private val tvNormalProgress: TextView? by lazy { mView?.findViewById(R.id.tvNormalProgress) }
    private val tvAbnormal: TextView? by lazy { mView?.findViewById(R.id.tvAbnormal) }
    private val tvAbnormalProgress: TextView? by lazy { mView?.findViewById(R.id.tvAbnormalProgress) }
    private val tvOffline: TextView? by lazy { mView?.findViewById(R.id.tvOffline) }
    private val tvOfflineProgress: TextView? by lazy { mView?.findViewById(R.id.tvOfflineProgress) }
    private val tvNoDevic: TextView? by lazy { mView?.findViewById(R.id.tvNoDevic) }
    private val tvNoDevicProgress: TextView? by lazy { mView?.findViewById(R.id.tvNoDevicProgress) }
    private val tvTotalCount: TextView? by lazy { mView?.findViewById(R.id.tvTotalCount) }
    /**
     * Station status pie chart, filled in refreshStationInfo from the four positive status counts.
     */
    private val piechartStation: PieChart? by lazy { mView?.findViewById(R.id.piechartStation) }
    private val tvPhotovoltaicNumber: TextView? by lazy { mView?.findViewById(R.id.tvPhotovoltaicNumber) }
    private val tvEnergyStorageNumber: TextView? by lazy { mView?.findViewById(R.id.tvEnergyStorageNumber) }
    private val tvMicrogridNumber: TextView? by lazy { mView?.findViewById(R.id.tvMicrogridNumber) }
    private val tvCentralizedNumber: TextView? by lazy { mView?.findViewById(R.id.tvCentralizedNumber) }
    private val tvMonthAdd: TextView? by lazy { mView?.findViewById(R.id.tvMonthAdd) }
    private val ivMonthAdd: ImageView? by lazy { mView?.findViewById(R.id.ivMonthAdd) }
    private val tvLastMonthAdd: TextView? by lazy { mView?.findViewById(R.id.tvLastMonthAdd) }
    private val ivLastMonthAdd: ImageView? by lazy { mView?.findViewById(R.id.ivLastMonthAdd) }
    private val tvYearAdd: TextView? by lazy { mView?.findViewById(R.id.tvYearAdd) }
    private val ivYearAdd: ImageView? by lazy { mView?.findViewById(R.id.ivYearAdd) }

    //逆变器部分
    private val tvInverterCount: TextView? by lazy { mView?.findViewById(R.id.tvInverterCount) }
    private val tvInverterOnline: TextView? by lazy { mView?.findViewById(R.id.tvInverterOnline) }
    private val tvInverterOffline: TextView? by lazy { mView?.findViewById(R.id.tvInverterOffline) }
    private val tvInverterOnlineProgress: TextView? by lazy { mView?.findViewById(R.id.tvInverterOnlineProgress) }
    private val tvInverterOfflineProgress: TextView? by lazy { mView?.findViewById(R.id.tvInverterOfflineProgress) }
    private val tvInverterOnlineProgressDesc: TextView? by lazy { mView?.findViewById(R.id.tvInverterOnlineProgressDesc) }
    private val tvInverterOfflineProgressDesc: TextView? by lazy { mView?.findViewById(R.id.tvInverterOfflineProgressDesc) }

    private val tvInverterNormal: TextView? by lazy { mView?.findViewById(R.id.tvInverterNormal) }
    private val tvInverterAbnormal: TextView? by lazy { mView?.findViewById(R.id.tvInverterAbnormal) }
    private val tvInverterNormalProgress: TextView? by lazy { mView?.findViewById(R.id.tvInverterNormalProgress) }
    private val tvInverterAbnormalProgress: TextView? by lazy { mView?.findViewById(R.id.tvInverterAbnormalProgress) }
    private val tvInverterNormalProgressDesc: TextView? by lazy { mView?.findViewById(R.id.tvInverterNormalProgressDesc) }
    private val tvInverterAbnormalProgressDesc: TextView? by lazy { mView?.findViewById(R.id.tvInverterAbnormalProgressDesc) }
    private val tvInverterMonth: TextView? by lazy { mView?.findViewById(R.id.tvInverterMonth) }
    private val ivInverterMonth: ImageView? by lazy { mView?.findViewById(R.id.ivInverterMonth) }
    private val tvInverterLastMonth: TextView? by lazy { mView?.findViewById(R.id.tvInverterLastMonth) }
    private val ivInverterLastMonth: ImageView? by lazy { mView?.findViewById(R.id.ivInverterLastMonth) }

    //采集器部分
    private val tvCollectorCount: TextView? by lazy { mView?.findViewById(R.id.tvCollectorCount) }
    private val tvCollectorOnline: TextView? by lazy { mView?.findViewById(R.id.tvCollectorOnline) }
    private val tvCollectorOffline: TextView? by lazy { mView?.findViewById(R.id.tvCollectorOffline) }
    private val tvCollectorOnlineProgress: TextView? by lazy { mView?.findViewById(R.id.tvCollectorOnlineProgress) }
    private val tvCollectorOfflineProgress: TextView? by lazy { mView?.findViewById(R.id.tvCollectorOfflineProgress) }
    private val tvCollectorOnlineProgressDesc: TextView? by lazy { mView?.findViewById(R.id.tvCollectorOnlineProgressDesc) }
    private val tvCollectorOfflineProgressDesc: TextView? by lazy { mView?.findViewById(R.id.tvCollectorOfflineProgressDesc) }
    private val tvCollectorNormal: TextView? by lazy { mView?.findViewById(R.id.tvCollectorNormal) }
    private val tvCollectorAbnormal: TextView? by lazy { mView?.findViewById(R.id.tvCollectorAbnormal) }
    private val tvCollectorNormalProgress: TextView? by lazy { mView?.findViewById(R.id.tvCollectorNormalProgress) }
    private val tvCollectorAbnormalProgress: TextView? by lazy { mView?.findViewById(R.id.tvCollectorAbnormalProgress) }

    private val tvCollectorNormalProgressDesc: TextView? by lazy { mView?.findViewById(R.id.tvCollectorNormalProgressDesc) }
    private val tvCollectorAbnormalProgressDesc: TextView? by lazy { mView?.findViewById(R.id.tvCollectorAbnormalProgressDesc) }


    private val tvCollectorMonth: TextView? by lazy { mView?.findViewById(R.id.tvCollectorMonth) }
    private val ivCollectorMonth: ImageView? by lazy { mView?.findViewById(R.id.ivCollectorMonth) }
    private val tvCollectorLastMonth: TextView? by lazy { mView?.findViewById(R.id.tvCollectorLastMonth) }
    private val ivCollectorLastMonth: ImageView? by lazy { mView?.findViewById(R.id.ivCollectorLastMonth) }

    //告警部分
    private val tvAlarmTotalCount: TextView? by lazy { mView?.findViewById(R.id.tvAlarmTotalCount) }
    /**
     * Alarm level pie chart, filled in refreshAlarmInfo from the level counts;
     * tvAlarmPiechartCount shows the total over it.
     */
    private val piechartAlarm: PieChart? by lazy { mView?.findViewById(R.id.piechartAlarm) }
    private val tvAlarmPiechartCount: TextView? by lazy { mView?.findViewById(R.id.tvAlarmPiechartCount) }
    private val tvAlarmImportant: TextView? by lazy { mView?.findViewById(R.id.tvAlarmImportant) }
    private val tvAlarmImportantProgress: TextView? by lazy { mView?.findViewById(R.id.tvAlarmImportantProgress) }
    private val tvAlarmSecondary: TextView? by lazy { mView?.findViewById(R.id.tvAlarmSecondary) }
    private val tvAlarmSecondaryProgress: TextView? by lazy { mView?.findViewById(R.id.tvAlarmSecondaryProgress) }
    private val tvAlarmPrompt: TextView? by lazy { mView?.findViewById(R.id.tvAlarmPrompt) }
    private val tvAlarmPromptProgress: TextView? by lazy { mView?.findViewById(R.id.tvAlarmPromptProgress) }
    private val tvAlarmTodayAdd: TextView? by lazy { mView?.findViewById(R.id.tvAlarmTodayAdd) }
    private val ivAlarmTodayAdd: ImageView? by lazy { mView?.findViewById(R.id.ivAlarmTodayAdd) }
    private val tvAlarmMonthAdd: TextView? by lazy { mView?.findViewById(R.id.tvAlarmMonthAdd) }
    private val ivAlarmMonthAdd: ImageView? by lazy { mView?.findViewById(R.id.ivAlarmMonthAdd) }
    private val tvAlarmLastMonthAdd: TextView? by lazy { mView?.findViewById(R.id.tvAlarmLastMonthAdd) }
    private val ivAlarmLastMonthAdd: ImageView? by lazy { mView?.findViewById(R.id.ivAlarmLastMonthAdd) }

    //用户部分
    private val tvUserTodayAdd: TextView? by lazy { mView?.findViewById(R.id.tvUserTodayAdd) }
    private val tvUserMonthAdd: TextView? by lazy { mView?.findViewById(R.id.tvUserMonthAdd) }
    private val ivUserMonthAdd: ImageView? by lazy { mView?.findViewById(R.id.ivUserMonthAdd) }
    private val tvUserLastMonthAdd: TextView? by lazy { mView?.findViewById(R.id.tvUserLastMonthAdd) }
    private val ivUserLastMonthAdd: ImageView? by lazy { mView?.findViewById(R.id.ivUserLastMonthAdd) }

    //公告部分
    private val llAnnouncement: RoundLinearLayout? by lazy { mView?.findViewById(R.id.llAnnouncement) }
    private val tvAnnouncementTitle: TextView? by lazy { mView?.findViewById(R.id.tvAnnouncementTitle) }
    private val tvAnnouncement: TextView? by lazy { mView?.findViewById(R.id.tvAnnouncement) }

    /**
     * Status bar spacer that ImmersionBar sizes in initView; it is looked up through the
     * fragment's findViewById rather than mView and must exist in the layout.
     */
    val vStatue: View by lazy { findViewById<View>(R.id.v_statue)!! }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_agent
    }

    /**
     * Wires up the static parts of the screen: status bar spacing, underlined links, the refresh
     * action, chart setup and debounced navigation clicks.
     */
    override fun initView() {
        ImmersionBar.setStatusBarView(this, vStatue)
        // setFlags replaces the paint's whole flag set, so after this call the link text carries
        // only the underline flag.
        if (tvAlarmList?.getPaint() != null) {
            tvAlarmList?.getPaint()?.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        if (tvUserList?.getPaint() != null) {
            tvUserList?.getPaint()?.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        // Only pull-to-refresh is used; paging is turned off because every section is reloaded in
        // full.
        refreshLayout?.setEnableLoadMore(false)
        // One refresh fires all seven loads at once. Only the stationInfo observer ends the
        // refresh animation, so the spinner stops when station data arrives, whether or not the
        // other six have returned.
        refreshLayout?.setOnRefreshListener {
            mCurrentVM.loadCompanyInfo(this, mContext)
            mCurrentVM.findShowOnHomepageAnnouncement(this, mContext)
            mCurrentVM.getCustomerStatistics(this, mContext)
            mCurrentVM.getAlarmStatistics(this, mContext)
            mCurrentVM.getCollectorStatistics(this, mContext)
            mCurrentVM.getDeviceStatisticsApi(this, mContext)
            mCurrentVM.getHomeInfo(this, mContext)
        }
        // Only the station chart gets an empty no-data text; the alarm chart keeps its default.
        piechartStation?.setNoDataText("")
        ChartHelper.setPieChart(mContext, piechartStation)
        ChartHelper.setPieChart(mContext, piechartAlarm)

        // Debounced so that a quick double tap opens AlarmListActivity or UserManagerActivity only
        // once.
        ClickUtil.applySingleDebouncing(tvAlarmList, {
            startActivity(AlarmListActivity::class.java)
        })
        ClickUtil.applySingleDebouncing(tvUserList, {
            startActivity(UserManagerActivity::class.java)
        })
    }

    /**
     * Subscribes to each HomeAgentVm LiveData and then starts the first refresh. It is called from
     * initData, so the observers are in place before autoRefresh triggers the loads and the first
     * results are not lost.
     */
    private fun initObserver() {
        mCurrentVM.stationInfo.observe(this@HomeAgentFragment, DataObserver {
            // Station data is the result that ends the pull-to-refresh, even when it is null.
            refreshLayout?.finishRefresh()
            // The content is faded in only while llContent is GONE, which happens on the first
            // station result; later refreshes find it VISIBLE and skip the animation.
            if (llContent?.getVisibility() == View.GONE) {
                YoYo.with(AlphaAnimator()).duration(500).playOn(llContent)
                llContent?.setVisibility(View.VISIBLE)
            }
            if (it != null) {
                refreshStationInfo(it)
            }
        })
        mCurrentVM.inverterInfo.observe(this@HomeAgentFragment, DataObserver {
            if (it != null) {
                refreshInverterInfo(it)
            }
        })
        mCurrentVM.collectorInfo.observe(this@HomeAgentFragment, DataObserver {
            if (it != null) {
                refreshCollectorInfo(it)
            }
        })
        mCurrentVM.alarmInfo.observe(this@HomeAgentFragment, DataObserver {
            if (it != null) {
                refreshAlarmInfo(it)
            }
        })
        mCurrentVM.customInfo.observe(this@HomeAgentFragment, DataObserver {
            if (it != null) {
                refreshCustomInfo(it)
            }
        })
        // Unlike the other sections, a null announcement is passed on, because
        // refreshAnnouncementInfo hides the banner in that case.
        mCurrentVM.announcementInfo.observe(this@HomeAgentFragment, DataObserver {
            refreshAnnouncementInfo(it)
        })
        mCurrentVM.companyInfo.observe(this@HomeAgentFragment, DataObserver {
            if (it != null) {
                tvHomeUserName?.setText(it.companyName ?: "")
                // The remote logo is used only when logoUrl is non-empty and isOpen equals 1;
                // otherwise the placeholder drawable is set. Glide also falls back to that
                // drawable when the load fails.
                if (!TextUtils.isEmpty(it.logoUrl) && it.isOpen == 1) {
                    GlideApp.with(mContext).load(it.logoUrl).error(R.drawable.img_syq_zhanweilan).into(ivHomeRightIcon)
                } else {
                    ivHomeRightIcon.setImageResource(R.drawable.img_syq_zhanweilan)
                }
            }
        })
        mCurrentVM.action.observe(this@HomeAgentFragment, DataObserver {
            // Handles the result of checkVersion from initData. A success whose msg is an
            // UpdateVersion that reports isNeedUpdate opens the update dialog; the no-new-version
            // action does nothing.
            when (it.action) {
                "action_check_update_success" -> {
                    val version = it.msg as? UpdateVersion
                    if (null != version && version.isNeedUpdate()) {
                        mCurrentVM.showUpdateDialog(mContext, version)
                    }
                }
                "action_check_update_no_new_version" -> {

                }
            }
        })
        // Triggers the refresh listener set in initView with no delay, which starts all seven
        // loads.
        refreshLayout?.autoRefresh(0)
    }

    /**
     * Shows or hides the announcement banner. A click builds a MsgNotiSubItem from the
     * announcement and opens MessageDetailActivity with it as JSON, with isAnnouncement and
     * clearRead set to true.
     */
    private fun refreshAnnouncementInfo(announcementInfo: AnnouncementInfo?) {
        // The label is rebuilt on every call, the localized announcement string plus a colon, so
        // it stays in place whether or not an announcement is present.
        tvAnnouncementTitle?.setText(getString(R.string.消息中心_公告) + ":")
        if (announcementInfo != null) {
            llAnnouncement?.setVisibility(View.VISIBLE)
            tvAnnouncement?.setText(announcementInfo.announcementContent + "")
            // The click handler is bound again on each refresh and captures this announcement, so
            // a tap always opens the most recently received one.
            ClickUtil.applySingleDebouncing(llAnnouncement, {
                var msg = MsgNotiItem.MsgNotiSubItem()
                msg.notificationTitle = announcementInfo.announcementTitle
                msg.createTime = announcementInfo.createTime
                msg.notificationContent = announcementInfo.announcementContent
                // announcementId is unwrapped with !! and widened to Long for notificationId.
                msg.notificationId = announcementInfo.announcementId!!.toLong()
                var intent = Intent(getActivity(), MessageDetailActivity::class.java)
                intent.putExtra("isAnnouncement", true)
                intent.putExtra("msg", GsonUtils.toJson(msg))
                intent.putExtra("clearRead", true)
                startActivity(intent)
            })
        } else {
            llAnnouncement?.setVisibility(View.GONE)
        }
    }

    /**
     * Fills the user section. The total goes into tvUserTodayAdd, and the up arrows show only for
     * positive counts; a null count counts as 0, so it hides the arrow.
     */
    private fun refreshCustomInfo(customInfo: CustomInfo) {
        tvUserTodayAdd?.setText(customInfo.total.toString())
        tvUserMonthAdd?.setText(customInfo.that.toString())
        tvUserLastMonthAdd?.setText(customInfo.last.toString())

        ivUserMonthAdd?.setVisibility(if ((customInfo.that ?: 0) > 0) View.VISIBLE else View.GONE)
        ivUserLastMonthAdd?.setVisibility(if ((customInfo.last ?: 0) > 0) View.VISIBLE else View.GONE)
    }

    /**
     * Fills the collector section with two pairs of percentage bars, online/offline and
     * active/inStock. Each pair gets its shares from NumberUtil.getPercentValue, formats them to
     * one decimal place, and uses those numbers as both the label and the LinearLayout weight of
     * the bar.
     */
    private fun refreshCollectorInfo(collectorInfo: CollectorInfo) {
        tvCollectorCount?.setText(getString(R.string.代理商首页_采集器总数) + ":  " + collectorInfo.total)
        collectorInfo.status?.let {
            tvCollectorOnline?.setText(it.online.toString())
            tvCollectorOffline?.setText(it.offline.toString())

            // Null counts become 0 before the shares are computed. Index 0 of the result is the
            // online share and index 1 the offline share, in the order of the array passed in.
            var onlinePecent = NumberUtil.getPercentValue(intArrayOf(it.online ?: 0, it.offline ?: 0))
            var onlinePecentParse = NumberUtil.parseDoubleScale(onlinePecent[0].toString(), 1, false)
            var onlineParams = tvCollectorOnlineProgress?.getLayoutParams() as? LinearLayout.LayoutParams
            tvCollectorOnlineProgressDesc?.setText("$onlinePecentParse%")
            var offlinePecentParse = NumberUtil.parseDoubleScale(onlinePecent[1].toString(), 1, false)
            var offlineParams = tvCollectorOfflineProgress?.getLayoutParams() as? LinearLayout.LayoutParams
            tvCollectorOfflineProgressDesc?.setText("$offlinePecentParse%")
            // When both counts are 0 the weights are forced to 50 and 50, so the two bars split
            // the row evenly. Otherwise, shares of 75.0 and 25.0 would give weights 75 and 25, a
            // 3:1 split.
            if ((it.online ?: 0).plus(it.offline ?: 0) == 0) {
                onlineParams?.weight = "50.0".toFloat()
                offlineParams?.weight = "50.0".toFloat()
            } else {
                onlineParams?.weight = onlinePecentParse.toFloat()
                offlineParams?.weight = offlinePecentParse.toFloat()
            }
            // The changed params are set back on the view so that the new weights reach a layout
            // pass.
            tvCollectorOnlineProgress?.setLayoutParams(onlineParams)
            tvCollectorOfflineProgress?.setLayoutParams(offlineParams)

            tvCollectorNormal?.setText(it.active.toString())
            tvCollectorAbnormal?.setText(it.inStock.toString())
            // Same procedure as the online/offline pair, applied to active and inStock counts,
            // which are shown as the normal and abnormal bars.
            var normalPecent = NumberUtil.getPercentValue(intArrayOf(it.active ?: 0, it.inStock ?: 0))
            var normalPecentParse = NumberUtil.parseDoubleScale(normalPecent[0].toString(), 1, false)
            var normalParams = tvCollectorNormalProgress?.getLayoutParams() as? LinearLayout.LayoutParams
            tvCollectorNormalProgressDesc?.setText("$normalPecentParse%")
            var abnormalPecentParse = NumberUtil.parseDoubleScale(normalPecent[1].toString(), 1, false)
            var abnormalParams = tvCollectorAbnormalProgress?.getLayoutParams() as? LinearLayout.LayoutParams
            tvCollectorAbnormalProgressDesc?.setText("$abnormalPecentParse%")
            // Both active and inStock at 0 gives an even 50/50 split rather than the weights of
            // the formatted shares.
            if ((it.active ?: 0).plus(it.inStock ?: 0) == 0) {
                normalParams?.weight = "50.0".toFloat()
                abnormalParams?.weight = "50.0".toFloat()
            } else {
                normalParams?.weight = normalPecentParse.toFloat()
                abnormalParams?.weight = abnormalPecentParse.toFloat()
            }
            tvCollectorNormalProgress?.setLayoutParams(normalParams)
            tvCollectorAbnormalProgress?.setLayoutParams(abnormalParams)
        }
        // Install counts for this month and last month, with an arrow shown only for values above
        // 0; for example, thisMonth 0 hides ivCollectorMonth.
        collectorInfo.install?.let {
            tvCollectorMonth?.setText(it.thisMonth.toString())
            ivCollectorMonth?.setVisibility(if ((it.thisMonth ?: 0) > 0) View.VISIBLE else View.GONE)
            tvCollectorLastMonth?.setText(it.lastMonth.toString())
            ivCollectorLastMonth?.setVisibility(if ((it.lastMonth ?: 0) > 0) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Fills the inverter section in the same way as the collector section: online/offline and
     * normal/abnormal bars sized by the formatted shares, plus monthly install counts. The online
     * and offline bars are weighted and applied one at a time rather than as a pair.
     */
    private fun refreshInverterInfo(inverterInfo: InverterInfo) {
        tvInverterCount?.setText(getString(R.string.代理商首页_逆变器总数) + ":  " + inverterInfo.total)
        // These are declared outside the let block and assigned only inside it, so they hold
        // values only when status is non-null.
        var onlinePecentParse: String
        var offlinePecentParse: String
        var normalPecentParse: String
        var abnormalPecentParse: String
        inverterInfo.status?.let {
            tvInverterOnline?.setText(it.online.toString())
            tvInverterOffline?.setText(it.offline.toString())
            var onlinePecent = NumberUtil.getPercentValue(intArrayOf(it.online ?: 0, it.offline ?: 0))
            onlinePecentParse = NumberUtil.parseDoubleScale(onlinePecent[0].toString(), 1, false)
            var onlineParams = tvInverterOnlineProgress?.getLayoutParams() as? LinearLayout.LayoutParams
            tvInverterOnlineProgressDesc?.setText("$onlinePecentParse%")
            // An empty online/offline total gives weight 50; the same check is repeated for the
            // offline bar below, so the pair always splits evenly when both counts are 0.
            if ((it.online ?: 0).plus(it.offline ?: 0) == 0) {
                onlineParams?.weight = "50.0".toFloat()
            } else {
                onlineParams?.weight = onlinePecentParse.toFloat()
            }
            tvInverterOnlineProgress?.setLayoutParams(onlineParams)

            offlinePecentParse = NumberUtil.parseDoubleScale(onlinePecent[1].toString(), 1, false)
            var offlineParams = tvInverterOfflineProgress?.getLayoutParams() as? LinearLayout.LayoutParams
            tvInverterOfflineProgressDesc?.setText("$offlinePecentParse%")
            if ((it.online ?: 0).plus(it.offline ?: 0) == 0) {
                offlineParams?.weight = "50.0".toFloat()
            } else {
                offlineParams?.weight = offlinePecentParse.toFloat()
            }
            tvInverterOfflineProgress?.setLayoutParams(offlineParams)

            tvInverterNormal?.setText(it.normal.toString())
            tvInverterAbnormal?.setText(it.abnormal.toString())
            var normalPecent = NumberUtil.getPercentValue(intArrayOf(it.normal ?: 0, it.abnormal ?: 0))
            // The normal/abnormal total decides the 50/50 fallback for the second pair of bars,
            // with null counts taken as 0.
            val totalValue = (it.normal ?: 0).plus(it.abnormal ?: 0)
            normalPecentParse = NumberUtil.parseDoubleScale(normalPecent[0].toString(), 1, false)
            var normalParams = tvInverterNormalProgress?.getLayoutParams() as? LinearLayout.LayoutParams
            tvInverterNormalProgressDesc?.setText("$normalPecentParse%")
            abnormalPecentParse = NumberUtil.parseDoubleScale(normalPecent[1].toString(), 1, false)
            var abnormalParams = tvInverterAbnormalProgress?.getLayoutParams() as? LinearLayout.LayoutParams
            tvInverterAbnormalProgressDesc?.setText("$abnormalPecentParse%")
            if (totalValue == 0) {
                normalParams?.weight = "50.0".toFloat()
                abnormalParams?.weight = "50.0".toFloat()
            } else {
                normalParams?.weight = normalPecentParse.toFloat()
                abnormalParams?.weight = abnormalPecentParse.toFloat()
            }
            tvInverterNormalProgress?.setLayoutParams(normalParams)
            tvInverterAbnormalProgress?.setLayoutParams(abnormalParams)
        }
        // Install arrows show only for positive monthly counts; a null value hides them.
        inverterInfo.install?.let {
            tvInverterMonth?.setText(it.thisMonth.toString())
            ivInverterMonth?.setVisibility(if ((it.thisMonth ?: 0) > 0) View.VISIBLE else View.GONE)
            tvInverterLastMonth?.setText(it.lastMonth.toString())
            ivInverterLastMonth?.setVisibility(if ((it.lastMonth ?: 0) > 0) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Fills the alarm section: total labels, per-level counts and percentages, the pie chart and
     * the daily and monthly increase counts. Level codes 1, 2 and 3 map to the important,
     * secondary and prompt rows.
     */
    private fun refreshAlarmInfo(alarmInfo: AlarmInfo) {
        val list = ArrayList<PerData>()
        tvAlarmTotalCount?.setText(getString(R.string.代理商首页_告警总数) + ":  " + alarmInfo.getTotal())
        tvAlarmPiechartCount?.setText(alarmInfo.getTotal().toString())
        // Large totals get a smaller font in the chart centre: 10000 keeps size 24, while 10001
        // drops to 20. A null total counts as 0.
        if ((alarmInfo.getTotal() ?: 0) > 10000) {
            tvAlarmPiechartCount?.setTextSize(20F)
        } else {
            tvAlarmPiechartCount?.setTextSize(24F)
        }
        var importantCount = 0
        var secondaryCount = 0
        var promptCount = 0
        // The level counts for the percentage calculation are collected first. Each is forced to 0
        // when the total is null or not positive, so a zero total yields zero shares whatever the
        // level entries hold.
        alarmInfo.levels?.forEach {
            if (it.code == 1) {
                importantCount = if ((alarmInfo.getTotal() ?: 0) > 0) it.count ?: 0 else 0
            } else if (it.code == 2) {
                secondaryCount = if ((alarmInfo.getTotal() ?: 0) > 0) it.count ?: 0 else 0
            } else if (it.code == 3) {
                promptCount = if ((alarmInfo.getTotal() ?: 0) > 0) it.count ?: 0 else 0
            }
        }

        // The shares follow the order important, secondary, prompt, so indexes 0, 1 and 2 match
        // codes 1, 2 and 3 in the when below. Entries with any other code are ignored.
        var alarmPecent = NumberUtil.getPercentValue(intArrayOf(importantCount, secondaryCount, promptCount))
        alarmInfo.levels?.forEach {
            // Each level entry sets its count and percentage labels. It adds a pie slice in the
            // level's colour only when its count is above 0, so a zero level leaves no empty
            // slice.
            when (it.code) {
                1 -> {
                    tvAlarmImportant?.setText(it.count.toString())
                    tvAlarmImportantProgress?.setText(NumberUtil.parseDoubleScale(alarmPecent[0].toString(), 1, false) + "%")

                    if (it.count ?: 0 > 0) {
                        list.add(PerData((it.count ?: 0).toFloat(), it.count.toString(), ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.kh_sub_color_red_f46262), PointUIType.YX_ALARM_INSIDE))
                    }
                }
                2 -> {
                    tvAlarmSecondary?.setText(it.count.toString())
                    tvAlarmSecondaryProgress?.setText(NumberUtil.parseDoubleScale(alarmPecent[1].toString(), 1, false) + "%")
                    if (it.count ?: 0 > 0) {
                        list.add(PerData((it.count ?: 0).toFloat(), it.count.toString(), ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.kh_sub_color_yellow_f4d264), PointUIType.YX_ALARM_INSIDE))
                    }
                }
                3 -> {
                    tvAlarmPrompt?.setText(it.count.toString())
                    tvAlarmPromptProgress?.setText(NumberUtil.parseDoubleScale(alarmPecent[2].toString(), 1, false) + "%")
                    if (it.count ?: 0 > 0) {
                        list.add(PerData((it.count ?: 0).toFloat(), it.count.toString(), ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.kh_primary_color_blue_40a4d6), PointUIType.YX_ALARM_INSIDE))
                    }
                }
            }
            // The chart is cleared and given the slice list after each level entry. Because the
            // list grows during the loop, the last pass draws every positive level collected so
            // far.
            if (piechartAlarm?.getData() != null) {
                piechartAlarm?.clearValues()
            }
            ChartHelper.setPieChartData(mContext, piechartAlarm!!, list)
        }
        // Today's, this month's and last month's increases, each with an arrow shown only when the
        // value is above 0.
        alarmInfo.increased?.let {
            tvAlarmTodayAdd?.setText(it.today.toString())
            tvAlarmMonthAdd?.setText(it.that.toString())
            tvAlarmLastMonthAdd?.setText(it.last.toString())
            ivAlarmTodayAdd?.setVisibility(if ((it.today ?: 0) > 0) View.VISIBLE else View.GONE)
            ivAlarmMonthAdd?.setVisibility(if ((it.that ?: 0) > 0) View.VISIBLE else View.GONE)
            ivAlarmLastMonthAdd?.setVisibility(if ((it.last ?: 0) > 0) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Fills the station section. Unlike the inverter and collector sections, the percentage labels
     * come straight from the server's *Desc fields rather than being computed here.
     */
    private fun refreshStationInfo(homeInfoBean: HomeInfoBean) {
        tvTotalCount?.setText(homeInfoBean.total.toString())
        homeInfoBean.status?.let {
            tvNormal?.setText(it.normal.toString())
            tvNormalProgress?.setText(it.normalDesc + "%")
            tvAbnormal?.setText(it.abnormal.toString())
            tvAbnormalProgress?.setText(it.abnormalDesc + "%")
            tvOffline?.setText(it.offline.toString())
            tvOfflineProgress?.setText(it.offlineDesc + "%")
            tvNoDevic?.setText(it.noDevice.toString())
            tvNoDevicProgress?.setText(it.noDeviceDesc + "%")

            // Old chart values are cleared before the new slice list is applied, so slices from
            // the previous refresh do not remain.
            if (piechartStation?.getData() != null) {
                piechartStation?.clearValues()
            }
            // A slice is added only for positive status counts, each in its own colour. For
            // example, normal 5, abnormal 0, offline 2 and noDevice 0 produce two slices, green 5
            // and grey 2.
            var list = ArrayList<PerData>()
            if (it.normal ?: 0 > 0) {
                list.add(PerData((it.normal ?: 0).toFloat(), it.normal.toString(), ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.kh_sub_color_green_38dab8), PointUIType.YX_ALARM_INSIDE))
            }
            if (it.abnormal ?: 0 > 0) {
                list.add(PerData((it.abnormal ?: 0).toFloat(), it.abnormal.toString(), ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.kh_sub_color_red_f46262), PointUIType.YX_ALARM_INSIDE))
            }
            if (it.offline ?: 0 > 0) {
                list.add(PerData((it.offline ?: 0).toFloat(), it.offline.toString(), ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.kh_neutral_color_black_909cbe), PointUIType.YX_ALARM_INSIDE))
            }
            if (it.noDevice ?: 0 > 0) {
                list.add(PerData((it.noDevice ?: 0).toFloat(), it.noDevice.toString(), ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.kh_primary_color_blue_40a4d6), PointUIType.YX_ALARM_INSIDE))
            }
            ChartHelper.setPieChartData(mContext, piechartStation!!, list)
        }

        // Station counts by type, with pv, es, em and ct each written to its own label.
        homeInfoBean.type?.let {
            tvPhotovoltaicNumber?.setText(it.pv.toString())
            tvEnergyStorageNumber?.setText(it.es.toString())
            tvMicrogridNumber?.setText(it.em.toString())
            tvCentralizedNumber?.setText(it.ct.toString())
        }
        // Station increments for this month, last month and this year; each arrow is shown only
        // when its value is above 0.
        homeInfoBean.increment?.let {
            tvMonthAdd?.setText(it.thisMonth.toString())
            tvLastMonthAdd?.setText(it.lastMonth.toString())
            tvYearAdd?.setText(it.thisYear.toString())
            ivMonthAdd?.setVisibility(if ((it.thisMonth ?: 0) > 0) View.VISIBLE else View.GONE)
            ivLastMonthAdd?.setVisibility(if ((it.lastMonth ?: 0) > 0) View.VISIBLE else View.GONE)
            ivYearAdd?.setVisibility(if ((it.thisYear ?: 0) > 0) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Hides the alarm and user links when the user lacks those privileges. It then runs the
     * version check and finally registers the observers, which also starts the first load.
     */
    override fun initData() {
        if (!PrivilegeUtil.hasPriviege(PrivilegeType.alarm)) {
            tvAlarmList?.setVisibility(View.GONE)
        }
        if (!PrivilegeUtil.hasPriviege(PrivilegeType.userManager)) {
            tvUserList?.visibility = View.GONE
        }
        // The version check is skipped when AppConfig.isZhongXingApp is set or mContext is null.
        // Otherwise the current version name is passed to AppMarketUtils.setIgnoreVersion before
        // checkVersion runs; the result arrives through the action observer.
        if (mContext != null && !AppConfig.isZhongXingApp) {
            AppMarketUtils.setIgnoreVersion(AppConfig.getVersionName())
            mCurrentVM.checkVersion(this, mContext)
        }
        initObserver()
    }

    /**
     * Each time the fragment resumes, the host activity's message check runs again and the login
     * state is checked.
     */
    override fun onResume() {
        super.onResume()
        val activity = getAttachActivity()
        // checkHasMessage is called only when the fragment sits in a HomeAgentActivity.
        if (activity is HomeAgentActivity) {
            activity.checkHasMessage()
        }
        // With a logged-in user that has a userId, or when mContext is null, the push alias
        // "agent_alarm_" plus the userId is bound and the method returns. Every other case falls
        // through to the login redirect.
        if (LocalUserManager.getLoginUser() != null && LocalUserManager.getLoginUser().userId != null || mContext == null) {
            PushManager.getInstance().bindAlias(context, "agent_alarm_" + LocalUserManager.getLoginUser().userId)
            return
        }
        // All open activities are finished before LoginActivity is started, so the back stack does
        // not return to the dashboard.
        ActivityManager.getInstance().finishAllActivities() //结束之前的所有Activity
        startActivity(Intent(mContext, LoginActivity::class.java))
    }

}
