/*
 * Screen for a batch remote firmware upgrade: it lists upgradable devices, lets the user pick some
 * or all of them, and after a confirmation dialog asks the view model to upgrade the picked ones.
 * initView reads the intent extras and wires up the list and click handlers, and initData then
 * requests the list and registers the observer. initData relies on initView having already set
 * mDeviceType and mLogId. Selection state lives in the adapter; the activity only mirrors it onto
 * the select-all icon and the upgrade button. The view model replies through action strings, which
 * drive the list, the waiting dialog, toasts and the move to the progress screen.
 */
package com.zallavia.main.ui.device.upgrade

import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.ScrollMessageDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class RemoteDeviceUpgradeBatchActivity : AppVmActivity<RemoteDeviceUpgradeVm>() {
    /**
     * Views are looked up lazily on first access and are nullable, so every use goes through a
     * safe call.
     */
    val rvList: RecyclerView? by lazy {
        findViewById(R.id.rv_device_list)
    }
    val adapter by lazy {
        RemoteDeviceUpgradeBatchAdapter()
    }
    val tvSelectAll: AppCompatTextView? by lazy {
        findViewById<AppCompatTextView>(R.id.iv_select_all)
    }
    val tvUpgrade: AppCompatTextView? by lazy {
        findViewById<AppCompatTextView>(R.id.tv_upgrade)
    }
    /**
     * Kept as text and parsed with NumberUtil.parseInt on each list request; it defaults to "0"
     * when the extra is absent.
     */
    var mLogId = "0"
    var mDeviceType = 1
    val refreshLayout: SmartRefreshLayout? by lazy {
        findViewById(R.id.refreshLayout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_remote_device_upgrade_batch
    }

    override fun initView() {
        mLogId = intent.getStringExtra("logId") ?: "0"
        val deviceType = intent.getStringExtra("deviceType") ?: "0"

        // Stays disabled until the adapter reports at least one selected row (see the checks on
        // isSelectNone below).
        tvUpgrade?.isEnabled = false

        // The extra is inverted into the request type: "0" or a missing extra gives 2, and any
        // other value, e.g. "3", gives 1.
        mDeviceType = if (deviceType == "0") {
            2
        } else {
            1
        }

        rvList?.adapter = adapter
        rvList?.setLayoutManager(LinearLayoutManager(this))
        //  添加空布局（无数据时显示）
        adapter.setEmptyView(R.layout.view_empty_or_error)
        initListener()
    }

    private fun initListener() {
        // Only pull-to-refresh is used, so the empty onLoadMore never runs.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {}

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Both branches send the same request as initData: the device type, two nulls,
                // "-1" and the parsed log id.
                if (mDeviceType == 2) {
                    mCurrentVM.getDeviceUpgradeList(
                        lifecycleOwner,
                        mContext,
                        mDeviceType,
                        null,
                        null,
                        "-1",
                        NumberUtil.parseInt(
                            mLogId
                        )
                    )
                } else {
                    mCurrentVM.getDeviceUpgradeList(
                        lifecycleOwner,
                        mContext,
                        mDeviceType,
                        null,
                        null,
                        "-1",
                        NumberUtil.parseInt(
                            mLogId
                        )
                    )
                }
            }
        })
        // 添加点击事件
        adapter.apply {
            addChildClickViewIds(R.id.tv_show_more,)
            setOnItemChildClickListener { ada, view, position ->
                when (view.id) {
                    R.id.tv_show_more -> {
                        // The adapter handles expanding the row's text for this position.
                        adapter.showMore(position)
                    }
                }
            }

            setOnItemClickListener { ada, view, position ->
                val item = adapter.getItem(position)
                // Selection of the tapped row is left to the adapter, and the select-all icon and
                // button state are then recomputed from its answers.
                adapter.selectItem(position)
                if(adapter.isSelectAll()){
                    tvSelectAll?.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.icon_checked, 0, 0, 0)
                }else{
                    tvSelectAll?.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.icon_uncheck, 0, 0, 0)
                }
                tvUpgrade?.isEnabled = !adapter.isSelectNone()
            }
        }

        // 全选事件
        ClickUtils.applySingleDebouncing(tvSelectAll) {
            // On an empty list the icon is left alone, so select-all can never appear checked with
            // no rows.
            if (adapter.data.size == 0){
                ToastUtils.showShort(getString(R.string.无设备))
                return@applySingleDebouncing
            }
            // Acts as a toggle: a full selection is cleared, and anything less becomes a full
            // selection.
            if (adapter.isSelectAll()) {
                adapter.unSelectAll()
                tvSelectAll?.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_uncheck, 0, 0, 0)
            } else {
                adapter.selectAll()
                tvSelectAll?.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_checked, 0, 0, 0)
            }
            tvUpgrade?.isEnabled = !adapter.isSelectNone()
        }

        // 更新事件
        ClickUtils.applySingleDebouncing(tvUpgrade) {
            // Only the list size is checked here; the button itself is enabled only while some row
            // is selected.
            if(adapter.data.size > 0){
                // The update notes shown come from the first row's content, or are empty when that
                // is null. The selection is captured now, so confirming sends the rows that were
                // picked when the dialog opened.
                val upStr = adapter.data[0].content ?: ""
                val selectItems = adapter.getSelectItems()
                val dialog = ScrollMessageDialog.Builder(this)
                    .setTitle(getString(R.string.公共_温馨提示))
                    .setMessage("")
                    .also {
                        it.getMessageView1()?.gravity = Gravity.LEFT
                    }
                // “更新内容”加粗显示，注意事项标红
                val message1 = SpannableStringBuilder()
                val message2 = getString(R.string.更新内容)
                // message3 must end with message2 followed by one line separator, because the bold
                // span below is measured back from its end.
                val message3 = getString(R.string.确认升级提示) +
                        System.getProperty("line.separator") +
                        System.getProperty("line.separator") +
                        message2 + System.getProperty("line.separator")
                val message4 = System.getProperty("line.separator") +
                        System.getProperty("line.separator") +
                        getString(R.string.设备远程更新注意)
                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = context.resources.getColor(R.color.kh_sub_color_red_f46262) // 设置颜色
                        ds.isUnderlineText = false // 设置没有下划线
                    }

                    override fun onClick(view: View) {
                    }
                }
                message1.append(message3)
                    .append(upStr)
                    .append(message4)
                // The red span is measured from the end of the text, because upStr sits in the
                // middle and its length varies. The ClickableSpan is used only for its colour and
                // for removing the underline.
                message1.setSpan(
                    clickableSpan,
                    message1.length - message4.length,
                    message1.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Start is message3.length - message2.length - 1, the start of message2 when the
                // separator is one character. For example, with message3 "Confirm?\n\nNotes:\n"
                // (17) and message2 "Notes:" (6), the span runs from 10 to 17 and covers
                // "Notes:\n".
                message1.setSpan(
                    StyleSpan(Typeface.BOLD),
                    message3.length - message2.length - 1,
                    message3.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                dialog.getMessageView1()?.text = message1
                dialog.setListener(object :ScrollMessageDialog.OnListener{
                    override fun onConfirm(dialog: BaseDialog?) {
                        // The result comes back as ACTION_UPGRADE_CONFIRM, which the observer
                        // handles.
                        mCurrentVM.userConfirmsUpgrade(lifecycleOwner, mContext,selectItems, mDeviceType)
                    }
                    override fun onCancel(dialog: BaseDialog?) {
                    }
                }).show()
            }else{
                ToastUtils.showShort(getString(R.string.请至少选择一项))
            }
        }
    }

    override fun initData() {
        if (mDeviceType == 2) {
            mCurrentVM.getDeviceUpgradeList(
                lifecycleOwner,
                mContext,
                mDeviceType,
                null,
                null,
                "-1",
                NumberUtil.parseInt(
                    mLogId
                )
            )
        } else {
            mCurrentVM.getDeviceUpgradeList(
                lifecycleOwner,
                mContext,
                mDeviceType,
                null,
                null,
                "-1",
                NumberUtil.parseInt(
                    mLogId
                )
            )
        }

        initObserver()
    }

    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver { t ->
            when (t.action) {
                "showToast" -> {
                    val msg = t.msg as? String
                    ToastUtils.showShort(msg)
                }

                "ACTION_UPGRADE_CONFIRM" -> {
                    startActivity(Intent(this, RemoteDeviceUpgradeActivity::class.java).apply {
                        putExtra("progressType",true)
                        // The request type is mapped back for the progress screen: mDeviceType 1
                        // sends "0" and 2 sends "1", so a deviceType extra of "0" arrives there as
                        // "1".
                        putExtra("type",if(mDeviceType == 1) "0" else "1")
                        putExtra("fromMsg",true)
                    })

                    // Any exception here is swallowed, so finish() below still runs.
                    try {
                        ActivityUtils.finishActivity(RemoteDeviceTaskListActivity::class.java)
                    } catch (_: Exception) {
                    }
                    finish()
                }

                "stopWaiting" -> {
                    // The refresh is also ended here, so the pull indicator is not left spinning
                    // when a request stops without delivering a list.
                    hideDialog()
                    refreshLayout?.finishRefresh()
                }

                "ACTION_DEVICE_LIST" -> {
                    val mList: RemoteDeviceUpgradeBean? =
                        (t.msg as? RemoteDeviceUpgradeBean)
                    // A null result, or one that is not an ArrayList, becomes an empty list, which
                    // shows the empty layout set in initView.
                    val dataList = mList?.result as? ArrayList<RemoteDeviceUpgradeBean.ResultBean>
                    if (dataList != null) {
                        adapter.setNewInstance(dataList)
                    } else {
                        adapter.setNewInstance(arrayListOf())
                    }
                    // New data replaces the adapter contents, so the select-all icon is reset to
                    // unchecked.
                    tvSelectAll?.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable
                            .icon_uncheck, 0, 0, 0
                    )
                    refreshLayout?.finishRefresh()
                }

                "startWaiting" -> showDialog()
            }
        })
    }

}
