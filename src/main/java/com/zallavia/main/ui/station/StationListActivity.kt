/*
 * Shows a paged, filterable list of stations backed by StationVm and opens a detail screen when an
 * entry is tapped. Each filter change (status icons, filter dialog, search keyword,
 * pull-to-refresh, resume) writes its criteria onto the view model and then calls getStationList
 * with true, while load-more calls it with false. Results come back through the view model's
 * action stream. There, initObserver replaces or appends adapter data depending on stationIndex
 * and closes the refresh indicators. The four status icons and the dialog share one status value,
 * stationStatue, and the icons' selected state is kept in step with it.
 */
package com.zallavia.main.ui.station

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.ui.search.SearchHistoryActivity
import com.zallavia.main.ui.device.DeviceVm
import com.zallavia.main.ui.home.main.bean.PlantListInfo
import com.zallavia.main.ui.station.microgrip.MicroGridStationActivity
import com.zallavia.main.util.AppUtils
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class StationListActivity :  AppVmActivity<StationVm>(){
    /**
     * Read from the launching intent in initView. When true, the screen opens with the abnormal
     * status ("3") already selected.
     */
    var fromError = false

    val ivBack: AppCompatImageView? by lazy { findViewById<AppCompatImageView>(R.id.iv_station_list_back) }
    val etSearch: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.et_station_search) }
    val ivIdle: AppCompatImageView? by lazy { findViewById<AppCompatImageView>(R.id.iv_station_statue_idle) }
    val ivOffline: AppCompatImageView? by lazy { findViewById<AppCompatImageView>(R.id.iv_station_statue_offline) }
    val ivNormal: AppCompatImageView? by lazy { findViewById<AppCompatImageView>(R.id.iv_station_statue_normal) }
    val ivAbnormal: AppCompatImageView? by lazy { findViewById<AppCompatImageView>(R.id.iv_station_statue_abnormal) }
    val ivFilter: AppCompatTextView? by lazy { findViewById<AppCompatTextView>(R.id.iv_station_filter) }
    val rvStationList: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_station_list) }
    val srlStation: SmartRefreshLayout? by lazy { findViewById<SmartRefreshLayout>(R.id.srl_station) }

    /**
     * Backs rvStationList. The observer replaces or appends its data, and item clicks read
     * stationType and stationId from it by position.
     */
    val stationAdapter: StationListAdapter by lazy { StationListAdapter() }
    /**
     * Built in initView before initListener runs, because the filter click handler reads it. It
     * must not be touched earlier.
     */
    lateinit var filterDialog: StationFilterDialog.Builder
    /**
     * Holds the four status icons. Each icon's tag is the status code it applies, so selection can
     * be matched against a status string.
     */
    val filterIconList = ArrayList<AppCompatImageView>()

    val deviceVm: DeviceVm by lazy { getVM(DeviceVm::class.java) }

    override fun getLayoutId(): Int = R.layout.activity_station_list

    override fun initView() {
        fromError = intent.getBooleanExtra("fromError", false)
        if (fromError) {
            // This runs before filterIconList is filled, so the loop in setFilterIconSelect clears
            // nothing. The call only toggles ivAbnormal on and sets stationStatue to "3".
            setFilterIconSelect(ivAbnormal!!, "3")
        }
        ImmersionBar.setStatusBarView(this, findViewById<View>(R.id.v_statue))
        // Tags map icons to status codes: idle "1", offline "4", normal "2", abnormal "3".
        ivIdle!!.tag = "1"
        filterIconList.add(ivIdle!!)
        ivOffline!!.tag = "4"
        filterIconList.add(ivOffline!!)
        ivNormal!!.tag = "2"
        filterIconList.add(ivNormal!!)
        ivAbnormal!!.tag = "3"
        filterIconList.add(ivAbnormal!!)

        rvStationList?.adapter = stationAdapter
        rvStationList?.layoutManager = LinearLayoutManager(this)
        // The adapter shows this layout whenever its data list is empty.
        stationAdapter.setEmptyView(R.layout.view_empty_or_error)

        // Dialog height is 80% of the screen, so a 2000 px screen gives a height of 1600 px. The
        // dialog shares mCurrentVM with this screen.
        filterDialog = StationFilterDialog.Builder(mContext, getLifecycleOwner()).setHeight((ScreenUtils.getScreenHeight() * 0.8f).toInt()).setVm(mCurrentVM).setListener(object : StationFilterDialog.OnListener {
            override fun onSelected(dialog: BaseDialog?, deviceType: String, stationStatus: String, stationVolume: String) {
                mCurrentVM?.stationStatue = stationStatus
                mCurrentVM?.stationCapacity = stationVolume
                mCurrentVM?.stationType = deviceType
                // Keeps the icon row consistent with the status picked in the dialog. For example,
                // "2" selects only ivNormal, and an empty status selects none.
                filterIconList.forEach {
                    it.isSelected = it.tag == stationStatus
                }
                // Load-more is turned back on before each fresh load, because the observer turns
                // it off after an empty page.
                srlStation?.setEnableLoadMore(true)
                mCurrentVM.getStationList(getLifecycleOwner(), mContext, 0L, true)
            }
        })
        initListener()
    }

    private fun initListener() {
        ClickUtil.applySingleDebouncing(ivFilter) {
            if (!filterDialog.isShowing) {
                filterDialog.show()
                // Called after show so the dialog reflects the status last chosen through the
                // icons.
                filterDialog.setCurrentSelectStatue(mCurrentVM.stationStatue)
            }
        }

        srlStation?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The only call that passes false. The observer appends this result rather than
                // replacing the list.
                mCurrentVM.getStationList(getLifecycleOwner(), mContext, 0L, false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                srlStation?.setEnableLoadMore(true)
                mCurrentVM.getStationList(getLifecycleOwner(), mContext, 0L, true)
            }
        })

        ClickUtil.applySingleDebouncing(ivIdle){
            // Status filtering is refused for simple users, who only get a toast. The same guard
            // repeats for all four icons.
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            setFilterIconSelect(ivIdle!!, "1")
            srlStation?.setEnableLoadMore(true)
            mCurrentVM.getStationList(getLifecycleOwner(), mContext, 0L, true)
        }

        ClickUtil.applySingleDebouncing(ivOffline){
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            setFilterIconSelect(ivOffline!!, "4")
            srlStation?.setEnableLoadMore(true)
            mCurrentVM.getStationList(getLifecycleOwner(), mContext, 0L, true)
        }

        ClickUtil.applySingleDebouncing(ivNormal){
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            setFilterIconSelect(ivNormal!!, "2")
            srlStation?.setEnableLoadMore(true)
            mCurrentVM.getStationList(getLifecycleOwner(), mContext, 0L, true)
        }

        ClickUtil.applySingleDebouncing(ivAbnormal){
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            setFilterIconSelect(ivAbnormal!!, "3")
            srlStation?.setEnableLoadMore(true)
            mCurrentVM.getStationList(getLifecycleOwner(), mContext, 0L, true)
        }

        ClickUtil.applySingleDebouncing(etSearch){
            val editKeyWord = Intent(mContext, SearchHistoryActivity::class.java)
            editKeyWord.putExtra("searchType", 0)
            // Passes the current text so the search screen can start from the existing keyword.
            editKeyWord.putExtra("inputKey", etSearch?.text.toString())
            startActivityForResult(
                editKeyWord,
                object : BaseActivity.OnActivityCallback {
                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                        if (resultCode == Activity.RESULT_OK) {
                            val keyWord: String? = data?.getStringExtra("keyword")
                            // The keyword is stored on the view model before reloading, so the
                            // next getStationList call can use it.
                            mCurrentVM.stationKeyWord = keyWord.toString()
                            etSearch?.text = keyWord
                            srlStation?.setEnableLoadMore(true)
                            mCurrentVM.getStationList(getLifecycleOwner(), mContext, 0L, true)
                        }
                    }
                }
            )
        }

        ClickUtil.applySingleDebouncing(ivBack){
            finish()
        }

        stationAdapter.setOnItemClickListener { _, _, position ->
            val type = NumberUtil.parseInt(stationAdapter.data[position].stationType)
            val classify = AppUtils.judgeStationType(type)
            val stationId = stationAdapter.data[position].stationId
            when (classify) {
                // Classification comes from AppUtils.judgeStationType. Classes 4, 6 and 7 open the
                // micro-grid screen without waiting for a result. Any other class opens the detail
                // screen.
                4, 6, 7 -> {
                    val intent = Intent(mContext, MicroGridStationActivity::class.java)
                    intent.putExtra("stationId", stationId)
                    intent.putExtra("stationType", classify)
                    startActivity(intent)
                }
                else -> {
                    val intent = Intent(mContext, StationDetailActivity::class.java)
                    intent.putExtra("stationId", stationId)
                    intent.putExtra("stationType", classify)
                    startActivityForResult(
                        intent,
                        object : BaseActivity.OnActivityCallback {
                            override fun onActivityResult(resultCode: Int, data: Intent?) {
                                if (resultCode == Activity.RESULT_OK) {
                                    // autoRefresh triggers the onRefresh listener above, which
                                    // reloads the list from the start when the detail screen
                                    // returns RESULT_OK.
                                    srlStation?.autoRefresh(0)
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    override fun initData() {
        // Starts the first load, then registers the observer that will receive its result.
        mCurrentVM.getStationList(this, mContext, 0L, true)
        initObserver()
    }

    /**
     * Rewrites every entry's stationStatus to 2 in place, before the list reaches the adapter.
     */
    private fun dealWithExampleData(data :PlantListInfo){
        val list = data.result
        for (item in list) {
            item.stationStatus = 2
        }
    }

    private fun initObserver(){
        mCurrentVM.action.observe(this, DataObserver<StationAction> {
            when(it.action){
                "ACTION_GET_STATION_LIST_SUCCESS"-> {
                    // A success whose msg is not a PlantListInfo is ignored, and the refresh
                    // indicators are left running.
                    val data = (it.msg as? PlantListInfo) ?: return@DataObserver
                    if (LocalUserManager.isSimpleUser()){
                        dealWithExampleData(data)
                    }
                    // A stationIndex of 1 is treated as the first page and replaces the adapter
                    // contents. Any other value appends to the existing data.
                    if (mCurrentVM.stationIndex == 1) {
                        stationAdapter.setNewInstance(data.result)
                    } else {
                        stationAdapter.addData(data.result)
                    }
                    // An empty page disables load-more until the next fresh load re-enables it.
                    if (data.result.size == 0){
                        srlStation?.setEnableLoadMore(false)
                    }
                    // Both indicators are finished because one success handler serves both refresh
                    // and load-more requests.
                    srlStation?.finishLoadMore()
                    srlStation?.finishRefresh()
                }
                "ACTION_GET_STATION_LIST_FAIL" ->{
                    // On failure only the indicators stop, and the list already shown is kept.
                    srlStation?.finishLoadMore()
                    srlStation?.finishRefresh()
                }
                "showToast"->{
                    ToastUtils.showShort(it.msg as? String)
                }
            }
        })
    }
    /**
     * 切换状态筛选图标的选中状态，并同步筛选条件
     */
    private fun setFilterIconSelect(iv: AppCompatImageView, type:String){
        // Comparing hashCode separates the tapped icon from the others. Every other icon is
        // cleared, and the tapped one keeps its state so it can be toggled.
        for (item in filterIconList) {
            if (item.hashCode() != iv.hashCode()){
                item.isSelected = false
            }
        }
        // Tapping the selected icon again turns it off and clears stationStatue to "". For
        // example, with abnormal selected, a second tap on abnormal leaves no icon selected and no
        // status filter set.
        iv.isSelected = !iv.isSelected
        if (iv.isSelected){
            mCurrentVM.stationStatue = type
        }else{
            mCurrentVM.stationStatue = ""
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads from the first page each time the screen returns to the foreground, such as
        // after the micro-grid screen closes.
        mCurrentVM.getStationList(getLifecycleOwner(), mContext, 0L, true)
    }
}
