/*
 * Screen for assigning battery serial numbers to address slots numbered from 1 up to a battery
 * count the user enters first. initData observes the view model and opens the count dialog, whose
 * value goes to setDcdcNumber and bounds every later check. Entries are added by scanning or
 * typing through showInputSnDialog, which validates and hands off to dealSnInfo. When the chosen
 * address is already taken, showConverDialog either overwrites or swaps it. The adapter's data
 * list is the shared state; refreshData keeps it sorted by index, and saving through the right
 * title requires exactly one entry per address.
 */
package com.zallavia.local.ui.dcdc

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.app.vm.vm.DataObserver

import android.Manifest
import android.content.Intent
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.daimajia.androidanimations.library.YoYo
import com.hjq.base.BaseActivity
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.ui.dialog.InputWithNoteDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.widget.anim.AlphaAnimator
import com.hjq.permissions.XXPermissions
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.dcdc.adapter.AddressAdapter
import com.zallavia.local.ui.dcdc.bean.DCDCAddressBean
import com.zallavia.local.ui.dcdc.dialog.InputAddressDialog
import com.zallavia.local.ui.dcdc.module.DCDCVm
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.ui.ScannerActivity
import com.zallavia.main.util.ClickUtil

@Route(path = RouteMrg.LOCAL_DCDC)
class DCDCActivity : LocalVmActivity<DCDCVm>() {
    /**
     * Each view is looked up on first access and the result is cached, including a null, so these
     * must not be read before the layout from getLayoutId is in place.
     */
    val llAddDevice by lazy { findViewById<LinearLayout>(R.id.llAddDevice) }
    val tvAddDevice by lazy { findViewById<TextView>(R.id.tvAddDevice) }
    val llScan by lazy { findViewById<LinearLayout>(R.id.llScan) }
    val llInput by lazy { findViewById<LinearLayout>(R.id.llInput) }
    val vEmpty by lazy { findViewById<View>(R.id.vEmpty) }
    val llContent by lazy { findViewById<View>(R.id.llContent) }
    val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }

    /**
     * Created in initView; the click handler dereferences it with !! and so relies on initView
     * having run first.
     */
    var adapter: AddressAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_local_dcdc
    }

    override fun initView() {
        ClickUtil.applySingleDebouncing(llScan) {
            scanSnCode()
        }
        ClickUtil.applySingleDebouncing(llInput) {
            // A view model that has no count yet yields 0, which makes every add attempt fail the
            // limit check below.
            val setNumberBattery = (mCurrentVM!!).setNumberBattery.value ?: 0
            // Blocks manual entry once the list holds as many entries as the configured count,
            // e.g. 4 entries with a count of 4 shows the limit toast.
            if (adapter!!.count >= setNumberBattery) {
                toast(getString(R.string.地址配置_地址最大编号为) + setNumberBattery)
                return@applySingleDebouncing
            }
            // A new entry is prefilled with the lowest free address and opened in add mode.
            val index = getIndex()
            showInputSnDialog(DCDCAddressBean().apply { this.index = index }, true)
        }

        adapter = AddressAdapter(mContext)
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                val item = adapter?.getItem(position)
                if (item != null) {
                    showInputSnDialog(item, false)
                }
            }
        })
        recyclerView?.adapter = adapter
    }

    private fun getIndex(): Int {
        // First gap in the address sequence, otherwise the next number after the list
        var newIndex = (adapter?.count ?: 1) + 1
        // This relies on the list being sorted by index, which refreshData maintains. For indexes
        // [1,2,4], position 2 holds 4 instead of 3, so 3 is returned. For [1,2,3] no gap is found
        // and 3 + 1 = 4 is kept. An empty adapter gives 0 + 1 = 1.
        for ((index, addressBean) in adapter?.data.orEmpty().withIndex()) {
            // A null entry also counts as a gap, so its position is reused.
            if (addressBean?.index != index + 1) {
                newIndex = index + 1
                break
            }
        }
        return newIndex
    }

    override fun initData() {
        // The view model signals UI actions by name. Names not listed here are ignored.
        mCurrentVM.mAction.observe(this, DataObserver { action ->
            when (action.action) {
                "showWaitingDialog" -> showDialog(action.message as? String)

                "dismissWaitingDialog" -> hideDialog()

                "showEmpty" -> {
                    vEmpty?.apply {
                        // The fade-in plays only when the view changes from gone to visible, so
                        // repeated "showEmpty" signals do not replay it.
                        if (visibility == View.GONE) {
                            YoYo.with(AlphaAnimator())
                                .duration(500)
                                .playOn(this)
                            visibility = View.VISIBLE
                        }
                    }
                }
            }
        })

        mCurrentVM.listDatas.observe(this, DataObserver {
            // Any list emission hides the empty view, even one with no usable entries.
            vEmpty?.visibility = View.GONE
            // Entries with an empty sn are skipped. The rest are appended to whatever the adapter
            // already holds, not swapped in as a replacement.
            it?.forEach { addressBean ->
                if (!TextUtils.isEmpty(addressBean.sn)) {
                    adapter?.addItem(addressBean)
                }
            }
            refreshAddDeviceStatus()
        })
        // The save action in the title bar appears only on a true value. A false value does not
        // remove it.
        mCurrentVM.showSave.observe(this, DataObserver {
            if (it) {
                setRightTitle(R.string.公共_保存)
            }
        })
        // The empty view stays visible until the first list emission arrives.
        vEmpty?.visibility = View.VISIBLE
        (mCurrentVM)?.initData()
        // The count dialog opens on every initData and cannot be dismissed by touch. Cancelling it
        // finishes the activity, so the screen is never usable without a count.
        showSetNumberDialog()
    }

    private fun refreshAddDeviceStatus() {
        val size: Int = adapter?.itemCount ?: 0
        val setNumberBattery = mCurrentVM.setNumberBattery.value?: 0
        // The add-device row is hidden once the list reaches the count, and also when no count is
        // set, because the count then falls back to 0.
        if (size >= setNumberBattery) {
            llAddDevice?.visibility = View.GONE
        } else {
            llAddDevice?.visibility = View.VISIBLE
        }
    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        val setNumberBattery = mCurrentVM.setNumberBattery.value ?: 0
        // Saving requires an exact match. With a count of 3 and only 2 entries, the toast appears
        // and nothing is sent.
        if (adapter?.count != setNumberBattery) {
            toast(R.string.地址配置_保存的数量和输入的数量不匹配)
            return
        }
        showSaveConfig()
    }

    private fun showSaveConfig() {
        MessageDialog.Builder(this)
            .setTitle(R.string.公共_温馨提示)
            .setMessage(R.string.地址配置_确认下发配置)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MessageDialog.OnListener {

                override fun onConfirm(dialog: BaseDialog?) {
                    // The adapter's own list is passed to saveConfig, in its current index order.
                    adapter?.data?.also {
                        mCurrentVM.saveConfig(it)
                    }
                }

                override fun onCancel(dialog: BaseDialog?) {}
            }).show()
    }

    private fun showSetNumberDialog() {
        // Read once when the dialog opens. It sets both the shown valid range and the upper bound
        // checked on confirm.
        val maxBatteryCount = ProtocolUtil.getDCDCBatteryCount()
        InputWithNoteDialog.Builder(this)
            .setTitle(R.string.地址配置_电池数量)
            .setHint(getString(R.string.地址配置_输入需要配置的电池数量))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setNoteText(getString(R.string.公共_有效范围是) + "：1-" + maxBatteryCount)
            .setAutoDismiss(false)
            .setCancelable(false)
            .setMaxDecimal(0)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setInputType(InputType.TYPE_CLASS_NUMBER)
            .setListener(object : InputWithNoteDialog.OnListener {

                // The dialog does not auto-dismiss, so each early return keeps it open for another
                // try. Only a count that passes every check dismisses it.
                override fun onConfirm(dialog: BaseDialog?, content: String) {
                    if (TextUtils.isEmpty(content)) {
                        toast(R.string.地址配置_电池数量不能为空)
                        return
                    }
                    val bCount = NumberUtil.parseInt(content)
                    if (bCount <= 0) {
                        toast(R.string.地址配置_至少配置1个电池地址)
                        return
                    }
                    if (bCount > maxBatteryCount) {
                        // With a maximum of 8 and an input of 9, the [xx1] placeholder becomes
                        // "8".
                        val format =
                            getString(R.string.地址配置_电池数量最大数量x).replace("[xx1]", "" + maxBatteryCount)
                        toast(format)
                        return
                    }
                    dialog?.dismiss()
                    // The title shows the accepted count, e.g. "(4)" after the base title.
                    title = getString(R.string.地址配置_地址配置) + "($bCount)"
                    mCurrentVM.setDcdcNumber(bCount)
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                    finish()
                }

            }).show()
    }

    /**
     * In add mode the SN field is editable and delete is hidden. In edit mode the SN field is
     * locked and delete is offered. The same input bean is later passed to dealSnInfo and
     * showDeleteDialog.
     */
    private fun showInputSnDialog(input: DCDCAddressBean, add: Boolean) {
        val sn = if (TextUtils.isEmpty(input.sn)) "" else input.sn
        // An index of 0 or below shows an empty address field instead of "0".
        val index = if (input.index > 0) input.index.toString() else ""

        InputAddressDialog.Builder(this)
            .setTitle(R.string.地址配置_设备信息)
            .setSNHint(R.string.地址配置_请输入设备sn号)
            .setSNContent(sn)
            .setContent(index)
            .setSnEnAble(add)
            .showDelete(!add)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setAutoDismiss(false)
            .setSnInputRegex("^[\\u4E00-\\u9FA5A-Za-z0-9_]+\$")
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : InputAddressDialog.OnListener {

                // Checks run in order: length 1 to 20, the view model's format check, non-empty, a
                // duplicate check when adding only, a non-empty address, then an address within 1
                // to the count. The first failure shows a toast and leaves the dialog open.
                override fun onConfirm(dialog: BaseDialog?, sn: String, index: String) {
                    val error = checkSnLength(sn)
                    if (!TextUtils.isEmpty(error)) {
                        toast(error)
                        return
                    }
                    if (mCurrentVM.isLetterDigit(sn) == false) {
                        toast(R.string.地址配置_SN格式错误)
                        return
                    }
                    if (TextUtils.isEmpty(sn)) {
                        toast(R.string.地址配置_SN格式错误)
                        return
                    }
                    // Editing skips the duplicate check, since the SN field is locked and would
                    // otherwise match the entry being edited.
                    if (add && checkSnRepeat(sn)) {
                        toast(R.string.地址配置_串号重复)
                        return
                    }
                    if (TextUtils.isEmpty(index)) {
                        toast(R.string.地址配置_地址不能为空)
                        return
                    }
                    val indexNumber = NumberUtil.parseInt(index)
                    val setNumberBattery =
                        mCurrentVM.setNumberBattery.value ?: 0
                    // With a count of 4, an address of 5 or 0 is rejected, and the message shows 1
                    // and 4 in place of [xx1] and [xx2].
                    if (indexNumber <= 0 || indexNumber > setNumberBattery) {
                        val format = getString(R.string.地址配置_地址范围规则).replace("[xx1]", "1").replace("[xx2]", "$setNumberBattery")
                        toast(format)
                        return
                    }
                    // The dialog closes before the list changes, because dealSnInfo may open a
                    // second dialog.
                    dialog?.dismiss()
                    dealSnInfo(input, sn, indexNumber, add)
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

                override fun onDelete(dialog: BaseDialog?) {
                    dialog?.dismiss()
                    showDeleteDialog(input)
                }

            }).show()
    }

    private fun showDeleteDialog(input: DCDCAddressBean) {
        val deleteHint = getString(R.string.地址配置_确认删除)
        showTipDialog(deleteHint, getString(R.string.弹窗_确定), getString(R.string.弹窗_取消), object: MessageDialog.OnListener{

            override fun onConfirm(dialog: BaseDialog?) {
                // The entry is removed, then the list is re-sorted and the add row is
                // re-evaluated, since removal may drop the count below the limit.
                adapter?.removeItem(input)
                refreshData()
                refreshAddDeviceStatus()
            }
        })
    }

    /**
     * An empty or null sn counts as a repeat, so blank scan results are rejected with the
     * duplicate toast.
     */
    private fun checkSnRepeat(sn: String?): Boolean {
        if (TextUtils.isEmpty(sn)) {
            return true
        }
        val listData = adapter?.data
        listData?.forEach {
            if (it?.sn == sn) {
                return true
            }
        }
        return false
    }

    /**
     * Returns null when the sn has 1 to 20 characters. Otherwise it returns the error text. A null
     * sn counts as length 0 and fails.
     */
    private fun checkSnLength(sn: String?): String? {
        val length = sn?.length ?: 0
        if (length > 0 && length <= 20) {
            return null
        }
        return getString(R.string.添加设备_设备串号为20位不符合规范)
    }

    /**
     * If any entry already holds the chosen address, the first such entry's position goes to
     * showConverDialog and nothing changes here. Otherwise add mode appends a new bean, while edit
     * mode changes the passed bean in place, which is the adapter's own item.
     */
    private fun dealSnInfo(
        serialInfo: DCDCAddressBean,
        sn: String,
        index: Int,
        add: Boolean
    ) {
        val listData = adapter?.data
        listData?.forEachIndexed { position, addessBean ->
            if (addessBean?.index == index) {
                showConverDialog(serialInfo, DCDCAddressBean().apply {
                    this.sn = sn
                    this.index = index
                }, position, add)
                // Returning from the forEachIndexed lambda exits dealSnInfo entirely, so the
                // re-sort below does not run on this path.
                return
            }
        }
        if (add) {
            adapter?.addItem(DCDCAddressBean().apply {
                this.sn = sn
                this.index = index
            })
        } else {
            serialInfo.sn = sn
            serialInfo.index = index
        }
        refreshData()
        refreshAddDeviceStatus()
    }

    /**
     * The index parameter is a list position, not an address. The message is filled with the
     * occupying entry's address and sn, using 1 and "" when that item is missing.
     */
    private fun showConverDialog(oldAddressBean: DCDCAddressBean, newAddressBean: DCDCAddressBean, index: Int, add: Boolean) {
        val addressBean = adapter?.getItem(index)
        val sn = addressBean?.sn ?: ""
        val bCount = addressBean?.index ?: 1
        val hint = if (add) {
            getString(R.string.地址配置_是否覆盖)
        } else {
            getString(R.string.地址配置_是否替换)
        }
        var format =
            getString(R.string.地址配置_地址重复是否覆盖x).replace("[xx1]", "" + bCount).replace("[xx2]", sn)
        if (!add) {
            format =
                getString(R.string.地址配置_地址重复是否替换x).replace("[xx1]", "" + bCount).replace("[xx2]", sn)
        }
        MessageDialog.Builder(this)
            .setTitle(R.string.地址配置_地址配置)
            .setMessage(format)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MessageDialog.OnListener {

                override fun onConfirm(dialog: BaseDialog?) {
                    // In add mode the occupant keeps its address and only takes the new sn, so the
                    // list size stays the same. In edit mode the two entries swap addresses: if
                    // the edited entry had 2 and the occupant had 4, the occupant gets 2 and the
                    // edited entry gets 4.
                    if (add) {
                        val addressBean = adapter?.getItem(index)
                        addressBean?.sn = newAddressBean.sn
                    } else {
                        val tempIndex = adapter?.getItem(index)?.index ?: 1
                        adapter?.getItem(index)?.index = oldAddressBean.index
                        oldAddressBean.index = tempIndex
                    }
                    // refreshData re-sorts the list so the swapped addresses land in order.
                    // Cancelling leaves everything unchanged.
                    refreshData()
                }

                override fun onCancel(dialog: BaseDialog?) {}
            }).show()
    }

    /**
     * With sort set, entries are first renumbered 1..n in their current order. Sorting by index
     * then puts null beans or null indexes first, and the sorted list is handed back to the
     * adapter.
     */
    private fun refreshData(sort: Boolean = false) {
        val listData = adapter?.data
        if (sort && listData != null) {
            listData.forEachIndexed { index, addressBean ->
                addressBean?.index = index + 1
            }
        }
        if (listData != null) {
            // A list of 0 or 1 entries is already in order, so sorting is skipped.
            if (listData.size > 1) {
                listData.sortBy { it?.index }
            }
            adapter?.setData(listData)
        }
    }

    private fun scanSnCode() {
        // Both permissions must already be granted to go straight to the request step. Otherwise
        // an explanation dialog comes first, and its confirm leads to the same request.
        if (XXPermissions.isGranted(
                mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        ) {
            // 如果有，直接打开相机
            applyPermission()
        } else {
            // 弹出权限提示弹窗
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
            }).show()
    }

    private fun applyPermission() {
        XXPermissions.with(this)
            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .request(object : PermissionCallback() {

            override fun onGranted(permissions: List<String>, all: Boolean) {
                // The scanner opens only when every requested permission is granted. A partial
                // grant does nothing here.
                if (all) {
                    val intent = Intent(mContext, ScannerActivity::class.java)
                    // Asks the scanner to return plain text.
                    intent.putExtra("textOnly", true)
                    startActivityForResult(intent, object : BaseActivity.OnActivityCallback {

                        override fun onActivityResult(resultCode: Int, data: Intent?) {
                            Log.d("TAG-TAG-SCANNER", "onActivityResult: $resultCode , $data")
                            // Results are read only for the scanner's own result code. Other
                            // codes, such as a cancelled scan, are ignored.
                            if (resultCode == CommonConfig.RESULT_CODE_FOR_SCAN) {
                                val result = data?.getStringExtra("result")
                                // A scanned value goes through the same length and duplicate
                                // checks as manual input before the add dialog opens. There it is
                                // checked again on confirm.
                                val error = checkSnLength(result)
                                if (!TextUtils.isEmpty(error)) {
                                    toast(error)
                                    return
                                }
                                val snRepeat = checkSnRepeat(result)
                                if (snRepeat) {
                                    toast(R.string.地址配置_串号重复)
                                    return
                                }
                                showInputSnDialog(DCDCAddressBean().apply {
                                    sn = result
                                    // Computed when the dialog opens, so it reflects any gaps at
                                    // that moment.
                                    index = getIndex()
                                }, true)
                            }
                        }
                    })
                }
            }
        })
    }

    override fun dealLocalInfo(event: LocalEventBean) {
        super.dealLocalInfo(event)
        // Reading vEmpty triggers its lazy lookup. If the layout is not in place and the lookup
        // gives null, the event is not forwarded to the view model.
        if (vEmpty == null) {
            return
        }
        mCurrentVM?.dealLocalInfo(event)
    }

}
