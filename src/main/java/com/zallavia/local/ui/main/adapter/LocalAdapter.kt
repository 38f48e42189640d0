/*
 * Shows a list of PointBean items as title/value rows. Each row gets a ViewHolder, which finds its
 * views on first use and fills them in onBindView.
 */
package com.zallavia.local.ui.main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.zallavia.local.util.protocol.analysis.bean.PointBean

class LocalAdapter(context: Context) : AppAdapter<PointBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }


    inner class ViewHolder : AppViewHolder(R.layout.layout_point_info_item) {

        /**
         * Each lookup runs once per holder, on first access. The views stay nullable, so a missing
         * id leaves that field unset.
         */
        private val tvTitle: TextView? by lazy { findViewById(R.id.tvTitle) }
        private val tvValue: TextView? by lazy { findViewById(R.id.tvValue) }
        private val vLine: View? by lazy { findViewById(R.id.vLine) }


        override fun onBindView(position: Int) {
            val bean = getItem(position)
            // The last item has no divider line below it
            vLine?.visibility = if (position + 1 == count) View.GONE else View.VISIBLE
            bean?.let {
                // A null title shows as an empty label.
                tvTitle?.text = it.title ?: ""
                val value = bean.value
                // Only String values are shown. Any other type, such as a number, clears the
                // label.
                if(value is String){
                    tvValue?.text = value.ifEmpty { "" }
                }else{
                    tvValue?.text = ""
                }

            }
        }
    }
}
