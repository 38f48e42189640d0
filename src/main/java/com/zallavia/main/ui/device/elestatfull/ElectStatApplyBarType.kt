package com.zallavia.main.ui.device.elestatfull

import kotlinx.coroutines.delay

/**
 * Waits briefly, then selects the given bar type (or the first available one when empty)
 * and reloads the statistics for the current date range.
 */
suspend fun ElectStatFullFragment.applyBarType(barType: String) {
    // The short pause comes before the bar types are read and the statistics are requested.
    delay(500)
    val vm = mCurrentVM
    // An empty barType falls back to the first loaded type; with no list loaded, mType becomes "".
    mType = barType.ifEmpty { vm.barTypes.value?.firstOrNull()?.type ?: "" }
    vm.barTypes.value?.forEach {
        if (it.type == mType) {
            mSelectBarName = it.name ?: ""
        }
    }
    // Type 1 requests statistics by the range end, every other type by the range start.
    if (mDateType == 1) {
        vm.getElectricityStatistics(lifecycleOwner, mContext, mDeviceId, mDateType, mEndTime, mType)
    } else {
        vm.getElectricityStatistics(lifecycleOwner, mContext, mDeviceId, mDateType, mStartTime, mType)
    }
}
