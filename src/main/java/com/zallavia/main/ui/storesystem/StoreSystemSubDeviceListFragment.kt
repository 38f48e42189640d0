/*
 * Shows a tabbed list of device groups loaded through the StoreSystemVm and reloads it every 5
 * seconds while the fragment is resumed. The first non-empty "ACTION_GET_BASE_MENU_LIST" result
 * builds one StoreSystemSubDeviceFragment page per non-null entry, with a MagicIndicator tab
 * strip. Later results only push each entry's children into the existing pages by position, so the
 * page count and titles stay as first built. The polling timer starts from initData and onResume
 * and stops in onPause and onDestroy, and a guard keeps only one timer alive. The left action
 * posts a "login_exit" event on EventBus after confirmation and closes the screen.
 */
package com.zallavia.main.ui.storesystem

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.base.BaseDialog
import com.hjq.base.FragmentPagerAdapter
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.toast.ToastUtils
import com.hjq.widget.layout.NoScrollViewPager
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.util.ModelUtil
import java.util.Timer
import java.util.TimerTask
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.greenrobot.eventbus.EventBus

class StoreSystemSubDeviceListFragment : AppVmFragment<StoreSystemVm>() {

    companion object {

        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
        /**
         * Key under which onSaveInstanceState stores the pager's current page index.
         */
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"

        fun newInstance(): StoreSystemSubDeviceListFragment {
            return StoreSystemSubDeviceListFragment()
        }
    }

    /**
     * False until setIndicator has built the pages; the observer uses it to choose between
     * building and updating.
     */
    var hasLoad = false
    private var pagerAdapter: FragmentPagerAdapter<Fragment?>? = null//页面容器
    var mTimer: Timer? = null
    var mTimerTask: TimerTask? = null

    /**
     * Resolved lazily once from mView; if mView is still null on first access, that null is cached
     * for the fragment's lifetime.
     */
    val miTag: MagicIndicator? by lazy {
        mView?.findViewById(R.id.mi_tag)
    }
    val viewPager: NoScrollViewPager? by lazy {
        mView?.findViewById(R.id.rlContainer)
    }

    /**
     * Kept parallel to mTitleList: the title at index i labels the page at index i.
     */
    var mFragmentList: ArrayList<AppVmFragment<*>> = arrayListOf<AppVmFragment<*>>()
    var mTitleList: ArrayList<String> = arrayListOf<String>()
    /**
     * Receives every page selection and forwards it to the attached MagicIndicator, because the
     * pager itself is never linked to the indicator.
     */
    val fragContainer: FragmentContainerHelper = FragmentContainerHelper()

    val viewError: RelativeLayout? by lazy {
        mView?.findViewById(R.id.view_error)
    }

    override fun initView() {
        setTitle(getString(R.string.设备))
        // The error view stays visible until a non-empty list arrives.
        viewError?.visibility = View.VISIBLE
    }

    override fun onLeftClick(view: View) {
        super.onLeftClick(view)
        // Only the dialog's confirm callback logs out and closes; dismissing it leaves the screen
        // open.
        MessageDialog.Builder(mContext)
            .setTitle(getString(R.string.公共_温馨提示))
            .setMessage(getString(R.string.确认退出) + "?")
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    exitLoginKC541()
                    finish()
                }
            })
            .show()
    }

    private fun exitLoginKC541() {
        // Posts a ServiceEventBean holding the device model and a single nested "login_exit" bean;
        // whichever EventBus subscriber receives it performs the exit.
        EventBus.getDefault().post(
            ServiceEventBean(
                ModelUtil.getModel(), arrayOf(
                    ServiceEventBean(
                        "login_exit"
                    )
                )
            )
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_system_sub_device_main
    }

    override fun initData() {
        // The first request passes true as the third argument, while timer polls use the
        // two-argument call.
        mCurrentVM?.getBaseMenuList(this@StoreSystemSubDeviceListFragment, mContext, true)
        startTimer()
        initObserver()
    }


    override fun onResume() {
        super.onResume()
        startTimer()
    }

    override fun onPause() {
        super.onPause()
        stopTimer()
    }

    private fun initObserver() {
        // Dispatches view-model actions by their string name.
        mCurrentVM?.action?.observe(this, DataObserver { action: StoreSystemAction ->
            when (action.action) {
                "ACTION_GET_BASE_MENU_LIST" -> {
                    (action.msg as? ArrayList<StoreSystemSubDeviceListBean.StoreSystemSubDeviceListData?>)?.takeIf { it.size > 0 }
                        ?.let {
                            // Reached only when msg casts to the list type and has at least one
                            // entry; otherwise the run branch below shows the error view. Example:
                            // a first list of 3 builds 3 tabs, and a later list of 2 updates pages
                            // 0 and 1, while it[2] throws IndexOutOfBoundsException, which is
                            // caught and printed.
                            if (!hasLoad) {
                                setIndicator(it)
                            } else {
                                //修改数据
                                mFragmentList.forEachIndexed { index, fragment ->
                                    try {
                                        // A null entry leaves that page's current data unchanged.
                                        if (it[index] != null) {
                                            val fragment =
                                                fragment as StoreSystemSubDeviceFragment
                                            val data = it[index]
                                            fragment.updateData(
                                                data?.children
                                                    ?: arrayListOf()
                                            )
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }
                            }
                            // Hides the error view after the pages are built or updated.
                            viewError?.visibility = View.GONE
                        } ?: run {
                            //获取成功的话就是没进这里
                            viewError?.visibility = View.VISIBLE
                        }
                }
                "startWaiting" -> showDialog()
                "stopWaiting" -> hideDialog()
                "showToast" -> ToastUtils.show("${action.msg}")
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //记录当前的 Fragment 索引位置
        viewPager?.currentItem?.let {
            // Skipped when the pager view can't be found.
            outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, it)
        }
    }

    private fun switchFragment(fragmentIndex: Int) {
        // An index of -1 means no selection and is ignored.
        if (fragmentIndex == -1) {
            return
        }
        viewPager?.setCurrentItem(fragmentIndex)
        // Forwards the change to the helper, because changing the pager alone does not move the
        // indicator.
        fragContainer.handlePageSelected(fragmentIndex)
    }

    /**
     * 设置Indicator
     */
    private fun setIndicator(dt: ArrayList<StoreSystemSubDeviceListBean.StoreSystemSubDeviceListData?>) {
        // Both lists are cleared so a rebuild replaces the pages instead of appending to them.
        mTitleList.clear()
        mFragmentList.clear()
        // Uses the raw list size, nulls included, so [a, null] still shows the strip with a single
        // tab.
        if (dt.size <= 1) {
            miTag?.visibility = View.GONE
        } else {
            miTag?.visibility = View.VISIBLE
        }
        for (data in dt) {
            // Null entries get neither a title nor a page, so the page count can be smaller than
            // dt.size.
            data ?: continue
            mTitleList.add(data.name ?: "")
            // Each page receives its entry's children as a JSON string.
            mFragmentList.add(
                StoreSystemSubDeviceFragment.newInstance(
                    GsonUtils.toJson(
                        data.children
                    )
                )
            )
        }
        // A fresh adapter is created for every build and is bound to this fragment.
        val adapter = FragmentPagerAdapter<Fragment?>(this)
        for (fragment in mFragmentList) {
            adapter.addFragment(fragment)
        }
        viewPager?.adapter = adapter
        pagerAdapter = adapter

        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Read from mTitleList on each call, so it reflects the lists filled just above.
            override fun getCount(): Int {
                return mTitleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.text = mTitleList[index]
                // The view fades between the normal and selected colors while scrolling; both
                // selected color and initial text color use the same blue.
                colorTransitionPagerTitleView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.kh_primary_color_blue_40a4d6
                    )
                )
                colorTransitionPagerTitleView.setSelectedColor(
                    ContextCompat.getColor(
                        context,
                        R.color.kh_primary_color_blue_40a4d6
                    )
                )
                colorTransitionPagerTitleView.setNormalColor(
                    ContextCompat.getColor(
                        context, R.color.kh_neutral_color_black_909cbe
                    )
                )

                // A tap restyles the titles, moves the indicator through the helper, then switches
                // the pager, in that order.
                colorTransitionPagerTitleView.setOnClickListener { _: View? ->
                    selectIndex(commonNavigator, index)
                    fragContainer.handlePageSelected(index)
                    viewPager?.currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val linePagerIndicator = LinePagerIndicator(context)
                // Height and corner radius are both 3dp converted to pixels.
                linePagerIndicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                linePagerIndicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                linePagerIndicator.lineWidth =
                    resources.getDimension(R.dimen.dp_30)
                linePagerIndicator.setColors(
                    ContextCompat.getColor(
                        context, R.color.kh_primary_color_blue_40a4d6
                    )
                )
                // MODE_EXACTLY draws the line at the fixed lineWidth of dp_30 instead of the
                // title's width.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                return linePagerIndicator
            }

            override fun getTitleWeight(context: Context, index: Int): Float {
                // Every title gets the same weight.
                return 1f
            }
        }
        miTag?.setNavigator(commonNavigator)
        // Attaches the helper so later handlePageSelected calls move this indicator.
        fragContainer.attachMagicIndicator(miTag)
        // Page 0 is selected without animation, then the pager and title styles are set to match.
        fragContainer.handlePageSelected(0, false)
        viewPager?.currentItem = 0
        selectIndex(commonNavigator, 0)
        // Set last so a failure above leaves the next result retrying the build.
        hasLoad = true
    }

    private fun selectIndex(commonNavigator: CommonNavigator, index: Int) {
        // The selected title is set to sp_16 bold and all others to sp_14 regular; views that are
        // not TextView are skipped.
        for (i in 0..(commonNavigator.adapter.count - 1)) {
            val textView = commonNavigator.getPagerTitleView(i) as? TextView
            if (textView != null) {
                if (i == index) {
                    textView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        textView.resources.getDimension(R.dimen.sp_16)
                    )
                    textView.setTypeface(Typeface.DEFAULT_BOLD)

                } else {
                    textView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        textView.resources.getDimension(R.dimen.sp_14)
                    )
                    textView.setTypeface(Typeface.DEFAULT)
                }
            }

            if (i == commonNavigator.adapter.count - 1) {
                break
            }
        }
    }


    /**
     * Counts down once per tick from Integer.MAX_VALUE and is reset on each startTimer.
     */
    var mCurrentTime = Integer.MAX_VALUE

    private fun startTimer() {
        // Keeps onResume from starting a second timer after initData has already started one.
        if (mTimerTask != null) return
        mCurrentTime = Integer.MAX_VALUE
        mTimer = Timer()
        mTimerTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer's background thread, so the request is posted to the UI
                // thread; the else branch stops the timer only after the count reaches 0.
                if (mCurrentTime > 0) {
                    mCurrentTime--
                    ThreadUtils.runOnUiThread {
                        mCurrentVM?.getBaseMenuList(
                            this@StoreSystemSubDeviceListFragment,
                            mContext
                        )
                    }
                } else {
                    mTimer?.cancel()
                    mTimerTask?.cancel()
                    mTimer = null
                    mTimerTask = null
                    ThreadUtils.runOnUiThread { }
                }
            }
        }
        // The first poll runs 5000 ms after start, then every 5000 ms.
        mTimer?.schedule(mTimerTask, 5000, 5000)
    }

    /**
     * Clearing both fields lets the next startTimer get past its guard and create a new timer.
     */
    fun stopTimer() {
        mTimer?.cancel()
        mTimerTask?.cancel()
        mTimer = null
        mTimerTask = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops polling even if onPause has not already done so.
        stopTimer()
    }

}
