/*
 * Lets the user pick a Bluetooth or Wi‑Fi connection mode, and shows the progress of the shared
 * protocol download driven by ProtocolDownloadUtil. While ProtocolDownloadUtil.startUpdate is set,
 * a mode click only opens a wait dialog. Otherwise the click writes the mode into ModelUtil.model,
 * posts a ServiceEventBean on EventBus and routes to that mode's screen. initData registers the
 * listener object with ProtocolDownloadUtil and onDestroy removes it, so its callbacks drive the
 * progress row only while the activity exists. onResume clears ModelUtil.model each time the
 * screen comes back.
 */
package com.zallavia.local.ui.selectmode

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.clj.fastble.BleManager
import com.daimajia.androidanimations.library.YoYo
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.widget.anim.RotaionAnimator
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.selectmode.bean.LocalProtocol
import com.zallavia.local.ui.selectmode.module.SelectModeVm
import com.zallavia.local.util.LoginUtil
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.protocol.ProtocolDownloadUtil
import com.zallavia.local.util.protocol.listener.UpdateProtocolListener
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.home.HomeActivity
import com.zallavia.main.ui.homeagent.HomeAgentActivity
import com.zallavia.main.ui.login.LoginActivity
import com.zallavia.main.util.ClickUtil
import com.zallavia.simple.SimpleMainActivity
import org.greenrobot.eventbus.EventBus

@Route(path = RouteMrg.LOCAL_SELECTMODE)
class SelectModelActivity : LocalVmActivity<SelectModeVm>() {

    /**
     * Each view is looked up once, on first access, and the result is cached, so the first access
     * must come after the layout from getLayoutId is in place.
     */
    private val llWifi by lazy { findViewById<LinearLayout>(R.id.llWifi) }
    private val llBluetooth by lazy { findViewById<LinearLayout>(R.id.llBluetooth) }
    private val llUpdateProgress by lazy { findViewById<LinearLayout>(R.id.llUpdateProgress) }
    private val ivUpdateRefresh by lazy { findViewById<ImageView>(R.id.ivUpdateRefresh) }
    private val tvUpdateRefresh by lazy { findViewById<TextView>(R.id.tvUpdateRefresh) }
    /**
     * Kept so onDestroy can stop the endless rotation started in initView.
     */
    var currentRefreshAnim: YoYo.YoYoString? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_select_mode
    }

    override fun initView() {
        ClickUtil.applySingleDebouncing(llBluetooth) {
            // A running protocol update blocks mode selection; the click shows the wait dialog and
            // goes no further.
            if (ProtocolDownloadUtil.startUpdate) {
                showDownloadingDialog()
                return@applySingleDebouncing
            }
            // The mode is stored before posting, so the event's first argument and any later
            // reader of ModelUtil.model hold the same value; the nested bean carries the Bluetooth
            // init command.
            ModelUtil.model = "bluetooth_model"
            EventBus.getDefault().post(ServiceEventBean(ModelUtil.model, arrayOf(ServiceEventBean("bluetooth_init"))))
            RouteMrg.toLocalBluetoothMain()
        }
        ClickUtil.applySingleDebouncing(llWifi) {
            if (ProtocolDownloadUtil.startUpdate) {
                showDownloadingDialog()
                return@applySingleDebouncing
            }
            // This is the same order as the Bluetooth branch, but with the Wi‑Fi mode and the
            // command that starts listening.
            ModelUtil.model = "wifi_model"
            EventBus.getDefault().post(ServiceEventBean(ModelUtil.model, arrayOf(ServiceEventBean("wifi_start_listening"))))
            RouteMrg.toSelectWifi()
        }

        ClickUtil.applySingleDebouncing(llUpdateProgress) {
            RouteMrg.toProtocolUpdate()
        }
        // The refresh icon turns once every 1000 ms with no end, using a radius taken from dp_20;
        // it runs from initView on, whether or not the progress row is visible.
        currentRefreshAnim = YoYo.with(RotaionAnimator(resources.getDimension(R.dimen.dp_20)))
            .duration(1000).repeat(YoYo.INFINITE).playOn(ivUpdateRefresh)
    }

    /**
     * Checks are made in this order. With no login, the click goes to LoginActivity. When logged
     * in with the saved SIMPLE_MODE flag, it goes to SimpleMainActivity. Otherwise the user role
     * picks HomeActivity or HomeAgentActivity. Each target starts only if it is not already in the
     * activity stack, so no second copy is opened.
     */
    override fun onLeftClick(view: View) {
        if (!LocalUserManager.isLogin()) {
            if (!ActivityUtils.isActivityExistsInStack(LoginActivity::class.java)) {
                ActivityUtils.startActivity(LoginActivity::class.java)
            }
        } else if (SPUtils.getInstance()
                .getBoolean("SIMPLE_MODE", false)
        ) {
            //极简版
            if (!ActivityUtils.isActivityExistsInStack(SimpleMainActivity::class.java)) {
                ActivityUtils.startActivity(SimpleMainActivity::class.java)
            }
        } else {
            if (LocalUserManager.isUserRole()) {
                if (!ActivityUtils.isActivityExistsInStack(HomeActivity::class.java)) {
                    ActivityUtils.startActivity(HomeActivity::class.java)
                }
            } else {
                if (!ActivityUtils.isActivityExistsInStack(HomeAgentActivity::class.java)) {
                    ActivityUtils.startActivity(HomeAgentActivity::class.java)
                }
            }
        }
        // The base class handling still runs after any navigation started above.
        super.onLeftClick(view)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, not only the first time it opens.
        LoginUtil.loginExit()
        // Clears the mode chosen earlier; only a new Bluetooth or Wi‑Fi click sets it again.
        ModelUtil.model = ""
    }

    /**
     * Built on the first right click and then reused, so the menu and its listener are created
     * once.
     */
    var moreDialog: BaseDialog? = null

    override fun onRightClick(view: View) {
        if (moreDialog == null) {
            val list: MutableList<String> = java.util.ArrayList()
            list.add(context.getString(R.string.资源管理))
            // The width is the app screen width minus the dp_48 dimension, leaving a margin on the
            // sides.
            moreDialog = MenuDialog.Builder(context)
                .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
                .setList(list)
                .setListener(object : MenuDialog.OnListener<String> {
                    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                        when (position) {
                            // The first menu entry opens the protocol update screen.
                            0 -> RouteMrg.toProtocolUpdate()
                            1 -> {
                                // The loading dialog is shown before the full update starts, so
                                // that the listener's delayed hideDialog calls have something to
                                // close.
                                showDialog()
                                ProtocolDownloadUtil.updateAllProtocol(true)
                            }
                        }
                    }

                    override fun onCancel(dialog: BaseDialog?) {}
                }).create()
        }
        moreDialog?.show()
    }

    override fun initData() {
        // Devices without BLE support lose the Bluetooth row, leaving Wi‑Fi as the only choice.
        if (!BleManager.getInstance().isSupportBle) {
            llBluetooth?.visibility = View.GONE
        }
        // The listener is registered before the new-version check, so an update started from that
        // dialog already reports to this screen.
        ProtocolDownloadUtil.addProtocolListener(listener)
        if (ProtocolDownloadUtil.hasNewVersion()) {
            // 弹窗显示这一次又新版协议并可以升级，
            showNewVersionProtocolDialog()
        }
    }

    /**
     * 下载中
     */
    private fun showDownloadingDialog() {
        // This dialog is for information only: it has no cancel button, touches outside do not
        // close it, and both listener methods do nothing.
        MessageDialog.Builder(mContext)
            // 内容必须要填写
            .setMessage(R.string.协议更新中请稍候重试)
            // 确定按钮文本
            .setConfirm(R.string.我知道了)
            .setCancel(null)
            .setCanceledOnTouchOutside(false)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            // 设置监听
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {

                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            })
            .show();
    }

    /**
     * 发现新版本协议，悬浮提示更新？
     */
    private fun showNewVersionProtocolDialog() {
        // Confirm and cancel both clear the new-version flag through saveHasNewVersion(false), so
        // initData does not ask again until that flag is set again. Confirm also shows the loading
        // dialog and starts updateAllProtocol(true).
        MessageDialog.Builder(mContext)
            // 内容必须要填写
            .setMessage("${getString(R.string.有新版协议可更新是否下载)}?")
            // 确定按钮文本
            .setConfirm(R.string.弹窗_确定)
            .setCancel(R.string.弹窗_取消)
            .setCanceledOnTouchOutside(false)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            // 设置监听
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    showDialog()
                    ProtocolDownloadUtil.saveHasNewVersion(false)
                    ProtocolDownloadUtil.updateAllProtocol(true)
                }

                override fun onCancel(dialog: BaseDialog?) {
                    ProtocolDownloadUtil.saveHasNewVersion(false)
                }
            })
            .show();
    }

    /**
     * Callbacks for translation or single-item progress show the row with the text
     * label:progress%, for example ":40%" when getProgress returns 40. The task-level success,
     * failure and no-update callbacks hide the row.
     */
    val listener = object : UpdateProtocolListener {
        override fun updatingTranslation() {
            // hideDialog is posted to the UI thread with a 200 ms delay instead of being called at
            // once.
            ThreadUtils.runOnUiThreadDelayed({ hideDialog() }, 200)
            llUpdateProgress?.visibility = View.VISIBLE
            tvUpdateRefresh?.text =
                "${getString(R.string.协议更新_更新进度)}:${ProtocolDownloadUtil.getProgress()}%"
        }

        override fun updateTranslationSuccess() {
            ThreadUtils.runOnUiThreadDelayed({ hideDialog() }, 200)
            llUpdateProgress?.visibility = View.VISIBLE
            tvUpdateRefresh?.text =
                "${getString(R.string.协议更新_更新进度)}:${ProtocolDownloadUtil.getProgress()}%"

        }

        override fun noNeedupdateTranslation() {
            ThreadUtils.runOnUiThreadDelayed({ hideDialog() }, 200)
            llUpdateProgress?.visibility = View.VISIBLE
            tvUpdateRefresh?.text =
                "${getString(R.string.协议更新_更新进度)}:${ProtocolDownloadUtil.getProgress()}%"
        }

        // A translation failure only closes the loading dialog; the progress row keeps its last
        // state.
        override fun updateTranslationFail() {
            ThreadUtils.runOnUiThreadDelayed({ hideDialog() }, 200)
        }

        // These three protocol-info callbacks leave the screen unchanged.
        override fun updateLocotolInfoSuccess() {

        }

        override fun noNeedUpdateLocotolInfo() {
        }

        override fun updateLocotolInfoFail() {
        }

        override fun updateItemLocotolInfoSuccess(localProtocol: LocalProtocol) {
            llUpdateProgress?.visibility = View.VISIBLE
            tvUpdateRefresh?.text =
                "${getString(R.string.协议更新_更新进度)}:${ProtocolDownloadUtil.getProgress()}%"
        }

        // A single failed item still counts toward progress; no message is shown for it.
        override fun updateItemLocotolInfoFail(localProtocol: LocalProtocol) {
            // 某一个协议更新失败了，这里不弹提示
            llUpdateProgress?.visibility = View.VISIBLE
            tvUpdateRefresh?.text =
                "${getString(R.string.协议更新_更新进度)}:${ProtocolDownloadUtil.getProgress()}%"

        }

        // 协议更新失败了,手动更新才弹窗回调，自动更新的话应该不通知
        override fun updateLocotolTaskFail(noNetwork: Boolean) {
            ThreadUtils.runOnUiThreadDelayed({ hideDialog() }, 200)
            llUpdateProgress?.visibility = View.GONE
            // A toast appears only when showToast is set. noNetwork picks which message it shows,
            // and clearing the flag afterwards stops later task callbacks in the same run from
            // showing it again.
            if (ProtocolDownloadUtil.showToast) {
                if (noNetwork) {
                    ToastUtils.showShort(R.string.联网失败)
                } else {
                    ToastUtils.showShort(R.string.更新失败)
                }
                ProtocolDownloadUtil.showToast = false
            }
        }

        override fun updateLocotolTaskSuccess() {
            ThreadUtils.runOnUiThreadDelayed({ hideDialog() }, 200)
            llUpdateProgress?.visibility = View.GONE
            if (ProtocolDownloadUtil.showToast) {
                ToastUtils.showShort(R.string.协议更新_更新成功)
                ProtocolDownloadUtil.showToast = false
            }
        }

        // The no-update case behaves like success, including the success toast when showToast is
        // set.
        override fun noNeedUpdateLocotolTask() {
            ThreadUtils.runOnUiThreadDelayed({ hideDialog() }, 200)
            llUpdateProgress?.visibility = View.GONE
            if (ProtocolDownloadUtil.showToast) {
                ToastUtils.showShort(R.string.协议更新_更新成功)
                ProtocolDownloadUtil.showToast = false
            }
        }
    }

    override fun onDestroy() {
        // The listener is removed so ProtocolDownloadUtil stops calling into this destroyed
        // activity's views, and the endless animation is stopped before the base teardown.
        ProtocolDownloadUtil.removeProtocolListener(listener)
        currentRefreshAnim?.stop()
        super.onDestroy()
    }

    override fun isIgnoreNetworkChange(): Boolean {
        return true
    }


}
