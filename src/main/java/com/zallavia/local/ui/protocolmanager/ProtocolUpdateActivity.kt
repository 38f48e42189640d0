/*
 * Shows the state of local protocol and config resource updates and lets the user start an update
 * or toggle auto-update, with ProtocolDownloadUtil as the shared source of state. initData
 * restores the auto-update toggle and observes the view model's actions to show or hide the
 * waiting dialog. It then draws the last update time and the current state, and registers a
 * listener. Each listener callback redraws the screen from ProtocolDownloadUtil.checkState, and
 * callbacks that end a phase also hide the dialog and may show a toast. That toast appears at most
 * once, because ProtocolDownloadUtil.showToast is set to false after it is used. The listener
 * added in initData is removed in onDestroy, and leaving the screen resets any finished state back
 * to NONE.
 */
package com.zallavia.local.ui.protocolmanager

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.R
import com.zallavia.base.widget.CircularProgressBar
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.ui.protocolmanager.module.ProtocolUpdateVm
import com.zallavia.local.ui.selectmode.bean.LocalProtocol
import com.zallavia.local.ui.selectmode.bean.LocalProtocolStatus
import com.zallavia.local.util.protocol.ProtocolDownloadUtil
import com.zallavia.local.util.protocol.listener.UpdateProtocolListener
import com.zallavia.main.util.ClickUtil

/**
 * Registered with ARouter under RouteMrg.PROTOCOL_UPDATE, so other screens open it by path rather
 * than by class.
 */
@Route(path = RouteMrg.PROTOCOL_UPDATE)
class ProtocolUpdateActivity : LocalVmActivity<ProtocolUpdateVm>() {

    /**
     * Each view is looked up with findViewById on first use and the result is cached by lazy, so
     * the first access must come after the layout from getLayoutId has been set.
     */
    private val llUpdateTime by lazy { findViewById<LinearLayout>(R.id.ll_update_time) }
    private val tvUpdateTime by lazy { findViewById<TextView>(R.id.tv_update_time) }

    private val llAutoUpdate by lazy { findViewById<LinearLayout>(R.id.llAutoUpdate) }
    private val cbAutoUpdate by lazy { findViewById<ImageView>(R.id.cbAutoUpdate) }

    /**
     * The status block holds two rows: the config row, driven by getHasNewInternationa, and the
     * protocol row, driven by getHasNewProtocol. Both are filled by refreshUpdateStatueTip.
     */
    private val llStatus by lazy { findViewById<LinearLayout>(R.id.ll_status) }
    private val ivConfigUpdateStatus by lazy { findViewById<ImageView>(R.id.iv_config_update_status) }
    private val tvConfigUpdateStatus by lazy { findViewById<TextView>(R.id.tv_config_update_status) }
    private val ivProtocolUpdateStatus by lazy { findViewById<ImageView>(R.id.iv_protocol_update_status) }
    private val tvProtocolUpdateStatus by lazy { findViewById<TextView>(R.id.tv_protocol_update_status) }

    /**
     * The progress group holds the ring, the number, its unit, a failure icon and a state line.
     * updateCheckState shows the group only for UPDATING and UPDATE_FAIL.
     */
    private val rlProgress by lazy { findViewById<RelativeLayout>(R.id.rl_progress) }
    private val progressBar by lazy { findViewById<CircularProgressBar>(R.id.progress_bar) }
    private val tvProgressBar by lazy { findViewById<TextView>(R.id.tv_progress_bar) }
    private val tvProgressBarUnit by lazy { findViewById<TextView>(R.id.tv_progress_bar_unit) }
    private val ivProgressBar by lazy { findViewById<ImageView>(R.id.iv_progress_bar) }
    private val tvProgressBarState by lazy { findViewById<TextView>(R.id.tv_progress_bar_state) }

    /**
     * A single action button. Its label and visibility depend on checkState, and its click either
     * closes the screen or starts a full update.
     */
    private val btnState by lazy { findViewById<Button>(R.id.btn_state) }


    override fun getLayoutId(): Int {
        return R.layout.activity_protocol_update
    }

    override fun initView() {
        // Debounced so repeated taps start only one request. While checkState is UPDATING the tap
        // just closes the screen. Otherwise the waiting dialog opens, and a listener callback
        // later hides it when the update reports back.
        ClickUtil.applySingleDebouncing(btnState) {
            if (ProtocolDownloadUtil.checkState == LocalProtocolStatus.UPDATING) {
                finish()
            } else {
                showDialog(null)
                ProtocolDownloadUtil.updateAllProtocol(true)
            }
        }
        // The toggle's on/off value lives in the ImageView tag as a Boolean, and a missing tag
        // counts as false. For example, if the tag is false, autoUpdate becomes true, the
        // xuanzhong icon is shown, and true is persisted through saveAutoUpdate.
        ClickUtil.applySingleDebouncing(llAutoUpdate) {
            // The cast on the next line needs the tag to be a Boolean or absent. Only this handler
            // and initData write the tag, and both write a Boolean.
            val tag = cbAutoUpdate?.tag ?: false
            val autoUpdate = !(tag as Boolean)
            cbAutoUpdate?.tag = autoUpdate
            if (autoUpdate) {
                cbAutoUpdate?.setImageResource(R.drawable.icon_kcq_xuanzhong)
            } else {
                cbAutoUpdate?.setImageResource(R.drawable.icon_kcq_weixuanzhong)
            }
            ProtocolDownloadUtil.saveAutoUpdate(autoUpdate)
        }
    }

    /**
     * The title-bar back action, the back press and the back key release all call resetUpdateState
     * before the default handling closes the screen.
     */
    override fun onLeftClick(view: View) {
        resetUpdateState()
        super.onLeftClick(view)
    }

    override fun onBackPressed() {
        resetUpdateState()
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only a back-key event whose action is ACTION_UP triggers the reset here. Other keys
            // and actions pass straight to the default handling.
            if (event != null && event.action == KeyEvent.ACTION_UP) {
                resetUpdateState()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The finished outcomes NO_NEED_UPDATE, UPDATE_SUCCESS and UPDATE_FAIL fall back to NONE, so
     * the next visit starts in the idle layout. UPDATING and WAIT_UPDATE are kept, so a running
     * update is still shown if the screen is reopened.
     */
    private fun resetUpdateState() {
        when (ProtocolDownloadUtil.checkState) {
            LocalProtocolStatus.NO_NEED_UPDATE,
            LocalProtocolStatus.UPDATE_SUCCESS,
            LocalProtocolStatus.UPDATE_FAIL -> {
                ProtocolDownloadUtil.checkState = LocalProtocolStatus.NONE
            }
            else -> {
            }
        }
    }

    /**
     * The saved auto-update flag is written into the tag first, so the toggle handler flips the
     * stored value rather than a missing one.
     */
    override fun initData() {
        val autoUpdate = ProtocolDownloadUtil.isAutoUpdate()
        cbAutoUpdate?.tag = autoUpdate
        if (autoUpdate) {
            cbAutoUpdate?.setImageResource(R.drawable.icon_kcq_xuanzhong)
        } else {
            cbAutoUpdate?.setImageResource(R.drawable.icon_kcq_weixuanzhong)
        }

        // "startWaiting" opens the dialog with the message if it is a String, or with null
        // otherwise. "stopWaiting" closes the dialog, and any other action is ignored.
        mCurrentVM.mAction.observe(this, Observer {
            when (it.action) {
                "startWaiting" -> {
                    showDialog(it.message as? String)
                }
                "stopWaiting" -> {
                    hideDialog()
                }
            }
        })
        refreshUpdateTime()
        updateCheckState()
        // Registered after the first render, so callbacks only refresh a screen that is already
        // drawn. onDestroy removes the same instance.
        ProtocolDownloadUtil.addProtocolListener(listener)
    }

    /**
     * getUpdateTime is treated as epoch millis and formatted with TimeUtils.millis2String. A value
     * of zero or less hides the whole row, so no update ever recorded shows nothing.
     */
    private fun refreshUpdateTime() {
        val updateTime = ProtocolDownloadUtil.getUpdateTime()
        if (updateTime > 0) {
            llUpdateTime?.visibility = (View.VISIBLE)
            tvUpdateTime?.text = (getString(R.string.上一次更新时间) + "：" + TimeUtils.millis2String(updateTime))
        } else {
            llUpdateTime?.visibility = (View.GONE)
        }
    }

    /**
     * Redraws the layout from ProtocolDownloadUtil.checkState alone, so it can be called again
     * after any callback. The branches set the visibility of the button, status, progress and
     * auto-update groups, so the result does not depend on the state drawn before.
     */
    private fun updateCheckState() {
        when (ProtocolDownloadUtil.checkState) {
            LocalProtocolStatus.NONE -> {
                rlProgress?.visibility = View.GONE
                refreshUpdateStatueTip()
                btnState?.text = getString(R.string.立即更新)
                llStatus?.visibility = View.VISIBLE
                btnState?.visibility = View.VISIBLE
                llAutoUpdate?.visibility = (View.VISIBLE)
                tvProgressBarState?.text = getString(R.string.资源更新中请稍候)
                tvProgressBarState?.setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.kh_neutral_color_black_141e32
                    )
                )

                // In NONE the progress group is hidden, but the ring and number still get the
                // current progress, so they are correct when the group next appears.
                val progress = ProtocolDownloadUtil.getProgress()
                progressBar?.setProgress(progress.toFloat())
                tvProgressBar?.text = progress.toString()
                tvProgressBar?.visibility = (View.VISIBLE)
                tvProgressBarUnit?.visibility = (View.VISIBLE)
                progressBar?.visibility = (View.VISIBLE)
                ivProgressBar?.visibility = (View.GONE)
                tvUpdateTime?.visibility = (View.VISIBLE)
            }
            LocalProtocolStatus.WAIT_UPDATE -> {
                btnState?.text = getString(R.string.立即更新)
                llStatus?.visibility = (View.VISIBLE)
                rlProgress?.visibility = (View.GONE)
                refreshUpdateStatueTip()
                llAutoUpdate?.visibility = (View.VISIBLE)
                btnState?.visibility = (View.VISIBLE)
                tvUpdateTime?.visibility = (View.VISIBLE)
            }
            // While updating, the status rows, the auto-update toggle, the button and the update
            // time are hidden, leaving only the progress group.
            LocalProtocolStatus.UPDATING -> {
                btnState?.text = getString(R.string.立即更新)
                llStatus?.visibility = View.GONE
                rlProgress?.visibility = View.VISIBLE
                llAutoUpdate?.visibility = View.GONE
                btnState?.visibility = View.GONE

                val progress = ProtocolDownloadUtil.getProgress()
                progressBar?.setProgress(progress.toFloat())
                // The state line appends the position in the download list. For example, index 3
                // of 10 protocols gives the base text followed by "(3/10)".
                tvProgressBarState?.text = (getString(R.string.资源更新中请稍候)
                        + "(" + ProtocolDownloadUtil.getCurrentDownloadIndex()
                        + "/" + ProtocolDownloadUtil.getProtocolSize() + ")")
                tvProgressBarState?.setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.kh_neutral_color_black_141e32
                    )
                )
                // The number is shown without its unit; the unit is a separate view made visible
                // just below.
                tvProgressBar?.text = progress.toString()
                tvProgressBar?.visibility = (View.VISIBLE)
                tvProgressBarUnit?.visibility = (View.VISIBLE)
                progressBar?.visibility = (View.VISIBLE)
                ivProgressBar?.visibility = (View.GONE)
                tvUpdateTime?.visibility = (View.GONE)
            }
            LocalProtocolStatus.UPDATE_SUCCESS -> {
                btnState?.text = getString(R.string.立即更新)
                llStatus?.visibility = (View.VISIBLE)
                rlProgress?.visibility = (View.GONE)
                refreshUpdateStatueTip()
                llAutoUpdate?.visibility = (View.VISIBLE)
                btnState?.visibility = View.VISIBLE
                tvProgressBarState?.text = getString(R.string.资源更新中请稍候)
                tvProgressBarState?.setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.kh_neutral_color_black_141e32
                    )
                )

                val progress = ProtocolDownloadUtil.getProgress()
                progressBar?.setProgress(progress.toFloat())
                tvProgressBar?.text = progress.toString()
                tvProgressBar?.visibility = (View.VISIBLE)
                tvProgressBarUnit?.visibility = (View.VISIBLE)
                progressBar?.visibility = (View.VISIBLE)
                ivProgressBar?.visibility = View.GONE
                tvUpdateTime?.visibility = (View.VISIBLE)
            }
            // On failure the button gets the R.string.重试 label, and the status rows give way to
            // the progress group. In that group the state text turns red and the failure icon
            // replaces the ring.
            LocalProtocolStatus.UPDATE_FAIL -> {
                btnState?.text = getString(R.string.重试)
                llStatus?.visibility = (View.GONE)
                rlProgress?.visibility = View.VISIBLE
                refreshUpdateStatueTip()
                llAutoUpdate?.visibility = (View.VISIBLE)
                btnState?.visibility = View.VISIBLE
                tvProgressBarState?.text = getString(R.string.资源更新失败请稍候重试)
                tvProgressBarState?.setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.kh_sub_color_red_f46262
                    )
                )
                // The ring is reset to 0 and the number set to "100" while both are hidden. They
                // only reappear after another branch writes fresh values.
                progressBar?.setProgress(0f)
                tvProgressBar?.text = "100"
                tvProgressBar?.visibility = (View.GONE)
                tvProgressBarUnit?.visibility = (View.GONE)
                // INVISIBLE rather than GONE keeps the ring's space in the layout, so the failure
                // icon shown in its place does not shift the state text.
                progressBar?.visibility = View.INVISIBLE
                ivProgressBar?.visibility = View.VISIBLE
                tvUpdateTime?.visibility = (View.GONE)
            }
            LocalProtocolStatus.NO_NEED_UPDATE -> {
                btnState?.text = getString(R.string.立即更新)
                llStatus?.visibility = (View.VISIBLE)
                rlProgress?.visibility = (View.GONE)
                refreshUpdateStatueTip()
                btnState?.visibility = (View.VISIBLE)
                llAutoUpdate?.visibility = (View.VISIBLE)
                tvUpdateTime?.visibility = (View.VISIBLE)
            }
            else -> {
            }
        }
    }

    /**
     * Maps each resource status to an icon and label. WAIT_UPDATE and UPDATE_FAIL share the
     * daigengxin look, and UPDATE_SUCCESS and NO_NEED_UPDATE share the pzcg look. NONE and any
     * unlisted status show daijiance.
     */
    private fun refreshUpdateStatueTip() {
        when (ProtocolDownloadUtil.getHasNewInternationa()) {
            LocalProtocolStatus.NONE -> {
                ivConfigUpdateStatus?.setImageResource(R.drawable.icon_bdq_zygl_daijiance)
                tvConfigUpdateStatus?.text = (getString(R.string.待检测))
            }
            LocalProtocolStatus.WAIT_UPDATE -> {
                ivConfigUpdateStatus?.setImageResource(R.drawable.icon_bdq_zygl_daigengxin)
                tvConfigUpdateStatus?.text = getString(R.string.待更新)
            }
            LocalProtocolStatus.UPDATE_FAIL -> {
                ivConfigUpdateStatus?.setImageResource(R.drawable.icon_bdq_zygl_daigengxin)
                tvConfigUpdateStatus?.text = getString(R.string.待更新)
            }
            LocalProtocolStatus.UPDATE_SUCCESS -> {
                ivConfigUpdateStatus?.setImageResource(R.drawable.icon_dlsq_pzcg)
                tvConfigUpdateStatus?.text = getString(R.string.已更新)
            }
            LocalProtocolStatus.NO_NEED_UPDATE -> {
                ivConfigUpdateStatus?.setImageResource(R.drawable.icon_dlsq_pzcg)
                tvConfigUpdateStatus?.text = getString(R.string.已更新)
            }
            else -> {
                ivConfigUpdateStatus?.setImageResource(R.drawable.icon_bdq_zygl_daijiance)
                tvConfigUpdateStatus?.text = getString(R.string.待检测)
            }
        }

        // The protocol row follows exactly the same mapping, applied to getHasNewProtocol instead
        // of the config status.
        when (ProtocolDownloadUtil.getHasNewProtocol()) {
            LocalProtocolStatus.NONE -> {
                ivProtocolUpdateStatus?.setImageResource(R.drawable.icon_bdq_zygl_daijiance)
                tvProtocolUpdateStatus?.text = (getString(R.string.待检测))
            }
            LocalProtocolStatus.WAIT_UPDATE -> {
                ivProtocolUpdateStatus?.setImageResource(R.drawable.icon_bdq_zygl_daigengxin)
                tvProtocolUpdateStatus?.text = getString(R.string.待更新)
            }
            LocalProtocolStatus.UPDATE_FAIL -> {
                ivProtocolUpdateStatus?.setImageResource(R.drawable.icon_bdq_zygl_daigengxin)
                tvProtocolUpdateStatus?.text = getString(R.string.待更新)
            }
            LocalProtocolStatus.UPDATE_SUCCESS -> {
                ivProtocolUpdateStatus?.setImageResource(R.drawable.icon_dlsq_pzcg)
                tvProtocolUpdateStatus?.text = getString(R.string.已更新)
            }
            LocalProtocolStatus.NO_NEED_UPDATE -> {
                ivProtocolUpdateStatus?.setImageResource(R.drawable.icon_dlsq_pzcg)
                tvProtocolUpdateStatus?.text = getString(R.string.已更新)
            }
            else -> {
                ivProtocolUpdateStatus?.setImageResource(R.drawable.icon_bdq_zygl_daijiance)
                tvProtocolUpdateStatus?.text = getString(R.string.待检测)
            }
        }
    }

    /**
     * Every callback redraws from checkState. Callbacks that end a phase also hide the waiting
     * dialog after 200 ms on the main thread, started by the button or the view model.
     */
    val listener = object : UpdateProtocolListener {
        override fun updatingTranslation() {
            updateCheckState()
            ThreadUtils.runOnUiThreadDelayed(Runnable {
                hideDialog()
            }, 200)
        }

        override fun updateTranslationSuccess() {
            updateCheckState()
            ThreadUtils.runOnUiThreadDelayed(Runnable {
                hideDialog()
            }, 200)
        }

        override fun noNeedupdateTranslation() {
            updateCheckState()
            ThreadUtils.runOnUiThreadDelayed(Runnable {
                hideDialog()
            }, 200)
        }

        override fun updateTranslationFail() {
            updateCheckState()
            ThreadUtils.runOnUiThreadDelayed(Runnable {
                hideDialog()
            }, 200)
        }

        // Per-item and info-level callbacks only redraw and leave the dialog as it is, so the
        // progress number and the "(index/size)" text advance as each protocol finishes.
        override fun updateItemLocotolInfoSuccess(localProtocol: LocalProtocol) {
            updateCheckState()
        }

        override fun updateItemLocotolInfoFail(localProtocol: LocalProtocol) {
            updateCheckState()
        }

        override fun noNeedUpdateLocotolInfo() {
            updateCheckState()
        }

        override fun updateLocotolInfoSuccess() {
            updateCheckState()
        }

        override fun updateLocotolInfoFail() {
            updateCheckState()
        }

        // The toast is shown only while ProtocolDownloadUtil.showToast is true, and that flag is
        // then cleared, so later callbacks stay silent until the flag is set again. isNoNetWork
        // picks the network-failure message over the general failure message. The update time is
        // refreshed too, since the task has ended.
        override fun updateLocotolTaskFail(isNoNetWork: Boolean) {
            if (ProtocolDownloadUtil.showToast) {
                if (isNoNetWork) {
                    ToastUtils.showShort(R.string.联网失败)
                } else {
                    ToastUtils.showShort(R.string.更新失败)
                }
                ProtocolDownloadUtil.showToast = false
            }

            updateCheckState()
            ThreadUtils.runOnUiThreadDelayed(Runnable {
                hideDialog()
            }, 200)
            refreshUpdateTime()
        }

        // Same single-toast rule as the failure path, followed by a redraw, hiding the dialog and
        // refreshing the last update time.
        override fun updateLocotolTaskSuccess() {
            if (ProtocolDownloadUtil.showToast) {
                ToastUtils.showShort(R.string.协议更新_更新成功)
                ProtocolDownloadUtil.showToast = false
            }

            updateCheckState()
            ThreadUtils.runOnUiThreadDelayed(Runnable {
                hideDialog()
            }, 200)
            refreshUpdateTime()
        }

        // A task that needed no update shows the same success toast as a completed update, then
        // refreshes like the other task-end callbacks.
        override fun noNeedUpdateLocotolTask() {
            if (ProtocolDownloadUtil.showToast) {
                ToastUtils.showShort(R.string.协议更新_更新成功)
                ProtocolDownloadUtil.showToast = false
            }

            updateCheckState()
            ThreadUtils.runOnUiThreadDelayed(Runnable {
                hideDialog()
            }, 200)
            refreshUpdateTime()
        }
    }

    /**
     * The listener's callbacks touch this activity's views and dialog, so it is removed before the
     * activity is torn down to stop ProtocolDownloadUtil from calling into a destroyed screen.
     */
    override fun onDestroy() {
        ProtocolDownloadUtil.removeProtocolListener(listener)
        super.onDestroy()
    }
}
