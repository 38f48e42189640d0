/*
 * Lets the user edit a group of device setting points that arrive as JSON in the launching intent,
 * then sends them back in one request. initView parses the "morePoint" extra into mData, gives its
 * pointList to the adapter and uses its remark as the title. Tapping a row opens either a menu of
 * named states or a text or number input dialog, which writes the value into that row's item and
 * redraws the row. Save sends each row's property/value pair as a JSON map to the view model, and
 * the action observer shows a toast, returns mData as JSON in the "result" extra and finishes on
 * success.
 */
package com.zallavia.main.ui.device.control

import android.app.Activity
import android.text.InputType
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.roundview.RoundTextView
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.InputWithNoteDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.zallavia.base.widget.MyTitleBar
import com.zallavia.main.ui.device.bean.DeviceMutiSettingItem
import com.zallavia.main.ui.device.bean.DeviceSettingItemData
import com.zallavia.main.ui.device.bean.DeviceSettingItemEnumData
import com.zallavia.main.util.AppUtils
import com.zallavia.main.util.ClickUtil
import java.util.Locale

class DeviceRemoteMultPointActivity : AppVmActivity<DeviceRemoteVm>() {

    /**
     * Read from the "deviceId" extra, defaulting to 0 when it is absent, and passed unchanged to
     * the save request.
     */
    var mDeviceId = 0L

    val tbMultPoint: MyTitleBar? by lazy {
        findViewById(R.id.tb_mult_point)
    }

    val rvPointList: RecyclerView? by lazy {
        findViewById(R.id.recyclerView)
    }

    val tvSave: RoundTextView? by lazy {
        findViewById(R.id.tvSave)
    }

    val mAdapter: DeviceRemoteMoreAdapter? by lazy {
        DeviceRemoteMoreAdapter()
    }
    /**
     * Replaced by the parsed intent payload in initView; its property, remark and isShutdown go
     * into the save request, and the whole object is returned as JSON in the result.
     */
    var mData: DeviceMutiSettingItem = DeviceMutiSettingItem()

    override fun getLayoutId(): Int {
        return R.layout.activity_local_more_point
    }


    override fun initView() {
        val morePoint = intent.getStringExtra("morePoint")
        mDeviceId = intent.getLongExtra("deviceId", 0)

        // This must run before the adapter is filled and the title is set, because both pointList
        // and remark come from this parsed object.
        mData = GsonUtils.fromJson(morePoint, DeviceMutiSettingItem::class.java)
        rvPointList?.adapter = mAdapter
        rvPointList?.layoutManager = LinearLayoutManager(this)

        mAdapter?.setNewInstance(mData.pointList)
        tbMultPoint?.title = mData.remark

        // Listeners are attached only after the adapter exists, since the row click handler is
        // registered on mAdapter.
        initListener()
    }

    private fun initListener() {
        // Builds the request from the adapter's current rows, so values changed through the
        // dialogs are included; if two rows share a property key, the later row's value overwrites
        // the earlier one in the HashMap.
        ClickUtil.applySingleDebouncing(tvSave) {
            val map = HashMap<String, String>()
            mAdapter?.data?.forEach {
                val property = it.property
                val propertyValue = it.propertyValue
                map[property] = propertyValue
            }

            // The map is sent as a JSON object string, for example {"a":"1","b":"2.5"}, together
            // with the group-level fields of mData.
            mCurrentVM.saveBlockPoint(
                lifecycleOwner,
                context,
                mDeviceId,
                mData.property,
                GsonUtils.toJson(map),
                mData.remark,
                mData.isShutdown
            )
        }

        // The cast assumes every adapter item is a DeviceSettingItemData, which holds because the
        // adapter is filled from pointList.
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            singlePointClick(adapter.getItem(position) as DeviceSettingItemData, position)
        }
    }

    override fun initData() {
        // No data is requested here; the screen only reacts to actions that the save call causes.
        initObserver()
    }

    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver<DeviceRemoteAction> {
            when (it.action) {
                "ACTION_SET_POINT_SUCCESS" -> {
                    // msg is treated as a flag: only a Boolean true selects the notice that the
                    // change applies at shutdown, and anything else, including a non-Boolean,
                    // shows the standard success text.
                    val msg = (it.msg as? Boolean)
                    if (msg != null && msg) {
                        ToastUtils.showShort(getString(R.string.控制_关机生效提示语))
                    } else {
                        ToastUtils.showShort(getString(R.string.设置_下发成功提示))
                    }
                    // The result is added to this activity's own launching intent, which is then
                    // handed back to the caller.
                    setResult(
                        Activity.RESULT_OK,
                        intent.putExtra("result", GsonUtils.toJson(mData))
                    )
                    finish()
                }

                "ACTION_GET_REMOTE_DATA_SUCCESS" -> {
                    ToastUtils.showShort(getString(R.string.设置_下发成功提示))
                }

                "showToast" -> {
                    // Uses toString, so a null msg is shown as the text "null".
                    ToastUtils.showShort(it.msg.toString())
                }

                else -> {

                }
            }
        })
    }

    private fun singlePointClick(dt: DeviceSettingItemData, pos: Int) {
        // Items with named states get a pick list; items without them get free input, checked
        // against rangeData.
        if (dt.statusDescriptions.size > 0) {
            val list = ArrayList<String>()
            for (i in 0 until dt.statusDescriptions.size) {
                list.add(dt.statusDescriptions[i].name)
            }
            MenuDialog.Builder(mContext).setList(list)
                .setListener(object : MenuDialog.OnListener<String> {
                    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                        //通过名称获取对应的值
                        val first: DeviceSettingItemEnumData? =
                            dt.statusDescriptions.find { enumName -> enumName.name == data }
                        first?.let {
                            dt.propertyValue = it.`val`
                            mAdapter?.notifyItemChanged(pos)
                        }
                    }
                }).show()
        } else {
            if (dt.propertyValue == null) {
                dt.propertyValue = ""
            }
            val invalidType: Boolean
            val type: Int
            val hint: String
            // An empty or null range means plain text with no checks; rangeData is set to "" so
            // that the later non-null assertions cannot fail.
            if (dt.rangeData == null || dt.rangeData == "") {
                invalidType = true
                type = InputType.TYPE_CLASS_TEXT
                hint = ""
                dt.rangeData = ""
            } else {
                invalidType = false
                // Numeric input allows a sign and a decimal point, and the range text is shown as
                // the note under the field.
                type = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
                hint = dt.rangeData!!
            }

            var defValue = dt.propertyValue
            val decimal = AppUtils.getRangeDecimal(dt.rangeData!!)
            // The current value is reformatted only when decimal is non-negative; for example,
            // with decimal 1, "12" is shown as "12.0".
            if (defValue != null && defValue.isNotEmpty() && decimal >= 0) {
                defValue = String.format(Locale.ENGLISH, "%." + decimal + "f", NumberUtil.parseDouble(defValue))
            } else if (defValue == null || defValue.isEmpty()) {
                defValue = ""
            }
            // Auto-dismiss is off, so a rejected input keeps the dialog open, and onConfirm
            // dismisses it only after a value is stored.
            InputWithNoteDialog.Builder(mContext)
                .setTitle(dt.itemName)
                .setContent(defValue)
                .setHint("")
                .setNoteText(hint)
                .setMaxDecimal(decimal)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setInputType(type)
                .setAutoDismiss(false) // 设置点击按钮后不关闭对话框
                .setListener(object : InputWithNoteDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?, inputContent: String) {
                        //校验inputContent
                        var inputStr: String = inputContent
                        // Empty input is rejected in both text and numeric mode.
                        if (TextUtils.isEmpty(inputContent)) {
                            ToastUtils.showShort(getString(R.string.公共_不可空))
                            return
                        }
                        if (!invalidType) {
                            if (dt.rangeData != null) {
                                // Because "-" is both the separator and the minus sign, the number
                                // of parts shows which bounds are negative: "0-100" gives 2 parts,
                                // "-10-50" gives ["","10","50"], "5--3" gives ["5","","3"], and
                                // "-10--5" gives 4 parts.
                                val arr = dt.rangeData!!.split("-").toTypedArray()
                                // If parsing throws, the user sees a numbers-only toast and the
                                // dialog stays open.
                                val inputValue: Double = try {
                                    NumberUtil.parseDouble(inputContent)
                                } catch (e: Exception) {
                                    ToastUtils.showShort(getString(R.string.设置_只能输入数字))
                                    return
                                }
                                // Any other part count skips the range check, and the input is
                                // only reformatted.
                                when (arr.size) {
                                    2 -> {
                                        val left = NumberUtil.parseDouble(arr[0])
                                        val right = NumberUtil.parseDouble(arr[1])
                                        if (inputValue < left || inputValue > right) {
                                            ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                            return
                                        }
                                    }
                                    3 -> {
                                        if (dt.rangeData!!.startsWith("-")) {
                                            // With the leading minus, "-10-50" checks the input
                                            // against -10 to 50.
                                            val left = -1 * NumberUtil.parseDouble(arr[1])
                                            val right = NumberUtil.parseDouble(arr[2])
                                            if (inputValue < left || inputValue > right) {
                                                ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                                return
                                            }
                                        } else {
                                            val left = NumberUtil.parseDouble(arr[0])
                                            // Without the leading minus, "5--3" negates the third
                                            // part, giving 5 to -3.
                                            val right = -1 * NumberUtil.parseDouble(arr[2])
                                            if (inputValue < left || inputValue > right) {
                                                ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                                return
                                            }
                                        }
                                    }
                                    4 -> {
                                        // "-10--5" has empty parts at indexes 0 and 2, so the
                                        // input is checked against -10 to -5.
                                        val left = -1 * NumberUtil.parseDouble(arr[1])
                                        val right = -1 * NumberUtil.parseDouble(arr[3])
                                        if (inputValue < left || inputValue > right) {
                                            ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                            getString(R.string.公共_超出设置范围)
                                            return
                                        }
                                    }
                                }
                                val decimal: Int
                                // The number of decimal places comes from the text of the upper
                                // bound: with "0-99.5" it is 1, so an input of 3 is stored as
                                // "3.0". This local value hides the outer decimal.
                                val finalNum = arr[arr.size - 1]
                                if (finalNum.contains(".")) {
                                    val i = finalNum.indexOf(".")
                                    decimal = finalNum.length - i - 1
                                } else {
                                    decimal = 0
                                }
                                // A leading or trailing dot is rejected as a format error, even
                                // though the earlier parse accepted it.
                                if (inputContent.startsWith(".") || inputContent.endsWith(".")) {
                                    ToastUtils.showShort(getString(R.string.公共_格式错误))
                                    return
                                }
                                inputStr =
                                    String.format(
                                        Locale.ENGLISH,
                                        "%." + decimal + "f",
                                        inputValue
                                    )
                            }
                            // Turns any comma in the stored value into a dot.
                            inputStr = inputStr.replace(",", ".")
                        }
                        // In text mode the input is stored exactly as typed; in numeric mode it is
                        // stored in its reformatted form.
                        dt.propertyValue = inputStr
                        mAdapter?.notifyItemChanged(pos)
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                }).show()
        }
    }
}
