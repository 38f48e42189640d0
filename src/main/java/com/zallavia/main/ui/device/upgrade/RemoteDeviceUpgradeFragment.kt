/*
 * Shows one tab of remote firmware-upgrade records for a device type, either in-progress statuses
 * 0,1,2 or finished statuses 3,4,8, chosen by the progressType argument. Every load goes through
 * the view model's getDeviceUpgradeList, and results come back on its action LiveData, where
 * initObserver colours each row by upgradeStatus and hands the list to the adapter. The filter
 * dialog, pull-to-refresh and a return from the detail screen all reissue the request from the
 * shared mFilterSN and mFilterStatus, so those fields must hold the current filter before any
 * reload. initData seeds mFilterStatus with the tab's status set.
 */
package com.zallavia.main.ui.device.upgrade

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * The same codes appear as the literals 1 and 2 in the device-type checks below.
 */
const val UPGRADE_DEVICE_TYPE_INVERTER = 1
const val UPGRADE_DEVICE_TYPE_LOGGER = 2

class RemoteDeviceUpgradeFragment : AppVmFragment<RemoteDeviceUpgradeVm>() {
    /**
     * Assigned in initView, so showFilterDialog must not run before initView.
     */
    lateinit var filterDialog: RemoteUpgradeFilterDialog.Builder
    var mFilterSN: String? = null  //逆变器/采集器序列号
    /**
     * Comma-separated status codes sent as the request's status filter, such as "0,1,2", or the
     * single code picked in the dialog.
     */
    var mFilterStatus: String? = null
    var mSn: Long = 0  //当前变频器/采集器序列号

    var mStatueList = ArrayList<DeviceUpgradeStatusBean>()//筛选弹窗--升级状态列表

    val adapter: RemoteDeviceUpgradeAdapter by lazy {
        RemoteDeviceUpgradeAdapter()
    }
    var mDeviceType = 1 //1--逆变器   2--采集器

    //true--进行中   false--已完成
    var mProgressType = true

    /**
     * Each view is looked up on first access and cached; if mView is still null then, the cached
     * value stays null.
     */
    val rvList: RecyclerView? by lazy {
        mView?.findViewById(R.id.rv_list)
    }
    val refreshLayout: SmartRefreshLayout? by lazy {
        mView?.findViewById(R.id.refreshLayout)
    }

    val ivFilter: AppCompatImageView? by lazy {
        mView?.findViewById(R.id.ivFilter)
    }

    companion object {
        /**
         * defaultType is stored as progressType: true opens the in-progress tab, and the default
         * false opens the finished tab.
         */
        fun newInstance(sn: Long, deviceType: Int, defaultType: Boolean = false): RemoteDeviceUpgradeFragment {
            val fragment = RemoteDeviceUpgradeFragment()
            val bundle = Bundle()
            bundle.putLong("sn", sn)
            bundle.putInt("deviceType", deviceType)
            bundle.putBoolean("progressType", defaultType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_remote_device_upgrade
    }

    override fun initView() {
        // Bundle getters return 0 or false for a missing key, so these ?: fallbacks apply only
        // when there are no arguments at all.
        mDeviceType = arguments?.getInt("deviceType") ?: 1
        mSn = arguments?.getLong("sn") ?: 0
        mProgressType = arguments?.getBoolean("progressType") ?: true

        rvList?.adapter = adapter
        rvList?.layoutManager = LinearLayoutManager(mContext)
        adapter.setEmptyView(R.layout.view_empty_or_error)

        initListener()

        if (attachActivity is RemoteDeviceUpgradeActivity) {//获取父activity的升级状态列表
            val activity = attachActivity as RemoteDeviceUpgradeActivity
            // The JSON round trip builds a new list of new status beans, so choices made in this
            // dialog do not change the activity's list.
            mStatueList = GsonUtils.fromJson(GsonUtils.toJson(activity.mStatueList), object : TypeToken<ArrayList<DeviceUpgradeStatusBean>>() {}.type)
        } else {//使用默认升级状态列表
            mStatueList = GsonUtils.fromJson(GsonUtils.toJson(mCurrentVM.getDefaultUpgradeStatue(mContext)), object : TypeToken<ArrayList<DeviceUpgradeStatusBean>>() {}.type)
        }
        val string1 = if (mDeviceType == 1) {
            getString(R.string.逆变器列表_请输入逆变器串号)
        } else {
            getString(R.string.采集器列表_请输入采集器序列号)
        }
        filterDialog = RemoteUpgradeFilterDialog.Builder(mContext, lifecycleOwner)
                .setList(mStatueList)
                .setHint(R.id.et_inverter_filter_model, string1)
                .setListener(object : RemoteUpgradeFilterDialog.OnListener {
                    override fun onSelected(dialog: BaseDialog?, sn: String, status: Int) {
                        // An empty serial clears the serial filter instead of sending an empty
                        // string.
                        if (sn == "") {
                            mFilterSN = null
                        } else {
                            mFilterSN = sn
                        }
                        // -1 expands to this tab's full status set, e.g. "0,1,2" on the
                        // in-progress tab; any other code filters on that code alone.
                        if (status == -1) {//全部
                            if (mProgressType) {
                                mFilterStatus = "0,1,2"
                            } else {
                                mFilterStatus = "3,4,8"
                            }
                        } else {
                            mFilterStatus = status.toString()
                        }
                        //刷新列表
                        if (mDeviceType == 1) {
                            // For inverters the serial goes in the fourth positional argument; for
                            // collectors it is passed as collectorSn.
                            mCurrentVM.getDeviceUpgradeList(lifecycleOwner, mContext, mDeviceType, mFilterSN, status = mFilterStatus.toString())
                        } else {
                            mCurrentVM.getDeviceUpgradeList(lifecycleOwner, mContext, mDeviceType, collectorSn = mFilterSN, status = mFilterStatus.toString())
                        }

                    }
                })

        // Paging is off, so onLoadMore stays empty and only pull-to-refresh reloads, reusing the
        // current filter.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (mDeviceType == 1) {
                    mCurrentVM.getDeviceUpgradeList(lifecycleOwner, mContext, mDeviceType, mFilterSN, status = mFilterStatus.toString())
                } else {
                    mCurrentVM.getDeviceUpgradeList(lifecycleOwner, mContext, mDeviceType, collectorSn = mFilterSN, status = mFilterStatus.toString())
                }
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }
        })
    }

    fun showFilterDialog() {
        if (!filterDialog.isShowing) {
            filterDialog.show()
        }
    }

    private fun initListener() {
        // Debounced so rapid taps do not stack dialogs; showFilterDialog also does nothing while
        // the dialog is showing.
        ClickUtils.applySingleDebouncing(ivFilter) {
            showFilterDialog()
        }
        // Child clicks are reported only for registered ids, and only the show-more link is
        // handled here.
        adapter.addChildClickViewIds(R.id.tv_show_more)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_show_more) {
                adapter.showMore(position)
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.getItem(position)
            val intent = Intent(mContext, RemoteDeviceUpgradeDetailActivity::class.java)
            // A missing detailId is sent as 0.
            intent.putExtra("detailId", bean.detailId ?: 0)
            intent.putExtra("deviceType", mDeviceType)

            startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (data != null) {
                        data.getBooleanExtra("refresh", false)
                    }
                    //刷新列表
                    if (mDeviceType == 1) {
                        // The list is reloaded whenever the detail screen returns, whatever the
                        // result code or extras.
                        mCurrentVM.getDeviceUpgradeList(lifecycleOwner, mContext, mDeviceType, mFilterSN, status = mFilterStatus.toString())
                    } else {
                        mCurrentVM.getDeviceUpgradeList(lifecycleOwner, mContext, mDeviceType, collectorSn = mFilterSN, status = mFilterStatus.toString())
                    }
                }

            })
        }

    }

    override fun initData() {
        // The first request carries no serial filter, only this tab's status set, which also stays
        // in mFilterStatus for later reloads.
        if (mProgressType) {
            mFilterStatus = "0,1,2"
            mCurrentVM.getDeviceUpgradeList(lifecycleOwner, mContext, mDeviceType, status = mFilterStatus)
        } else {
            mFilterStatus = "3,4,8"
            mCurrentVM.getDeviceUpgradeList(lifecycleOwner, mContext, mDeviceType, status = mFilterStatus)
        }
        initObserver()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initObserver() {
        // Dispatches on the action name; names not listed here are ignored.
        mCurrentVM.action.observe(this, DataObserver<RemoteDeviceUpgradeAction> { action ->
            when (action.action) {
                "showToast" -> {
                    ToastUtils.showShort(action.msg as? String)
                }
                "ACTION_UPGRADE_CONFIRM" -> {
                    //页面跳转
                    val intent = Intent(mContext, RemoteDeviceUpgradeDetailActivity::class.java)
                    // msg is read as the record's detailId for the detail screen.
                    intent.putExtra("detailId", action.msg as? Int)
                    intent.putExtra("deviceType", mDeviceType)
                    startActivity(intent)
                }
                "stopWaiting" -> {
                    hideDialog()
                    // Clears both the waiting dialog and the pull-to-refresh spinner, so the
                    // spinner stops even when no list arrives.
                    refreshLayout?.finishRefresh()
                }
                "ACTION_DEVICE_LIST" -> {
                    val model: RemoteDeviceUpgradeBean? = action.msg as? RemoteDeviceUpgradeBean
                    // If result is null or not an ArrayList, the cast yields null and the adapter
                    // keeps its current rows, though the spinner is still finished below.
                    val list = model?.result as? ArrayList<RemoteDeviceUpgradeBean.ResultBean>
                    if (list != null) {
                        for (bean in list) {
                            // Colours are stored on each bean before binding; if the fragment has
                            // no context they stay null and the adapter shows yellow. Status 8 and
                            // any unlisted code share the grey branch.
                            when (bean.upgradeStatus) {
                                //-1--从未升级，第一次操作前状态, 0--待一次确认,
                                -1, 0 -> bean.statusColor = context?.resources?.getColor(R.color.kh_sub_color_yellow_f09660)
                                //1--一次确认进行时，2--二次确认进行中
                                1, 2 -> bean.statusColor = context?.resources?.getColor(R.color.kh_primary_color_blue_40a4d6)
                                //"          3  - -成功
                                3 -> bean.statusColor = context?.resources?.getColor(R.color.kh_sub_color_green_38dab8)
                                //"          4  - -失败
                                4 -> bean.statusColor = context?.resources?.getColor(R.color.kh_sub_color_red_f46262)
                                //"          8  - -取消升级
                                else -> bean.statusColor = context?.resources?.getColor(R.color.kh_neutral_color_black_909cbe)
                            }
                        }
                        // Replaces the adapter's rows with this list.
                        adapter.setNewInstance(list)
                    }
                    refreshLayout?.finishRefresh()
                }
                "startWaiting" -> showDialog()
            }
        })
    }
}
