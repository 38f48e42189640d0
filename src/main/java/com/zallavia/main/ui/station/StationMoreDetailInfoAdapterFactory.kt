/*
 * Function object that returns a new StationMoreInfoAdapter on every call.
 */
package com.zallavia.main.ui.station

internal object StationMoreDetailInfoAdapterFactory : Function0<StationMoreInfoAdapter> {
    override fun invoke(): StationMoreInfoAdapter {
        return StationMoreInfoAdapter()
    }
}
