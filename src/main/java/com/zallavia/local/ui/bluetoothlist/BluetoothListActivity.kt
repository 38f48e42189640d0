/*
 * Scanning and connecting happen in BluetoothListVm; this screen only reacts to its live data.
 * Action events drive the waiting dialog and a looping rotation on the scan icon, single
 * discoveries are appended, a finished round replaces the list, and a connection closes the screen
 * with RESULT_OK. initData registers every observer before calling initBluetooth and startScan.
 */
package com.zallavia.local.ui.bluetoothlist

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.app.vm.vm.DataObserver

import android.app.Activity
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.daimajia.androidanimations.library.YoYo
import com.hjq.demo.R
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.widget.anim.RotaionAnimator
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.bluetoothlist.action.BluetoothListAction
import com.zallavia.local.ui.bluetoothlist.adapter.BluetoothListAdapter
import com.zallavia.local.ui.bluetoothlist.module.BluetoothListVm

/**
 *  蓝牙设备列表：扫描到的设备，点击连接，连接成功后回到蓝牙首页
 */
@Route(path = RouteMrg.LOCAL_BLUETOOTH_LIST)
class BluetoothListActivity : LocalVmActivity<BluetoothListVm>() {
    val rvDevices by lazy { findViewById<RecyclerView?>(R.id.rvDevices) }
    val ivScan by lazy { findViewById<ImageView?>(R.id.ivScan) }
    lateinit var adapter: BluetoothListAdapter
    /**
     * Non-null only while the scan animation runs, which also stops a repeated start-scan from
     * stacking a second animation.
     */
    var scanAnim: YoYo.YoYoString? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_local_bluetooth_list
    }

    override fun initView() {
        adapter = BluetoothListAdapter()
        // A tap only asks the view model to connect; the screen closes when connectDevice later
        // emits.
        adapter.setOnItemClickListener { _, _, position ->
            mCurrentVM.cannectDevice(adapter.getItem(position))
        }
        rvDevices?.adapter = adapter
    }

    override fun initData() {
        mCurrentVM.mAction.observe(this, DataObserver { action ->
            when (action.action) {
                BluetoothListAction.ACTION_SHOW_WAITING -> showDialog(action.message as? String)
                BluetoothListAction.ACTION_DISMISS_WAITING -> hideDialog()
                BluetoothListAction.ACTION_START_SCAN -> {
                    if (scanAnim == null) {
                        // repeat(-1) rotates endlessly until finish-scan or onDestroy stops it.
                        scanAnim = YoYo.with(RotaionAnimator(resources.getDimension(R.dimen.dp_45)))
                            .duration(1000)
                            .repeat(-1)
                            .playOn(ivScan)
                    }
                }
                BluetoothListAction.ACTION_FINISH_SCAN -> {
                    scanAnim?.stop()
                    // Cleared so the next start-scan builds a fresh animation.
                    scanAnim = null
                }
            }
        })
        // 扫描中逐个发现的设备
        mCurrentVM.scanDevices.observe(this, DataObserver { device ->
            if (device != null && adapter.data.none { it.mac == device.mac }) {
                // Matched by mac, so a device reported twice in one scan shows once; null devices
                // are ignored.
                adapter.addData(device)
            }
        })
        // 一轮扫描结束的结果
        mCurrentVM.devices.observe(this, DataObserver {
            // Replaces everything appended during the scan with the round's own list.
            adapter.setList(it)
        })
        // 连接成功，回到蓝牙首页
        mCurrentVM.connectDevice.observe(this, DataObserver {
            setResult(Activity.RESULT_OK)
            finish()
        })
        mCurrentVM.initBluetooth()
        mCurrentVM.startScan()
    }

    override fun dealLocalInfo(event: LocalEventBean) {
        mCurrentVM.dealWifiInfo(event)
    }

    override fun isIgnoreNetworkChange(): Boolean {
        return true
    }

    override fun onDestroy() {
        // Scanning stops before super.onDestroy, and the endless animation is stopped too.
        mCurrentVM.stopScan()
        scanAnim?.stop()
        super.onDestroy()
    }
}
