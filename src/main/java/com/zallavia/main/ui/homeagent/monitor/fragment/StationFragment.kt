/*
 * Shows a searchable, filterable and paginated list of stations, and opens a station's detail
 * screen when a row is tapped. Search text, the filter dialog, the company picker, pull-to-refresh
 * and an EventBus event all lead to refreshData, which sends the current search text and filter
 * fields to the view model's station query. The view model answers through LiveData: the
 * stationInfos observer fills or extends the adapter, and action events stop the refresh spinners
 * or show and hide the waiting dialog. EventBus registration in initView is paired with
 * unregistration in onDestroy.
 */
package com.zallavia.main.ui.homeagent.monitor.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.homeagent.monitor.adapter.StationAdapter
import com.zallavia.main.ui.homeagent.monitor.bean.AreaCompanyInfo
import com.zallavia.main.ui.homeagent.monitor.bean.StationInfo
import com.zallavia.main.ui.homeagent.monitor.dialog.SelectCompanyDialog
import com.zallavia.main.ui.homeagent.monitor.dialog.StationFilterDialog
import com.zallavia.main.ui.homeagent.monitor.module.StationVm
import com.zallavia.main.ui.station.StationAction
import com.zallavia.main.ui.station.StationDetailActivity
import com.zallavia.main.ui.station.microgrip.MicroGridStationActivity
import com.zallavia.main.util.AppUtils
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.io.Serializable
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc : 电站
 */
class StationFragment : AppVmFragment<StationVm>() {

    companion object {
        /**
         * Builds the fragment with an empty argument bundle, so it reads no arguments.
         */
        fun newInstance(): StationFragment {
            val fragment = StationFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These views are looked up lazily from mView and stay null if they are first read before the
     * layout exists, so every use goes through a safe call.
     */
    private val miHead: MagicIndicator? by lazy { mView?.findViewById(R.id.miHead) }
    private val tvFilter: TextView? by lazy { mView?.findViewById(R.id.tvFilter) }


    val srlStation: SmartRefreshLayout? by lazy { mView?.findViewById(R.id.srlStation) }
    val rvStationList: RecyclerView? by lazy { mView?.findViewById(R.id.rvStationList) }

    val etSearch: AppCompatEditText? by lazy { mView?.findViewById(R.id.etSearch) }
    val ivFilter: ImageView? by lazy { mView?.findViewById(R.id.ivFilter) }


    override fun getLayoutId(): Int {
        return R.layout.fragment_home_monitor_station
    }

    /**
     * These filters come from the company dialog, where "-1" is stored as null.
     */
    var currentAreaCode: String? = null
    var currentCompanyId: String? = null
    var currentCompanyAreaId: String? = null

    /**
     * Both builders are created in initView and must not be used before it runs, or the lateinit
     * access throws.
     */
    lateinit var filterDialog: StationFilterDialog.Builder
    lateinit var companyDialog: SelectCompanyDialog.Builder
    /**
     * This flag is set only when the filter label is tapped before area data is cached, so the
     * areaCompanyInfo observer opens the dialog only in that case.
     */
    private var showCompany: Boolean = false


    override fun initView() {
        EventBus.getDefault().register(this)


        // The filter dialog is given the current search text so it can show it as its station
        // name.
        ClickUtil.applySingleDebouncing(ivFilter) {
            filterDialog
                .setCurrentStationName(
                    etSearch?.text?.toString() ?: ""
                )
                .show()

        }

        // Pressing the keyboard action hides the soft input and starts a fresh query. It returns
        // true, so the event counts as handled.
        etSearch?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                KeyboardUtils.hideSoftInput(if (mContext is Activity) mContext as Activity else null)

                refreshData()

                return true
            }


        })
        // The watcher starts a fresh query on every edit, with no delay between keystrokes.
        etSearch?.addTextChangedListener(textWatch)

        tvFilter?.setOnClickListener {
            // If area and company data are already cached, the picker opens at once. Otherwise the
            // flag is set and the data is requested, and the observer opens the picker when the
            // data arrives.
            mCurrentVM.areaCompanyInfo.value?.let { it1 ->
                showSelectCompanyDialog(
                    it1
                )
            } ?: let {
                showCompany = true
                mCurrentVM.listAreaAndCompany(this@StationFragment, mContext, true)
            }

        }


        // The raw stationType is parsed and mapped by AppUtils.judgeStationType. A result of 7
        // opens the micro-grid screen, and any other result opens the general detail screen. Both
        // screens get the station id and the mapped type.
        stationAdapter.setOnItemClickListener { _, _, i ->
            val resultStationType = AppUtils.judgeStationType(
                NumberUtil.parseInt(
                    stationAdapter.data[i].stationType
                )
            )
            val stationId = stationAdapter.data[i].stationId

            if (resultStationType == 7) {
                val intent = Intent(mContext, MicroGridStationActivity::class.java)
                intent.putExtra("stationId", stationId as Serializable?)
                intent.putExtra("stationType", resultStationType)
                startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                        if (resultCode == Activity.RESULT_OK) {
                            // A RESULT_OK from the opened screen triggers an immediate refresh, so
                            // changes made there show up in the list.
                            srlStation?.autoRefresh(0)
                        }
                    }

                })
            } else {
                val intent = Intent(mContext, StationDetailActivity::class.java)
                intent.putExtra("stationId", stationId as Serializable?)
                intent.putExtra("stationType", resultStationType)
                startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                    override fun onActivityResult(resultCode: Int, data: Intent?) {

                        if (resultCode == Activity.RESULT_OK) {

                            //刷新
                            srlStation?.autoRefresh(0)
                        }
                    }

                })
            }
        }

        rvStationList?.adapter = stationAdapter

        // Pull-to-refresh turns load-more back on, reloads the area and company data without
        // opening the picker, and then reloads the first page.
        srlStation?.setOnRefreshListener {
            srlStation?.setEnableLoadMore(true)
            mCurrentVM.listAreaAndCompany(this, mContext)

            refreshData()

        }
        // Load-more asks for the next page with the same filters by passing isFresh = false.
        srlStation?.setOnLoadMoreListener {
            refreshData(false)
        }

        filterDialog = StationFilterDialog.Builder(requireContext(), lifecycleOwner)
            .setVm(mCurrentVM)
            .setHeight((ScreenUtils.getScreenHeight() * 0.85f).toInt())
            .setListener(object : StationFilterDialog.OnListener {
                // The companyId argument is not used here. Only the type, the status and the
                // station name are taken from this dialog.
                override fun onSelected(
                    dialog: BaseDialog,
                    stationName: String,
                    deviceTypeId: String,
                    statueId: String,
                    companyId: String,
                ) {
                    srlStation?.setEnableLoadMore(true)
                    currentDeviceTypeId = deviceTypeId
                    currentStatueId = statueId


                    // The text is set only when it differs. setText also fires textWatch, which
                    // starts its own refresh before the one below. When the field has focus, the
                    // cursor moves to the end of the new text.
                    if (stationName != etSearch?.text.toString()) {
                        etSearch?.setText(stationName)
                        if (etSearch?.isFocused == true && !TextUtils.isEmpty(
                                etSearch?.text
                            )
                        ) {
                            etSearch?.setSelection(etSearch?.text!!.length)
                        }
                    }

                    refreshData()
                }


            })

        companyDialog = SelectCompanyDialog.Builder(requireContext(), lifecycleOwner)
            .setVm(mCurrentVM)
            .setListener(object : SelectCompanyDialog.OnListener {
                override fun onSelected(
                    dialog: BaseDialog?,
                    areaCode: String?,
                    areaName: String?,
                    companyId: String?,
                    company: String?,
                    companyAreaId: String?,
                    companyArea: String?
                ) {

                    currentAreaCode = areaCode
                    currentCompanyId = companyId
                    currentCompanyAreaId = companyAreaId

                    // "-1" from the picker is turned into null, so that field goes to the query as
                    // null.
                    if ("-1" == currentAreaCode) currentAreaCode = null
                    if ("-1" == currentCompanyId) currentCompanyId = null
                    if ("-1" == currentCompanyAreaId) currentCompanyAreaId = null

                    // The label joins the names with ">". For example, area "A", company "B" and
                    // an empty company area give "A>B". If the area name is empty, the result
                    // starts with ">", as in ">B".
                    var title = ""
                    if (!TextUtils.isEmpty(areaName))
                        title += areaName

                    if (!TextUtils.isEmpty(company))
                        title += ">$company"
                    if (!TextUtils.isEmpty(companyArea)) title += ">$companyArea"

                    tvFilter?.text = title

                    refreshData()

                }


            })
    }

    private fun showSelectCompanyDialog(areaCompanyInfo: List<AreaCompanyInfo>) {
        companyDialog.setCompanyInfo(areaCompanyInfo)
        companyDialog.show()
    }

    /**
     * An empty search box is sent as a null keyword. isFresh is true by default, which requests
     * the first page. Every other filter is read from the fields that the dialogs last set.
     */
    private fun refreshData(isFresh: Boolean = true) {
        val stationName: String? = etSearch?.text?.toString()

        srlStation?.setEnableLoadMore(true)

        mCurrentVM.listStationForMonitor(
            this,
            mContext,
            isFresh,
            keyCord = if (TextUtils.isEmpty(stationName)) null else stationName,
            stationTypeParam = currentDeviceTypeId,
            stationStatusParam = currentStatueId,
            companyIdParam = currentCompanyId,
            areaCodeParam = currentAreaCode,
            companyAreaIdParam = currentCompanyAreaId,
        )

    }


    /**
     * The adapter is created lazily, so the item click listener in initView and the observers
     * share the same instance.
     */
    val stationAdapter: StationAdapter by lazy { StationAdapter() }

    override fun initData() {
        initObserver()

    }

    /**
     * 行为标志
     */
    private fun initObserver() {
        /** 行为事件  */
        mCurrentVM.action.observe(
            this,
            DataObserver<HomeAgentAction> { data ->
                when (data.action) {
                    "showToast" -> {
                        toast(data.msg as String)
                    }


                    "ACTION_GET_LIST_STATION_FAIL" -> {
                        // On failure, both spinners are stopped and the empty or error layout is
                        // attached once, so an empty list shows it.
                        srlStation?.finishRefresh()
                        srlStation?.finishLoadMore()

                        if (!stationAdapter.hasEmptyView())
                            stationAdapter.setEmptyView(R.layout.view_empty_or_error)

                    }

                    "stopWaiting" -> {
                        // The waiting dialog is shown or hidden after 100 ms. When shown, it is
                        // shown only if no dialog is already visible, so repeated start events do
                        // not stack dialogs.
                        postDelayed({
                            hideDialog()
                        }, 100)
                    }

                    "startWaiting" -> {
                        postDelayed({
                            if (!isShowDialog()) {
                                showDialog(data.msg as? String)
                            }
                        }, 100)
                    }

                    else -> {
                    }
                }
            })

        mCurrentVM.areaCompanyInfo.observe(
            this,
            DataObserver { areaCompanyInfo: List<AreaCompanyInfo>? ->
                if (showCompany) {
                    // The flag is cleared before the dialog is shown, so later updates from
                    // pull-to-refresh do not open the picker again.
                    showCompany = false
                    areaCompanyInfo?.let { showSelectCompanyDialog(it) }
                }
            })

        mCurrentVM.stationInfos.observe(
            this, DataObserver<List<StationInfo>> { stations: List<StationInfo>? ->
                srlStation?.let {
                    it.finishRefresh()
                    it.finishLoadMore()
                    // A non-null empty page means there is nothing more to load, so load-more is
                    // turned off until the next refresh or filter change turns it back on.
                    if (stations != null && stations.isEmpty()) it.setEnableLoadMore(false)
                }

                // Page 1 replaces the adapter data and adds the empty view if missing. Later pages
                // are appended, and a null page is ignored.
                if (mCurrentVM.page == 1) {
                    stationAdapter.setNewInstance(stations as? MutableList<StationInfo>)
                    if (!stationAdapter.hasEmptyView())
                        stationAdapter.setEmptyView(R.layout.view_empty_or_error)

                } else
                    stations?.let { stationAdapter.addData(it as MutableList<StationInfo>) }

            })

        // This starts the first load at once through the refresh listener that initView installed.
        srlStation?.autoRefresh(0)
    }

    override fun onDestroy() {
        // This undoes the watcher and EventBus registration made in initView.
        etSearch?.removeTextChangedListener(textWatch)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    val textWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            refreshData()
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {

        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {

        }

    }


    /**
     * These start as empty strings and are changed only by the filter dialog. They are passed to
     * the query as they are.
     */
    var currentDeviceTypeId = ""
    var currentStatueId = ""


    /**
     * Runs on the main thread. Only the list-refresh action from another screen starts an
     * immediate refresh, and all other StationAction values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StationAction) {
        if (event.action == "ACTION_FOR_STATION_LIST_REFRESH") {
            srlStation?.autoRefresh(0)
        }
    }

}
