/*
 * A text span that forwards taps to an optional click listener and draws with the default link
 * style but without underline or shadow.
 */
package com.zallavia.main.util

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

//内调OnClickListener的onClick()方法并许传出view参数
class Clickable(val listener: View.OnClickListener? = null) : ClickableSpan(){


    override fun onClick(widget: View) {
        listener?.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.clearShadowLayer()
    }
}
