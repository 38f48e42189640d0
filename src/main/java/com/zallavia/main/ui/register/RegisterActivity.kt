/*
 * Hosts the registration screen with two RegisterContainerFragment pages, phone at index 0 and
 * email at index 1, switched by a MagicIndicator tab bar. initView reuses or creates the
 * fragments, wires their listeners, builds the indicator and shows page 0. A tab click first tells
 * FragmentContainerHelper to move the indicator, then switchPages hides the other page and shows
 * or adds the chosen one. The phone number a page reports through RegisterInfoListener is kept in
 * pnNumber and handed to whichever page is shown next, so it carries across tabs.
 */
package com.zallavia.main.ui.register

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import android.content.Context
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.hjq.demo.R
import com.hjq.demo.app.AppApplication
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.other.AppConfig
import com.zallavia.main.common.HttpApiConfig
import com.zallavia.main.common.ui.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

@Route(path = RouteMrg.MAIN_REGISTER)
class RegisterActivity : AppVmActivity<RegisterVm>() {

    /**
     * The view is looked up on first use, so it is only valid once the layout is inflated; the !!
     * makes a missing view fail at once.
     */
    val mIndicator by lazy {
        findViewById<MagicIndicator>(R.id.mi_register)!!
    }
    /**
     * Pages are indexed by tab position, and switchPages relies on that order matching the title
     * order.
     */
    private val mFragments: MutableList<Fragment> = ArrayList()

    /**
     * Drives the indicator's selection animation without a ViewPager, because pages are switched
     * by fragment transactions.
     */
    val mFragContainer = FragmentContainerHelper()

    /**
     * Holds the latest phone number reported by either page, and stays empty until a page calls
     * back.
     */
    var pnNumber: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun onDestroy() {
        super.onDestroy()
        initOverseaVersion()

    }

    override fun initData() {
    }

    override fun initView() {
        // This runs first so the server switch is in place before the pages are created.
        initOverseaVersion()
        ImmersionBar.setStatusBarView(this, this.findViewById(R.id.v_statue))
        // Fragments that the FragmentManager restored under the page_$index tags used by
        // switchPages are reused, so a second copy is not added; otherwise a new page is created.
        val sectionFraRegisterByPhone = supportFragmentManager.findFragmentByTag("page_0") as? RegisterContainerFragment
            ?: RegisterContainerFragment.newInstance(0)
        val sectionFraRegisterByEmail = supportFragmentManager.findFragmentByTag("page_1") as? RegisterContainerFragment
            ?: RegisterContainerFragment.newInstance(1)
        // Both listeners write into the same field, so the page that reported last wins.
        sectionFraRegisterByPhone.setRegisterInfoListener(object: RegisterInfoListener{
            override fun getPnNumber(pnNumberResult: String) {
                pnNumber = pnNumberResult
            }
        })
        sectionFraRegisterByEmail.setRegisterInfoListener(object: RegisterInfoListener{
            override fun getPnNumber(pnNumberResult: String) {
                pnNumber = pnNumberResult
            }
        })
        mFragments.add(sectionFraRegisterByPhone)
        mFragments.add(sectionFraRegisterByEmail)
        initIndicator()
        // Selects tab 0 without animation before the first switch.
        mFragContainer.handlePageSelected(0, false)
        // 一定要在切换Fragment后调用切换方法
        switchPages(0)
    }

    private fun initIndicator(){
        // The order must match mFragments: phone first, then email.
        val titleList = arrayListOf( resources.getString(R.string.立即注册_手机号) ,resources.getString(R.string.立即注册_邮箱) )
        val navigator = CommonNavigator(this)
        navigator.adjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titleList[index]
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context,R.color.kh_neutral_color_black_3c445e))
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context,R.color.kh_primary_color_blue_1478b0))
                simplePagerTitleView.setOnClickListener {
                    mFragContainer.handlePageSelected(index)
                    // 一定要在切换Fragment后调用切换方法
                    switchPages(index)
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.2f)
                indicator.lineWidth = UIUtil.dip2px(context,24.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context,R.color.kh_primary_color_blue_1478b0))
                return indicator
            }

            // In adjust mode, equal weights split the width evenly between the tabs.
            override fun getTitleWeight(context: Context?, index: Int): Float {
                return  1f
            }
        }
        mIndicator.navigator = navigator
        val titleContainer = navigator.titleContainer // must after setNavigator
        // Draws a divider between the titles, inset by 15dp at each end.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding =UIUtil.dip2px(this,15.0)
        titleContainer.dividerDrawable = resources.getDrawable(R.drawable.line_splitter)
        // Lets mFragContainer move this indicator whenever handlePageSelected is called.
        mFragContainer.attachMagicIndicator(mIndicator)
    }

    /**
     * Shows the page at index and hides the others in one transaction. The index must be 0 or 1,
     * or mFragments[index] throws. For example, with index 1 and both pages added, page 0 is
     * hidden and page 1 is shown; on the first visit, page 1 is added under the tag page_1
     * instead.
     */
    internal fun switchPages(index: Int) {
        val ft = supportFragmentManager.beginTransaction()
        var i = 0
        val size = mFragments.size
        while (i < size) {
            if (i == index) {
                i++
                continue
            }
            val currentFragment = mFragments[i]
            // Only pages that are already added are hidden, because a page not yet added has
            // nothing to hide.
            if(currentFragment.isAdded){
                ft.hide(currentFragment)
            }
            i++
        }
        val targetFragment = mFragments[index]
        if (targetFragment.isAdded) {
            ft.show(targetFragment)
        } else {
            ft.add(R.id.rl_container, targetFragment, "page_$index")
        }
        if(targetFragment is  RegisterContainerFragment){
            // The last reported number is passed on at every switch, so the shown page starts with
            // it.
            targetFragment.setPnNumber(pnNumber)
        }
        // Lets the switch go through even after state has been saved, at the cost of the change
        // possibly being lost on restore.
        ft.commitAllowingStateLoss()
    }

    /**
     * Does anything only in the overseas build, where it points both HttpApiConfig and the
     * application's server at AppConfig.overSeaUrl.
     */
    private fun initOverseaVersion(){
        if(AppConfig.isOverSeaApp){
            val customUrl = AppConfig.overSeaUrl
            HttpApiConfig.getInstance().useCusromModel(customUrl)
            AppApplication.resetAppServer(application, customUrl)
        }

    }
}
