/*
 * Renders one setting point per row, with point_name as the title and val as the value. When
 * edit_type is 3 the value is replaced by the matching select_text label; when edit_type is 4 with
 * time_type 1 it becomes a formatted date-time. edit_attr sets the arrow, and the divider hides
 * when every later point has edit_attr 2.
 */
package com.zallavia.main.ui.storesystem

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import java.text.SimpleDateFormat

class StoreSystemSystemMultSettingAdapter
    : BaseQuickAdapter<StoreSystemSystemSettingBean.StoreSystemSystemSettingTable.StoreSystemSystemSettingCmd.StoreSystemSystemSettingPoint, BaseViewHolder>
    (R.layout.item_run_data_normal_item) {

    override fun convert(
        holder: BaseViewHolder,
        item: StoreSystemSystemSettingBean.StoreSystemSystemSettingTable.StoreSystemSystemSettingCmd.StoreSystemSystemSettingPoint
    ) {
        val itemLineView = holder.getView<View>(R.id.v_line)
        val itemTitleTv = holder.getView<AppCompatTextView>(R.id.tv_run_data_title)
        val itemValueTv = holder.getView<AppCompatTextView>(R.id.tv_run_data_value)
        val itemMoreView = holder.getView<AppCompatImageView>(R.id.iv_more)

        itemTitleTv.text = item.point_name
        itemValueTv.text = item.`val`

        if (item.edit_type == 3) {
            val selectTextList = item.select_text
            // A null val is matched as "0".
            val text = item.`val` ?: "0"
            if (selectTextList != null) {
                // The loop does not stop at a match, so the last matching option wins; with no
                // match the raw val stays.
                for (bean in selectTextList) {
                    if (bean.value == text) {
                        itemValueTv.text = bean.text
                    }
                }
            }
        }

        if (item.edit_type == 4) {
            if (item.time_type == 1) {
                // val is seconds, so it is scaled to milliseconds (for example "90" becomes 90000)
                // and formatted in the default time zone.
                val stamp = NumberUtil.parseLong(item.`val` ?: "0")
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                itemValueTv.text = sdf.format(stamp * 1000)
            }
        }

        // edit_attr 1 hides the arrow and 0 shows it; any other value, null included, leaves the
        // visibility unchanged.
        if (item.edit_attr != 1) { // 1 不可编辑
            if (item.edit_attr == 0) { // 可编辑
                itemMoreView.visibility = View.VISIBLE
            }
        } else {
            itemMoreView.visibility = View.GONE
        }


        if (checkIsLastShowPoint(holder.layoutPosition)) {
            itemLineView.visibility = View.GONE
        }

        // 如果是最后一个，就隐藏下划线
        if (holder.layoutPosition == data.size - 1) {
            itemLineView.visibility = View.GONE
        }
    }

    // 之后的点位的 edit_attr 都为 2 时返回 true
    fun checkIsLastShowPoint(curPosition: Int): Boolean {
        for (i in curPosition + 1 until data.size) {
            val tempItem = data[i]
            if (tempItem.edit_attr != 2) {
                return false
            }
        }
        return true
    }
}
