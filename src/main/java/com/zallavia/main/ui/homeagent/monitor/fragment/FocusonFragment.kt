/*
 * Shows a paged, filterable list of followed devices, opens a device's detail screen on tap, and
 * lets the user follow or unfollow a device. Filters come from a search box, a row of four status
 * icons and a filter dialog. Each of these writes the current* fields and then calls refreshData,
 * which passes them to the view model. Results return through the view model's action and
 * deviceInfos observers, which end the refresh or load-more state and replace or append adapter
 * data by page. initView registers for EventBus follow requests, and onDestroy unregisters.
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
import com.chad.library.adapter.base.entity.node.BaseNode
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.device.detail.DEVICE_TYPE_CPV
import com.zallavia.main.ui.device.detail.DEVICE_TYPE_OTHER
import com.zallavia.main.ui.device.detail.DEVICE_TYPE_STORAGE
import com.zallavia.main.ui.device.detail.DeviceDetailActivity
import com.zallavia.main.ui.device.inverter.node.InverterItemNode
import com.zallavia.main.ui.device.inverter.node.InverterNodeAdapter
import com.zallavia.main.ui.device.inverter.node.InverterRootNode
import com.zallavia.main.ui.homeagent.monitor.dialog.FocusOnFilterDialog
import com.zallavia.main.ui.homeagent.monitor.module.FocusOnVm
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FocusonFragment : AppVmFragment<FocusOnVm>() {
    private val miHead: MagicIndicator? by lazy { mView?.findViewById(R.id.miHead) }
    val srlInverterList: SmartRefreshLayout? by lazy { mView?.findViewById(R.id.srl_inverter_list) }
    val rvInverterList: RecyclerView? by lazy { mView?.findViewById(R.id.rv_inverter_list) }
    val etSearch: AppCompatEditText? by lazy { mView?.findViewById(R.id.etSearch) }
    val ivFilter: ImageView? by lazy { mView?.findViewById(R.id.ivFilter) }
    val ivOnline: ImageView? by lazy { mView?.findViewById(R.id.iv_inverter_statue_online) }
    val ivOffline: ImageView? by lazy { mView?.findViewById(R.id.iv_inverter_statue_offline) }
    val ivNormal: ImageView? by lazy { mView?.findViewById(R.id.iv_inverter_statue_normal) }
    val ivAbnormal: ImageView? by lazy { mView?.findViewById(R.id.iv_inverter_statue_abnormal) }

    /**
     * Shared list adapter: the deviceInfos observer replaces or appends its data, and
     * showCollectDialog edits its items in place.
     */
    val deviceAdapter = InverterNodeAdapter(
        false,
        true
    )
    /**
     * Filter state written by the icon row and the dialog listener; refreshData sends the device
     * type, status and station to the view model, while company and model values are only stored
     * here.
     */
    var currentDeviceTypeId: String = ""
    /**
     * Holds "1" to "4" while a status icon is selected, or "" when none is.
     */
    var currentStatueId: String = ""
    var currentStationId: String = ""
    var currentCompanyId: String = ""
    var currentModelType = 0
    var currentModelName = ""
    /**
     * Built in initView; the filter button's click handler reads it, so initView must have run
     * first.
     */
    lateinit var filterDialog: FocusOnFilterDialog.Builder
    override fun getLayoutId(): Int = R.layout.fragment_home_monitor_focus_on
    /**
     * Every text change reloads page one, including the setText call in the dialog listener, which
     * is followed by another refreshData call there.
     */
    val textWatch: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            refreshData()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    companion object {
        fun newInstance(): FocusonFragment {
            val args = Bundle()
            val fragment = FocusonFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        // Opens the filter dialog preset with the current status and search text; null text
        // becomes "".
        ClickUtil.applySingleDebouncing(ivFilter){
            filterDialog
                .setStatus(currentStatueId)
                .setCurrentInverterName((etSearch?.text ?: "").toString()).show()
        }

        // Each tag matches the status code its click handler passes to setFilterIconSelect;
        // filterIconList collects the four icons so only one can be selected at a time.
        ivOnline?.tag = "4"
        filterIconList.add(ivOnline)
        ivOffline?.tag = "1"
        filterIconList.add(ivOffline)
        ivNormal?.tag = "2"
        filterIconList.add(ivNormal)
        ivAbnormal?.tag = "3"
        filterIconList.add(ivAbnormal)

        // A click toggles this icon and reloads, so clicking the already selected icon clears the
        // status filter.
        ClickUtil.applySingleDebouncing(ivOnline){
            setFilterIconSelect(ivOnline!!, "4")
            refreshData()
        }
        ClickUtil.applySingleDebouncing(ivOffline){
            setFilterIconSelect(ivOffline!!, "1")
            refreshData()
        }

        ClickUtil.applySingleDebouncing(ivNormal){
            setFilterIconSelect(ivNormal!!, "2")
            refreshData()
        }
        ClickUtil.applySingleDebouncing(ivAbnormal){
            setFilterIconSelect(ivAbnormal!!, "3")
            refreshData()
        }
        // The keyboard action hides the soft keyboard and reloads; returning true consumes the
        // action.
        etSearch?.setOnEditorActionListener(object: TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                KeyboardUtils.hideSoftInput(mContext as? Activity)
                refreshData()
                return true
            }
        })
        etSearch?.addTextChangedListener(textWatch)
        rvInverterList?.setAdapter(deviceAdapter)
        // Load more may have been turned off by an empty page, so pull-to-refresh turns it back on
        // before reloading page one.
        srlInverterList?.setOnRefreshListener {
            srlInverterList?.setEnableLoadMore(true)
            refreshData()
        }
        // Passing false asks the view model for the next page instead of the first.
        srlInverterList?.setOnLoadMoreListener {
            refreshData(false)
        }
        // The dialog shares this fragment's view model and reports the user's choices through
        // onSelected.
        filterDialog = FocusOnFilterDialog.Builder(requireContext(), lifecycleOwner)
            .setVm(mCurrentVM)
            .setListener(object : FocusOnFilterDialog.OnListener {
                override fun onSelected(
                    dialog: BaseDialog?,
                    inverterSn: String,
                    deviceTypeId: String,
                    statueId: String,
                    stationId: String,
                    companyId: String,
                    modelType: Int,
                    modelName: String
                ) {
                    currentDeviceTypeId = deviceTypeId
                    currentStatueId = statueId
                    currentStationId = stationId
                    currentCompanyId = companyId
                    currentModelType = modelType
                    currentModelName = modelName
                    // The dialog's status is mirrored onto the icon row. setFilterIconSelect
                    // toggles, so every icon is cleared first and the matching one is then
                    // switched on, keeping the status just chosen in the dialog.
                    filterIconList.forEach { it?.isSelected = false }
                    // Example: statueId "3" clears all icons, then setFilterIconSelect flips
                    // ivAbnormal on and sets currentStatueId back to "3". Any other value, such as
                    // "", leaves every icon off.
                    when (currentStatueId) {
                        "1" -> {
                            setFilterIconSelect(ivOffline!!, "1")
                        }
                        "2" -> {
                            setFilterIconSelect(ivNormal!!, "2")
                        }
                        "3" -> {
                            setFilterIconSelect(ivAbnormal!!, "3")
                        }
                        "4" -> {
                            setFilterIconSelect(ivOnline!!, "4")
                        }
                        else -> {
                        }
                    }
                    srlInverterList?.setEnableLoadMore(true)
                    etSearch?.setText(inverterSn)
                    // Moves the cursor to the end of the new text, but only when the field has
                    // focus and is not empty.
                    if (etSearch?.isFocused == true && !TextUtils.isEmpty(etSearch?.text)) {
                        etSearch?.setSelection(etSearch?.text!!.length)
                    }
                    refreshData()
                }
            })

        // Only root nodes open the detail screen; taps on child rows are ignored.
        deviceAdapter.setOnItemClickListener { adapter, view, position ->
            if (adapter.getItem(position) is InverterRootNode) {
                val entity = (adapter.getItem(position) as InverterRootNode)
                val intent = Intent(context, DeviceDetailActivity::class.java)
                    .apply {

                        // Storage is checked first, then other device types; anything else gets
                        // the CPV detail type, sent as a string.
                        val deviceDetailType = if (mCurrentVM.isStorageDevice(entity.deviceType)) {
                            DEVICE_TYPE_STORAGE.toString()
                        } else if (mCurrentVM.isOtherDevice(entity.deviceType)) {
                            DEVICE_TYPE_OTHER.toString()
                        } else {
                            DEVICE_TYPE_CPV.toString()
                        }

                        putExtra("deviceId", entity.deviceId)
                        putExtra("deviceType", deviceDetailType)

                        putExtra("deviceName", entity.deviceName)
                        putExtra("stationId", -1L)
                    }
                // If the fragment is detached, context is null and no screen is started.
                context?.let {
                    it.startActivity(intent)
                }
            }
        }

    }

    /**
     * isFresh true reloads the first page, and false asks for the next one. The search text is
     * sent only when it is non-empty; otherwise keyCord is null.
     */
    private fun refreshData(isFresh: Boolean = true) {
        srlInverterList?.setEnableLoadMore(true)
        var inverterSN: String? = null;
        if (!TextUtils.isEmpty(etSearch?.text))
            inverterSN = etSearch!!.text.toString()


        mCurrentVM.getDeviceAttention(
            this, mContext, isFresh, keyCord = inverterSN, deviceType = currentDeviceTypeId,
            deviceState = currentStatueId, stationId = currentStationId
        )
    }

    override fun initData() {
        initObserver()
    }

    private fun initObserver() {
        // On a failed load, both refresh and load-more spinners stop, and the empty/error layout
        // is attached once.
        mCurrentVM.action.observe(this, DataObserver {
            when (it.action) {
                "ACTION_GET_LIST_STATION_FAIL" -> {
                   srlInverterList?.apply {
                       finishRefresh()
                       finishLoadMore()
                   }
                   if (!deviceAdapter.hasEmptyView()){
                       deviceAdapter.setEmptyView(R.layout.view_empty_or_error)
                   }
               }
            }
        })
        // An empty result turns load more off until a refresh or filter change turns it back on.
        mCurrentVM.deviceInfos.observe(this, DataObserver { entity ->
            srlInverterList?.apply {
                finishRefresh()
                finishLoadMore()
                if (entity?.isEmpty() == true){
                    setEnableLoadMore(false)
                }
            }
            // Page 1 replaces the adapter contents; the safe cast gives null if the entity is not
            // a mutable list. Later pages are appended, and a null result is skipped.
            if (mCurrentVM.page == 1) {
                deviceAdapter.setNewInstance(entity as? MutableList<BaseNode>)
                if (!deviceAdapter.hasEmptyView()){
                    deviceAdapter.setEmptyView(R.layout.view_empty_or_error)
                }
            } else {
                entity?.let {
                    deviceAdapter.addData(it as MutableList<BaseNode>)
                }
            }
        })

        // Triggers the refresh listener immediately for the first load; the observers are
        // registered above so that first result is received.
        srlInverterList?.autoRefresh(0)
    }

    val filterIconList = ArrayList<ImageView?>()
    /**
     * False between onStop and onResume; onEvent drops follow requests while the fragment is not
     * in front.
     */
    var isFront = true
    override fun onStop() {
        isFront = false
        super.onStop()
    }

    override fun onResume() {
        isFront = true
        super.onResume()
    }
    /**
     * ACTION_START_COLLECT carries a string list read as device id (Long), follow status (Int) and
     * position (Int). A shorter list or a non-numeric entry throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: DeviceAction) {
        if (!isFront) return
        action.let {
            when (it.action) {
                "ACTION_START_COLLECT" -> {
                    val arrayList = it.msg as ArrayList<String>
                    showCollectDialog(arrayList[0].toLong(),
                        arrayList[1].toInt(), arrayList[2].toInt()
                    )
                }
                else -> {
                }
            }
        }
    }
    /**
     * Deselects every other icon, toggles the given one, and sets currentStatueId to its type when
     * now selected, or "" otherwise. Example: with ivOnline selected, calling this with ivOnline
     * and "4" deselects it and sets the status to "". Icons are matched by hashCode.
     */
    private fun setFilterIconSelect(icon: ImageView, type: String) {
        filterIconList.forEach {
            if (it.hashCode() != icon.hashCode()) {
                it?.isSelected = false
            }
        }

        icon.isSelected = !icon.isSelected
        currentStatueId = if (icon.isSelected) {
            type
        } else {
            ""
        }
    }

    /**
     * 关注设备
     */
    private fun showCollectDialog(deviceId: Long, collectStatue: Int,pos:Int) {
        // collectStatue 1 means the device is already followed, so confirming unfollows it; any
        // other value follows it. The title is the same in both cases.
        val goCollect: Boolean
        var title: String = getString(R.string.公共_温馨提示)
        var message: String = getString(R.string.关注_确认关注该设备)
        if (collectStatue == 1) {
            goCollect = false
            title = getString(R.string.公共_温馨提示)
            message = getString(R.string.关注_取消关注提示)
        } else {
            goCollect = true
        }
        MessageDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // The request is sent, and the followed flag on the first child of the
                    // matching root node is set right away without waiting for the response. The
                    // list is then redrawn.
                    mCurrentVM.collectDevice(lifecycleOwner,mContext,deviceId, goCollect)
                    deviceAdapter.data.forEach { item ->
                        if (item is InverterRootNode && item.deviceId == deviceId.toString()){
                            if (item.childNode != null && item.childNode!!.size > 0
                                &&  item.childNode!![0] is InverterItemNode){
                                (item.childNode!![0] as InverterItemNode).followed = if (goCollect) 1 else 0
                                deviceAdapter.notifyDataSetChanged()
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
    /**
     * Removes the text watcher and unregisters the EventBus registration made in initView.
     */
    override fun onDestroy() {
        etSearch?.removeTextChangedListener(textWatch)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
