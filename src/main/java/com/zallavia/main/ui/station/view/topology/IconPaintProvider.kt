/*
 * Returns a new anti-aliased Paint, leaving the default fill style and color.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

internal object IconPaintProvider : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            isAntiAlias = true
        }
    }
}
