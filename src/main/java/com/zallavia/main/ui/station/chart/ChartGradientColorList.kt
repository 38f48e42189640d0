/*
 * Returns, as a new list on each call, eight gradient drawable ids whose colour names follow the
 * same order as ChartColorList.
 */
package com.zallavia.main.ui.station.chart

import com.hjq.demo.R

/**
 * 颜色渐变色
 */
internal object ChartGradientColorList : () -> java.util.ArrayList<Int> {

    override fun invoke(): java.util.ArrayList<Int> {

        val chartGradientColorList = ArrayList<Int>()

        // The first four follow the sub and primary colours, and the last four follow the price
        // colours in the order 1, 3, 2, 4, the same order as the other palettes.
        chartGradientColorList.add(R.drawable.rect_gradient_green)
        chartGradientColorList.add(R.drawable.rect_gradient_blue_40a)
        chartGradientColorList.add(R.drawable.rect_gradient_yellow_f4d)
        chartGradientColorList.add(R.drawable.rect_gradient_yellow_f09)

        chartGradientColorList.add(R.drawable.rect_gradient_price_1)
        chartGradientColorList.add(R.drawable.rect_gradient_price_3)
        chartGradientColorList.add(R.drawable.rect_gradient_price_2)
        chartGradientColorList.add(R.drawable.rect_gradient_price_4)

        return chartGradientColorList
    }

}
