/*
 * Shows one notification or announcement, passed in as JSON, and shows a button whose target
 * depends on the message's action string: remote-upgrade screens or the time-zone screen. initData
 * parses the "msg" extra and asks MessageVm to load the detail, and for plain messages it can
 * first mark the message read. It then wires the button and calls initObserver. initObserver fills
 * the text views when MessageVm reports success and reacts to RemoteDeviceUpgradeVm's device
 * counts. checkAnGoRemoteUpgrade stores mLogId before requesting a count, because the count
 * observer reads it when it builds the batch-upgrade intent.
 */
package com.zallavia.main.ui.home.message

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.bean.MsgNotiItem
import com.zallavia.main.ui.device.upgrade.RemoteDeviceUpgradeBatchActivity
import com.zallavia.main.ui.device.upgrade.RemoteDeviceUpgradeDetailActivity
import com.zallavia.main.ui.device.upgrade.RemoteDeviceUpgradeResultActivity
import com.zallavia.main.ui.device.upgrade.RemoteDeviceUpgradeVm

class MessageDetailActivity : AppVmActivity<MessageVm>() {
    val tvTitle by lazy { findViewById<AppCompatTextView>(R.id.tv_message_detail_title)!! }
    val tvTime by lazy { findViewById<AppCompatTextView>(R.id.tv_message_detail_time)!! }
    val tvContent by lazy { findViewById<AppCompatTextView>(R.id.tv_message_detail_content)!! }
    val tvGoDetail by lazy { findViewById<AppCompatTextView>(R.id.tv_go_detail)!! }
    /**
     * Unlike the other views this lookup is nullable, so every use goes through ?. and a layout
     * without view_error does not crash.
     */
    val viewError by lazy { findViewById<RelativeLayout?>(R.id.view_error) }

    /**
     * Created in initView; while it is null, the upgrade request and its observer registration are
     * skipped through ?.
     */
    var remoteUpgradeVM: RemoteDeviceUpgradeVm? = null

    /**
     * Written by checkAnGoRemoteUpgrade and read later by the count observer; empty until an
     * upgrade check starts.
     */
    var mLogId = ""  //远程升级设备log id

    override fun getLayoutId(): Int {
        return R.layout.activity_message_detail
    }

    override fun initView() {
        //声明远程升级的VM，用于获取相关设备详情
        remoteUpgradeVM = getVM(RemoteDeviceUpgradeVm::class.java)
    }

    override fun initData() {
        // clearRead only matters for non-announcements; announcements are loaded without a
        // read-status update.
        val clearRead = intent.getBooleanExtra("clearRead", false)
        val isAnnouncement = intent.getBooleanExtra("isAnnouncement", false)
        val msgString = intent.getStringExtra("msg")

        // A null or empty extra goes to the else branch, which toasts a load error and finishes.
        if (!msgString.isNullOrEmpty()) {
            val msg = GsonUtils.fromJson(msgString, MsgNotiItem.MsgNotiSubItem::class.java)
            if (isAnnouncement) {
                mCurrentVM.loadAnnouncementDetail(lifecycleOwner, mContext, msg.notificationId)
            } else {
                if (clearRead) {
                    mCurrentVM.updateMessageReadStatue(
                        lifecycleOwner, mContext, msg.notificationId
                    )
                }
                mCurrentVM.loadMessageDetail(lifecycleOwner, mContext, msg.notificationId)
            }
            val action = msg.action
            // A null action returns right after initObserver, so the trailing initObserver call is
            // not reached and observers are not registered twice.
            when {
                (action == null) -> {
                    initObserver()
                    return
                }
                // Matched without regard to case. The action is expected as five '#'-separated
                // fields: a prefix, deviceType, pushType, isTimeout and logId. Example:
                // "ACTION_UPGRADE#0#0#1#123" gives deviceType "0", pushType "0", isTimeout "1" and
                // logId "123". Because isTimeout is not "0", this calls
                // checkAnGoRemoteUpgrade("0", "123").
                action.startsWith("ACTION_UPGRADE", true) -> {
                    tvGoDetail.visibility = View.VISIBLE
                    tvGoDetail.setText(R.string.查看详情)
                    ClickUtils.applyGlobalDebouncing(tvGoDetail) {
                        val actionType = msg.action!!.split("#")
                        //针对消息进行进一步的操作跳转处理
                        if (actionType.size != 5) {
                            msg.readingStatus = 1
                            return@applyGlobalDebouncing
                        }
                        val deviceType = actionType[1]
                        val pushType = actionType[2]
                        val isTimeout = actionType[3]
                        val logId = actionType[4]
                        if (pushType == "0") {
                            //升级开启 or 结束的推送
                            if (isTimeout == "0") {
                                //超时的消息，跳转logId对应的升级列表详情
                                val intentLogDetailSuccess = Intent(
                                    this@MessageDetailActivity.activity,
                                    RemoteDeviceUpgradeDetailActivity::class.java
                                )
                                // deviceType "0" maps to 2 and any other value maps to 1. This is
                                // the same mapping used by checkAnGoRemoteUpgrade and the count
                                // observer, where 2 means collector and 1 means inverter.
                                if (deviceType == "0") {
                                    intentLogDetailSuccess.putExtra(
                                        "deviceType", 2
                                    )
                                } else {
                                    intentLogDetailSuccess.putExtra(
                                        "deviceType", 1
                                    )
                                }
                                intentLogDetailSuccess.putExtra("detailId", NumberUtil.parseInt(logId))
                                intentLogDetailSuccess.putExtra("showUpgrade", true)
                                startActivity(intentLogDetailSuccess)
                            } else {
                                //未超时的消息，查询待升级设备数量
                                checkAnGoRemoteUpgrade(deviceType, logId)
                            }
                        } else {
                            //升级结果的推送
                            if (isTimeout == "0") {
                                //超时的消息，跳转logId对应的升级列表详情
                                val intentLogDetailSuccess = Intent(
                                    this@MessageDetailActivity.activity,
                                    RemoteDeviceUpgradeDetailActivity::class.java
                                )
                                if (deviceType == "0") {
                                    intentLogDetailSuccess.putExtra(
                                        "deviceType", 2
                                    )
                                } else {
                                    intentLogDetailSuccess.putExtra(
                                        "deviceType", 1
                                    )
                                }
                                intentLogDetailSuccess.putExtra("detailId", NumberUtil.parseInt(logId))
                                intentLogDetailSuccess.putExtra("showUpgrade", true)
                                startActivity(intentLogDetailSuccess)
                            } else {
                                //未超时的消息，进入logId对应的升级结果页面
                                val intentDetail = Intent(
                                    this@MessageDetailActivity.activity,
                                    RemoteDeviceUpgradeResultActivity::class.java
                                )
                                // Unlike the detail page, the result page receives deviceType and
                                // logId as the raw strings from the action.
                                intentDetail.putExtra("deviceType", deviceType)
                                intentDetail.putExtra("logId", logId)
                                startActivity(intentDetail)
                            }
                        }
                    }
                }
                // The button is shown but its text is not set here, so it keeps whatever the
                // layout defines.
                action.startsWith("action_timezone_setting", true) -> {
                    tvGoDetail.visibility = View.VISIBLE
                    ClickUtils.applySingleDebouncing(tvGoDetail) {
                        val intent = Intent(mContext, TimeZonePersonalActivity::class.java)
                        // The login user's customerId is passed on as a string.
                        val customer = LocalUserManager.getLoginUser().customerId.toString()
                        intent.putExtra("customerId", customer)
                        startActivity(intent)
                    }
                }
                else -> {
                    // Any other action keeps the button hidden, and nothing is wired to it.
                    tvGoDetail.visibility = View.GONE
                }
            }
        } else {
            ToastUtils.showShort(getString(R.string.公共_数据加载失败))
            finish()
        }
        // Also reached after finish() in the empty-message branch, so observers are registered
        // there too.
        initObserver()
    }

    fun initObserver() {
        // Both error events show the error view. Only "action_load_message_error" also toasts and
        // closes the screen, while a detail error leaves the screen open.
        mCurrentVM.action.observe(this, DataObserver { event ->
            when (event.action) {
                "action_load_message_detail_error" -> {
                    viewError?.visibility = View.VISIBLE
                }
                "action_load_message_error" -> {
                    viewError?.visibility = View.VISIBLE
                    ToastUtils.showShort(getString(R.string.公共_数据加载失败))
                    finish()
                }
                "action_load_message_detail_success" -> {
                    viewError?.visibility = View.GONE
                    // A payload of another type gives null here, and the three text views are then
                    // set to null text.
                    val item = event.msg as? MsgNotiItem.MsgNotiSubItem
                    //填充数据
                    tvTitle.text = item?.notificationTitle
                    tvTime.text = item?.createTime
                    tvContent.text = item?.notificationContent
                }
            }
        })
        // Both count events follow the same rule. A null or non-positive count only shows a toast.
        // A positive count opens the batch-upgrade page with type 1 for inverters or 2 for
        // collectors, along with the logId stored in mLogId.
        remoteUpgradeVM?.action?.observe(this, DataObserver {
            if (it.action == "ACTION_GET_INVERTER_NUMBER") {
                val count = it.msg as? Int
                if (count == null || count <= 0) {
                    ToastUtils.showShort(
                        getString(R.string.升级已确认完毕)
                    )
                } else {
                    //进入到逆变器升级页面
                    val intent = Intent(
                        this@MessageDetailActivity.activity,
                        RemoteDeviceUpgradeBatchActivity::class.java
                    )
                    intent.putExtra("deviceType", 1)   //表示为逆变器
                    intent.putExtra("logId", mLogId)    //log Id
                    startActivity(intent)
                }
            } else if (it.action == "ACTION_GET_LOGGER_NUMBER") {
                val count = it.msg as? Int
                if (count == null || count <= 0) {
                    ToastUtils.showShort(
                        getString(R.string.升级已确认完毕)
                    )
                } else {
                    //进入到采集器升级页面
                    val intent = Intent(
                        this@MessageDetailActivity.activity,
                        RemoteDeviceUpgradeBatchActivity::class.java
                    )
                    intent.putExtra("deviceType", 2)   //表示为采集器
                    intent.putExtra("logId", mLogId)    //log Id
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * deviceType "0" requests the list with type 2, and any other value with type 1. The logId is
     * parsed to an int, and the reply arrives through remoteUpgradeVM.action, which initObserver
     * handles.
     */
    fun checkAnGoRemoteUpgrade(deviceType: String, logId: String) {
        // Stored before the request so that the asynchronous count handler can put it into the
        // batch-upgrade intent.
        this@MessageDetailActivity.mLogId = logId
        if (deviceType == "0") {
            remoteUpgradeVM?.getDeviceUpgradeList(
                lifecycleOwner,
                mContext,
                2,
                null,
                null,
                "-1",
                NumberUtil.parseInt(logId),
                true
            )
        } else {
            remoteUpgradeVM?.getDeviceUpgradeList(
                lifecycleOwner,
                mContext,
                1,
                null,
                null,
                "-1",
                NumberUtil.parseInt(logId),
                true
            )
        }

    }
}
