/*
 * Renders each device row of a configuration list. Each row shows its one-based position, the WiFi
 * name taken from the item's device, and a status icon picked from the item's status code. Status
 * 0 shows a loading icon that spins with one shared rotation animation. Codes 1 and 2 show result
 * icons, and any other code hides the icon.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.collectnetworkconfiguration.adapter

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.collectnetworkconfiguration.bean.DeviceStatusBean
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi.WifiConnectUtil

class DeviceStatusAdapter : BaseQuickAdapter<DeviceStatusBean, BaseViewHolder>(
    R.layout.layout_agent_nerword_configuration_device_connect_item) {
    /**
     * One Animation instance is loaded against the top activity when the adapter is created, and
     * every loading row shares it.
     */
    private val operatingAnim: Animation = AnimationUtils.loadAnimation(ActivityUtils.getTopActivity(), R.anim.rotate_2s)

    init {
        // A linear interpolator keeps the spin at a constant speed, with no easing at the start or
        // end of each turn.
        operatingAnim.interpolator = LinearInterpolator()
    }

    override fun convert(holder: BaseViewHolder, item: DeviceStatusBean) {
        val name = WifiConnectUtil.getCollectWifiName(item.device)
        // getItemPosition is zero-based, so the first item reads as 1.
        holder.setText(R.id.tv_device, (getItemPosition(item) + 1).toString() + "  " + "WIFI:${name}")
        val imageView = holder.getView<ImageView>(R.id.iv_result)

        var resId: Int = R.drawable.icon_jiazai
        imageView.visibility = View.VISIBLE
        when (item.status) {
            0 -> {
                // 加载中
                resId = R.drawable.icon_jiazai
            }
            1 -> {
                // 加载成功
                resId = R.drawable.icon_bdq_zhengchang
            }
            2 -> {
                // 加载失败
                resId = R.drawable.icon_bdq_yichang
            }
            else -> {
                // resId keeps its default and is still set below, but the view stays hidden.
                imageView.visibility = View.GONE
            }
        }

        imageView.setImageResource(resId)

        if (item.status == 0) {
            //开始动画
            imageView.startAnimation(operatingAnim)
        } else {
            // Clearing is needed because a recycled view may still carry the spin from a row that
            // was loading.
            imageView.clearAnimation()
        }

    }
}
