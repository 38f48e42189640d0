/*
 * Binds each upgrade record to one list row, showing its device or collector serial, new version,
 * content, start time and a coloured status badge. The content is clamped to two lines unless the
 * item's showMore flag is set. showMore(position) flips that flag on the stored item and requests
 * a rebind, so convert applies the new state.
 */
package com.zallavia.main.ui.device.upgrade

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.hjq.shape.view.ShapeTextView

class RemoteDeviceUpgradeAdapter : BaseQuickAdapter<RemoteDeviceUpgradeBean.ResultBean, BaseViewHolder>
    (R.layout.item_remote_device_upgrade) {

    override fun convert(holder: BaseViewHolder, item: RemoteDeviceUpgradeBean.ResultBean) {
        holder.setText(
            R.id.tv_name,
            when {
                // Falls back to the collector serial only when deviceSn is null, so an empty
                // deviceSn still wins.
                item.deviceSn==null-> item.collectorSn?:""
                else -> item.deviceSn?:""
            })
        holder.setText(R.id.tv_version, item.newVersion?:"")
        val tvContent = holder.getView<AppCompatTextView>(R.id.tv_content)
        holder.setText(R.id.tv_content, item.content?:"")
        // Breaks the line before each opening parenthesis. For example, "10:00(UTC)" shows as
        // "10:00" above "(UTC)".
        holder.setText(R.id.tv_time, (item.startTime?:"").replace("(","\n("))
        val group=holder.getView<Group>(R.id.g_time)
        val tvUpgradeStatue = holder.getView<ShapeTextView>(R.id.tv_upgrade_statue)
        tvUpgradeStatue.text = item.upgradeStatusDesc?:""
        // A null statusColor falls back to the yellow colour resource.
        tvUpgradeStatue.shapeDrawableBuilder.setSolidColor(item.statusColor
            ?:context.resources.getColor(R.color.kh_sub_color_yellow_f09660)).intoBackground()
        // Line count is only known after layout, so check it once the view has been laid out
        tvContent.post {
            when {
                // The toggle is shown only when the laid-out content runs past two lines.
                tvContent.lineCount > 2 -> {
                    holder.getView<AppCompatTextView>(R.id.tv_show_more).visibility = View.VISIBLE
                }
                else -> {
                    holder.getView<AppCompatTextView>(R.id.tv_show_more).visibility = View.GONE
                }
            }
        }
        when{
            // Expanded rows lift the line limit and label the toggle with R.string.收起. Collapsed
            // rows keep two lines and use R.string.展开.
            item.showMore->{
                holder.getView<AppCompatTextView>(R.id.tv_content).maxLines=
                    Integer.MAX_VALUE
                holder.getView<AppCompatTextView>(R.id.tv_show_more).text=context.resources.getString(R.string.收起)

            }
            else->{
                holder.getView<AppCompatTextView>(R.id.tv_content).maxLines=
                    2
                holder.getView<AppCompatTextView>(R.id.tv_show_more).text=context.resources.getString(R.string.展开)
            }
        }
        when(item.upgradeStatus){
            // The time group is visible only for status codes 3 and 4.
            3,4->{
                group.visibility=View.VISIBLE
            }
            else->{
                group.visibility=View.GONE
            }
        }
    }
    fun showMore(position: Int){
        val item = getItem(position)
        val tvContent = getViewByPosition(position,R.id.tv_content) as AppCompatTextView
        val tvShowMore = getViewByPosition(position,R.id.tv_show_more) as AppCompatTextView
          // The flip and rebind run in a message posted on the content view rather than right
          // away.
          tvContent.postDelayed({
             item.showMore=!item.showMore
              notifyItemChanged(position)
          }, 0)
      }


}
