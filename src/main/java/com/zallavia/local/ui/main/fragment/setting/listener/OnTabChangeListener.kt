/*
 * Callback interface whose single method hands implementers two strings, type and key.
 */
package com.zallavia.local.ui.main.fragment.setting.listener

interface OnTabChangeListener {
    fun tabChange(type: String,key:String)
}
