/*
 * Binds station cards. The station image is loaded with rounded corners through Glide, and a
 * placeholder drawable is used when there is no URL or the load fails. The generated power and
 * today's energy fields are JSON strings holding unit and val. Each is parsed into a caption
 * suffix and a value, and the values stay empty when the field is empty. Finally a status
 * indicator is coloured from stationStatus. Only the statuses 1 to 4 change it.
 */
package com.zallavia.main.ui.homeagent.monitor.adapter

import android.text.TextUtils

import androidx.appcompat.widget.AppCompatImageView

import com.alibaba.fastjson.JSON
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.hjq.demo.http.glide.GlideApp
import com.hjq.shape.layout.ShapeFrameLayout
import com.zallavia.main.ui.homeagent.monitor.bean.StationInfo

class StationAdapter : BaseQuickAdapter<StationInfo, BaseViewHolder>(R.layout.item_station_minitor) {

    override fun convert(holder: BaseViewHolder, item: StationInfo) {
        holder.setText(R.id.tv_item_station_name, item.stationName)
        // The corner radius read just below is the dp_8 dimension converted to whole pixels, and
        // it is applied to both the remote image and the placeholder.
        val imgStation = holder.getView<AppCompatImageView>(R.id.iv_station_icon)
        //圆角
        val imgRadius = context.resources.getDimension(R.dimen.dp_8).toInt()
        //加载图片
        if (!TextUtils.isEmpty(item.imgUrl)) {
            // If the remote image fails, Glide shows the same placeholder used when imgUrl is
            // empty.
            GlideApp.with(context).load(item.imgUrl)
                .transform(MultiTransformation(RoundedCorners(imgRadius)))
                .error(R.drawable.img_syq_zhanweilan)
                .into(imgStation)
        } else {
            // The placeholder also goes through Glide so that it gets the same rounded corners,
            // and so that into replaces any request still pending on this recycled ImageView.
            GlideApp.with(context).load(R.drawable.img_syq_zhanweilan)
                .transform(MultiTransformation(RoundedCorners(imgRadius)))
                .error(R.drawable.img_syq_zhanweilan)
                .into(imgStation)
        }

        //发电量单位
        var dayTimePowUnit = ""
        //发电量
        var dayTimePowVal = ""
        //发电功功率单位
        var generatedPowerUnit = ""
        //发电功功率
        var generatedPowerVal = ""
        // For dayElec {"unit":" kWh ","val":"12.5"}, the caption gets (kWh) and the value shows
        // 12.5. A key that is absent yields null and becomes an empty string.
        if (!TextUtils.isEmpty(item.dayElec)) {
            val jsonObject = JSON.parseObject(item.dayElec)
            dayTimePowUnit = jsonObject.getString("unit")?.trim() ?: ""
            dayTimePowVal = jsonObject.getString("val")?.trim() ?: ""
        }
        // generatedPower is read the same way as dayElec. Its unit goes into the power caption and
        // its val into the power figure.
        if (!TextUtils.isEmpty(item.generatedPower)) {
            val jsonObject = JSON.parseObject(item.generatedPower)
            generatedPowerUnit = jsonObject.getString("unit")?.trim() ?: ""
            generatedPowerVal = jsonObject.getString("val")?.trim() ?: ""
        }

        // The caption is the localized label plus the unit in brackets. When generatedPower is
        // empty, the unit stays empty and the caption ends in ().
        holder.setText(R.id.tv_item_station_product_note, context.resources.getString(R.string.电站_发电功率) + "($generatedPowerUnit)")
        holder.setText(R.id.tv_item_station_product, "$generatedPowerVal")
        // The energy caption follows the same pattern, using the unit parsed from dayElec.
        holder.setText(R.id.tv_item_station_volume_note, context.resources.getString(R.string.电站_今日发电量) + "($dayTimePowUnit)")
        holder.setText(R.id.tv_item_station_volume, "$dayTimePowVal")
        // The indicator is a ShapeFrameLayout, so its colour is changed through the shape builder
        // rather than by setting a background resource.
        val stationStatus = holder.getView<ShapeFrameLayout>(R.id.v_station_statue)
        //按电站状态设置指示颜色
        when (item.stationStatus) {
            1 -> {
                // intoBackground applies the builder's current state to the view, and it is called
                // after each setter. The solid and shadow colours are always given the same
                // resource.
                stationStatus.shapeDrawableBuilder.setSolidColor(context.resources.getColor(R.color.kh_primary_color_blue_1478b0)).intoBackground()
                stationStatus.shapeDrawableBuilder.setShadowColor(context.resources.getColor(R.color.kh_primary_color_blue_1478b0)).intoBackground()
            }
            2 -> {
                stationStatus.shapeDrawableBuilder.setSolidColor(context.resources.getColor(R.color.kh_sub_color_green_38dab8)).intoBackground()
                stationStatus.shapeDrawableBuilder.setShadowColor(context.resources.getColor(R.color.kh_sub_color_green_38dab8)).intoBackground()
            }
            3 -> {
                stationStatus.shapeDrawableBuilder.setSolidColor(context.resources.getColor(R.color.kh_sub_color_red_f46262)).intoBackground()
                stationStatus.shapeDrawableBuilder.setShadowColor(context.resources.getColor(R.color.kh_sub_color_red_f46262)).intoBackground()
            }
            // A stationStatus outside 1 to 4 matches no branch, so the indicator keeps the colours
            // it already had.
            4 -> {
                stationStatus.shapeDrawableBuilder.setSolidColor(context.resources.getColor(R.color.kh_neutral_color_black_8898ac)).intoBackground()
                stationStatus.shapeDrawableBuilder.setShadowColor(context.resources.getColor(R.color.kh_neutral_color_black_8898ac)).intoBackground()
            }
        }
    }
}
