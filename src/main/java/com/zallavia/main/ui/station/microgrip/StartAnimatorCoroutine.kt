/*
 * Each call writes one height to the card background and lays it out again; only a call whose
 * value is exactly 1 goes on to openCard with isOpen.
 */
package com.zallavia.main.ui.station.microgrip

/**
 * 协程类
 * Applies one animation step to the card background height.
 */
class StartAnimatorCoroutine(
    private val activity: MicroGridStationActivity,
    val height: Int,
    val value: Float,
    val isOpen: Boolean
) {
    suspend fun run() {
        activity.run {
            val cardBgLayoutParams = ivCardBg?.layoutParams
            cardBgLayoutParams?.height = height
            ivCardBg?.layoutParams = cardBgLayoutParams
            ivCardBg?.requestLayout()
            if (value == 1f) {
                openCard(isOpen)
            }
        }
    }
}
