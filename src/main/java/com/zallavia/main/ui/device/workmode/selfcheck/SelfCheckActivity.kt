/*
 * Shows a device self-check screen: device details come from the launching intent, and a status
 * icon, a status text and one action button show the last known status code. A background thread
 * wakes every 30 seconds and, while the polling flag is set, asks the view model for the status.
 * Replies arrive through the observed action stream, which sets mSelfCheckStatue and redraws the
 * views. Starting a check, from the confirmation dialog or after the report screen returns
 * RESULT_OK, shows the in-progress state at once, sends the start request and pauses polling for
 * 30 seconds. onDestroy clears the flag and interrupts the thread.
 */
package com.zallavia.main.ui.device.workmode.selfcheck

import android.content.Intent
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.device.detail.DEVICE_TYPE_CPV
import com.zallavia.main.ui.device.detail.DEVICE_TYPE_OTHER
import com.zallavia.main.ui.device.detail.DEVICE_TYPE_STORAGE
import com.zallavia.main.util.ClickUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @Description: 设备自检
 */
class SelfCheckActivity : AppVmActivity<SelfCheckVm>(){

    /**
     * Read by the polling thread on each wake-up. It is cleared while a newly started check is
     * given time to run, and set again after 30 seconds or on any status reply from 0 to 3.
     */
    var mSelfCheckStatuePolling = false
    /**
     * Kept so onDestroy can interrupt it, which ends the polling loop.
     */
    var mSelfCheckStatuePollingThread: Thread? = null

    val ivStatue: AppCompatImageView? by lazy { findViewById(R.id.iv_self_check_statue) }
    val tvStatue: AppCompatTextView? by lazy { findViewById(R.id.tv_self_check_statue) }
    val tvSn: AppCompatTextView? by lazy { findViewById(R.id.tv_self_check_sn) }
    val tvModel: AppCompatTextView? by lazy { findViewById(R.id.tv_self_check_model) }
    val ivIcon: AppCompatImageView? by lazy { findViewById(R.id.iv_self_check_icon) }
    val tvStart: AppCompatTextView? by lazy { findViewById(R.id.tv_self_check_start) }

    /**
     * Falls back to 0 when the extra is missing. The same id goes to status queries, start
     * requests and the report screen.
     */
    val mDeviceId: Long by lazy {
        intent.getLongExtra("deviceId",0)
    }

    /**
     * Status code: -1 unsupported, 0 not checked, 1 checking, 2 passed, 3 failed. The initial 99
     * matches no click branch, so tapping before the first reply does nothing.
     */
    var mSelfCheckStatue: Int = 99

    /**
     * type and deviceType are read in initView and passed unchanged to the report screen;
     * deviceType also picks the icon.
     */
    var type = ""
    var deviceType = DEVICE_TYPE_CPV

    override fun getLayoutId(): Int {
        return R.layout.activity_self_check
    }

    override fun initView() {
        val sn = intent.getStringExtra("sn")
        val model = intent.getStringExtra("model")
        type = intent.getStringExtra("type") ?: ""
        deviceType = intent.getIntExtra("deviceType", DEVICE_TYPE_CPV)
        tvSn?.text = sn ?: ""
        tvModel?.text = "${getString(R.string.设备自检_设备型号)}: ${model ?: ""}"
        ivIcon?.setImageResource(getDeviceIcon())

        initListener()
    }

    private fun initListener() {
        // Debounced so a quick double tap acts once. Demo-plant users are stopped here before the
        // status is checked.
        ClickUtil.applySingleDebouncing(tvStart) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            when (mSelfCheckStatue) {
                0 -> {
                    //未自检
                    val message = getString(R.string.设备自检_启动自检)
                    showSelfCheckDialog(message)
                }

                1 -> {
                    //自检中
                    ToastUtils.showShort(getString(R.string.设备自检_正在自检))
                }

                2 -> {
                    //自检通过
                    val intent = Intent(this@SelfCheckActivity, SelfCheckReportActivity::class.java)
                    intent.putExtra("deviceId", mDeviceId)
                    intent.putExtra("sn", tvSn?.text.toString())
                    // Passes the shown label, so the report screen receives the localized prefix
                    // plus the model rather than the raw model extra.
                    intent.putExtra("model", tvModel?.text.toString())
                    intent.putExtra("type", type)
                    intent.putExtra("deviceType", deviceType)
                    // When the report screen returns RESULT_OK, a new check starts directly,
                    // without the confirmation dialog.
                    startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                        override fun onActivityResult(resultCode: Int, data: Intent?) {
                            if (resultCode == RESULT_OK) {
                                startSelfCheck()
                            }
                        }
                    })
                }

                3 -> {
                    //自检失败
                    val message = getString(R.string.设备自检_确认重新开始自检)
                    showSelfCheckDialog(message)
                }
            }
        }
    }

    override fun initData() {
        // The thread queries at once on start, before the observer is attached a line later.
        startSelfCheckStatuePolling()

        initObserver()
    }

    private fun initObserver() {

        mCurrentVM.action.observe(this, DataObserver {
            when(it.action) {
                "get_self_check_statue" -> {
                    //获取自检状态
                    val statue: Int = it.msg as Int
                    mSelfCheckStatue = statue
                    when(statue) {
                        -1 -> {
                            toast(getString(R.string.暂不支持))
                            mSelfCheckStatuePolling = false
                            finish()
                        }

                        0 -> {
                            //未自检
                            startRotateAnim(false)
                            ivStatue?.setImageResource(R.drawable.icon_bdq_weijianchu)
                            tvStatue?.setTextColor(context.resources.getColor(R.color.kh_neutral_color_black_909cbe))
                            tvStatue?.text = getString(R.string.设备自检_未自检)
                            tvStart?.text = getString(R.string.设备自检_开始自检)
                            mSelfCheckStatuePolling = true
                        }

                        1 -> {
                            //自检中
                            if (!(ivStatue?.animation?.hasStarted() ?: false)) {
                                startRotateAnim(true)
                            }
                            ivStatue?.setImageResource(R.drawable.icon_bdq_jiazai)
                            tvStatue?.setTextColor(context.resources.getColor(R.color.kh_primary_color_blue_1478b0))
                            tvStatue?.text = getString(R.string.设备自检_自检中)
                            tvStart?.text = getString(R.string.设备自检_正在自检)
                            mSelfCheckStatuePolling = true
                        }

                        2 -> {
                            //自检通过
                            startRotateAnim(false)
                            ivStatue?.setImageResource(R.drawable.icon_dlsq_pzcg)
                            tvStatue?.setTextColor(context.resources.getColor(R.color.kh_sub_color_green_38dab8))
                            tvStatue?.text = getString(R.string.设备自检_自检成功)
                            tvStart?.text = getString(R.string.设备自检_查看自检报告)
                            mSelfCheckStatuePolling = true
                        }

                        3 -> {
                            //自检失败
                            startRotateAnim(false)
                            ivStatue?.setImageResource(R.drawable.icon_dlsq_pzsb)
                            tvStatue?.setTextColor(context.resources.getColor(R.color.kh_sub_color_red_f46262))
                            tvStatue?.text = getString(R.string.设备自检_自检失败)
                            tvStart?.text = getString(R.string.设备自检_重新自检)
                            mSelfCheckStatuePolling = true
                        }
                    }
                }

                "start_self_check_success" -> {
                    //开始自检成功
                    if (!(ivStatue?.animation?.hasStarted() ?: false)) {
                        startRotateAnim(true)
                    }
                    ivStatue?.setImageResource(R.drawable.icon_bdq_jiazai)
                    tvStatue?.setTextColor(context.resources.getColor(R.color.kh_primary_color_blue_1478b0))
                    tvStatue?.text = getString(R.string.设备自检_自检中)
                    tvStart?.text = getString(R.string.设备自检_正在自检)
                    mSelfCheckStatue = 1
                    mSelfCheckStatuePolling = false
                    // Same 30-second pause as in startSelfCheck, applied when the view model
                    // reports that the start succeeded.
                    lifecycleScope.launch {
                        withContext(Dispatchers.IO){
                            //延迟30秒启动自检状态轮询
                            delay(30 * 1000L)
                            mSelfCheckStatuePolling = true
                        }
                    }
                }

                "showToast" -> {
                    ToastUtils.showShort(it.msg as String)
                }
            }
        })

    }

    /**
     * Shows the in-progress state before the request is sent, so the button's status-1 branch
     * applies at once and a second tap only shows a toast.
     */
    private fun startSelfCheck() {
        //自检中
        if (!(ivStatue?.animation?.hasStarted() ?: false)) {
            startRotateAnim(true)
        }
        ivStatue?.setImageResource(R.drawable.icon_bdq_jiazai)
        tvStatue?.setTextColor(context.resources.getColor(R.color.kh_primary_color_blue_1478b0))
        tvStatue?.text = getString(R.string.设备自检_自检中)
        tvStart?.text = getString(R.string.设备自检_正在自检)
        mSelfCheckStatue = 1
        //开始自检
        mCurrentVM?.startSelfCheck(lifecycleOwner, mContext, mDeviceId)
        // With a 30-second sleep between wakes, the first query after a start comes 30 to 60
        // seconds later. For example, a wake at 10 s skips the query, and the next wake at 40 s
        // finds the flag set again at 30 s.
        mSelfCheckStatuePolling = false
        lifecycleScope.launch {
            withContext(Dispatchers.IO){
                //延迟30秒启动自检状态轮询
                delay(30 * 1000L)
                mSelfCheckStatuePolling = true
            }
        }
    }

    private fun startRotateAnim(isStart: Boolean) {
        if (isStart) {
            // Pivots on the view's centre and turns once per second, with no end and at constant
            // speed.
            val rotateAnim = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                fillAfter = true
                duration = 1000
                repeatCount = Animation.INFINITE
                interpolator = LinearInterpolator()//设置动画为匀速
                fillAfter = true
            }
            ivStatue?.startAnimation(rotateAnim)
        } else {
            // Removes the view's animation, so the next hasStarted check finds none and a new spin
            // is created.
            ivStatue?.clearAnimation()
        }


    }

    private fun showSelfCheckDialog(message: String) {
        MessageDialog.Builder(this)
            .setTitle(getString(R.string.公共_温馨提示))
            .setMessage(message)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object :MessageDialog.OnListener {
                // Starts the check before dismissing. Cancel only closes the dialog.
                override fun onConfirm(dialog: BaseDialog?) {
                    startSelfCheck()
                    dialog?.dismiss()
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

            })
            .show()
    }


    /**
     * Sets the flag before starting the thread, so its first pass sends a query at once.
     */
    private fun startSelfCheckStatuePolling() {
        mSelfCheckStatuePolling = true
        mSelfCheckStatuePollingThread = Thread{
            // Queries run at about 0, 30, 60 seconds and so on, each only when the flag is set at
            // that moment.
            while (true) {
                if (mSelfCheckStatuePolling) {
                    //自检状态轮询
                    mCurrentVM.getSelfCheckStatue(this,this,mDeviceId)
                }
                try {
                    Thread.sleep(30 * 1000)//线程休眠
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    mSelfCheckStatuePollingThread?.interrupt()
                    break
                }
            }
        }

        mSelfCheckStatuePollingThread?.start()

    }

    /**
     * Falls back to the general self-check icon when deviceType matches none of the three
     * constants.
     */
    private fun getDeviceIcon(): Int {
        var icon = R.drawable.icon_bdq_shebei_zijian
        if (deviceType == DEVICE_TYPE_STORAGE)
            icon = R.drawable.icon_bdq_shebei_chn_zijian//储能设备
        else if (deviceType == DEVICE_TYPE_CPV)
            icon = R.drawable.icon_bdq_shebei_zijian//集中式光伏设备
        else if (deviceType == DEVICE_TYPE_OTHER)
            icon = R.drawable.icon_bdq_shebei_ty_zijian//通用设备
        return icon
    }

    /**
     * Stops the spin and the polling, then interrupts the sleeping thread so it leaves its loop,
     * and only then calls the superclass.
     */
    override fun onDestroy() {
        //停止旋转动画
        ivStatue?.clearAnimation()
        //停止执行getSelfCheckStatue
        mSelfCheckStatuePolling = false

        //停止线程
        mSelfCheckStatuePollingThread?.interrupt()
        mSelfCheckStatuePollingThread = null
        super.onDestroy()

    }
}
