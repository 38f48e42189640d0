/*
 * Adapter that binds each ListPlant to one item_station_list row. For each row, convert fills the
 * name and type, and builds three labelled values from capacity, esCapacity and dayElec with their
 * units. It hides each capacity block whose value is null and colours the status marker from
 * stationStatus. It then loads the station image through Glide into the row's icon view.
 */
package com.zallavia.main.ui.station

import android.text.TextUtils
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.hjq.demo.http.glide.GlideApp
import com.hjq.shape.layout.ShapeFrameLayout
import com.zallavia.main.ui.home.main.bean.ListPlant

class StationListAdapter : BaseQuickAdapter<ListPlant, BaseViewHolder>(R.layout.item_station_list) {
    override fun convert(holder: BaseViewHolder, item: ListPlant) {
        holder.setText(R.id.tv_item_station_name, item.stationName)
        holder.setText(R.id.tv_item_station_type, item.plantTypeDesc)
        // A null or empty unit adds nothing to the label; otherwise the unit is wrapped in
        // brackets, so a unit of kW turns the label into its text followed by (kW).
        val unit = if (item.capacityUnit == null || TextUtils.isEmpty(item.capacityUnit)) "" else "(" + item.capacityUnit + ")"
        holder.setText(R.id.tv_item_station_volume_note, context.resources.getString(R.string.光伏装机容量) + unit)
        // A null capacity would show -, but its block is hidden below in that case.
        holder.setText(R.id.tv_item_station_volume, item.capacity ?: "-")

        val esCapacityUnit = if (item.esCapacityUnit == null || TextUtils.isEmpty(item.esCapacityUnit)) "" else "(" + item.esCapacityUnit + ")"
        holder.setText(R.id.tv_item_station_es_volume_note, context.resources.getString(R.string.储能装机容量) + esCapacityUnit)
        holder.setText(R.id.tv_item_station_es_volume, item.esCapacity ?: "-")
        val dayElecUnit = if (item.dayElecUnit == null || TextUtils.isEmpty(item.dayElecUnit)) "" else "(" + item.dayElecUnit + ")"
        holder.setText(R.id.tv_item_station_product_note, context.resources.getString(R.string.电站列表_今日发电) + dayElecUnit)
        // dayElec has no hide rule, so a null value stays visible as -.
        holder.setText(R.id.tv_item_station_product, item.dayElec ?: "-")

        val imageView = holder.getView<AppCompatImageView>(R.id.iv_station_icon)
        // The blocks are keyed on null only; an empty string still shows the block with an empty
        // value.
        if (item.capacity == null) {
            holder.setGone(R.id.cl_item_pv_capacity, true)
        } else {
            holder.setGone(R.id.cl_item_pv_capacity, false)
        }

        if (item.esCapacity == null) {
            holder.setGone(R.id.cl_item_es_capacity, true)
        } else {
            holder.setGone(R.id.cl_item_es_capacity, false)
        }

        val v = holder.getView<ShapeFrameLayout>(R.id.v_station_statue)
        // Only statuses 1 to 4 set a colour; any other value leaves the marker with whatever
        // background the layout or a recycled row last gave it.
        when (item.stationStatus) {
            1 -> {
                // Solid and shadow colours are set in two builder passes, each ending with
                // intoBackground to apply the drawable to the view.
                v.shapeDrawableBuilder
                    .setSolidColor(context.resources.getColor(R.color.kh_primary_color_blue_40a4d6))
                    .intoBackground()
                v.shapeDrawableBuilder
                    .setShadowColor(context.resources.getColor(R.color.kh_primary_color_blue_40a4d6))
                    .intoBackground()
            }
            2 -> {
                v.shapeDrawableBuilder
                    .setSolidColor(context.resources.getColor(R.color.kh_sub_color_green_38dab8))
                    .intoBackground()
                v.shapeDrawableBuilder
                    .setShadowColor(context.resources.getColor(R.color.kh_sub_color_green_38dab8))
                    .intoBackground()
            }
            3 -> {
                v.shapeDrawableBuilder
                    .setSolidColor(context.resources.getColor(R.color.kh_sub_color_red_f46262))
                    .intoBackground()
                v.shapeDrawableBuilder
                    .setShadowColor(context.resources.getColor(R.color.kh_sub_color_red_f46262))
                    .intoBackground()
            }
            4 -> {
                v.shapeDrawableBuilder
                    .setSolidColor(context.resources.getColor(R.color.kh_neutral_color_black_8898ac))
                    .intoBackground()
                v.shapeDrawableBuilder
                    .setShadowColor(context.resources.getColor(R.color.kh_neutral_color_black_8898ac))
                    .intoBackground()
            }
        }
        // A failed load shows the error drawable instead. Corners are rounded by the dp_8
        // dimension truncated to whole pixels, so 8.75 px becomes 8.
        GlideApp.with(context)
            .load(item.imgUrl)
            .transform(MultiTransformation(RoundedCorners(context.resources.getDimension(R.dimen.dp_8).toInt())))
            .error(R.drawable.img_syq_zhanweilan)
            .into(imageView)
    }
}
