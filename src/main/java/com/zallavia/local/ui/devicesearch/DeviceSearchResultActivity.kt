/*
 * Shows the devices returned by a device search and lets the user change one device's address or
 * select several to pass on for batch adding. mType picks the list: net rows for 1 or 3, com rows
 * otherwise. initData loads the addable device types first, and their reply triggers the search.
 * Each reply arrives as a DeviceSearchAction on the view model's action stream and is handled in
 * one observer. A single-device edit copies the row into oldDeviceBean and newDeviceBean, sends
 * both, then polls the status until it succeeds, fails or runs out of retries; on success the new
 * values are written back into the row at mUpdatePosition.
 */
package com.zallavia.local.ui.devicesearch

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.ComDeviceConfigDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.NetDeviceConfigDialog
import com.hjq.demo.ui.dialog.SearchDeviceImportDialog
import com.zallavia.base.widget.MyTitleBar
import com.zallavia.local.ui.collectorconfig.BatchAddDeviceActivity
import com.zallavia.local.ui.collectorconfig.DeviceResponseBean
import com.zallavia.local.ui.devicesearch.DeviceSearchResultListBean.DeviceSearchResultBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @IntroduceThe searching result page
 */
class DeviceSearchResultActivity :AppVmActivity<DeviceSearchVm>() {



    /**
     * Read once from the launching intent, defaulting to 1 when absent. It decides which adapter
     * is used and is sent both as the search type and as the configType extra.
     */
    internal val mType by lazy { intent.getIntExtra("type", 1) }

    /**
     * Only one of the two adapters is attached to rvList, but listeners are registered on both in
     * initListener.
     */
    internal val adapterCom by lazy { DeviceSearchComAdapter() }
    internal val adapterNet by lazy { DeviceSearchNetAdapter() }

    val rvList  by lazy { findViewById<RecyclerView>(R.id.rv_device_result) }
    val clButton  by lazy { findViewById<ConstraintLayout>(R.id.cl_button) }
    val tvImport  by lazy { findViewById<AppCompatTextView>(R.id.tv_import) }
    val tvCancle  by lazy { findViewById<AppCompatTextView>(R.id.tv_cancle) }
    val tvConfirm  by lazy { findViewById<AppCompatTextView>(R.id.tv_confirm) }
    val tvTitle  by lazy { findViewById<MyTitleBar>(R.id.tb_device_result) }

    /**
     * Filled from the device-type reply; it feeds the import dialog and gates whether the button
     * bar can appear.
     */
    val mDeviceTypeList = arrayListOf<DevTypeByCommTypeBean>()
    /**
     * While true, row clicks toggle selection and the per-row config icon is ignored.
     */
    var mSelectMode = false
    /**
     * Sum of addibleNum over mDeviceTypeList, used as the ceiling on how many rows may be
     * selected.
     */
    var mAllCount = 0

    /**
     * Snapshot of the row before the edit, sent as the old value alongside newDeviceBean.
     */
    var oldDeviceBean = DeviceSearchResultListBean.DeviceSearchResultBean()
    var newDeviceBean = DeviceSearchResultListBean.DeviceSearchResultBean()
    /**
     * Row index whose values are overwritten from newDeviceBean once the status reply reports code
     * 2.
     */
    var mUpdatePosition = 0
    /**
     * Counts status polls for the current edit; reset to 0 each time a config dialog is confirmed.
     */
    var mUpdateRetryCount = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_device_search_result
    }

    /**
     * Wires the chosen adapter to the list with an empty view, registers the config icon as a
     * child click target, and starts with the button bar hidden and the import button shown.
     */
    override fun initView() {
        if(mType == 1 || mType == 3){
            rvList?.adapter = adapterNet
            adapterNet.addChildClickViewIds(R.id.iv_device_result_config)
            rvList?.layoutManager = LinearLayoutManager(context)
            adapterNet.setEmptyView(R.layout.view_empty_or_error)
        }else{
            rvList?.adapter = adapterCom
            adapterCom.addChildClickViewIds(R.id.iv_device_result_config)
            rvList?.layoutManager = LinearLayoutManager(context)
            adapterCom.setEmptyView(R.layout.view_empty_or_error)
        }
        clButton?.visibility = View.INVISIBLE
        tvImport?.visibility = View.VISIBLE
        initListener()
    }

    /**
     * Maps mType to the device-type query: 1 for net types (mType 1 or 3), 0 otherwise. The search
     * itself is requested only after this reply arrives.
     */
    override fun initData() {
        val type = if(mType == 1 || mType == 3){
            1
        }else{
            0
        }
        mCurrentVM.getDevTypeByCommType(lifecycleOwner, context, type)

        initObserver()
    }

    /**
     * Dispatches every view-model action by its string name; the cases together form the search
     * flow and the edit-and-poll flow.
     */
    private fun initObserver() {
        lifecycleOwner.let { owner ->  mCurrentVM.action.observe(owner, DataObserver<DeviceSearchAction> { action ->
                when(action.action){
                    "ACTION_DEV_TYPE_BY_COMM_TYPE"->{
                        // Any non-list payload becomes null, which clears mDeviceTypeList to empty
                        // rather than keeping stale types.
                        val devTypeList = if(action.msg is ArrayList<*>) action.msg as ArrayList<DevTypeByCommTypeBean> else null
                        mDeviceTypeList.clear()
                        mDeviceTypeList.addAll(devTypeList ?: arrayListOf())
                        // The search is started from here so that the device types and mAllCount
                        // are set before the results are shown.
                        mCurrentVM.getSearchResult(lifecycleOwner, context, mType)

                        // Null addibleNum entries add nothing. For example, types with 3, null and
                        // 5 give mAllCount 8, and the import label then shows that count in
                        // brackets.
                        mAllCount = 0
                        mDeviceTypeList.forEach {
                            if(it.addibleNum != null ){
                                mAllCount += it.addibleNum!!.toInt()
                            }
                        }
                        tvImport?.text = "${getString(R.string.导入配置)}(${mAllCount})"

                    } "stopWaiting"->{
                        // Hides at once and again after 1.7 s, so a waiting dialog that is still
                        // showing at that point is closed too.
                        hideDialog()
                        lifecycleScope.launch {
                            delay(1700)
                            hideDialog()
                        }

                    } "startWaiting"->{
                        showDialog()

                    } "showToast"->{
                        ToastUtils.showShort(action.msg as? String)

                    } "ACTION_SEARCH_RESULT"->{
                        // A null or non-matching payload leaves the current rows unchanged. mType
                        // 2 fills the com adapter and every other value fills the net adapter.
                        val listBean = action.msg as? DeviceSearchResultListBean
                        val data = listBean?.list
                        data?.let {
                                if(mType == 2){
                                    adapterCom.setNewInstance(data as MutableList<DeviceSearchResultBean>?)
                                }else{
                                    adapterNet.setNewInstance(data as MutableList<DeviceSearchResultBean>?)
                                }
                        }

                    }"ACTION_SET_AUTO_ADDRESS_DEV_INFO"->{
                        val bean = action.msg as? DeviceResponseBean
                        if (bean == null){
                            lifecycleScope.launch {
                                delay(1700)
                                ToastUtils.showShort(getString(R.string.设置失败))
                                hideDialog()
                                getDialog()?.dismiss()
                            }
                        } else if (bean.code != 0){
                            lifecycleScope.launch {
                                delay(1700)
                                hideDialog()
                                getDialog()?.dismiss()
                            }
                        } else {
                            showDialog(getString(R.string.设置中), false)
                            lifecycleScope.launch {
                                delay(2000)
                                mCurrentVM.updateSearchDeviceStatue(lifecycleOwner,context)
                            }
                        }
                    }"ACTION_SET_AUTO_ADDRESS_DEV_INFO_STATUE"->{
                        val bean = action.msg as? DeviceResponseBean
                        if(bean == null){
                            lifecycleScope.launch {
                                delay(1700)
                                ToastUtils.showShort(getString(R.string.设置失败))
                                hideDialog()
                                getDialog()?.dismiss()
                            }
                        } else if ( bean.code == 0){
                             // Poll the status once per response until the retry limit is reached
                             lifecycleOwner.lifecycleScope.launch {
                                 // The waiting dialog is shown again if it was closed, so it stays
                                 // up across polls.
                                 if (!isShowDialog()){
                                     showDialog(getString(R.string.设置中), false)
                                 }
                                 delay(1000)
                                 if (mUpdateRetryCount != 10){
                                     mCurrentVM.updateSearchDeviceStatue(lifecycleOwner,context)
                                     mUpdateRetryCount++
                                     return@launch
                                 }
                                 delay(1700)
                                 ToastUtils.showShort(getString(R.string.设置失败))
                                 hideDialog()
                                 getDialog()?.dismiss()
                             }
                        } else if ( bean.code == 1){
                            lifecycleScope.launch {
                                delay(1700)
                                ToastUtils.showShort(getString(R.string.设置失败))
                                hideDialog()
                                getDialog()?.dismiss()
                            }
                        } else if ( bean.code == 2){
                            // Only the fields the matching dialog can edit are copied back:
                            // address for com rows, IP, netmask_f and gateway_f for net rows.
                            // notifyItemChanged redraws just that row.
                            if(mType == 2){
                                val tmpData = adapterCom.getItem(mUpdatePosition)
                                tmpData?.address = newDeviceBean.address
                                tmpData?.netmask_f = newDeviceBean.netmask_f
                                tmpData?.gateway_f = newDeviceBean.gateway_f
                                adapterCom.notifyItemChanged(mUpdatePosition)
                            } else {
                                val tmpData = adapterNet.getItem(mUpdatePosition)
                                tmpData?.IP = newDeviceBean.IP
                                tmpData?.netmask_f = newDeviceBean.netmask_f
                                tmpData?.gateway_f = newDeviceBean.gateway_f
                                adapterNet.notifyItemChanged(mUpdatePosition)
                            }
                            lifecycleScope.launch {
                                delay(1700)
                                ToastUtils.showShort(getString(R.string.设置成功))
                                hideDialog()
                                getDialog()?.dismiss()
                            }
                        } else{
                            lifecycleScope.launch {
                                delay(1700)
                                ToastUtils.showShort(getString(R.string.设置失败))
                                hideDialog()
                                getDialog()?.dismiss()
                            }
                        }
                    }
                }
        }) }
    }

    /**
     * Asks before leaving instead of closing directly. With auto-dismiss off, each listener branch
     * dismisses the dialog itself.
     */
    override fun onBackPressed() {
        MessageDialog.Builder(mContext).setAutoDismiss(false).setTitle(getString(R.string.公共_温馨提示))
            .setMessage("${getString(R.string.退出地址分配)}?")
            .setListener(object :MessageDialog.OnListener{
                override fun onConfirm(dialog: BaseDialog?) {
                    finish()
                    dialog?.dismiss()
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

            }).show()
    }

    private fun initListener() {
        tvTitle?.setOnTitleBarListener(object : OnTitleBarListener {
            // Same confirmation as the back button, shown when the title bar's left item is
            // tapped.
            override fun onLeftClick(view: View) {
                MessageDialog.Builder(mContext).setAutoDismiss(false).setTitle(getString(R.string.公共_温馨提示))
                    .setMessage("${getString(R.string.退出地址分配)}?")
                    .setListener(object :MessageDialog.OnListener{
                        override fun onConfirm(dialog: BaseDialog?) {
                            finish()
                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }

                    }).show()
            }

            override fun onTitleClick(view: View) {
            }

            override fun onRightClick(view: View) {

            }
        })
        // Debounced tap that enters select mode. It is refused when mAllCount is 0 or less,
        // because nothing could then be selected.
        ClickUtils.applySingleDebouncing(tvImport){
            if(mAllCount <= 0){
                ToastUtils.showShort(getString(R.string.设备数量已达上限))
                return@applySingleDebouncing
            }
            // The button bar is shown only when device types were loaded. Select mode is turned on
            // either way.
            if(mDeviceTypeList.size > 0){
                clButton?.visibility = View.VISIBLE
                tvImport?.visibility = View.INVISIBLE
            }
            if(mType == 2){
                adapterCom.setSelectMode1(true)
            }else{
                adapterNet.setSelectMode1(true)
            }
            tvConfirm?.text = getString(R.string.弹窗_确定)
            mSelectMode = true
        }
        // Leaving select mode is confirmed first. Confirming unchecks every row so a later
        // selection starts from zero.
        ClickUtils.applySingleDebouncing(tvCancle){
            MessageDialog.Builder(mContext)
                .setTitle(getString(R.string.公共_温馨提示))
                .setMessage("${getString(R.string.取消配置)}?")
                .setListener(object :MessageDialog.OnListener{
                    override fun onConfirm(dialog: BaseDialog?) {
                        clButton?.visibility = View.INVISIBLE
                        tvImport?.visibility = View.VISIBLE
                        if(mType == 2){
                            adapterCom.setSelectMode1(false)
                            adapterCom.setAllUnCheckAll()
                        }else{
                            adapterNet.setSelectMode1(false)
                            adapterNet.setAllUnCheckAll()
                        }
                        mSelectMode = false
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }

                }).show()
        }
        // Collects the checked rows of the active adapter. An empty selection only shows a toast.
        ClickUtils.applySingleDebouncing(tvConfirm){
            val list  = arrayListOf<DeviceSearchResultBean>()
            if(mType == 2){
                adapterCom.data.forEach {
                    if(it?.selected == true){
                        list.add(it)
                    }
                }
            }else{
                adapterNet.data.forEach {
                    if(it?.selected == true){
                        list.add(it)
                    }
                }
            }
            if(list.size > 0){
                SearchDeviceImportDialog.Builder(mContext)
                    .setDevTypeList(mDeviceTypeList).setCanceledOnTouchOutside(false)
                    .setDeviceList(list)
                    .setTitle(mContext.resources.getString(R.string.设备寻址))
                    .setListener(object :SearchDeviceImportDialog.OnListener{
                        // Only a non-empty list returned by the import dialog leaves select mode.
                        // The list is passed as JSON with mType as configType, and this screen
                        // finishes so that back does not return to it.
                        override fun onConfirm(dialog: BaseDialog?, list: ArrayList<DeviceSearchResultListBean.DeviceSearchResultBean>) {
                            if(list.size > 0){
                                if(mType == 2){
                                    adapterCom.setSelectMode1(false)
                                    adapterCom.setAllUnCheckAll()
                                }else{
                                    adapterNet.setSelectMode1(false)
                                    adapterNet.setAllUnCheckAll()
                                }
                                mSelectMode = false

                                clButton?.visibility = View.INVISIBLE
                                tvImport?.visibility = View.VISIBLE
                                val intent = Intent(mContext, BatchAddDeviceActivity::class.java)
                                intent.putExtra("deviceList", GsonUtils.toJson(list))
                                intent.putExtra("configType", mType )
                                startActivity(intent)
                                finish()
                            }
                        }

                    }).show()
            }else{
                ToastUtils.showShort(getString(R.string.请选择某个设备))
            }


        }
        // Recounts the checked rows on each tap rather than keeping a running total. For example,
        // with mAllCount 2 and two rows checked, tapping an unchecked row shows the toast and
        // changes nothing, while tapping a checked row unchecks it and the label becomes (1/2).
        adapterCom.setOnItemClickListener { _, _, position ->
            if(mSelectMode){
                var selectCount = 0
                adapterCom.data.forEach {
                    if(it?.selected == true){
                        selectCount++
                    }
                }
                val item = adapterCom.getItem(position)
                if(item?.selected == false && selectCount >= mAllCount){
                    ToastUtils.showShort(getString(R.string.设备数量已达上限))
                    return@setOnItemClickListener
                }
                item?.apply {
                    // A null selected is treated as unchecked, so the first tap checks the row.
                    this.selected = !(this.selected ?: false)
                    adapterCom.notifyItemChanged(position)
                    selectCount = if(this.selected == true) selectCount + 1 else selectCount - 1
                    // The com list always shows the count in the label, including (0/n) after
                    // unchecking the last row.
                    tvConfirm?.text = "${getString(R.string.弹窗_确定)}(${selectCount}/${mAllCount})"
                }
            }
        }

        // Same selection rule as the com list, except that the label drops the count when nothing
        // is selected.
        adapterNet.setOnItemClickListener { _, _, position ->
            if(mSelectMode){
                var selectCount = 0
                adapterNet.data.forEach {
                    if(it?.selected == true){
                        selectCount++
                    }
                }
                val item = adapterNet.getItem(position)
                if(item?.selected == false && selectCount >= mAllCount){
                    ToastUtils.showShort(getString(R.string.设备数量已达上限))
                    return@setOnItemClickListener
                }
                item?.apply {
                    this.selected = !(this.selected ?: false)
                    adapterNet.notifyItemChanged(position)
                    selectCount = if(this.selected == true) selectCount + 1 else selectCount - 1
                    if(selectCount == 0){
                        tvConfirm?.text = "${getString(R.string.弹窗_确定)}"
                    }else{
                        tvConfirm?.text = "${getString(R.string.弹窗_确定)}(${selectCount}/${mAllCount})"
                    }
                }
            }
        }



        // Opens the single-device edit for a com row, but not while selecting. A missing port
        // number is shown as 0.
        adapterCom.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.iv_device_result_config->{
                    if(mSelectMode){
                        return@setOnItemChildClickListener
                    }
                    adapterCom.getItem(position)?.also { data ->
                        ComDeviceConfigDialog.Builder(mContext)
                            .setAddress(data.address ?: "").setSerial(data.serialNo ?: "")
                            .setComNum("${data.portNum?.toInt() ?: 0}").setListener(
                                object : ComDeviceConfigDialog.OnListener{
                                    override fun onConfirm(dialog: BaseDialog?, address: String) {
                                        // The Gson round trip makes oldDeviceBean and
                                        // newDeviceBean separate objects from the row, so editing
                                        // newDeviceBean leaves both the row and the snapshot
                                        // unchanged until the status reply reports code 2.
                                        oldDeviceBean = GsonUtils.fromJson(GsonUtils.toJson(data), DeviceSearchResultListBean.DeviceSearchResultBean::class.java)
                                        newDeviceBean = GsonUtils.fromJson(GsonUtils.toJson(data), DeviceSearchResultListBean.DeviceSearchResultBean::class.java)
                                        newDeviceBean.address = address
                                        mUpdatePosition = position
                                        mUpdateRetryCount = 0
                                        val bean = SetAutoAddressDevInfoBean()
                                        bean.type = mType
                                        bean.old = oldDeviceBean
                                        bean.`new` = newDeviceBean
                                        mCurrentVM.updateSearchDevice(lifecycleOwner, context, bean)
                                    }
                                }
                            ).show()
                    }
                }
            }
        }
        // Opens the single-device edit for a net row. The device code field is enabled only for
        // mType 3, and missing network fields are shown as "...".
        adapterNet.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.iv_device_result_config->{
                    if(mSelectMode){
                        return@setOnItemChildClickListener
                    }
                    adapterNet.getItem(position)?.also { data ->
                        NetDeviceConfigDialog.Builder(mContext).hasDeviceCode(mType == 3).setIp(data.IP ?: "...").setMask(data.netmask_f ?: "...")
                            .setGate(data.gateway_f ?: "...").setMac(data.MAC ?: "")
                            .setPort( data.portNum?.toInt() ?: 0).setDeviceCode(data.devindex ?: "")
                            .setListener(
                                object : NetDeviceConfigDialog.OnListener{
                                    override fun onConfirm(dialog: BaseDialog?, ip: String, mask: String, gate: String) {
                                        // Same copy-then-edit pattern as the com edit, with IP,
                                        // mask and gateway as the changed fields. The retry
                                        // counter is reset so that each new edit gets its own
                                        // polling budget.
                                        oldDeviceBean = GsonUtils.fromJson(GsonUtils.toJson(data), DeviceSearchResultListBean.DeviceSearchResultBean::class.java)
                                        newDeviceBean = GsonUtils.fromJson(GsonUtils.toJson(data), DeviceSearchResultListBean.DeviceSearchResultBean::class.java)
                                        newDeviceBean.IP = ip
                                        newDeviceBean.netmask_f = mask
                                        newDeviceBean.gateway_f = gate
                                        mUpdatePosition = position
                                        mUpdateRetryCount = 0
                                        val bean = SetAutoAddressDevInfoBean()
                                        bean.type = mType
                                        bean.old = oldDeviceBean
                                        bean.`new` = newDeviceBean
                                        mCurrentVM.updateSearchDevice(lifecycleOwner, context, bean)
                                    }
                                }
                            ).show()
                    }
                }
            }
        }

    }
}
