/*
 * Binds fault record beans to rows built from one layout, and each row shows only the item's time
 * text.
 */
package com.zallavia.local.ui.faultrecord.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.zallavia.local.ui.faultrecord.bean.FaultRecordItemBean

class FaultRecordAdapter (context: Context) : AppAdapter<FaultRecordItemBean>(context){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder = ViewHolder()
    inner class ViewHolder : AppViewHolder(R.layout.layout_fault_record_time_item){
        private val tvTime:TextView? by lazy { findViewById(R.id.tvTime) as TextView? }
        override fun onBindView(position: Int) {
            // A null item leaves the row's earlier text in place.
            getItem(position)?.let {
                tvTime?.text = it.time
            }
        }
    }
}
