/*
 * Waits a short pause and then asks the fragment's view model to fetch external parameters for the
 * current device type and protocol.
 */
package com.zallavia.local.ui.collectorconfig

import kotlinx.coroutines.delay

/**
 * 重新获取外部参数
 */
internal suspend fun refreshExternParam(fragment: AddDeviceFragment) {
    // Waits 750 ms before fetching.
    delay(750)
    // As a suspend function, it must run in a coroutine. The protocol falls back to 0 when
    // base_param or its protocol is null.
    fragment.mCurrentVM.getExternParam(
        fragment.lifecycleOwner,
        fragment.mContext,
        fragment.mDeviceType,
        fragment.mCurrentDeviceConfig.base_param?.protocol ?: 0
    )
}
