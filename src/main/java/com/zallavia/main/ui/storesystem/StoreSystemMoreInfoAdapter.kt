/*
 * Renders each block as an optional title followed by one inflated title and value row per entry.
 * It hides the last row's divider and gives the last block a 20 dp bottom margin.
 */
package com.zallavia.main.ui.storesystem

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

class StoreSystemMoreInfoAdapter :
    BaseQuickAdapter<StoreSystemMoreInfoBean, BaseViewHolder>(R.layout.item_store_system_more_info_block) {

    override fun convert(helper: BaseViewHolder, item: StoreSystemMoreInfoBean) {
        val storeSystemDataList = item.storeSystemDataList

        val tvTitle = helper.getView<AppCompatTextView>(R.id.tv_title)
        // A null title hides the header, but an empty string still shows it.
        if(item.title != null){
            tvTitle.text = item.title
            tvTitle.visibility = View.VISIBLE
        } else {
            tvTitle.visibility = View.GONE
        }
        val llContent = helper.getView<LinearLayout>(R.id.ll_content)
        // Holders are reused, so old rows are removed before new ones are added.
        llContent.removeAllViews()
        storeSystemDataList.forEachIndexed { index, it ->
            val moreInfoBase = View.inflate(context, R.layout.item_store_system_more_base, null)
            val vDivider = moreInfoBase.findViewById<View>(R.id.v_divider)
            val tvDataTitle = moreInfoBase.findViewById<AppCompatTextView>(R.id.tv_data_title)
            val tvDataValue = moreInfoBase.findViewById<AppCompatTextView>(R.id.tv_data_value)
            tvDataTitle.text = it.title
            tvDataValue.text = it.content
            // Rows are inflated fresh on each bind, so only the last divider needs hiding and none
            // needs resetting.
            if(index == storeSystemDataList.size - 1) {
                vDivider.visibility = View.GONE
            }
            llContent.addView(moreInfoBase)
        }
        val llRoot = helper.getView<LinearLayout>(R.id.ll_root)
        val lp = llRoot.layoutParams as? RecyclerView.LayoutParams
        val itemPosition = getItemPosition(item)
        // Every other block has its margin set back to 0, because a reused holder may still carry
        // the last block's margin.
        if(itemPosition + 1 >= itemCount) {
            lp?.bottomMargin = ConvertUtils.dp2px(20F)
        } else {
            lp?.bottomMargin = 0
        }
    }

}
