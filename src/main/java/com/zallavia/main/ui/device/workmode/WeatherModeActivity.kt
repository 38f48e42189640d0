/*
 * Shows a device's weather mode, coded "0", "1" or "2", and lets the user change it. The starting
 * code and label come from the launching intent. The view model first loads the list of modes,
 * which fills the three display names and then triggers a read of the device's current value; that
 * reply resets the label and the panel. Tapping the block opens a picker, then a confirmation
 * dialog, and confirming saves the code and returns it as the "mode" result extra. Only code "2"
 * shows the container and note, and its fragment is attached at most once, guarded by
 * fgInitAlready.
 */
package com.zallavia.main.ui.device.workmode

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.base.widget.MyTitleBar
import com.zallavia.main.ui.device.workmode.bean.DeviceYkSettingInfo
import com.zallavia.main.ui.device.workmode.widget.WeatherModeDialog
import com.zallavia.main.util.ClickUtil

class WeatherModeActivity : AppVmActivity<WorkModeVm>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_weather_mode
    }

    private val tbTitle by lazy { findViewById<MyTitleBar>(R.id.tb_weather_mode_title) }
    private val tvModeTitle by lazy { findViewById<AppCompatTextView>(R.id.tv_weather_mode_title) }
    private val tvModeValue by lazy { findViewById<AppCompatTextView>(R.id.tv_weather_mode_value) }
    private val rlContainer by lazy { findViewById<FrameLayout>(R.id.rl_container) }
    private val clWeatherMode by lazy { findViewById<ConstraintLayout>(R.id.cl_weather_mode_block) }
    private val tvWeatherModeNote by lazy { findViewById<FrameLayout>(R.id.tv_weather_mode_note)}
    private val tvNoteSub by lazy { findViewById<AppCompatTextView>(R.id.tv_weather_mode_note_sub) }
    private val ivQues by lazy { findViewById<AppCompatImageView>(R.id.iv_quest_icon) }
    /**
     * Set after the fragment is first placed in rl_container, so the three paths that can show
     * mode "2" (intent, confirm, device reply) attach it only once.
     */
    var fgInitAlready: Boolean = false
    /**
     * Falls back to 0 when the extra is absent; every view model call receives it as a string.
     */
    val mDeviceId: Long by lazy { intent.getLongExtra("deviceId", 0L) }
    /**
     * Built lazily, so the fragment only exists once mode "2" is first shown.
     */
    val frgment: ModePeakFragment by lazy { ModePeakFragment.newInstance(mDeviceId.toString()) }
    val mTitle: String? by lazy { intent.getStringExtra("title") }
    private var weatherMode: String = "0"
    /**
     * Current code as shown on screen; this is the value sent back in the "mode" result extra.
     */
    var modeType = "0"
    private var nameList = arrayListOf<String>()

    override fun initView() {
        // A missing extra falls back to "0", which hides the container and note.
        weatherMode = intent.getStringExtra("weatherMode")?:"0"
        val weatherModeName = intent.getStringExtra("weatherModeName")?: ""
        nameList = intent.getStringArrayListExtra("nameList")?: arrayListOf()

        modeType = weatherMode
        tbTitle?.setLeftTitle(mTitle)

        //默认
        if (weatherMode == "0") {
            rlContainer?.visibility = View.GONE
            tvWeatherModeNote?.visibility = View.GONE
        } else if (weatherMode == "2") {
            //经济模式
            rlContainer?.visibility = View.VISIBLE
            tvWeatherModeNote?.visibility = View.VISIBLE
            // Deferred to the block's message queue, so the fragment transaction runs after
            // initView returns rather than during view setup.
            clWeatherMode?.post {
                if (!fgInitAlready) {
                    replaceFragment(R.id.rl_container, frgment)
                    fgInitAlready = true
                }
            }
        } else if (weatherMode == "1") {
            rlContainer?.visibility = View.GONE
            tvWeatherModeNote?.visibility = View.GONE
        } else if (weatherMode == "0") {
            rlContainer?.visibility = View.GONE
            tvWeatherModeNote?.visibility = View.GONE
        }
        tvModeValue?.text = weatherModeName
        // Only loads the list of modes; the current device value is requested later, in the
        // observer, once this list has arrived.
        mCurrentVM.getPointList(
            this,
            this,
            mDeviceId.toString(),
            "weatherMode"
        )
        initListener()
        // The span indents only the first line of the note: Standard(first, rest) gets 16sp in
        // pixels and 0. At a scale of 2 that is 32px for the first line, and wrapped lines start
        // at the edge.
        tvModeTitle?.post {
            val ssb2 = SpannableString(getString(R.string.经济模式提示))
            ssb2.setSpan(LeadingMarginSpan.Standard(SizeUtils.sp2px(16f), 0), 0, ssb2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            tvNoteSub?.text = ssb2
        }
    }

    /**
     * Empty until the mode list arrives; they label the picker and tvModeValue for codes "1", "2"
     * and "0".
     */
    var stormName = ""
    var economyName = ""
    var disableName = ""

    private fun initListener() {
        ClickUtil.applySingleDebouncing(clWeatherMode) {
            // Taps are ignored until the mode list has loaded, so the picker never opens with
            // blank titles.
            if (mCurrentVM.weatherModeList.size == 0) {
                return@applySingleDebouncing
            }
            WeatherModeDialog.Builder(this)
                // 设置点击按钮后不关闭对话框
                .setAutoDismiss(false)
                .setStormTitle(stormName)
                .setEconomyTitle(economyName)
                .setDisableTitle(disableName)
                .setListener(object : WeatherModeDialog.OnListener {
                    // type is the chosen code; des picks the confirmation text, and an unknown
                    // type keeps the disable description.
                    override fun onSelected(menuDialog: BaseDialog?, type: String) {
                        var des = getString(R.string.天气模式禁止描述)
                        var mode = "0"
                        when (type) {
                            "0" -> {
                                des = getString(R.string.天气模式禁止描述)
                            }

                            "1" -> {
                                des = getString(R.string.风暴模式描述)
                            }

                            "2" -> {
                                des = getString(R.string.经济模式描述)
                            }


                        }
                        mode = type

                        MessageDialog.Builder(this@WeatherModeActivity).setTitle(R.string.公共_温馨提示).setMessage(des)
                            .setWidth(
                                ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48)
                            )
                            .setListener(object : MessageDialog.OnListener {

                                // Applies the chosen code to the screen, saves it to the device,
                                // sets the result and only then closes the picker, since
                                // auto-dismiss is off.
                                override fun onConfirm(dialog: BaseDialog?) {
                                    when (type) {
                                        "0" -> {
                                            rlContainer?.visibility = View.GONE
                                            tvWeatherModeNote?.visibility = View.GONE
                                            tvModeValue?.text = disableName
                                            des = getString(R.string.天气模式禁止描述)
                                        }

                                        "1" -> {
                                            rlContainer?.visibility = View.GONE
                                            tvWeatherModeNote?.visibility = View.GONE
                                            tvModeValue?.text = stormName
                                            des = getString(R.string.风暴模式描述)
                                        }

                                        "2" -> {
                                            rlContainer?.visibility = View.VISIBLE
                                            tvWeatherModeNote?.visibility = View.VISIBLE
                                            tvModeValue?.text = economyName
                                            des = getString(R.string.经济模式描述)
                                            if (!fgInitAlready) {
                                                replaceFragment(R.id.rl_container, frgment)
                                                fgInitAlready = true
                                            }
                                        }
                                    }
                                    modeType = mode
                                    // The point key "weatherMode" matches the one used to read the
                                    // list and value, so a later read returns this code.
                                    mCurrentVM.savePointValue(
                                        lifecycleOwner, mContext,
                                        mDeviceId.toString(), "weatherMode", mode
                                    )
                                    // Each confirm overwrites the result; the last setResult
                                    // before the activity finishes is what the caller receives.
                                    val data = Intent()
                                    data.putExtra("mode", modeType)
                                    setResult(RESULT_OK, data)
                                    // The picker stays open after cancel, because onCancel does
                                    // nothing and auto-dismiss is off.
                                    menuDialog?.dismiss()
                                }

                                override fun onCancel(dialog: BaseDialog?) {

                                }

                            })
                            .show()
                    }
                })
                .show()
        }
    }

    override fun initData() {
        initObserver()
    }

    private fun initObserver() {


        // The view model reports progress and replies as named actions; this observer routes each
        // name to its UI step.
        mCurrentVM.action.observe(this, DataObserver<WorkModeAction> {
            when (it.action) {
                "startWaiting" -> {
                    showDialog()
                }

                "stopWaiting" -> {
                    hideDialog()
                }

                "showToast" -> {
                    ToastUtils.showShort(it.msg.toString())
                }

                "action_get_weather_mode_point_success" -> {
                    // Codes are compared through a string template, so numeric and string codes
                    // both match; a missing code leaves its name unchanged.
                    mCurrentVM.weatherModeList.find { "${it.code}" == "1" }?.let { bean -> stormName = bean.name ?: "" }
                    mCurrentVM.weatherModeList.find { "${it.code}" == "2" }?.let { bean -> economyName = bean.name ?: "" }
                    mCurrentVM.weatherModeList.find { "${it.code}" == "0" }?.let { bean -> disableName = bean.name ?: "" }
                    // The current value is requested only after the names are set, so its reply
                    // can label the mode straight away.
                    mCurrentVM.getPointValue(
                        this,
                        this,
                        mDeviceId.toString(),
                        "weatherMode"
                    )
                }

                "get_key_point_weather_mode_value" -> {
                    // Assumes this action always carries a DeviceYkSettingInfo; a reply with a
                    // null remark or value changes nothing.
                    val share = it.msg as DeviceYkSettingInfo
                    if (share.remark == null) {
                        return@DataObserver
                    }
                    val value = share.value ?: return@DataObserver
                    when (value) {
                        "0" -> {
                            this.modeType = "0"
                            tvModeValue?.text = disableName
                            rlContainer?.visibility = View.GONE
                            tvWeatherModeNote?.visibility = View.GONE
                        }

                        "1" -> {
                            this.modeType = "1"
                            rlContainer?.visibility = View.GONE
                            tvWeatherModeNote?.visibility = View.GONE
                            tvModeValue?.text = stormName
                        }

                        "2" -> {
                            this.modeType = "2"
                            rlContainer?.visibility = View.VISIBLE
                            tvWeatherModeNote?.visibility = View.VISIBLE
                            tvModeValue?.text = economyName
                            if (!fgInitAlready) {
                                replaceFragment(R.id.rl_container, frgment)
                                fgInitAlready = true
                            }
                        }
                        else -> {
                            this.modeType = "0"
                            tvModeValue?.text = disableName
                            rlContainer?.visibility = View.GONE
                            tvWeatherModeNote?.visibility = View.GONE
                        }
                    }
                    // The result is set even without a user change, so the caller gets the
                    // device's current code.
                    val data = Intent()
                    data.putExtra("mode", modeType)
                    setResult(RESULT_OK, data)
                }
                else->{

                }
            }
        })
    }
}
