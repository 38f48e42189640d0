/*
 * Shows and edits a device's generator settings: its mode, a maximum power value and a meter
 * choice, each stored as a named point read and written through `WorkModeVm`. `initData` requests
 * the "genFun" point list, and the observer chains the rest: a loaded list triggers a value fetch.
 * The mode value then decides whether "genMaxPower" or "toBatteryMaxPower" is fetched, followed
 * 300 ms later by the "genMeter" list. Tapping a block opens a dialog that saves through
 * `savePointValue`. `maxPower` and `mCurrentGeneratorType` carry the last power payload and the
 * active mode between the observer and the power dialog.
 */
package com.zallavia.main.ui.device.detail

import android.annotation.SuppressLint
import android.text.InputType
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.InputWithNoteDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.zallavia.base.widget.MyTitleBar
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.device.workmode.WorkModeVm
import com.zallavia.main.ui.device.workmode.bean.DeviceYkSettingInfo
import com.zallavia.main.util.ClickUtil
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 发电机
 */
class GeneratorActivity : AppVmActivity<WorkModeVm>() {

    /**
     * Defaults to 0 when the extra is missing; it is turned into a string for every view-model
     * call.
     */
    private val mDeviceId by lazy { intent.getLongExtra("deviceId", 0) }
    private val mTypeName by lazy { intent.getStringExtra("titleName") }
    /**
     * Holds the last payload from the "get_key_point_gen_max_power_value" action, whichever of the
     * two power keys was fetched. While it is null the power dialog does nothing.
     */
    private var maxPower: DeviceYkSettingInfo? = null

    /**
     * Views are resolved lazily on first access, so the layout from `getLayoutId` must already be
     * inflated when they are first used.
     */
    private val titleBar by lazy { findViewById<MyTitleBar>(R.id.tb_generator_title) }
    private val clGenMode by lazy { findViewById<ConstraintLayout>(R.id.cl_generator_mode_block) }
    private val tvGenModeTitle by lazy { findViewById<AppCompatTextView>(R.id.tv_generator_mode_title) }
    private val tvGenModeValue by lazy { findViewById<AppCompatTextView>(R.id.tv_generator_mode_value) }
    private val clGenPower by lazy { findViewById<ConstraintLayout>(R.id.cl_generator_power) }
    private val tvGenTitle by lazy { findViewById<AppCompatTextView>(R.id.tv_generator_title) }
    private val tvGenValue by lazy { findViewById<AppCompatTextView>(R.id.tv_generator_value) }
    private val tvGenUnit by lazy { findViewById<AppCompatTextView>(R.id.tv_generator_value_unit) }
    private val clGenMeter by lazy { findViewById<ConstraintLayout>(R.id.cl_generator_meter_block) }
    private val tvGenMeterTitle by lazy { findViewById<AppCompatTextView>(R.id.tv_generator_meter_title) }
    private val tvGenMeterValue by lazy { findViewById<AppCompatTextView>(R.id.tv_generator_meter_value) }

    override fun getLayoutId(): Int {
        return R.layout.activity_generator
    }

    /**
     * Sets the title from the "titleName" extra and attaches the tap handlers.
     */
    override fun initView() {
        titleBar?.setLeftTitle(mTypeName)
        initListener()
    }

    private fun initListener() {
        // Each block's tap is debounced. For a user where `isSimpleUser()` is true, it shows a
        // toast and opens no dialog.
        ClickUtil.applySingleDebouncing(clGenMode) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }

            showGenModeDialog()
        }

        ClickUtil.applySingleDebouncing(clGenPower) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }

            showPowerDialog()
        }

        ClickUtil.applySingleDebouncing(clGenMeter) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }

            showGenMeterDialog()
        }

    }

    /**
     * Only the mode point list is requested here; the power and meter requests follow from the
     * observer's reactions to the results.
     */
    override fun initData() {
        lifecycleScope.launch {
            mCurrentVM.getPointList(this@GeneratorActivity, this@GeneratorActivity, mDeviceId.toString(), "genFun")
            delay(200)
        }
        initObserver()
    }

    /**
     * Mode index 0, 1 or 2, set from the mode dialog's list position or parsed from the fetched
     * mode value. In `showPowerDialog` it picks which point key the entered power is saved to.
     */
    private var mCurrentGeneratorType = 0

    /**
     * Lists the names from `genList`; auto-dismiss is off, so each listener closes the dialog
     * itself.
     */
    private fun showGenModeDialog() {
        val list = arrayListOf<String>()
        mCurrentVM.genList.forEach {
            list.add(it.name)
        }

        MenuDialog.Builder(this)
            .setAutoDismiss(false)
            .setList(list)
            .setListener(object : MenuDialog.OnListener<String> {
                override fun onSelected(dialog: BaseDialog?, position: Int, item: String) {
                    tvGenModeValue!!.text = item
                    // Finds the first entry with the chosen name. If none matches, `return` leaves
                    // the dialog open even though the label already shows the new text.
                    mCurrentVM.genList.firstOrNull { item == it.name }?.apply {
                        mCurrentVM.savePointValue(this@GeneratorActivity, this@GeneratorActivity, mDeviceId.toString(), "genFun", "${this.code}")
                        // The list position, not the item's code, becomes the mode index. The
                        // power dialog's key choice therefore follows the order of `genList`.
                        mCurrentGeneratorType = position

                        // Position 0 hides the power and meter blocks. Positions 1 and 2 fetch
                        // their own power point, and after a 300 ms delay request the meter list,
                        // whose success action then fetches the meter value.
                        when (position) {
                            0 -> {
                                clGenPower!!.visibility = View.GONE
                                clGenMeter?.visibility = View.GONE
                            }
                            1 -> {
                                mCurrentVM.getPointValue(this@GeneratorActivity, this@GeneratorActivity, mDeviceId.toString(), "genMaxPower")
                                // Stays disabled until the power value arrives; the
                                // "get_key_point_gen_max_power_value" branch enables it again.
                                clGenPower?.isEnabled = false

                                lifecycleScope.launch {
                                    delay(300)
                                    mCurrentVM.getPointList(this@GeneratorActivity, this@GeneratorActivity, mDeviceId.toString(), "genMeter")
                                }
                            }
                            2 -> {
                                mCurrentVM.getPointValue(this@GeneratorActivity, this@GeneratorActivity, mDeviceId.toString(), "toBatteryMaxPower")
                                clGenPower?.isEnabled = false

                                lifecycleScope.launch {
                                    delay(300)
                                    mCurrentVM.getPointList(this@GeneratorActivity, this@GeneratorActivity, mDeviceId.toString(), "genMeter")
                                }
                            }
                        }
                    } ?: return
                    dialog?.dismiss()
                }
                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
            .show()
    }

    /**
     * Same pattern as the mode dialog, but a selection only saves the matching entry's code under
     * "genMeter".
     */
    private fun showGenMeterDialog() {
        val list = arrayListOf<String>()
        mCurrentVM.genMeterList.forEach {
            list.add(it.name)
        }
        MenuDialog.Builder(this)
            .setAutoDismiss(false)
            .setList(list)
            .setListener(object : MenuDialog.OnListener<String> {
                override fun onSelected(dialog: BaseDialog?, position: Int, item: String) {
                    tvGenMeterValue!!.text = item
                    mCurrentVM.genMeterList.firstOrNull { item == it.name }?.apply {
                        mCurrentVM.savePointValue(
                            this@GeneratorActivity,
                            this@GeneratorActivity,
                            mDeviceId.toString(),
                            "genMeter",
                            "${this.code}"
                        )
                    } ?: return
                    dialog?.dismiss()
                }
                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
            .show()
    }

    @SuppressLint("SetTextI18n")
    private fun showPowerDialog() {
        // No power payload has been received yet, so there is no title, range or key to work with.
        if (maxPower == null) return
        // A unit such as "kW" is shown in the title as "(kW)"; with no unit nothing is appended.
        val unit = if (maxPower?.unit != null) "(${maxPower?.unit})" else ""
        var range = if (maxPower?.range != null) maxPower?.range else ""
        // The allowed decimal places come from the last dash-separated part of the range. For
        // "0-10.5" the last part is "10.5": its length 4 minus dot index 2 minus 1 gives 1 place.
        // With no range the single empty part gives 0.
        val split = range.toString().split("-")
        var rangeDecimalPlaces = split[split.size - 1]
        val decimalPlaces = if (rangeDecimalPlaces.contains(".")) rangeDecimalPlaces.length - rangeDecimalPlaces.indexOf(".") - 1 else 0

        InputWithNoteDialog.Builder(this@GeneratorActivity)
            // 标题可以不用填写
            .setTitle(tvGenTitle!!.text.toString() + unit)
            // 输入框内容
            .setContent(tvGenValue!!.text)
            // 最大小数位数
            .setMaxDecimal(decimalPlaces)
            // 说明文本
            .setNoteText(range ?: "")
            // 确定按钮文本
            .setConfirm(getString(R.string.弹窗_确定))
            // 取消按钮文本
            .setCancel(getString(R.string.弹窗_取消))
            .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            .setAutoDismiss(false)
            .setListener(object : InputWithNoteDialog.OnListener {
                // Empty input is rejected first. If a range exists, the input is then parsed,
                // bounds-checked, checked for a leading or trailing dot and reformatted, before
                // the value is shown and saved.
                override fun onConfirm(dialog: BaseDialog?, content: String) {
                    var changeValue = content
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showShort(getString(R.string.公共_不可空))
                        return
                    }


                    // Without a range, the typed text is saved as entered, apart from the comma
                    // replacement below.
                    if (maxPower!!.range != null) {
                        val range = maxPower?.range!!.split("-")
                        val finalValue: Float
                        // Input that `toFloat` cannot parse shows a format-error toast and leaves
                        // the dialog open.
                        try { finalValue = changeValue.toFloat() } catch (e: Exception) {
                            ToastUtils.showShort(getString(R.string.公共_格式错误))
                            return
                        }

                        // The number of dash-separated parts decides how the bounds are read.
                        // "0-100" gives 2 parts: min 0, max 100. For 2, 3 or 4 parts, an
                        // out-of-range value shows a toast and keeps the dialog open. Any other
                        // count skips the bounds check.
                        when (range.size) {
                            2 -> {
                                val min: Float = range[0].toFloat()
                                val max: Float = range[1].toFloat()
                                if (finalValue < min || finalValue > max) {
                                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                    return
                                }
                            }
                            // With a leading dash, "-50-100" splits into "", "50", "100", giving
                            // min -50 and max 100. Otherwise min is the first part and max is the
                            // negated third part.
                            3 -> {
                                val min: Float
                                val max: Float
                                if (maxPower?.range!!.startsWith("-")) {
                                    min = -1 * range[1].toFloat()
                                    max = range[2].toFloat()
                                } else {
                                    min = range[0].toFloat()
                                    max = -1 * range[2].toFloat()
                                }
                                if (finalValue < min || finalValue > max) {
                                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                    return
                                }
                            }
                            // "-100--50" splits into "", "100", "", "50", giving min -100 and max
                            // -50.
                            4 -> {
                                val min: Float = -1 * range[1].toFloat()
                                val max: Float = -1 * range[3].toFloat()
                                if (finalValue < min || finalValue > max) {
                                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                                    return
                                }
                            }
                        }


                        // Recomputes the decimal places the same way as when the dialog was built,
                        // from the last range part.
                        rangeDecimalPlaces = range[range.size - 1]
                        val decimalPlaces =
                            if (rangeDecimalPlaces.contains(".")) rangeDecimalPlaces.length - rangeDecimalPlaces.indexOf(".") - 1 else 0
                        // Checked separately because `toFloat` accepts forms such as ".5" or "5.".
                        // Here they are refused even though they parsed.
                        if (content.startsWith(".") || content.endsWith(".")) {
                            ToastUtils.showShort(getString(R.string.公共_格式错误))
                            return
                        }
                        // `Locale.ENGLISH` keeps a dot as the decimal separator, and the value is
                        // padded or rounded to the range's places. With 1 place, 5 becomes "5.0".
                        changeValue =
                            String.format(Locale.ENGLISH, "%." + decimalPlaces + "f", finalValue)
                    }
                    changeValue = changeValue.replace(",", ".")
                    // The label is updated before saving, so it shows the new value even when mode
                    // 0 saves nothing.
                    tvGenValue!!.text = changeValue
                    // Mode 0 only closes the dialog. Mode 1 saves to "genMaxPower" and mode 2 to
                    // "toBatteryMaxPower". Any other index closes the dialog without saving.
                    when (mCurrentGeneratorType) {
                        0 -> {
                            dialog?.dismiss()
                            return
                        }
                        1 -> {
                            mCurrentVM.savePointValue(
                                this@GeneratorActivity,
                                this@GeneratorActivity,
                                mDeviceId.toString(),
                                "genMaxPower",
                                changeValue
                            )
                        }
                        2 -> {
                            mCurrentVM.savePointValue(
                                this@GeneratorActivity,
                                this@GeneratorActivity,
                                mDeviceId.toString(),
                                "toBatteryMaxPower",
                                changeValue
                            )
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
     * Every result from the view model arrives as an action string. The branches below either
     * chain the next request or fill and show the matching block.
     */
    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver { action ->
            when (action.action) {
                "action_get_gen_fun_point_success" -> {
                    // Once the mode point list is loaded, its current value is requested, which
                    // arrives as "get_key_point_gen_fun_value".
                    mCurrentVM.getPointValue(this@GeneratorActivity, this@GeneratorActivity, mDeviceId.toString(), "genFun")
                }

                "action_get_gen_meter_point_success" -> {
                    // Once the meter list is loaded, its current value is requested, which arrives
                    // as "get_key_point_gen_meter_value".
                    mCurrentVM.getPointValue(this@GeneratorActivity, this@GeneratorActivity, mDeviceId.toString(), "genMeter")
                }

                "get_key_point_gen_fun_value" -> {
                    // A message that is not a `DeviceYkSettingInfo` becomes null and is handled
                    // like a missing remark, so the mode block is hidden.
                    val payload = action.msg as? DeviceYkSettingInfo

                    if (payload?.remark == null) {
                        clGenMode?.visibility = View.GONE
                        return@DataObserver
                    }

                    tvGenModeTitle?.text = payload?.remark

                    if (payload?.name != null) {
                        tvGenModeValue?.text = payload?.name
                    }

                    // A null value disables the mode block. Values "0", "1" and "2" mirror the
                    // branches of the mode dialog, so the screen restores the device's current
                    // mode on load.
                    if (payload?.value != null) {
                        clGenMode?.isEnabled = true
                        if (TextUtils.equals(payload.value, "0")) {
                            clGenPower?.visibility = View.GONE
                            clGenMeter?.visibility = View.GONE
                        } else if (TextUtils.equals(payload.value, "1")) {
                            mCurrentVM.getPointValue(this@GeneratorActivity, this@GeneratorActivity, mDeviceId.toString(), "genMaxPower")

                            lifecycleScope.launch {
                                delay(300)
                                mCurrentVM.getPointList(this@GeneratorActivity, this@GeneratorActivity, mDeviceId.toString(), "genMeter")
                            }

                        } else if (TextUtils.equals(payload.value, "2")) {
                            mCurrentVM.getPointValue(this@GeneratorActivity, this@GeneratorActivity, mDeviceId.toString(), "toBatteryMaxPower")

                            lifecycleScope.launch {
                                delay(300)
                                mCurrentVM.getPointList(this@GeneratorActivity, this@GeneratorActivity, mDeviceId.toString(), "genMeter")
                            }
                        }
                        // Storing the fetched mode here lets the power dialog save to the key that
                        // fits the device's current mode without the user picking a mode first.
                        mCurrentGeneratorType = NumberUtil.parseInt(payload?.value)
                    } else {
                        clGenMode?.isEnabled = false
                    }
                }

                "get_key_point_gen_max_power_value" -> {
                    // Re-enables the block that choosing mode 1 or 2 disabled, since the power
                    // value has now arrived.
                    clGenPower?.isEnabled = true

                    val payload = action.msg as? DeviceYkSettingInfo
                    // Stored even when null, in which case the power dialog stays inert.
                    maxPower = payload

                    // No remark means there is no power setting to show, so the block is hidden.
                    if (payload?.remark == null) {
                        clGenPower!!.visibility = View.GONE
                        return@DataObserver
                    }

                    clGenPower!!.visibility = View.VISIBLE

                    tvGenTitle?.text = payload?.remark

                    if (payload?.value != null) {
                        tvGenValue?.text = payload?.value
                    }

                    if (payload?.unit != null) {
                        tvGenUnit?.text = payload?.unit
                    }
                }

                "get_key_point_gen_meter_value" -> {
                    // The meter block is shown only when the payload has a remark; its value label
                    // takes the payload's name when present.
                    val payload = action.msg as? DeviceYkSettingInfo

                    if (payload?.remark != null) {
                        clGenMeter!!.visibility = View.VISIBLE
                        tvGenMeterTitle?.text = payload?.remark

                        if (payload?.name != null) {
                            tvGenMeterValue?.text = payload?.name
                        }
                    } else {
                        clGenMeter!!.visibility = View.GONE
                    }
                }

                "showToast" -> {
                    // The message is cast straight to `String` for the toast text.
                    ToastUtils.showShort(action.msg as String)
                }
            }
        })
    }
}
