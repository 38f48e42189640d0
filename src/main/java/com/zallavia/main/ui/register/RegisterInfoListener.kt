/*
 * Callback a registration page uses to hand its phone number to the host activity.
 */
package com.zallavia.main.ui.register

interface RegisterInfoListener {
    fun getPnNumber(pnNumber:String)
}
