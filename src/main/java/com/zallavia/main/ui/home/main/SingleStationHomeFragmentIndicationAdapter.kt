/*
 * Builds the tab strip of a single-station home page for a MagicIndicator common navigator, with
 * one colour-transition title per titleList entry and a fill indicator drawn around the selected
 * title. Tapping a title drives the owning fragment directly: it moves the indicator, swaps the
 * shown child fragment and records the index. If that child is a station detail page, it is then
 * asked to refresh its power and income.
 */
package com.zallavia.main.ui.home.main

import android.content.Context
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R
import com.zallavia.main.ui.station.StationMoreDetailFragment
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

internal class SingleStationHomeFragmentIndicationAdapter(private val titleList: ArrayList<String>, private val fragment: SingleStationHomeFragment) : CommonNavigatorAdapter() {

    override fun getCount(): Int {
        return titleList.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = ColorTransitionPagerTitleView(context)
        titleView.ellipsize = TextUtils.TruncateAt.MARQUEE
        titleView.text = titleList[index]
        titleView.normalColor = ContextCompat.getColor(context, R.color.black)
        titleView.selectedColor = ContextCompat.getColor(context, R.color.white)
        titleView.textSize = 15f
        // The container hears of the selection first so the indicator moves, then the fragment
        // swaps content and stores mFragmentIndex; index must be valid in both titleList and
        // mFragments.
        titleView.setOnClickListener {
            fragment.mFragContainer.handlePageSelected(index)
            fragment.switchFragment(index)
            fragment.mFragmentIndex = index
            val fragment1 = fragment.mFragments[index]
            // Only station detail children are refreshed; any other child type is shown as it is.
            if (fragment1 is StationMoreDetailFragment) {
                fragment1.updatePowerAndIncome()
            }
        }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = WrapPagerIndicator(context)
        indicator.fillColor = ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6)
        // Padding is given in dp and converted to pixels, so the indicator extends 2 dp above and
        // below and 20 dp to each side of the title.
        indicator.verticalPadding = SizeUtils.dp2px(2f)
        indicator.horizontalPadding = SizeUtils.dp2px(20f)
        return indicator
    }

    /**
     * Every tab gets the same weight 1, so tabs share the width evenly when weights are applied.
     */
    override fun getTitleWeight(context: Context?, index: Int): Float {
        return 1f
    }

}
