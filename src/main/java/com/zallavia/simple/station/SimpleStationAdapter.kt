/*
 * Binds each ListPlant to an item_simple_station row, shows the station name, colours a status
 * badge by the station status and loads the station image with only its top corners rounded. The
 * status switch only edits the badge's shape builder. The single intoBackground call afterwards
 * commits it, so a colour set in a branch shows only after that call. Images load through Glide,
 * with a local placeholder drawable used when no URL is present.
 */
package com.zallavia.simple.station

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.hjq.demo.http.glide.GlideApp
import com.hjq.shape.view.ShapeView
import com.zallavia.base.widget.CornerTransform
import com.zallavia.main.ui.home.main.bean.ListPlant

class SimpleStationAdapter : BaseQuickAdapter<ListPlant, BaseViewHolder>(R.layout.item_simple_station) {

    override fun convert(holder: BaseViewHolder, item: ListPlant) {
        val stationStatus = holder.getView<ShapeView>(R.id.sv_station_statue)
        val iconStationBg = holder.getView<AppCompatImageView>(R.id.iv_station_bg)
        // Codes 1 to 4 each set the same colour as both shadow and fill; any other code sets no
        // colour before the builder is applied.
        when (item.stationStatus) {
            1 -> {
                stationStatus.shapeDrawableBuilder.setShadowColor(
                    context.resources.getColor(R.color.kh_primary_color_blue_40a4d6)
                )
                stationStatus.shapeDrawableBuilder.setSolidColor(
                    context.resources.getColor(R.color.kh_primary_color_blue_40a4d6)
                )
            }

            2 -> {
                stationStatus.shapeDrawableBuilder.setShadowColor(
                    context.resources.getColor(R.color.kh_sub_color_green_38dab8)
                )
                stationStatus.shapeDrawableBuilder.setSolidColor(
                    context.resources.getColor(R.color.kh_sub_color_green_38dab8)
                )
            }

            3 -> {
                stationStatus.shapeDrawableBuilder.setShadowColor(
                    context.resources.getColor(R.color.kh_sub_color_red_f46262)
                )
                stationStatus.shapeDrawableBuilder.setSolidColor(
                    context.resources.getColor(R.color.kh_sub_color_red_f46262)
                )
            }

            4 -> {
                stationStatus.shapeDrawableBuilder.setShadowColor(
                    context.resources.getColor(R.color.kh_neutral_color_black_909cbe)
                )
                stationStatus.shapeDrawableBuilder.setSolidColor(
                    context.resources.getColor(R.color.kh_neutral_color_black_909cbe)
                )
            }

            else -> {}
        }
        stationStatus.shapeDrawableBuilder.intoBackground()
        holder.setText(R.id.tv_station_name, item.stationName)
        //圆角处理
        val transformation = CornerTransform(context, context.resources.getDimension(R.dimen.dp_8))
        //只是绘制左上角和右上角圆角
        transformation.setNeedCorner(true, true, false, false)
        // With a URL, the placeholder stands in while loading and on error; with null, the
        // placeholder itself is loaded as a bitmap through the same corner transform, so both
        // paths are shaped alike.
        if (item.imgUrl != null)
            GlideApp.with(context).load(item.imgUrl)
                .placeholder(R.drawable.img_ghq_zhanweitu_round)
                .error(R.drawable.img_ghq_zhanweitu_round)
                .transform(transformation)
                .into(iconStationBg)
        else GlideApp.with(context).asBitmap()
            .load(R.drawable.img_ghq_zhanweitu_round)
            .transform(transformation)
            .into(iconStationBg)

    }
}
