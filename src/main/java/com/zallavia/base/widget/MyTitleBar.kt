package com.zallavia.base.widget

import android.content.Context
import android.util.AttributeSet
import com.hjq.bar.TitleBar

/**
 * The app's title bar: the TitleBar the screens' layouts name under this package.
 */
open class MyTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TitleBar(context, attrs, defStyleAttr)
