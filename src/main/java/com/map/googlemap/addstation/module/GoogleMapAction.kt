/*
 * Carries an action string plus an optional payload, defaulting to empty, as a BaseActionModel
 * event.
 */
package com.map.googlemap.addstation.module

import com.map.googlemap.base.BaseActionModel

class GoogleMapAction(val action: String, val msg: Any = "") : BaseActionModel() {
    companion object {
        const val ACTION_EDIT_STATION_SUCCESS = "ACTION_EDIT_STATION_SUCCESS"
    }
}
