/*
 * Shows the energy-storage system home screen: a summary header, a battery graphic, a run-data
 * list, quick-setting dialogs and a four-page pager with a title indicator. initView builds the
 * pager, indicator and click handlers, and initData fires four view-model requests and then
 * registers one observer that routes every result by its action string. That observer caches the
 * quick-setting list in mShortSetting, and the dialogs read and edit entries of that cache before
 * sending them back through saveShortSetting. While the fragment is resumed, a java.util.Timer
 * repeats the same four requests so the screen keeps refreshing; onPause and onDestroy cancel it.
 */
package com.zallavia.main.ui.storesystem

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.base.BaseDialog
import com.hjq.base.FragmentPagerAdapter
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.RadioButtonWithNoteDialog
import com.hjq.toast.ToastUtils
import com.hjq.widget.layout.NestedViewPager
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.main.ui.storesystem.StoreSystemShortSettingBean.StoreSystemShortSettingData
import com.zallavia.main.util.UnitUtils
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.EventBus

/**
 * Every view field below is looked up once through getView() on first access, and lazy keeps that
 * first result, including null, for the life of the fragment instance. None of them should be read
 * before the view exists.
 */
class StoreSystemFragment : AppVmFragment<StoreSystemVm>() {
    /**
     * Latest cabinet payload accepted by the observer; it is replaced on every
     * ACTION_GET_CABINET_INFO result.
     */
    var mCabinetInfo: StoreSystemCabinetInfoBean? = null
    /**
     * Quick-setting entries from the last ACTION_GET_SHORT_SETTING_LIST result. Entries with
     * settings_obj 1 (power on/off) and 2 (active power) are the only ones the dialogs use. The
     * dialogs change settings_val on these same objects, so the cache holds the edited value as
     * soon as the user confirms.
     */
    var mShortSetting: ArrayList<StoreSystemShortSettingData>? = null
    /**
     * A non-null mTimerTask means polling is running. startTimer checks it to avoid starting a
     * second timer, and stopTimer nulls both fields.
     */
    var mTimer: Timer? = null
    var mTimerTask: TimerTask? = null
    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null
    val ivAlarm by lazy { getView()?.findViewById<AppCompatImageView>(R.id.iv_statue_icon) }
    val viewPager by lazy { getView()?.findViewById<NestedViewPager>(R.id.vp_container) }
    val miBottom by lazy { getView()?.findViewById<MagicIndicator>(R.id.mi_store_system) }
    /**
     * Keeps the indicator highlight in step with the selected page. Both title clicks and pager
     * swipes report to it.
     */
    val fragContainer = FragmentContainerHelper()
    val fragments = ArrayList<Fragment>()
    val tvName by lazy { getView()?.findViewById<AppCompatTextView>(R.id.tv_name) }
    val ivInfo by lazy { getView()?.findViewById<AppCompatImageView>(R.id.iv_info) }
    val ivPower by lazy { getView()?.findViewById<AppCompatImageView>(R.id.iv_power) }
    val tvPowerUnit by lazy { getView()?.findViewById<AppCompatTextView>(R.id.tv_power_unit) }
    val llInfoContent by lazy { getView()?.findViewById<LinearLayout>(R.id.ll_info_content) }
    val rvRunData by lazy { getView()?.findViewById<RecyclerView>(R.id.rv_run_data) }
    val tvMoreData by lazy { getView()?.findViewById<AppCompatTextView>(R.id.tv_more_data) }
    val ivMoreSetting by lazy { getView()?.findViewById<AppCompatImageView>(R.id.iv_more_setting) }
    val tvPowerPercentValue by lazy { getView()?.findViewById<AppCompatTextView>(R.id.tv_power_percent_value) }
    val tvPowerValue by lazy { getView()?.findViewById<AppCompatTextView>(R.id.tv_power_value) }
    val ivStoreMechine1 by lazy { getView()?.findViewById<AppCompatImageView>(R.id.iv_store_mechine1) }
    val ivStoreMechine by lazy { getView()?.findViewById<AppCompatImageView>(R.id.iv_store_mechine) }
    val clMultMechine by lazy { getView()?.findViewById<ConstraintLayout>(R.id.cl_mult_mechine) }
    val tvMultTimesNum by lazy { getView()?.findViewById<AppCompatTextView>(R.id.tv_mult_times_num) }
    val guideline by lazy { getView()?.findViewById<Guideline>(R.id.guideline13) }
    val clMechineInfo by lazy { getView()?.findViewById<ConstraintLayout>(R.id.cl_mechine_info) }
    val storeSystemBatteryView by lazy { getView()?.findViewById<StoreSystemBatteryView>(R.id.storeSystemBatteryView) }
    val mAdapter: StoreSystemBaseInfoAdapter = StoreSystemBaseInfoAdapter()
    /**
     * Countdown of remaining refresh ticks. startTimer resets it to Int.MAX_VALUE, so at one tick
     * every 3 s the stop branch is reached only after 2147483647 ticks.
     */
    var mCurrentTime = Int.MAX_VALUE

    /**
     * The exit confirmation only acts on confirm: it posts the logout event first and then closes
     * the host. Cancel just closes the dialog.
     */
    override fun onLeftClick(view: View) {
        super.onLeftClick(view)
        MessageDialog.Builder(mContext)
            .setTitle(getString(R.string.公共_温馨提示))
            .setMessage("${getString(R.string.确认退出)}?")
            .setListener(object : MessageDialog.OnListener {
                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                }

                override fun onConfirm(dialog: BaseDialog?) {
                    exitLoginKC541()
                    finish()
                }
            })
            .show()
    }

    /**
     * Sends a ServiceEventBean that carries the device model and a nested "login_exit" bean on the
     * default EventBus. It reaches whatever subscribers are registered there at that moment.
     */
    private fun exitLoginKC541() {
        EventBus.getDefault().post(ServiceEventBean(ModelUtil.getModel(), arrayOf(ServiceEventBean("login_exit"))))
    }

    companion object {
        /**
         * Key under which onSaveInstanceState stores the current pager index.
         */
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"

        fun newInstance(): StoreSystemFragment {
            return StoreSystemFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_system
    }

    /**
     * Hides the info list and the more-data link until data arrives. INVISIBLE keeps the link's
     * space in the layout, while GONE collapses the info block. The device name replaces the
     * layout text only when it is non-empty.
     */
    override fun initView() {
        tvPowerUnit?.text = ""
        llInfoContent?.visibility = View.GONE
        rvRunData?.adapter = mAdapter
        rvRunData?.layoutManager = LinearLayoutManager(context)
        tvMoreData?.visibility = View.INVISIBLE
        if (!TextUtils.isEmpty(DeviceUtil.getKC541DeviceName())) {
            tvName?.text = DeviceUtil.getKC541DeviceName()
        }
        loadInterface()
        initListener()
    }

    private fun initListener() {
        // 更多设置
        ClickUtils.applySingleDebouncing(ivMoreSetting) {
            startActivity(Intent(context, StoreSystemMoreSettingActivity::class.java))
        }
        // 有功功率设置
        ClickUtils.applySingleDebouncing(ivInfo) {
            // The handler does nothing until the settings list has loaded and contains an
            // active-power entry (settings_obj 2).
            val shortSetting = mShortSetting ?: return@applySingleDebouncing
            val setData = shortSetting.find { it.settings_obj == 2 } ?: return@applySingleDebouncing
            // The sign of settings_val encodes direction: positive or zero means discharge (first
            // radio button) and negative means charge. The input shows the absolute value, and
            // auto-dismiss is off so the dialog stays open when validation fails.
            RadioButtonWithNoteDialog.Builder(mContext)
                .setTitle("${getString(R.string.电站详情_有功功率)}(kW)")
                .setAutoDismiss(false)
                .setRadioButtonOne(getString(R.string.放电))
                .setRadioButtonTwo(getString(R.string.充电))
                .setInputHint(getString(R.string.电站详情_有功功率))
                .setInput(abs(NumberUtil.parseDouble(setData.settings_val ?: "0")).toString())
                .setDigits("0123456789.")
                .showInput(true)
                .setMaxDecimal(1)
                .setListener(object : RadioButtonWithNoteDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?, content: String, isRadioButtonOne: Boolean) {
                        // Checks run in order: empty input, then the range 0 to 9999.9, then zero
                        // combined with charge. Each failure shows a toast and returns without
                        // dismissing the dialog.
                        if (content.isEmpty()) {
                            ToastUtils.show(getString(R.string.公共_不可空))
                            return
                        }
                        val number = NumberUtil.parseDouble(content)
                        if (number < 0.0 || number > 9999.9) {
                            ToastUtils.show(getString(R.string.设置_值范围) + " 0 ~ 9999.9")
                            return
                        }
                        if (number == 0.0 && !isRadioButtonOne) {
                            ToastUtils.show(getString(R.string.充电功率不能为0))
                            return
                        }
                        // Example: entering 50 with charge selected stores "-50.0", because the
                        // Double 50.0 prints as "50.0" and gets a "-" prefix. Discharge stores
                        // "50.0" unsigned.
                        if (isRadioButtonOne) {
                            setData.settings_val = number.toString()
                        } else {
                            setData.settings_val = "-$number"
                        }
                        // Only the edited entry is sent, wrapped in a one-item list. The same
                        // object is still held in mShortSetting.
                        val saveData = arrayListOf<StoreSystemShortSettingData>()
                        saveData.add(setData)
                        mCurrentVM.saveShortSetting(this@StoreSystemFragment, mContext, saveData)
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        super.onCancel(dialog)
                        dialog?.dismiss()
                    }
                })
                .apply {
                    show()
                    // The radio button is picked after show(). A null value counts as "0" and so
                    // selects discharge.
                    if (NumberUtil.parseDouble(setData.settings_val ?: "0") >= 0) {
                        checkRadioButtonOne()
                    } else {
                        checkRadioButtonTwo()
                    }
                }
        }
        // 开关机设置
        ClickUtils.applySingleDebouncing(ivPower) {
            val shortSetting = mShortSetting ?: return@applySingleDebouncing
            // The handler does nothing until the settings list has a power on/off entry
            // (settings_obj 1).
            val setData = shortSetting.find { it.settings_obj == 1 } ?: return@applySingleDebouncing
            RadioButtonWithNoteDialog.Builder(mContext)
                .setTitle(getString(R.string.开关机))
                .setRadioButtonOne(getString(R.string.开机))
                .setRadioButtonTwo(getString(R.string.关机))
                .showInput(false)
                .setListener(object : RadioButtonWithNoteDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?, content: String, isRadioButtonOne: Boolean) {
                        // Power on is saved as "1" and power off as "0". No input field is shown,
                        // so content is not used here.
                        setData.settings_val = if (isRadioButtonOne) "1" else "0"
                        val saveData = arrayListOf<StoreSystemShortSettingData>()
                        saveData.add(setData)
                        mCurrentVM.saveShortSetting(this@StoreSystemFragment, mContext, saveData)
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        super.onCancel(dialog)
                        dialog?.dismiss()
                    }
                })
                .apply {
                    // Power on is preselected only when the stored value parses to exactly 1. Any
                    // other value, including null, preselects power off.
                    if (NumberUtil.parseInt(setData.settings_val ?: "0") == 1) {
                        checkRadioButtonOne()
                    } else {
                        checkRadioButtonTwo()
                    }
                }.show()
        }
        // 当前告警
        ClickUtils.applySingleDebouncing(ivAlarm) {
            // The alarm screen opens with History set to false. The icon is visible only when the
            // last alarm count was above zero.
            val intent = Intent(context, StoreSystemAlarmActivity::class.java)
            intent.putExtra("History", false)
            startActivity(intent)
        }
        // 更多数据
        ClickUtils.applySingleDebouncing(tvMoreData) {
            val intent = Intent(context, StoreSystemMoreInfoActivity::class.java)
            // STORE_SYSTEM_SINGLE is the inverse of DeviceUtil.isMultSystem().
            intent.putExtra("STORE_SYSTEM_SINGLE", !DeviceUtil.isMultSystem())
            startActivity(intent)
        }
    }

    override fun initData() {
        // The first load passes false as the last argument, while the refresh timer passes true.
        // All four results come back through the observer registered next.
        mCurrentVM.getHomePageInfo(this, mContext, false)
        mCurrentVM.getCabinetInfo(this, mContext, false)
        mCurrentVM.getShortSettingList(this, mContext, false)
        mCurrentVM?.getAlarmCount(this, mContext)
        initObserver()
    }

    /**
     * Each result is dispatched by its action string. A null action becomes "", which matches no
     * branch, and unknown actions are ignored.
     */
    private fun initObserver() {
        mCurrentVM?.action?.observe(this, DataObserver { data ->
            when (data.action ?: "") {
                // 弹吐司
                "showToast" -> {
                    data.msg?.let { msg -> ToastUtils.show(msg.toString()) }
                }

                // 获取电站基础信息
                "ACTION_GET_HOME_PAGE_INFO" -> {
                    // A failed cast, null or an empty list hides the info block. Otherwise the
                    // adapter gets a new mutable copy of the list.
                    val data = data.msg as? ArrayList<StoreSystemHomePageInfoBean.StoreSystemHomePageInfoData>
                    if (data != null && data.size > 0) {
                        llInfoContent?.visibility = View.VISIBLE
                        mAdapter.setNewInstance(data.toMutableList())
                    } else {
                        llInfoContent?.visibility = View.GONE
                    }
                }

                // 获取告警数量
                "ACTION_GET_ALARM_COUNT" -> {
                    // A missing or non-Int count counts as 0, which hides the alarm icon.
                    val count = data.msg as? Int ?: 0
                    if (count > 0) {
                        ivAlarm?.visibility = View.VISIBLE
                    } else {
                        ivAlarm?.visibility = View.GONE
                    }
                }

                // 获取快捷设置列表
                "ACTION_GET_SHORT_SETTING_LIST" -> {
                    // The cache is replaced even by null. Each quick-setting icon is shown only
                    // when its matching entry exists, which keeps the click handlers' early
                    // returns from being reached in normal use.
                    val data = data.msg as? ArrayList<StoreSystemShortSettingData>
                    mShortSetting = data
                    val power = data?.find { it.settings_obj == 1 }
                    val info = mShortSetting?.find { it.settings_obj == 2 }
                    ivPower?.visibility = if (power != null) View.VISIBLE else View.GONE
                    ivInfo?.visibility = if (info != null) View.VISIBLE else View.GONE
                }

                // 获取电柜信息
                "ACTION_GET_CABINET_INFO" -> {
                    // A payload that is not a StoreSystemCabinetInfoBean ends the whole observer
                    // call, so the header keeps its previous values.
                    val data = data.msg as? StoreSystemCabinetInfoBean ?: return@DataObserver
                    mCabinetInfo = data
                    tvPowerPercentValue?.text = data.sys_soc ?: "0"
                    val connectStr = data.sys_active_power ?: "0"
                    // The displayed figure drops any minus sign, because the direction is shown in
                    // the unit label instead. For example, "-250" shows 250 labelled as charge
                    // (kW).
                    tvPowerValue?.text = connectStr.replace("-", "")
                    val power = NumberUtil.parseDouble(connectStr)
                    var unit = "kW"
                    // The figure and its unit label switch to MW when the magnitude exceeds 1000.
                    // For example, "-1500" shows 1.50 with the label charge (MW).
                    if (abs(power) > 1000) {
                        tvPowerValue?.text = NumberUtil.parseDoubleScale(UnitUtils.transPowerUnit(abs(power), 1, 2).toString(), 2)
                        unit = "MW"
                    } else {
                        unit = "kW"
                    }
                    // A positive power is labelled discharge and a negative one charge. At zero
                    // the figure is hidden and the label shows run status 0 to 3. Any other status
                    // leaves the previous label text in place.
                    if (power > 0) {
                        tvPowerValue?.visibility = View.VISIBLE
                        tvPowerUnit?.text = "${getString(R.string.放电)}(${unit})"
                    } else if (power < 0) {
                        tvPowerValue?.visibility = View.VISIBLE
                        tvPowerUnit?.text = "${getString(R.string.充电)}(${unit})"
                    } else {
                        tvPowerValue?.visibility = View.INVISIBLE
                        when (data.sys_run_status) {
                            0 -> tvPowerUnit?.text = "${getString(R.string.待机)}"
                            1 -> tvPowerUnit?.text = "${getString(R.string.运行)}"
                            2 -> tvPowerUnit?.text = "${getString(R.string.故障)}"
                            3 -> tvPowerUnit?.text = "${getString(R.string.模块故障)}"
                        }
                    }
                    val cabinetNum = data.cabinet_num ?: 0
                    // With main_control_cabinet_is_exist equal to 0, the alternate machine image
                    // is used, the guideline moves to 45% and the info block gets the dp_33 end
                    // margin. Any other value uses the other image, 35% and dp_1.
                    if (data.main_control_cabinet_is_exist == 0) {//判断是否配置主控柜
                        ivStoreMechine1?.visibility = View.VISIBLE
                        ivStoreMechine?.visibility = View.INVISIBLE
                        guideline?.setGuidelinePercent(0.45f)
                        val layoutParams = clMechineInfo?.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.marginEnd = resources.getDimensionPixelSize(R.dimen.dp_33)
                        // The changed params are assigned back so the view applies the new margin.
                        clMechineInfo?.layoutParams = layoutParams
                    } else {
                        ivStoreMechine1?.visibility = View.INVISIBLE
                        ivStoreMechine?.visibility = View.VISIBLE
                        guideline?.setGuidelinePercent(0.35f)
                        val layoutParams = clMechineInfo?.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.marginEnd = resources.getDimensionPixelSize(R.dimen.dp_1)
                        clMechineInfo?.layoutParams = layoutParams
                    }
                    // The count badge appears only for two or more cabinets. For example,
                    // cabinet_num 3 shows "3", while null counts as 0 and hides it.
                    if (cabinetNum > 1) {//是否多台电柜
                        clMultMechine?.visibility = View.VISIBLE
                        tvMultTimesNum?.text = "$cabinetNum"
                    } else {
                        clMultMechine?.visibility = View.GONE
                    }
                    storeSystemBatteryView?.visibility = View.VISIBLE
                    tvMoreData?.visibility = View.VISIBLE
                    // sys_soc is passed to the battery view as an integer, with null treated as
                    // "0".
                    storeSystemBatteryView?.setPower(NumberUtil.parseInt(data.sys_soc ?: "0"))
                    // 开启动画
                    lifecycleScope.launch {
                        delay(300)
                        if (power > 0) {
                            storeSystemBatteryView?.setArrayRun(true, false)
                        } else if (power < 0) {
                            storeSystemBatteryView?.setArrayRun(true, true)
                        } else {
                            storeSystemBatteryView?.setArrayRun(false, false)
                        }
                    }
                }

                "startWaiting" -> {
                    // The waiting dialog is shown without the message text.
                    val msg = data.msg as String
                    showDialog()
                }

                "stopWaiting" -> hideDialog()
            }
        })
    }

    /**
     * The indicator is set up before the pager gets its adapter. The four pages use indexes 0 to
     * 3, in the same order as the four indicator titles.
     */
    private fun loadInterface() {
        initIndicator()
        val pagerAdapter = FragmentPagerAdapter<Fragment>(this)
        pagerAdapter.addFragment(StoreSystemInfoFragment.newInstance(0))
        pagerAdapter.addFragment(StoreSystemInfoFragment.newInstance(1))
        pagerAdapter.addFragment(StoreSystemInfoFragment.newInstance(2))
        pagerAdapter.addFragment(StoreSystemInfoFragment.newInstance(3))
        viewPager?.adapter = pagerAdapter
        // The local adapter shadows the field, so it is stored explicitly here.
        this.pagerAdapter = pagerAdapter
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewPager?.let {
            outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, it.currentItem)
        }
    }

    /**
     * An index of -1 is ignored. Setting currentItem to a different page also fires the
     * page-change listener, which restyles the titles, and the explicit helper call covers the
     * highlight either way.
     */
    fun switchFragment(fragmentIndex: Int) {
        if (fragmentIndex == -1) {
            return
        }
        viewPager?.let {
            // 跳转到指定的 Fragment
            it.currentItem = fragmentIndex
        }
        // 高亮选中
        fragContainer.handlePageSelected(fragmentIndex)
    }

    /**
     * Adjust mode spreads the four titles across the indicator width. A title click updates title
     * styles, the highlight helper and the pager together. A swipe goes through the page-change
     * listener below instead.
     */
    private fun initIndicator() {
        val res = arrayListOf(getString(R.string.菜单_日), getString(R.string.菜单_月), getString(R.string.菜单_年), getString(R.string.菜单_总))
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setAdjustMode(true)
        commonNavigator.setScrollPivotX(0.35f)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return res.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val pagerTitleView = SimplePagerTitleView(context)
                pagerTitleView.text = res[index]
                pagerTitleView.normalColor = context.resources.getColor(R.color.kh_neutral_color_black_909cbe)
                pagerTitleView.selectedColor = context.resources.getColor(R.color.kh_primary_color_blue_40a4d6)
                pagerTitleView.setOnClickListener {
                    selectIndex(commonNavigator, index)
                    fragContainer.handlePageSelected(index)
                    viewPager?.currentItem = index
                }
                return pagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = CustomWrapPagerIndicator(context)
                indicator.fillColor = context.resources.getColor(R.color.kh_neutral_color_white_ffffff)
                return indicator
            }
        }
        miBottom?.navigator = commonNavigator
        //分割线
        val simpleSplitDrawable = ContextCompat.getDrawable(mContext, R.drawable.simple_splitter)
        // The dividers are drawn only between titles and are inset 20 dp.
        val titleContainer: LinearLayout = commonNavigator.titleContainer
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = UIUtil.dip2px(context, 20.0)
        titleContainer.dividerDrawable = simpleSplitDrawable
        //为ViewPager绑定指示器
        fragContainer.attachMagicIndicator(miBottom)
        // This listener keeps the title styling and highlight in sync when the user swipes between
        // pages.
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectIndex(commonNavigator, position)
                fragContainer.handlePageSelected(position)
            }
        })
        // The first title is styled as selected, to match the pager's starting page 0.
        selectIndex(commonNavigator, 0)
    }

    /**
     * Sizes are applied in pixel units because getDimension already returns pixels. The selected
     * title gets the sp_18 size in bold, and every other title gets sp_15 in the default typeface.
     * Titles that are not TextViews are skipped.
     */
    fun selectIndex(commonNavigator: CommonNavigator, index: Int) {
        for (i in 0..<commonNavigator.adapter.count) {
            val pagerTitleView = commonNavigator.getPagerTitleView(i)
            if (pagerTitleView is TextView) {
                if (i == index) {
                    pagerTitleView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        pagerTitleView.resources.getDimension(R.dimen.sp_18)
                    )
                    pagerTitleView.setTypeface(Typeface.DEFAULT_BOLD)
                } else {
                    pagerTitleView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        pagerTitleView.resources.getDimension(R.dimen.sp_15)
                    )
                    pagerTitleView.setTypeface(Typeface.DEFAULT)
                }
            }
        }
    }

    /**
     * The guard makes repeated onResume calls reuse the running timer. The first refresh comes 5 s
     * after start and then one every 3 s.
     */
    private fun startTimer() {
        if (mTimerTask != null) return
        mCurrentTime = Int.MAX_VALUE
        mTimer = Timer()
        mTimerTask = object : TimerTask() {
            public override fun run() {
                // The countdown branch cancels and clears the timer once mCurrentTime reaches 0.
                // Until then each tick refreshes the data.
                if (mCurrentTime > 0) {
                    mCurrentTime -= 1
                } else {
                    mTimer?.cancel()
                    mTimerTask?.cancel()
                    mTimer = null
                    mTimerTask = null
                    ThreadUtils.runOnUiThread { }
                    return
                }
                // The task runs on the Timer's background thread, so the four requests are posted
                // to the main thread.
                ThreadUtils.runOnUiThread {
                    mCurrentVM.getHomePageInfo(this@StoreSystemFragment, mContext, true)
                    mCurrentVM.getCabinetInfo(this@StoreSystemFragment, mContext, true)
                    mCurrentVM.getShortSettingList(this@StoreSystemFragment, mContext, true)
                    mCurrentVM?.getAlarmCount(this@StoreSystemFragment, mContext)
                }
            }
        }
        mTimer?.schedule(mTimerTask, 5000L, 3000L)
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so both fields are cleared to let
     * startTimer create fresh ones.
     */
    fun stopTimer() {
        mTimer?.cancel()
        mTimerTask?.cancel()
        mTimer = null
        mTimerTask = null
    }

    /**
     * Stops the timer again on destroy, in addition to onPause.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopTimer()
    }

    /**
     * Polling runs only while the fragment is resumed: it starts here and stops in onPause.
     */
    override fun onResume() {
        super.onResume()
        startTimer()
    }

    override fun onPause() {
        super.onPause()
        stopTimer()
    }
}
