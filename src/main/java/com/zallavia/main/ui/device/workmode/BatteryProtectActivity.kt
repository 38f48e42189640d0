/*
 * Shows and edits two battery state-of-charge cutoff settings of one device, read and written
 * through the view model under the point keys "chargingCutOffSOC" and "dischargingCutOffSOC".
 * initData requests both values, and initObserver turns the view model's action strings into row
 * visibility, label text and the cached socChargeValue and socDischargeValue. A tap on a row opens
 * an input dialog only once that row's setting has been cached. On confirm, the dialog parses the
 * input, checks it against the setting's range string and rounds it to the range's decimal places.
 * It then writes the result into the row and calls savePointValue.
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.demo.app.vm.vm.DataObserver
import android.text.InputType
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.ui.dialog.InputWithNoteDialog
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.device.workmode.bean.DeviceYkSettingInfo
import com.zallavia.main.util.ClickUtil
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The WorkModeVm type argument supplies mCurrentVM, which does every load and save here.
 */
class BatteryProtectActivity: AppVmActivity<WorkModeVm>() {

    /**
     * Read lazily from the "deviceId" intent extra, with 0 when it is absent, and sent as a string
     * with every load and save call.
     */
    private val mDeviceId: Long by lazy {
        intent.getLongExtra("deviceId", 0)
    }


    /**
     * Row containers are hidden when loading fails or the setting has no remark; the label and
     * value views are force-unwrapped in the dialogs, so the layout must contain them.
     */
    private val cl_battery_protect_charge : ConstraintLayout? by lazy {
        findViewById<ConstraintLayout>(R.id.cl_battery_protect_charge)
    }
    private val tv_battery_protect_charge : AppCompatTextView? by lazy {
        findViewById<AppCompatTextView>(R.id.tv_battery_protect_charge)
    }
    private val tv_battery_protect_charge_value : AppCompatTextView? by lazy {
        findViewById<AppCompatTextView>(R.id.tv_battery_protect_charge_value)
    }

    private val cl_battery_protect_discharge : ConstraintLayout? by lazy {
        findViewById<ConstraintLayout>(R.id.cl_battery_protect_discharge)
    }
    private val tv_battery_protect_discharge : AppCompatTextView? by lazy {
        findViewById<AppCompatTextView>(R.id.tv_battery_protect_discharge)
    }
    private val tv_battery_protect_discharge_value : AppCompatTextView? by lazy {
        findViewById<AppCompatTextView>(R.id.tv_battery_protect_discharge_value)
    }

    /**
     * The last charge setting that loaded with a non-null remark; while it is null, tapping the
     * charge row opens nothing.
     */
    private var socChargeValue : DeviceYkSettingInfo? = null

    /**
     * The discharge counterpart of socChargeValue, used in the same way by the discharge dialog.
     */
    private var socDischargeValue : DeviceYkSettingInfo? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_battery_protect
    }

    override fun initView() {
        initListener()

    }

    /**
     * Both rows are debounced against repeated taps, and for a simple user they show a toast
     * instead of a dialog.
     */
    private fun initListener() {
        ClickUtil.applySingleDebouncing(cl_battery_protect_charge) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
            } else {
                showSocChargeDialog()
            }
        }
        ClickUtil.applySingleDebouncing(cl_battery_protect_discharge) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
            } else {
                showSocDisChargeDialog()
            }
        }
    }

    /**
     * The coroutine runs on a new main-thread scope that is not bound to the activity lifecycle;
     * results come back only through mCurrentVM.action, which initObserver handles.
     */
    override fun initData() {
        CoroutineScope(Dispatchers.Main).launch {
            mCurrentVM.getPointValue(this@BatteryProtectActivity,this@BatteryProtectActivity,mDeviceId.toString(),"chargingCutOffSOC")
            // Waits 400 ms after issuing the charge request before issuing the discharge request.
            delay(400)
            mCurrentVM.getPointValue(this@BatteryProtectActivity,this@BatteryProtectActivity,mDeviceId.toString(),"dischargingCutOffSOC")
        }
        initObserver()
    }

    /**
     * Each success action casts msg to DeviceYkSettingInfo, and each failure action hides its row;
     * action strings not listed here are ignored.
     */
    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver { action ->
            when (action.action) {

                "showToast" -> {
                    ToastUtils.showShort(action.msg.toString())
                }

                "get_key_point_discharging_cut_off_soc_value_fail" -> {
                    cl_battery_protect_discharge?.visibility = View.GONE
                }

                "get_key_point_discharging_cut_off_soc_value" -> {
                    // The cast throws if the view model sends anything other than a
                    // DeviceYkSettingInfo under this action.
                    val dischargingCutOffSOC = action.msg as DeviceYkSettingInfo

                    // remark works as the presence flag: when it is non-null, the setting is
                    // cached and shown with the label "remark(unit)", so remark "Cutoff" with unit
                    // "%" gives "Cutoff(%)". When it is null, only the row is hidden and any
                    // earlier cached value stays.
                    dischargingCutOffSOC.remark?.let {
                        this.socDischargeValue = dischargingCutOffSOC
                        tv_battery_protect_discharge?.text = "${dischargingCutOffSOC.remark}(${dischargingCutOffSOC.unit})"
                        tv_battery_protect_discharge_value?.text = dischargingCutOffSOC.value
                        cl_battery_protect_discharge?.visibility = View.VISIBLE
                    }?:let {
                        cl_battery_protect_discharge?.visibility = View.GONE
                    }
                }

                "get_key_point_charging_cut_off_soc_value_fail" -> {
                    cl_battery_protect_charge?.visibility = View.GONE
                }
                "get_key_point_charging_cut_off_soc_value" -> {
                    val chargingCutOffSOC = action.msg as DeviceYkSettingInfo

                    // Same handling as the discharge branch; the let block yields Unit, so the
                    // elvis branch runs only when remark is null.
                    chargingCutOffSOC.remark?.let {
                        this.socChargeValue = chargingCutOffSOC
                        tv_battery_protect_charge?.text = "${chargingCutOffSOC.remark}(${chargingCutOffSOC.unit})"
                        tv_battery_protect_charge_value?.text = chargingCutOffSOC.value
                        cl_battery_protect_charge?.visibility = View.VISIBLE
                    }?: let {
                        cl_battery_protect_charge?.visibility = View.GONE
                    }
                }
            }
        })

    }

    /**
     * The input's decimal precision is the count of digits after the dot in the text after the
     * last "-" of the range: "5-100.0" allows 1 and "5-100" allows 0. A null range becomes the
     * text "null", which allows 0 and leaves an empty note.
     */
    private fun showSocChargeDialog() {
        val value = this.socChargeValue ?: return
        val range: String = value.range ?: ""
        val rangePart = value.range.toString().split("-")
        val decimal = rangePart.last()
        val decimalMaxLength = if (decimal.contains(".")) {
            decimal.length - decimal.indexOf(".") - 1
        } else {
            0
        }

        // Auto-dismiss is off, so a rejected input leaves the dialog open; only a successful save
        // or cancel dismisses it.
        InputWithNoteDialog.Builder(this)
                .setTitle(tv_battery_protect_charge!!.text.toString())
                .setContent(tv_battery_protect_charge_value!!.text)
                .setMaxDecimal(decimalMaxLength)
                .setNoteText(range)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
                .setAutoDismiss(false)
                .setListener(object : InputWithNoteDialog.OnListener {
                    // Empty input is rejected first; when the range is null, every check below is
                    // skipped and the raw text is saved with commas turned into dots.
                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        var finalContent = content
                        if (content.isEmpty()) {
                            ToastUtils.showShort(getString(R.string.公共_不可空))
                            return
                        }
                        val rangeStr = this@BatteryProtectActivity.socChargeValue!!.range

                        rangeStr?.let {
                            // Splitting on "-" leaves empty parts where minus signs were, so the
                            // part count shows the signs: "10-90" gives 2 parts, "-10-90" and
                            // "10--5" give 3, and "-10--5" gives 4.
                            val rangeList = it.split("-")

                            val contentValue: Double = try {
                                NumberUtil.parseDouble(content)
                            } catch (e: Exception) {
                                ToastUtils.showShort(getString(R.string.设置_只能输入数字))
                                return
                            }

                            // Any other count, such as 1 part for a range with no "-", skips the
                            // bounds check.
                            when (rangeList.size) {
                                2 -> {
                                    val minValue = NumberUtil.parseDouble(rangeList[0])
                                    val maxValue = NumberUtil.parseDouble(rangeList[1])
                                    if (contentValue < minValue || contentValue > maxValue) {
                                        ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                        return
                                    }
                                }
                                3 -> {
                                    // A leading minus means only the minimum is negative: "-20-50"
                                    // gives min -20 and max 50.
                                    if (rangeStr.startsWith("-")) {
                                        val minValue = -1 * NumberUtil.parseDouble(rangeList[1])
                                        val maxValue = NumberUtil.parseDouble(rangeList[2])
                                        if (contentValue < minValue || contentValue > maxValue) {
                                            ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                            return
                                        }
                                    } else {
                                        val minValue = NumberUtil.parseDouble(rangeList[0])
                                        // Otherwise the maximum is negative: "10--5" gives min 10
                                        // and max -5.
                                        val maxValue = -1 * NumberUtil.parseDouble(rangeList[2])
                                        if (contentValue < minValue || contentValue > maxValue) {
                                            ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                            return
                                        }
                                    }
                                }
                                // Both bounds are negative: "-20--5" gives min -20 and max -5.
                                4 -> {
                                    val minValue = -1 * NumberUtil.parseDouble(rangeList[1])
                                    val maxValue = -1 * NumberUtil.parseDouble(rangeList[3])
                                    if (contentValue < minValue || contentValue > maxValue) {
                                        ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                        return
                                    }
                                }
                            }

                            // Recomputes the same precision as before the dialog opened, now from
                            // the split range.
                            val decimal = rangeList[rangeList.size - 1]
                            val decimalMaxLength = if (decimal.contains(".")) {
                                decimal.length - decimal.indexOf(".") - 1
                            } else {
                                0
                            }

                            // A bare leading or trailing dot is rejected even when it parsed and
                            // passed the range check.
                            if (content.startsWith(".") || content.endsWith(".")) {
                                ToastUtils.showShort(getString(R.string.公共_格式错误))
                                return
                            }
                            // Locale.ENGLISH keeps the dot as the separator while rounding to the
                            // allowed digits: 45.67 becomes "45.7" with 1 decimal and "46" with 0.
                            finalContent = String.format(Locale.ENGLISH,"%.${decimalMaxLength}f", contentValue)
                        }

                        // Formatted values already use a dot, so this replacement only changes the
                        // raw text saved when there is no range.
                        val valueStr = finalContent.replace(",", ".")

                        // The row shows the new value before any result of the save arrives.
                        tv_battery_protect_charge_value!!.text = valueStr
                        mCurrentVM?.savePointValue(this@BatteryProtectActivity,this@BatteryProtectActivity,mDeviceId.toString(),"chargingCutOffSOC",valueStr)
                        dialog?.dismiss()
                    }

                    // Cancel just closes the dialog; the row and the cached setting stay
                    // unchanged.
                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                })
                .show()
    }

    /**
     * Mirrors showSocChargeDialog but reads socDischargeValue, updates the discharge views and
     * saves under "dischargingCutOffSOC".
     */
    private fun showSocDisChargeDialog() {
        val value = this.socDischargeValue ?: return
        val range: String = value.range ?: ""
        val rangePart = value.range.toString().split("-")
        val decimal = rangePart.last()
        val decimalMaxLength = if (decimal.contains(".")) {
            decimal.length - decimal.indexOf(".") - 1
        } else {
            0
        }

        InputWithNoteDialog.Builder(this)
                .setTitle(tv_battery_protect_discharge!!.text.toString())
                .setContent(tv_battery_protect_discharge_value!!.text)
                .setMaxDecimal(decimalMaxLength)
                .setNoteText(range)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
                .setAutoDismiss(false)
                .setListener(object : InputWithNoteDialog.OnListener {
                    // An empty entry keeps the dialog open with a toast, as in the charge dialog.
                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        var finalContent = content
                        if (content.isEmpty()) {
                            ToastUtils.showShort(getString(R.string.公共_不可空))
                            return
                        }
                        // Read again at confirm time, so a discharge setting that reloaded while
                        // the dialog was open supplies the range.
                        val rangeStr = this@BatteryProtectActivity.socDischargeValue!!.range

                        rangeStr?.let {
                            val rangeList = it.split("-")

                            // A parse failure here shows the format-error message, while the
                            // charge dialog shows a different message for the same failure.
                            val contentValue: Double = try {
                                NumberUtil.parseDouble(content)
                            } catch (e: Exception) {
                                ToastUtils.showShort(getString(R.string.公共_格式错误))
                                return
                            }

                            // Uses the same part-count rules as the charge dialog: 2 parts are
                            // plain bounds, 3 parts have one negative bound and 4 parts have two
                            // negative bounds.
                            when (rangeList.size) {
                                2 -> {
                                    val minValue = NumberUtil.parseDouble(rangeList[0])
                                    val maxValue = NumberUtil.parseDouble(rangeList[1])
                                    if (contentValue < minValue || contentValue > maxValue) {
                                        ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                        return
                                    }
                                }
                                3 -> {
                                    if (rangeStr.startsWith("-")) {
                                        val minValue = -1 * NumberUtil.parseDouble(rangeList[1])
                                        val maxValue = NumberUtil.parseDouble(rangeList[2])
                                        if (contentValue < minValue || contentValue > maxValue) {
                                            ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                            return
                                        }
                                    } else {
                                        val minValue = NumberUtil.parseDouble(rangeList[0])
                                        val maxValue = -1 * NumberUtil.parseDouble(rangeList[2])
                                        if (contentValue < minValue || contentValue > maxValue) {
                                            ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                            return
                                        }
                                    }
                                }
                                4 -> {
                                    val minValue = -1 * NumberUtil.parseDouble(rangeList[1])
                                    val maxValue = -1 * NumberUtil.parseDouble(rangeList[3])
                                    if (contentValue < minValue || contentValue > maxValue) {
                                        ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                        return
                                    }
                                }
                            }

                            // The precision again comes from the last part, so "-20--5.5" allows
                            // one decimal place.
                            val decimal = rangeList[rangeList.size - 1]
                            val decimalMaxLength = if (decimal.contains(".")) {
                                decimal.length - decimal.indexOf(".") - 1
                            } else {
                                0
                            }

                            if (content.startsWith(".") || content.endsWith(".")) {
                                ToastUtils.showShort(getString(R.string.公共_格式错误))
                                return
                            }
                            // An input of -7.25 under range "-20--5.5" passes the bounds check and
                            // is saved as "-7.3".
                            finalContent = String.format(Locale.ENGLISH,"%.${decimalMaxLength}f", contentValue)
                        }

                        val valueStr = finalContent.replace(",", ".")

                        // Updated before savePointValue runs, so the row shows the entered value
                        // whatever the save returns.
                        tv_battery_protect_discharge_value!!.text = valueStr
                        mCurrentVM.savePointValue(this@BatteryProtectActivity,this@BatteryProtectActivity,mDeviceId.toString(),"dischargingCutOffSOC",valueStr)
                        dialog?.dismiss()
                    }

                    // Closes without saving and leaves the discharge row as it was.
                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                })
                .show()
    }
}
