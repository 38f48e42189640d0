/*
 * Coroutine step that fills the single-station home page with loaded overview data. If a reload
 * was requested, it then pushes the PV flag into each child and reloads it.
 */
package com.zallavia.main.ui.home.main

import android.view.View
import com.zallavia.main.ui.station.StationMoreDetailFragment
import com.zallavia.main.ui.station.StationOverviewBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal suspend fun SingleStationHomeFragment.loadStationTask(stationInfo: StationOverviewBean?, hadPv: Int) {
    // 加载数据时有闪动， 所以主动延迟200毫秒数据刷新一次
    delay(200)
    // 引导层
    initGuide()
    try {
        ivTopoQuest?.visibility = View.VISIBLE
        loadStationInfo(stationInfo)
        // A null overview is replaced by an empty bean, so later reads of mStationOverview get a
        // non-null object.
        mStationOverview = stationInfo ?: StationOverviewBean()
    } catch (e: Exception) {
        finish()
        e.printStackTrace()
    }
    if (mReload) {
        mReload = false
        for (f in mFragments) {
            // The cast assumes every child is a StationMoreDetailFragment; hadPv 1 means true, any
            // other value false.
            val fragment = f as StationMoreDetailFragment
            fragment.hadPv = hadPv == 1
            fragment.reloadData()
        }
    }
    // 关闭等待框
    hideDialog()
}
