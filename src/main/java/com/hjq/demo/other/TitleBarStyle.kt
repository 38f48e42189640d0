/*
 * Supplies the title bar library's global look: a white ColorDrawable background, the left-arrow
 * back icon and the title colour, each resolved from app resources through the Context passed in.
 */
package com.hjq.demo.other

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.hjq.bar.ITitleBarStyle
import com.hjq.demo.R

/**
 *    desc   : 标题栏全局样式：白底、深色标题、返回箭头
 */
class TitleBarStyle : ITitleBarStyle {

    override fun getTitleBarBackground(context: Context): Drawable {
        return ColorDrawable(ContextCompat.getColor(context, R.color.white))
    }

    /**
     * Nullable because ContextCompat.getDrawable may return null.
     */
    override fun getBackButtonDrawable(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.bar_arrows_left_black)
    }

    override fun getTitleColor(context: Context): Int {
        return ContextCompat.getColor(context, R.color.kh_neutral_color_black_3c445e)
    }
}
