/*
 * Shows and saves one device's peak-shaving settings: two time-range pages (workday and weekend)
 * behind a two-tab indicator, and a switch bound to the "peakMaxPowerEnable" point. initView reads
 * the device id, builds the tabs and listeners, and shows page 0. initData asks WorkModeVm for the
 * time ranges and the point, then observes the VM's action strings and routes each result back
 * into the views. mCurrentType is set by tab clicks and by every time-range load, and it decides
 * which page the save button reads and which date type is sent.
 */
package com.zallavia.main.ui.device.workmode

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.ui.ScaleTransitionPagerTitleView
import com.zallavia.main.ui.device.workmode.bean.DeviceYkSettingInfo
import com.zallavia.main.ui.device.workmode.bean.TimeRangeBean
import com.zallavia.main.util.ClickUtil
import com.kyleduo.switchbutton.SwitchButton
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class ModePeakFragment : AppVmFragment<WorkModeVm>() {

    companion object {
        /**
         * The id is stored under the "deviceId" key, which initView reads back. A comma-separated
         * list of ids is treated as batch mode.
         */
        fun newInstance(deviceId: String): ModePeakFragment {
            val theFragment = ModePeakFragment()
            val bundleData = Bundle()
            bundleData.putString("deviceId",deviceId)
            theFragment.arguments = bundleData
            return theFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mode_peak
    }

    /**
     * Set to true in initView only when the deviceId argument contains a comma.
     */
    private var mBatchMode = false
    //由于批量设置和单台设置界面基本一致，设备Id就拼接到了一起，以逗号分割。
    private var mSimpleDeviceId = ""
    /**
     * Holds the full argument string, comma list included. Every VM read and write below sends
     * this value.
     */
    var mDeviceId: String = ""
    /**
     * The lazy views resolve against mView on first access and cache that result, so a null from
     * an access before the view exists is kept.
     */
    private val miTitle: MagicIndicator? by lazy { mView?.findViewById(R.id.mi_mode_date_select) }
    /**
     * The last range lists loaded or read back for saving, one per date type.
     */
    var workDayList = arrayListOf<TimeRangeBean>()
    var weekendList = arrayListOf<TimeRangeBean>()
    private val mFragments = ArrayList<Fragment>()
    lateinit var mFramentContainerHelper: FragmentContainerHelper
    /**
     * 0 means the workday tab and 1 means the weekend tab. The same number is passed as the date
     * type to dealWithSavingTimeRange and saveTimeRange.
     */
    var mCurrentType = 0
    /**
     * Both pages are built when this fragment is constructed, so the same instances are reused by
     * every switchPages call.
     */
    val workDayFragment: ModeTimeRangeFragment =
        ModeTimeRangeFragment.newInstance(
            0
        )
    val weekendFragment: ModeTimeRangeFragment =
        ModeTimeRangeFragment.newInstance(
            0
        )
    private val tvSave: AppCompatTextView? by lazy { mView?.findViewById(R.id.tv_mode_time_range_save) }
    private val clPeakMax: ConstraintLayout? by lazy { mView?.findViewById(R.id.cl_peak_max) }
    private val tvPeakTitle: AppCompatTextView? by lazy { mView?.findViewById(R.id.tv_device_peak_title) }
    private val sbPeak: SwitchButton? by lazy { mView?.findViewById(R.id.sb_device_peak) }
    private val rlPeakInner: FrameLayout? by lazy { mView?.findViewById(R.id.rl_container_peek_inner) }
    private val tvModePeekCutNote: AppCompatTextView? by lazy { mView?.findViewById(R.id.tv_mode_peek_cut_note) }
    /**
     * Filled from "action_show_device_type". A value of 0 hides the tab indicator.
     */
    private var mDeviceType = 0
    override fun initView() {
        arguments?.let {
            mDeviceId =
                it.getString("deviceId") ?: ""
            // For example, "a,b" gives mSimpleDeviceId "a" and sets batch mode, while "a" gives
            // "a".
            mSimpleDeviceId = if (mDeviceId.contains(",")) {
                mBatchMode = true
                mDeviceId.split(",")[0]
            } else mDeviceId
        }
        // initIndicator must run before switchPages, because it fills mFragments, which
        // switchPages indexes.
        initIndicator()
        initListener()
        switchPages(0)
    }

    private fun initListener() {
        // The save button is debounced and asks for confirmation before sending the ranges of the
        // currently selected page only.
        ClickUtil.applySingleDebouncing(tvSave) {
            // Demo-station users are stopped with a toast before any dialog appears.
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            MessageDialog.Builder(mContext)
                .setTitle(getString(R.string.公共_温馨提示))
                .setMessage(getString(R.string.工作模式_提交时间设置) + "?")
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        if (mCurrentType == 0) {
                            // The page's edited list is cast to ArrayList and kept in workDayList
                            // before the VM prepares and sends it.
                            workDayList = workDayFragment.getElectricityPriceConfig() as ArrayList<TimeRangeBean>
                            mCurrentVM.dealWithSavingTimeRange(
                                workDayList, mCurrentType, 0
                            )
                            mCurrentVM.saveTimeRange(
                                lifecycleOwner,
                                mContext,
                                mDeviceId,
                                mCurrentType,
                                0
                            )
                            // The edit flag is cleared as soon as the request is made, without
                            // waiting for the VM's reply.
                            workDayFragment.setIsChange(false)
                        } else {
                            weekendList = weekendFragment.getElectricityPriceConfig() as ArrayList<TimeRangeBean>
                            mCurrentVM.dealWithSavingTimeRange(
                                weekendList, mCurrentType, 0
                            )
                            mCurrentVM.saveTimeRange(
                                lifecycleOwner,
                                mContext,
                                mDeviceId,
                                mCurrentType,
                                0
                            )
                            weekendFragment.setIsChange(false)
                        }
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                    }
                })
                .show()
        }
        // The switch writes the point immediately, with no confirmation dialog.
        sbPeak?.setOnCheckedChangeListener { button, isChecked ->
            if (LocalUserManager.isSimpleUser()) {
                // For demo users the switch is set back to its previous state, so the UI does not
                // show a change that was never sent.
                button?.isChecked = !isChecked
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                // Checked writes "1" and unchecked writes "0" to the peakMaxPowerEnable point.
                mCurrentVM.savePointValue(
                    this@ModePeakFragment,
                    mContext,
                    mDeviceId,
                    "peakMaxPowerEnable",
                    "1"
                )
            } else {
                mCurrentVM.savePointValue(
                    this@ModePeakFragment,
                    mContext,
                    mDeviceId,
                    "peakMaxPowerEnable",
                    "0"
                )
            }
        }
    }

    override fun initData() {
        // Two independent reads are started: the peak time ranges, and the point list that begins
        // the two-step switch read.
        mCurrentVM?.getPeekCutTimeRange(this, mContext, mDeviceId)
        mCurrentVM?.getPointList(
            this,
            mContext,
            mDeviceId,
            "peakMaxPowerEnable"
        )
        // The observer uses this fragment as its lifecycle owner, so results are handled only
        // while the fragment is started.
        initObserver()
    }


    /**
     * When the fragment is shown again, the indicator, page container, note and save button are
     * hidden, and fresh data is requested.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // The "action_get_peak_time_range" branch makes the container, note and save button
            // visible again. The indicator comes back only when "action_show_device_type" reports
            // a nonzero type.
            miTitle?.visibility = View.INVISIBLE
            rlPeakInner?.visibility = View.INVISIBLE
            tvModePeekCutNote?.visibility = View.INVISIBLE
            tvSave?.visibility = View.INVISIBLE
            mCurrentVM?.getPeekCutTimeRange(this, mContext, mDeviceId)
            mCurrentVM?.getPointList(
                this,
                mContext,
                mDeviceId,
                "peakMaxPowerEnable"
            )
            // This call moves only the tab highlight. The page swap and the reset of mCurrentType
            // happen when the time-range result arrives.
            mFramentContainerHelper.handlePageSelected(0)
        }
    }

    /**
     * Each action string from the VM maps to one UI reaction. Unknown actions are ignored.
     */
    private fun initObserver() {
        mCurrentVM.action.observe(
            this,
            DataObserver { it ->
                when (it.action) {
                    "startWaiting" -> {
                        showDialog()
                    }
                    "stopWaiting" -> {
                        hideDialog() }
                    "showToast" -> {
                        ToastUtils.showShort(it.msg.toString()) }
                    "action_get_peak_max_power_enable_point_success" -> {
                        /**
                         * 获取到需要展示的点位Id
                         */
                        mCurrentVM.getPointValue(
                            this,
                            mContext,
                            mDeviceId,
                            "peakMaxPowerEnable"
                        )
                    }
                    "get_key_point_peak_max_power_enable_value" -> {
                        // This is the second step of the switch read: the point-list success
                        // action calls getPointValue, and its result lands here as a
                        // DeviceYkSettingInfo.
                        val settingInfo = it.msg as DeviceYkSettingInfo
                        /**
                         * 获取到需要展示的点位Value
                         */
                        if (settingInfo.remark == null) {
                            // A null remark hides the whole peak row, switch included.
                            clPeakMax?.visibility = View.GONE
                            return@DataObserver
                        }
                        tvPeakTitle?.text = settingInfo.remark
                        // A null value keeps the title but leaves the switch as it was. Values
                        // other than "1" or "0" also leave it unchanged.
                        if (settingInfo.value == null)
                            return@DataObserver
                        if (settingInfo.value == "1") {
                            // setCheckedNoEvent does not fire the change listener, so showing the
                            // loaded value does not write it straight back to the device.
                            sbPeak?.setCheckedNoEvent(true)
                        } else if (settingInfo.value == "0") {
                            sbPeak?.setCheckedNoEvent(false)
                        }
                    }
                    "action_get_peak_time_range" -> {
                        // Fresh data from the VM discards the edit flags on both pages.
                        resetIsChange()
                        rlPeakInner?.visibility = View.VISIBLE
                        tvModePeekCutNote?.visibility = View.VISIBLE
                        tvSave?.visibility = View.VISIBLE
                        val timeRangeBeanWrapper =
                            it.msg as WorkModeVm.TimeRangeBeanWrapper
                        // A dateType of 0 fills the workday page through setData. Any other value
                        // fills the weekend page through setTimeRangeList.
                        if (timeRangeBeanWrapper.dateType == 0) {
                            workDayList = timeRangeBeanWrapper.timeRangeBeans
                            workDayFragment.setData(timeRangeBeanWrapper.timeRangeBeans)
                        } else {
                            weekendList =
                                timeRangeBeanWrapper.timeRangeBeans
                            weekendFragment.setTimeRangeList(
                                timeRangeBeanWrapper.timeRangeBeans
                            )
                        }
                        // Every load returns to the first tab and sets mCurrentType to 0, even
                        // when weekend data arrived.
                        switchPages(0)
                        mFramentContainerHelper.handlePageSelected(0)
                        mCurrentType = 0
                    }
                    "action_show_device_type" -> {
                        // msg must be an Int here, or the cast throws.
                        mDeviceType = it.msg as Int
                        if (mDeviceType == 0) {
                            miTitle?.visibility = View.GONE
                        } else {
                            miTitle?.visibility = View.VISIBLE
                        }
                        // Both pages get the same per-page limit, taken from uiMaxTimePeriod.
                        workDayFragment.setTimeRangePerMax(
                            mCurrentVM.uiMaxTimePeriod
                        )
                        weekendFragment.setTimeRangePerMax(
                            mCurrentVM.uiMaxTimePeriod
                        )
                    }
                    else -> {}
                }
            })
    }

    /**
     * Returns true if either page has unsaved edits. The save flow, resetIsChange and the
     * time-range load all clear these flags.
     */
    fun isChange(): Boolean {
        return workDayFragment.getIsChange() || weekendFragment.getIsChange()
    }

    fun resetIsChange() {
        workDayFragment.setIsChange(false)
        weekendFragment.setIsChange(false)
    }

    /**
     * Builds the two-tab indicator. The order of mFragments must match the tab index, with 0 for
     * workday and 1 for weekend.
     */
    private fun initIndicator() {
        mFragments.add(workDayFragment)
        mFragments.add(weekendFragment)
        val mList = ArrayList<String>()
        mList.add(mContext.resources.getString(R.string.工作模式_工作日))
        mList.add(mContext.resources.getString(R.string.工作模式_周末))
        // The helper drives the indicator's selected state. handlePageSelected depends on the
        // attach call further down.
        mFramentContainerHelper = FragmentContainerHelper(miTitle)
        val commonNavigator = CommonNavigator(context)
        // In adjust mode the tabs share the indicator width by their title weights instead of
        // scrolling.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mList.size
            }

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = mList[index]
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.normalColor = ContextCompat.getColor(
                    context,
                    R.color.kh_neutral_color_black_3c445e
                )
                simplePagerTitleView.selectedColor = ContextCompat.getColor(
                    context,
                    R.color.kh_primary_color_blue_1478b0
                )
                // A tab click moves the highlight, swaps the page and records mCurrentType, which
                // the save button reads later.
                simplePagerTitleView.setOnClickListener { view ->
                    mFramentContainerHelper.handlePageSelected(index)
                    switchPages(index)
                    mCurrentType = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY with a 24dp lineWidth draws a fixed-length underline, whatever the
                // title width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = UIUtil.dip2px(context, 24.0).toFloat()
                indicator.setColors(
                    ContextCompat.getColor(
                        context,
                        R.color.kh_primary_color_blue_1478b0
                    )
                )
                return indicator
            }

            override fun getTitleWeight(context: Context, index: Int): Float {
                // Equal weights give each of the two tabs half the width.
                return 1.0f
            }
        }
        // miTitle is asserted non-null, so initIndicator needs the view to be inflated.
        miTitle!!.navigator = commonNavigator
        val commonTitleContainer = commonNavigator.titleContainer // must after setNavigator
        commonTitleContainer.showDividers =
            LinearLayout.SHOW_DIVIDER_MIDDLE
        // The divider between the two titles is inset by 15dp.
        commonTitleContainer.dividerPadding = UIUtil.dip2px(context, 15.0)
        commonTitleContainer.dividerDrawable =
            mContext.resources.getDrawable(
                R.drawable.line_splitter
            )
        // Attaching lets handlePageSelected calls on the helper move the indicator.
        mFramentContainerHelper.attachMagicIndicator(miTitle)
        miTitle!!.navigator = commonNavigator
    }


    /**
     * Pages are placed in rl_container_peek_inner through this fragment's child fragment manager. Each
     * page is added only the first time it is shown and is hidden or shown after that, so its
     * state survives tab switches. Pages not yet added are skipped when hiding. index must be 0 or
     * 1.
     */
    fun switchPages(index: Int) {
        val manager = childFragmentManager
        // The transaction collects the hide, show and add steps and commits them together.
        val transaction = manager!!.beginTransaction()
        var size = mFragments.size
        for (i in 0 until size) {
            if (i != index) {
                val fragment = mFragments[i]
                if (fragment.isAdded) {
                    transaction.hide(fragment)
                }
            }
        }
        val fragment = mFragments[index]
        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.rl_container_peek_inner, fragment)
        }
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but a page switch made
        // then can be lost if the fragment is restored.
        transaction.commitAllowingStateLoss()
    }
}
