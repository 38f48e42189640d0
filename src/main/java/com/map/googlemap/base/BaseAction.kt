/*
 * Carries a named action string plus an optional payload, such as SHOW_TOAST.
 */
package com.map.googlemap.base

class BaseAction constructor(val action: String, val msg: Any? = null) : BaseActionModel() {
    companion object {
        const val SHOW_TOAST = "show_toash"
    }
}
