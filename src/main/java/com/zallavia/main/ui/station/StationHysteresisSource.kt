/*
 * Declares two requests keyed by station id; getYhGs adds a type string. Both return nothing, so
 * any result has to reach the caller through the implementer. Each takes the caller's
 * LifecycleOwner and Context.
 */
package com.zallavia.main.ui.station

import android.content.Context
import androidx.lifecycle.LifecycleOwner

/**
 * 磁滞回线数据的请求方 (StationDetailActivity's mAlarmVm): the two requests its overview block makes.
 * No view model in the tree serves them yet, so the activity holds none and the block requests nothing.
 */
interface StationHysteresisSource {
    fun getHysteresisData(owner: LifecycleOwner, context: Context, stationId: String)

    fun getYhGs(owner: LifecycleOwner, context: Context, stationId: String, type: String)
}
