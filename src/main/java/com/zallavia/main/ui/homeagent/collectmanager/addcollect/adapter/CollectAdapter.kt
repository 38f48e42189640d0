/*
 * Lists collector SN strings and draws a row in red when its SN is in the error list passed to
 * setErrorResult. The adapter keeps that list by reference, so moveErrorResult removes the entry
 * from the caller's own list.
 */
package com.zallavia.main.ui.homeagent.collectmanager.addcollect.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

class CollectAdapter() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_agent_collect_item) {

    private var errorResults: MutableList<String>? = null

    override fun convert(holder: BaseViewHolder, item: String) {
        //没找到
        var color = R.color.kh_neutral_color_black_3c445e
        if(errorResults?.contains(item) == true){
            //没找到---红色
            color = R.color.kh_sub_color_red_f46262
        }
        holder.setText(R.id.tvName, item)
            .setTextColor(R.id.tvName, ContextCompat.getColor(context, color))
    }

    fun setErrorResult(errorResults: MutableList<String>) {
        this.errorResults = errorResults
        notifyDataSetChanged()
    }

    fun moveErrorResult(position:Int){
        // This does not request a redraw, so the row stays red until it is next bound.
        errorResults?.remove(getItem(position))
    }

}
