/*
 * Shows a paged list of one station's other devices and lets the user filter it by status icons, a
 * filter dialog and a search keyword. initView reads the station id and tags the four status
 * icons. It also builds the filter dialog and wires the listeners. initData requests the first
 * page and then starts observing results. Each filter path writes its choice into the shared view
 * model (otherStatue, otherDeviceType, otherKeyword), re-enables load-more and calls
 * getOtherDeviceList with true. Replies come back through the view model's action stream, where
 * otherPageIndex decides whether the list is replaced or extended.
 */
package com.zallavia.main.ui.device.other

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.ui.search.SearchHistoryActivity
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.device.DeviceVm
import com.zallavia.main.ui.device.detail.DeviceDetailActivity
import com.zallavia.main.ui.device.detail.DEVICE_TYPE_OTHER
import com.zallavia.main.ui.device.other.bean.OtherDeviceBean
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class OtherListFragment : AppVmFragment<DeviceVm>() {
    lateinit var filterDialog: OtherFilterDialog.Builder
    var stationId = 0L
    companion object {
        /**
         * Stores the station id under the "stationId" key that initView reads back.
         */
        fun newInstance(stationId: Long):OtherListFragment{
            val fragment = OtherListFragment()
            val bundle = Bundle()
            bundle.putLong("stationId",stationId)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Each view lookup force-unwraps mView, so these properties must first be read after the
     * layout is inflated, from initView onward, or they throw.
     */
    val etSearch by lazy { mView?.findViewById<AppCompatEditText>(R.id.et_other_search)!! }
    val ivOnline by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_other_statue_online)!! }
    val ivOffline by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_other_statue_offline)!! }
    val ivNormal by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_other_statue_normal)!! }
    val ivAbnormal by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_other_statue_abnormal)!! }
    val ivFilter by lazy { mView?.findViewById<AppCompatTextView>(R.id.iv_other_filter)!! }
    val rlRefresh by lazy { mView?.findViewById<SmartRefreshLayout>(R.id.rl_other_list)!! }
    val rvList by lazy { mView?.findViewById<RecyclerView>(R.id.rv_other_list)!! }
    /**
     * Holds the four status icons so a selection can be cleared or synced across all of them.
     */
    val filterIconList = ArrayList<AppCompatImageView>()
    val adapter by lazy { OtherDeviceAdapter() }

    override fun getLayoutId(): Int = R.layout.fragment_other_device_list
    override fun initView() {
        // Falls back to 0 when the fragment was created without arguments.
        stationId = arguments?.getLong("stationId") ?: 0L
        // Each tag is the status code for its icon. The dialog listener compares these tags with
        // the chosen status, and the same codes are passed to setFilterIconSelect.
        ivOnline.tag = "4"
        filterIconList.add(ivOnline)
        ivOffline.tag = "1"
        filterIconList.add(ivOffline)
        ivNormal.tag = "2"
        filterIconList.add(ivNormal)
        ivAbnormal.tag = "3"
        filterIconList.add(ivAbnormal)
        rvList.adapter = adapter
        rvList.layoutManager = LinearLayoutManager(context)
        adapter.setEmptyView(R.layout.view_empty_or_error)

        // The dialog shares this fragment's view model and station id, and its height is 80% of
        // the screen, e.g. 2000 px gives 1600 px.
        filterDialog = OtherFilterDialog.Builder(this.requireContext(), this.lifecycleOwner)
            .setHeight((ScreenUtils.getScreenHeight() * 0.8f).toInt())
            .setVm(mCurrentVM)
            .setPlantId(stationId)
            .setListener(object :OtherFilterDialog.OnListener{
                override fun onSelected(
                    dialog: BaseDialog?,
                    deviceModel: String,
                    statue: String,
                ) {
                    // The dialog's choice replaces both status and device type. Then only the icon
                    // whose tag equals that status stays selected, so an empty or unmatched status
                    // clears every icon.
                    mCurrentVM.otherStatue = statue
                    mCurrentVM.otherDeviceType = deviceModel
                    filterIconList.forEach {
                        it.isSelected = it.tag == statue
                    }
                    // Load-more has to be switched back on here because an empty page turns it off
                    // in the observer.
                    rlRefresh.setEnableLoadMore(true)
                    mCurrentVM.getOtherDeviceList(lifecycleOwner, mContext, stationId, true)
                }
            })
 
        initListener()
    }

    private fun initListener() {
        rlRefresh.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                rlRefresh.setEnableLoadMore(true)
                mCurrentVM.getOtherDeviceList(lifecycleOwner, mContext, stationId, true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mCurrentVM.getOtherDeviceList(lifecycleOwner, mContext, stationId, false)
            }

        })
        // Simple users get a toast, and the filter and list stay unchanged.
        ClickUtil.applySingleDebouncing(ivOnline) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            setFilterIconSelect(ivOnline, "4")
            rlRefresh.setEnableLoadMore(true)
            mCurrentVM.getOtherDeviceList(this, mContext, stationId, true)
        }
        ClickUtil.applySingleDebouncing(ivOffline) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            setFilterIconSelect(ivOffline, "1")
            rlRefresh.setEnableLoadMore(true)
            mCurrentVM.getOtherDeviceList(this, mContext, stationId, true)
        }
        ClickUtil.applySingleDebouncing(ivNormal) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            setFilterIconSelect(ivNormal, "2")
            rlRefresh.setEnableLoadMore(true)
            mCurrentVM.getOtherDeviceList(this, mContext, stationId, true)
        }
        ClickUtil.applySingleDebouncing(ivAbnormal) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            setFilterIconSelect(ivAbnormal, "3")
            rlRefresh.setEnableLoadMore(true)
            mCurrentVM.getOtherDeviceList(this, mContext, stationId, true)
        }

        ClickUtil.applySingleDebouncing(ivFilter) {
            // Only opens a dialog that isn't already showing. It then hands the dialog the current
            // status so its selection matches the icons.
            if (filterDialog.isShowing == false) {
                filterDialog.show()
                filterDialog.setCurrentSelectStatue(mCurrentVM.otherStatue)
            }
        }

        // Opens the search history screen with search type 3 and the current text. On RESULT_OK
        // the returned keyword is saved in the view model, shown in the field, and page one is
        // reloaded.
        ClickUtil.applySingleDebouncing(etSearch) {
            val intent = Intent(mContext, SearchHistoryActivity::class.java).apply {
                putExtra("searchType",3)
                putExtra("inputKey",etSearch.text.toString())
            }
            startActivityForResult(intent,object :BaseActivity.OnActivityCallback{
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (resultCode == RESULT_OK) {
                        val search = data?.getStringExtra("keyword")
                        mCurrentVM.otherKeyword = search.toString()
                        etSearch.setText(search)
                        rlRefresh.setEnableLoadMore(true)
                        mCurrentVM.getOtherDeviceList(lifecycleOwner, mContext, stationId, true)
                    }
                }
            })
        }

        // Opens the device detail screen. The id and type are sent as strings and the station id
        // as a Long.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = this.adapter.getItem(position)
            val intent = Intent(context, DeviceDetailActivity::class.java)
            intent.putExtra("deviceId", item.deviceId.toString())
            intent.putExtra("deviceType", DEVICE_TYPE_OTHER.toString())
            intent.putExtra("deviceName", item.deviceName)
            intent.putExtra("stationId", stationId)
            context?.startActivity(intent)
        }

    }

    /**
     * The first page is requested before the observer is registered, so the reply is delivered
     * only if the action stream still holds it when observation starts.
     */
    override fun initData() {
        mCurrentVM.getOtherDeviceList(lifecycleOwner, mContext, stationId, true)
        initObserver()
    }

    private fun initObserver() {
        // Handles the list results. Success fills the adapter, and both success and failure stop
        // the refresh indicators.
        mCurrentVM.action.observe(this, DataObserver<DeviceAction> {
            when(it.action) {
                "ACTION_GET_OTHER_LIST_SUCCESS" -> {
                    val resp = it.msg as? OtherDeviceBean
                    // A missing or empty result is taken as the end of the data, so load-more is
                    // switched off until a new filter or refresh turns it back on.
                    if (resp?.result.isNullOrEmpty()) {
                        rlRefresh.setEnableLoadMore(false)
                    }
                    if (resp?.result != null) {
                        // Page 1 replaces the adapter's contents and any later page is appended.
                        // For example, a refresh that returns 20 rows shows exactly those 20,
                        // while page 2 adds its rows below them.
                        if (mCurrentVM.otherPageIndex == 1) {
                            adapter.setNewInstance(resp.result as ArrayList<OtherDeviceBean.Data>)
                        } else {
                            adapter.addData(resp.result!!)
                        }
                    }
                    // Both calls are made because this reply may answer either a refresh or a
                    // load-more.
                    rlRefresh.finishRefresh()
                    rlRefresh.finishLoadMore()
                }
                "ACTION_GET_OTHER_LIST_FAIL" -> {
                    rlRefresh.finishRefresh()
                    rlRefresh.finishLoadMore()
                }
            }
        })
    }

    /**
     * 设置筛选框图标的选中状态
     */
    private fun setFilterIconSelect(icon: AppCompatImageView, type: String) {
        // Clears every other icon by comparing hash codes with the tapped one, which leaves at
        // most one status selected.
        filterIconList.forEach {
            if (it.hashCode() != icon.hashCode()) it.isSelected = false
        }
        // Tapping toggles the icon. A second tap on a selected icon, e.g. online with code "4",
        // deselects it and sets the status to "", which removes the status filter.
        icon.isSelected = !icon.isSelected
        if (icon.isSelected) {
            mCurrentVM.otherStatue = type
        } else {
            mCurrentVM.otherStatue = ""
        }
    }


}
