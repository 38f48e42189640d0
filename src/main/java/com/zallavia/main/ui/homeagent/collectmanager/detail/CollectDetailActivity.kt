/*
 * Shows the details of one collector, chosen by the "collectorId" intent extra, and lets the user
 * unbind it or open related screens. initData stores the id and starts an auto refresh, whose
 * listener asks CollectDetailVm to load the details. The view model sends results back through
 * observed LiveData: collectInfo fills the views, action drives the waiting dialog and toasts, and
 * deleteResult and unBindingResult set the activity result. Every view model call passes
 * collectorId, so it must be read before the first refresh fires.
 */
package com.zallavia.main.ui.homeagent.collectmanager.detail

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.daimajia.androidanimations.library.YoYo
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.main.ui.device.upgrade.RemoteDeviceTaskListActivity
import com.zallavia.main.ui.homeagent.collectmanager.detail.module.CollectDetailVm
import com.zallavia.main.ui.homeagent.invertermanager.InverterManagerActivity
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class CollectDetailActivity : AppVmActivity<CollectDetailVm>() {
    /**
     * Views are found lazily on first use and are nullable, so every access below goes through a
     * safe call.
     */
    val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.refresh_layout) }
    val llContent: LinearLayout? by lazy { findViewById(R.id.llContent) }
    val tvSn: TextView? by lazy { findViewById(R.id.tvSn) }
    val ivOffline: ImageView? by lazy { findViewById(R.id.ivOffline) }
    val tvOffline: TextView? by lazy { findViewById(R.id.tvOffline) }
    val ivActive: ImageView? by lazy { findViewById(R.id.ivActive) }
    val tvActive: TextView? by lazy { findViewById(R.id.tvActive) }
    val tvModel: TextView? by lazy { findViewById(R.id.tvModel) }
    val tvHardwareVersion: TextView? by lazy { findViewById(R.id.tvHardwareVersion) }
    val tvSoftwareVersion: TextView? by lazy { findViewById(R.id.tvSoftwareVersion) }
    val tvDeviceType: TextView? by lazy { findViewById(R.id.tvDeviceType) }
    val tvCreateTime: TextView? by lazy { findViewById(R.id.tvCreateTime) }
    val tvUnbind: TextView? by lazy { findViewById(R.id.tvUnbind) }
    val tvUpdate: AppCompatTextView? by lazy { findViewById(R.id.tv_need_update) }

    /**
     * Read once in initData; if the extra is missing it stays null and is passed to the view model
     * unchanged.
     */
    var collectorId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_collect_detail
    }

    override fun initView() {
        refreshLayout?.setEnableLoadMore(false)
        // Apart from the reload after an unbind, this listener is the only place that loads
        // details; the first load comes from autoRefresh in initData.
        refreshLayout?.setOnRefreshListener {
            mCurrentVM.getCollectorDetail(
                lifecycleOwner,
                mContext,
                collectorId
            )
        }
        ClickUtil.applySingleDebouncing(tvUnbind) {
            // Taps are ignored until a detail has loaded, so unbinding can't be asked for before
            // the collector is known.
            if (mCurrentVM.collectInfo.value == null) {
                return@applySingleDebouncing
            }
            val message = getString(R.string.采集器列表_确认解绑采集器)
            // Only the confirm branch calls the view model; cancel just lets the dialog close.
            showResetDialog(message, object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    mCurrentVM.unBindingCollector(
                        lifecycleOwner,
                        mContext,
                        collectorId
                    )
                }

                override fun onCancel(dialog: BaseDialog?) {
                }

            })
        }
        ClickUtil.applySingleDebouncing(tvUpdate) {
            startActivity(Intent(this, RemoteDeviceTaskListActivity::class.java))
        }
        initAction()
    }

    private fun initAction() {
        // Unknown action keys are ignored; the safe cast turns a msg that isn't a String into
        // null.
        mCurrentVM.action.observe(this, DataObserver { o ->
            when (o?.action) {
                "startWaiting" -> {
                    showDialog(o.msg as? String)
                }
                "stopWaiting" -> {
                    hideDialog()
                }
                "showToast" -> {
                    toast(o.msg as? String)
                }
            }
        })
        mCurrentVM.collectInfo.observe(this, DataObserver { o ->
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            if (o != null) {
                // The fade-in plays only when content goes from GONE to visible, so it normally
                // runs once on the first successful load and later refreshes update text without
                // animation.
                if (llContent?.visibility == GONE) {
                    YoYo.with(AlphaAnimator())
                        .duration(500)
                        .playOn(llContent)
                    llContent?.visibility = VISIBLE
                }
                ivOffline?.setImageResource(
                    if (o.online == 1) {
                        R.drawable.icon_q_zaixian_s
                    } else {
                        R.drawable.icon_q_lixian_d
                    }
                )
                tvOffline?.text =
                    context.getString(if (o.online == 1) R.string.筛选_在线 else R.string.筛选_离线)
                ivActive?.setImageResource(
                    if (o.active == 1) {
                        R.drawable.icon_q_zhengchang_s
                    } else {
                        R.drawable.icon_q_yichang_s
                    }
                )
                tvActive?.text =
                    context.getString(if (o.active == 1) R.string.采集器详情_激活 else R.string.采集器详情_未激活)
                // The "device" title is only ever set here, never cleared for an inactive
                // collector; the unbind result observer clears it before reloading.
                if (o.active == 1) {
                    setRightTitle(R.string.筛选_设备)
                }
                // Missing fields are shown as empty text rather than "null".
                tvSn?.text = o.sn ?: ""
                tvModel?.text = o.collectorModel ?: ""
                tvHardwareVersion?.text = o.hardwareVersion ?: ""
                tvSoftwareVersion?.text = o.softwareVersion ?: ""
                tvDeviceType?.text = o.collectorTypeName ?: ""
                tvCreateTime?.text = o.createTime ?: ""

                // Without a station the collector has nothing to unbind from, so the button stays
                // hidden whatever the permission.
                if (o.stationId == null) {
                    tvUnbind?.visibility = INVISIBLE
                }else{
                    if (o.wpermission==true){
                        tvUnbind?.visibility = VISIBLE
                    }else{
                        tvUnbind?.visibility = INVISIBLE
                    }
                }

                // A null flag leaves tvUpdate as it was, either the layout default or the last
                // refresh.
                if (o.isCollectUpgrade!=null){
                    if (o.isCollectUpgrade==true){
                        tvUpdate?.visibility = VISIBLE
                    }else{
                        tvUpdate?.visibility = GONE
                    }
                }

                // Runs after the wpermission check above and repeats it: whenever stationId is
                // set the unbind button ends up VISIBLE only with write permission.
                if (o.stationId == null) {
                    tvUnbind?.visibility = INVISIBLE
                }else{
                    tvUnbind?.visibility = if (o.wpermission == true) VISIBLE else INVISIBLE
                }
            }
        })
        mCurrentVM.deleteResult.observe(this, DataObserver { o ->
            if (o == true) {
                setResult(RESULT_OK)
                finish()
            }
        })
        mCurrentVM.unBindingResult.observe(this, DataObserver { o ->
            if (o == true) {
                setResult(RESULT_OK)
            }
            mCurrentVM.getCollectorDetail(
                lifecycleOwner,
                mContext,
                collectorId
            )

            // Clears the title so the device entry is hidden until the reload shows the collector
            // is active again.
            setRightTitle("")
        })
    }

    override fun initData() {
        collectorId = intent.getStringExtra("collectorId")
        refreshLayout?.autoRefresh(0)
    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        val collectInfo = mCurrentVM.collectInfo.value
        // Opens the inverter list only when a loaded detail has a non-empty collectorId; the sn is
        // passed too and may be null.
        if (collectInfo != null && !TextUtils.isEmpty(collectInfo.collectorId)) {
            val intent = Intent(mContext, InverterManagerActivity::class.java)
            intent.putExtra("collectorId", collectInfo.collectorId)
            intent.putExtra("collectorSn", collectInfo.sn)
            startActivity(intent)
        }
    }

    private fun showResetDialog(message: String, listener: MessageDialog.OnListener) {
        // Width is the app screen width minus 48dp; for example 1080 px at density 3 gives 1080 -
        // 144 = 936 px.
        MessageDialog.Builder(this)
            .setMessage(message)
            .setWidth(ScreenUtils.getAppScreenWidth() - ConvertUtils.dp2px(48f))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(listener)
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
