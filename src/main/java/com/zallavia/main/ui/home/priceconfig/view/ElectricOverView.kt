/*
 * Shows an electricity price overview: a row of price tags above an ElectTimeRangeView bar.
 * setRangeData turns each price segment into a TimeRangeBean. Those beans feed the range view in
 * their given order and a sorted copy feeds the tag row. In time mode the axis always has 25 hour
 * labels. In step mode each segment's bound is rounded up to a bucket label, and the last segment
 * sets the axis maximum. tagsCount is reset on every setRangeData call and grows as the tag
 * adapter builds views.
 */
package com.zallavia.main.ui.home.priceconfig.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ViewUtils
import com.flyco.roundview.RoundTextView
import com.google.gson.reflect.TypeToken
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.zallavia.main.ui.device.workmode.bean.TimeRangeBean
import com.zallavia.main.ui.home.priceconfig.bean.PriceSettingSetConfigBean
import com.zallavia.main.util.DecimalFormatUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * 电价总览图自定义显示view
 */
class ElectricOverView : LinearLayout {

    /**
     * Price tag row; setRangeData gives it a new adapter on every call.
     */
    lateinit var tagLayout: TagFlowLayout
    /**
     * Receives the axis node count, the axis labels and the range list from setRangeData.
     */
    lateinit var timeRangView: ElectTimeRangeView
    /**
     * Counts tags built with a price. It is only incremented inside the adapter's getView, so its
     * value depends on how many tags the flow layout has built so far.
     */
    var tagsCount = 0

    /**
     * Holds the caller's list itself, not a copy, so clearUp also empties the caller's list.
     */
    var dataList: ArrayList<PriceSettingSetConfigBean.PriceSettingData> = ArrayList()

    /**
     * Both constructors build the same content: the inflated layout becomes the only child, and
     * both lateinit views are bound before any other method can use them.
     */
    constructor(context: Context) : super(context) {
        this.orientation = VERTICAL
        removeAllViews()
        val view = ViewUtils.layoutId2View(R.layout.layou_electry_over_view)
        tagLayout = view.findViewById(R.id.fl_top)
        timeRangView = view.findViewById(R.id.trv_bottom)
        addView(view)
        initListener()
        initData()
    }

    /**
     * Used for XML inflation; the attributes are only passed to the superclass.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        this.orientation = VERTICAL
        removeAllViews()
        val view = ViewUtils.layoutId2View(R.layout.layou_electry_over_view)
        tagLayout = view.findViewById(R.id.fl_top)
        timeRangView = view.findViewById(R.id.trv_bottom)
        addView(view)
        initListener()
        initData()
    }

    private fun initData() {

    }

    private fun initListener() {
    }


    /**
     * isTime selects an hour axis (true) or a step axis (false). An empty list makes the view
     * INVISIBLE, so it keeps its layout space, but the rest still runs and resets the tags and the
     * bar.
     */
    fun setRangeData(list: ArrayList<PriceSettingSetConfigBean.PriceSettingData>, isTime: Boolean = true) {
        dataList = list
        if (list.isEmpty()) {
            this.visibility = View.INVISIBLE
        } else {
            this.visibility = View.VISIBLE
        }

        val dataListNew = ArrayList<TimeRangeBean>()
        list.forEach {
            val timeBean = TimeRangeBean()
            timeBean.startTime = it.innerStart
            timeBean.endTime = it.innerEnd
            // A color of 0 counts as unset and takes the first palette resource. This writes back
            // into the caller's item, and getColor then resolves it as a resource id.
            if (it.color == 0) {
                it.color = ElectricOverView_colorList[0]
            }
            timeBean.color = context.resources.getColor(it.color)
            timeBean.value = it.price
            // Every bean starts with timeType 1; in step mode only the last bean may later change
            // to 999.
            timeBean.timeType = 1

            dataListNew.add(timeBean)
        }

        if (isTime) {//时间
            val nodeBottomList = ArrayList<String>()
            // 0..24 is inclusive, giving 25 labels that match the node count of 25 passed below.
            for (index in 0..24) {
                nodeBottomList.add(index.toString())
            }

            timeRangView.setNodeData(25, nodeBottomList, isTime)
        } else {//阶梯
            val nodeBottomList = ArrayList<String>()
            dataListNew.forEach {
                // An empty end, or the end string "2147483647", makes the start the bucket key.
                // Example: end "150" lands in 101..1000 and adds "1000"; an empty end with start
                // "25000" adds "30000". Any key outside 0..100000 adds "0".
                val endTime = if (it.endTime.isNotEmpty() && it.endTime != "2147483647") {
                    NumberUtil.parseInt(it.endTime)
                } else {
                    NumberUtil.parseInt(it.startTime)
                }
                when (endTime) {
                    in (0..20) -> {
                        nodeBottomList.add("20")
                    }
                    in (21..100) -> {
                        nodeBottomList.add("100")
                    }
                    in (101..1000) -> {
                        nodeBottomList.add("1000")
                    }
                    in (1001..2000) -> {
                        nodeBottomList.add("2000")
                    }
                    in (2001..3000) -> {
                        nodeBottomList.add("3000")
                    }
                    in (3001..4000) -> {
                        nodeBottomList.add("4000")
                    }
                    in (4001..5000) -> {
                        nodeBottomList.add("5000")
                    }
                    in (5001..6000) -> {
                        nodeBottomList.add("6000")
                    }
                    in (6001..7000) -> {
                        nodeBottomList.add("7000")
                    }
                    in (7001..8000) -> {
                        nodeBottomList.add("8000")
                    }
                    in (8001..9000) -> {
                        nodeBottomList.add("9000")
                    }
                    in (9001..10000) -> {
                        nodeBottomList.add("10000")
                    }
                    in (10001..20000) -> {
                        nodeBottomList.add("20000")
                    }
                    in (20001..30000) -> {
                        nodeBottomList.add("30000")
                    }
                    in (30001..40000) -> {
                        nodeBottomList.add("40000")
                    }
                    in (40001..50000) -> {
                        nodeBottomList.add("50000")
                    }
                    in (50001..60000) -> {
                        nodeBottomList.add("60000")
                    }
                    in (60001..70000) -> {
                        nodeBottomList.add("70000")
                    }
                    in (70001..80000) -> {
                        nodeBottomList.add("80000")
                    }
                    in (80001..90000) -> {
                        nodeBottomList.add("90000")
                    }
                    in (90001..100000) -> {
                        nodeBottomList.add("100000")
                    }
                    else -> {
                        nodeBottomList.add("0")
                    }
                }
            }

            // Inside the step branch an empty list sends zero nodes and no labels.
            if (list.isEmpty()) {
                timeRangView.setNodeData(0, nodeBottomList, isTime)
            } else {
                // The last item in list order, not the largest one, decides the axis maximum.
                val nodeMaxTime = dataListNew.last()
                val nodeEndTime =
                    if (nodeMaxTime.endTime.isNotEmpty() && nodeMaxTime.endTime != "2147483647") {
                        NumberUtil.parseInt(nodeMaxTime.endTime)
                    } else {
                        NumberUtil.parseInt(nodeMaxTime.startTime)
                    }

                // Same buckets as the labels, but as a number. Example: a key of 4500 gives a
                // maximum of 5000.
                val nodeMaxTimeNew = when (nodeEndTime) {
                    in (0..20) -> {
                        20
                    }
                    in (21..100) -> {
                        100
                    }
                    in (101..1000) -> {
                        1000
                    }
                    in (1001..2000) -> {
                        2000
                    }
                    in (2001..3000) -> {
                        3000
                    }
                    in (3001..4000) -> {
                        4000
                    }
                    in (4001..5000) -> {
                        5000
                    }
                    in (5001..6000) -> {
                        6000
                    }
                    in (6001..7000) -> {
                        7000
                    }
                    in (7001..8000) -> {
                        8000
                    }
                    in (8001..9000) -> {
                        9000
                    }
                    in (9001..10000) -> {
                        10000
                    }
                    in (10001..20000) -> {
                        20000
                    }
                    in (20001..30000) -> {
                        30000
                    }
                    in (30001..40000) -> {
                        40000
                    }
                    in (40001..50000) -> {
                        50000
                    }
                    in (50001..60000) -> {
                        60000
                    }
                    in (60001..70000) -> {
                        70000
                    }
                    in (70001..80000) -> {
                        80000
                    }
                    in (80001..90000) -> {
                        90000
                    }
                    in (90001..100000) -> {
                        100000
                    }
                    else -> {
                        0
                    }
                }
                // An open-ended last step gets the bucket value as its end and timeType 999, so
                // the bar gets a closed end. Its label was already built from the start value
                // above. This also runs before the JSON copy, so the tag copy sees the new end
                // too.
                if (nodeMaxTime.endTime.isNotEmpty() && nodeMaxTime.endTime != "2147483647") {
                    nodeMaxTime.timeType = 1
                } else {
                    nodeMaxTime.endTime = nodeMaxTimeNew.toString()
                    nodeMaxTime.timeType = 999
                }
                timeRangView.setNodeData(nodeMaxTimeNew, nodeBottomList, isTime)
            }
        }

        // The JSON round trip makes a separate list, so sorting the tags leaves dataListNew in
        // segment order for the range view.
        val json = GsonUtils.toJson(dataListNew)
        val priceTopList: ArrayList<TimeRangeBean>? =
            GsonUtils.fromJson(json, object :
                TypeToken<ArrayList<TimeRangeBean>>() {}.type)
        priceTopList?.let {
            if (it.size > 1) {
                // Tags run from the highest price to the lowest. A value that does not parse
                // sorts by the parser's default.
                it.sortByDescending { NumberUtil.parseDouble(it.value) }
            }
        }

        // Reset before the new adapter builds any views.
        tagsCount = 0
        tagLayout.adapter = object : TagAdapter<TimeRangeBean>(priceTopList) {
            override fun getView(parent: FlowLayout?, position: Int, bean: TimeRangeBean?): View {
                var view =
                    LayoutInflater.from(this@ElectricOverView.context)
                        .inflate(R.layout.layout_allocation_price_right_item, null)

                // Compares this tag's price with every earlier tag in the sorted list. Any equal
                // price swaps in the empty item layout. Example: prices 0.8, 0.5, 0.5 give
                // position 2 the empty layout. The case index == position is skipped by the inner
                // check.
                for (index in 0..position) {
                    if (index < position) {
                        val err =
                            NumberUtil.parseDouble(bean?.value) == NumberUtil.parseDouble(
                                priceTopList?.get(index)?.value
                            )
                        if (err) {
                            view =
                                LayoutInflater.from(this@ElectricOverView.context)
                                    .inflate(
                                        R.layout.layout_allocation_price_right_item_empty,
                                        null
                                    )
                        }
                    }
                }

                if (bean != null && bean.value != null) {
                    val tvPrice = view.findViewById<TextView>(R.id.tvPrice)
                    val vColor = view.findViewById<RoundTextView>(R.id.vColor)
                    // If the inflated layout lacks either id, a GONE placeholder is returned and
                    // the tag is not counted.
                    if (tvPrice == null || vColor == null) {
                        return View(this@ElectricOverView.context).also { it.visibility = View.GONE }
                    }
                    // Time mode shows the price with the "0.0000" pattern, so "0.5" reads
                    // "0.5000"; step mode puts "+" in front of the same text.
                    if (isTime) {
                        tvPrice.text = DecimalFormatUtil.format(
                            "0.0000",
                            NumberUtil.parseDouble(bean.value)
                        )
                    } else {
                        tvPrice.text =
                            "+" + DecimalFormatUtil.format(
                                "0.0000",
                                NumberUtil.parseDouble(bean.value)
                            )
                    }

                    // Counted only after a priced tag is filled; duplicate-price tags that still
                    // have both ids are counted too.
                    tagsCount++
                    vColor.delegate.backgroundColor = bean.color
                } else {
                    return View(this@ElectricOverView.context).also { it.visibility = View.GONE }
                }

                return view
            }
        }

        // The bar gets the unsorted list, including any open end closed above, through the setter
        // that matches the mode.
        if (isTime) {
            timeRangView.setTimeRangeList(dataListNew)
        } else {
            timeRangView.setStepRangeList(dataListNew)
        }

        // Requests a redraw after the tag adapter and the bar data have changed.
        invalidate()
    }


    /**
     * Hides only the tag row; the range bar stays visible.
     */
    fun hideTopPrice() {
        try {
            tagLayout.visibility = View.GONE
        } catch (e: Exception) {

        }

    }

    /**
     * Sets GONE, then setRangeData with the now empty list sets INVISIBLE, so the view ends up
     * INVISIBLE. isTime takes its default true, so the bar still gets the 25 hour labels.
     */
    fun clearUp() {
        this.visibility = View.GONE
        dataList.clear()
        setRangeData(dataList)
    }

    /**
     * Returns the count built so far by the current adapter, not the list size.
     */
    fun getTagCount(): Int {
        return tagsCount
    }

    companion object {

        /**
         * Ten color resource ids; this view only reads index 0, as the fallback for segments
         * without a color.
         */
        val ElectricOverView_colorList =
            arrayListOf(
                R.color.kh_price_color_1,
                R.color.kh_price_color_2,
                R.color.kh_price_color_3,
                R.color.kh_price_color_4,
                R.color.kh_price_color_5,
                R.color.kh_price_color_6,
                R.color.kh_price_color_7,
                R.color.kh_price_color_8,
                R.color.kh_price_color_9,
                R.color.kh_price_color_10
            )

    }


}
