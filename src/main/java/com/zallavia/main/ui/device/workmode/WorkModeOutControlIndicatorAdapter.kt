/*
 * Builds the tab strip of a magicindicator CommonNavigator for WorkModeOutControlActivity, with
 * one scaling title per entry of titleList and a fixed-width line under the selected one. Tapping
 * a title has three effects. It moves the activity's FragmentContainerHelper to that index and
 * switches the shown page. It also stores the index in mCurrentType, which
 * WorkModeOutControlSaveListener later reads to pick the workday or weekend schedule.
 */
package com.zallavia.main.ui.device.workmode

import android.content.Context

import androidx.core.content.ContextCompat

import com.hjq.demo.R
import com.zallavia.main.common.ui.ScaleTransitionPagerTitleView

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 *    desc   : 线性指示器 + 颜色渐变标题
 */

class WorkModeOutControlIndicatorAdapter(private val titleList: ArrayList<String>, private var activity: WorkModeOutControlActivity) :
    CommonNavigatorAdapter() {

    override fun getCount(): Int {
        return titleList.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = ScaleTransitionPagerTitleView(context)

        titleView.text = titleList[index]
        titleView.textSize = 18f
        titleView.normalColor = ContextCompat.getColor(context, R.color.kh_neutral_color_black_3c445e)
        titleView.selectedColor = ContextCompat.getColor(context, R.color.kh_primary_color_blue_1478b0)
        // The helper's selection is updated before the page switch so the indicator and the page
        // agree. mCurrentType is written last, after switchPages has run.
        titleView.setOnClickListener {
            activity.mFramentContainerHelper.handlePageSelected(index)

            activity.switchPages(index)
            activity.mCurrentType = index
        }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // In MODE_EXACTLY the line keeps the 24 dp width set below instead of stretching to the
        // title's width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineWidth = UIUtil.dip2px(context, 24.0).toFloat()

        // 设置线条颜色
        indicator.setColors(ContextCompat.getColor(context, R.color.kh_primary_color_blue_1478b0))
        return indicator
    }

    /**
     * Every title gets the same weight, so when the navigator spreads titles they share the width
     * equally.
     */
    override fun getTitleWeight(context: Context, index: Int): Float {
        return 1.0f
    }


}
