/*
 * Shows the per-device results of one remote upgrade batch, identified by the "logId" extra, as a
 * list that can be filtered by serial number and status. initView reads the extras, wires the
 * adapter, builds the filter dialog and sets the click listeners. initData then sends the first
 * list request and attaches the observer. Every list request goes through the view model's
 * getDeviceUpgradeList, and replies come back as named actions on its action LiveData. Before
 * display, each row is coloured by its upgrade status.
 */
package com.zallavia.main.ui.device.upgrade

import android.content.Intent
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.ArrayList

/**
 * 远程升级 - 升级结果
 */
class RemoteDeviceUpgradeResultActivity : AppVmActivity<RemoteDeviceUpgradeVm>() {
    val rvList: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.refreshLayout) }
    val ivFilter: AppCompatImageView by lazy { findViewById(R.id.ivFilter) }
    val adapter: RemoteDeviceUpgradeAdapter by lazy { RemoteDeviceUpgradeAdapter() }
    lateinit var filterDialog: RemoteUpgradeFilterDialog.Builder
    /**
     * Kept as the raw extra string and turned into a number with NumberUtil.parseInt each time a
     * request is made.
     */
    var mLogId = "0"
    var mDeviceType: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_remote_device_upgrade_result
    }

    override fun initView() {
        mLogId = intent.getStringExtra("logId") ?: "0"
        // A missing or "0" deviceType extra becomes 2, and any other string becomes 1. For
        // example, null gives 2 and "1" gives 1.
        mDeviceType = if ((intent.getStringExtra("deviceType") ?: "0") == "0") 2 else 1
        rvList?.adapter = adapter
        rvList?.layoutManager = LinearLayoutManager(this)
        adapter.setEmptyView(R.layout.view_empty_or_error)
        // This must run after mDeviceType is set, because the hint depends on it. It must also run
        // before initListener, because the filter click reads the lateinit filterDialog.
        createDialog()
        initListener()
    }

    private fun initListener() {
        adapter.addChildClickViewIds(R.id.tv_show_more)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_show_more) {
                adapter.showMore(position)
            }
        }

        adapter.setOnItemClickListener { _, _, position ->
            val result = adapter.getItem(position)
            val intent = Intent(mContext, RemoteDeviceUpgradeDetailActivity::class.java)
            // A row with a null detailId is opened with 0.
            intent.putExtra("detailId", result.detailId ?: 0)
            intent.putExtra("deviceType", mDeviceType)
            startActivity(intent)
        }

        ClickUtils.applySingleDebouncing(ivFilter) {
            // The debounce and this check together stop the dialog from being shown twice.
            if (!filterDialog.isShowing) {
                filterDialog.show()
            }
        }
    }

    override fun initData() {
        // Both branches send the same arguments. The first load has no search text and asks for
        // statuses "3,4,8".
        if (mDeviceType == 2) {
            mCurrentVM.getDeviceUpgradeList(
                lifecycleOwner, mContext,
                mDeviceType, null, null, "3,4,8", NumberUtil.parseInt(mLogId), false
            )
        } else {
            mCurrentVM.getDeviceUpgradeList(
                lifecycleOwner, mContext,
                mDeviceType,
                null, null,"3,4,8", NumberUtil.parseInt(mLogId), false
            )
        }
        initObserver()
    }

    private fun createDialog() {
        val hint: String = if (mDeviceType == 1)
            getString(R.string.逆变器列表_请输入逆变器串号)
        else getString(R.string.采集器列表_请输入采集器序列号)
        filterDialog =
            RemoteUpgradeFilterDialog.Builder(mContext, lifecycleOwner).setList(mCurrentVM.getHistoryStatus(mContext))
                .setHint(R.id.et_inverter_filter_model, hint).setListener(object : RemoteUpgradeFilterDialog.OnListener {
                    override fun onSelected(dialog: BaseDialog?, sn: String, status: Int) {
                        // An empty serial means no serial filter, so null is sent instead.
                        val searchStr: String? = if (sn == "") null else sn
                        // Status -1 restores the default "3,4,8" set. Any other status is sent
                        // alone; for example, 3 becomes "3".
                        val type: String = if (status == -1) "3,4,8" else status.toString()
                        // Type 1 sends the search text in the first string slot and leaves the
                        // second null. The other type does the reverse.
                        if (mDeviceType == 1) {
                            mCurrentVM.getDeviceUpgradeList(
                                lifecycleOwner, mContext,
                                mDeviceType, searchStr, null, type, NumberUtil.parseInt(mLogId), false,
                            )
                        } else {
                            mCurrentVM.getDeviceUpgradeList(
                                lifecycleOwner, mContext,
                                mDeviceType, null, searchStr, type, NumberUtil.parseInt(mLogId), false,
                            )
                        }
                    }
                })
    }

    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver { action ->
            when (action.action) {
                "ACTION_DEVICE_LIST" -> {
                    val data = action.msg as? RemoteDeviceUpgradeBean
                    // If msg is not a bean or its result is not an ArrayList, list is null. The
                    // adapter then keeps its old rows, but the refresh still finishes.
                    val list = data?.result as? ArrayList<RemoteDeviceUpgradeBean.ResultBean>
                    list?.forEach {
                        // The status maps to a colour: -1 and 0 give yellow, 1 and 2 give blue, 3
                        // gives green, 4 gives red, and any other value gives grey.
                        when (it.upgradeStatus) {
                            -1, 0 -> { it.statusColor = context?.resources?.getColor(R.color.kh_sub_color_yellow_f09660) }
                            1, 2 -> { it.statusColor = context?.resources?.getColor(R.color.kh_primary_color_blue_40a4d6) }
                            3 -> { it.statusColor = context?.resources?.getColor(R.color.kh_sub_color_green_38dab8) }
                            4 -> { it.statusColor = context?.resources?.getColor(R.color.kh_sub_color_red_f46262) }
                            else -> { it.statusColor = context?.resources?.getColor(R.color.kh_neutral_color_black_909cbe) }
                        }
                    }
                    list?.let { adapter.setNewInstance(it) }
                    refreshLayout?.finishRefresh()
                }
                "ACTION_UPGRADE_CONFIRM" -> {
                    val intent = Intent(mContext, RemoteDeviceUpgradeDetailActivity::class.java)
                    // If msg is not an Int, the detailId extra is put as null.
                    intent.putExtra("detailId",action.msg as? Int)
                    intent.putExtra("deviceType", mDeviceType)
                    startActivity(intent)
                }
                "showToast" -> ToastUtils.showShort(action.msg as? String)
                "startWaiting" -> showDialog()
                "stopWaiting" -> {
                    hideDialog()
                    // The refresh is also finished here, so the pull indicator stops even when no
                    // list reply arrives.
                    refreshLayout?.finishRefresh()
                }
            }
        })
    }
}
