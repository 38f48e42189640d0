/*
 * Builds a new list of eight colour resource ids on each call, so a caller can change the result
 * without affecting later calls.
 */
package com.zallavia.main.ui.station.chart

import com.hjq.demo.R

internal object ChartColorList : () -> ArrayList<Int> {

    override fun invoke(): ArrayList<Int> {

        val chartColorList = ArrayList<Int>()
        // The order is the palette order; the gradient and round lists use the same sequence of
        // colour names, from green to price 4.
        chartColorList.add(R.color.kh_sub_color_green_38dab8)
        chartColorList.add(R.color.kh_primary_color_blue_40a4d6)
        chartColorList.add(R.color.kh_sub_color_yellow_f4d264)
        chartColorList.add(R.color.kh_sub_color_yellow_f09660)
        chartColorList.add(R.color.kh_price_color_1)
        chartColorList.add(R.color.kh_price_color_3)
        chartColorList.add(R.color.kh_price_color_2)
        chartColorList.add(R.color.kh_price_color_4)

        return chartColorList
    }
}
