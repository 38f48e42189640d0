package com.zallavia.local.ui.collectorconfig

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ClickUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.widget.layout.SettingBar

/**
 * Arguments must be passed through newInstance so they survive fragment recreation from the saved
 * bundle.
 */
class AddDeviceFragment : AppVmFragment<EngineeringConfigVm>() {

    companion object {

        fun newInstance(
            deviceType: Int,      //设备类型
            deviceIndex: Int,     //设备分类索引
            deviceId: Long?,      //设备ID，为空时存0
            deviceTitle: String,  //设备名称
            configType: Int,
            ipOrAddr: String = "",
            index: Int = -1,//列表中第几项
            offset: Int = 0,
            fromItem: Boolean = false,
            comPort: String = ""
        ): AddDeviceFragment {
            val fragment = AddDeviceFragment()
            val bundle = Bundle()
            bundle.putInt("deviceType", deviceType)
            bundle.putInt("deviceIndex", deviceIndex)
            // A null deviceId is stored as 0L, so readers of the bundle cannot tell null from an
            // actual id of 0.
            bundle.putLong("deviceId", deviceId ?: 0L)
            bundle.putString("deviceTitle", deviceTitle)
            bundle.putInt("configType", configType)
            bundle.putString("ipOrAddr", ipOrAddr)
            bundle.putInt("index", index)
            bundle.putInt("offset", offset)
            bundle.putBoolean("fromItem", fromItem)
            bundle.putString("comPort", comPort)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
    }

    /**
     * 创建设置项Item
     */
    fun createSettingBar(
        mContext: Context,
        title: String,
        value: String,
        rightDrawable: Int = 0,
        star: Boolean,
        listener: View.OnClickListener
    ): SettingBar {
        val bar = SettingBar(mContext)
        bar.setLeftText(title, false)
        bar.setLeftTextColor(ContextCompat.getColor(mContext, R.color.kh_neutral_color_black_3c445e))
        // The dimension is already converted to pixels by getDimensionPixelSize, so the unit must
        // be COMPLEX_UNIT_PX; using SP here would scale the size twice.
        bar.setLeftTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            mContext.resources.getDimensionPixelSize(R.dimen.sp_14)
        )
        bar.setLeftDrawablePadding(mContext.resources.getDimensionPixelSize(R.dimen.dp_14))
        // Allows titles of up to ten lines to wrap instead of being cut off.
        bar.setLeftTextLines(10)
        bar.setBackgroundColor(mContext.resources.getColor(R.color.transparent))

        // Zero means no right drawable; only a real resource id is applied.
        if (rightDrawable != 0) {
            bar.setRightDrawable(rightDrawable)
        }
        bar.setRightText(value, true)
        bar.setRightTextColor(mContext.resources.getColor(R.color.kh_neutral_color_black_909cbe))
        bar.setRightTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            mContext.resources.getDimensionPixelSize(R.dimen.sp_14)
        )
        bar.setRightDrawablePadding(mContext.resources.getDimensionPixelSize(R.dimen.dp_14))
        bar.setRightTextLines(10)
        bar.setAsteriskVisible(star)
        // Single debouncing drops repeated taps on the bar within the debounce window, so the
        // listener is not fired twice by a double tap.
        ClickUtils.applySingleDebouncing(bar, listener)
        return bar
    }

}
