/*
 * Binds each pending order to a list card by mapping its level, type and status codes to label
 * strings and badge colours, then writing all text and visibility in one chained call on the
 * holder. Station and device rows start hidden when their values are empty, but the type mapping
 * can force them visible, so the type branch must run before the setGone calls. The reply view's
 * visibility comes from the adapter-wide hideReply flag rather than from the item.
 */
package com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.adapter

import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.bean.OrderDetailBean
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_CONSULTATION
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_REPAIR
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_SERVICE

class WaitDealOrderAdapter :
    BaseQuickAdapter<OrderDetailBean, BaseViewHolder>(R.layout.item_wait_deal_order_list) {
    /**
     * Shared by every row and read only in convert, so changing it affects only rows bound
     * afterwards unless the list is redrawn.
     */
    var hideReply = false
    override fun convert(holder: BaseViewHolder, item: OrderDetailBean) {
        // Declared var because the type branch below may override these defaults; for example, a
        // repair order with a null stationName still shows the station row, holding just the
        // label.
        var hideStation = TextUtils.isEmpty(item.stationName)
        var hideDeviceSn = TextUtils.isEmpty(item.deviceSn)

        // Each branch both tints the level badge and yields its label, so any code other than "1"
        // or "0", including null, falls to the grey unknown style.
        val levelTextRes: Int = when (item.level) {
            "1" -> {
                holder.getView<RoundTextView>(R.id.tvLevel).delegate?.setBackgroundColor(ContextCompat.getColor(context,
                    R.color.kh_sub_color_red_f46262))
                R.string.工单_紧急
            }
            "0" -> {
                holder.getView<RoundTextView>(R.id.tvLevel).delegate?.setBackgroundColor(ContextCompat.getColor(context,
                    R.color.kh_sub_color_yellow_f4d264))
                R.string.工单_一般
            }
            else -> {
                holder.getView<RoundTextView>(R.id.tvLevel).delegate?.setBackgroundColor(ContextCompat.getColor(context,
                    R.color.kh_neutral_color_black_909cbe))
                R.string.工单_未知
            }
        }

        // Repair and service orders always show the station and device rows
        val typeTextRes: Int = when (item.type) {
            ORDER_TYPE_CONSULTATION -> {
                holder.getView<RoundTextView>(R.id.tvType).delegate?.setBackgroundColor(ContextCompat.getColor(context,
                    R.color.kh_primary_color_blue_40a4d6))
                R.string.工单_咨询
            }
            ORDER_TYPE_SERVICE -> {
                hideStation = false
                hideDeviceSn = false
                holder.getView<RoundTextView>(R.id.tvType).delegate?.setBackgroundColor(ContextCompat.getColor(context,
                    R.color.kh_sub_color_yellow_f4d264))
                R.string.工单_服务
            }
            ORDER_TYPE_REPAIR -> {
                holder.getView<RoundTextView>(R.id.tvType).delegate?.setBackgroundColor(ContextCompat.getColor(context,
                    R.color.kh_sub_color_red_f46262))
                hideStation = false
                hideDeviceSn = false
                R.string.工单_维修
            }
            else -> {
                holder.getView<RoundTextView>(R.id.tvType).delegate?.setBackgroundColor(ContextCompat.getColor(context,
                    R.color.kh_neutral_color_black_909cbe))
                R.string.工单_未知
            }
        }

        // Status only changes the label text; an unrecognised status shares the unknown string
        // used for level and type.
        val statusTextRes = when (item.status) {
            "1" -> {
                R.string.工单_待处理
            }
            "2" -> {
                R.string.工单_待确认
            }
            "3" -> {
                R.string.工单_已关闭
            }
            else -> {
                R.string.工单_未知
            }
        }
        // A missing creation time is shown as the moment of binding, so the displayed time can
        // change each time the row is rebound.
        val timeLong = if (null == item.createTime) {
            System.currentTimeMillis()
        } else {
            item.createTime!!
        }
        // A blank description is shown as a dash so the name row is never empty.
        holder.setText(R.id.tvLevel, context.getString(levelTextRes))
            .setText(R.id.tvStatus, context.getString(statusTextRes))
            .setText(R.id.tvType, context.getString(typeTextRes))
            .setText(R.id.tvName, if (TextUtils.isEmpty(item.describe)) "-" else item.describe)
            .setText(R.id.tvStationName, context.getString(R.string.工单_电站) + "   " + item.stationName.orEmpty())
            .setText(R.id.tvDeviceName, context.getString(R.string.工单_设备) + "   " + item.deviceSn.orEmpty())
            .setText(R.id.tvTime, TimeUtils.millis2String(timeLong))
            .setGone(R.id.tvStationName, hideStation)
            .setGone(R.id.tvDeviceName, hideDeviceSn)
            .setGone(R.id.tvReply, hideReply)
    }
}
