/*
 * Shows the current Wi-Fi connection in a header and a list of scanned access points, and sends a
 * chosen network name and password to the view model. Clicks and pull-to-refresh call the view
 * model's refresh methods. The observers registered in initData fill the header and list and
 * report the result of a password change. Each spinning refresh icon is stopped one second after
 * its LiveData delivers. The two dialog fields each hold at most one open dialog, which is
 * dismissed before it is replaced and again in onDestroy.
 */
package com.zallavia.local.ui.changewifi

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.app.vm.vm.DataObserver

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.daimajia.androidanimations.library.YoYo
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.PasswordInputDialog
import com.hjq.demo.ui.dialog.TipsDialog
import com.hjq.demo.widget.anim.AlphaAnimator
import com.hjq.demo.widget.anim.RotaionAnimator
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.ui.changewifi.adapter.WifiInfoAdapter
import com.zallavia.local.ui.changewifi.bean.WifiScanBean
import com.zallavia.local.ui.changewifi.dialog.CustomWifiDialog
import com.zallavia.local.ui.changewifi.module.WifiSettingVm
import com.zallavia.local.util.wifi.WifiDeviceUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Registers this screen with ARouter under RouteMrg.WIFI_SETTING so it can be opened by path.
 */
@Route(path = RouteMrg.WIFI_SETTING)
class WifiSettingActivity : LocalVmActivity<WifiSettingVm>() {
    /**
     * Each view is looked up on first access and then cached; it is nullable because findViewById
     * returns null when the layout lacks the id.
     */
    val tvWifiName: TextView? by lazy {
        findViewById(R.id.tvWifiName)
    }

    val tvWifiStatus: TextView? by lazy {
        findViewById(R.id.tvWifiStatus)
    }

    val recycleView: RecyclerView? by lazy {
        findViewById(R.id.recycleView)
    }
    val refreshLayout: SmartRefreshLayout? by lazy {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    val ncvContent: NestedScrollView? by lazy {
        findViewById<NestedScrollView>(R.id.ncvContent)
    }

    val llContent: LinearLayout? by lazy {
        findViewById<LinearLayout>(R.id.llContent)
    }

    /**
     * Assigned in initView; the wifiScan observer reads it, so reading it before initView has run
     * would throw.
     */
    lateinit var adapter: WifiInfoAdapter

    val ivCurrentRefresh: ImageView? by lazy {
        findViewById<ImageView>(R.id.ivCurrentRefresh)
    }

    val ivCurrentAvailable: ImageView? by lazy {
        findViewById<ImageView>(R.id.ivCurrentAvailable)
    }

    /**
     * Handles to the running infinite rotations, kept so that a repeat click or an arriving result
     * can stop them.
     */
    var currentRefreshAnim: YoYo.YoYoString? = null
    var currentAvailableAnim: YoYo.YoYoString? = null
    /**
     * The last dialog created of each kind, so that reopening dismisses the previous one instead
     * of stacking them.
     */
    var otherDialog: BaseDialog? = null
    var passwordDialog: BaseDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi_setting
    }

    override fun initView() {
        statusBarConfig.statusBarDarkFont(false).init()
        // These three ids are dispatched to onClick.
        setOnClickListener(R.id.tvOther, R.id.ivCurrentRefresh, R.id.ivCurrentAvailable)
        adapter = WifiInfoAdapter(this)
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                // A null item at that position opens nothing.
                adapter.getItem(position)?.apply {
                    showPassowordDialog(this)
                }
            }
        })
        recycleView?.adapter = adapter
        // There is no paging, so a pull refreshes both the header and the list; the wifiScan
        // observer ends the pull indicator with finishRefresh.
        refreshLayout?.apply {
            setEnableLoadMore(false)
            setOnRefreshListener {
                mCurrentVM.refreshHeadInfo()
                mCurrentVM.refreshWifiList()
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvOther -> {
                showOtherDialog()
            }
            R.id.ivCurrentRefresh -> {
                ivCurrentRefresh?.apply {
                    currentRefreshAnim?.stop()
                    // repeat(-1) spins the icon endlessly at 2000 ms per cycle until stop() is
                    // called, normally from the currentWifiInfo observer.
                    currentRefreshAnim = YoYo.with(
                        RotaionAnimator(measuredWidth)
                    ).duration(2 * 1000).repeat(-1)
                        .playOn(this)
                }

                mCurrentVM.refreshHeadInfo()
            }
            R.id.ivCurrentAvailable -> {
                ivCurrentAvailable?.apply {
                    currentAvailableAnim?.stop()
                    // Same as the header icon, but stopped by the wifiScan observer.
                    currentAvailableAnim = YoYo.with(
                        RotaionAnimator(measuredWidth)
                    ).duration(2 * 1000).repeat(-1)
                        .playOn(this)
                }

                mCurrentVM.refreshWifiList()
            }
        }
    }

    private fun showOtherDialog() {
        otherDialog?.dismiss()
        // Auto-dismiss is off so an empty name leaves the dialog open with a toast; a valid
        // confirm dismisses it by hand.
        otherDialog = CustomWifiDialog.Builder(this)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消)).setAutoDismiss(false)
            .setListener(object : CustomWifiDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?, name: String, password: String?) {
                    if (TextUtils.isEmpty(name)) {
                        toast(R.string.网络配置_请输入WiFi名称);
                        return
                    }

                    dialog?.dismiss()
                    // A null password is sent as an empty string.
                    mCurrentVM.setWifiPassword(name, password.orEmpty())
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            }).create()

        otherDialog?.show()
    }

    private fun showPassowordDialog(it: WifiScanBean.WifiAp) {
        passwordDialog?.dismiss()
        // The width is the screen width minus the dp_48 dimension; for example, if dp_48 resolves
        // to 144 px on a 1080 px screen, the dialog is 936 px wide.
        passwordDialog = PasswordInputDialog.Builder(this)
            .setTitle(it.ssid)
            .setHint(R.string.网络配置_请输入密码)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : PasswordInputDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?, content: String) {
                    // A null ssid is sent as an empty string. Cancel does nothing here.
                    mCurrentVM.setWifiPassword(it?.ssid ?: "", content)
                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            })
            .create()

        passwordDialog?.show()
    }

    override fun initData() {
        // Only these two action strings toggle the waiting dialog; any other action is ignored.
        mCurrentVM.mAction.observe(this, DataObserver { event ->
            when (event.action) {
                "showWaitingDialog" -> {
                    showDialog()
                }
                "dismissWaitingDialog" -> {
                    hideDialog()
                }
            }
        })

        mCurrentVM.currentWifiInfo.observe(this, DataObserver {
            // The icon keeps spinning for one more second after data arrives, so a fast reply
            // still shows visible motion.
            ThreadUtils.runOnUiThreadDelayed({
                currentRefreshAnim?.stop()
                ivCurrentRefresh?.clearAnimation()
            }, 1000)
            // A null value leaves the header as it was.
            if (it != null) {
                tvWifiName?.text = it.ssid + ""
                var color = R.color.kh_neutral_color_black_909cbe
                // Only the exact state "connected" is shown blue; any other state, including null,
                // is grey.
                if ("connected" == it.state) {
                    color = R.color.kh_primary_color_blue_1478b0
                }
                tvWifiStatus?.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        color
                    )
                )
                tvWifiStatus?.text = WifiDeviceUtil.getWIfiStatusDesc(it.state)
            }
        })

        mCurrentVM.wifiScan.observe(this, DataObserver {
            ThreadUtils.runOnUiThreadDelayed({
                currentAvailableAnim?.stop()
                ivCurrentAvailable?.clearAnimation()
            }, 1000)
            refreshLayout?.finishRefresh()
            // The content fades in over 500 ms on the first scan result; later results find it
            // visible and skip the fade.
            if (llContent?.visibility == View.GONE) {
                YoYo.with(AlphaAnimator()).duration(500).playOn(llContent)
                llContent?.visibility = View.VISIBLE
            }

            // The access point list, or null, replaces the adapter's data.
            adapter.setData(it?.ap)
        })

        mCurrentVM.wifiResult.observe(this, DataObserver { result ->
            if (result) {
                // Scrolls to the top so the header that is about to refresh is on screen.
                ncvContent?.smoothScrollTo(0, 0)
                TipsDialog.Builder(this)
                    .setIcon(TipsDialog.ICON_FINISH)
                    .setMessage(R.string.网络配置_WiFi设置成功)
                    .show()
                // The header and list are queried again at 2 s and at 8 s after success, so a
                // connection state that changes after the first query is still picked up.
                ThreadUtils.runOnUiThreadDelayed({
                    mCurrentVM.refreshHeadInfo()
                    mCurrentVM.refreshWifiList()
                }, 2000)

                ThreadUtils.runOnUiThreadDelayed({
                    mCurrentVM.refreshHeadInfo()
                    mCurrentVM.refreshWifiList()
                }, 8000)
            } else {
                // A false result only shows the failure tip and schedules no refresh.
                showTipDialog(
                    getString(R.string.配置网络_WiFi连接失败),
                    getString(R.string.我知道了)
                );
            }
        })
        // Triggers the pull-refresh listener after 500 ms, which starts the first load of both the
        // header and the list.
        refreshLayout?.autoRefresh(500)
    }

    /**
     * Stops the endless rotations and closes both dialogs before the base class tears down, so
     * none outlive the activity.
     */
    override fun onDestroy() {
        currentRefreshAnim?.stop()
        currentAvailableAnim?.stop()
        ivCurrentRefresh?.clearAnimation()
        ivCurrentAvailable?.clearAnimation()
        otherDialog?.dismiss()
        passwordDialog?.dismiss()
        super.onDestroy()
    }
}
