/*
 * Runs as a suspend block; the scope is unused, and a missing base_param or protocol requests
 * protocol 0's parameters.
 */
package com.zallavia.local.ui.collectorconfig

import kotlinx.coroutines.CoroutineScope

/**
 * 逆变器选定协议后：按新协议重新读取扩展参数
 */
class ProtocolSelectedBlock(private val fragment: AddDeviceFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.mCurrentVM.getExternParam(
            fragment.lifecycleOwner,
            fragment.mContext,
            fragment.mDeviceType,
            fragment.mCurrentDeviceConfig.base_param?.protocol ?: 0
        )
    }
}
