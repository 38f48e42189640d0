/*
 * A singleton whose every call returns a new Paint with only anti-aliasing set.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

internal object IconPaintFunction : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            isAntiAlias = true
        }
    }
}
