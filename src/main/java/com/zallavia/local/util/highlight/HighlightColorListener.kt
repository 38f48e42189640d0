package com.zallavia.local.util.highlight

/**
 * Receives a single color value as an Int.
 */
interface HighlightColorListener {
    fun getColor(color: Int)
}
