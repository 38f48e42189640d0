/*
 * Renders run data points as rows of title and value, with a divider under every row except the
 * last, and briefly highlights the row whose address matches selecctPoint. Each row's container is
 * tagged with its point's address, and the highlight callback checks that tag so only a row still
 * bound to the chosen point takes the color.
 */
package com.zallavia.local.ui.morerundata.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.flyco.roundview.RoundLinearLayout
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.zallavia.local.util.highlight.HighlightColorListener
import com.zallavia.local.util.highlight.HighlightViewUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean

/**
 *  运行数据点的适配器
 */

class MoreRunDataAdapter(context: Context) : AppAdapter<PointBean>(context) {

    /**
     * Point to highlight on its next bind; it is cleared once its row is bound, so the highlight
     * starts once rather than on every rebind.
     */
    var selecctPoint: PointBean?=null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    // 内部类写法(内部类可以访问外部类的属性或者方法)
    inner class ViewHolder : AppViewHolder(R.layout.layout_point_more_run_item){


        private val tvTitle: TextView? by lazy { findViewById(R.id.tvTitle) }
        private val tvValue: TextView? by lazy { findViewById(R.id.tvValue) }

        internal val llContent: RoundLinearLayout? by lazy { findViewById(R.id.llContent) }


        private val vLine: View?  by lazy { findViewById(R.id.vLine) }

        override fun onBindView(position: Int) {
            val item: PointBean = getItem(position)
            // With count 5, position 4 is the last row and its divider is hidden.
            val isLast = position +1 ==count
            vLine?.apply {
                visibility = if (isLast) View.GONE else View.VISIBLE
            }
            tvTitle?.text =item.title?:""
            // Only String values are shown; any other value type, or null, leaves the value blank.
            if (item.value is String){
                val value = item.value as String
                tvValue?.text = if (value.isEmpty()) "" else value
            }else{
                tvValue?.text =""
            }


            llContent?.apply {
                tag = item.address
            }


            selecctPoint?.let {
                if (item.address ==it.address){
                        HighlightViewUtil.hightLightPoint(listener = object :HighlightColorListener{
                            override fun getColor(color: Int) {
                                llContent?.apply {
                                    // The holder may have been rebound to another point since the
                                    // highlight started; if the tag no longer equals this item's
                                    // address, the row is painted white instead.
                                    val isSave = tag is Int && item.address == tag
                                    delegate?.backgroundColor = (if (isSave) color else Color.WHITE)
                                }
                            }
                        })

                        selecctPoint = null
                }
            }


        }

    }
}
