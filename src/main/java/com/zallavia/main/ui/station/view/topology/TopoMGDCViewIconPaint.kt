/*
 * Creates a new paint with only anti-aliasing enabled, leaving every other setting at its default.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

internal object TopoMGDCViewIconPaint  : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            this.isAntiAlias = true
        }
    }
}
