/*
 * Binds firmware-upgrade rows with per-row expand/collapse and a check box, and keeps both states
 * as flags on each ResultBean so they survive view recycling. convert reads showMore and isChecked
 * to set the line limit, the toggle label and the check icon. showMore, selectItem, selectAll and
 * unSelectAll flip those flags and then request a rebind. isSelectAll, isSelectNone and
 * getSelectItems only read the flags, and getSelectItems joins the checked rows' detailIds.
 */
package com.zallavia.main.ui.device.upgrade

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.hjq.shape.view.ShapeTextView
import com.zallavia.main.ui.device.upgrade.RemoteDeviceUpgradeBean.ResultBean

class RemoteDeviceUpgradeBatchAdapter :
    BaseQuickAdapter<ResultBean, BaseViewHolder>(R.layout.item_remote_device_batch) {

    override fun convert(holder: BaseViewHolder, item: ResultBean) {


        // Rows without a device serial (a collector's) fall back to the collector serial.
        if (item.deviceSn == null) {
            holder.setText(R.id.tv_name,item.collectorSn)
        } else {
            holder.setText(R.id.tv_name,item.deviceSn)
        }
        holder.setText(R.id.tv_version,item.newVersion)
        val tvContent = holder.getView<AppCompatTextView>(R.id.tv_content)
        holder.setText(R.id.tv_content,item.content)
        holder.setText(R.id.tv_time,item.startTime)

        // lineCount is only known after the text has been laid out, so the show-more link's
        // visibility is decided in a posted runnable rather than right after setText.
        tvContent.post {
            if (tvContent.lineCount > 2) {
                holder.getView<AppCompatTextView>(R.id.tv_show_more).visibility = View.VISIBLE
            } else {
                holder.getView<AppCompatTextView>(R.id.tv_show_more).visibility = View.GONE
            }
        }

        // The expanded state comes from the bean, not the view, so a recycled holder drops back to
        // two lines unless this row was expanded.
        if (item.showMore) {
            holder.getView<AppCompatTextView>(R.id.tv_content).maxLines = Integer.MAX_VALUE
            holder.getView<AppCompatTextView>(R.id.tv_show_more).text =
                context.resources.getString(R.string.收起)
        } else {
            holder.getView<AppCompatTextView>(R.id.tv_content).maxLines = 2
            holder.getView<AppCompatTextView>(R.id.tv_show_more).text =
                context.resources.getString(R.string.展开)
        }
        val ivSelectedMode = holder.getView<AppCompatImageView>(R.id.iv_selected_mode)
        if (item.isChecked) {
            ivSelectedMode.setImageResource(R.drawable.icon_checked)
        } else {
            ivSelectedMode.setImageResource(R.drawable.icon_uncheck)
        }

        val tvUpgradeStatue = holder.getView<ShapeTextView>(R.id.tv_upgrade_statue)
        // The badge text is the same for every row; only its fill colour varies, using statusColor
        // when set and yellow otherwise.
        tvUpgradeStatue.text = context.resources.getString(R.string.工单_待确认)
        tvUpgradeStatue.shapeDrawableBuilder.setSolidColor(item.statusColor ?: context.resources.getColor(R.color.kh_sub_color_yellow_f09660))
            .intoBackground()
    }


    /**
     * Toggles the row's expanded flag and rebinds it; the work is posted on the content view so it
     * runs after the current click dispatch finishes.
     */
    fun showMore(position: Int) {
        val item = getItem(position)
        val mTvContent = getViewByPosition(position, R.id.tv_content) as AppCompatTextView
        val mTvShowMore = getViewByPosition(position, R.id.tv_show_more) as AppCompatTextView
        mTvContent.postDelayed({
            item.showMore = !item.showMore
            notifyItemChanged(position)
        }, 0)
    }


    fun selectItem(position: Int) {
        val item = getItem(position)
        item.isChecked = !item.isChecked
        notifyItemChanged(position)
    }

    fun selectAll() {
        for (i in 0 until itemCount) {
            getItem(i).isChecked = true
        }
        notifyDataSetChanged()
    }

    fun unSelectAll() {
        for (i in 0 until itemCount) {
            getItem(i).isChecked = false
        }
        notifyDataSetChanged()
    }

    /**
     * Returns at the first unchecked row; an empty list counts as all selected.
     */
    fun isSelectAll(): Boolean {
        for (i in 0 until itemCount) {
            if (!getItem(i).isChecked) {
                return false
            }
        }
        return true
    }

    /**
     * True when no row is checked, including when the list is empty.
     */
    fun isSelectNone(): Boolean {
        for (i in 0 until itemCount) {
            if (getItem(i).isChecked) {
                return false
            }
        }
        return true
    }

    /**
     * Joins the detailId of every checked row with commas and strips the trailing comma, e.g.
     * checked ids 5 and 7 give "5,7"; with no checked rows the result is an empty string.
     */
    fun getSelectItems(): String {
        val sb = StringBuilder()
        for (i in 0 until itemCount) {
            val item = getItem(i)
            if (item.isChecked) {
                sb.append(item.detailId).append(",")
            }
        }
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.length - 1)
        }
        return sb.toString()
    }


}
