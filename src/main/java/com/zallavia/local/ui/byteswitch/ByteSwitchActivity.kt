package com.zallavia.local.ui.byteswitch

import com.hjq.demo.app.vm.vm.DataObserver

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.TipsDialog
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.byteswitch.adapter.ByteSwitchAdapter
import com.zallavia.local.ui.changewifi.module.ByteSwitchVm
import com.zallavia.local.ui.main.fragment.setting.module.SettingAction
import com.zallavia.local.util.protocol.analysis.bean.YKPointBean
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class ByteSwitchActivity : LocalVmActivity<ByteSwitchVm>() {
    val recycleView by lazy {
        findViewById<RecyclerView?>(
            R.id.recycleView,
        )
    }
    val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    val tvSave by lazy { findViewById<TextView>(R.id.tvSave) }

    override fun getLayoutId() = R.layout.activity_local_byte_switch
    lateinit var adapter: ByteSwitchAdapter
    override fun initView() {
        statusBarConfig.statusBarDarkFont(false).init()
        adapter = ByteSwitchAdapter(this)
        recycleView?.adapter = adapter
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener {
            // Safe to force-unwrap because initData finishes the activity before refresh can run
            // when ykPointBean is null.
            mCurrentVM.refreshPointList(ykPointBean!!)
        }
        ClickUtil.applySingleDebouncing(tvSave) {
            mCurrentVM.saveData(adapter.data)
        }
    }

    private fun showTipDialog(message: String) {
        TipsDialog.Builder(this)
            .setIcon(TipsDialog.ICON_WARNING)
            .setMessage(message)
            .show()
    }

    var ykPointBean: YKPointBean? = null

    override fun initData() {
        if (intent.hasExtra("ykPointBean")) {
            intent.getSerializableExtra("ykPointBean").let {
                // A missing or wrong-type extra leaves ykPointBean null.
                ykPointBean = if (it is YKPointBean) it else null
                ykPointBean?.let {
                    setTitle(it.title)
                }
            }
        }
        // Without a YKPointBean the refresh listener and the notify branch cannot load points, so
        // the screen closes before any observer is registered.
        if (ykPointBean == null) {
            finish()
            return
        }
        mCurrentVM.action.observe(this, DataObserver { event ->
            when (event.action) {
                SettingAction.ACTION_SHOW_WAITING -> showDialog(event.msg as? String, isCancelable = true)
                SettingAction.ACTION_DISMISS_WAITING -> {}
                SettingAction.NOTIFY_ADAPTER -> {
                    // 设置成功或者失败，则刷新设置内容的界面
                    if (isShowDialog()) {
                        hideDialog()
                        ToastUtils.showShort(R.string.设置_下发成功提示)
                        // The 300 ms delay keeps the activity open long enough for the success
                        // toast to show before it finishes.
                        ThreadUtils.runOnUiThreadDelayed({ finish() }, 300)
                    } else {
                        mCurrentVM.refreshPointList(ykPointBean!!)
                    }
                }

                else -> {}
            }
        })
        mCurrentVM.devices.observe(this, DataObserver {
            refreshLayout?.finishRefresh()
            adapter.setData(it)
        })
        // The automatic refresh calls the refresh listener, which loads the point list; the
        // devices observer then stops the refresh animation.
        refreshLayout?.autoRefresh(500)
    }

    override fun dealLocalInfo(event: LocalEventBean) {
        // A null refresh layout is taken to mean the view is not set up, so result events are
        // ignored.
        if (refreshLayout == null) {
            return
        }
        //监听设置结果事件
        event.keyEvent?.forEach {
            when (it.type) {
                "setting_success" -> {
                    ToastUtils.showShort(R.string.设置_下发成功提示)
                    hideDialog()
                    finish()
                }
                "setting_fail" -> {
                    // A failure message is shown only when its data is a String; the dialog is
                    // hidden either way and the screen stays open.
                    if (it.data is String) {
                        toast(it.data as? String)
                    }
                    hideDialog()
                }
                else -> {
                }
            }
        }
    }
}
