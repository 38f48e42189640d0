/*
 * Binds each TabBean into a bottom tab row: its title, the selected or normal icon depending on
 * selectTab, and a dot that shows only when select is true.
 */
package com.zallavia.local.ui.main.kc541.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.local.ui.main.kc541.bean.TabBean

/**
 * @ClassName: TabBottomAdapter
 */
class TabBottomAdapter : BaseQuickAdapter<TabBean, BaseViewHolder>(R.layout.layout_bottom_head_item,null){
    var selectTab : TabBean?= null
    override fun convert(holder: BaseViewHolder, item: TabBean) {
       // TabBean does not override equals, so only the very same instance counts as selected.
       val resource = if(selectTab == item)  item!!.selectImg else item!!.normalImg
        holder?.setText(R.id.tv_title,item.title)
            ?.setImageResource(R.id.iv_title,resource)?.
            setGone(R.id.vPoint,!item.select)

    }

}
