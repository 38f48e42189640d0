package com.zallavia.local.ui.selfinspection

import com.hjq.demo.app.vm.vm.DataObserver

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.daimajia.androidanimations.library.YoYo
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.widget.anim.RotaionAnimator
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.selfinspection.module.SelfInspectionVm
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.main.util.ClickUtil

class SelfInspectionActivity : LocalVmActivity<SelfInspectionVm>() {

    val tvSn by lazy { findViewById<TextView?>(R.id.tvSn) }
    val tvModel by lazy { findViewById<TextView?>(R.id.tvModel) }

    val ivDevice by lazy { findViewById<ImageView?>(R.id.ivDevice) }
    val ivStatus by lazy { findViewById<ImageView?>(R.id.ivStatus) }
    val tvStatus by lazy { findViewById<TextView>(R.id.tvStatus) }

    val tvStart by lazy { findViewById<TextView>(R.id.tvStart) }

    var selfInspectionDialog: BaseDialog? = null

    var currentRefreshAnim: YoYo.YoYoString? = null


    override fun initView() {
        tvSn?.text = ProtocolUtil.getSn()
        tvModel?.text="${ProtocolUtil.getModel()}"
        ivDevice?.setImageResource(ProtocolUtil.getDeviceIconResuource())
        if (ProtocolUtil.showDeviceImg()){
            ivDevice?.visibility=View.VISIBLE
        }else{
            ivDevice?.visibility=View.GONE
        }

        ClickUtil.applySingleDebouncing(tvStart){
            val currentStatus = mCurrentVM.status.value?:0
            // Status codes 1, 2 and 5 open the detail page instead of starting a run, and a null
            // status counts as 0, so it asks to start one.
            if (currentStatus==1||currentStatus==2||currentStatus==5){//自检中\自检成功\不支持自检时查看详情
                RouteMrg.toSelfInspectionDetail()
            }else{
                showSelfInspectionDialog()
            }
        }

    }

    private fun showSelfInspectionDialog() {
        // The dialog is built once and reused, so its confirm listener calls startSelfInspection
        // on the same view model every time it is shown.
        if (selfInspectionDialog==null){
            selfInspectionDialog = MessageDialog.Builder(this@SelfInspectionActivity)
                .setTitle(getString(R.string.公共_温馨提示))
                .setMessage(getString(R.string.自检_确认发起自检))
                // 确定按钮文本
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        mCurrentVM.startSelfInspection()
                    }
                })
                .create()
        }
        selfInspectionDialog?.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_local_self_inspection
    }

    override fun initData() {
        //等待弹窗
        mCurrentVM.mAction.observe(this, DataObserver {
            if (it.action=="showWaitingDialog"){
                showDialog(it.message as? String, true)
            }else if (it.action=="dismissWaitingDialog"){
                hideDialog()
            }
        })
        mCurrentVM.status.observe(this, DataObserver {
            when (it) {
                1 -> {
                    // Returns early when the spinner is already running with the in-progress text,
                    // so repeated status 1 updates don't restart the rotation from zero.
                    if (currentRefreshAnim?.isRunning==true&&getString(R.string.自检_自检中)==tvStatus?.text){

                        return@DataObserver
                    }
                    ivStatus?.clearAnimation()
                    ivStatus?.setImageResource(R.drawable.icon_bdq_jiazai)
                    tvStatus?.text=getString(R.string.自检_自检中)
                    tvStatus?.setTextColor(ContextCompat.getColor(mContext, R.color.self_inspection_1477b0))
                    // The rotation repeats without end; every other status branch and onDestroy
                    // stop it through this handle.
                    currentRefreshAnim = YoYo.with(
                        RotaionAnimator(resources.getDimension(R.dimen.dp_20)))
                        .duration(1000)
                        .repeat(YoYo.INFINITE)
                        .playOn(ivStatus)
                    tvStart?.text=getString(R.string.自检_查看进度)
                    tvStart?.visibility=View.VISIBLE
                }
                2 -> {
                    currentRefreshAnim?.stop()
                    ivStatus?.clearAnimation()
                    ivStatus?.setImageResource(R.drawable.icon_bdq_zhengchang)
                    tvStatus?.text=getString(R.string.自检_自检成功)
                    tvStatus?.setTextColor(ContextCompat.getColor(mContext, R.color.self_inspection_37dbb9))
                    tvStart?.text=getString(R.string.自检_查看报告)
                    tvStart?.visibility=View.VISIBLE
                }
                0 -> {

                    currentRefreshAnim?.stop()
                    ivStatus?.clearAnimation()
                    ivStatus?.setImageResource(R.drawable.icon_bdq_weijianchu)
                    tvStatus?.text= getString(R.string.自检_未自检)

                    currentRefreshAnim?.stop()
                    ivStatus?.clearAnimation()

                    tvStatus?.setTextColor(ContextCompat.getColor(mContext, R.color.kh_neutral_color_black_909cbe))
                    tvStart?.text=getString(R.string.自检_开始自检)
                    tvStart?.visibility=View.VISIBLE
                }
                3 -> {

                    currentRefreshAnim?.stop()
                    ivStatus?.clearAnimation()
                    ivStatus?.setImageResource(R.drawable.icon_bdq_yichang)
                    tvStatus?.text=getString(R.string.自检_自检失败)
                    tvStatus?.setTextColor(ContextCompat.getColor(mContext, R.color.self_inspection_f6625e))
                    tvStart?.text=getString(R.string.自检_重新自检)
                    tvStart?.visibility=View.VISIBLE
                }
                5 -> {

                    currentRefreshAnim?.stop()
                    ivStatus?.clearAnimation()
                    ivStatus?.setImageResource(R.drawable.icon_bdq_yichang)
                    tvStatus?.text=getString(R.string.自检_不支持自检)

                    tvStatus?.setTextColor(ContextCompat.getColor(mContext, R.color.self_inspection_f6625e))
                    // Status 5 hides the button, so the detail branch in the click handler is only
                    // reachable if the button was visible before.
                    tvStart?.visibility=View.GONE
                }
                else -> {
                    currentRefreshAnim?.stop()
                    ivStatus?.clearAnimation()
                    ivStatus?.setImageResource(R.drawable.icon_bdq_yichang)
                    // Unknown codes are shown to the user with their raw value, for example "code:
                    // 4", and the button offers a fresh run.
                    tvStatus?.text=getString(R.string.自检_未知状态)+" code: $it"

                    tvStatus?.setTextColor(ContextCompat.getColor(mContext, R.color.self_inspection_f6625e))
                    tvStart?.text=getString(R.string.自检_重新自检)
                    tvStart?.visibility=View.VISIBLE
                }
            }
        })
        // Observers are registered before initData, so the first status or wait-dialog action it
        // emits is not missed.
        mCurrentVM.initData()
    }


    override fun onStart() {
        super.onStart()
        // Status polling runs only between onStart and onStop, so a hidden screen stops querying
        // the device.
        mCurrentVM.initTimeStatusInfo()
    }

    override fun onStop() {
        super.onStop()
        mCurrentVM.cancleTimeStatusInfo()
    }

    override fun dealLocalInfo(event: LocalEventBean) {
        super.dealLocalInfo(event)
        // Events arriving before the layout gives a model view are ignored, so the view model sees
        // nothing until the views exist.
        if (tvModel==null) {
            return
        }
        mCurrentVM.dealLocalInfo(event)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Both back press and finish stop the inspection, so leaving by back calls
        // stopSelfInspection twice; it has to tolerate repeated calls.
        mCurrentVM.stopSelfInspection()
    }

    override fun finish() {
        super.finish()
        mCurrentVM.stopSelfInspection()
    }

    override fun onDestroy() {
        // The infinite animation is stopped and the dialog dismissed before the base teardown, so
        // neither keeps a reference to the destroyed window.
        currentRefreshAnim?.stop()
        ivStatus?.clearAnimation()
        selfInspectionDialog?.dismiss()
        mCurrentVM.onDestroy()
        super.onDestroy()
    }
}
