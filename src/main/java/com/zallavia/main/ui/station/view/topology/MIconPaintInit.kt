/*
 * Provides a new anti-aliased paint for drawing icons, with every other setting left at its
 * default.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

/**
 * 拓扑图，图标的画笔
 *
 */
internal object MIconPaintInit : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            isAntiAlias = true
        }
    }
}
