/*
 * Shows the data loggers of one station in a paged, pull-to-refresh list, with status filters,
 * keyword search, adding a logger by scanning a code, unbinding, and a dialog of the devices tied
 * to a logger. User actions write filter values into the shared DeviceVm (loggerStatue,
 * loggerDeviceType, loggerKeyword) and then call getLoggerList, where true asks for the first page
 * and false for the next one. Results come back through the VM's action LiveData, which
 * initObserver handles: it fills or extends the adapter and closes the refresh and load-more
 * states. Taps on list items arrive as EventBus DeviceAction events and are passed on to VM calls,
 * whose results come back on the same action channel. The EventBus subscription runs from initView
 * until onDestroy. A one-time highlight guide can be armed from outside and starts after the next
 * successful load.
 */
package com.zallavia.main.ui.device.logger

import com.hjq.demo.app.vm.vm.DataObserver
import android.app.Activity
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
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
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.ui.ScannerActivity
import com.zallavia.main.common.ui.search.SearchHistoryActivity
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.device.DeviceVm
import com.zallavia.main.ui.device.detail.DEVICE_TYPE_CPV
import com.zallavia.main.ui.device.detail.DEVICE_TYPE_OTHER
import com.zallavia.main.ui.device.detail.DEVICE_TYPE_STORAGE
import com.zallavia.main.ui.device.inverter.node.InverterRootNode
import com.zallavia.main.ui.device.logger.node.LoggerNodeAdapter
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectdevice.NetworkConfigurationSelectDevcieActivity
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: 采集器
 */
class LoggerListFragment : AppVmFragment<DeviceVm>() {

    /**
     * Stores the station id and write-permission flag in the arguments; initView reads them back
     * with the same keys, so the key strings must stay in step.
     */
    companion object {
        fun newInstance(
            stationId: Long,
            wpermission: Boolean = true,
        ): LoggerListFragment {
            val fragment = LoggerListFragment()
            fragment.arguments = Bundle().apply {
                putLong("stationId", stationId)
                putBoolean("wpermission", wpermission)
            }
            return fragment
        }
    }

    /**
     * Relevance dialog builder, created in initView and reused by every showRelevanceDialog call;
     * reading it before initView throws UninitializedPropertyAccessException.
     */
    lateinit var dialo2g: LoggerRelevanceDialog.Builder

    /**
     * Filter dialog builder, created once in initView; the filter click handler reuses it and
     * checks isShowing so a second tap does not open it twice.
     */
    lateinit var filterDialog: LoggerFilterDialog.Builder

    /**
     * Stays 0 until initView reads the argument; it is passed to every list, add, unbind and
     * filter-dialog call.
     */
    var stationId: Long = 0

    /**是否需要显示指引*/
    var needGuide = false
    /**指引高亮区域偏移量*/
    var guideOffset: Float = 0f

    /**
     * Each view lookup is lazy and force-unwraps mView, so its first read must come after the view
     * exists or it throws NullPointerException; the found view is cached from then on.
     */
    val etSearch: AppCompatEditText by lazy { mView?.findViewById<AppCompatEditText>(R.id.et_logger_search)!! }

    /**已经在线图标*/
    val ivOnline: AppCompatImageView by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_logger_statue_online)!! }

    /**离线图标*/
    val ivOffline: AppCompatImageView by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_logger_statue_offline)!! }

    /**筛选图标*/
    val ivFilter: AppCompatTextView by lazy { mView?.findViewById<AppCompatTextView>(R.id.iv_logger_filter)!! }

    /**刷新列表*/
    val rlRefresh: SmartRefreshLayout by lazy { mView?.findViewById<SmartRefreshLayout>(R.id.rl_logger_list)!! }

    /**选择列表*/
    val rvList: RecyclerView by lazy { mView?.findViewById<RecyclerView>(R.id.rv_logger_list)!! }

    /**添加采集器*/
    val tvAdd: AppCompatTextView by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_logger_add)!! }

    /**列表 adapter*/
    val loggerAdapter: LoggerNodeAdapter by lazy { LoggerNodeAdapter() }

    /**
     * Holds the two status icons, each tagged in initView with the status code it stands for ("1"
     * online, "0" offline); the filter dialog callback and setFilterIconSelect use the tags to
     * keep selection in step with loggerStatue.
     */
    val filterIconList = arrayListOf<AppCompatImageView>()

    /**
     * When false, initView hides the add button.
     */
    var wpermission: Boolean = true
    override fun getLayoutId(): Int = R.layout.fragment_logger_list

    /**
     * Order matters here: stationId is read from the arguments before the filter dialog is built,
     * so setPlantId_2 gets the real id and not the default 0.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        dialo2g = LoggerRelevanceDialog.Builder(mContext)
        filterIconList.add(ivOnline.apply { tag = "1" })
        filterIconList.add(ivOffline.apply { tag = "0" })
        stationId = arguments?.getLong("stationId") ?: 0
        // getBoolean returns false when the key is missing; the elvis default of true applies only
        // when arguments itself is null.
        wpermission = arguments?.getBoolean("wpermission") ?: true
        rvList.adapter = loggerAdapter
        rvList.layoutManager = LinearLayoutManager(context)
        // The adapter shows this layout whenever its data is empty, for example after a filter
        // that matches nothing.
        loggerAdapter.setEmptyView(R.layout.view_empty_or_error)
        //下拉刷新
        rlRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The observer turns load-more off after an empty page, so every first-page reload
                // turns it back on before asking.
                rlRefresh.setEnableLoadMore(true)
                mCurrentVM.getLoggerList(
                    lifecycleOwner,
                    mContext,
                    stationId,
                    true
                )
            }

            // Passing false asks the VM for the next page; the observer then checks
            // loggerPageIndex to append instead of replace.
            override fun onLoadMore(refreshLayout: RefreshLayout) {

                mCurrentVM.getLoggerList(
                    lifecycleOwner,
                    mContext,
                    stationId,
                    false
                )
            }
        })

        // The dialog height is 80% of the screen, for example 2000 px gives 1600 px.
        filterDialog = LoggerFilterDialog
            .Builder(requireContext(), lifecycleOwner)
            .setHeight((ScreenUtils.getScreenHeight() * 0.8f).toInt())
            .setVm(mCurrentVM)
            .setPlantId_2(stationId)
            .setListener(object : LoggerFilterDialog.OnListener {
                override fun onSelected(
                    dialog: BaseDialog?,
                    deviceTypeId: String,
                    statueId: String
                ) {
                    // The dialog choice goes into the VM before the reload, and each icon is
                    // selected only if its tag equals statueId: "0" lights only the offline icon,
                    // while "" or any other value lights neither.
                    mCurrentVM.loggerStatue = statueId
                    mCurrentVM.loggerDeviceType = deviceTypeId
                    //筛选图标选中状态恢复
                    filterIconList.forEach { imageView ->
                        imageView.isSelected = imageView.tag == statueId
                    }
                    rlRefresh.setEnableLoadMore(true)
                    mCurrentVM.getLoggerList(
                        lifecycleOwner,
                        mContext,
                        stationId,
                        true
                    )

                }
            })

        if (!wpermission) {
            tvAdd.visibility = View.GONE
        }
        initListener()
    }

    private fun initListener() {
        //筛选按钮
        ClickUtil.applySingleDebouncing(ivFilter) {
            // Stops the debounced click from showing a dialog that is already open.
            if (filterDialog.isShowing) {
                return@applySingleDebouncing
            }
            filterDialog.show()
            // Passes the current VM status so the dialog marks the status chosen from the icons.
            filterDialog.setCurrentSelectStatue(mCurrentVM.loggerStatue)
        }

        //进入搜索界面
        ClickUtil.applySingleDebouncing(etSearch) {
            // Search type 2 and the current text go to the search screen; a RESULT_OK reply with a
            // keyword sets the VM keyword and reloads from page one.
            val intent = Intent(mContext, SearchHistoryActivity::class.java)
            intent.putExtra("searchType", 2)
            intent.putExtra("inputKey", "${etSearch.text}")
            startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (resultCode == Activity.RESULT_OK) {
                        val keyword = data?.getStringExtra("keyword")
                        // If the keyword extra is missing, toString on the null value stores the
                        // text "null" as the keyword.
                        mCurrentVM.loggerKeyword = keyword.toString()
                        etSearch.setText(keyword)
                        rlRefresh.setEnableLoadMore(true)
                        mCurrentVM.getLoggerList(
                            lifecycleOwner,
                            mContext,
                            stationId,
                            true
                        )
                    }
                }

            })
        }

        //添加采集器按钮
        ClickUtil.applySingleDebouncing(tvAdd) {
            // Sample-station users get a toast instead of the scanner.
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
            } else {
                toScan()
            }
        }

        //选择在线状态
        ClickUtil.applySingleDebouncing(ivOnline) {
            // Toggles the online filter: a first tap sets loggerStatue to "1", a second tap clears
            // it to "" and the reload shows all statuses.
            setFilterIconSelect(ivOnline, "1")
            rlRefresh.setEnableLoadMore(true)
            mCurrentVM.getLoggerList(
                this,
                mContext,
                stationId,
                true
            )
        }
        //选择离线状态
        ClickUtil.applySingleDebouncing(ivOffline) {
            // Same toggle as the online icon, for status "0".
            setFilterIconSelect(ivOffline, "0")
            rlRefresh.setEnableLoadMore(true)
            mCurrentVM.getLoggerList(
                this,
                mContext,
                stationId,
                true
            )
        }

    }


    /**
     * Requests the first page, then starts observing the VM actions that carry its result.
     */
    override fun initData() {
        mCurrentVM.getLoggerList(
            this,
            mContext,
            stationId,
            true
        )
        initObserver()
    }

    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver { action ->
            when (action.action) {

                //获取列表成功
                "ACTION_GET_ALL_LOGGER_LIST_SUCCESS" -> {
                    // Unchecked cast: a message that is not a list becomes null and is treated
                    // like an empty page, so load-more is turned off and nothing is added.
                    val datas = action.msg as? MutableList<BaseNode>
                    if (datas.isNullOrEmpty()) {
                        //没有更多了
                        rlRefresh.setEnableLoadMore(false)
                    }
                    datas?.let {
                        //第一页清空之前的数据
                        if (mCurrentVM.loggerPageIndex == 1) {
                            loggerAdapter.setNewInstance(it)
                        } else {
                            loggerAdapter.addData(it)
                        }
                    }
                    // Both are finished, whichever one started the request, so the spinner stops
                    // on either path.
                    rlRefresh.finishRefresh()
                    rlRefresh.finishLoadMore()
                    // The guide runs at most once per arming, after a successful load, so the
                    // adapter has rows to expand.
                    if (needGuide) {
                        startGuide(guideOffset)
                        needGuide = false
                    }
                }
                //获取列表失败
                "ACTION_GET_ALL_LOGGER_LIST_FAIL" -> {
                    rlRefresh.finishRefresh()
                    rlRefresh.finishLoadMore()
                }
                //解绑采集器成功
                "ACTION_UNBIND_COLLECTOR" -> {
                    ToastUtils.showShort(getString(R.string.采集器详情_解绑成功))
                    mCurrentVM.getLoggerList(
                        lifecycleOwner,
                        mContext,
                        stationId,
                        true
                    )
                }

                //添加采集器成功
                "ACTION_ADD_COLLECTOR_SUCCESS" -> {
                    // The message must be a non-null String serial number, or the cast throws.
                    val sn = action.msg as String

                    // Wi-Fi loggers get a dialog offering network setup for this serial; others
                    // get a plain success notice with no cancel button.
                    if (mCurrentVM?.isWifiDevice(sn)==true){
                        MessageDialog.Builder(mContext)
                            .setTitle(
                                getString(R.string.公共_添加成功)
                            )
                            .setMessage(
                                getString(R.string.是否需要网络配置)
                            )
                            .setListener(object : MessageDialog.OnListener {
                                override fun onConfirm(dialog: BaseDialog?) {
                                    jumpNetworkConfiguration(sn)
                                }
                            })
                            .show()
                    }else{
                        MessageDialog.Builder(mContext).setTitle(
                            getString(R.string.公共_温馨提示)
                        ).setMessage(
                            getString(R.string.公共_添加成功)
                        ).setCancel(null)
                            .setListener(object : MessageDialog.OnListener {
                                override fun onConfirm(dialog: BaseDialog?) {
                                    dialog?.dismiss()
                                }

                            }).show()
                    }
                    // Reloads from page one whichever dialog is shown, so the new logger appears
                    // in the list.
                    mCurrentVM.getLoggerList(lifecycleOwner, mContext, stationId, true)
                }

                //关联弹窗
                "ACTION_OPEN_LOGGER_RELEVANCE_DIALOG" -> {
                    // A null list does nothing; an empty list shows a toast and returns from the
                    // observer lambda, so no dialog opens.
                    val list = action.msg as? MutableList<BaseNode>
                    list?.let { list1 ->
                        if (list1.size==0){
                            ToastUtils.showShort(getString(R.string.采集器列表_无关联设备))
                            return@DataObserver
                        }
                        showRelevanceDialog(list1)
                    }
                }

                "showToast" -> {
                    ToastUtils.showShort(action.msg as? String)
                }

                else -> {
                }
            }
        })
    }

    /**
     * Sends the serial as a one-item string list under "device" to the device-selection screen.
     */
    private fun jumpNetworkConfiguration(sn: String) {
        val deviceList = arrayListOf<String>()
        deviceList.add(sn)
        val intent = Intent(mContext, NetworkConfigurationSelectDevcieActivity::class.java)
        intent.putStringArrayListExtra("device", deviceList)
        startActivity(intent)
    }

    private fun toScan() {
        // If both permissions are already granted the request runs at once; otherwise an
        // explanation dialog comes first and leads to the same request on confirm.
        if (XXPermissions.isGranted(
                mContext,
                Permission.WRITE_EXTERNAL_STORAGE,
                Permission.CAMERA
            )
        ) {
            applyPermission()
        } else {
            showCameraPermissionTipDialog()
        }
    }

    private fun showCameraPermissionTipDialog() {
        MessageDialog.Builder(mContext)
            .setTitle(getString(R.string.存储权限使用说明))
            .setMessage(getString(R.string.用于选择头像选择文件等场景))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    applyPermission()
                }
            })
            .show()
    }

    private fun applyPermission() {
        XXPermissions.with(this)
            .permission(
                Permission.WRITE_EXTERNAL_STORAGE,
                Permission.CAMERA
            )
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    // The scanner opens only when every requested permission is granted; a partial
                    // grant does nothing.
                    if (all) {
                        startActivityForResult(
                            Intent(mContext, ScannerActivity::class.java),
                            object : BaseActivity.OnActivityCallback {
                                override fun onActivityResult(resultCode: Int, data: Intent?) {
                                    //扫码成功的返回码
                                    if (resultCode == CommonConfig.RESULT_CODE_FOR_SCAN) {
                                        // A missing result extra turns into the text "null" when
                                        // passed to addCollector; success comes back as
                                        // ACTION_ADD_COLLECTOR_SUCCESS.
                                        val result = data?.getStringExtra("result")
                                        mCurrentVM.addCollector(
                                            lifecycleOwner,
                                            mContext,
                                            stationId,
                                            "$result"
                                        )
                                    }
                                }
                            })
                    }
                }
            })

    }


    /**
     * 设置筛选页图标状态
     */
    private fun setFilterIconSelect(icon: AppCompatImageView, type: String) {
        // View does not override hashCode, so this compares identity and clears every icon except
        // the tapped one.
        filterIconList.forEach {
            if (it.hashCode() != icon.hashCode()) {
                it.isSelected = false
            }
        }
        // Flips the tapped icon. Tapping online while offline is selected: offline clears, online
        // becomes selected, and the status becomes "1".
        icon.isSelected = !icon.isSelected
        if (icon.isSelected) {
            mCurrentVM.loggerStatue = type
        } else {
            mCurrentVM.loggerStatue = ""
        }
    }

    /**
     * Handles actions posted from list rows; it runs on the main thread, so dialogs and toasts can
     * be shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: DeviceAction) {
        when (action.action) {
            "ACTION_COLLECT_IN_LOGGER" -> {
                // The message is a two-item list [deviceId, flag]; "1" means inside the logger,
                // and an id that is not a number throws NumberFormatException when parsed.
                val arr = action.msg as ArrayList<String>
                val deviceId = arr[0]
                val isInLogger = arr[1] == "1"
                mCurrentVM.collectDevice(
                    lifecycleOwner,
                    mContext,
                    deviceId.toLong(),
                    isInLogger
                )
            }
            "ACTION_UNBIND_COLLECTOR" -> {
                // Sample-station users are stopped before the confirm dialog.
                if (LocalUserManager.isSimpleUser()) {
                    ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    return
                }
                val collectorId = action.msg as Long
                showUnBindDialog(collectorId)
            }
            "ACTION_OPEN_LOGGER_RELEVANCE_DIALOG" -> {
                val collectorNo = action.msg as String
                // The related devices come back as ACTION_OPEN_LOGGER_RELEVANCE_DIALOG on the
                // action LiveData, where showRelevanceDialog is called.
                mCurrentVM.getInverterListByLogger(this, mContext, collectorNo)
            }
            "ACTION_UNBIND_COLLECTOR_NO_PERMISSION" -> {
                // Sample-station users see the sample-station toast, not the generic no-permission
                // one.
                if (LocalUserManager.isSimpleUser()) {
                    ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    return
                }
                ToastUtils.showShort(getString(R.string.无权限))
            }

            else->{

            }
        }
    }

    /**
     * Unbinding runs only after confirmation; the VM reports success as ACTION_UNBIND_COLLECTOR,
     * which shows a toast and reloads page one.
     */
    private fun showUnBindDialog(collectorId: Long) {
        MessageDialog.Builder(mContext)
            .setTitle(getString(R.string.公共_温馨提示))
            .setMessage(getString(R.string.采集器列表_确认解绑采集器))
            .setCancel(getString(R.string.弹窗_取消))
            .setConfirm(getString(R.string.弹窗_确定))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    mCurrentVM.unBindCollector(lifecycleOwner, mContext, stationId, collectorId)
                }
            }).show()
    }

    private fun showRelevanceDialog(list: MutableList<BaseNode>) {
        // Rewrites each node's deviceType in place into one of three categories, checking storage
        // first, then other, with CPV as the fallback; every item must be an InverterRootNode or
        // the cast throws.
        list.forEach {
            val resInverterNode = it as InverterRootNode
            resInverterNode.deviceType = if (mCurrentVM.isStorageDevice(resInverterNode.deviceType)) {
                "$DEVICE_TYPE_STORAGE"
            } else if (mCurrentVM.isOtherDevice(resInverterNode.deviceType)) {
                "$DEVICE_TYPE_OTHER"
            }else{
                "$DEVICE_TYPE_CPV"
            }

        }
        // The shared builder gets a new list and station each time, at 75% of screen height.
        dialo2g.setList(list)
            .setStationId(stationId)
            .setHeight((ScreenUtils.getScreenHeight() * 0.75).toInt())
            .show()
    }

    /**
     * Pairs with the register call in initView so the bus stops calling this fragment after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Arms the guide and stores the vertical offset for the highlight; both are used on the next
     * successful list load.
     */
    fun needGuide(tempIsNeedGuide: Boolean, offset: Float) {
        needGuide = tempIsNeedGuide
        guideOffset = offset
    }

    fun startGuide(offset: Float) {
        lifecycleScope.launch {
            // With no rows there is nothing to highlight, so the guide is skipped and needGuide
            // stays cleared.
            if (loggerAdapter.data.size <= 0) return@launch
            loggerAdapter.expand(0)
            // Waits for the expanded first node to lay out. The box is inset by dp_24 on each side
            // and runs from rlRefresh.top + offset down by the first child's height plus dp_45.
            // For example, with top 200, offset 50, child height 120 and dp_45 of 135 px, it spans
            // 250 to 505.
            delay(300)
            //展开之后获取第一个采集器的位置 和 高度
            showRectGuide(
                "DEVICE_LOGGER",
                RectF(
                    rvList.left + context?.resources!!.getDimension(R.dimen.dp_24),
                    rlRefresh.top + offset,
                    rvList.right - context?.resources!!.getDimension(R.dimen.dp_24),
                    rvList.getChildAt(0).height.toFloat() + rlRefresh.top + offset + context?.resources!!.getDimension(R.dimen.dp_45)
                ),
                HighlightOptions.Builder()
                    .isFetchLocationEveryTime(true)
                    .setRelativeGuide(
                        RelativeGuide(
                            R.layout.view_guide_device_5,
                            Gravity.BOTTOM,
                            15
                        )
                    )
                    .build(),
                object : OnLayoutInflatedListener {
                    // On a one-step guide the skip button is hidden, and the next button becomes a
                    // done button that removes the guide.
                    override fun onLayoutInflated(view: View?, controller: Controller?) {
                        val tvSkip = view?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
                        tvSkip?.visibility = View.GONE
                        val tvCommit = view?.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                        tvCommit?.text = getString(R.string.公共_完成)
                        tvCommit?.setOnClickListener {
                            controller?.remove()
                        }
                    }
                }
            )
        }
    }

    //显示下一步/完成 指引
    private fun showNextPage(
        labelString: String, highView: View,
        options: HighlightOptions, layoutInflatedListener: OnLayoutInflatedListener
    ) {
        // Highlights a given view with a rounded rectangle, limited by the guide library to one
        // showing per label; the page cannot be dismissed by tapping outside.
        NewbieGuide.with(this)
            .setLabel(labelString)
            .setShowCounts(1) //显示次数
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
                    .setOnLayoutInflatedListener(
                        layoutInflatedListener
                    )
                    .setEverywhereCancelable(false)
            )
            .build()
            .show()
    }

    private fun showRectGuide(
        labelString: String, highLightRectF: RectF,
        options: HighlightOptions, layoutInflatedListener: OnLayoutInflatedListener
    ) {
        // Same one-time guide as showNextPage, but it highlights a fixed screen rectangle instead
        // of a view.
        NewbieGuide.with(this)
            .setShowCounts(1)
            .setLabel(labelString)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(
                        highLightRectF,
                        HighLight.Shape.ROUND_RECTANGLE,
                        32,
                        options,//这个参数构造一个相对布局，告诉引导库我们的引导页该如何摆放，系统会根据这个配置自动换算xy轴坐标
                    )
                    .setLayoutRes(R.layout.view_guide_next_and_complete)
                    .setOnLayoutInflatedListener(
                        layoutInflatedListener
                    )
                    .setEverywhereCancelable(false)
            )
            .build()
            .show()
    }

}
