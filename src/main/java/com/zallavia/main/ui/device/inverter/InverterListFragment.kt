/*
 * Shows one station's inverters as a paged, filterable tree list, and walks new users through the
 * screen. Every reload path first writes the filter state (status, device model, keyword) into the
 * shared DeviceVm and then calls getInverterList. A true flag means a fresh first page and false
 * means the next page. The VM answers through its action stream, which initObserver watches to
 * replace or append adapter data. Follow/unfollow requests arrive over EventBus and go through a
 * confirm dialog. startGuide chains up to three one-time highlight steps, each started from the
 * previous step's Next button.
 */
package com.zallavia.main.ui.device.inverter

import android.app.Activity
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.ui.search.SearchHistoryActivity
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.device.DeviceListActivity
import com.zallavia.main.ui.device.DeviceVm
import com.zallavia.main.ui.device.detail.DEVICE_TYPE_CPV
import com.zallavia.main.ui.device.detail.DEVICE_TYPE_OTHER
import com.zallavia.main.ui.device.detail.DEVICE_TYPE_STORAGE
import com.zallavia.main.ui.device.detail.DeviceDetailActivity
import com.zallavia.main.ui.device.inverter.node.InverterItemNode
import com.zallavia.main.ui.device.inverter.node.InverterNodeAdapter
import com.zallavia.main.ui.device.inverter.node.InverterRootNode
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InverterListFragment : AppVmFragment<DeviceVm>() {

    /**
     * Created in initView, so any use before initView has run throws for an uninitialized lateinit
     * property.
     */
    lateinit var deviceAdapter: InverterNodeAdapter

    /**
     * Read from the arguments in initView and stays 0 until then. It is sent with every list
     * request, to the filter dialog as a string, and to the detail screen.
     */
    var stationId = 0L

    /**
     * When true, initData preselects the ivOffline filter before the first load, unless the user
     * is a simple user.
     */
    var fixOffline = false

    /**
     * Each view is looked up once on first access and cached for the life of this fragment
     * instance. The !! throws if mView is still null, so touch these only after the layout exists.
     */
    val rvList: RecyclerView by lazy { mView?.findViewById<RecyclerView>(R.id.rv_inverter_list)!! }

    val rlRefresh: SmartRefreshLayout by lazy { mView?.findViewById<SmartRefreshLayout>(R.id.rl_inverter_list)!! }

    val etSearch: AppCompatEditText by lazy { mView?.findViewById<AppCompatEditText>(R.id.et_inverter_search)!! }

    val ivOnline: AppCompatImageView by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_inverter_statue_online)!! }

    val ivOffline: AppCompatImageView by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_inverter_statue_offline)!! }

    val ivNormal: AppCompatImageView by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_inverter_statue_normal)!! }

    val ivAbnormal: AppCompatImageView by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_inverter_statue_abnormal)!! }

    /**
     * Opens the filter dialog; see initListener.
     */
    val ivFilter: AppCompatTextView by lazy { mView?.findViewById<AppCompatTextView>(R.id.iv_inverter_filter)!! }

    /**
     * The area highlighted by the second guide step.
     */
    val clInverter: ConstraintLayout by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_inverter_statue)!! }

    /**
     * Built once in initView and reused, so the same dialog keeps its selection between openings.
     */
    lateinit var filterDialog: InverterFilterDialog.Builder

    /**
     * The four status icons. Each icon's tag is the status string it writes into inverterStatue,
     * and this list lets exactly one of them stay selected.
     */
    val filterIconList = arrayListOf<AppCompatImageView>()

    companion object {

        // The bundle keys must match the ones read back in initView, or the defaults false and 0L
        // are used.
        fun newInstance(stationId: Long, fixOffline: Boolean): InverterListFragment {
            val fragment = InverterListFragment()
            val bundle = Bundle()
            bundle.putLong("stationId", stationId)
            bundle.putBoolean("fixOffline", fixOffline)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_inverter_list
    }

    override fun initView() {
        fixOffline = arguments?.getBoolean("fixOffline") ?: false
        // Paired with the unregister in onDestroy. Events are handled by onEvent.
        EventBus.getDefault().register(this)
        // These tag strings must match the type passed to setFilterIconSelect for the same icon,
        // and the status the filter dialog returns. The comparison in onSelected relies on that.
        ivOnline.tag = "4"
        filterIconList.add(ivOnline)
        ivOffline.tag="1"
        filterIconList.add(ivOffline)
        ivNormal.tag="2"
        filterIconList.add(ivNormal)
        ivAbnormal.tag="3"
        filterIconList.add(ivAbnormal)
        stationId = arguments?.getLong("stationId") ?: 0L
        titleBar?.visibility = View.GONE
        // The first flag is true only for the CUSTOMER role. The second flag is always true.
        deviceAdapter =
            InverterNodeAdapter(
                if (LocalUserManager.getmRole() == LocalUserManager.ROLE.CUSTOMER)
                    true else false, true
            )
        rvList.adapter = deviceAdapter
        rvList.layoutManager = LinearLayoutManager(context)

        // Shown whenever the adapter holds no items, for example after a first page comes back
        // empty.
        deviceAdapter.setEmptyView(R.layout.view_empty_or_error)

        // Refresh re-enables load more, because initObserver turns it off after an empty page, and
        // asks for the first page. Load more asks for the following page with the filters already
        // in the VM.
        rlRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                rlRefresh.setEnableLoadMore(true)
                mCurrentVM.getInverterList(
                    lifecycleOwner,
                    mContext,
                    stationId,
                    true
                )
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mCurrentVM.getInverterList(
                    lifecycleOwner,
                    mContext,
                    stationId,
                    false
                )
            }

        })

        // The dialog height is 80% of the screen, e.g. a 2000 px screen gives 1600 px. The dialog
        // gets the same VM instance, so its choices and this fragment's icons share one filter
        // state.
        filterDialog =
            InverterFilterDialog.Builder(requireContext(), lifecycleOwner).setHeight((ScreenUtils.getScreenHeight() * 0.8f).toInt())
                .setStationId(stationId.toString()).setVm(mCurrentVM)
                .setListener(object : InverterFilterDialog.OnListener {
                    // Stores both filters, then marks selected the icon whose tag equals the
                    // chosen status and clears the rest. An empty or unknown status leaves no icon
                    // selected. The list then reloads from the first page.
                    override fun onSelected(dialog: BaseDialog?, deviceModel: String, statue: String) {
                        mCurrentVM.inverterStatue = statue
                        mCurrentVM.inverterDeviceModel = deviceModel
                        filterIconList.forEach {
                            it.isSelected = it.tag==statue
                        }
                        rlRefresh.setEnableLoadMore(true)
                        mCurrentVM.getInverterList(
                            lifecycleOwner,
                            mContext,
                            stationId,
                            true
                        )
                    }
                })

        initListener()

    }

    private fun initListener() {

        // The search field acts as a button. It opens the search history screen with the current
        // text, and only a RESULT_OK reply stores the keyword, shows it in the field and reloads
        // from the first page.
        ClickUtil.applySingleDebouncing(etSearch){
            val intent = Intent(mContext, SearchHistoryActivity::class.java)
            intent.putExtra("searchType", 1)
            intent.putExtra("inputKey", etSearch.text.toString())
            startActivityForResult(intent, BaseActivity.OnActivityCallback { resultCode, data ->
                if (resultCode == Activity.RESULT_OK) {
                    val key = data?.getStringExtra("keyword")
                    mCurrentVM.inverterKeyword = key.toString()
                    etSearch.setText(key)
                    rlRefresh.setEnableLoadMore(true)
                    mCurrentVM.getInverterList(lifecycleOwner, mContext, stationId, true)
                }
            })
        }

        // The dialog's status selection is synced from the VM right after it is shown, so it
        // reflects changes made through the status icons.
        ClickUtil.applySingleDebouncing(ivFilter){
            if (!filterDialog.isShowing) {
                filterDialog.show()
                filterDialog.setCurrentSelectStatue(mCurrentVM.inverterStatue)
            }
        }

        // Each status icon follows the same pattern. Simple users get a toast and nothing changes.
        // Otherwise the icon toggles and the list reloads from the first page.
        ClickUtil.applySingleDebouncing(ivOnline) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            setFilterIconSelect(ivOnline, "4")
            rlRefresh.setEnableLoadMore(true)
            mCurrentVM.getInverterList(lifecycleOwner, mContext, stationId, true)
        }

        ClickUtil.applySingleDebouncing(ivOffline) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            setFilterIconSelect(ivOffline, "1")
            rlRefresh.setEnableLoadMore(true)
            mCurrentVM.getInverterList(lifecycleOwner, mContext, stationId, true)
        }

        ClickUtil.applySingleDebouncing(ivNormal) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            setFilterIconSelect(ivNormal, "2")
            rlRefresh.setEnableLoadMore(true)
            mCurrentVM.getInverterList(lifecycleOwner, mContext, stationId, true)
        }

        ClickUtil.applySingleDebouncing(ivAbnormal) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            setFilterIconSelect(ivAbnormal, "3")
            rlRefresh.setEnableLoadMore(true)
            mCurrentVM.getInverterList(lifecycleOwner, mContext, stationId, true)
        }

        // Only root nodes open the detail screen. Taps on child item rows are ignored here.
        deviceAdapter.setOnItemClickListener { adapter, view, position ->
            if (deviceAdapter.getItem(position) is InverterRootNode) {
                val node = deviceAdapter.getItem(position) as InverterRootNode
                val intent = Intent(mContext, DeviceDetailActivity::class.java)
                intent.putExtra("deviceId", node.deviceId)
                // the detail screen takes the device's category (storage, other or CPV), as the other lists send it
                intent.putExtra("deviceType", when {
                    // The storage check runs first, so a type that matches both checks is sent as
                    // storage. The chosen constant travels as a string extra.
                    mCurrentVM.isStorageDevice(node.deviceType) -> DEVICE_TYPE_STORAGE
                    mCurrentVM.isOtherDevice(node.deviceType) -> DEVICE_TYPE_OTHER
                    else -> DEVICE_TYPE_CPV
                }.toString())
                intent.putExtra("deviceName", node.deviceName)
                intent.putExtra("stationId", stationId)
                mContext.startActivity(intent)
            }
        }
    }

    override fun initData() {
        // When the fragment is opened with fixOffline, the offline filter is preselected before
        // the first load. Simple users skip the preselection and get the unfiltered list.
        if(fixOffline) {
            if(LocalUserManager.isSimpleUser()){
                // The observer is registered in initData after the first request on every path.
                mCurrentVM.getInverterList(this, mContext, stationId, true)
                initObserver()
                return
            }
            setFilterIconSelect(ivOffline, "1")
            mCurrentVM.getInverterList(
                lifecycleOwner,
                mContext,
                stationId,
                true
            )
        }
        else mCurrentVM.getInverterList(this, mContext, stationId, true)

        initObserver()
    }

    /**
     * Reloads the first page with the current filters. It does nothing while mContext is null.
     */
    fun refreshData(){
        if(mContext!=null){
            rlRefresh.setEnableLoadMore(true)
            mCurrentVM.getInverterList(this, mContext, stationId, true)
        }
    }

    /**
     * Bound to this fragment's lifecycle. All list results and toasts from the VM are handled
     * here.
     */
    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver { action ->
            when (action.action) {
                "ACTION_GET_INVERTER_LIST_SUCCESS" -> {
                    // A failed cast gives null. Any null or empty page turns load more off until
                    // the next reload turns it on again. For example, a third page with 0 items
                    // stops further paging.
                    val list = action.msg as? MutableList<BaseNode>
                    if (list.isNullOrEmpty()) {
                        rlRefresh.setEnableLoadMore(false)
                    }
                    if (list != null) {
                        // Page index 1 means the VM just served a fresh load, so the data is
                        // replaced. Any later page is appended.
                        if (mCurrentVM.inverterPageIndex == 1)
                            deviceAdapter.setNewInstance(list)
                        else
                            deviceAdapter.addData(list)
                    }
                    // Both finish calls run because this handler cannot tell whether a refresh or
                    // a load more was pending.
                    rlRefresh.finishRefresh()
                    rlRefresh.finishLoadMore()
                }
                "ACTION_GET_INVERTER_LIST_FAIL" -> {
                    rlRefresh.finishRefresh()
                    rlRefresh.finishLoadMore()
                }
                "showToast" -> {
                    // The message must be a String, otherwise the !! throws.
                    toast((action.msg as? String)!!)
                }
            }
        })
    }

    /**
     * Deselects every other icon, then toggles this one. For example, with ivOffline selected,
     * tapping ivNormal gives status "2" with only ivNormal selected. Tapping ivNormal again clears
     * it and sets the status to "", which means no status filter. Icons are matched by hashCode.
     */
    private fun setFilterIconSelect(icon: AppCompatImageView, type: String) {
        filterIconList.forEach {
            if (it.hashCode() != icon.hashCode()) {
                it.isSelected = false
            }
        }
        icon.isSelected = !icon.isSelected
        if (icon.isSelected) {
            mCurrentVM.inverterStatue = type
        } else {
            mCurrentVM.inverterStatue = ""
        }
    }

    /**
     * Balances the register in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. For ACTION_START_COLLECT the message must be a list of at least
     * three strings: device id, current follow flag and adapter position, parsed in that order.
     * Other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: DeviceAction) {
        when (action.action) {
            "ACTION_START_COLLECT" -> {
                val result = action.msg as ArrayList<String>
                val deviceId = result[0].toLong()
                val followed = result[1].toInt()
                val pos = result[2].toInt()
                showCollectDialog(deviceId, followed, pos)
            }
        }
    }

    /**
     * A follow flag of 1 means the device is already followed, so confirming unfollows it. Any
     * other value asks to follow it.
     */
    private fun showCollectDialog(deviceId: Long, collectStatue: Int, pos: Int) {
        var goCollect = true
        var title = getString(R.string.公共_温馨提示)
        var message = getString(R.string.关注_确认关注该设备)
        if (collectStatue == 1) {
            goCollect = false
            title = getString(R.string.公共_温馨提示)
            message = getString(R.string.关注_取消关注提示)
        }

        MessageDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // The request is sent, and the matching row is updated locally without waiting
                    // for its result. The device id is compared as a string against each root
                    // node, and only the first child, if it is an InverterItemNode, gets the new
                    // flag: 1 when following, 0 otherwise. The whole list is then redrawn.
                    mCurrentVM.collectDevice(lifecycleOwner, mContext, deviceId, goCollect)
                    // Update the follow state locally on the first child of the matching device
                    deviceAdapter.data.forEach {
                        if (it is InverterRootNode && it.deviceId == deviceId.toString()) {
                            val children = it.childNode
                            if (children != null && children.size > 0) {
                                val child = children[0]
                                if (child is InverterItemNode) {
                                    child.followed = if (goCollect) 1 else 0
                                    deviceAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                    dialog?.dismiss()
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
            .show()
    }


    override fun onStart() {
        super.onStart()


    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Each step waits 200 ms so the views are laid out before their bounds are read. The offset is
     * added to the top and bottom of each rectangle, and left and right are used as they are.
     */
    fun startGuide(offset:Float) {
        lifecycleScope.launch {
            delay(200)
            val rectSearch = RectF(
                etSearch.left.toFloat(), etSearch.top + offset, etSearch.right.toFloat(),
                etSearch.bottom + offset
            )
            val optionsSearch = HighlightOptions.Builder()
                .isFetchLocationEveryTime(true)
                .setRelativeGuide(
                    RelativeGuide(R.layout.view_guide_device_2, Gravity.BOTTOM, 15)
                ).build()

            // Skip ends the guide. Next removes this step and schedules the filter step. Each
            // label is shown with a show count of 1.
            showRectGuide("DEVICE_SEARCH", rectSearch, optionsSearch, object : OnLayoutInflatedListener {
                override fun onLayoutInflated(view: View?, controller: Controller?) {
                    val skip = view?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
                    val next = view?.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                    skip?.setOnClickListener {
                        controller?.remove()
                    }
                    next?.setOnClickListener {
                        controller?.remove()
                        lifecycleScope.launch {
                            delay(200)
                            val rectFilter = RectF(
                                clInverter.left.toFloat(), clInverter.top + offset,
                                clInverter.right.toFloat(), clInverter.bottom + offset
                            )
                            val optionsFilter = HighlightOptions.Builder()
                                .isFetchLocationEveryTime(true)
                                .setRelativeGuide(
                                    RelativeGuide(R.layout.view_guide_device_3, Gravity.BOTTOM, 15)
                                ).build()

                            showRectGuide("DEVICE_FILTER", rectFilter, optionsFilter, object : OnLayoutInflatedListener {
                                override fun onLayoutInflated(view: View?, controller: Controller?) {
                                    val skip = view?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
                                    val next = view?.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                                    // The list step is offered only when the adapter has data.
                                    // With an empty list, this filter step becomes the last one:
                                    // skip is hidden and Next shows the finish text and just
                                    // closes.
                                    if (deviceAdapter.data.size > 0) {
                                        skip?.setOnClickListener {
                                            controller?.remove()
                                        }
                                        next?.setOnClickListener {
                                            controller?.remove()

                                            lifecycleScope.launch {
                                                delay(200)
                                                // The list rectangle is inset on each side by the
                                                // dp_24 dimension. Its top is rlRefresh's top plus
                                                // the offset, and its height equals the first
                                                // visible row's height.
                                                val rectList = RectF(
                                                    rvList.left.toFloat() + context?.resources!!.getDimension(R.dimen.dp_24), rlRefresh.top + offset,
                                                    rvList.right.toFloat() - context?.resources!!.getDimension(R.dimen.dp_24), rvList.getChildAt(0).height.toFloat() + rlRefresh.top + offset
                                                )
                                                val optionsList = HighlightOptions.Builder()
                                                    .isFetchLocationEveryTime(true)
                                                    .setRelativeGuide(
                                                        RelativeGuide(R.layout.view_guide_device_4, Gravity.BOTTOM, 15)
                                                    ).build()
                                                showRectGuide("DEVICE_LIST", rectList, optionsList, object : OnLayoutInflatedListener {
                                                    override fun onLayoutInflated(view: View?, controller: Controller?) {
                                                        val skip = view?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
                                                        val next = view?.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                                                        skip?.setOnClickListener {
                                                            controller?.remove()
                                                        }
                                                        next?.setOnClickListener {
                                                            controller?.remove()
                                                            // After the final step the host activity continues,
                                                            // but only when it is a DeviceListActivity.
                                                            val activity = activity
                                                            if(activity is DeviceListActivity) {
                                                                activity.toLogger()
                                                            }
                                                        }

                                                    }
                                                })
                                            }

                                        }
                                    } else {
                                        skip?.setOnClickListener {
                                            controller?.remove()
                                        }
                                        skip?.visibility=View.GONE
                                        next?.text = getString(R.string.公共_完成)
                                        next?.setOnClickListener {
                                            controller?.remove()
                                        }
                                    }
                                }
                            })
                        }
                    }
                }
            })
        }
    }

    /**
     * Like showRectGuide, but it highlights a given View instead of a fixed rectangle and passes
     * the extra 12 argument.
     */
    private fun showNextPage(label: String, highView: View, options: HighlightOptions, listener: OnLayoutInflatedListener) {
        NewbieGuide.with(this)
            .setLabel(label)
            .setShowCounts(1)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(
                        highView,
                        HighLight.Shape.ROUND_RECTANGLE,
                        32,
                        12,
                        options
                    )
                    .setLayoutRes(R.layout.view_guide_next_and_complete)
                    .setOnLayoutInflatedListener(listener)
                    .setEverywhereCancelable(false)
            ).build().show()
    }

    /**
     * The guide cannot be closed by tapping elsewhere. Only the buttons wired in the listener
     * remove it.
     */
    fun showRectGuide(label: String, highLightRectF: RectF, options: HighlightOptions, listener: OnLayoutInflatedListener) {
        NewbieGuide.with(this)
            .setShowCounts(1)
            .setLabel(label)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(highLightRectF, HighLight.Shape.ROUND_RECTANGLE, 32, options)
                    .setLayoutRes(R.layout.view_guide_next_and_complete)
                    .setOnLayoutInflatedListener(listener)
                    .setEverywhereCancelable(false)
            ).build().show()
    }

}
