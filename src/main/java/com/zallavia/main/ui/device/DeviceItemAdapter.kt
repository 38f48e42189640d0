/*
 * Binds each DeviceDetailItemBean to a row showing a title, a subtitle and a round network image,
 * and can force one shared row height. Items come in through the BaseQuickAdapter list, and
 * convert runs for each bound row.
 */
package com.zallavia.main.ui.device

import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.hjq.demo.http.glide.GlideApp
import com.zallavia.main.ui.device.bean.DeviceDetailItemBean

class DeviceItemAdapter(val itemHeight: Int = 0) :
    BaseQuickAdapter<DeviceDetailItemBean, BaseViewHolder>(
        R.layout.item_device_detail, null
    ) {

    override fun convert(holder: BaseViewHolder, item: DeviceDetailItemBean) {
        // Rows are recycled, so a fixed height is set again on every bind. A value of 0 keeps the
        // layout's own height.
        if (itemHeight != 0) {
            val layoutParams = holder.itemView.layoutParams
            layoutParams.height = itemHeight
            holder.itemView.layoutParams = layoutParams
        }

        holder.setText(R.id.tv_item_device_detail_title, item.title)
        holder.setText(R.id.tv_item_device_detail_subtitle, item.subTitle)

        val imageView = holder.getView<AppCompatImageView>(R.id.iv_item_device_detail)
        // CenterCrop fills the frame first and CircleCrop then cuts the circle, so any aspect
        // ratio ends up as a filled circle. The same drawable shows while loading and on error.
        GlideApp.with(context)
            .load(item.imgUrl)
            .placeholder(R.drawable.icon_alarm_selector) //加载成功之前占位图
            .error(R.drawable.icon_alarm_selector) //加载失败展示的图片
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    CircleCrop()
                )
            )
            .into(imageView)

    }
}
