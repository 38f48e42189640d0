/*
 * Binds each station record to one row of the station list. It picks a badge colour from the
 * numeric status, fills in the text fields, hides either capacity row when its value is null, and
 * loads the station image with rounded corners through Glide, all inside convert, which the base
 * adapter calls for each row.
 */
package com.zallavia.main.ui.homeagent.stationmanager.adapter

import android.text.TextUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.hjq.demo.R
import com.hjq.demo.http.glide.GlideApp
import com.zallavia.main.ui.homeagent.monitor.bean.StationInfo

class StationManagerAdapter() :
    BaseQuickAdapter<StationInfo, BaseViewHolder>(R.layout.item_station_manager_list) {

    override fun convert(holder: BaseViewHolder, item: StationInfo) {

        // The default colour also covers status 4 and any value outside 1 to 4, so an unknown
        // status still gets a badge colour.
        var colorId = R.color.kh_neutral_color_black_909cbe

        when(item.stationStatus) {
            1 -> {
                colorId = R.color.kh_primary_color_blue_40a4d6
            }
            2 -> {
                colorId = R.color.kh_sub_color_green_38dab8
            }
            3 -> {
                colorId = R.color.kh_sub_color_red_f46262
            }
            4 -> {
                colorId = R.color.kh_neutral_color_black_909cbe
            }
        }

        // The colour goes to the RoundTextView delegate, so it tints the badge's rounded
        // background rather than its text.
        holder.getView<RoundTextView>(R.id.tvStatus).delegate.backgroundColor = ContextCompat.getColor(context, colorId)


        // Empty or null text becomes an empty string, but customer name becomes a dash. Each
        // capacity is its value plus its unit, or plus a space when the unit is null. For example,
        // 50 and kW give 50kW. A row whose value is null is hidden, so its dash is never seen.
        holder
            .setText(R.id.tvName, if (TextUtils.isEmpty(item.stationName)) "" else item.stationName)
            .setText(
                R.id.tvStatus,
                if (TextUtils.isEmpty(item.stationStatusDesc)) "" else item.stationStatusDesc
            )
            .setText(
                R.id.tvType,
                if (TextUtils.isEmpty(item.stationTypeDesc)) "" else item.stationTypeDesc
            )
            .setText(
                R.id.tvGridType,
                if (TextUtils.isEmpty(item.gridTypeDesc)) "" else item.gridTypeDesc
            )
            .setText(
                R.id.tvCustomerName,
                if (TextUtils.isEmpty(item.customerName) || item.customerName == null) "-" else item.customerName
            )

            .setText(R.id.tvCapacity, (item.capacity ?: "-") + (item.capacityUnit ?: " "))
            .setText(R.id.tvEsCapacity, (item.esCapacity ?: "-") + (item.esCapacityUnit ?: " "))

            .setGone(R.id.clCapacity, item.capacity == null)
            .setGone(R.id.clEsCapacity, item.esCapacity == null)

        val ivLogo = holder.getView<AppCompatImageView>(R.id.ivName)
        // A failed load shows the placeholder drawable. The corner radius is the dp_8 dimension
        // converted to whole pixels.
        GlideApp.with(context)
            .load(item.imgUrl)
            .transform(MultiTransformation(RoundedCorners(context.resources.getDimension(R.dimen.dp_8).toInt())))
            .error(R.drawable.img_syq_zhanweilan)
            .into(ivLogo)

    }

}
