package com.zallavia.local.ui.powercontrol

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.hjq.demo.R

/**
 * Shows the tip dialog when the right-hand compound drawable of the TextView is tapped; touches
 * elsewhere return false so normal handling continues.
 */
class NounTouchListener(private val view: TextView,private val activity: PowerControlActivity,private val tip:String) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val drawables = view.compoundDrawables//获取textView的Drawable
        val rect = Rect()
        view.getDrawingRect(rect)
        val drawableRight = drawables[2]
        if (drawableRight != null) {
            val bounds = Rect(drawableRight.bounds)
            // 将右侧图标的区域移到控件右边缘
            val icon_image_right = rect.right
            val padding = view.compoundDrawablePadding
            // Shifts the icon bounds so their right edge sits inside the view's right padding and
            // they are vertically centred as TextView draws them, giving the hit area in view coordinates.
            val bombX = icon_image_right - view.paddingRight - bounds.right
            val bombY = view.compoundPaddingTop + (view.height - view.compoundPaddingTop - view.compoundPaddingBottom - bounds.height()) / 2 - bounds.top
            bounds.offset(bombX, bombY)
            // Consuming DOWN inside the icon is needed so this listener still receives the
            // matching UP.
            if (event != null && event.action == MotionEvent.ACTION_DOWN && bounds.contains(
                    event.x.toInt(),
                    event.y.toInt()
                )
            ) {
                return true //true 不再分发
            } else if (event != null && event.action == MotionEvent.ACTION_UP) {
                if (bounds.contains(event.x.toInt(), event.y.toInt())) {//点击右边
                    activity.showTipDialog(tip,activity.getString(R.string.弹窗_确定))
                    return true
                }
            }
        }
        // Also reached when the TextView has no right drawable, so the touch is never consumed.
        return false
    }
}
