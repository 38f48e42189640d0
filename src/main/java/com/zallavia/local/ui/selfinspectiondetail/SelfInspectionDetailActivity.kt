/*
 * Shows the device's serial, model and icon from ProtocolUtil, lists self-inspection points and
 * lets the user start an inspection through a confirmation dialog. The view model drives the
 * screen through three observed values: status toggles the start button, selfPoints replaces the
 * adapter's list and notifySelfPoint redraws the list in place. Local events that reach the base
 * activity are forwarded to the view model, and both a back press and finish call
 * stopSelfInspection.
 */
package com.zallavia.local.ui.selfinspectiondetail

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.app.vm.vm.DataObserver

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ThreadUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.selfinspectiondetail.adapter.SelfInspectionAdapter
import com.zallavia.local.ui.selfinspectiondetail.module.SelfInspectionDetailVm
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.main.util.ClickUtil

import timber.log.Timber

@Route(path = RouteMrg.SELF_INSPECTION_DETAIL)
class SelfInspectionDetailActivity:LocalVmActivity<SelfInspectionDetailVm>() {
    val tvSn:TextView? by lazy { findViewById(R.id.tvSn) }
    val tvModel:TextView? by lazy { findViewById(R.id.tvModel) }
    val ivDevice:ImageView? by lazy { findViewById(R.id.ivDevice) }
    val recyclerView:RecyclerView? by lazy { findViewById(R.id.recyclerView) }
    val tvStart:TextView? by lazy { findViewById(R.id.tvStart) }
    /**
     * Null until initView creates it; observers call it with safe calls, so any update that
     * arrives before then is dropped.
     */
    var adapter: SelfInspectionAdapter?=null
    override fun getLayoutId(): Int {
        return R.layout.activity_local_self_inspection_detail
    }

    override fun initView() {
        tvSn?.text= ProtocolUtil.sn
        tvModel?.text=""+ProtocolUtil.getModel()
        ivDevice?.setImageResource(ProtocolUtil.getDeviceIconResuource())
        // The icon resource is always set, but the image is only visible when
        // ProtocolUtil.showDeviceImg() is true.
        if (ProtocolUtil.showDeviceImg()){
            ivDevice?.visibility=View.VISIBLE
        }else{
            ivDevice?.visibility=View.GONE
        }
        adapter= SelfInspectionAdapter(this)
        recyclerView?.adapter=adapter
        ClickUtil.applySingleDebouncing(tvStart) {
            // A null status counts as 0, and only 0, 2 and 3 open the dialog, so a press while
            // status is 1 does nothing.
            val value=mCurrentVM.status.value?: 0
            if (value==0||value==2||value==3){
                showSelfInspectionDialog()
            }

        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Stops any running inspection when the user backs out of the screen.
        mCurrentVM.stopSelfInspection()
    }

    override fun finish() {
        super.finish()
        mCurrentVM.stopSelfInspection()
    }

    override fun initData() {
        mCurrentVM.status.observe(this, DataObserver {
            Timber.tag("SelfInspectionUtil").d(tvStart.toString()+"收到的，自检：状态："+it)
            // Maps status to the start button: 0 and 1 hide it, 2 shows it with R.string.自检_重新自检,
            // and 3 shows it with R.string.自检失败. Any other value leaves the button as it was.
            when(it){
                1->{
                    tvStart?.visibility=View.GONE
                }
                2->{
                    tvStart?.visibility=View.VISIBLE
                    tvStart?.text=getString(R.string.自检_重新自检)
                }
                3->{
                    tvStart?.visibility=View.VISIBLE
                    tvStart?.text=getString(R.string.自检失败)
                }
                0->{
                    tvStart?.visibility=View.GONE
                }
            }
        })
        // Each new list replaces the adapter's data.
        mCurrentVM.selfPoints.observe(this, DataObserver {
            adapter?.setData(it)
        })
        // The list itself is unchanged here; the adapter redraws every row from its current items.
        mCurrentVM.notifySelfPoint.observe(this, DataObserver {
            adapter?.notifyDataSetChanged()
        })
        // Runs after all three observers are attached, so the values it produces reach the views.
        mCurrentVM.initData()
    }
    var selfInspectionDialog:BaseDialog?=null
    private fun showSelfInspectionDialog() {
        // The dialog is built on the first press and reused on later presses with the same
        // listener.
        if (selfInspectionDialog==null){
            selfInspectionDialog= MessageDialog.Builder(this)
                .setTitle(getString(R.string.公共_温馨提示))
                .setMessage(getString(R.string.自检_确认发起自检))
                // 确定按钮文本
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        // Starts the inspection, then closes this screen 1000 ms later on the UI
                        // thread.
                        mCurrentVM.startSelfInspection()
                        //可以回去了
                        ThreadUtils.runOnUiThreadDelayed({
                            finish()
                        },1000)
                    }
                })
                .create()
        }
        selfInspectionDialog?.show()
    }

    override fun dealLocalInfo(event: LocalEventBean) {
        super.dealLocalInfo(event)
        // Base handling runs first, and then the same event goes to the view model.
        mCurrentVM.dealLocalInfo(event)
    }

    override fun onDestroy() {
        // Dismissed before destruction so that a dialog still showing does not outlive its
        // activity window.
        selfInspectionDialog?.dismiss()
        super.onDestroy()
    }
}
