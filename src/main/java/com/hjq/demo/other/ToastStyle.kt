/*
 * Builds each toast's view in code as a TextView, converting dp to pixels with the screen density
 * so no layout file is needed. The text size is in sp, so it follows the user's font scale.
 */
package com.hjq.demo.other

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.hjq.toast.IToastStyle

/**
 *    desc   : 吐司样式：居中、半透明黑底圆角、白字
 */
class ToastStyle : IToastStyle {

    override fun createView(context: Context): TextView {
        val metrics = context.resources.displayMetrics
        // For example, at density 2.0 the padding becomes 48px by 24px and the corner radius 16px.
        fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics)
        return TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setPadding(dp(24f).toInt(), dp(12f).toInt(), dp(24f).toInt(), dp(12f).toInt())
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#B3000000"))
                cornerRadius = dp(8f)
            }
        }
    }

    override fun getGravity(): Int = Gravity.CENTER
}
