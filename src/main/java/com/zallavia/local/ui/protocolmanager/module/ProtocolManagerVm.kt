/*
 * Backs the protocol manager screen with LiveData fields that the UI observes.
 * refreshLocalProtocolData builds the protocol list from parcelables stored in MMKV under download
 * keys, and reads asset folder names only when none are stored. It then sorts the list, flags the
 * first entry of each device type and publishes it to protocols. The waiting dialog is started and
 * stopped by posting named SelectModeAction commands to mAction.
 */
package com.zallavia.local.ui.protocolmanager.module

import android.app.Activity
import android.content.res.AssetManager
import com.blankj.utilcode.util.ActivityUtils
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.ui.selectmode.bean.LocalProtocol
import com.zallavia.local.ui.selectmode.bean.LocalProtocolStatus
import com.zallavia.local.util.protocol.ProtocolDownloadUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.tencent.mmkv.MMKV
import timber.log.Timber

class ProtocolManagerVm : BaseVM() {

    val mAction = BaseLiveData<SelectModeAction>()
    val protocols: BaseLiveData<List<LocalProtocol>> = BaseLiveData()
    val localProtocols: BaseLiveData<List<LocalProtocol>> = BaseLiveData()
    val localProtocol = BaseLiveData<LocalProtocol>()
    val startDownload: BaseLiveData<Boolean> = BaseLiveData()
    val showProtocolDialog: BaseLiveData<Boolean> = BaseLiveData()
    val ASSET_AGREEMENT_PATH = "agreement"

    fun dealWifiInfo(event: LocalEventBean, activity: Activity) {

    }

    fun refreshLocalProtocolData(assets: AssetManager?) {
        // 只获取下载的协议文件
        val kv = MMKV.defaultMMKV()
        val items = mutableListOf<LocalProtocol>()
        // Keys without the download path prefix are ignored, and entries that fail to decode as
        // LocalProtocol are skipped.
        kv.allKeys()?.forEach { key ->
            if (key.startsWith(ProtocolDownloadUtil.getDownloadFilePathHead())) {
                kv.decodeParcelable(key, LocalProtocol::class.java)?.let {
                    it.describe = ProtocolUtil.getDeviceTypeName(it.deviceType)
                    items.add(it)
                }
            }
        }
        //有更新的时候就只以更新的数据为展示
        if (assets != null && items.size == 0) {
            try {
                // An asset name such as "typeA_1.2" becomes deviceType "typeA" and version "1.2";
                // names with no underscore or with more than one are skipped.
                assets.list(ASSET_AGREEMENT_PATH)?.forEach { name ->
                    val splitNames = name.substring(0).split("_")//设备类型_协议版本
                    if (splitNames.size == 2) {
                        items.add(LocalProtocol().apply {
                            deviceType = splitNames[0]
                            version = splitNames[1]
                            describe = ProtocolUtil.getDeviceTypeName(deviceType)
                        })
                    }
                }
            } catch (e: Exception) {
                // Any failure while listing assets is only logged, and the items gathered before
                // it are still used.
                Timber.tag("Protocol").d(e, "协议：")
            }
        }
        // When nothing is found, protocols keeps its previous value instead of being cleared.
        if (items.isEmpty())
            return
        // 分组展示
        val sortedItems = items.sortedWith(
            compareBy(
                { it.deviceType },
                { it.version }
            )
        ).toMutableList()
        // 标记对应类型的第一个
        var previousDeviceType: String? = ""
        // Sorting keeps each device type contiguous, so isTop is true only for the first of each
        // run: types A, A, B give true, false, true. Versions compare as text, so "10" sorts
        // before "9".
        sortedItems.forEach { protocol ->
            protocol.isTop = previousDeviceType != protocol.deviceType
            previousDeviceType = protocol.deviceType
        }
        protocols.value = sortedItems
    }

    fun refreshDownloadProgress() {
        // 刷新升级状态
        startDownload.value = ProtocolDownloadUtil.startUpdate
        if (ProtocolDownloadUtil.startUpdate) {
        }
    }

    private fun refreshProtocolData(activity: Activity) {
        // The return exits the whole method from the inline lambda, so at most one dialog is
        // raised and scanning stops at the first UPDATE_FAIL, even if the activity is not on top.
        localProtocols.value?.forEachIndexed { _, localProtocol ->
            if (localProtocol.status == LocalProtocolStatus.UPDATE_FAIL) {
                if (ActivityUtils.getTopActivity() == activity) {
                    showProtocolDialog.value = true
                }
                return
            }
        }
    }

    fun downloadLocalProtocol(item: LocalProtocol) {
    }

    fun refreshAgreement() {
    }

    private fun dismissDialog() {
        mAction.value = SelectModeAction("stopWaiting")
    }

    /**
     * msg is optional text sent along with the "startWaiting" command.
     */
    private fun showDialog(
        msg: String? = null
    ) {
        mAction.value = SelectModeAction("startWaiting", msg)
    }
}
