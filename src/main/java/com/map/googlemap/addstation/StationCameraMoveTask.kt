/*
 * Waits one second, then animates the activity's map to the station's coordinates at zoom 15. The
 * camera-idle listener is removed before the animation, and CameraMoveCallback puts it back after
 * the animation ends.
 */
package com.map.googlemap.addstation

import android.util.Log

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.map.googlemap.addstation.bean.StationInfoBean

import kotlinx.coroutines.delay

class StationCameraMoveTask(val bean: StationInfoBean, val activity: AddStationGoogleActivity) {
    suspend fun moveCamera() {
        delay(1000L)
        // Both coordinates must be non-null; a missing one throws before the map is touched.
        val latitude = bean.latitude!!
        val longitude = bean.longitude!!
        Log.d("Test", "电站经纬度: $latitude;;$longitude")
        //先解除监听
        activity.googleMap?.setOnCameraIdleListener(null)
        //定位到该位置
        activity.googleMap?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(bean.latitude!!, bean.longitude!!),
                15f
            ),
            CameraMoveCallback(activity)
        )
    }
}
