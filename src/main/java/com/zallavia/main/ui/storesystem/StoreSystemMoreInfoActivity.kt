/*
 * Shows the storage system's run information as tabbed pages of titled blocks and refreshes it
 * every 5 seconds. initData requests the data from StoreSystemVm and starts a timer that repeats
 * the request. The observer receives either a list of blocks in single mode or a
 * StoreSystemRunInfoBean otherwise. dealWithSingleData or dealWithMultipleData turns each response
 * into one list of blocks per page and refills mTitleList with one title per page. The first
 * response, or one whose page count differs, goes to setIndicator, which builds the fragments,
 * pager adapter and tab bar; later responses call updateData on the existing fragments by index.
 */
package com.zallavia.main.ui.storesystem

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.FragmentPagerAdapter
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.widget.layout.NoScrollViewPager
import com.zallavia.local.base.LocalVmActivity
import java.util.ArrayList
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

/**
 * Intent extra that selects single mode, which changes the response type that is handled and hides
 * the tab bar.
 */
const val STORE_SYSTEM_SINGLE = "STORE_SYSTEM_SINGLE"

class StoreSystemMoreInfoActivity : LocalVmActivity<StoreSystemVm>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_store_system_more_info
    }

    /**
     * Set by setIndicator after the first successful response; from then on, responses update the
     * existing fragments instead of rebuilding the pager and tab bar, unless the page count changes.
     */
    var hasLoad = false

    val miTag: MagicIndicator? by lazy {
        findViewById(R.id.mi_tag)
    }
    val viewPager: NoScrollViewPager? by lazy {
        findViewById(R.id.rlContainer)
    }

    /**
     * Keeps the tab indicator in step with the selected page; each page change made here calls
     * handlePageSelected on it.
     */
    val fragContainer = FragmentContainerHelper()
    /** 是否为单机数据（隐藏标签栏） */
    var isSingle = false

    companion object {
        /**
         * Bundle and intent keys for the saved page index and for the fragment class used to pick
         * a page.
         */
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
    }

    /** Fragment 适配器对象 */
    private var pagerAdapter: FragmentPagerAdapter<StoreSystemMoreInfoFragment>? = null

    /**
     * isSingle must be read before initData, since every request passes it. onNewIntent does
     * nothing here, because pagerAdapter stays null until setIndicator runs.
     */
    override fun initView() {
        isSingle = intent.getBooleanExtra("STORE_SYSTEM_SINGLE", false)
        onNewIntent(intent)
        initListener()
    }

    /**
     * The first request passes true as its last argument, while timer refreshes pass false.
     */
    override fun initData() {
        //获取系统运行信息
        mCurrentVM?.getSystemRunInfo(lifecycleOwner, context, isSingle, true)
        startTimer()
        initObserver()
    }

    private fun initObserver() {
        if (mCurrentVM != null) {
            mCurrentVM!!.action?.observe(this, DataObserver { action ->
                when (action.action) {
                    "ACTION_GET_SYSTEM_RUN_INFO_SINGLE" -> {
                        // Only the ArrayList type of msg is checked; the element type is assumed.
                        val list: ArrayList<StoreSystemRunInfoSingleBean>? =
                            if (action.msg is ArrayList<*>) action.msg as ArrayList<StoreSystemRunInfoSingleBean> else null
                        list?.let {
                            val dt = dealWithSingleData(list)
                            // dealWithSingleData always returns exactly one page, so after the
                            // first build each refresh reuses the existing pager.
                            if (!hasLoad) {
                                setIndicator(dt)
                            } else {
                                mFragmentList.forEachIndexed { i, f ->
                                    f.updateData(dt[i])
                                }
                            }
                        }
                    }
                    "ACTION_GET_SYSTEM_RUN_INFO" -> {
                        val dataInfo: StoreSystemRunInfoBean? =
                            if (action.msg is StoreSystemRunInfoBean) action.msg as StoreSystemRunInfoBean else null
                        dataInfo?.let {
                            val dt = dealWithMultipleData(dataInfo)
                            // A changed page count rebuilds everything, for example when a cabinet
                            // appears and the pages go from 3 to 4. An equal count updates each
                            // fragment in place with the page at its index.
                            if (!hasLoad || dt.size != mFragmentList.size) {
                                setIndicator(dt)
                            } else {
                                mFragmentList.forEachIndexed { i, f ->
                                    f.updateData(dt[i])
                                }
                            }
                        }
                    }
                    "startWaiting" -> {
                        // startWaiting and stopWaiting show and hide the loading dialog.
                        showDialog()
                    }
                    "stopWaiting" -> {
                        hideDialog()
                    }
                    "showToast" -> {
                        ToastUtils.showShort(action.msg.toString())
                    }
                    else -> {}
                }
            })
        }
    }

    /**
     * Selects the page whose fragment class arrives in the intent. This only takes effect once the
     * adapter exists, and a resulting index of -1 is ignored by switchFragment.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        pagerAdapter?.let {
            switchFragment(it.getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS) as Class<*>?))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 保存当前 Fragment 索引位置
        viewPager?.currentItem?.also { outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, it) }

    }

    /**
     * getInt returns 0 when the key is missing, which selects the first page.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // 恢复当前 Fragment 页
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX))
    }

    /**
     * Moves the pager and the tab indicator together; -1 means no page and leaves both unchanged.
     */
    private fun switchFragment(fragmentIndex: Int) {
        if (fragmentIndex == -1) {
            return
        }
        viewPager?.currentItem = fragmentIndex
        fragContainer.handlePageSelected(fragmentIndex)
    }

    /**
     * Pages in display order: index i holds the fragment built from page i of the last rebuild.
     */
    var mFragmentList: ArrayList<StoreSystemMoreInfoFragment> = ArrayList()
    private fun setIndicator(dt: ArrayList<ArrayList<StoreSystemMoreInfoBean>>) {
        // A rebuild drops the earlier pages first; the new adapter would otherwise find them by
        // tag and show them instead of the new ones.
        if (mFragmentList.isNotEmpty()) {
            viewPager?.adapter = null
            supportFragmentManager.beginTransaction().apply {
                mFragmentList.forEach { remove(it) }
            }.commitNowAllowingStateLoss()
        }
        // Each page's blocks travel to its fragment as JSON in the fragment's arguments.
        mFragmentList.clear()
        dt.forEach { item ->
            mFragmentList.add(StoreSystemMoreInfoFragment.newInstance(GsonUtils.toJson(item)))
        }
        // Despite its name, this is the pager adapter, with one fragment per page in list order.
        val lifecycle = FragmentPagerAdapter<StoreSystemMoreInfoFragment>(this)
        for (f in mFragmentList) {
            lifecycle.addFragment(f)
        }
        viewPager?.adapter = lifecycle
        pagerAdapter = lifecycle
        // Tab titles come from mTitleList, which the dealWith method has just filled with one
        // title per page, so the tab count matches the page count.
        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val view = ColorTransitionPagerTitleView(context)
                view.text = mTitleList[index]
                view.setTextColor(ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6))
                view.selectedColor = ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6)
                view.setNormalColor(ContextCompat.getColor(context, R.color.kh_neutral_color_black_909cbe))

                // A tab click keeps the title style, the indicator and the pager in step.
                view.setOnClickListener {
                    selectIndex(commonNavigator, index)
                    fragContainer.handlePageSelected(index)
                    viewPager?.currentItem = index
                }
                return view
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()

                // MODE_EXACTLY draws the underline at the fixed dp_30 width under each title.
                indicator.lineWidth = resources.getDimension(R.dimen.dp_30)
                indicator.setColors(ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6))
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                return indicator
            }

            /*
             * Indicator 指示器的每一项比例相同
             */
            override fun getTitleWeight(context: Context?, index: Int): Float {
                return 1.0f
            }
        }
        miTag?.navigator = commonNavigator
        fragContainer.attachMagicIndicator(miTag)
        // Every rebuild returns to the first page, with title 0 styled as selected.
        fragContainer.handlePageSelected(0, false)
        viewPager?.currentItem = 0
        selectIndex(commonNavigator, 0)
        hasLoad = true
        // In single mode the tab bar is hidden after it is built.
        if (isSingle) {
            miTag?.visibility = View.GONE
        }
    }

    /**
     * Styles the title at index as bold at sp_16 and every other title as plain at sp_14; title
     * views that are not TextViews are left alone.
     */
    private fun selectIndex(commonNavigator: CommonNavigator, index: Int) {
        for (i in 0..commonNavigator.adapter.count - 1) {
            val simplePagerTitleView = commonNavigator.getPagerTitleView(i)
            if (simplePagerTitleView is TextView) {
                if (i == index) {
                    simplePagerTitleView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        simplePagerTitleView.resources.getDimension(R.dimen.sp_16)
                    )
                    simplePagerTitleView.typeface = Typeface.DEFAULT_BOLD
                } else {
                    simplePagerTitleView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        simplePagerTitleView.resources.getDimension(R.dimen.sp_14)
                    )
                    simplePagerTitleView.typeface = Typeface.DEFAULT
                }
            }
        }
    }

    /**
     * Shared between the dealWith methods and the tab bar adapter; both dealWith methods clear and
     * refill it before returning pages.
     */
    var mTitleList: ArrayList<String> = ArrayList()//标签列表
    /**
     * Page 0 collects the general info blocks under the system info title, and each cabinet adds
     * one page titled with its name or an empty string. A null generalInfo still yields an empty
     * page 0, so there is always one more page than cabinets, and titles match pages one to one.
     */
    fun dealWithMultipleData(data: StoreSystemRunInfoBean): ArrayList<ArrayList<StoreSystemMoreInfoBean>> {

        val list: ArrayList<ArrayList<StoreSystemMoreInfoBean>> = ArrayList()
        mTitleList.clear()
        mTitleList.add(getString(R.string.工单详情_系统信息))
        val infoList = ArrayList<StoreSystemMoreInfoBean>()
        data.generalInfo?.forEach { item ->
            val bean = StoreSystemMoreInfoBean()
            bean.title = item.title
            val storeSystemDataList = ArrayList<StoreSystemMoreInfoBean.StoreSystemData>()

            // Entries are sorted by index before copying, which reorders the response's own list;
            // missing names or values become empty strings.
            if (item.data != null && item.data!!.size > 1) {
                item.data!!.sortBy { it.index }
            }

            item.data?.forEach {
                val storeSystem = StoreSystemMoreInfoBean.StoreSystemData()
                storeSystem.title = it.name ?: ""
                storeSystem.content = it.value ?: ""
                storeSystemDataList.add(storeSystem)
            }
            bean.storeSystemDataList = storeSystemDataList
            infoList.add(bean)
        }
        list.add(infoList)
        data.deviceInfo?.forEach { cabinet ->
            val deviceList: ArrayList<StoreSystemMoreInfoBean> = ArrayList()
            mTitleList.add(cabinet.cabinetName ?: "")
            cabinet.cabinetInfo?.forEach {
                val bean = StoreSystemMoreInfoBean()
                bean.title = it.title
                val storeSystemDataList = ArrayList<StoreSystemMoreInfoBean.StoreSystemData>()

                if (it.data != null && it.data!!.size > 1) {
                    it.data!!.sortBy { it.index }
                }
                it.data?.forEach { it ->
                    val storeSystem = StoreSystemMoreInfoBean.StoreSystemData()
                    storeSystem.title = it.name ?: ""
                    storeSystem.content = it.value ?: ""
                    storeSystemDataList.add(storeSystem)
                }
                bean.storeSystemDataList = storeSystemDataList
                deviceList.add(bean)
            }
            list.add(deviceList)
        }

        return list
    }

    /**
     * Builds the single-mode result with the same block conversion as page 0 of
     * dealWithMultipleData, always returned as exactly one page with one title.
     */
    fun dealWithSingleData(data: ArrayList<StoreSystemRunInfoSingleBean>): ArrayList<ArrayList<StoreSystemMoreInfoBean>> {
        val list: ArrayList<ArrayList<StoreSystemMoreInfoBean>> = ArrayList()
        mTitleList.clear()
        mTitleList.add(getString(R.string.工单详情_系统信息))
        val infoList = ArrayList<StoreSystemMoreInfoBean>()
        data.forEach { item ->
            val bean = StoreSystemMoreInfoBean()
            bean.title = item.title
            val storeSystemDataList = ArrayList<StoreSystemMoreInfoBean.StoreSystemData>()

            if (item.data != null && item.data!!.size > 1) {
                item.data!!.sortBy { it.index }
            }

            item.data?.forEach {
                val storeSystem = StoreSystemMoreInfoBean.StoreSystemData()
                storeSystem.title = it.name ?: ""
                storeSystem.content = it.value ?: ""
                storeSystemDataList.add(storeSystem)
            }
            bean.storeSystemDataList = storeSystemDataList
            infoList.add(bean)
        }
        list.add(infoList)
        return list
    }

    // 定时器
    var mTimer: Timer? = null
    var mTimerTask: TimerTask? = null
    var mCurrentTime = Int.MAX_VALUE//剩余刷新次数

    /**
     * Starts at most one timer, which first fires after 5 s and then every 5 s; each run posts
     * getSystemRunInfo with false to the main thread.
     */
    private fun startTimer() {
        if (mTimerTask != null) return
        mCurrentTime = Int.MAX_VALUE
        mTimer = Timer()
        mTimerTask = object : TimerTask() {
            override fun run() {
                if (mCurrentTime > 0) {
                    mCurrentTime--
                    ThreadUtils.runOnUiThread {
                        mCurrentVM?.getSystemRunInfo(lifecycleOwner, context, isSingle, false)
                    }
                } else {
                    // When the count runs out, the timer cancels itself and clears its fields so
                    // that startTimer can start it again.
                    if (mTimer != null) {
                        mTimer!!.cancel()
                    }
                    if (mTimerTask != null) {
                        mTimerTask!!.cancel()
                    }
                    mTimer = null
                    mTimerTask = null
                    ThreadUtils.runOnUiThread {
                    }
                }
            }
        }
        mTimer?.schedule(mTimerTask, 5000, 5000)
    }

    /**
     * Cancels and clears the timer; onDestroy calls it so that refreshes end with the activity.
     */
    fun stopTimer() {
        if (mTimer != null) {
            mTimer!!.cancel()
        }
        if (mTimerTask != null) {
            mTimerTask!!.cancel()
        }
        mTimer = null
        mTimerTask = null
    }

    override fun onDestroy() {
        super.onDestroy()
        stopTimer()
    }

    private fun initListener() {

    }


}
