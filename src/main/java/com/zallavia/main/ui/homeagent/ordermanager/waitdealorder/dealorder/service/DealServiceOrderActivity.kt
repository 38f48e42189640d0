/*
 * Shows one work order as a pull-to-refresh detail page and lets the user report, assign or handle
 * it. The order id comes from the launching intent; each refresh asks RepairOrderDetailVm for the
 * order detail. The view model then publishes that detail, progress and toast actions, and report,
 * assign and scheme results, all as observable values. refreshOrderDetail redraws labels, colours,
 * visible rows and the four lists from each new detail. The report, assign and deal actions all
 * read the latest published detail. A true report, assign or scheme result ends the page with
 * RESULT_OK.
 */
package com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.dealorder.service

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.daimajia.androidanimations.library.YoYo
import com.flyco.roundview.RoundTextView
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.activity.ImagePreviewActivity
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.adapter.ImageAdapter
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.adapter.OrderChatAdapter
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.bean.OrderDetailBean
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.module.RepairOrderDetailVm
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.dealorder.selectscheme.SelectSchemeActivity
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.dealorder.selectscheme.adapter.SelectSchemeAdapter
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.dealorder.service.adapter.OrderHistoryAdapter
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.dialog.AssignmentDialog
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.dialog.RemarksDialog
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_CONSULTATION
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_REPAIR
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_SERVICE

/**
 * Binds activity_deal_service_order to RepairOrderDetailVm, which is reached through mCurrentVM in
 * every handler below.
 */
class DealServiceOrderActivity: AppVmActivity<RepairOrderDetailVm>(){

    /**
     * Pull-to-refresh container; its refresh listener is the only place this page requests the
     * order detail.
     */
    val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refresh_layout) }

    /**
     * Operation bar and content block; the first detail to arrive fades them in if the layout has
     * them hidden.
     */
    val llOpration by lazy { findViewById<LinearLayout>(R.id.llOpration) }
    val llContent by lazy { findViewById<LinearLayout>(R.id.llContent) }
    val llStationInfo by lazy { findViewById<LinearLayout>(R.id.llStationInfo) }
    val tvLevel by lazy { findViewById<RoundTextView>(R.id.tvLevel) }
    val tvStatus by lazy { findViewById<RoundTextView>(R.id.tvStatus) }
    val tvOrderType by lazy { findViewById<RoundTextView>(R.id.tvOrderType) }
    val tvOrderContent by lazy { findViewById<RoundTextView>(R.id.tvOrderContent) }
    val tvTime by lazy { findViewById<RoundTextView>(R.id.tvTime) }
    val tvStationName by lazy { findViewById<TextView>(R.id.tvStationName) }
    val tvDevice by lazy { findViewById<TextView>(R.id.tvDevice) }
    val tvType by lazy { findViewById<TextView>(R.id.tvType) }
    val tvModel by lazy { findViewById<TextView>(R.id.tvModel) }
    val tvAlarm by lazy { findViewById<TextView>(R.id.tvAlarm) }
    val tvAlarmTime by lazy { findViewById<TextView>(R.id.tvAlarmTime) }

    /**
     * Device rows and their divider views; the service order type hides all of them.
     */
    val llType by lazy { findViewById<LinearLayout>(R.id.llType) }
    val vType by lazy { findViewById<View>(R.id.vType) }
    val llModel by lazy { findViewById<LinearLayout>(R.id.llModel) }
    val vModel by lazy { findViewById<View>(R.id.vModel) }
    val llAlarm by lazy { findViewById<LinearLayout>(R.id.llAlarm) }
    val vAlarm by lazy { findViewById<View>(R.id.vAlarm) }
    val llAlarmTime by lazy { findViewById<LinearLayout>(R.id.llAlarmTime) }

    /**
     * Initiator, contact and station address values, filled from the detail's email, mobile and
     * address.
     */
    val tvInitiator by lazy { findViewById<TextView>(R.id.tvInitiator) }
    val tvContactInformation by lazy { findViewById<TextView>(R.id.tvContactInformation) }
    val tvStationAddress by lazy { findViewById<TextView>(R.id.tvStationAddress) }


    /**
     * Chat, attachment, suggestion and history lists with their section titles; each list is
     * replaced on every refresh.
     */
    val rvChat by lazy { findViewById<RecyclerView>(R.id.rvChat) }
    val tvAttachment by lazy { findViewById<TextView>(R.id.tvAttachment) }
    val rvAttachment by lazy { findViewById<RecyclerView>(R.id.rvAttachment) }
    val tvSuggestion by lazy { findViewById<TextView>(R.id.tvSuggestion) }
    val rvSuggestion by lazy { findViewById<RecyclerView>(R.id.rvSuggestion) }
    val tvHistory by lazy { findViewById<TextView>(R.id.tvHistory) }
    val rvHistory by lazy { findViewById<RecyclerView>(R.id.rvHistory) }

    /**
     * Report, assign and deal buttons; the deal label becomes the reply text for consultation and
     * service orders.
     */
    val tvReport by lazy { findViewById<RoundTextView>(R.id.tvReport) }
    val tvAssignment by lazy { findViewById<RoundTextView>(R.id.tvAssignment) }
    val tvDeal by lazy { findViewById<RoundTextView>(R.id.tvDeal) }
    /**
     * Built once in initData and reused for every tap on the assign button; null until then, so a
     * tap before that does nothing.
     */
    private var assignmentDialog:AssignmentDialog.Builder? = null

    /**
     * Station address row and separator line, hidden for consultation orders together with the
     * station info block.
     */
    val llStationAddress by lazy { findViewById<LinearLayout>(R.id.ll_station_address) }
    val vStationLine by lazy { findViewById<View>(R.id.v_line) }

    //recview绑定controller
    val chatAdapter by lazy { OrderChatAdapter() }
    /**
     * Suggestions reuse the scheme-picking adapter with its selection control hidden, so they show
     * as a plain list.
     */
    val suggestionAdapter by lazy {
        SelectSchemeAdapter().apply {
            hideSelect=true
        }
    }
    val historyAdapter by lazy { OrderHistoryAdapter() }
    /**
     * Tapping an attachment opens the full-size preview at that position, with a copy of every URL
     * currently in the adapter.
     */
    val imageAdapter: ImageAdapter by lazy { ImageAdapter().apply {
        setOnItemClickListener { adapter, view, position ->
            //查看大图
            ImagePreviewActivity.start(this@DealServiceOrderActivity,
                imageAdapter.data.toMutableList(),position)
        }
    } }

    override fun getLayoutId(): Int {
        return R.layout.activity_deal_service_order
    }

    /**
     * Wires up the refresh listener, list adapters and debounced button clicks, then starts the
     * observers.
     */
    override fun initView() {
        refreshLayout?.apply {
            setEnableLoadMore(false)
            // Sends the current orderId on each refresh, so it reads whatever initData has stored
            // by the time the refresh fires.
            setOnRefreshListener { mCurrentVM.workOrderDetail(lifecycleOwner,mContext,orderId) }
        }

        // Each list gets its adapter once here; refreshOrderDetail only swaps the data inside the
        // adapters.
        rvChat?.adapter=chatAdapter
        rvAttachment?.adapter=imageAdapter
        rvSuggestion?.adapter=suggestionAdapter
        rvHistory?.adapter=historyAdapter

        // The report button is hidden when the logged-in user's company id equals 1.
        if(LocalUserManager.getLoginUser().companyId==1L) {
            tvReport?.visibility= View.GONE
        }

        //上报工单
        ClickUtil.applySingleDebouncing(tvReport){ showReportDialog() }
        //分配工单
        ClickUtil.applySingleDebouncing(tvAssignment){ assignmentDialog?.show() }
        //处理工单
        ClickUtil.applySingleDebouncing(tvDeal){
            // With no detail loaded yet, a tap on deal is ignored.
            val data = mCurrentVM.orderDetail.value?:return@applySingleDebouncing
            // Order type picks the flow: repair opens scheme selection, while consultation and
            // service open a reply dialog. Any other type does nothing.
            when(data.type){
                ORDER_TYPE_REPAIR->{ //维修
                    val intent = Intent(mContext, SelectSchemeActivity::class.java)
                    // The id is passed as a string under "orderId", the same key this page reads
                    // its own id from.
                    intent.putExtra("orderId",data.id?.toString())
                    startActivityForResult(intent,object : BaseActivity.OnActivityCallback {
                        override fun onActivityResult(resultCode: Int, data: Intent?) {
                            // Only RESULT_OK from scheme selection is passed back to this page's
                            // caller before the page closes; any other result leaves it open.
                            if (resultCode == RESULT_OK) {
                                //关闭页面
                                setResult(resultCode)
                                finish()
                            }
                        }

                    })
                }
                ORDER_TYPE_CONSULTATION,ORDER_TYPE_SERVICE->{ //咨询和服务
                    //回复工单
                    showReplyDialog(data)
                }
            }
        }
        // Observers are registered after the views and adapters are bound, so the first emission
        // can redraw them.
        initAction()
    }

    private fun initAction() {
        // Maps view-model actions to UI calls: "startWaiting" shows the progress dialog with an
        // optional message, "stopWaiting" hides it, and "showToast" toasts the message. Other
        // action names are ignored.
        mCurrentVM.action.observe(this@DealServiceOrderActivity, DataObserver {
            when(it.action){
                "startWaiting"->{
                    showDialog(it.msg as? String)
                }
                "stopWaiting"->{
                    hideDialog()
                }
                "showToast"->{
                    toast(it.msg as? String)
                }
            }
        })
        mCurrentVM.orderDetail.observe(this@DealServiceOrderActivity, DataObserver {
            // The refresh spinner stops on every emission, including a null detail, so a failed
            // load does not leave it spinning.
            refreshLayout?.finishRefresh()
            // The GONE check makes the fade-in run only on the first emission; later refreshes
            // keep the block visible without animating.
            if(llContent?.visibility==View.GONE){
                YoYo.with(AlphaAnimator())
                    .duration(500)
                    .playOn(llContent)
                llContent?.visibility=View.VISIBLE
            }
            if(llOpration?.visibility==View.GONE){
                YoYo.with(AlphaAnimator())
                    .duration(500)
                    .playOn(llOpration)
                llOpration?.visibility=View.VISIBLE
            }
            // A null detail stops here, after the spinner and fade-in, so the previous content
            // stays on screen.
            it?:return@DataObserver
            //刷新页面显示
            refreshOrderDetail(it)
        })
        // A true result from reporting, assigning or scheme handling returns RESULT_OK to the
        // caller and closes this page; a false result keeps it open.
        mCurrentVM.reportResult.observe(this@DealServiceOrderActivity, DataObserver {
            if(it){
                setResult(RESULT_OK)
                finish()
            }
        })
        mCurrentVM.assignResult.observe(this@DealServiceOrderActivity, DataObserver {
            if(it){
                setResult(RESULT_OK)
                finish()
            }
        })
        mCurrentVM.schemeResult.observe(this@DealServiceOrderActivity, DataObserver {
            if(it){
                setResult(RESULT_OK)
                finish()
            }
        })
    }

    /**
     * Turns coded fields into labels and colours, hides rows that do not apply to the order type,
     * and refills every text view and list.
     */
    private fun refreshOrderDetail(orderDetailBean: OrderDetailBean) {
        //等级
        var level = R.string.工单_未知
        // Unmatched codes keep the unknown label and the grey colour; level "0" selects yellow and
        // level "1" selects red.
        var levelColor = R.color.kh_neutral_color_black_909cbe
        when(orderDetailBean.level){
            "0" -> {
                level = R.string.工单_一般
                levelColor = R.color.kh_sub_color_yellow_f4d264
            }
            "1" -> {
                level = R.string.工单_紧急
                levelColor = R.color.kh_sub_color_red_f46262
            }
        }
        //工单类型
        var type = R.string.工单_未知
        var typeColor = R.color.kh_neutral_color_black_909cbe
        // Besides the label and colour, the consultation and service branches hide station or
        // device rows and relabel the deal button.
        when(orderDetailBean.type){
            ORDER_TYPE_REPAIR -> {
                type = R.string.工单_维修
                typeColor = R.color.kh_sub_color_red_f46262
            }
            ORDER_TYPE_CONSULTATION -> {
                type = R.string.工单_咨询
                typeColor = R.color.kh_topo_color_blue_74c8f0
                llStationInfo?.visibility=View.GONE
                vStationLine?.visibility=View.GONE
                llStationAddress?.visibility=View.GONE
                //咨询类的表述是 回复
                tvDeal?.text=getString(R.string.回复)
            }
            ORDER_TYPE_SERVICE -> {
                type = R.string.工单_服务
                typeColor = R.color.kh_topo_color_yellow_ffe86d
                llType?.visibility=View.GONE
                vType?.visibility=View.GONE
                llModel?.visibility=View.GONE
                vModel?.visibility=View.GONE
                llAlarm?.visibility=View.GONE
                vAlarm?.visibility=View.GONE
                llAlarmTime?.visibility=View.GONE
                //服务类的表述是 回复
                tvDeal?.text=getString(R.string.回复)
            }
        }
        //状态
        var status = R.string.工单_未知
        var statusColor = R.color.kh_neutral_color_black_909cbe
        // Status "1" gets the dark text colour, while "2", "3" and unmatched values get grey, each
        // with its own label.
        when(orderDetailBean.status){
            "1"->{
                status=R.string.工单_待处理
                statusColor=R.color.kh_neutral_color_black_141e32
            }
            "2"->{
                status=R.string.工单_待确认
                statusColor=R.color.kh_neutral_color_black_909cbe
            }
            "3"->{
                status=R.string.工单_已关闭
                statusColor=R.color.kh_neutral_color_black_909cbe
            }
        }
        //chat
        if(orderDetailBean.chat!=null && orderDetailBean.chat!!.isNotEmpty()){
            // The chat list is made visible only when the detail has at least one chat entry; a
            // null chat list clears the adapter.
            rvChat?.visibility=View.VISIBLE
        }
        chatAdapter.setNewInstance(orderDetailBean.chat?.toMutableList())
        //时间转换
        val time = orderDetailBean.createTime?:System.currentTimeMillis()

        //刷新页面
        tvLevel?.text=context.getString(level)
        // With no createTime, the current time is shown; for example, a null createTime displays
        // the moment of this refresh.
        tvStatus?.text=context.getString(status)
        tvStatus?.setTextColor(ContextCompat.getColor(context,statusColor))
        tvOrderType?.text=context.getString(type)
        // Empty or null text fields are shown as an empty string rather than left with old text.
        tvOrderContent?.text = if(TextUtils.isEmpty(orderDetailBean.describe)) "" else orderDetailBean.describe
        tvTime?.text = TimeUtils.millis2String(time)
        // Label background colours are set through the rounded view's delegate, not through a
        // plain background.
        tvOrderType?.delegate?.apply {
            setBackgroundColor(ContextCompat.getColor(context,typeColor))
        }
        tvLevel?.delegate?.apply {
            setBackgroundColor(ContextCompat.getColor(context,levelColor))
        }

        tvStationName?.text =
            if(TextUtils.isEmpty(orderDetailBean.stationName)) "" else orderDetailBean.stationName
        tvDevice?.text=
            if(TextUtils.isEmpty(orderDetailBean.sn)) "" else orderDetailBean.sn
        tvType?.text=
            if(TextUtils.isEmpty(orderDetailBean.deviceTypeName)) "" else orderDetailBean.deviceTypeName
        tvModel?.text=
            if(TextUtils.isEmpty(orderDetailBean.deviceModel)) "" else orderDetailBean.deviceModel
        tvAlarm?.text=
            if(TextUtils.isEmpty(orderDetailBean.eventName)) "" else orderDetailBean.eventName
        // eventCreateTime arrives as a string and is parsed to a millisecond long before
        // formatting.
        tvAlarmTime?.text=
            if(TextUtils.isEmpty(orderDetailBean.eventCreateTime)) "" else TimeUtils.millis2String(NumberUtil.parseLong(orderDetailBean.eventCreateTime))

        // Initiator prefers email, then mobile, then an empty string. For example, an empty email
        // and mobile "123" show "123" here and in the contact row.
        val uLoadStr = if(!TextUtils.isEmpty(orderDetailBean.email))orderDetailBean.email!!
        else if(!TextUtils.isEmpty(orderDetailBean.mobile))orderDetailBean.mobile!!
        else ""
        tvInitiator?.text=uLoadStr
        tvContactInformation?.text=
            if(TextUtils.isEmpty(orderDetailBean.mobile)) "" else orderDetailBean.mobile
        tvStationAddress?.text=
            if(TextUtils.isEmpty(orderDetailBean.address)) "" else orderDetailBean.address

        // The suggestion title is hidden when there are no advices; the list itself is still
        // replaced with the null or empty data.
        if(orderDetailBean.advices.isNullOrEmpty()){
            tvSuggestion?.visibility=View.GONE
        }
        suggestionAdapter.setNewInstance(orderDetailBean.advices?.toMutableList())

        // The view model decides whether the URL list has real images; the title and list both
        // follow that decision.
        val hasImage = mCurrentVM.hasImageData(orderDetailBean.urls)
        tvAttachment?.visibility=if(hasImage) View.VISIBLE else View.GONE
        rvAttachment?.visibility=if(hasImage) View.VISIBLE else View.GONE
        imageAdapter.setNewInstance(orderDetailBean.urls?.toMutableList())

        // The history adapter gets the order type as text; a null type becomes the text "null".
        historyAdapter.setType1(orderDetailBean.type.toString())
        historyAdapter.setNewInstance(orderDetailBean.comment?.toMutableList())

    }

    /**
     * Filled from the "orderId" intent extra in initData; null when the extra is absent.
     */
    var orderId:String? = null

    /**
     * Reads the order id, builds the assign dialog around the same view model, and then triggers
     * the first refresh.
     */
    override fun initData() {
        orderId= intent.getStringExtra("orderId")
        //初始化分配dialog
        assignmentDialog = AssignmentDialog.Builder(this@DealServiceOrderActivity,lifecycleOwner)
                .setVm(mCurrentVM)
                .setWidth(ScreenUtils.getAppScreenWidth())
                .setListener(object :AssignmentDialog.OnListener{
                    // Assigning needs a loaded detail with a non-empty taskId; otherwise the
                    // selection is dropped silently.
                    override fun onSelected(dialog: BaseDialog?, assignId: String?, remarks: String?) {
                        val data = mCurrentVM.orderDetail.value?:return
                        if(TextUtils.isEmpty(data.taskId)){ return }
                        mCurrentVM.requestAssign(lifecycleOwner, mContext, data.taskId, assignId,remarks)
                    }
                })
        //开始刷新
        refreshLayout?.autoRefresh(0)
    }

    //region 上报工单
    private fun showReportDialog(){
        // Asks for confirmation before reporting; the report request is sent only on confirm.
        MessageDialog.Builder(this@DealServiceOrderActivity)
            .setTitle(R.string.公共_温馨提示)
            .setMessage(getString(R.string.工单详情_确认上报工单)+"?")
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    //上报工单
                    val data = mCurrentVM.orderDetail.value?:return
                    // Without a taskId, confirming does nothing; success arrives later through
                    // reportResult, which closes the page.
                    if(TextUtils.isEmpty(data.taskId)){ return }
                    mCurrentVM.requestReport(lifecycleOwner, mContext, data.taskId)
                }

                // Cancel needs no work here; the dialog closes without sending a request.
                override fun onCancel(dialog: BaseDialog?) {
                }
            })
            .show()
    }
    //endregion

    //region 回复工单
    private fun showReplyDialog(orderDetailBean: OrderDetailBean){
        // Auto-dismiss is off, so the dialog stays open until the listener closes it; this keeps
        // it open after an empty reply.
        RemarksDialog.Builder(getContext())
            .setContent(R.string.回复)
            .setEmojiEnable(false)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setAutoDismiss(false) //关闭自动关闭
            .setWidth(ScreenUtils.getAppScreenWidth()-
                    resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : RemarksDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?, content: String) {
                    // An empty reply shows a toast and leaves the dialog open for another try.
                    if(TextUtils.isEmpty(content)){
                        toast(R.string.回复不能为空)
                        return
                    }
                    // The reply is sent with the detail captured when the deal button was tapped,
                    // and the dialog closes right after the request is issued.
                    mCurrentVM.requestOrderReply(lifecycleOwner, mContext,
                        orderDetailBean, content)
                    dialog?.dismiss()
                }

                // Cancel must dismiss the dialog itself, because auto-dismiss is turned off.
                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
            .show()
    }
    //endregion

}
