/*
 * Builds the tab strip from the title list, one tab per string, with equal weights and a padded
 * highlight behind the selected title. A tap on a tab sends its index to both the activity's
 * fragment container indicator and switchFragment, so tab positions and fragment positions match
 * by index. A null list gives a count of zero.
 */
package com.zallavia.main.ui.station.microgrip

import android.content.Context

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class IndicationTitleAdapter(private val titleList: ArrayList<String>?, private val activity: MicroGridStationActivity) :
    CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return titleList?.size ?: 0
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView = ColorTransitionPagerTitleView(context)
        // The list is treated as non-null here because a null list reports zero tabs.
        simplePagerTitleView.text = titleList!![index]
        simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.black)
        simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.white)
        simplePagerTitleView.textSize = 15f
        // The indicator is moved first, then the fragment at the same index is shown, both on the
        // activity.
        simplePagerTitleView.setOnClickListener {
            activity.run {
                mFragContainer.handlePageSelected(index)
                switchFragment(index)
            }
        }
        return simplePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        val indicator = WrapPagerIndicator(context)
        indicator.fillColor = ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6)
        // Padding is given in dp and turned into pixels for the screen density.
        indicator.verticalPadding = SizeUtils.dp2px(2f)
        indicator.horizontalPadding = SizeUtils.dp2px(20f)
        return indicator
    }

    override fun getTitleWeight(context: Context, index: Int): Float {
        return 1f
    }

}
