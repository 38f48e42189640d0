/*
 * Shows the system settings as tabs over a pager. initData asks StoreSystemVm for the control
 * list, and initObserver hands the returned tables to setIndicator. setIndicator builds one
 * StoreSystemSystemSettingFragment per table, passing it that table's table_list as JSON. It also
 * builds a CommonNavigator titled with the table names. Each tab click updates three things in
 * step: the bold title through selectIndex, the FragmentContainerHelper indicator and the pager
 * page. The VM's action stream also drives toasts and the waiting dialog.
 */
package com.zallavia.main.ui.storesystem

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.GsonUtils
import com.hjq.bar.TitleBar
import com.hjq.base.FragmentPagerAdapter
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.toast.ToastUtils
import com.hjq.widget.layout.NoScrollViewPager
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.main.ui.storesystem.StoreSystemSystemSettingBean.StoreSystemSystemSettingTable
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class StoreSystemSystemSettingActivity : LocalVmActivity<StoreSystemVm>() {
    /**
     * onSaveInstanceState stores the pager's current page under this key.
     */
    private val INTENT_KEY_IN_FRAGMENT_INDEX: String = "fragmentIndex"
    private val INTENT_KEY_IN_FRAGMENT_CLASS: String = "fragmentClass"
    val miTag: MagicIndicator? by lazy { findViewById(R.id.mi_tag) }
    val viewPager: NoScrollViewPager? by lazy { findViewById(R.id.rlContainer) }
    val tbTitle: TitleBar? by lazy { findViewById(R.id.tb_title) }

    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null
    /**
     * mFragmentList and mTitleList are index-aligned: entry i of each comes from table i of the
     * last result.
     */
    var mFragmentList: ArrayList<AppVmFragment<*>> = ArrayList()
    var mTitleList: ArrayList<String> = ArrayList()
    val fragContainer = FragmentContainerHelper()
    val mData: ArrayList<String> = ArrayList()


    override fun getLayoutId() = R.layout.fragment_store_system_sub_device_main


    override fun initView() {
        tbTitle?.setTitle(R.string.系统设置)
        initListener()
    }

    override fun onLeftClick(view: View) {
        finish()
    }


    override fun initData() {
        // The list is delivered back through the "ACTION_GET_SYSTEM_CONTROL_LIST" action handled
        // by initObserver.
        mCurrentVM?.getSystemControlList(this, this)
        initObserver()
    }

    private fun initObserver() {
        // Actions with any other name are ignored.
        mCurrentVM?.action?.observe(this, DataObserver { action ->
            when (action.action) {
                "showToast" -> ToastUtils.show(action.msg.toString())

                "ACTION_GET_SYSTEM_CONTROL_LIST" -> {
                    (action.msg as? ArrayList<StoreSystemSystemSettingTable>)?.apply {
                        // Because of type erasure, as? checks only that msg is an ArrayList, not
                        // its element type; a msg of any other type is skipped.
                        setIndicator(this)
                    }
                }

                "stopWaiting" -> hideDialog()
                "startWaiting" -> showDialog()
            }
        })
    }


    private fun initListener() {
    }

    /**
     * 保存当前 Fragment 索引位置
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewPager?.apply { outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, currentItem) }
    }

    /**
     * 切换Fragment
     */
    private fun switchFragment(fragmentIndex: Int) {
        // -1 stands for no page, so neither the pager nor the indicator moves.
        if (fragmentIndex == -1) {
            return
        }
        viewPager?.apply { currentItem = fragmentIndex }
        fragContainer.handlePageSelected(fragmentIndex)
    }

    private fun setIndicator(indicatorList: ArrayList<StoreSystemSystemSettingTable>) {
        // An empty result returns at once, leaving any earlier tabs and pages in place.
        if (indicatorList.size == 0) return
        // With a single table the tab strip is hidden, but its page is still shown.
        if (indicatorList.size <= 1) {
            miTag?.visibility = View.GONE
        } else {
            miTag?.visibility = View.VISIBLE
        }
        // Both lists are cleared so that a repeated result replaces the tabs rather than appending
        // to them.
        mTitleList.clear()
        mFragmentList.clear()
        indicatorList.forEach { indicator ->
            mTitleList.add(indicator.table_name ?: "")
            mFragmentList.add(
                StoreSystemSystemSettingFragment.newInstance(
                    GsonUtils.toJson(
                        indicator.table_list
                    )
                )
            )
        }

        // A fresh adapter is built and set on every result, so the pager only holds fragments from
        // the latest list.
        val pagerAdapter = (FragmentPagerAdapter<Fragment>(this)).apply {
            for (fragment in mFragmentList) {
                addFragment(fragment)
            }
        }
        viewPager?.adapter = pagerAdapter
        this.pagerAdapter = pagerAdapter

        // The navigator@ label lets each title's click handler pass this CommonNavigator to
        // selectIndex.
        val commonNavigator = CommonNavigator(mContext).apply navigator@{
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return mTitleList.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                    // ColorTransitionPagerTitleView blends between normalColor and selectedColor
                    // as the selection moves; setTextColor only sets the starting color.
                    return ColorTransitionPagerTitleView(context).apply {
                        text = mTitleList[index]
                        setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.kh_primary_color_blue_40a4d6
                            )
                        )
                        selectedColor =
                            ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6)
                        normalColor = ContextCompat.getColor(
                            context,
                            R.color.kh_neutral_color_black_909cbe
                        )
                        // A click restyles the titles, moves the indicator and then switches the
                        // page, so all three agree.
                        setOnClickListener {
                            selectIndex(this@navigator, index)
                            fragContainer.handlePageSelected(index)
                            viewPager?.apply { currentItem = index }
                        }
                    }
                }

                override fun getIndicator(context: Context): IPagerIndicator? {
                    return LinePagerIndicator(context).apply {
                        lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                        roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                        // With MODE_EXACTLY the line is drawn at this fixed dp_30 width, not at
                        // the width of the title.
                        lineWidth = this@StoreSystemSystemSettingActivity.resources.getDimension(R.dimen.dp_30)
                        setColors(
                            ContextCompat.getColor(
                                context,
                                R.color.kh_primary_color_blue_40a4d6
                            )
                        )
                        mode = LinePagerIndicator.MODE_EXACTLY
                    }
                }

                override fun getTitleWeight(context: Context?, index: Int): Float {
                    return 1f
                }
            }
        }
        // The navigator must be set before the helper attaches. Page 0 is then selected without
        // animation, the pager moves to 0 and its title is bolded.
        miTag?.navigator = commonNavigator
        fragContainer.attachMagicIndicator(miTag)
        fragContainer.handlePageSelected(0, false)
        viewPager?.apply { currentItem = 0 }
        selectIndex(commonNavigator, 0)
    }

    private fun selectIndex(commonNavigator: CommonNavigator, index: Int) {
        // The count comes from mTitleList. The selected title gets 16sp bold text and every other
        // title 14sp regular; as? skips any title view that is not a TextView.
        for (i in 0..commonNavigator.adapter.count - 1) {
            val textView: TextView? = commonNavigator.getPagerTitleView(i) as? TextView
            textView?.apply {
                if (i == index) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp_16))
                    typeface = Typeface.DEFAULT_BOLD
                } else {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp_14))
                    typeface = Typeface.DEFAULT
                }
            }
        }
    }

}
