/*
 * Shows a refreshable device list, and the chosen device goes back to the caller as the "data"
 * extra with RESULT_OK before the screen finishes. Devices come from SelectDeviceVm:
 * getDevice(true) runs on first load and getDevice(false) on pull to refresh. mDevices delivers a
 * JSON array string whose elements fill the adapter, and mAction drives the waiting dialog and
 * toasts.
 */
package com.zallavia.local.ui.chargedischargerecord.selectdevice

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.local.ui.chargedischargerecord.selectdevice.adapter.DeviceAdapter
import com.zallavia.local.ui.chargedischargerecord.selectdevice.module.SelectDeviceVm
import com.scwang.smart.refresh.layout.api.RefreshLayout

@Route(path = RouteMrg.LOCAL_CHARGE_DISCHARGE_RECORD_SELECT_DEVICE)
class ChargeDischargeRecordSelectDeviceActivity : AppVmActivity<SelectDeviceVm>() {
    val rvList by lazy { findViewById<RecyclerView>(R.id.rv_device_list) }
    /**
     * The view is found as a plain View and cast to RefreshLayout; lazy defers the lookup to first
     * use in initListener.
     */
    val mRefresh: RefreshLayout? by lazy { findViewById<View>(R.id.srl_device_list) as RefreshLayout? }

    val mAdapter by lazy { DeviceAdapter() }

    override fun getLayoutId() = R.layout.activity_charge_discharge_record_select_device

    override fun initView() {
        rvList?.adapter = mAdapter
        initListener()
    }

    private fun initListener() {
        mRefresh?.setOnRefreshListener {
            mCurrentVM?.getDevice(false)
        }
        mAdapter.setOnItemClickListener { _, _, i ->
            val intent =  Intent()
            // The extra is the String item at the clicked position, taken from the list built in
            // the mDevices observer.
            intent.putExtra("data", mAdapter.getItem(i))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun initData() {
        // getDevice is called before initObserver registers the observers.
        mCurrentVM?.getDevice(true)
        initObserver()
    }

    private fun initObserver(){
        mCurrentVM?.mAction?.observe(this, DataObserver { action ->
            when (action.action) {
                "startWaiting" -> showDialog()
                "stopWaiting" -> {
                    // Besides hiding the dialog, "stopWaiting" ends the refresh and load-more
                    // animations, so a pull to refresh stops spinning when loading ends.
                    mRefresh?.finishRefresh()
                    mRefresh?.finishLoadMore()
                    hideDialog()
                }
                "showToast" -> ToastUtils.showShort(action.message as? String)
            }
        })
        mCurrentVM?.mDevices?.observe(this, DataObserver{
            // Each element is read with getString, so object elements become their JSON text. An
            // empty array sets an empty list and clears the adapter. A null parse result skips the
            // update.
            val device = JSON.parseArray(it)
            device?.let {
                val list = arrayListOf<String>()
                if (device.size > 0){
                    for (i in 0 until device.size) {
                        val rack = device.getString(i)
                        list.add(rack)
                    }
                }
                mAdapter.setNewInstance(list)
            }
        })

    }
}
