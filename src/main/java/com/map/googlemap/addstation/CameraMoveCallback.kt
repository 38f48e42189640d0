/*
 * Puts the activity's camera-idle listener back one second after a camera animation ends, whether
 * it finished or was cancelled. Idle events fired by the move itself are therefore not handled.
 */
package com.map.googlemap.addstation

import com.blankj.utilcode.util.ThreadUtils
import com.google.android.gms.maps.GoogleMap

class CameraMoveCallback(val activity: AddStationGoogleActivity) : GoogleMap.CancelableCallback {
    override fun onFinish() {
        ThreadUtils.runOnUiThreadDelayed(
            { activity.googleMap?.setOnCameraIdleListener(activity.cameraListener)}, 1000
        )
    }

    override fun onCancel() {
        ThreadUtils.runOnUiThreadDelayed(
            {activity.googleMap?.setOnCameraIdleListener(activity.cameraListener) }, 1000
        )
    }
}
