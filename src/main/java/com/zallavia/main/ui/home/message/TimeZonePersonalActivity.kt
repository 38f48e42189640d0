/*
 * Lets a customer set a personal time zone and then apply it to their stations. initView reads the
 * customerId extra, and initData asks the view model for the stored zone and starts observing the
 * action strings that it posts. Tapping the container opens a time zone picker with request code
 * 21. onActivityResult builds a TimeZoneBean from the returned extras, shows it and saves it with
 * saveUserTimezone. Next works only while a zone is held, and its dialog either applies the zone
 * to the stations or opens TimeZoneGuideActivity for per-station setup.
 */
package com.zallavia.main.ui.home.message

import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.RouteMrg
import com.hjq.base.util.TimeZoneUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog

class TimeZonePersonalActivity : AppVmActivity<MessageVm>() {

    val tvTimeZoneValue by lazy { findViewById<AppCompatTextView>(R.id.tv_personal_time_zone_value) }
    val clContainer by lazy { findViewById<ConstraintLayout>(R.id.clContainer) }
    val tvNext by lazy { findViewById<AppCompatTextView>(R.id.tv_next) }
    val tvTimezoneNote by lazy { findViewById<AppCompatTextView>(R.id.tv_timezone_note) }

    /**
     * The request code sent to the picker, which onActivityResult checks before it reads any
     * extras.
     */
    var REQUEST_TIME_ZONE_SELECT_CODE = 21

    /**
     * Set by a successful fetch that matches a known zone or by a picker result, and cleared when
     * the fetch fails; Next checks it.
     */
    var mSelectTimeZone: TimeZoneUtil.TimeZoneBean? = null
    var mCustomerId: String = ""

    override fun getLayoutId() = R.layout.activity_time_zone_personal

    override fun initView() {

        // A missing customerId extra becomes an empty string.
        intent.getStringExtra("customerId").let {
            mCustomerId = it ?: ""
        }
        // Puts two full-width spaces in front of the note text.
        tvTimezoneNote?.text = "　　${getString(R.string.个人时区提示)}"
        initListener()
    }

    private fun initListener() {
        ClickUtils.applySingleDebouncing(clContainer) {
            RouteMrg.toSelectTimeZone(this@TimeZonePersonalActivity,REQUEST_TIME_ZONE_SELECT_CODE)
        }

        ClickUtils.applySingleDebouncing(tvNext) {
            if(mSelectTimeZone != null){
                MessageDialog.Builder(this@TimeZonePersonalActivity)
                    .setTitle(getString(R.string.公共_温馨提示))
                    .setMessage(getString(R.string.个人时区应用提示))
                    .setCancel(getString(R.string.否))
                    .setConfirm(getString(R.string.是))
                    .setListener(object : MessageDialog.OnListener{
                        override fun onConfirm(dialog: BaseDialog?) {
                            // The "action_save_user_time_zone_to_station_success" action then
                            // shows a toast and closes this screen.
                            mCurrentVM.saveUserTimezoneToStation(
                                this@TimeZonePersonalActivity,
                                mContext,
                                mCustomerId)
                        }

                        // Declining opens the guide screen with the same customerId so the zones
                        // can be set for each station, and this screen then finishes.
                        override fun onCancel(dialog: BaseDialog?) {
                            startActivity(
                                Intent(
                                    this@TimeZonePersonalActivity,
                                    TimeZoneGuideActivity::class.java
                                ).apply {
                                    putExtra("customerId",mCustomerId)
                                })
                            finish()
                        }
                    })
                    .show()
            }else{
                ToastUtils.showShort(getString(R.string.请先设置个人时区))
            }
        }
    }

    override fun initData() {
        mCurrentVM.getUserTimezone(
            this@TimeZonePersonalActivity,
            mContext,
            mCustomerId)
        initObserver()
    }

    private fun initObserver() {
        // Every branch is chosen by the action string posted by MessageVm; action strings not
        // listed here are ignored.
        mCurrentVM.action.observe(this, DataObserver {  action->
            when(action.action){
                "startWaiting" -> {
                    showDialog()
                }
                "stopWaiting" -> {
                    hideDialog()
                }
                "showToast" -> {
                    ToastUtils.showShort(action.msg as? String)
                }
                "action_get_user_time_zone_fail" -> {
                    mSelectTimeZone = null
                    tvTimeZoneValue?.text = getString(R.string.待设置)
                }
                "action_get_user_time_zone_success" -> {
                    val data = action.msg as? UserTimeZoneBean
                    // A null zone id is looked up as an empty string, and a failed lookup falls
                    // through to the same state as a failed fetch.
                    val timeZoneBack = data?.let { TimeZoneUtil.getTimeZoneBeanByTimeZone(it.timeZone ?: "") }
                    if(timeZoneBack != null){
                        // Shows the description and offset separated by a space, while a picker
                        // result is shown on two lines.
                        tvTimeZoneValue?.text = "${timeZoneBack.desc} ${timeZoneBack.offset}"
                        mSelectTimeZone = timeZoneBack
                    }else{
                        mSelectTimeZone = null
                        tvTimeZoneValue?.text = getString(R.string.待设置)
                    }
                }
                "action_save_user_time_zone_success" -> {

                }
                "action_save_user_time_zone_to_station_success" -> {
                    ToastUtils.showShort(getString(R.string.公共_保存成功))
                    finish()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code keeps the zone that was shown before.
        if (requestCode == REQUEST_TIME_ZONE_SELECT_CODE && resultCode == RESULT_OK) {
            data?.let {
                val timeZone = it.getStringExtra("timeZone")
                val timeOffset = it.getStringExtra("timeOffset")
                val timeDesc = it.getStringExtra("timeDesc")
                // A missing extra is stored as an empty string, so the bean is never null after a
                // result, even when it is incomplete.
                mSelectTimeZone = TimeZoneUtil.TimeZoneBean()
                mSelectTimeZone?.timezone = timeZone ?: ""
                mSelectTimeZone?.desc = timeDesc ?: ""
                mSelectTimeZone?.offset = timeOffset ?: ""
                tvTimeZoneValue?.text = "${mSelectTimeZone?.desc}\n${mSelectTimeZone?.offset}"
                // The personal zone is saved as soon as it is picked; Next only decides whether to
                // apply it to the stations.
                mCurrentVM.saveUserTimezone(
                    this@TimeZonePersonalActivity,
                    mContext,
                    mCustomerId,
                    mSelectTimeZone?.timezone ?: "")
            }
        }
    }
}
