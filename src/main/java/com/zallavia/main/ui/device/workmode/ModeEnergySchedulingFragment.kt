/*
 * Hosts two ModeTimeRangeFragment pages in energy mode, workday and weekend, behind a two-tab
 * MagicIndicator, and loads and saves their time ranges for one device through WorkModeVm.
 * newInstance stores the device id. initView reads it, builds the tabs and shows page 0. initData
 * requests the ranges and subscribes to the view model's actions, whose replies fill the pages and
 * reveal the controls. mCurrentType follows the selected tab (0 workday, 1 weekend) and decides
 * which page's list the save button sends. Each time the fragment is shown again, it hides the
 * controls and fetches the ranges again.
 */
package com.zallavia.main.ui.device.workmode

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.ui.ScaleTransitionPagerTitleView
import com.zallavia.main.ui.device.workmode.bean.TimeRangeBean
import com.zallavia.main.util.ClickUtil
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class ModeEnergySchedulingFragment : AppVmFragment<WorkModeVm>() {
    /**
     * Set by the "action_show_device_type" reply; 0 hides the tab strip, any other value shows it.
     */
    private var mDeviceType = 0
    private val miTitle by lazy { mView?.findViewById<MagicIndicator>(R.id.mi_mode_date_select) }
    /**
     * Assigned in initIndicator, so onHiddenChanged and the observer can only use it after
     * initView has run.
     */
    lateinit var mFramentContainerHelper: FragmentContainerHelper

    private val mFragments = ArrayList<Fragment>()

    private val tvSave by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_mode_time_range_save) }
    private val rlPeakInner by lazy { mView?.findViewById<FrameLayout>(R.id.rl_container_inner) }
    private val tvTitle by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_mode_time_range_title) }
    /**
     * Both pages are created up front with the same energy mode. Their order in mFragments
     * (workday 0, weekend 1) matches the tab index and mCurrentType.
     */
    val workDayFragment = ModeTimeRangeFragment.newInstance(TIME_MODE_ENERGY)
    val weekendFragment = ModeTimeRangeFragment.newInstance(TIME_MODE_ENERGY)
    var mCurrentType = 0
    /**
     * Copies of the last list loaded from the view model or sent to it, one per date type.
     */
    var workDayList = ArrayList<TimeRangeBean>()
    var weekendList = ArrayList<TimeRangeBean>()
    var mDeviceId: String = ""

    companion object {
        /**
         * Stores the device id under "deviceId", which initView reads back.
         */
        fun newInstance(deviceId: String): ModeEnergySchedulingFragment {
            val args = Bundle()
            args.putString("deviceId", deviceId)
            val fragment = ModeEnergySchedulingFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_work_mode_energy_scheduling
    }

    override fun initView() {
        // orEmpty turns a missing argument into a non-null string, so the view model calls that
        // follow get a String.
        mDeviceId = arguments?.getString("deviceId").orEmpty()
        mFragments.add(workDayFragment)
        mFragments.add(weekendFragment)
        // initIndicator must run before anything touches mFramentContainerHelper; switchPages(0)
        // then adds and shows the workday page.
        initIndicator()
        initListener()
        switchPages(0)
        initListener()
    }

    private fun initListener() {
        ClickUtil.applySingleDebouncing(tvSave) {
            // When LocalUserManager.isSimpleUser() is true, saving is refused with a toast and no
            // dialog is shown.
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            MessageDialog.Builder(mContext)
                .setTitle(getString(R.string.公共_温馨提示))
                .setMessage(getString(R.string.工作模式_提交时间设置) + "?")
                // 确定按钮文本
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setListener(object : MessageDialog.OnListener {
                    // Takes the live adapter data of the page that matches mCurrentType, passes it
                    // to dealWithSavingTimeRange and then to saveTimeRange with that date type and
                    // TIME_MODE_ENERGY. It then clears that page's change flag as soon as the save
                    // is started, not when it succeeds.
                    override fun onConfirm(dialog: BaseDialog?) {
                        val list: ArrayList<TimeRangeBean>
                        if (mCurrentType == 0) {
                            list = workDayFragment.getElectricityPriceConfig() as ArrayList<TimeRangeBean>
                            workDayList = list
                            mCurrentVM.dealWithSavingTimeRange(
                                workDayList,
                                mCurrentType,
                                TIME_MODE_ENERGY
                            )
                            mCurrentVM.saveTimeRange(
                                lifecycleOwner,
                                mContext,
                                mDeviceId.toString(),
                                mCurrentType,
                                TIME_MODE_ENERGY
                            )
                            workDayFragment.setIsChange(false)
                        } else {
                            list = weekendFragment.getElectricityPriceConfig() as ArrayList<TimeRangeBean>
                            weekendList = list
                            mCurrentVM.dealWithSavingTimeRange(
                                weekendList,
                                mCurrentType,
                                TIME_MODE_ENERGY
                            )
                            mCurrentVM.saveTimeRange(
                                lifecycleOwner,
                                mContext,
                                mDeviceId.toString(),
                                mCurrentType,
                                TIME_MODE_ENERGY
                            )
                            weekendFragment.setIsChange(false)
                        }
                    }

                    override fun onCancel(dialog: BaseDialog?) {

                    }
                })
                .show()
        }

    }

    override fun initData() {
        // Requests the energy ranges, then subscribes to actions; the reply arrives as
        // "action_get_energy_schedule_time_range".
        mCurrentVM.getEnergyTimeRange(this, mContext, mDeviceId.toString())
        initObserver()
    }

    /**
     * On becoming visible again, the tabs, page container, title and save button are hidden until
     * the fresh reply makes them visible again, so stale ranges are not edited in the meantime.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            miTitle?.visibility = View.INVISIBLE
            rlPeakInner?.visibility = View.INVISIBLE
            tvTitle?.visibility = View.INVISIBLE
            tvSave?.visibility = View.INVISIBLE
            mCurrentVM.getEnergyTimeRange(this, mContext, mDeviceId.toString())
            // Moves the indicator back to the first tab. switchPages(0) runs when the reply comes
            // in, which also resets mCurrentType to 0.
            mFramentContainerHelper.handlePageSelected(0)
        }
    }

    private fun initObserver() {
        // Dispatches view model actions by name. Unknown names are ignored, and "startWaiting" and
        // "stopWaiting" drive the loading dialog.
        mCurrentVM.action.observe(this, DataObserver { action ->
            when (action.action) {
                "showToast" -> {
                    ToastUtils.showShort(action.msg as String)
                }
                "action_show_device_type" -> {
                    // msg is cast to Int. Both pages then get the view model's uiMaxTimePeriod as
                    // their per-type limit, which also sets their total limit (twice that value).
                    mDeviceType = action.msg as Int
                    if (mDeviceType == 0) {
                        miTitle?.visibility = View.GONE
                    } else {
                        miTitle?.visibility = View.VISIBLE
                    }

                    workDayFragment.setTimeRangePerMax(mCurrentVM.uiMaxTimePeriod)
                    weekendFragment.setTimeRangePerMax(mCurrentVM.uiMaxTimePeriod)

                }
                "action_get_energy_schedule_time_range" -> {
                    // Clears both change flags first, because the freshly loaded lists replace any
                    // edits. dateType 0 goes through setData, which sorts, fills the adapter and
                    // redraws; any other value goes through setTimeRangeList, which only stores
                    // and sorts the list.
                    resetIsChange()
                    rlPeakInner?.visibility = View.VISIBLE
                    tvTitle?.visibility = View.VISIBLE
                    tvSave?.visibility = View.VISIBLE
                    val wrapper = action.msg as WorkModeVm.TimeRangeBeanWrapper
                    if (wrapper.dateType == 0) {
                        workDayList = wrapper.timeRangeBeans
                        workDayFragment.setData(wrapper.timeRangeBeans)
                    } else {
                        weekendList = wrapper.timeRangeBeans
                        weekendFragment.setTimeRangeList(wrapper.timeRangeBeans)
                    }
                    // Always returns to the workday tab and page and keeps mCurrentType in step
                    // with them.
                    switchPages(0)
                    mFramentContainerHelper.handlePageSelected(0)
                    mCurrentType = 0
                }
                "startWaiting" -> showDialog()

                "stopWaiting" -> hideDialog()
            }
        })
    }

    /**
     * Builds two equal-width tabs (adjustMode with weight 1 each) from the workday and weekend
     * titles, with a fixed 24 dp underline and a divider between titles.
     */
    private fun initIndicator() {
        val mTitleList = ArrayList<String>()
        mTitleList.add(mContext.resources.getString(R.string.工作模式_工作日))
        mTitleList.add(mContext.resources.getString(R.string.工作模式_周末))
        mFramentContainerHelper = FragmentContainerHelper(miTitle)
        val action = CommonNavigator(context)
        action.adjustMode = true
        action.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView =
                    ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = mTitleList[index]
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.normalColor =
                    ContextCompat.getColor(context, R.color.kh_neutral_color_black_3c445e)
                simplePagerTitleView.selectedColor =
                    ContextCompat.getColor(context, R.color.kh_primary_color_blue_1478b0)
                // A tab click moves the indicator, swaps the page and sets mCurrentType to the
                // same index, so a save targets the page on screen.
                simplePagerTitleView.setOnClickListener {
                    mFramentContainerHelper.handlePageSelected(index)
                    switchPages(index)
                    mCurrentType = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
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
                return 1f
            }
        })
        miTitle!!.navigator = action
        val titleContainer: LinearLayout =
            action.titleContainer // must after setNavigator, otherwise NullPointerException when init.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = UIUtil.dip2px(mContext, 15.0)
        titleContainer.dividerDrawable =
            mContext.resources.getDrawable(R.drawable.line_splitter)
        // Binds the helper to the indicator so that handlePageSelected calls animate this strip.
        mFramentContainerHelper.attachMagicIndicator(miTitle)
        miTitle!!.navigator = action
    }

    /**
     * Hides every page except index and shows the chosen one, adding it into rl_container_inner on
     * first use, in one transaction. For example, the first switchPages(1) hides the workday page
     * and adds the weekend page. commitAllowingStateLoss lets the commit go through even after
     * state has been saved.
     */
    fun switchPages(index: Int) {
        // Uses this fragment's child fragment manager, so the pages live with rl_container_inner
        // in this fragment's view, and the call throws if the fragment is detached.
        val transaction = childFragmentManager.beginTransaction()

        // Hide the other fragments
        for (i in mFragments.indices) {
            if (i != index) {
                val fragment = mFragments[i]
                if (fragment.isAdded) {
                    transaction.hide(fragment)
                }
            }
        }

        // Show the selected fragment, or add it if not yet added
        val fragment = mFragments[index]
        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.rl_container_inner, fragment)
        }

        transaction.commitAllowingStateLoss()

    }

    /**
     * True when either page has edits that have not been saved or reloaded.
     */
    fun isChange(): Boolean {
        return workDayFragment.getIsChange() || weekendFragment.getIsChange()
    }

    /**
     * Called before loaded data is applied, so the pages report no change until the user edits
     * again.
     */
    fun resetIsChange() {
        weekendFragment.setIsChange(false)
        workDayFragment.setIsChange(false)
    }

}
