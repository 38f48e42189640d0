/*
 * Shows one work order's details and lets the user close it or send a feedback or reply. initData
 * reads the "orderId" extra and starts an immediate pull-to-refresh, whose listener asks
 * RepairOrderDetailVm for the detail. The orderDetail LiveData observer then ends the refresh and
 * fills every view through refreshOrderDetail. The two action buttons rely on the order type that
 * refreshOprationView stores, and they call the view model's confirm or not-fixed request. When
 * replyResult or resolvedResult turns true, the screen finishes with RESULT_OK; the action
 * LiveData drives the waiting dialog and toasts.
 */
package com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.daimajia.androidanimations.library.YoYo
import com.flyco.roundview.RoundTextView
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.ui.activity.ImagePreviewActivity
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.adapter.ImageAdapter
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.adapter.OrderChatAdapter
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.bean.OrderDetailBean
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.module.RepairOrderDetailVm
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.dialog.RemarksDialog
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_CONSULTATION
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_REPAIR
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_SERVICE

/**
 * 工单-维修详情
 */
class RepairOrderDetailActivity : AppVmActivity<RepairOrderDetailVm>() {

    /**
     * Starts at 0 and is overwritten only in refreshOprationView, which runs only for status "2";
     * the button handlers choose their dialog texts from this field.
     */
    private var orderType: Int? = 0
    /**
     * Filled from the intent in initData and sent with every refresh request; it stays null if the
     * extra is missing.
     */
    var orderId: String? = null
    /**
     * Each view is looked up by id on first access, so none may be read before the layout is set;
     * every use goes through ?. in case the id is absent.
     */
    val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.refresh_layout) }

    val llContent: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.llContent) }
    val llStationInfo: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.llStationInfo) }
    val tvLevel: RoundTextView? by lazy { findViewById<RoundTextView>(R.id.tvLevel) }
    val tvStatus: RoundTextView? by lazy { findViewById<RoundTextView>(R.id.tvStatus) }

    val tvOrderType: RoundTextView? by lazy { findViewById<RoundTextView>(R.id.tvOrderType) }
    val tvOrderContent: RoundTextView? by lazy { findViewById<RoundTextView>(R.id.tvOrderContent) }
    val tvTime: RoundTextView? by lazy { findViewById<RoundTextView>(R.id.tvTime) }
    val tvStationName: TextView? by lazy { findViewById<TextView>(R.id.tvStationName) }
    val tvDevice: TextView? by lazy { findViewById<TextView>(R.id.tvDevice) }
    val tvType: TextView? by lazy { findViewById<TextView>(R.id.tvType) }
    val tvModel: TextView? by lazy { findViewById<TextView>(R.id.tvModel) }
    val tvAlarm: TextView? by lazy { findViewById<TextView>(R.id.tvAlarm) }
    val tvAlarmTime: TextView? by lazy { findViewById<TextView>(R.id.tvAlarmTime) }
    val tvInitiator: TextView? by lazy { findViewById<TextView>(R.id.tvInitiator) }
    val tvContactInformation: TextView? by lazy { findViewById<TextView>(R.id.tvContactInformation) }
    val tvStationAddress: TextView? by lazy { findViewById<TextView>(R.id.tvStationAddress) }
    val tvAttachment: TextView? by lazy { findViewById<TextView>(R.id.tvAttachment) }
    val rvAttachment: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rvAttachment) }
    val rvChat: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rvChat) }
    val tvSuggestion: TextView? by lazy { findViewById<TextView>(R.id.tvSuggestion) }
    val llSuggestion: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.llSuggestion) }
    val tvHistory: TextView? by lazy { findViewById<TextView>(R.id.tvHistory) }
    val llHistory: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.llHistory) }
    val vPlantAddressLine: View? by lazy { findViewById<View>(R.id.vPlantAddressLine) }
    val llPlantAddress: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.llPlantAddress) }
    val llOpration: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.llOpration) }
    val tvResolved: TextView? by lazy { findViewById<TextView>(R.id.tvResolved) }
    val tvReply: TextView? by lazy { findViewById<TextView>(R.id.tvReply) }
    val vDevice: View? by lazy { findViewById<View>(R.id.vDevice) }
    val LLType: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.LLType) }
    val vType: View? by lazy { findViewById<View>(R.id.vType) }
    val llModel: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.llModel) }
    val vModel: View? by lazy { findViewById<View>(R.id.vModel) }
    val llAlarm: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.llAlarm) }
    val vAlarm: View? by lazy { findViewById<View>(R.id.vAlarm) }
    val llAlarmTime: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.llAlarmTime) }

    /**
     * A single adapter kept for the whole screen; refreshChatView replaces its data on each load.
     */
    val chatAdapter by lazy { OrderChatAdapter() }

    override fun getLayoutId(): Int = R.layout.activity_repair_order_detail

    /**
     * Disables load-more because the screen holds one record, wires refresh to reload it, then
     * attaches the button handlers and the LiveData observers.
     */
    override fun initView() {
        refreshLayout?.setEnableLoadMore(false)
        // The request's completion is not awaited here; the orderDetail observer calls
        // finishRefresh when a value arrives.
        refreshLayout?.setOnRefreshListener { mCurrentVM.workOrderDetail(lifecycleOwner, mContext, orderId) }
        rvChat?.adapter = chatAdapter

        // The close action asks for confirmation first; on confirm it sends requestOrderConfirm
        // with "0", the loaded task id and no content.
        ClickUtil.applySingleDebouncing(tvResolved) {
            // Repair, consultation and service all get the same question text; any other orderType
            // shows an empty message.
            showMessageDialog(when (orderType) {
                ORDER_TYPE_REPAIR -> "${getString(R.string.工单详情_确认关闭工单)}?"
                ORDER_TYPE_CONSULTATION, ORDER_TYPE_SERVICE -> "${getString(R.string.工单详情_确认关闭工单)}?"
                else -> ""
            }, object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // Reads the latest loaded detail; if nothing has loaded yet, confirming does
                    // nothing.
                    val orderDetail = mCurrentVM.orderDetail.value
                    orderDetail ?: return
                    mCurrentVM.requestOrderConfirm(lifecycleOwner, mContext, "0", orderDetail.taskId, null)
                }
            })
        }
        // The title and the empty-input toast depend on orderType; for a type outside the three
        // known ones, both stay empty strings.
        ClickUtil.applySingleDebouncing(tvReply) {
            var title = ""
            var tips = ""
            when (orderType) {
                ORDER_TYPE_REPAIR -> {
                    title = getString(R.string.工单详情_反馈)
                    tips = getString(R.string.工单详情_反馈不能为空)
                }
                ORDER_TYPE_CONSULTATION, ORDER_TYPE_SERVICE -> {
                    title = getString(R.string.工单详情_回复)
                    tips = getString(R.string.回复不能为空)
                }
            }
            // The remark dialog is built with auto-dismiss off, so onConfirm must dismiss it
            // itself; returning early on empty input keeps it open for more typing.
            showRemarkDialog(title, object : RemarksDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?, content: String) {
                    if (TextUtils.isEmpty(content)) {

                        toast(tips)
                        return
                    }
                    dialog?.dismiss()
                    val orderDetail = mCurrentVM.orderDetail.value
                    orderDetail ?: return
                    // The request is chosen by the type of the latest loaded detail rather than by
                    // the orderType field.
                    when (orderDetail.type) {
                        ORDER_TYPE_REPAIR -> {
                            // Type 0 sends the confirm request with "1" and the typed content.
                            mCurrentVM.requestOrderConfirm(lifecycleOwner, mContext, "1", orderDetail.taskId, content)
                        }
                        ORDER_TYPE_CONSULTATION, ORDER_TYPE_SERVICE -> {
                            // Consultation and service orders send the whole detail bean along
                            // with the typed text, instead of only the task id.
                            mCurrentVM.requestOrderNotFixed(
                                lifecycleOwner, mContext, orderDetail, content
                            )
                        }
                    }
                }

                // Dismissed by hand for the same auto-dismiss reason as confirm.
                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
        }
        // Observers are registered only after the buttons are wired.
        initAction()
    }

    private fun initAction() {
        // Handles three action names; msg is cast to String and becomes null if it is any other
        // type, and unknown names are ignored.
        mCurrentVM.action.observe(this, { action ->
            when (action.action) {
                "startWaiting" -> {
                    showDialog(action.msg as? String)
                }
                "stopWaiting" -> {
                    hideDialog()
                }
                "showToast" -> {
                    toast(action.msg as? String)
                }
            }
        })
        //刷新UI
        mCurrentVM.orderDetail.observe(this, { orderDetailBean ->
            refreshLayout?.finishRefresh()
            // The first emission fades the content in; later emissions find it visible and skip
            // the animation.
            if (llContent?.visibility == View.GONE) {
                YoYo.with(AlphaAnimator()).duration(500).playOn(llContent)
                llContent?.visibility = View.VISIBLE
            }
            // The refresh indicator stops and the content is shown even when the value is null;
            // only the view filling is skipped.
            orderDetailBean ?: return@observe
            refreshOrderDetail(orderDetailBean)
        })
        // A false value does nothing; a true one reports RESULT_OK to the caller and closes the
        // screen.
        mCurrentVM.replyResult.observe(this, { b ->
            if (b) {
                setResult(RESULT_OK)
                finish()
            }
        })
        // Handled the same way as replyResult.
        mCurrentVM.resolvedResult.observe(this, { b ->
            if (b) {
                setResult(RESULT_OK)
                finish()
            }
        })
    }

    /**
     * Turns the level, type and status codes into label and colour pairs. Each pair defaults to
     * the unknown label in grey 909cbe. For example, level "1" gives the urgent label on red, "0"
     * gives the general label on yellow, and any other value, null included, keeps the default.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshOrderDetail(orderDetailBean: OrderDetailBean) {
        var levelText = R.string.工单_未知
        var levelBackgroundColor = R.color.kh_neutral_color_black_909cbe
        when (orderDetailBean.level) {
            "1" -> {
                levelText = R.string.工单_紧急
                levelBackgroundColor = R.color.kh_sub_color_red_f46262
            }
            "0" -> {
                levelText = R.string.工单_一般
                levelBackgroundColor = R.color.kh_sub_color_yellow_f4d264
            }
        }
        var type = R.string.工单_未知
        var typebackColor = R.color.kh_neutral_color_black_909cbe
        // Besides the label, consultation hides the station block and the address row, and service
        // hides the device rows; this method only sets these views to GONE and never back to
        // VISIBLE.
        when (orderDetailBean.type) {
            ORDER_TYPE_REPAIR -> {
                type = R.string.工单_维修
                typebackColor = R.color.kh_sub_color_red_f46262
            }
            ORDER_TYPE_CONSULTATION -> {
                type = R.string.工单_咨询
                typebackColor = R.color.kh_topo_color_blue_74c8f0
                llStationInfo?.visibility = View.GONE
                llPlantAddress?.visibility = View.GONE
                vPlantAddressLine?.visibility = View.GONE
            }
            ORDER_TYPE_SERVICE -> {
                type = R.string.工单_服务
                typebackColor = R.color.kh_topo_color_yellow_ffe86d
                vDevice?.visibility = View.GONE
                LLType?.visibility = View.GONE
                vType?.visibility = View.GONE
                llModel?.visibility = View.GONE
                vModel?.visibility = View.GONE
                llAlarm?.visibility = View.GONE
                vAlarm?.visibility = View.GONE
                llAlarmTime?.visibility = View.GONE
            }
        }
        var status = R.string.工单_未知
        var statusColor = R.color.kh_neutral_color_black_909cbe
        // Only status "2" shows the operation bar, through refreshOprationView; the other statuses
        // change only the label and its colour.
        when (orderDetailBean.status) {
            "1" -> {
                // 待处理
                status = R.string.工单_待处理
                statusColor = R.color.kh_neutral_color_black_141e32
            }
            "2" -> {
                // 待确认
                status = R.string.工单_待确认
                statusColor = R.color.kh_neutral_color_black_909cbe
                refreshOprationView(orderDetailBean)
            }
            "3" -> {
                // 已关闭
                status = R.string.工单_已关闭
                statusColor = R.color.kh_neutral_color_black_909cbe
            }
        }
        //聊天记录
        refreshChatView(orderDetailBean)
        // A missing create time falls back to the current moment, so the time label always has a
        // value to format.
        val createTime: Long = orderDetailBean.createTime ?: System.currentTimeMillis()


        tvLevel?.text = context.getString(levelText)
        tvStatus?.text = context.getString(status)
        tvStatus?.setTextColor(ContextCompat.getColor(context, statusColor))
        tvOrderType?.text = context.getString(type)
        tvOrderContent?.text =
            if (TextUtils.isEmpty(orderDetailBean.describe)) "" else orderDetailBean.describe
        // Formats with TimeUtils' default pattern, then appends the creator's time zone in
        // parentheses.
        tvTime?.text =
            TimeUtils.millis2String(createTime) + "(" + orderDetailBean.creatorTimeZone + ")"
        // The rounded views' fill colour is set through their delegate, not through the view
        // background.
        tvOrderType?.getDelegate()?.backgroundColor = ContextCompat.getColor(context, typebackColor)
        tvLevel?.getDelegate()?.backgroundColor =
            ContextCompat.getColor(context, levelBackgroundColor)

        tvStationName?.text =
            if (TextUtils.isEmpty(orderDetailBean.stationName)) "" else orderDetailBean.stationName
        tvDevice?.text = if (TextUtils.isEmpty(orderDetailBean.sn)) "" else orderDetailBean.sn
        tvType?.text =
            if (TextUtils.isEmpty(orderDetailBean.deviceTypeName)) "" else orderDetailBean.deviceTypeName
        tvModel?.text =
            if (TextUtils.isEmpty(orderDetailBean.deviceModel)) "" else orderDetailBean.deviceModel
        tvAlarm?.text =
            if (TextUtils.isEmpty(orderDetailBean.eventName)) "" else orderDetailBean.eventName
        // eventCreateTime arrives as a string of milliseconds and is parsed with NumberUtil; it is
        // shown with the station's time zone rather than the creator's.
        tvAlarmTime?.text =
            if (TextUtils.isEmpty(orderDetailBean.eventCreateTime)) "" else TimeUtils.millis2String(
                NumberUtil.parseLong(orderDetailBean.eventCreateTime)) + "(" + orderDetailBean.stationTimeZone + ")"
        // Shows the email if present, otherwise the mobile number, otherwise an empty string; the
        // contact field below shows only the mobile number.
        tvInitiator?.text = orderDetailBean.email ?: orderDetailBean.mobile ?: ""
        tvContactInformation?.text =
            if (TextUtils.isEmpty(orderDetailBean.mobile)) "" else orderDetailBean.mobile
        tvStationAddress?.text =
            if (TextUtils.isEmpty(orderDetailBean.address)) "" else orderDetailBean.address

        // Cleared first so repeated refreshes do not stack duplicate advice rows.
        llSuggestion?.removeAllViews()
        // The section appears only when the advice list is non-empty and the status is not "1".
        // Entries with an empty cause add no row, so if every cause is empty the section is
        // visible but holds no rows.
        if ((orderDetailBean.advices?.size ?: 0) > 0 && "1" != orderDetailBean.status) {
            llSuggestion?.visibility = View.VISIBLE
            tvSuggestion?.visibility = View.VISIBLE
            orderDetailBean.advices?.forEach {
                if (!TextUtils.isEmpty(it.cause)) {
                    llSuggestion?.addView(addAdviceView(it))
                }
            }
        } else {
            llSuggestion?.visibility = View.GONE
            tvSuggestion?.visibility = View.GONE
        }

        // hasImageData decides only visibility; the adapter is still created and given the urls
        // either way.
        val hasData: Boolean = mCurrentVM.hasImageData(orderDetailBean.urls)
        tvAttachment?.visibility = if (hasData) View.VISIBLE else View.GONE
        rvAttachment?.visibility = if (hasData) View.VISIBLE else View.GONE
        // A new adapter is created on each refresh; tapping an image opens the preview with a copy
        // of its list, starting at the tapped position.
        val imageAdapter = ImageAdapter()
        imageAdapter.setOnItemClickListener { adapter, view, position ->
            ImagePreviewActivity.start(this, imageAdapter.data.toMutableList(), position)
        }
        imageAdapter.setNewInstance(orderDetailBean.urls?.toMutableList())
        rvAttachment?.adapter = imageAdapter

        // The history section is hidden on every load.
        tvHistory?.visibility = View.GONE
        llHistory?.visibility = View.GONE
    }

    /**
     * Makes the chat list visible once any message exists; it is never hidden here. The adapter
     * gets a fresh mutable copy, or null when chat is null.
     */
    private fun refreshChatView(orderDetailBean: OrderDetailBean) {
        if (orderDetailBean.chat?.isNotEmpty() == true) {
            rvChat?.visibility = View.VISIBLE
        }
        chatAdapter.setNewInstance(orderDetailBean.chat?.toMutableList())
    }

    /**
     * The bar fades in only on its first appearance. The method records the order type for the
     * button handlers and sets button labels per type; other types keep the labels they had.
     */
    private fun refreshOprationView(orderDetailBean: OrderDetailBean) {
        if (llOpration?.visibility == View.GONE) {
            YoYo.with(AlphaAnimator()).duration(500).playOn(llOpration)
            llOpration?.visibility = View.VISIBLE
        }
        this@RepairOrderDetailActivity.orderType = orderDetailBean.type
        when (orderDetailBean.type) {
            ORDER_TYPE_REPAIR -> {
                tvResolved?.text = getString(R.string.工单详情_已修复)
                tvReply?.text = getString(R.string.工单详情_未修复)
            }
            ORDER_TYPE_CONSULTATION, ORDER_TYPE_SERVICE -> {
                tvResolved?.text = getString(R.string.工单详情_已解决)
                tvReply?.text = getString(R.string.工单详情_回复)
            }
        }
    }

    /**
     * 创建历史记录子View
     */
    private fun addHistoryView(
        suggesstion: OrderDetailBean.Comment
    ): View? {
        // Inflates against llSuggestion only for layout params, without attaching; the caller must
        // add the returned view. A missing date shows the current time.
        val view = layoutInflater.inflate(R.layout.layout_order_detail_comment, llSuggestion, false)
        val tvContent = view.findViewById<TextView>(R.id.tvContent)
        val tvTime = view.findViewById<TextView>(R.id.tvTime)
        tvTime.text = TimeUtils.millis2String(suggesstion.date ?: System.currentTimeMillis())
        var content = ""
        // Each entry kind builds its text from its own keys in the parsed JSON. For example,
        // ASSIGNEE with userName X and message M yields the assign label, ":X", a newline, the
        // remark label and ":M".
        suggesstion.message?.apply {
            if (TextUtils.isEmpty(message)) {
                return@apply
            }
            // The message must be a JSON object; fastjson throws on unparsable text, and the
            // exception leaves this method.
            val jsonObject: JSONObject = JSON.parseObject(message)
            when (type) {
                "CREATE" -> {
                    if (!TextUtils.isEmpty(userName)) {
                        content += userName + " "
                    }
                    content += getString(R.string.工单详情_创建工单)
                }
                "ASSIGNEE" -> {
                    val userName = jsonObject.getString("userName")
                    val message = jsonObject.getString("message")
                    if (!TextUtils.isEmpty(userName)) {
                        content += "${getString(R.string.工单_指派给)}:$userName"
                    }
                    if (!TextUtils.isEmpty(message)) {
                        content += "\n${getString(R.string.工单_备注)}:$message"
                    }
                }
                "CONF_CHANGE" -> {
                    //工单处理对象变更为xxxx
                    val userName = jsonObject.getString("userName")
                    if (!TextUtils.isEmpty(userName)) {
                        content = "$content${getString(R.string.工单详情_工单处理对象变更为)}${userName ?: ""}"
                    }
                }
                "REPORT" -> {
                    //工单上报成功指派给xxx
                    val userName = jsonObject.getString("userName")
                    if (!TextUtils.isEmpty(userName)) {
                        content = "$content${getString(R.string.工单详情_工单上报成功指派给)}: ${userName?: ""}"
                    }
                }
                "AUTO_CONFIRM" -> {
                    content += "${getString(R.string.工单详情_系统信息)}"
                    content += "\n${getString(R.string.工单详情_工单超时已自动关闭)}"
                }
                "CONFIRM" -> {
                    //问题已解决由xxx
                    val userName = jsonObject.getString("userName")
                    if (!TextUtils.isEmpty(userName)) {
                        content =
                            "$content${getString(R.string.工单详情_问题已解决由)} ${(userName?: "")}"
                    }
                }
                "RESOLVE" -> {
                    // An orderType of "0" produces cause and advice lines; any other value puts
                    // userName in place of the "[xx1]" placeholder in the template.
                    val orderType = jsonObject.getString("orderType")
                    val cause = jsonObject.getString("cause")
                    val advice = jsonObject.getString("advice")
                    val userName = jsonObject.getString("userName")
                    if ("0" == orderType) {
                        content += "${
                            getString(R.string.选择方案_原因)
                        }:${cause}\n${
                            getString(R.string.工单详情_处理建议)
                        }:${advice}"
                    } else {
                        if (!TextUtils.isEmpty("")) {
                            content +=
                                getString(R.string.工单详情_问题已回复待确认).replace("[xx1]", "")
                        } else if (!TextUtils.isEmpty(userName)) {
                            content += getString(R.string.工单详情_问题已回复待确认).replace(
                                "[xx1]",
                                userName
                            )
                        }
                    }
                }
                "UN_RESOLVE" -> {
                    //问题未解决退回到xxx
                    val userName = jsonObject.getString("userName")
                    val message = jsonObject.getString("message")
                    if (!TextUtils.isEmpty(userName)) {
                        content += "${
                            getString(R.string.工单详情_问题未解决退回到)
                        }: ${userName?: ""}\n${
                            getString(R.string.工单详情_回复)
                        } $message"
                    }
                }
            }
        }
        // Returns null when no case produced text, so callers must skip null rows.
        if (TextUtils.isEmpty(content)) {
            return null
        }
        tvContent?.text = content
        return view
    }

    /**
     * 可能的原因子View
     */
    @SuppressLint("SetTextI18n")
    private fun addAdviceView(
        advice: OrderDetailBean.Advice
    ): View {
        // Inflated against llSuggestion for layout params but left unattached; refreshOrderDetail
        // adds it.
        val view = layoutInflater.inflate(R.layout.layout_order_detail_advice, llSuggestion, false)
        val tvReasonTitle = view.findViewById<TextView>(R.id.tvReasonTitle)
        val tvReason = view.findViewById<TextView>(R.id.tvReason)
        val tvSchemeTitle = view.findViewById<TextView>(R.id.tvSchemeTitle)
        val tvScheme = view.findViewById<TextView>(R.id.tvScheme)

        // Both titles end with a full-width colon after the localized label.
        tvReasonTitle?.text = "${
            getString(R.string.选择方案_可能的原因)
        }："
        tvSchemeTitle?.text = "${
            getString(R.string.工单详情_处理建议)
        }："
        // An empty cause or advice shows an empty string.
        tvReason?.text = if (TextUtils.isEmpty(advice.cause)) "" else advice.cause
        tvScheme?.text = if (TextUtils.isEmpty(advice.advice)) "" else advice.advice

        return view
    }

    /**
     * autoRefresh(0) fires the refresh listener with no delay, which makes the first request, so
     * orderId must be read before it and the listener must already be registered by initView.
     */
    override fun initData() {
        orderId = intent.getStringExtra("orderId")
        refreshLayout?.autoRefresh(0)
    }

    /**
     * The dialog width is the app screen width minus the dp_48 dimension, leaving a margin on the
     * sides.
     */
    private fun showMessageDialog(
        message: String,
        listener: MessageDialog.OnListener
    ) {
        MessageDialog.Builder(this)
            .setMessage(message)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setWidth(ScreenUtils.getAppScreenWidth() - context.resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(listener)
            .show()
    }

    private fun showRemarkDialog(
        message: String,
        listener: RemarksDialog.OnListener
    ) {
        // The message argument becomes the dialog's content line, which serves as its title.
        // Auto-dismiss is off, so the listener passed in must dismiss the dialog itself.
        RemarksDialog.Builder(context)
            .setContent(message)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setAutoDismiss(false)
            .setWidth(ScreenUtils.getAppScreenWidth() - context.resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(listener)
            .show()
    }

}
