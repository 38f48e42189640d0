/*
 * Shows a device's detail screen as a row of tabs over a pager of child pages. newInstance packs a
 * JSON module list and three device numbers into the arguments, and initView reads them back and
 * parses the list. setIndicator then builds one child page and one title per supported module.
 * Pages and titles are filled in the same loop, so their indexes line up. On a tab click, the tab
 * styling, the FragmentContainerHelper and the pager are each moved to that index by separate
 * calls.
 */
package com.zallavia.main.ui.storesystem

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.hjq.base.FragmentPagerAdapter
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.widget.layout.NoScrollViewPager

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class StoreSystemSubDeviceMainFragment: AppVmFragment<StoreSystemVm>() {

    companion object {

        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
        /**
         * Key under which onSaveInstanceState stores the current page index.
         */
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"

        /**
         * moduleList should be a JSON array of StoreSystemSubDeviceMenuData. The three ints are
         * stored under plain string keys that initView reads by the same names, so renaming a key
         * on one side breaks the other.
         */
        fun newInstance(
            moduleList: String,
            devType: Int,
            devIndex: Int,
            protocolId: Int,
        ): StoreSystemSubDeviceMainFragment {
            val managerFragment = StoreSystemSubDeviceMainFragment()
            val bundle = Bundle()
            bundle.putString(INTENT_MODULE_LIST, moduleList)
            bundle.putInt("devType", devType)
            bundle.putInt("devIndex", devIndex)
            bundle.putInt("protocolId", protocolId)
            managerFragment.arguments = bundle
            return managerFragment
        }
    }

    /**
     * Filled by initView from the argument JSON. It stays null if parsing throws.
     */
    var mModuleList: ArrayList<StoreSystemSubDeviceMenuBean.StoreSystemSubDeviceMenuData>? = null

    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null

    /**
     * These lookups are lazy, so they run once on first access. If mView is null at that moment,
     * the null is kept and never looked up again.
     */
    val miTag: MagicIndicator? by lazy {
        mView?.findViewById(R.id.mi_tag)
    }
    val viewPager: NoScrollViewPager? by lazy {
        mView?.findViewById(R.id.rlContainer)
    }

    /**
     * Parallel lists: entry i of mTitleList is the tab title for page i of mFragmentList.
     */
    var mFragmentList: ArrayList<AppVmFragment<*>> = ArrayList()
    var mTitleList: ArrayList<String> = ArrayList()
    val fragContainer = FragmentContainerHelper()
    var mDevType: Int = -1
    var mDevIndex: Int = -1
    var mProtocolId: Int = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_system_sub_device_main
    }

    override fun onLeftClick(view: View) {
        super.onLeftClick(view)
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewPager?.let {
            outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, it.currentItem)
        }
    }

    override fun initView() {

        // Bundle.getInt returns 0 for a missing key, so -1 only results when the whole arguments
        // bundle is null.
        mDevIndex = arguments?.getInt("devIndex") ?: -1
        mDevType = arguments?.getInt("devType") ?: -1
        mProtocolId = arguments?.getInt("protocolId") ?: -1

        // If parsing throws, the error is printed and mModuleList stays null. setIndicator then
        // receives an empty list and returns without building any pages.
        val tjString = arguments?.getString(INTENT_MODULE_LIST) ?: ""
        try {
            mModuleList = GsonUtils.fromJson(tjString, object : TypeToken<ArrayList<StoreSystemSubDeviceMenuBean.StoreSystemSubDeviceMenuData>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setIndicator(mModuleList ?: ArrayList())
        // Posting defers the change to a later pass of the UI thread. The cast yields null when
        // the params are not margin params, and no top margin is set then.
        viewPager?.post {
            viewPager?.layoutParams?.let {
                val params = it as? ViewGroup.MarginLayoutParams
                params?.topMargin = resources.getDimension(R.dimen.dp_14).toInt()
                viewPager?.layoutParams = params
            }
        }
    }

    override fun initData() {
    }

    private fun switchFragment(fragmentIndex: Int) {
        // -1 is treated as no page. Any other index moves both the pager and the helper.
        if (fragmentIndex == -1) return
        viewPager?.currentItem = fragmentIndex
        fragContainer.handlePageSelected(fragmentIndex)
    }

    /**
     * 初始化Tab
     */
    private fun setIndicator(tjList: ArrayList<StoreSystemSubDeviceMenuBean.StoreSystemSubDeviceMenuData>) {
        // With an empty list, the pager gets no adapter and the tab strip is left untouched.
        if (tjList.size == 0) {
            return
        }
        // Visibility follows the input list size, not the number of pages built. For example,
        // entries with module_id 2 and 1 show the strip, yet only one tab results.
        if (tjList.size <= 1) {
            miTag?.visibility = View.GONE
        } else {
            miTag?.visibility = View.VISIBLE
        }
        mTitleList.clear()
        mFragmentList.clear()
        // Only module_id 1 and 3 produce a page, and every other id is skipped. A null module_type
        // is passed on as -1, and a null name becomes an empty title.
        tjList.forEach {
            if (it.module_id == 1) {
                mFragmentList.add(StoreSystemSubDeviceDataFragment.newInstance(mDevType, mDevIndex, mProtocolId, it.module_type?: -1))
                mTitleList.add(it.module_name?: "")
            }
            if (it.module_id == 3) {
                mFragmentList.add(StoreSystemSubDeviceBmsDataFragment.newInstance(mDevType, mDevIndex, mProtocolId))
                mTitleList.add(it.module_name?: "")
            }
        }

        // A new adapter, hosted by this fragment, is built on each call and receives the pages in
        // list order.
        pagerAdapter = FragmentPagerAdapter<Fragment>(this)
        mFragmentList.forEach {
            pagerAdapter!!.addFragment(it)
        }
        viewPager?.setAdapter(pagerAdapter)

        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.adapter = object: CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count comes from mTitleList, so it matches the number of pages.
                return mTitleList!!.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.text = mTitleList!![index]
                colorTransitionPagerTitleView.setTextColor(ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6))
                colorTransitionPagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6)
                colorTransitionPagerTitleView.normalColor = ContextCompat.getColor(context, R.color.kh_neutral_color_black_909cbe)
                // The helper only learns of the change through handlePageSelected, so a click
                // restyles the titles, notifies the helper and moves the pager as three separate
                // steps.
                colorTransitionPagerTitleView.setOnClickListener {

                    selectIndex(commonNavigator, index)
                    fragContainer.handlePageSelected(index)
                    viewPager?.currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val badgePagerTitleView = LinePagerIndicator(context)
                badgePagerTitleView.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                badgePagerTitleView.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                badgePagerTitleView.lineWidth = resources.getDimension(R.dimen.dp_30)
                badgePagerTitleView.setColors(ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6))
                // In MODE_EXACTLY, the line uses the fixed lineWidth set above instead of the
                // title's width.
                badgePagerTitleView.mode = LinePagerIndicator.MODE_EXACTLY;
                return badgePagerTitleView
            }

            override fun getTitleWeight(context: Context?, index: Int): Float {
                // Every tab gets the same weight.
                return 1.0f
            }
        }
        miTag?.navigator = commonNavigator
        fragContainer.attachMagicIndicator(miTag)
        // The initial state selects page 0 without a smooth transition and styles its title as
        // selected.
        fragContainer.handlePageSelected(0, false)
        viewPager?.currentItem = 0
        selectIndex(commonNavigator, 0)
    }

    /**
     * Walks every title the adapter reports. The selected one gets the sp_16 size in pixels and a
     * bold face, and all others get sp_14 and the default face. The is-check skips null and
     * non-TextView entries.
     */
    private fun selectIndex(commonNavigator: CommonNavigator, index: Int) {
        for (i in 0 until commonNavigator.adapter.count) {
            val pagerTitleView = commonNavigator.getPagerTitleView(i)
            if (pagerTitleView is TextView) {
                if (i == index) {
                    pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pagerTitleView.resources.getDimension(R.dimen.sp_16))
                    pagerTitleView.typeface = Typeface.DEFAULT_BOLD
                } else {
                    pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pagerTitleView.resources.getDimension(R.dimen.sp_14))
                    pagerTitleView.typeface = Typeface.DEFAULT
                }
            }
        }
    }
}
