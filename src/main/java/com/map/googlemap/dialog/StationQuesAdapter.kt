/*
 * Binds each QuesBean to one item_station_ques row by writing its name and content into the row's
 * two text views.
 */
package com.map.googlemap.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.map.googlemap.R

class StationQuesAdapter : BaseQuickAdapter<QuesBean, BaseViewHolder>(R.layout.item_station_ques){
    override fun convert(holder: BaseViewHolder, item: QuesBean) {
        holder.setText(R.id.tv_ques_name,item.name)
        holder.setText(R.id.tv_ques_content,item.content)
    }
}
