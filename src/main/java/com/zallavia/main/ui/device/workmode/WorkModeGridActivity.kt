/*
 * Shows a device's grid-extraction switch and its maximum grid draw power, and lets the user
 * change both. initData asks the view model for the "gridExtraction" point list, and the observer
 * then walks a chain of named actions. List success fetches the gridExtraction value, and that
 * value sets the switch and then fetches "maxGridDrawn". That result is kept in
 * mGridExternalMaxPowerValue and fills the content row. User changes go back through
 * savePointValue: toggling the switch saves "0" or "1", and tapping the content row opens a
 * range-checked input dialog. Simple users are blocked by a toast on both.
 */
package com.zallavia.main.ui.device.workmode

import android.text.InputType
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.InputWithNoteDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.base.widget.MyTitleBar
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.device.workmode.bean.DeviceYkSettingInfo
import com.zallavia.main.util.ClickUtil
import com.kyleduo.switchbutton.SwitchButton
import java.util.Locale

class WorkModeGridActivity : AppVmActivity<WorkModeVm>() {

    /**
     * Last maxGridDrawn point received from the view model; it stays null until that response
     * arrives, and while null, tapping the content row opens nothing. Its remark, range and unit
     * drive the input dialog.
     */
    private var mGridExternalMaxPowerValue: DeviceYkSettingInfo? = null

    /**
     * Views are looked up lazily on first access and are nullable, so every use goes through ?.
     * and a missing view just skips the update.
     */
    val tbTitle: MyTitleBar? by lazy { findViewById<MyTitleBar?>(R.id.tb_device_grid_title) }
    val clDeviceGridMode: ConstraintLayout? by lazy { findViewById<ConstraintLayout?>(R.id.cl_device_grid_mode) }
    val tvGridTitle: AppCompatTextView? by lazy { findViewById<AppCompatTextView?>(R.id.tv_device_grid_title) }
    val sbGridMode: SwitchButton? by lazy { findViewById<SwitchButton?>(R.id.sb_device_grid_mode) }
    val clGridContent: ConstraintLayout? by lazy { findViewById<ConstraintLayout?>(R.id.cl_device_grid_content) }
    val tvGridContentTitle: AppCompatTextView? by lazy { findViewById<AppCompatTextView?>(R.id.tv_device_grid_content_title) }
    val tvGridContentValue: AppCompatTextView? by lazy { findViewById<AppCompatTextView?>(R.id.tv_device_grid_content_value) }
    val tvGridContentUnit: AppCompatTextView? by lazy { findViewById<AppCompatTextView?>(R.id.tv_device_grid_content_unit) }
    val ivGridQuestion: AppCompatImageView? by lazy { findViewById<AppCompatImageView?>(R.id.iv_device_grid_content_question) }

    val mTitle: String? by lazy { intent.getStringExtra("title") }
    /**
     * Defaults to 0 when the extra is absent; its string form is the device id passed to every
     * view model call.
     */
    val mDeviceId: Long by lazy { intent.getLongExtra("deviceId", 0) }

    override fun getLayoutId(): Int {
        return R.layout.activity_work_mode_grid
    }

    override fun initView() {
        tbTitle?.setLeftTitle(getString(R.string.工作模式_电网取电))
        initListener()
    }

    private fun initListener() {
        // Debounced so a double tap opens one dialog; simple users get a toast and no dialog.
        ClickUtil.applySingleDebouncing(clGridContent) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            showGridExternalMaxPowerDialog()
        }
        // Updates from the observer use the NoEvent setters, so only user toggles reach this
        // listener and trigger a save.
        sbGridMode?.setOnCheckedChangeListener { button, isChecked ->
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                // Puts the switch back to its previous state for simple users, and nothing is
                // saved.
                sbGridMode?.setChecked(!isChecked)
                return@setOnCheckedChangeListener
            }
            // Captured by the dialog's onConfirm, so "1" is only saved once the user confirms.
            var value = "0"
            // Turning the switch on needs confirmation first; the save and the showing of the max
            // power row both happen in onConfirm.
            if (isChecked) {
                MessageDialog.Builder(this)
                    .setTitle(getString(R.string.公共_温馨提示))
                    .setMessage(getString(R.string.电网取电限制开启提示))
                    .setListener(object : MessageDialog.OnListener {

                        override fun onConfirm(dialog: BaseDialog?) {
                            value = "1"
                            clGridContent?.visibility = View.VISIBLE
                            mCurrentVM.savePointValue(this@WorkModeGridActivity, this@WorkModeGridActivity, mDeviceId.toString(), "gridExtraction", value)
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            super.onCancel(dialog)
                            // Cancelling reverts the switch without firing this listener again, so
                            // nothing is saved and no second dialog appears.
                            sbGridMode?.setCheckedNoEvent(!isChecked)
                        }
                    })
                    .show()
            } else {
                // Turning the switch off saves "0" right away without asking, and hides the max
                // power row.
                value = "0"
                clGridContent?.visibility = View.GONE
                mCurrentVM.savePointValue(this@WorkModeGridActivity, this@WorkModeGridActivity, mDeviceId.toString(), "gridExtraction", value)
            }
        }
        // The question icon opens an information dialog whose confirm button just dismisses it.
        ClickUtils.applySingleDebouncing(ivGridQuestion) { view: View? ->
            MessageDialog.Builder(this)
                .setTitle(getString(R.string.公共_温馨提示))
                .setMessage(getString(R.string.电网最大取电功率提示))
                .setCancel(null)
                .setListener(object : MessageDialog.OnListener {

                    override fun onCancel(dialog: BaseDialog?) {
                        super.onCancel(dialog)
                    }

                    override fun onConfirm(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                })
                .show()
        }
    }

    override fun initData() {
        // Starts the request chain; every later step is driven by the actions handled in
        // initObserver.
        mCurrentVM.getPointList(this, this, mDeviceId.toString(), "gridExtraction")
        initObserver()
    }

    private fun initObserver() {
        // Dispatches on the action string; any action not listed here is ignored.
        mCurrentVM.action.observe(this, DataObserver<WorkModeAction> { action: WorkModeAction ->
            when (action.action) {

                "showToast" -> {
                    ToastUtils.showShort(action.msg.toString())
                }

                "action_get_grid_extraction_point_success" -> {
                    // The point list loaded, so the current gridExtraction value is fetched next.
                    mCurrentVM.getPointValue(this@WorkModeGridActivity, this@WorkModeGridActivity, mDeviceId.toString(), "gridExtraction")
                }

                "get_key_point_grid_extraction_value" -> {
                    // A safe cast, so a msg of any other type becomes null and the whole mode
                    // section is hidden.
                    val deviceYkGridanErInfo = action.msg as? DeviceYkSettingInfo
                    if (deviceYkGridanErInfo?.remark != null) {
                        clDeviceGridMode?.visibility = View.VISIBLE
                        tvGridTitle?.text = deviceYkGridanErInfo.remark
                        if (deviceYkGridanErInfo.value != null) {
                            // Only "0" counts as off; any other non-null value, such as "1", turns
                            // the switch on and shows the max power row.
                            if (deviceYkGridanErInfo.value == "0") {
                                clGridContent?.visibility = View.GONE
                                sbGridMode?.setCheckedImmediatelyNoEvent(false)
                            } else {
                                clGridContent?.visibility = View.VISIBLE
                                sbGridMode?.setCheckedImmediatelyNoEvent(true)
                            }
                        } else {
                            // A remark with a null value hides the mode section, but maxGridDrawn
                            // is still requested below.
                            clDeviceGridMode?.visibility = View.GONE
                        }
                        // maxGridDrawn is only fetched after gridExtraction has arrived with a
                        // remark.
                        mCurrentVM.getPointValue(this@WorkModeGridActivity, this@WorkModeGridActivity, mDeviceId.toString(), "maxGridDrawn")
                    } else {
                        clDeviceGridMode?.visibility = View.GONE
                    }
                }

                "get_key_point_grid_extraction_max_power_value" -> {
                    // Kept for the input dialog; value and unit only overwrite the text when they
                    // are non-null, so older text otherwise stays.
                    mGridExternalMaxPowerValue = action.msg as? DeviceYkSettingInfo
                    if (mGridExternalMaxPowerValue?.remark != null) {
                        tvGridContentTitle?.text = mGridExternalMaxPowerValue?.remark
                        if (mGridExternalMaxPowerValue?.value != null) {
                            tvGridContentValue?.text = mGridExternalMaxPowerValue?.value
                        }
                        if (mGridExternalMaxPowerValue?.unit != null) {
                            tvGridContentUnit?.text = mGridExternalMaxPowerValue?.unit
                        }
                    } else {
                        // Without a remark the max power row is hidden, yet the point is still
                        // stored.
                        clGridContent?.visibility = View.GONE
                    }
                }
            }
        })
    }

    //取电最大功率
    private fun showGridExternalMaxPowerDialog() {
        // The dialog only opens once the max power point has loaded and has a remark.
        if (mGridExternalMaxPowerValue != null) {
            var unitStr = ""
            if (mGridExternalMaxPowerValue?.remark != null) {
                var tipsStr = ""
                if (mGridExternalMaxPowerValue?.unit != null) {
                    // The unit is appended to the dialog title in parentheses, e.g. unit "W" gives
                    // "(W)".
                    unitStr = "(" + mGridExternalMaxPowerValue?.unit + ")"
                }
                if (mGridExternalMaxPowerValue?.range != null) {
                    tipsStr += mGridExternalMaxPowerValue?.range
                }
                // The allowed decimal places come from the last "-" segment of the range. For
                // "0-100.5" the last item is "100.5", so point = 5 - 3 - 1 = 1. A null range gives
                // "null" and point 0.
                val items: List<String> = mGridExternalMaxPowerValue?.range.toString().split("-")
                val item = items[items.size - 1]
                var point = 0
                if (item.contains(".")) {
                    point = item.length - item.indexOf(".") - 1
                }
                val inputDialog: InputWithNoteDialog.Builder = InputWithNoteDialog.Builder(this)
                    .setTitle(tvGridContentTitle?.text.toString() + unitStr)
                    .setContent(tvGridContentValue?.text)
                    .setMaxDecimal(point)
                    .setNoteText(tipsStr)
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                    .setAutoDismiss(false)

                // Auto-dismiss is off, so a failed check leaves the dialog open with the user's
                // input; confirm and cancel dismiss it by hand.
                inputDialog
                    .setListener(object : InputWithNoteDialog.OnListener {

                        override fun onConfirm(dialog: BaseDialog?, content: String) {
                            var content = content
                            // Empty input is rejected and the dialog stays open.
                            if (TextUtils.isEmpty(content)) {
                                ToastUtils.showShort(getString(R.string.公共_不可空))
                                return
                            }
                            // Parsing, range checking and reformatting only happen when a range
                            // exists; otherwise the typed text is saved with only commas changed
                            // to dots.
                            if (mGridExternalMaxPowerValue?.range != null) {
                                val range = mGridExternalMaxPowerValue?.range
                                val split = range!!.split("-")
                                var changeContent = 0.0
                                try {
                                    // Unparseable input shows a format error and keeps the dialog
                                    // open.
                                    changeContent = NumberUtil.parseDouble(content)
                                } catch (e: Exception) {
                                    ToastUtils.showShort(getString(R.string.公共_格式错误))
                                    return
                                }
                                // "-" is both the separator and a minus sign, so the number of
                                // parts shows which bounds are negative. Two parts, e.g. "0-100",
                                // mean min 0 and max 100. Part counts other than 2, 3 or 4 skip
                                // the bounds check.
                                when (split.size) {
                                    2 -> {
                                        val min = NumberUtil.parseDouble(split[0])
                                        val max = NumberUtil.parseDouble(split[1])
                                        if (changeContent < min || changeContent > max) {
                                            ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                            return
                                        }
                                    }
                                    // Three parts means one negative bound. "-50-100" splits to
                                    // ["", "50", "100"], giving min -50 and max 100. "10--5"
                                    // splits to ["10", "", "5"], giving min 10 and max -5.
                                    3 -> {
                                        if (range.startsWith("-")) {
                                            val min = -1 * NumberUtil.parseDouble(split[1])
                                            val max = NumberUtil.parseDouble(split[2])
                                            if (changeContent < min || changeContent > max) {
                                                ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                                return
                                            }
                                        } else {
                                            val min = NumberUtil.parseDouble(split[0])
                                            val max = -1 * NumberUtil.parseDouble(split[2])
                                            if (changeContent < min || changeContent > max) {
                                                ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                                return
                                            }
                                        }
                                    }
                                    // Four parts means both bounds are negative: "-100--10" splits
                                    // to ["", "100", "", "10"], giving min -100 and max -10.
                                    4 -> {
                                        val min: Double = -1 * NumberUtil.parseDouble(split[1])
                                        val max: Double = -1 * NumberUtil.parseDouble(split[3])
                                        if (changeContent < min || changeContent > max) {
                                            ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                            return
                                        }
                                    }
                                }
                                // The decimal places are worked out again from this range, the
                                // same way as for the dialog's max decimal.
                                val item = split[split.size - 1]
                                var point = 0
                                if (item.contains(".")) {
                                    point = item.length - item.indexOf(".") - 1
                                }
                                // Rejects a leading or trailing point such as ".5" or "5.", even
                                // though it parsed.
                                if (content.startsWith(".") || content.endsWith(".")) {
                                    ToastUtils.showShort(getString(R.string.公共_格式错误))
                                    return
                                }
                                // Formats to the range's decimal places with an English locale so
                                // the separator is a dot, e.g. 7 with point 1 becomes "7.0" and
                                // 12.34 becomes "12.3".
                                content = String.format(Locale.ENGLISH, "%." + point + "f", changeContent)
                            }
                            val temp = content.replace(",", ".")
                            // The label is updated before the save result comes back.
                            tvGridContentValue?.text = temp

                            // Saves the formatted value as maxGridDrawn for this device.
                            mCurrentVM?.savePointValue(this@WorkModeGridActivity, this@WorkModeGridActivity, mDeviceId.toString(), "maxGridDrawn", temp)

                            dialog!!.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            super.onCancel(dialog)
                            // Dismissed by hand because auto-dismiss is off.
                            dialog?.dismiss()
                        }
                    }).show()
            }
        }
    }
}
