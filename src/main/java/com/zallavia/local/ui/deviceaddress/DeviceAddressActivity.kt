/*
 * Screen where the user builds a list of device entries, each pairing a serial number (SN) with an
 * address from 1 to 10, and then sends the list through the view model. initData observes the view
 * model's action and list streams and then starts loading; loaded entries are added to the
 * adapter, whose data list is the working state every handler reads and changes. Adding, by scan
 * or by typing, and editing both go through showInputSnDialog, which validates the input and
 * passes it to dealSnInfo. dealSnInfo either applies the change directly or, when the address is
 * taken, asks through showConverDialog to overwrite or swap. Each change ends in refreshData,
 * which sorts the list by address and hands it back to the adapter.
 */
package com.zallavia.local.ui.deviceaddress

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseActivity
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.dcdc.adapter.AddressAdapter
import com.zallavia.local.ui.dcdc.bean.DCDCAddressBean
import com.zallavia.local.ui.dcdc.dialog.InputAddressDialog
import com.zallavia.local.ui.deviceaddress.module.DCACVm
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.ui.ScannerActivity
import com.zallavia.main.util.ClickUtil

@Route(path = RouteMrg.LOCAL_DCAC)
class DeviceAddressActivity : LocalVmActivity<DCACVm>() {

    val tvAddDevice by lazy { findViewById<TextView>(R.id.tvAddDevice) }
    val llScan by lazy { findViewById<LinearLayout>(R.id.llScan) }
    val llInput by lazy { findViewById<LinearLayout>(R.id.llInput) }
    val vEmpty by lazy { findViewById<View>(R.id.vEmpty) }
    val llContent by lazy { findViewById<View>(R.id.llContent) }
    val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    /**
     * Holds the working list of entries. It is null until initView creates it, and every edit
     * below changes its data and then hands that data back with setData.
     */
    var adapter: AddressAdapter? = null


    override fun getLayoutId(): Int {
       return R.layout.activity_local_dcac
    }

    override fun initView() {
        ClickUtil.applySingleDebouncing(llScan) {
            scanSnCode()
        }
        ClickUtil.applySingleDebouncing(llInput) {
            // Adding is refused once the list holds 10 entries, which matches the 1 to 10 address
            // range checked in the dialog.
            if(adapter?.getCount()!!>=10){
                toast(getString(R.string.地址配置_地址最大编号为)+"10")
                return@applySingleDebouncing
            }
            // The new entry's proposed address is the count plus one, so with 3 entries the dialog
            // opens with address 4.
            DCDCAddressBean(index = (adapter?.getCount()?:1) +1).run {
                showInputSnDialog(this,true)
            }
        }
        adapter = AddressAdapter(mContext)
        adapter?.let {
            // Tapping a row opens the same dialog in edit mode, with the SN field locked and the
            // delete button shown.
            it.setOnItemClickListener(object : BaseAdapter.OnItemClickListener{
                override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                    adapter?.getItem(position)?.run {
                        showInputSnDialog(this,false)
                    }
                }

            })
        }
        recyclerView?.adapter = adapter
    }

    override fun initData() {
        // Named actions from the view model show or hide the waiting dialog, and any other action
        // is ignored.
        mCurrentVM.mAction.observe(this, Observer { it->
            when(it.action){
                "showWaitingDialog" -> {
                    showDialog(it.message as? String, false)
                }
                "dismissWaitingDialog" -> {
                    hideDialog()
                }
                else -> {
                }
            }
        })
        // Each emission hides the empty view and appends the items to what the adapter already
        // holds, without clearing it first.
        mCurrentVM.listDatas.observe(this, Observer { it->
            vEmpty?.visibility = View.GONE
            it?.let {
                it.forEach {
                    adapter?.addItem(it)
                }
            }
        })
        // Loading starts only after both observers are registered.
        mCurrentVM.initData()
    }

    /** 标题栏右面按钮 */
    override fun onRightClick(view: View) {
        super.onRightClick(view)
        showSaveConfig()
    }

    private fun showSaveConfig(){
        // 地址配置_确认下发配置
        MessageDialog.Builder(this)
            .setTitle(R.string.公共_温馨提示)
            .setMessage(getString(R.string.地址配置_确认下发配置)+"?")
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // Sends the adapter's list in the order left by the last refreshData, which is
                    // sorted by address.
                    adapter?.getData()?.let {
                        mCurrentVM.saveConfig(it)
                    }
                }
                override fun onCancel(dialog: BaseDialog?) {

                }
            })
            .show()
    }

    private fun showInputSnDialog(item: DCDCAddressBean, fromAdd :Boolean){
        // A blank SN shows as empty text, and an address of 0 or less leaves the address field
        // empty.
        val sn = if (TextUtils.isEmpty(item.sn)) "" else item.sn
        val index = if (item.index>0) item.index.toString() else ""
        InputAddressDialog.Builder(this) // 地址配置_设备信息
            .setTitle(R.string.地址配置_设备信息)
            .setSNHint(R.string.地址配置_请输入设备sn号)
            .setHint(R.string.地址配置_地址)
            .setSNContent(sn)
            .setContent(index)
            .setSnEnAble(fromAdd)
            .showDelete(!fromAdd)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setAutoDismiss(false)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : InputAddressDialog.OnListener {

                override fun onConfirm(
                    dialog: BaseDialog?,
                    sn: String,
                    index: String
                ) {
                    // 串号为空
                    if(TextUtils.isEmpty(sn)){
                        toast(R.string.地址配置_请输入设备sn号)
                        return
                    }
                    // 串号重复
                    if(fromAdd && checkSnRepeat(sn)){
                        toast(R.string.地址配置_串号重复)
                        return
                    }
                    // 地址为空
                    if(TextUtils.isEmpty(index)){
                        toast(R.string.地址配置_地址不能为空)
                        return
                    }
                    // 地址不为1到10的数字
                    val number = NumberUtil.parseInt(index)
                    if(number<=0 || number>10){
                        toast(R.string.地址配置_地址必须为1到10之间的数字)
                        return
                    }
                    // 地址设置不能超过10
                    if(number>10){
                        toast(getString(R.string.地址配置_地址最大编号为)+"10")
                        return
                    }
                    // The dialog closes before the entry is applied, and an address conflict may
                    // then open a second dialog.
                    dialog?.dismiss()
                    dealSnInfo(item,sn,number,fromAdd)
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

                override fun onDelete(dialog: BaseDialog?) {
                    dialog?.dismiss()
                    // Deleting removes the entry and re-sorts the list, and the remaining entries
                    // keep their address numbers because refreshData does not renumber here.
                    adapter?.removeItem(item)
                    refreshData()
                }

            })
            .show()
    }

    // 检查串号是否重复
    private fun checkSnRepeat(sn: String?):Boolean{
        // An empty SN counts as a repeat, so a scan with no result is rejected by the caller.
        if(TextUtils.isEmpty(sn)) return true
        adapter?.getData()?.let {
            it.forEach {
                if(it!= null && it.sn == sn) return true
            }
        }
        return false
    }

    // 串号和地址都正确情况下处理数据
    private fun dealSnInfo(oldAddressBean: DCDCAddressBean,sn: String?,index: Int,fromAdd: Boolean){
        // Looks for an entry that already uses the chosen address. On the first match it hands off
        // to showConverDialog and returns without changing the list.
        adapter?.getData()?.let {
            it.forEachIndexed { position, dcdcAddressBean -> 
                if(dcdcAddressBean!= null && dcdcAddressBean.index == index){
                    val newAddressBean = DCDCAddressBean(sn,index)
                    showConverDialog(oldAddressBean,newAddressBean,position,fromAdd)
                    return
                }
            }
        }

        // With no conflict, adding appends a new entry, while editing changes the tapped entry in
        // place, which is the same object held in the adapter's list.
        if(fromAdd) {
            adapter?.addItem(DCDCAddressBean(sn,index))
        } else {
            oldAddressBean.apply {
                this.sn = sn
                this.index = index
            }
        }
        refreshData()
    }
    private fun showConverDialog(oldAddressBean: DCDCAddressBean,newAddressBean: DCDCAddressBean,oldIndex: Int,fromAdd: Boolean){
        // The entry at the conflicting position supplies the SN and address shown in the message
        // "address N is used by SN, replace?".
        val item = adapter?.getItem(oldIndex)
        val sn = item?.sn?:""
        val index = item?.index?:1
        // 地址配置_是否替换 地址配置_是否覆盖
        val contentId = if(fromAdd) R.string.地址配置_是否覆盖 else R.string.地址配置_是否替换
        // 地址+已被+使用,是否替换
        val content = getString(R.string.地址)+index + getString(R.string.已被) + sn+ getString(R.string.使用) +","+ getString(contentId)+"?"
        MessageDialog.Builder(this)
            .setTitle(R.string.地址配置_地址配置)
            .setMessage(content)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // When adding, the conflicting entry keeps its address and takes the new SN,
                    // so no new entry is appended and the old SN leaves the list.
                    if(fromAdd) {
                        adapter?.getItem(oldIndex).also {
                            it?.sn = newAddressBean.sn
                        }
                    } else {
                        // When editing, the two addresses are swapped. For example, if the edited
                        // entry at 2 picks 5, which another entry holds, that entry moves to 2 and
                        // the edited one to 5.
                        val oldId = adapter?.getItem(oldIndex)?.index?:1
                        adapter?.getItem(oldIndex).also {
                            it?.index = oldAddressBean.index
                        }
                        oldAddressBean.index = oldId
                    }
                    refreshData()
                }
                // Cancelling leaves the list unchanged.
                override fun onCancel(dialog: BaseDialog?) {

                }
            })
            .show()
    }
    /**
     * Can renumber entries 1 to n in their current order, for example [a, b, c] becomes 1, 2, 3,
     * before sorting by address. Every call in this class uses the default, so no renumbering
     * happens.
     */
    private fun refreshData(reIndex: Boolean = false){
        adapter?.getData()?.let {
            if(reIndex){
                it.forEachIndexed { index, dcdcAddressBean ->
                    dcdcAddressBean?.let {
                        it.index = index +1
                    }
                }
            }
            // Sorts the adapter's own list in place, then passes it back so the rows redraw in
            // address order.
            if(it.size>1)
                it.sortBy {
                    it.index
                }
            adapter?.setData(it)
        }
    }



    private fun scanSnCode(){
        // With storage and camera already granted, the request goes ahead directly; otherwise an
        // explanation dialog is shown first.
        if(XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE, Permission.CAMERA)){
            applyPermission()
        } else {
            showCameraPermissionTipDialog()
        }
    }
    private fun showCameraPermissionTipDialog(){
        MessageDialog.Builder(mContext)
            .setTitle(getString(R.string.存储权限使用说明)) // 存储权限使用说明
            .setMessage(getString(R.string.用于选择头像选择文件等场景)) // 用于选择头像、选择文件等场景
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener{
                // Only confirming goes on to the permission request, and cancelling does nothing.
                override fun onConfirm(dialog: BaseDialog?) {
                    applyPermission()
                }
            })
            .show()
    }
    private fun applyPermission(){
        XXPermissions
            .with(this)
            .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.CAMERA)
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // The scanner opens only when all requested permissions are granted, and it is
                    // asked for text-only scanning.
                    if (all) {
                        val intent = Intent(mContext, ScannerActivity::class.java)
                        intent.putExtra("textOnly",true)
                        startActivityForResult(intent,object : BaseActivity.OnActivityCallback {
                            override fun onActivityResult(resultCode: Int, data: Intent?) {
                                Log.d("TAG-TAG-SCANNER", "onActivityResult: $resultCode , $data")
                                // Only the scan result code is handled, and any other result, such
                                // as backing out, is ignored.
                                if (resultCode == CommonConfig.RESULT_CODE_FOR_SCAN) {
                                    val sn = data?.getStringExtra("result")
                                    // The scanned SN must pass the length check and then the
                                    // duplicate check before the add dialog opens with it filled
                                    // in and an address of count plus one.
                                    val string = checkSnLength(sn)
                                    if(!TextUtils.isEmpty(string)){
                                        toast(string)
                                        return
                                    }
                                    // 串号重复
                                    if(checkSnRepeat(sn)){
                                        toast(R.string.地址配置_串号重复)
                                        return
                                    }
                                    showInputSnDialog(DCDCAddressBean(sn, (adapter?.getCount()?:0) +1), true)


                                }
                            }
                        })
                    }
                }
            })
    }

    private fun checkSnLength(sn: String?): String? {
        val length = sn?.length?:0
        // Accepts 1 to 20 characters. It returns an error message otherwise, or null when valid,
        // so callers treat any non-empty result as a failure.
        if(length <= 0 || length > 20) {
            return getString(R.string.添加设备_设备串号为20位不符合规范)
        }
        return null
    }

    override fun dealLocalInfo(event: LocalEventBean) {
        super.dealLocalInfo(event)
        // Events are passed to the view model only when the empty view can be found.
        if(vEmpty == null) return
        mCurrentVM.dealLocalInfo(event)
    }
}
