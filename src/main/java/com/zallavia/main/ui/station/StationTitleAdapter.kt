/*
 * Supplies the tab titles and the indicator for a MagicIndicator navigator on the station detail
 * screen, with one tab per entry in titleList. Tapping a tab updates mFragContainer's selection,
 * switches the activity's fragment and records the index. If the selected fragment is a
 * StationMoreDetailFragment, it also refreshes power and income.
 */
package com.zallavia.main.ui.station

import android.content.Context
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class StationTitleAdapter(
    private val titleList: ArrayList<String>,
    private val activity: StationDetailActivity
) :
    CommonNavigatorAdapter() {
    override fun getCount(): Int = titleList.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        // The title fades from black when normal to white when selected, and long text uses
        // marquee truncation.
        return ColorTransitionPagerTitleView(context).apply {
            setEllipsize(TextUtils.TruncateAt.MARQUEE)
            text = titleList[index]
            setNormalColor(ContextCompat.getColor(context, R.color.black))
            setSelectedColor(ContextCompat.getColor(context, R.color.white))
            textSize = 15f
            // mFragments is indexed with the same index as titleList. The two lists must stay
            // aligned, or a tap past the end of mFragments throws.
            setOnClickListener {
                activity.mFragContainer.handlePageSelected(index)
                activity.switchFragment(index)
                activity.mFragmentIndex = index
                val fragment = activity.mFragments[index]
                if (fragment is StationMoreDetailFragment) {
                    fragment.updatePowerAndIncome()
                }
            }
        }
    }

    /**
     * Draws a filled shape behind the selected title, padded by 2 dp vertically and 20 dp
     * horizontally.
     */
    override fun getIndicator(context: Context): IPagerIndicator = WrapPagerIndicator(context).apply {
        setFillColor(ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6))
        verticalPadding = SizeUtils.dp2px(2f)
        horizontalPadding = SizeUtils.dp2px(20f)
    }

    /**
     * Every tab gets weight 1, so weighted layouts share the width evenly.
     */
    override fun getTitleWeight(context: Context?, index: Int): Float = 1f

}
