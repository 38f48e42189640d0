/*
 * Binds each station entry into an item_home_station row with a rounded thumbnail, the station
 * name, today's generation with its unit, and a status dot coloured by stationStatus.
 * BaseQuickAdapter calls convert each time a row is bound. Every field is set again on each bind,
 * except the dot colour when the status matches no branch.
 */
package com.zallavia.main.ui.home.main

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.hjq.demo.http.glide.GlideApp
import com.hjq.shape.layout.ShapeFrameLayout
import com.zallavia.main.ui.home.main.bean.HomeInfoBean

/**
 * 电站列表 - 适配器
 */
class HomeStationAdapter : BaseQuickAdapter<HomeInfoBean.StationInfo.StationData, BaseViewHolder>
    (R.layout.item_home_station) {
    override fun convert(holder: BaseViewHolder, item: HomeInfoBean.StationInfo.StationData) {
        // The corner radius dimension is cut to whole pixels by toInt, and a failed load shows the
        // placeholder drawable instead.
        GlideApp.with(context)
            .load(item.imgUrl)
            .transform(MultiTransformation(RoundedCorners(context.resources.getDimension(R.dimen.dp_8).toInt())))
            .error(R.drawable.img_syq_zhanweilan)
            .into(holder.getView<AppCompatImageView>(R.id.iv_player_view_lock))

        // The caption is the resource text plus the unit in parentheses, so a dayElecUnit of kWh
        // gives the caption followed by (kWh).
        holder.getView<AppCompatTextView>(R.id.tv_home_item_station_product_note).text = context.getString(
            R.string.首页_今日发电)+"(${item.dayElecUnit})"
        holder.setText(R.id.tv_home_item_station_name, item.stationName)
        holder.setText(R.id.tv_home_item_station_product, item.dayElec)

        val statueView = holder.getView<ShapeFrameLayout>(R.id.v_statue)
        // Statuses 1 to 4 map to blue, green, red and grey. Any other value leaves the dot with
        // the colours from its previous binding, because the view is recycled.
        when (item.stationStatus) {
            2 -> {
                // Fill and shadow get the same colour, and each intoBackground call applies the
                // builder's current state to the view background.
                statueView.shapeDrawableBuilder.setSolidColor(context.resources.getColor(R.color.kh_sub_color_green_38dab8))
                    .intoBackground()
                statueView.shapeDrawableBuilder.setShadowColor(context.resources.getColor(R.color.kh_sub_color_green_38dab8))
                    .intoBackground()
            }
            4 -> {
                statueView.shapeDrawableBuilder.setSolidColor(context.resources.getColor(R.color.kh_neutral_color_black_909cbe))
                    .intoBackground()
                statueView.shapeDrawableBuilder.setShadowColor(context.resources.getColor(R.color.kh_neutral_color_black_909cbe))
                    .intoBackground()
            }
            3 -> {
                statueView.shapeDrawableBuilder.setSolidColor(context.resources.getColor(R.color.kh_sub_color_red_f46262))
                    .intoBackground()
                statueView.shapeDrawableBuilder.setShadowColor(context.resources.getColor(R.color.kh_sub_color_red_f46262))
                    .intoBackground()
            }
            1 -> {
                statueView.shapeDrawableBuilder.setSolidColor(context.resources.getColor(R.color.kh_primary_color_blue_40a4d6))
                    .intoBackground()
                statueView.shapeDrawableBuilder.setShadowColor(context.resources.getColor(R.color.kh_primary_color_blue_40a4d6))
                    .intoBackground()
            }
        }
    }
}
