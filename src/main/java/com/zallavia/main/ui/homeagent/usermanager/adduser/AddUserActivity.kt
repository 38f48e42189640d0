/*
 * Hosts two AddUserFragment pages, phone and email, in one container under a MagicIndicator tab
 * bar, and switches between them by hiding and showing rather than with a ViewPager. Fragments are
 * tagged "page_0" and "page_1" when first added, and the lazy lookups check those tags first so
 * that fragments restored after recreation are reused instead of duplicated. A tab click runs
 * three steps in order: title styling, indicator movement through FragmentContainerHelper, and
 * fragment visibility. A company picked elsewhere comes back through onActivityResult and is
 * passed to both pages.
 */
package com.zallavia.main.ui.homeagent.usermanager.adduser

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.zallavia.main.ui.homeagent.usermanager.adduser.fragment.AddUserFragment
import com.zallavia.main.ui.homeagent.usermanager.adduser.module.AddUserVm
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class AddUserActivity : AppVmActivity<AddUserVm>() {

    /**
     * Valid only once the layout from getLayoutId is in place; before that findViewById returns
     * null and the !! throws.
     */
    val mIndicator by lazy {
        findViewById<MagicIndicator>(R.id.mi_register)!!
    }
    private val mFragments = ArrayList<Fragment>()
    /**
     * Moves the indicator to a selected index without a ViewPager; it needs the
     * attachMagicIndicator call at the end of initIndicator.
     */
    val mFragContainer = FragmentContainerHelper()

    override fun getLayoutId(): Int = R.layout.activity_agent_add_user

    /**
     * The tag must match what switchPages gives index 0, so this fragment has to stay first in
     * mFragments.
     */
    val phoneFragment by lazy {
        supportFragmentManager.findFragmentByTag("page_0") as? AddUserFragment
            ?: AddUserFragment.newInstance(AddUserFragment.TYPE_PHONE)
    }

    val emailFragment by lazy {
        supportFragmentManager.findFragmentByTag("page_1") as? AddUserFragment
            ?: AddUserFragment.newInstance(AddUserFragment.TYPE_EMAIL)
    }

    override fun initView() {
        ImmersionBar.setStatusBarView(this, findViewById<View>(R.id.v_statue))

        // List order sets the index mapping, which must match the title order in initIndicator: 0
        // is phone, 1 is email.
        mFragments.add(phoneFragment)
        mFragments.add(emailFragment)

        initIndicator()
        // initIndicator must run first because it assigns the navigator that is cast here.
        selectIndex(mIndicator.navigator as CommonNavigator, 0)
        // Passing false selects the first tab without animating the indicator.
        mFragContainer.handlePageSelected(0, false)
        switchPages(0)
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without a companyId extra are ignored, whatever the requestCode or resultCode.
        if (data != null && data.hasExtra("companyId")) {
            val companyId = data.getStringExtra("companyId")
            val companyName = data.getStringExtra("companyName") ?: ""

            // Both pages get the company so it stays selected when the user switches tabs.
            phoneFragment.setSelectCompany(companyId, companyName)
            emailFragment.setSelectCompany(companyId, companyName)
        }
    }

    private fun initIndicator() {
        val titleList = arrayListOf(
            resources.getString(R.string.新建用户_手机号),
            resources.getString(R.string.新建用户_邮箱)
            )
        // The navigator@ label lets the click listener pass this CommonNavigator instead of the
        // title view it is declared in.
        val commonNavigator = CommonNavigator(this).apply navigator@{
            // Adjust mode spreads the titles across the full width, and getTitleWeight below gives
            // each one an equal share.
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount() = titleList.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val titleView = ColorTransitionPagerTitleView(context)
                    titleView.apply {
                        text = titleList[index]
                        setNormalColor(
                            ContextCompat.getColor(
                                context,
                                R.color.kh_neutral_color_black_3c445e
                            )
                        )
                        setSelectedColor(
                            ContextCompat.getColor(
                                context,
                                R.color.kh_primary_color_blue_1478b0
                            )
                        )
                        // 15sp matches the unselected size that selectIndex applies; the selected
                        // tab is enlarged to 18sp there.
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                        setOnClickListener {
                            selectIndex(this@navigator, index)
                            mFragContainer.handlePageSelected(index)
                            switchPages(index)
                        }
                    }
                    return titleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return LinePagerIndicator(context).apply {
                        // MODE_EXACTLY keeps the line at a fixed 24dp, whatever the title width.
                        mode = LinePagerIndicator.MODE_EXACTLY
                        setLineWidth(UIUtil.dip2px(context, 24.0).toFloat())
                        roundRadius = UIUtil.dip2px(context, 5.0).toFloat()
                        setColors(
                            ContextCompat.getColor(
                                context,
                                R.color.kh_primary_color_blue_1478b0
                            )
                        )
                    }
                }

                override fun getTitleWeight(context: Context?, index: Int) = 1.0f
            }
        }
        mIndicator.navigator = commonNavigator
        val titleContainer = commonNavigator.titleContainer
        // Draws the splitter only between the two titles, inset 15dp from the top and bottom.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = UIUtil.dip2px(this, 15.0)
        titleContainer.dividerDrawable = resources.getDrawable(R.drawable.line_splitter)

        mFragContainer.attachMagicIndicator(mIndicator)
    }

    /**
     * Puts everything in one transaction. For example, choosing index 1 for the first time hides
     * page_0 and adds the email fragment with the tag page_1, while later calls only hide and show
     * fragments that are already added. commitAllowingStateLoss does not throw if the state was
     * already saved, but the change may then be lost.
     */
    fun switchPages(index: Int) {
        val ft = supportFragmentManager.beginTransaction()
        for (i in 0 until mFragments.size) {
            if (i != index) {
                val fragment = mFragments[i]
                if (fragment.isAdded) {
                    ft.hide(fragment)
                }
            }
        }
        val fragment = mFragments[index]
        if (fragment.isAdded) {
            ft.show(fragment)
        } else {
            ft.add(R.id.rl_container, fragment, "page_$index")
        }
        ft.commitAllowingStateLoss()
    }

    /**
     * Marks the selected tab with 18sp bold text and resets all others to 15sp regular; titles
     * that are missing or are not TextViews are skipped.
     */
    fun selectIndex(commonNavigator: CommonNavigator, index: Int) {
        for (i in 0 until commonNavigator.adapter.count) {
            val fragmentTab = commonNavigator.getPagerTitleView(i) as? TextView?

            if (fragmentTab == null) {
                continue
            }
            if (i == index) {
                fragmentTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                fragmentTab.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                fragmentTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                fragmentTab.setTypeface(Typeface.DEFAULT)
            }
        }
    }

}
