/*
 * Shows a two-tab forgot-password screen, with a MagicIndicator tab strip above a container where
 * two ForgetPasswordFragment instances are swapped by hide and show. initView reuses any fragments
 * the FragmentManager restored under their tags, or creates new ones. It then builds the indicator
 * and selects tab 0. A tab click updates the FragmentContainerHelper and calls switchPages, which
 * changes the visible fragment in one transaction. initOverseaVersion runs at setup and again on
 * destroy; when the oversea flag is set, it points the HTTP config and the app server at
 * AppConfig.overSeaUrl.
 */
package com.zallavia.main.ui.forgetpwd

import android.content.Context
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.core.content.ContextCompat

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

/**
 * desc   : 忘记密码页面
 */
class ForgetPasswordActivity : AppVmActivity<ForgetPasswordVm>() {

    /**
     * Resolved on first use in initIndicator; the !! throws if the layout has no mi_forget view.
     */
    val mIndicator by lazy { findViewById<MagicIndicator>(R.id.mi_forget)!! }

    /**
     * A fragment's list index equals its tab index, and switchPages relies on that.
     */
    private val mFragments = arrayListOf<Fragment>()

    /**
     * Holds the selected tab, and once attached in initIndicator it forwards selection changes to
     * mIndicator.
     */
    val mFragContainer = FragmentContainerHelper()


    override fun getLayoutId(): Int {
        return R.layout.activity_forget_password
    }

    override fun initView() {
        initOverseaVersion()
        // Looking up by tag first means that, after recreation, the restored fragment is reused
        // instead of a second copy being added over it.
        mFragments.add(supportFragmentManager.findFragmentByTag(fragmentTag(0)) ?: ForgetPasswordFragment.newInstance(0))
        mFragments.add(supportFragmentManager.findFragmentByTag(fragmentTag(1)) ?: ForgetPasswordFragment.newInstance(1))

        initIndicator()
        // The false argument selects tab 0 without animation, and switchPages(0) then makes
        // fragment 0 visible.
        mFragContainer.handlePageSelected(0, false);
        switchPages(0);

    }

    private fun initIndicator() {
        val list = arrayListOf(
            resources.getString(R.string.立即注册_手机号),
            resources.getString(R.string.立即注册_邮箱)
        )
        val mCommonNavigator = CommonNavigator(this)
        // With adjustMode on and getTitleWeight returning 1, the two titles split the width
        // equally.
        mCommonNavigator.adjustMode = true
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return list.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = list[index]
                simplePagerTitleView.textSize = 18.0F
                simplePagerTitleView.normalColor =
                    ContextCompat.getColor(context, R.color.kh_neutral_color_black_3c445e)
                simplePagerTitleView.selectedColor =
                    ContextCompat.getColor(context, R.color.kh_primary_color_blue_1478b0)
                // No pager links the indicator to the fragments, so a click must update both the
                // helper and the visible fragment.
                simplePagerTitleView.setOnClickListener {
                    mFragContainer.handlePageSelected(index);
                    switchPages(index);
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at lineWidth (24dp) rather than at the title's
                // width.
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

            override fun getTitleWeight(context: Context?, index: Int): Float {
                return 1f
            }
        }
        mIndicator.navigator = mCommonNavigator
        val titleContainer = mCommonNavigator.titleContainer // must after setNavigator
        // Draws a divider only between titles, inset 15dp from the container's edges.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = UIUtil.dip2px(this, 15.0)
        titleContainer.dividerDrawable = resources.getDrawable(R.drawable.line_splitter)
        mFragContainer.attachMagicIndicator(mIndicator);

    }

    /**
     * fragPos must be a valid index into mFragments (0 or 1), or indexing throws.
     */
    fun switchPages(fragPos: Int) {
        val fm: FragmentManager = supportFragmentManager;
        val ft: FragmentTransaction = fm.beginTransaction();
        // For example, switching to 1 while only fragment 0 is added hides 0, then adds 1 tagged
        // "ForgetPasswordFragment_1".
        for (i in 0 until mFragments.size) {
            if (i != fragPos) {
                if (mFragments[i].isAdded()) {// 优化写法, 避免不必要的hide操作, 节省性能
                    ft.hide(mFragments[i]);
                }
            }
        }
        if (mFragments[fragPos].isAdded()) {
            ft.show(mFragments[fragPos]); // 优化写法, 避免重复add
        } else {
            ft.add(R.id.rl_container, mFragments[fragPos], fragmentTag(fragPos));
        }
        // Commits even after the activity state is saved, at the cost that this change may be
        // missing after a restore.
        ft.commitAllowingStateLoss();
    }

    override fun initData() {

    }

    /**
     * Tags must stay the same across recreation, because initView finds restored fragments by
     * them.
     */
    private fun fragmentTag(pos: Int): String = "ForgetPasswordFragment_$pos"

    override fun onDestroy() {
        super.onDestroy()
        initOverseaVersion()
    }

    private fun initOverseaVersion() {
        // When the flag is off, this method changes nothing.
        if (AppConfig.isOverSeaApp) {
            val overSeaUrl = AppConfig.overSeaUrl
            HttpApiConfig.getInstance().useCusromModel(overSeaUrl)
            AppApplication.resetAppServer(this.getApplication(), overSeaUrl)
        }
    }
}
