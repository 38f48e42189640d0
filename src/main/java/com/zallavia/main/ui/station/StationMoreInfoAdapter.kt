/*
 * Binds each StationMoreInfoBean to a row of the station's extra info. The row shows a title, an
 * icon drawable, a value and an optional unit in parentheses. The row whose title equals the
 * localized income string also gets a question-mark icon beside its unit. The divider view8 is
 * hidden on the last data position.
 */
package com.zallavia.main.ui.station

import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

class StationMoreInfoAdapter : BaseQuickAdapter<StationMoreInfoBean, BaseViewHolder>(R.layout.item_station_detail_more_info) {
    override fun convert(holder: BaseViewHolder, item: StationMoreInfoBean) {
        // Despite its name, this holds the unit view, which the income row decorates below.
        val tv_value = holder.getView<AppCompatTextView>(R.id.tv_station_detail_more_info_unit)
        holder.setText(R.id.tv_station_detail_more_info_title, item.getTitle())
        holder.setImageDrawable(
            R.id.iv_station_detail_more_info_icon,
            ResourcesCompat.getDrawable(context.resources, item.getIcon()!!, null)
        )
        holder.setText(R.id.tv_station_detail_more_info_value, item.getValue())
        // A null or empty unit shows nothing, and a unit "x" shows as "(x)".
        holder.setText(
            R.id.tv_station_detail_more_info_unit,
            if (item.getUnit() == null || TextUtils.isEmpty(
                    item.getUnit()
                )
            ) "" else "(" + item.getUnit() + ")"
        )
        // This compares adapterPosition with the data size, so only the final row is affected.
        if (holder.adapterPosition == data.size - 1) {
            holder.setVisible(R.id.view8, false)
        }

        // Matching uses the title text against a string resource, so a row only qualifies when its
        // title is exactly that localized string.
        if(item.title ==
            context.resources.getString(R.string.电站详情_收益)
        ) {
            // The question-mark drawable is placed on the right of the unit text, 5 dp from it.
            tv_value.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_yxmq_wenhao,0)
            tv_value.compoundDrawablePadding=SizeUtils.dp2px(5f)
        }
    }
}
