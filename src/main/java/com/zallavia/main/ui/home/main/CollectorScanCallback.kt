/*
 * Reads the scanner screen's result and, when it carries the scan result code, passes the text in
 * the "result" extra to the fragment's view model, which adds it as a collector to the fragment's
 * station.
 */
package com.zallavia.main.ui.home.main

import android.content.Intent

import com.hjq.base.BaseActivity
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.ui.station.microgrip.MicroGridStationVm

/**
 * @ClassName: CollectorScanCallback
 */
internal class CollectorScanCallback(fragment: SingleMicroStationFragment) : BaseActivity.OnActivityCallback {

    private val fragment: SingleMicroStationFragment = fragment

    override fun onActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode ==  CommonConfig.RESULT_CODE_FOR_SCAN) {
            val sn = data?.getStringExtra("result")
            (fragment.mCurrentVM  as MicroGridStationVm).addCollector(fragment.lifecycleOwner,fragment.mContext,fragment.mStationId?:0L,sn.toString())
        }
    }

}
