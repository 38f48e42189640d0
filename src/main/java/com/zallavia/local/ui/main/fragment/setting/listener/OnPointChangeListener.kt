/*
 * Callback interface whose one method takes no arguments and passes no payload.
 */
package com.zallavia.local.ui.main.fragment.setting.listener

interface OnPointChangeListener {
    fun pointChange()
}
