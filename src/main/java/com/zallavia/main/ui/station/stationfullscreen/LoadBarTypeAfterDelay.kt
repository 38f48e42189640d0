package com.zallavia.main.ui.station.stationfullscreen

import com.hjq.base.util.NumberUtil

import kotlinx.coroutines.delay

 suspend fun loadBarTypeAfterDelay(fragment: StationFullDetailFragment, barType: String) {

    // The wait gives the bar types time to arrive before a default is taken from them; if the list
    // is still null or empty, the type becomes "".
    delay(500)
    val type = if (barType.isEmpty()) {
        fragment.mCurrentVM.barTypes.value?.getOrNull(0)?.type ?: ""
    } else {
        barType
    }

    //设置当前类型
    fragment.mType = type
    //获取对应的type名
    fragment.mCurrentVM.barTypes.value?.forEach {
        // When several entries share the type, the last match sets the name; with no match the
        // previous name stays.
        if (it.type == type) { fragment.mSelectBarName = (it.name ?: "") }
    }

    fragment.mCurrentVM.getStationStatistics(fragment, fragment.mContext,
        fragment.stationId, NumberUtil.parseInt(fragment.mType), fragment.mDateType, fragment.mStartTime, fragment.mEndTime)

}
