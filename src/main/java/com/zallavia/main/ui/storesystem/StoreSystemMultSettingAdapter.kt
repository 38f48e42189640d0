/*
 * Binds each control data point to one row: its name, its value as text, the arrow that marks it
 * as editable, and the separator line. Drop-down values (edit type 3) are replaced by their option
 * text, and time values (edit type 4, time type 1) by a formatted date; other types show the raw
 * value. checkIsLastShowPoint scans the rows below a position so the separator is dropped when
 * only hidden rows follow.
 */
package com.zallavia.main.ui.storesystem

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundLinearLayout
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import java.text.SimpleDateFormat

// 多次设置
class StoreSystemMultSettingAdapter :
    BaseQuickAdapter<GetDeviceDataControlBean.GetDeviceDataControlTable.GetDeviceDataControlCmd.GetDeviceDataControlPoint, BaseViewHolder>(R.layout.item_run_data_normal_item) {

    override fun convert(
        holder: BaseViewHolder,
        item: GetDeviceDataControlBean.GetDeviceDataControlTable.GetDeviceDataControlCmd.GetDeviceDataControlPoint
    ) {
        val mContainerLayout =
            holder.getView<RoundLinearLayout>(R.id.cl_run_data_item)
        val mLine = holder.getView<View>(R.id.v_line)
        val mNameTv = holder.getView<AppCompatTextView>(R.id.tv_run_data_title)
        val mValueTv = holder.getView<AppCompatTextView>(R.id.tv_run_data_value)
        val mMoreIv = holder.getView<AppCompatImageView>(R.id.iv_more)


        mNameTv.text = item.point_name
        mValueTv.text = item.`val`
        // edit_type：编辑类型，目前需要处理：3 和 4

        // 3：下拉框，需要匹配下拉框选择的文案，匹配点值的文案
        if (item.edit_type == 3) {
            val selectText = item.select_text
            // A null value is matched as "0".
            val value = item.`val` ?: "0"
            if (selectText != null) {
                // The loop does not stop at a match, so if several options share the value, the
                // last one's text is shown. With no match, the raw value stays.
                for (select in selectText) {
                    if (select.value == value) {
                        mValueTv.text = select.text
                    }
                }
            }
        }

        // 4：时间类型为 1 时按日期时间格式显示
        if (item.edit_type == 4) {
            if (item.time_type == 1) {
                // val holds seconds. For example, "60" becomes 60000 ms, which is formatted in the
                // device's default time zone.
                val value = NumberUtil.parseLong(item.`val` ?: "0")
                mValueTv.text =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value * 1000)
            }
        }

        // edit_attr：编辑属性：0 可编辑，1 不可编辑，2 隐藏该栏
        if (item.edit_attr != null && item.edit_attr == 1) {
            mMoreIv.visibility = View.GONE
        } else if (item.edit_attr == 0) {
            mMoreIv.visibility = View.VISIBLE
        }

        // 特殊处理
        // 编辑属性为 2 的数采点，如果处于列表底部，那么最后一个显示的数采点不显示 line，如果下面还有显示的数采点，则最后一个数采点需要显示 line
        if (checkIsLastShowPoint(holder.layoutPosition)) {
            mLine.visibility = View.GONE
        }
        // 最后一项不显示横线分割线
        if (holder.layoutPosition == data.size - 1) {
            mLine.visibility = View.GONE
        }
    }


    // 编辑属性为 2 的数采点，如果处于列表底部，那么最后一个显示的数采点不显示 line，如果下面还有显示的数采点，则最后一个数采点需要显示 line
    // 下面所有都不是显示的
    fun checkIsLastShowPoint(position: Int): Boolean {
        val iteratorSize = data.size
        for (nextPostion in (position + 1) until iteratorSize) {
            val bean = data[nextPostion]
            if (bean.edit_attr != null && bean.edit_attr == 2) {
                // 不处理
            } else {
                return false
            }
        }
        return true
    }
}
