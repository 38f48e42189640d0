/*
 * Lets the user view and edit message push settings: a master push switch, two alarm-level
 * switches and a daily start and end time window. initData asks the view model for the stored
 * config. The observer then copies the "push_setting" result into the switches and time labels and
 * replaces settingBean with it. Each user edit changes settingBean and sends the whole bean back
 * through setPushConfig, so the bean should be loaded before edits for the other fields to carry
 * over. Example-station users are blocked on every control with a toast, and any switch they flip
 * is put back.
 */
package com.zallavia.main.ui.home.mine.usersetting

import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.TimeDialog
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.util.ClickUtil
import com.kyleduo.switchbutton.SwitchButton

/**
 * @desc 功能描述 消息推送-设置
 */
class MessageSettingActivity : AppVmActivity<UserSettingVm>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_message_setting
    }

    override fun initView() {
        initListener()
    }

    /**
     * View lookups are lazy, so each resolves on first use after the layout is set; all are
     * nullable and the code reaches them through safe calls.
     */
    val sbtPush: SwitchButton? by lazy {
        findViewById<SwitchButton>(R.id.sbt_push)
    }
    val sbtLevelImportance: SwitchButton? by lazy {
        findViewById<SwitchButton>(R.id.sbt_level_importance)
    }
    val sbtLevelNormal: SwitchButton? by lazy {
        findViewById<SwitchButton>(R.id.sbt_level_normal)
    }
    val tvTimeStart: AppCompatTextView? by lazy {
        findViewById<AppCompatTextView>(R.id.tv_time_date_start)
    }
    val tvTimeEnd: AppCompatTextView? by lazy {
        findViewById<AppCompatTextView>(R.id.tv_time_date_end)
    }

    /**
     * Working copy of the push config; the handlers mutate it and send the whole bean, and the
     * observer replaces it with the loaded bean.
     */
    var settingBean:UserPushBean = UserPushBean()

    private fun initListener() {
        ClickUtil.applySingleDebouncing(tvTimeStart) {
            // Example-station users only get a toast and no dialog opens.
            if (LocalUserManager.isSimpleUser()){
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            // Seeds the dialog with the shown HH:mm plus ":00" seconds, or 00:00:00 when the label
            // is empty.
            var time = tvTimeStart?.text.toString()
            time = if (time.isEmpty()){
                "00:00:00"
            }else{
                "$time:00"
            }
            // Auto-dismiss is off, so the dialog closes only through the explicit dismiss calls in
            // the listener.
            TimeDialog.Builder(this@MessageSettingActivity)
                .setTitle(getString(R.string.公共_开始时间))
                .setConfirm(getString(R.string.弹窗_确定)).setCancel(getString(R.string.弹窗_取消))
                .setTime(time).setAutoDismiss(false)
                .setIgnoreSecond()
                .setListener(object : TimeDialog.OnListener {
                    override fun onSelected(dialog: BaseDialog?, hour: Int, minute: Int, second: Int) {
                        // Zero-pads hour and minute to two digits; e.g. 7 and 5 give "07" and
                        // "05".
                        val pushSTime:String = if (hour < 10){
                            "0${hour}"
                        }else{
                            "$hour"
                        }
                        val endHour:String = if (minute < 10){
                            "0${minute}"
                        }else{
                            "$minute"
                        }
                        val endTime = tvTimeEnd?.text.toString()
                        // With an end time shown, a start at or after it pushes the end to start
                        // plus one hour; e.g. end 22:00 and a chosen start of 22:30 give end
                        // 23:30. The label is split on ":" and read as hour and minute.
                        if (endTime.isNotEmpty()){
                            val endHourT = endTime.split(":")[0].toInt()
                            val endMinute = endTime.split(":")[1].toInt()
                            if (hour > endHourT || (hour == endHourT && minute >= endMinute)){
                                //开始时间不早于结束时间，取 选择的时间+1h
                                val calendar = java.util.Calendar.getInstance()
                                calendar.set(java.util.Calendar.HOUR_OF_DAY,hour)
                                calendar.set(java.util.Calendar.MINUTE,minute)
                                calendar.add(java.util.Calendar.HOUR_OF_DAY,1)
                                // 判断hour越位 = 23:59
                                if (hour + 1 >= 24){
                                    calendar.set(java.util.Calendar.HOUR_OF_DAY,23)
                                    calendar.set(java.util.Calendar.MINUTE,59)
                                }
                                val endHour1 = if (calendar.get(java.util.Calendar.HOUR_OF_DAY) < 10){
                                    "0${calendar.get(java.util.Calendar.HOUR_OF_DAY)}"
                                }else{
                                    "${calendar.get(java.util.Calendar.HOUR_OF_DAY)}"
                                }
                                val endMinute1 = if (calendar.get(java.util.Calendar.MINUTE) < 10){
                                    "0${calendar.get(java.util.Calendar.MINUTE)}"
                                }else{
                                    "${calendar.get(java.util.Calendar.MINUTE)}"
                                }
                                tvTimeEnd?.text = "$endHour1:$endMinute1"
                                settingBean.pushETime = "$endHour1:$endMinute1"

                            }
                        }

                        // The label shows HH:mm while the bean stores HH:mm:ss with zero seconds;
                        // the config is only sent once the end label is also filled.
                        tvTimeStart?.text = "$pushSTime:$endHour"
                        settingBean.pushSTime = "$pushSTime:$endHour:00"
                        if (tvTimeEnd?.text.toString().isNotEmpty()){
                            mCurrentVM.setPushConfig(lifecycleOwner, context, settingBean)
                        }
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }

                }).show()
        }
        // End time picker; example-station users are stopped the same way as for the start time.
        ClickUtil.applySingleDebouncing(tvTimeEnd) {
            if (LocalUserManager.isSimpleUser()){
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            // Seeds the dialog with the shown time plus ":59" seconds, or 23:59:59 when the label
            // is empty.
            var time = tvTimeEnd?.text.toString()
            time = if (time.isEmpty()){
                "23:59:59"
            }else{
                "$time:59"
            }
            TimeDialog.Builder(this@MessageSettingActivity)
                .setTitle(getString(R.string.公共_结束时间))
                .setConfirm(getString(R.string.弹窗_确定)).setCancel(getString(R.string.弹窗_取消))
                .setTime(time)
                .setIgnoreSecond()
                .setAutoDismiss(false)
                .setListener(object : TimeDialog.OnListener {
                    override fun onSelected(dialog: BaseDialog?, hour: Int, minute: Int, second: Int) {
                        val endHour = if (hour < 10){
                            "0${hour}"
                        }else{
                            "$hour"
                        }
                        val endMinute = if (minute < 10){
                            "0${minute}"
                        }else{
                            "$minute"
                        }
                        // 结束时间不应早于开始时间
                        val startTime = tvTimeStart?.text.toString()
                        // An end before the start is rejected with a toast and the dialog stays
                        // open; equal times pass, e.g. with start 08:30 the end 08:30 is accepted
                        // but 08:15 is not.
                        if (startTime.isNotEmpty()){
                            val startHour = startTime.split(":")[0].toInt()
                            val startMinute = startTime.split(":")[1].toInt()
                            if(hour < startHour ) {
                                ToastUtils.showShort(getString(R.string.时间比较_结束时间不应早于开始时间))
                                return
                            }
                            if (hour == startHour && minute < startMinute) {
                                ToastUtils.showShort(getString(R.string.时间比较_结束时间不应早于开始时间))
                                return
                            }
                            tvTimeEnd?.text = "$endHour:$endMinute"
                            // Stored with seconds 59, matching the ":59" used to seed the dialog.
                            settingBean.pushETime = "$endHour:$endMinute:59"
                            if (tvTimeStart?.text.toString().isNotEmpty()){
                                mCurrentVM.setPushConfig(lifecycleOwner, context, settingBean)
                            }
                            dialog?.dismiss()

                        }
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }

                }).show()
        }
        //sbtPush
        sbtPush?.setOnCheckedChangeListener{ button, isChecked ->
            if (LocalUserManager.isSimpleUser()){
                // Example-station users get the switch flipped back and a toast, and nothing is
                // sent.
                button.setChecked(!isChecked)
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@setOnCheckedChangeListener
            }
            // Push enabled is sent as 1L and disabled as 0L, matching the observer's check of used
            // == 1L.
            settingBean.used = if (isChecked) 1L else 0L
            mCurrentVM.setPushConfig(this, this, settingBean)

        }
        //sbtLevelImportance
        sbtLevelImportance?.setOnCheckedChangeListener { button, isChecked ->
            if (LocalUserManager.isSimpleUser()){
                button.setChecked(!isChecked)
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@setOnCheckedChangeListener
            }
            // Level "1" backs the importance switch; if eventLevel is null the list is left alone
            // but the bean is still sent.
            if (isChecked){
                settingBean.eventLevel?.add("1")
            }else{
                settingBean.eventLevel?.remove("1")
            }
            mCurrentVM.setPushConfig(this, this, settingBean)
        }
        //sbtLevelNormal
        sbtLevelNormal?.setOnCheckedChangeListener { button, isChecked ->
            if (LocalUserManager.isSimpleUser()){
                button.setChecked(!isChecked)
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@setOnCheckedChangeListener
            }
            // Level "2" backs the normal switch, handled the same way as level "1".
            if (isChecked){
                settingBean.eventLevel?.add("2")
            }else{
                settingBean.eventLevel?.remove("2")
            }
            mCurrentVM.setPushConfig(this, this, settingBean)
        }

    }

    override fun initData() {
        // Loading is requested here, and its result comes back through mCurrentVM.action to the
        // observer registered next.
        mCurrentVM.getPushConfig(this,this)
        initObserver()

    }

    private fun initObserver() {
        // Handles view-model events: "showToast" shows the message text, and "push_setting" fills
        // the screen from the loaded bean.
        mCurrentVM?.action?.observe(this, DataObserver<UserSettingAction> { event ->
            when(event.action) {
                "showToast" -> {
                    ToastUtils.showShort(event.msg.toString())
                }
                "push_setting" -> {
                    val bean = event.msg as UserPushBean
                    // setCheckedNoEvent updates the switches without firing their listeners, so
                    // loading does not send the config straight back.
                    sbtPush?.setCheckedNoEvent(bean.used == 1L)
                    //告警等级
                    val importance = bean.eventLevel?.find {
                        it == "1"
                    }

                    if (importance != null){
                        sbtLevelImportance?.setCheckedNoEvent(true)
                    }else{
                        sbtLevelImportance?.setCheckedNoEvent(false)
                    }
                    val normal = bean.eventLevel?.find {
                        it == "2"
                    }
                    if (normal != null){
                        sbtLevelNormal?.setCheckedNoEvent(true)
                    }else{
                        sbtLevelNormal?.setCheckedNoEvent(false)
                    }

                    //时间段
                    val star = bean.pushSTime?.split(":")
                    // Times arrive as HH:mm:ss; only a three-part value is shown, trimmed to
                    // HH:mm, otherwise the label keeps its text.
                    if (star?.size == 3){
                        tvTimeStart?.text = "${star[0]}:${star[1]}"
                    }
                    val end = bean.pushETime?.split(":")
                    if (end?.size == 3){
                        tvTimeEnd?.text = "${end[0]}:${end[1]}"
                    }
                    // Later edits mutate and resend this loaded bean rather than the default one.
                    settingBean = bean
                }
            }
        })
    }


}
