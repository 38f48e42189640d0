/*
 * Shows one alarm in two stages: the alarm JSON passed in the "alarmData" extra fills the header
 * at once, and a detail request for "alarmId" through AlarmVm then fills the list of cause and
 * advice entries. The header colour and icon follow the shared alarm level constants. The
 * create-order button forwards the same JSON to CreateOrderActivity. initData sends the request
 * and then registers the observer on mCurrentVM.action. Only ACTION_GET_ALARM_DETAIL_SUCCESS is
 * handled here; toast and failure actions posted by the view model are not observed by this
 * screen.
 */
package com.zallavia.main.ui.home.alarm

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.widget.view.SmartTextView
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.home.alarm.bean.AlarmDetail
import com.zallavia.main.ui.homeagent.ordermanager.createorder.CreateOrderActivity
import com.zallavia.main.util.ClickUtil

/**
 * 告警详情页面
 */
class AlarmDetailActivity : AppVmActivity<AlarmVm>() {

    /**
     * Views are looked up lazily on first access, so they must not be read before the layout from
     * getLayoutId is set; the !! turns a missing id into an immediate exception.
     */
    val ivAlarmLevel by lazy { findViewById<AppCompatImageView>(R.id.iv_alarm_detail_detail_level)!! }
    val tvAlarmName by lazy { findViewById<AppCompatTextView>(R.id.tv_alarm_detail_name)!! }
    val tvAlarmPlant by lazy { findViewById<AppCompatTextView>(R.id.tv_alarm_detail_plant)!! }
    val tvAlarmDevice by lazy { findViewById<AppCompatTextView>(R.id.tv_alarm_detail_device)!! }
    val tvValueType by lazy { findViewById<AppCompatTextView>(R.id.tv_value_type)!! }
    val tvAlarmTime by lazy { findViewById<AppCompatTextView>(R.id.tv_alarm_detail_time)!! }

    val btnCreateOrder by lazy { findViewById<SmartTextView>(R.id.btn_create_order)!! }
    val rvAlarmDetail by lazy { findViewById<RecyclerView>(R.id.rv_alarm_detail)!! }
    val tvDealMethNote by lazy { findViewById<AppCompatTextView>(R.id.tv_deal_meth_note)!! }

    val adapter by lazy { AlarmDetailAdapter() }

    /**
     * True when opened from the history list; a missing extra counts as a live alarm.
     */
    val isHistory by lazy { intent.getBooleanExtra("isHistory", false) }

    /**
     * The alarm as JSON. It is required, because a missing extra makes the first access throw. It
     * is parsed in initData and passed on unchanged when an order is created.
     */
    val alarmDtString by lazy { intent.getStringExtra("alarmData")!!}

    var mSn:String = ""

    var mAlarmName:String = ""

    /**
     * 布局
     */
    override fun getLayoutId(): Int = R.layout.activity_alarm_detail

    /**
     * 初始化view
     */
    override fun initView() {
        rvAlarmDetail.adapter = adapter
        rvAlarmDetail.layoutManager = LinearLayoutManager(this)

        initListener()

        // Visibility is decided in two steps: history hides the button and anything else shows it,
        // then hide-order mode can still hide it, so the second check wins.
        if (isHistory){
            btnCreateOrder.visibility = View.GONE
        }else {
            btnCreateOrder.visibility = View.VISIBLE
        }

        if(LocalUserManager.isHideOrderMode()){
            btnCreateOrder.visibility = View.GONE
        }

    }

    private fun initListener(){
        // Clicks are debounced so a quick double tap does not open two order screens; the extras
        // match what AlarmFragment sends for the same action, type 0 included.
        ClickUtil.applySingleDebouncing(btnCreateOrder) {
            if(LocalUserManager.isSimpleUser()){
                //如果是体验账号，就toast过去
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            val intent = Intent(this@AlarmDetailActivity, CreateOrderActivity::class.java)
            intent.putExtra("alarmData", alarmDtString)
            intent.putExtra("type", 0)
            startActivity(intent)
        }
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // A missing alarmId becomes an empty string and is still sent to getAlarmDetail.
        val alarmId = intent.getStringExtra("alarmId") ?: ""
        if (alarmDtString.isNotEmpty()) {
            // The header is filled from the passed JSON without waiting for the network; an
            // eventLevel other than 1, 2 or 3 leaves the name colour and icon as the layout
            // defines them.
            val item = GsonUtils.fromJson(alarmDtString, AlarmBean::class.java)

            //1:重要,2:一般,3:提示
            when (item.eventLevel) {
                ALARM_LEVEL_ERROR -> {
                    //重要
                    tvAlarmName.setTextColor(
                        context.resources.getColor(R.color.kh_sub_color_red_f46262)
                    )
                    ivAlarmLevel.setImageResource(R.drawable.icon_gjq_zy)
                }
                ALARM_LEVEL_WARN -> {
                    //一般
                    tvAlarmName.setTextColor(
                        context.resources.getColor(R.color.kh_sub_color_yellow_f4d264)
                    )
                    ivAlarmLevel.setImageResource(R.drawable.icon_gjq_cy)
                }
                ALARM_LEVEL_INFO -> {
                    //提示
                    tvAlarmName.setTextColor(
                        context.resources.getColor(R.color.kh_primary_color_blue_40a4d6)
                    )
                    ivAlarmLevel.setImageResource(R.drawable.icon_gjq_lan)
                }
            }

            mSn = item.sn
            mAlarmName = item.eventName
            tvAlarmName.text = item.eventName
            tvAlarmPlant.text = item.stationName
            tvAlarmDevice.text = item.sn
            tvValueType.text = item.deviceTypeName
            tvAlarmTime.text = item.creatTime
        }

        mCurrentVM.getAlarmDetail(this, mContext, alarmId)
        initObserver()
    }

    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver<AlarmAction> {
            if (it.action == "ACTION_GET_ALARM_DETAIL_SUCCESS") {
                val data = it.msg as AlarmDetail
                // The advice heading is shown only when at least one advice came back, and setList
                // replaces the whole list, so an empty response clears any earlier rows.
                if (data.advices.size > 0) {
                    tvDealMethNote.visibility = View.VISIBLE
                } else {
                    tvDealMethNote.visibility = View.GONE
                }
                adapter.setList(data.advices)
            }
        })
    }
}
