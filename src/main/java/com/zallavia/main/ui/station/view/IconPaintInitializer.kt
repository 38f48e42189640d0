package com.zallavia.main.ui.station.view

import android.graphics.Paint

/**
 * Anti-aliased paint used for drawing the node icons.
 */
internal object IconPaintInitializer : () -> Paint {
    /**
     * A singleton object, so each call still returns a new Paint and callers do not share state.
     */
    override fun invoke() = Paint().apply { isAntiAlias = true }
}
