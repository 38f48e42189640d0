/*
 * Drives the home screen: an overview ViewPager2, a station list capped at three rows with empty
 * and footer views, energy-equivalent figures, the user avatar, a message dot and an announcement
 * banner. onResume waits 300 ms, then asks MineVm and HomeVm for user info, home info and message
 * state. The answers come back through the observers set in initObserver and are rendered by
 * setHomeInfo and related methods. A first-run guide runs in steps: initGuide highlights the
 * pager, onEvent highlights the energy card after a posted home-info success, and hideBlock ends
 * the chain and loads the announcement.
 */
package com.zallavia.main.ui.home.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.roundview.RoundLinearLayout
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.http.glide.GlideApp
import com.hjq.demo.manager.ActivityManager
import com.hjq.demo.other.AppConfig
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.ImageListNoteBean
import com.igexin.sdk.PushManager
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.bean.MsgNotiItem
import com.zallavia.main.common.bean.UpdateVersion
import com.zallavia.main.common.bean.User
import com.zallavia.main.ui.home.HomeActivity
import com.zallavia.main.ui.home.main.bean.HomeInfoBean
import com.zallavia.main.ui.home.message.MessageDetailActivity
import com.zallavia.main.ui.home.mine.MineAction
import com.zallavia.main.ui.home.mine.MineVm
import com.zallavia.main.ui.home.mine.SetUserInfoActivity
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.homeagent.main.bean.AnnouncementInfo
import com.zallavia.main.ui.homeagent.main.module.HomeAgentVm
import com.zallavia.main.ui.homeagent.stationmanager.addstationtype.REQUESTCODE_ADD_STATION
import com.zallavia.main.ui.login.LoginActivity
import com.zallavia.main.ui.station.StationDetailActivity
import com.zallavia.main.ui.station.StationListActivity
import com.zallavia.main.ui.station.microgrip.MicroGridStationActivity
import com.zallavia.main.util.AppDialog
import com.zallavia.main.util.AppMarketUtils
import com.zallavia.main.util.AppUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.util.Calendar

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import me.relex.circleindicator.CircleIndicator3

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * SharedPreferences key read by checkHomeGuide. A missing value counts as true, meaning the
 * first-run guide still has to run, and it is written false once the guide starts.
 */
const val HOME_GUIDE = "HomeGuide"

/**
 * Uses HomeVm as mCurrentVM. MineVm and HomeAgentVm are fetched separately in initView, and all
 * three are observed in initObserver.
 */
class HomeFragment : AppVmFragment<HomeVm>() {
    /**
     * Lazy lookups in mView: each one resolves once, on first access. The !! throws if the view is
     * not inflated yet, so these must not be read before the fragment view exists.
     */
    private val tvHomeUserName by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_home_user_name)!! }
    private val ivHomeRightIcon by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_home_right_icon)!! }
    private val homeInfoVp by lazy { mView?.findViewById<ViewPager2>(R.id.vp_home_info_pager)!! }
    private val homeInfoIndicator by lazy { mView?.findViewById<CircleIndicator3>(R.id.cv_home_info_indicator)!! }
    /**
     * Created in initHomePage; setHomeInfo needs it to be set already.
     */
    lateinit var infoAdapter: HomeInfoAdapter
    lateinit var rvStationLayoutManager: LinearLayoutManager
    /**
     * Internal so the guide extensions in this package can read its position and first child when
     * placing highlights.
     */
    internal val rvStation by lazy { mView?.findViewById<RecyclerView>(R.id.rv_home_station)!! }
    private val tvStationError by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_home_station_error_note)!! }
    private val ivStationMore by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_home_station_right_more)!! }
    /**
     * Fed by setHomeInfo with at most three stations; the guide extensions also read its data size
     * to count rows.
     */
    internal val stationAdapter by lazy { HomeStationAdapter() }
    private val tvHomeEnergyCo2 by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_home_energy_co2)!! }
    private val tvHomeEnergyCo2Unit by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_home_energy_co2_unit)!! }
    private val tvHomeEnergyCoal by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_home_energy_coal)!! }
    private val tvHomeEnergyCoalUnit by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_home_energy_coal_unit)!! }
    private val tvHomeEnergyTree by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_home_energy_tree)!! }
    private val tvHomeEnergyTreeUnit by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_home_energy_tree_unit)!! }
    private val srlhome by lazy { mView?.findViewById<SmartRefreshLayout>(R.id.srl_home)!! }
    /**
     * Empty view attached to stationAdapter. setHomeInfo makes it VISIBLE only for a non-null,
     * empty station list, and INVISIBLE otherwise, so it keeps its space.
     */
    lateinit var stationEmptyView: View
    lateinit var ivEmptyAdd: AppCompatImageView
    lateinit var clEmptyAdd: ConstraintLayout
    /**
     * Footer appended after the station rows; it holds the add-station button ivAddStation.
     */
    lateinit var stationListFooterView: View
    lateinit var ivAddStation: AppCompatImageView
    lateinit var mMineVm: MineVm
    lateinit var mAgentHomeVm: HomeAgentVm
    /**
     * Host activity, cast in initView; the cast throws if the host is any other activity.
     */
    lateinit var act: HomeActivity
    /**
     * Latest result of MineVm.hasMessage. It is kept so it can be OR-ed with the upgrade-task dot
     * result that arrives later.
     */
    var mMsgDotShow = false
    /**
     * The energy card and the scroll container are internal because highlight rectangles are
     * computed from their bounds and from nsvHome.scrollY, both here and in the guide extensions.
     */
    internal val clHomeEnergy by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_home_energy)!! }
    internal val nsvHome by lazy { mView?.findViewById<NestedScrollView>(R.id.nsv_home)!! }
    var testPb = false
    /**
     * Placeholder view that ImmersionBar.setStatusBarView in initView sizes to the status bar; it
     * is looked up with findViewById rather than through mView.
     */
    val vStatue by lazy { findViewById<View>(R.id.v_statue)!! }
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Order matters here. The VMs and pager come first. The empty and footer views must be created
     * and attached before their child buttons are looked up. initListener must run after those
     * lateinit buttons are assigned, or it throws.
     */
    override fun initView() {
        act = activity as HomeActivity
        showDialog()
        mMineVm = getVM(MineVm::class.java)
        mAgentHomeVm = getVM(HomeAgentVm::class.java)
        initHomePage()
        rvStation.setAdapter(stationAdapter)
        rvStationLayoutManager = LinearLayoutManager(requireContext())
        rvStation.setLayoutManager(rvStationLayoutManager)
        // HomeVm inflates both views against the attached activity, which must be non-null here.
        stationEmptyView =
            mCurrentVM.getStationEmptyView(attachActivity!!)
        stationAdapter.setEmptyView(stationEmptyView)
        stationListFooterView =
            mCurrentVM.getStationFooterView(attachActivity!!)
        stationAdapter.addFooterView(stationListFooterView)
        ivAddStation =
            stationListFooterView.findViewById(R.id.iv_home_list_add_station)
        ivEmptyAdd = stationEmptyView.findViewById(R.id.iv_station_list_empty_add)
        clEmptyAdd = stationEmptyView.findViewById(R.id.iv_add_content)
        initListener()
        ImmersionBar.setStatusBarView(this, vStatue)
        // Only pull-to-refresh is used; the home list is not paged.
        srlhome.setEnableLoadMore(false)
        // Stays hidden until the first setHomeInfo call decides whether the list is empty.
        stationEmptyView.setVisibility(View.INVISIBLE)
        // Circle-cropped placeholder avatar, shown until ACTION_LOAD_USER_INFO_SUCCESS replaces
        // it.
        GlideApp.with(mContext)
            .load(R.drawable.img_syq_zhanweilan)
            .circleCrop()
            .error(R.drawable.img_syq_zhanweilan)
            .into(ivHomeRightIcon)
        tvHomeUserName.setOnClickListener {
        }
    }

    private fun setEmptyData() {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        val infoBean = HomeInfoBean()
        val list = ArrayList<HomeInfoBean.OverViewBean>()
        val bean = HomeInfoBean.OverViewBean()
        bean.activePower = "0.0"
        bean.activePowerUnit = getString(R.string.首页_发电功率) + "(kW)"
        bean.elec = "0.0"
        bean.elecUnit = getString(R.string.首页_发电量) + "(kWh)"
        bean.revenue = "0.0"
        bean.revenueUnit = getString(R.string.首页_收益) + "(¥)"
        bean.title = getString(R.string.首页_今日)
        bean.date = "$year-$month-$day"
        val bean2 = HomeInfoBean.OverViewBean()
        bean2.activePower = "0.0"
        bean2.activePowerUnit = getString(R.string.首页_发电功率) + "(kW)"
        bean2.elec = "0.0"
        bean2.elecUnit = getString(R.string.首页_发电量) + "(kWh)"
        bean2.revenue = "0.0"
        bean2.revenueUnit = getString(R.string.首页_收益) + "(¥)"
        bean2.title = getString(R.string.首页_本月)
        bean2.date = "$year-$month"
        val bean3 = HomeInfoBean.OverViewBean()
        bean3.activePower = "0.0"
        bean3.activePowerUnit = getString(R.string.首页_发电功率) + "(kW)"
        bean3.elec = "0.0"
        bean3.elecUnit = getString(R.string.首页_发电量) + "(kWh)"
        bean3.revenue = "0.0"
        bean3.revenueUnit = getString(R.string.首页_收益) + "(¥)"
        bean3.title = getString(R.string.首页_累计)
        bean3.date = ""
        list.add(bean)
        list.add(bean2)
        list.add(bean3)
        infoBean.overview = list
        setHomeInfo(infoBean)
    }

    /**
     * Binds the list, header, footer and empty-view clicks. It relies on the lateinit buttons that
     * initView assigns just before calling it.
     */
    private fun initListener() {
        // The station type comes from AppUtils.judgeStationType on the parsed stationType string.
        // Type 7 opens MicroGridStationActivity and any other value opens StationDetailActivity.
        // Both get stationId as a Long (null when absent) and the judged type.
        stationAdapter.setOnItemClickListener { _, _, position ->
            val data = stationAdapter.getItem(position)
            val stationType = AppUtils.judgeStationType(
                NumberUtil.parseInt(
                    stationAdapter.data[position].stationType
                )
            )
            if (stationType == 7) {
                val intent = Intent(mContext, MicroGridStationActivity::class.java)
                intent.putExtra("stationId", data.stationId?.toLong())
                intent.putExtra("stationType", stationType)
                startActivity(intent)
            } else {
                val intent = Intent(mContext, StationDetailActivity::class.java)
                intent.putExtra("stationId", data.stationId?.toLong())
                intent.putExtra("stationType", stationType)
                startActivity(intent)
            }
        }
        // Debounced so a double tap does not open the list twice.
        ClickUtils.applySingleDebouncing(ivStationMore) {
            startActivity(
                Intent(
                    mContext,
                    StationListActivity::class.java
                )
            )
        }
        // Opens the same list screen, flagged with fromError=true when entered from the
        // abnormal-station count.
        ClickUtils.applySingleDebouncing(tvStationError) {
            val intent = Intent(mContext, StationListActivity::class.java)
            intent.putExtra("fromError", true)
            startActivity(intent)
        }

        // Empty-state add button. Example accounts get a toast, and a missing user id, user or
        // user name silently ignores the tap. Only a complete user opens station creation with
        // REQUESTCODE_ADD_STATION.
        ClickUtils.applySingleDebouncing(clEmptyAdd) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
            } else if (LocalUserManager.getUserId() == null) {
                return@applySingleDebouncing
            } else if (LocalUserManager.getUser() == null) {
                return@applySingleDebouncing
            } else if (LocalUserManager.getUser().userName == null) {
                return@applySingleDebouncing
            } else {
                RouteMrg.toStationCreate(
                    mContext as Activity,
                    1,
                    LocalUserManager.getUserId(),
                    LocalUserManager.getUser().userName,
                    REQUESTCODE_ADD_STATION
                )
            }
        }
        // Footer add button, with the same guard chain and route as the empty-state button above.
        ClickUtils.applySingleDebouncing(ivAddStation) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
            } else if (LocalUserManager.getUserId() == null) {
                return@applySingleDebouncing
            } else if (LocalUserManager.getUser() == null) {
                return@applySingleDebouncing
            } else if (LocalUserManager.getUser().userName == null) {
                return@applySingleDebouncing
            } else {
                RouteMrg.toStationCreate(
                    mContext as Activity,
                    1,
                    LocalUserManager.getUserId(),
                    LocalUserManager.getUser().userName,
                    REQUESTCODE_ADD_STATION
                )
            }
        }
        // Opens profile editing with mUser as JSON; until user info loads, this is the default
        // User().
        ClickUtils.applySingleDebouncing(ivHomeRightIcon) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
            } else {
                val intent = Intent(mContext, SetUserInfoActivity::class.java)
                intent.putExtra("user", GsonUtils.toJson(mUser))
                startActivity(intent)

            }
        }
        // Resets the pager to its first page and reloads; finishRefresh is then called from the
        // HomeVm observer when the result arrives.
        srlhome.setOnRefreshListener {
            homeInfoVp.setCurrentItem(0)
            lifecycleScope.launch {
                mCurrentVM.getHomeInfo(lifecycleOwner, mContext)
            }
        }
        // Shows a notice dialog of three icon-and-note entries in list order. Unlike the other
        // header views, ivQuestion is nullable.
        ClickUtils.applySingleDebouncing(ivQuestion) {
            val images: ArrayList<ImageListNoteBean> = ArrayList()
            val bean1 = ImageListNoteBean()
            bean1.drawableImage = ContextCompat.getDrawable(mContext, R.drawable.icon_syq_co2)
            bean1.note = getString(R.string.二氧化碳_名词解释)
            val bean2 = ImageListNoteBean()
            bean2.drawableImage = ContextCompat.getDrawable(mContext, R.drawable.icon_syq_mei)
            bean2.note = getString(R.string.煤炭排放_名词解释)
            val bean3 = ImageListNoteBean()
            bean3.drawableImage = ContextCompat.getDrawable(mContext, R.drawable.icon_syq_shu)
            bean3.note = getString(R.string.等效植树_名词解释)
            images.add(bean1)
            images.add(bean2)
            images.add(bean3)
            AppDialog.showNoticeDialog(mContext, images)
        }
    }

    /**
     * The version check runs only when a context exists and AppConfig.isZhongXingApp is false; the
     * current version name is passed to setIgnoreVersion before checkVersion. The observers are
     * set up either way.
     */
    override fun initData() {
        if (mContext != null) {
            if (!AppConfig.isZhongXingApp) {
                AppMarketUtils.setIgnoreVersion(AppConfig.getVersionName())
                mCurrentVM.checkVersion(this, mContext)
            }
        }
        initObserver()
    }

    /**
     * Routes results from the three view models: HomeVm actions by name string, MineVm actions by
     * MineAction constants, HomeAgentVm toasts, and the announcement LiveData.
     */
    private fun initObserver() {
        mCurrentVM.action.observe(
            this,
            DataObserver<HomeAction> { action ->
                when (action.action) {
                    "ACTION_GET_HOME_INFO_SUCCESS" -> {
                        // A msg that is not a HomeInfoBean skips rendering and finishRefresh, but
                        // hideBlock still runs 300 ms later.
                        val home = action.msg as? HomeInfoBean
                        if (home != null) {
                            setHomeInfo(home)
                            srlhome.finishRefresh()
                        }
                        // Every successful load ends with hideBlock, which also triggers the
                        // announcement fetch.
                        lifecycleScope.launch {
                            delay(300L)
                            hideBlock()
                        }
                    }

                    "ACTION_GET_HOME_INFO_FAIL" -> {
                        srlhome.finishRefresh()
                        // On failure, stops the refresh spinner and hides the activity indicator.
                        act.hideIndicator()
                    }

                    "action_check_update_no_new_version" -> {
                    }

                    "action_check_update_success" -> {
                        val version = action.msg as? UpdateVersion
                        // Shows the update dialog only when isNeedUpdate is true; a null version
                        // or a null flag shows nothing.
                        if (version?.isNeedUpdate != null) {
                            if (version.isNeedUpdate) {
                                mCurrentVM.showUpdateDialog(mContext, version)
                            }
                        }
                    }

                    "showToast" -> {
                        ToastUtils.showShort(action.msg as String)
                    }

                    "startWaiting" -> {
                        showDialog(true)
                    }

                    "stopWaiting" -> {
                        hideDialog()
                    }
                }
            })
        // User info fills mUser, the name and the avatar. A header URL loads without circleCrop;
        // when it is missing, the avatar falls back to the circle-cropped placeholder.
        mMineVm.action.observe(this, DataObserver<MineAction> { action: MineAction ->
            if (action.action == MineAction.ACTION_LOAD_USER_INFO_SUCCESS) {
                val user = action.msg as User
                mUser = user
                tvHomeUserName.text = user.userName
                if (user.headerImgUrl != null) {
                    GlideApp.with(mContext)
                        .load(user.headerImgUrl)
                        .error(R.drawable.img_syq_zhanweilan)
                        .into(ivHomeRightIcon)
                } else {
                    GlideApp.with(mContext)
                        .load(R.drawable.img_syq_zhanweilan)
                        .circleCrop()
                        .error(R.drawable.img_syq_zhanweilan)
                        .into(ivHomeRightIcon)
                }
                //用户信息加载成功
            } else if (action.action == MineAction.ACTION_HAS_MESSAGE_SUCCESS) {
                // Message state chains into the upgrade-task request, and the dot shows upgrade ||
                // mMsgDotShow. For example, no messages but a pending upgrade task still shows it.
                // If the upgrade request fails, the dot falls back to the message flag alone.
                mMsgDotShow = action.msg as Boolean
                mMineVm.getUpgradeTaskRedDot(lifecycleOwner, mContext)
            } else if (action.action == MineAction.ACTION_GET_UPGRADE_TASK_RED_DOT_SUCCESS) {
                (activity as HomeActivity?)!!.showMessageDot(
                    action.msg as Boolean || mMsgDotShow
                )
            } else if (action.action == MineAction.ACTION_GET_UPGRADE_TASK_RED_DOT_FAILURE) {
                (activity as HomeActivity?)!!.showMessageDot(mMsgDotShow)
            }
        })
        mAgentHomeVm.action.observe(this, DataObserver<HomeAgentAction> { action: HomeAgentAction ->
                when (action.action) {
                    "showToast" -> {
                        ToastUtils.showShort(action.msg as String)
                    }
                }
            })
        // Every announcement value, including null, goes to refreshAnnouncementInfo, which shows
        // or hides the banner.
        mAgentHomeVm.announcementInfo.observe(this, DataObserver { announcementInfo: AnnouncementInfo? ->
            refreshAnnouncementInfo(announcementInfo)
        })
    }

    /**
     * Nullable lookups without !!; text and visibility updates on them go through safe calls.
     */
    private val ivQuestion by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_question) }
    private val llAnnouncement by lazy { mView?.findViewById<RoundLinearLayout>(R.id.llAnnouncement) }
    private val tvAnnouncementTitle by lazy { mView?.findViewById<TextView>(R.id.tvAnnouncementTitle) }
    private val tvAnnouncement by lazy { mView?.findViewById<TextView>(R.id.tvAnnouncement) }
    /**
     * Resets the title on every call. A non-null announcement shows the banner with its content
     * and rebinds the click to this announcement; null hides the banner with GONE.
     */
    private fun refreshAnnouncementInfo(announcementInfo: AnnouncementInfo?) {
        tvAnnouncementTitle?.text = "" + getString(R.string.消息中心_公告)
        if (announcementInfo != null) {
            llAnnouncement?.visibility = View.VISIBLE
            tvAnnouncement?.text = "" + announcementInfo.announcementContent
            // The click turns the announcement into a MsgNotiSubItem, serialises it with Gson and
            // opens MessageDetailActivity flagged as an announcement, with clearRead set.
            ClickUtils.applySingleDebouncing(llAnnouncement) {
                val item = MsgNotiItem.MsgNotiSubItem()
                item.notificationTitle = announcementInfo.announcementTitle //标题
                item.createTime = announcementInfo.createTime //创建时间
                item.notificationContent = announcementInfo.announcementContent //内容
                item.notificationId = announcementInfo.announcementId!!.toLong()
                val intent = Intent(activity, MessageDetailActivity::class.java)
                intent.putExtra("isAnnouncement", true)
                intent.putExtra("msg", GsonUtils.toJson(item))
                intent.putExtra("clearRead", true)
                startActivity(intent)
            }
        } else {
            llAnnouncement?.visibility = View.GONE
        }
    }

    // Example accounts show no abnormal stations
    private fun dealWithExampleData(home: HomeInfoBean) {
        // Mutates the bean in place before rendering: abnormal is zeroed only when present, and
        // every listed station gets stationStatus 2.
        if (home.stationInfo?.stationStatus?.abnormal != null) {
            home.stationInfo?.stationStatus?.abnormal = 0
        }
        home.stationInfo?.stationList
            ?.forEach { it: HomeInfoBean.StationInfo.StationData ->
                it.stationStatus = 2
            }
    }

    /**
     * Renders one HomeInfoBean in this order: example-account adjustment, overview pages, empty
     * view, abnormal label, energy texts, indicator, the more icon, then the first three stations.
     */
    @SuppressLint("SetTextI18n")
    private fun setHomeInfo(home: HomeInfoBean) {
        if (LocalUserManager.isSimpleUser()) {
            dealWithExampleData(home)
        }
        infoAdapter.setData(home.overview)
        // The empty view is VISIBLE only for a non-null empty list; a null list is treated like a
        // non-empty one.
        if (home.stationInfo?.stationList != null) {
            if (home.stationInfo!!.stationList!!.size <= 0) {
                stationEmptyView.setVisibility(View.VISIBLE)
            } else {
                stationEmptyView.setVisibility(View.INVISIBLE)
            }
        } else {
            stationEmptyView.setVisibility(View.INVISIBLE)
        }
        // A positive abnormal count shows the label, two spaces and the count, so 2 gives "<label>
        // 2"; zero hides the label with GONE.
        if (home.stationInfo?.stationStatus?.abnormal!! > 0) {
            tvStationError.setText(
                getString(R.string.筛选_异常) + "  " + home.stationInfo!!
                    .stationStatus!!.abnormal
            )
            tvStationError.setVisibility(View.VISIBLE)
        } else {
            tvStationError.setVisibility(View.GONE)
        }
        // A missing energy block passes null to every setText, which leaves the figures blank.
        val energy = home.energy
        tvHomeEnergyCo2.setText(energy?.co2)
        tvHomeEnergyCo2Unit.setText(energy?.co2Unit)
        tvHomeEnergyCoal.setText(energy?.coal)
        tvHomeEnergyCoalUnit.setText(energy?.coalUnit)
        tvHomeEnergyTree.setText(energy?.tree)
        tvHomeEnergyTreeUnit.setText(energy?.treeUnit)
        // Rebinding on every update keeps the dot count in step with the new overview pages.
        if (homeInfoIndicator != null) {
            homeInfoIndicator.setViewPager(homeInfoVp)
        }
        // The more icon is hidden only for a non-null empty list.
        if (null != home.stationInfo?.stationList && home.stationInfo!!
                .stationList!!.size == 0
        ) {
            ivStationMore.visibility = View.GONE
        } else {
            ivStationMore.visibility = View.VISIBLE
        }
        val list = home.stationInfo!!.stationList
        // Caps the adapter at three rows: 5 stations give subList(0, 3), and 2 give subList(0, 2).
        // subList is a view backed by the bean's list.
        stationAdapter.setNewInstance(list?.subList(0, if (list!!.size <= 3) list.size else 3))
    }

    /**
     * Page limit 3 keeps the neighbouring overview pages built. Child 0 of ViewPager2 is its
     * internal RecyclerView; horizontal dp_15 padding with clipToPadding off lets adjacent pages
     * show at the edges.
     */
    fun initHomePage() {
        infoAdapter = HomeInfoAdapter(mContext)
        homeInfoVp.setOffscreenPageLimit(3)
        val recyclerView = homeInfoVp.getChildAt(0) as RecyclerView
        val padding = recyclerView.context
            .resources.getDimension(R.dimen.dp_15).toInt()
        recyclerView.setPadding(padding, 0, padding, 0)
        recyclerView.setClipToPadding(false)
        homeInfoVp.setAdapter(infoAdapter)
    }

    /**
     * Current user, replaced on ACTION_LOAD_USER_INFO_SUCCESS and sent as JSON to the profile
     * screen.
     */
    var mUser = User()
    /**
     * Every resume reloads: after 300 ms, user info, home info and message state are requested,
     * and their results arrive through initObserver.
     */
    override fun onResume() {
        super.onResume()
        homeInfoVp.setCurrentItem(0)
        lifecycleScope.launch {
            delay(300L)
            mMineVm.loadPersonInfo(lifecycleOwner)
            mCurrentVM.getHomeInfo(lifecycleOwner, mContext)
            mMineVm.hasMessage(lifecycleOwner)
        }
        // EventBus registration lasts only from onResume to onPause, so onEvent fires only while
        // the fragment is resumed. The isRegistered check avoids registering twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Binds the push alias customer_alarm_<customerId>, so id 42 gives customer_alarm_42. With
        // no login user or customer id, all activities are finished and the login screen opens.
        if (null != LocalUserManager.getLoginUser() && null != LocalUserManager.getLoginUser().customerId) {
            PushManager.getInstance().bindAlias(
                context,
                "customer_alarm_" + LocalUserManager.getLoginUser().customerId
            )
        } else {
            ActivityManager.getInstance().finishAllActivities()
            startActivity(LoginActivity::class.java)
        }
    }

    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Guide step 2, driven by a HomeAction posted on EventBus with the home-info success name. It
     * scrolls to the energy card, waits 300 ms, then highlights the card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HomeAction) {
        when (event.action) {
            "ACTION_GET_HOME_INFO_SUCCESS" -> {
                nsvHome.smoothScrollTo(0, clHomeEnergy.top)
                lifecycleScope.launch {
                    // scrollY is read after this wait, so the rectangle reflects how far the
                    // scroll has got by then. For example, top 800, scrollY 600 and status bar 24
                    // give a highlight top of 224.
                    delay(300L)
                    // Highlight area follows the energy card, shifted by the scroll offset and status bar
                    val highlightRectF = RectF(
                        clHomeEnergy.left.toFloat(),
                        clHomeEnergy.top.toFloat() - nsvHome.scrollY
                                + ImmersionBar.getStatusBarHeight(this@HomeFragment),
                        clHomeEnergy.right.toFloat(),
                        clHomeEnergy.bottom.toFloat() - nsvHome.scrollY
                                + ImmersionBar.getStatusBarHeight(this@HomeFragment)
                    )
                    // The guide text view_guide_home_2 is placed below the highlight with offset
                    // 15.
                    val options2 = HighlightOptions.Builder()
                        .isFetchLocationEveryTime(true)
                        .setRelativeGuide(RelativeGuide(R.layout.view_guide_home_2, Gravity.BOTTOM, 15))
                        .build()
                    // Skip only removes the overlay; Next removes it and shows the activity
                    // indicator again 300 ms later.
                    showRectGuide("User_Energy", highlightRectF, options2, { viewHomeGuide2: View, gc2: Controller ->
                        val tv_guide_next2 = viewHomeGuide2.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                        viewHomeGuide2.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
                            .setOnClickListener { gc2.remove() }
                        tv_guide_next2.setOnClickListener {
                            gc2.remove()
                            lifecycleScope.launch {
                                delay(300L)
                                act.showIndicator()
                            }
                        }
                    })
                }
            }

            else -> {}
        }
    }

    /**
     * Guide step 1, started by checkHomeGuide. It resets the pager and the scroll, then highlights
     * the overview pager with view_guide_home_1 below it.
     */
    internal fun initGuide() {
        homeInfoVp.setCurrentItem(0)
        nsvHome.smoothScrollTo(0, 0)
        val options1 = HighlightOptions.Builder()
            .isFetchLocationEveryTime(true)
            .setRelativeGuide(RelativeGuide(R.layout.view_guide_home_1, Gravity.BOTTOM, 15))
            .build()
        // When the guide layout inflates, the activity switches to fragment 0. Skip removes the
        // overlay and shows the indicator at once. Next removes it, scrolls to the energy card and
        // shows the indicator after 300 ms.
        showNextPage("User_Home", homeInfoVp, options1, { viewHomeGuide1: View, gc1: Controller ->
            act.switchFragment(0)
            val tv_guide_skip1 = viewHomeGuide1.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
            val tv_guide_next1 = viewHomeGuide1.findViewById<AppCompatTextView>(R.id.tv_guide_next)
            tv_guide_skip1.setOnClickListener {
                gc1.remove()
                act.showIndicator()
            }
            tv_guide_next1.setOnClickListener {
                gc1.remove()
                nsvHome.smoothScrollTo(0, clHomeEnergy.top)
                lifecycleScope.launch {
                    delay(300L)
                    act.showIndicator()
                }
            }
        })
    }

    /**
     * Single-page guide with a rounded-rectangle highlight around a view.
     * view_guide_next_and_complete provides the tv_guide_skip and tv_guide_next buttons that the
     * listener wires. setEverywhereCancelable(false) stops taps elsewhere from dismissing it.
     */
    private fun showNextPage(
        lable: String,
        highlightView: View,
        options1: HighlightOptions,
        listen: OnLayoutInflatedListener
    ) {
        val builder =
            NewbieGuide.with(this).setLabel(lable).alwaysShow(true).setShowCounts(1).addGuidePage(
                GuidePage.newInstance().addHighLightWithOptions(
                    highlightView,
                    HighLight.Shape.ROUND_RECTANGLE, 32, 12, options1
                )
                    .setLayoutRes(R.layout.view_guide_next_and_complete)
                    .setOnLayoutInflatedListener(listen).setEverywhereCancelable(false)
            ).build()
        builder.show()
    }

    /**
     * Same as showNextPage but highlights a RectF instead of a view. Callers build the rectangle
     * from view bounds, scrollY and the status-bar height. Used by onEvent and the guide
     * extensions.
     */
    internal fun showRectGuide(
        lable: String,
        highlightRectF: RectF,
        options1: HighlightOptions,
        listen: OnLayoutInflatedListener
    ) {
        val builder = NewbieGuide.with(this).alwaysShow(true).setShowCounts(1).setLabel(lable)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(
                        highlightRectF,
                        HighLight.Shape.ROUND_RECTANGLE, 32, options1
                    )
                    .setLayoutRes(R.layout.view_guide_next_and_complete)
                    .setOnLayoutInflatedListener(listen).setEverywhereCancelable(false)
            ).build()
        builder.show()
    }

    /**
     * Ends a guide chain. It asks HomeActivity to hide its block and requests the homepage
     * announcement, which comes back through announcementInfo.
     */
    internal fun hideBlock() {
        if ((act != null) && (act is HomeActivity)) {
            act.hideBlock()
        }
        mAgentHomeVm.findShowOnHomepageAnnouncement(lifecycleOwner, mContext)
    }

    companion object {
        /**
         * Factory that puts the given type into the arguments Bundle under "type".
         */
        fun newInstance(type: Int): HomeFragment {
            val fragment = HomeFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
