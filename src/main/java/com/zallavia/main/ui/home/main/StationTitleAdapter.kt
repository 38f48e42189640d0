/*
 * Supplies the tab titles and the selection highlight for the fragment's date indicator, one title
 * per entry of titleList. A title click selects its tab in the fragment's FragmentContainerHelper
 * and moves the pager through switchFragment, so the tab index and the page index must line up.
 */
package com.zallavia.main.ui.home.main

import android.content.Context

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * @ClassName: StationTitleAdapter
 */
internal class StationTitleAdapter(private val titleList: ArrayList<String>,
                                   private val fragment: SingleMicroStationFragment) :
    CommonNavigatorAdapter() {

    override fun getCount(): Int = titleList.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        // Titles shift from black to white as they become selected, drawn over the highlight from
        // getIndicator.
        val simplePagerTitleView: SimplePagerTitleView = ColorTransitionPagerTitleView(context)
        simplePagerTitleView.text = titleList[index]
        simplePagerTitleView.normalColor =ContextCompat.getColor(context, R.color.black)
        simplePagerTitleView.selectedColor =ContextCompat.getColor(context, R.color.white)
        simplePagerTitleView.textSize = 15f
        simplePagerTitleView.setOnClickListener {
            fragment.mFragContainer.handlePageSelected(index)
            fragment.switchFragment((index))
        }
        return simplePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        // The highlight is a filled shape around the selected title, padded by 2dp vertically and
        // 20dp horizontally.
        val indicator = WrapPagerIndicator(context)
        indicator.fillColor = ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6)
        indicator.verticalPadding =SizeUtils.dp2px(2f)
        indicator.horizontalPadding =SizeUtils.dp2px(20f)
        return indicator
    }

    /**
     * Equal weights give every title the same width in the navigator's adjust mode.
     */
    override fun getTitleWeight(context: Context?, index: Int): Float {
        return 1f
    }

}
