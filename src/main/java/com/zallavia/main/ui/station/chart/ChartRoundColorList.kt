/*
 * Returns, as a new list on each call, eight round drawable ids in the same colour order as
 * ChartColorList and ChartGradientColorList.
 */
package com.zallavia.main.ui.station.chart

import com.hjq.demo.R

internal object ChartRoundColorList : () -> ArrayList<Int> {

    override fun invoke(): ArrayList<Int> {

        val chartRoundColorList = ArrayList<Int>()

        // The price entries run 1, 3, 2, 4, so an index means the same colour name here as in the
        // other two lists.
        chartRoundColorList.add(R.drawable.round_green_38d)
        chartRoundColorList.add(R.drawable.round_blue_40a)
        chartRoundColorList.add(R.drawable.round_yellow_f4d)
        chartRoundColorList.add(R.drawable.round_yellow_f09)
        chartRoundColorList.add(R.drawable.round_price_1)
        chartRoundColorList.add(R.drawable.round_price_3)
        chartRoundColorList.add(R.drawable.round_price_2)
        chartRoundColorList.add(R.drawable.round_price_4)

        return chartRoundColorList
    }

}
