/*
 * Lets the user view and change a device's anti-reverse mode and, when that mode is not "0", its
 * anti-reverse power setting. Loading is a chain driven by WorkModeVm actions: initData asks for
 * the point list, the success action requests the "antiReverse" value, and a non-"0" value then
 * requests "antiReversePower". The observer fills the two rows from these results, and it keeps
 * the power info in antiReversePower for later editing. Tapping a row opens a menu or a numeric
 * input dialog, which checks the choice and saves it through savePointValue.
 */
package com.zallavia.main.ui.device.workmode

import android.text.InputType
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.TitleBar
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.InputWithNoteDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.device.workmode.bean.DeviceYkSettingInfo
import com.zallavia.main.util.ClickUtil
import java.util.Locale

class AntiReverseActivity : AppVmActivity<WorkModeVm>() {

    private val tbTitle by lazy { findViewById<TitleBar>(R.id.tb_anti_reverse) }
    private val clContainer by lazy { findViewById<ConstraintLayout>(R.id.cl_anti_reverse_container) }
    private val clTop by lazy { findViewById<ConstraintLayout>(R.id.cl_anti_reverse_top) }
    private val tvTitle by lazy { findViewById<AppCompatTextView>(R.id.tv_anti_reverse_title) }
    private val tvValue by lazy { findViewById<AppCompatTextView>(R.id.tv_anti_reverse_value) }

    private val clBottom by lazy { findViewById<ConstraintLayout>(R.id.cl_anti_reverse_bottom) }
    private val tvPowerTitle by lazy { findViewById<AppCompatTextView>(R.id.tv_anti_reverse_power_title) }
    private val tvPowerValue by lazy { findViewById<AppCompatTextView>(R.id.tv_anti_reverse_power_value) }

    /**
     * Falls back to 0 when the intent has no "deviceId" extra; every view-model call sends this id
     * as a string.
     */
    private val mDeviceId by lazy { intent.getLongExtra("deviceId", 0L) }
    private val mTypeName by lazy { intent.getStringExtra("titleName") }

    /**
     * Stays null until the "antiReversePower" value arrives, and showPowerDialog does nothing
     * while it is null.
     */
    private var antiReversePower: DeviceYkSettingInfo? = null

    override fun getLayoutId(): Int = R.layout.activity_anti_reverse

    override fun initView() {
        tbTitle?.setTitle(mTypeName)
        // The power row starts hidden and is shown only once a loaded or chosen anti-reverse value
        // is not "0" or not the first menu entry.
        clBottom?.visibility = View.GONE
        initListener()
    }

    private fun initListener() {
        ClickUtil.applySingleDebouncing(clTop, View.OnClickListener {
            // When LocalUserManager.isSimpleUser() is true, both rows only show a toast and open
            // no dialog.
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@OnClickListener
            }
            showAntiReverseDialog()
        })

        ClickUtil.applySingleDebouncing(clBottom, View.OnClickListener {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@OnClickListener
            }
            showPowerDialog()
        })
    }

    override fun initData() {
        // Starts the loading chain; the observer registered next reacts to this request's result
        // action.
        mCurrentVM.getPointList(this, this, mDeviceId.toString() + "", "antiReverse")
        initObserver()
    }

    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver<WorkModeAction> {
            when (it.action) {
                "showToast" -> ToastUtils.showShort(it.msg as String)

                "action_get_anti_reverse_point_success" -> mCurrentVM.getPointValue(this, this, mDeviceId.toString() + "", "antiReverse")

                "get_key_point_anti_reverse_value" -> {
                    val item = it.msg as? DeviceYkSettingInfo
                    // Without a remark the whole container is hidden, so neither row is shown.
                    if (item?.remark == null) {
                        clContainer?.visibility = View.GONE
                    } else {
                        tvTitle?.setText(item.remark)

                        //回显数据
                        if (item.name != null) {
                            tvValue?.setText(item.name)
                        }
                        // A null value disables the top row, so no mode menu can be opened.
                        if (item.value == null) {
                            //当前电站无防逆流功能时，点击按钮是灰色
                            clTop?.setEnabled(false)
                        } else {
                            clTop?.setEnabled(true)

                            // "0" keeps the power row hidden; any other value shows it and fetches
                            // the power point, whose result arrives as
                            // "get_key_point_anti_reverse_power_value".
                            if (TextUtils.equals(item.value, "0")) {
                                clBottom?.visibility = View.GONE
                            } else {
                                clBottom?.visibility = View.VISIBLE
                                //获取防逆流电站功率数据
                                mCurrentVM.getPointValue(this, this, mDeviceId.toString() + "", "antiReversePower")
                            }
                        }
                    }
                }

                "get_key_point_anti_reverse_power_value" -> {
                    // Kept for showPowerDialog, which reads its unit and range and checks input
                    // against them.
                    antiReversePower = it.msg as? DeviceYkSettingInfo

                    if (antiReversePower?.remark == null) {
                        clContainer!!.visibility = View.GONE
                    } else {
                        tvPowerTitle?.setText(antiReversePower!!.remark)

                        //回显数据
                        if (antiReversePower!!.value != null) tvPowerValue?.setText(antiReversePower!!.value)
                    }
                }
            }
        })
    }


    private fun showAntiReverseDialog() {
        val lists: MutableList<String?> = ArrayList()
        // Menu entries follow antiReverseList order, so the selected position indexes that list
        // and position 0 is its first entry.
        for (item in mCurrentVM.antiReverseList) {
            lists.add(item.name)
        }
        MenuDialog.Builder(this)
            .setAutoDismiss(false)
            .setList(lists)
            .setListener(object : MenuDialog.OnListener<String> {
                override fun onSelected(dialog: BaseDialog?, position: Int, item: String) {
                    // The first entry is saved at once with no confirmation, and the power row is
                    // hidden.
                    if (position == 0) {
                        tvValue!!.text = item

                        // The code to save is found by matching the chosen name; if no entry
                        // matches, nothing is saved and the menu stays open because auto-dismiss
                        // is off.
                        val select = mCurrentVM.antiReverseList.find { item == it.name }
                        if (select == null) return
                        mCurrentVM.savePointValue(this@AntiReverseActivity, this@AntiReverseActivity, mDeviceId.toString() + "", "antiReverse", select.code.toString())

                        if (position == 0) {
                            clBottom!!.visibility = View.GONE
                        } else {
                            clBottom!!.visibility = View.VISIBLE
                            mCurrentVM.getPointValue(this@AntiReverseActivity, this@AntiReverseActivity, mDeviceId.toString() + "", "antiReversePower")
                        }

                        dialog?.dismiss()
                        return
                    }
                    // Other entries need confirmation first; on confirm the same save happens, the
                    // power row is shown and its value is fetched again.
                    MessageDialog.Builder(this@AntiReverseActivity)
                        .setTitle(getString(R.string.公共_温馨提示))
                        .setMessage(getString(R.string.防逆流开启提示))
                        .setListener(object : MessageDialog.OnListener {
                            override fun onConfirm(idialog: BaseDialog?) {
                                tvValue!!.text = item

                                val select = mCurrentVM.antiReverseList.find { item == it.name }
                                if (select == null) return
                                mCurrentVM.savePointValue(this@AntiReverseActivity, this@AntiReverseActivity, mDeviceId.toString() + "", "antiReverse", select.code.toString())

                                if (position == 0) {
                                    clBottom!!.visibility = View.GONE
                                } else {
                                    clBottom!!.visibility = View.VISIBLE
                                    mCurrentVM.getPointValue(this@AntiReverseActivity, this@AntiReverseActivity, mDeviceId.toString() + "", "antiReversePower")
                                }

                                // Here dialog is the menu dialog from onSelected, because this
                                // callback's own parameter is named idialog, so confirming closes
                                // the menu.
                                dialog?.dismiss()
                            }

                            override fun onCancel(dialog: BaseDialog?) {
                                super.onCancel(dialog)
                                // This dialog is the message dialog, so cancelling leaves the menu
                                // open for another choice.
                                dialog?.dismiss()
                            }
                        })
                        .show()
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            }).show()
    }

    private fun showPowerDialog() {
        if (antiReversePower != null) {
            // The unit is added to the dialog title in brackets, and the raw range string is shown
            // as the note.
            val unit: String = if (antiReversePower?.unit == null) "" else "(" + antiReversePower?.unit + ")"
            val range: String = if (antiReversePower?.range == null) "" else "" + antiReversePower?.range

            //设置功率小数位数
            val maxDecimal: Int
            // A null range turns into the string "null", which has no dot, so the input then
            // allows 0 decimals.
            val splitRange = antiReversePower?.range.toString().split("-")
            val lastDecimal: String = splitRange[splitRange.size - 1]
            // The decimals allowed are the digits after the dot in the last part of the range:
            // "0-99.5" ends in "99.5", the dot is at 2, so 4 - 2 - 1 = 1.
            maxDecimal = if (lastDecimal.contains(".")) {
                val index = lastDecimal.indexOf(".") //截取位数
                lastDecimal.length - index - 1 //小数位数
            } else {
                0
            }

            InputWithNoteDialog.Builder(this@AntiReverseActivity).setTitle(tvPowerTitle!!.text.toString() + unit)
                .setContent(tvPowerValue!!.text)
                .setMaxDecimal(maxDecimal)
                .setNoteText(range)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER)
                .setAutoDismiss(false)
                .setListener(object : InputWithNoteDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        var content = content
                        // Empty input is refused with a toast, and the dialog stays open because
                        // auto-dismiss is off.
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.showShort(getString(R.string.公共_不可空))
                            return
                        }

                        //空指针异常
                        val range = antiReversePower!!.range
                        // With no range the text is not parsed, checked or reformatted; it is only
                        // given dots in place of commas and saved.
                        if (range != null) {
                            val split = range.split("-")

                            val new: Float
                            try {
                                new = content.toFloat()
                            } catch (e: Exception) {
                                ToastUtils.showShort(getString(R.string.公共_格式错误))
                                return
                            }

                            // Splitting on "-" also splits minus signs, so the count of parts
                            // shows which ends are negative.
                            when (split.size) {
                                // Plain form, e.g. "0-100" gives min 0 and max 100.
                                2 -> {
                                    val min = split[0].toFloat()
                                    val max = split[1].toFloat()
                                    if (new < min || new > max) {
                                        ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                        return
                                    }
                                }
                                // "-50-100" splits to "", "50" and "100", so it gives min -50 and
                                // max 100; without a leading minus, e.g. "10--5" splits to "10",
                                // "" and "5", so it gives min 10 and max -5.
                                3 -> {
                                    val min: Float
                                    val max: Float
                                    if (range.startsWith("-")) {
                                        min = -1 * split[1].toFloat()
                                        max = split[2].toFloat()
                                    } else {
                                        min = split[0].toFloat()
                                        max = -1 * split[2].toFloat()
                                    }
                                    if (new < min || new > max) {
                                        ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                        return
                                    }
                                }
                                // "-100--50" splits to "", "100", "" and "50", so it gives min
                                // -100 and max -50.
                                4 -> {
                                    val min = -1 * split[1].toFloat()
                                    val max = -1 * split[3].toFloat()
                                    if (new < min || new > max) {
                                        ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                        return
                                    }
                                }
                            }

                            //设置功率保留位数
                            val maxDecimal: Int
                            // Same decimal count as when the dialog opened, taken from the last
                            // split part: "0-99.5" allows 1 decimal.
                            val lastDecimal = split[split.size - 1]
                            maxDecimal = if (lastDecimal.contains(".")) {
                                val index = lastDecimal.indexOf(".") //截取位数
                                lastDecimal.length - index - 1 //小数位数
                            } else {
                                0
                            }

                            // Input such as ".5" or "5." parses as a number but is still refused
                            // with a format error.
                            if (content.startsWith(".") || content.endsWith(".")) {
                                ToastUtils.showShort(getString(R.string.公共_格式错误))
                                return
                            }

                            // Locale.ENGLISH always gives a dot separator; with 1 decimal, an
                            // input of 5 becomes "5.0".
                            content = String.format(Locale.ENGLISH, "%." + maxDecimal + "f", new)
                        }

                        // Input not reformatted above, when the range is null, may still hold
                        // commas, which become dots before the value is shown and saved.
                        val result = content.replace(",", ".") //逗号替换为点后发送服务器
                        tvPowerValue!!.text = result

                        // The saved value is the one shown in tvPowerValue, and the dialog closes
                        // only after this call.
                        mCurrentVM.savePointValue(this@AntiReverseActivity, this@AntiReverseActivity, mDeviceId.toString() + "", "antiReversePower", result)

                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                }).show()
        }
    }

}
