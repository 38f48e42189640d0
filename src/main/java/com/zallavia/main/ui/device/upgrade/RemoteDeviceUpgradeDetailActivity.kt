/*
 * Shows the detail of one remote device upgrade task and lets the user confirm a pending upgrade.
 * initView reads the device type and detail id from the intent, and initData asks
 * RemoteDeviceUpgradeVm for the detail. Replies arrive on the view model's action stream, where
 * initObserver renders them through setDetailData. While the status is 0, 1 or 2, the detail is
 * fetched again every two seconds. Status -1 reveals the upgrade button, and confirming its dialog
 * calls userConfirmsUpgrade, whose ACTION_UPGRADE_CONFIRM reply opens RemoteDeviceUpgradeActivity;
 * mData is the state shared by the observer and this click path.
 */
package com.zallavia.main.ui.device.upgrade

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.ScrollMessageDialog
import com.hjq.shape.view.ShapeTextView
import com.zallavia.base.widget.MyTitleBar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RemoteDeviceUpgradeDetailActivity :
    AppVmActivity<RemoteDeviceUpgradeVm>() {
    /**
     * Latest detail from ACTION_UPGRADE_DETAIL; it stays null until the first reply, so the
     * confirm dialog then shows empty update content.
     */
    var mData: RemoteDeviceUpgradeDetailBean? = null
    /**
     * Type 1 picks the 逆变器升级详情 title and passes type "0" onward; type 2 forces the collector SN
     * into the name field.
     */
    var mDeviceType = 0
    var mDetailId = 0
    var mShowUpgrade = false

    /**
     * Views are looked up lazily and typed nullable, so every update uses safe calls and does
     * nothing if an id is missing from the layout.
     */
    val tbTitle: MyTitleBar? by lazy { findViewById(R.id.tb_device_title) }
    val tvName : AppCompatTextView? by lazy { findViewById(R.id.tv_name) }
    val tvTime : AppCompatTextView? by lazy { findViewById(R.id.tv_time) }
    val tvVersion : AppCompatTextView? by lazy { findViewById(R.id.tv_version) }
    val tvProgress : AppCompatTextView? by lazy { findViewById(R.id.tv_progress) }
    val tvContent : AppCompatTextView? by lazy { findViewById(R.id.tv_content) }
    val tvUpgradeStatue : ShapeTextView? by lazy { findViewById(R.id.tv_upgrade_statue) }
    val tvUpgrade : AppCompatTextView? by lazy { findViewById(R.id.tv_upgrade) }
    val tvProgressNote : AppCompatTextView? by lazy { findViewById(R.id.tv_progress_note) }
    val tvDurationTimeNote : AppCompatTextView? by lazy { findViewById(R.id.tv_duration_time_note) }
    val tvDurationTime : AppCompatTextView? by lazy { findViewById(R.id.tv_duration_time) }
    val gTime : Group? by lazy { findViewById(R.id.g_time) }

    override fun getLayoutId(): Int {
        return R.layout.activity_remote_device_upgrade_detail;
    }

    override fun onDestroy() {
        super.onDestroy()
        val intent = Intent()
        intent.putExtra("refresh", true)
        setResult(Activity.RESULT_OK, intent)
    }

    override fun initView() {
        // Setting the refresh result up front means even an immediate back press reports
        // refresh=true to the caller.
        setResult(Activity.RESULT_OK, Intent().putExtra("refresh", true))
        mDeviceType = intent.getIntExtra("deviceType", 0)
        mDetailId = intent.getIntExtra("detailId", 0)
        mShowUpgrade = intent.getBooleanExtra("showUpgrade", false)
        if (mDeviceType == 1){
            tbTitle?.setTitle(getString(R.string.逆变器升级详情))
        }else{
            tbTitle?.setTitle(getString(R.string.采集器升级详情))
        }

        initListener()
    }

    private fun initListener(){
        // Debounced, so a burst of taps opens a single confirmation dialog.
        ClickUtils.applySingleDebouncing(tvUpgrade) {
            val updateContent = mData?.content ?: ""

            //提示內容確認
            val dialogConfirm = ScrollMessageDialog.Builder(this@RemoteDeviceUpgradeDetailActivity)
                .setTitle(getString(R.string.公共_温馨提示))
                .setMessage("")
            dialogConfirm.getMessageView1()?.gravity = Gravity.LEFT
            //warning顯示成紅色
            val builder = SpannableStringBuilder()
            val newUpgradeContent = getString(R.string.更新内容)
            // The message is built as the confirm hint, a blank line, the update-content label
            // with a line break, then mData's content, and last the warning after another blank
            // line.
            val highlightedContent = getString(R.string.确认升级提示) + System.getProperty("line.separator") + System.getProperty("line.separator") +
                newUpgradeContent + System.getProperty("line.separator")
            val warningSpan = System.getProperty("line.separator") + System.getProperty("line.separator") + getString(R.string.设备远程更新注意)
            val clickableSpan = object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = context.resources.getColor(R.color.kh_sub_color_red_f46262)
                    ds.isUnderlineText = false
                }
                override fun onClick(widget: View) {}
            }
            //添加加粗內容
            builder.append(highlightedContent)
            //添加原始內容
            builder.append(updateContent)
            //添加红色文字
            builder.append(warningSpan)
            // The warning is appended last, so the red span runs from builder.length minus its
            // length to the end. The click handler is empty and only the colour styling is used.
            builder.setSpan(clickableSpan, builder.length - warningSpan.length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // With a one-character separator, a 10-char hint and a 4-char label give
            // highlightedContent length 17. Bold then spans 12 to 17, which is the label plus its
            // trailing line break.
            builder.setSpan(
                StyleSpan(Typeface.BOLD),
                highlightedContent.length - newUpgradeContent.length - 1,
                highlightedContent.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            dialogConfirm.getMessageView1()?.setText(builder)
            dialogConfirm.setListener(object : ScrollMessageDialog.OnListener{
                override fun onConfirm(dialog: BaseDialog?) {
                    // The view model answers this request with ACTION_UPGRADE_CONFIRM on the
                    // action stream.
                    mCurrentVM.userConfirmsUpgrade(lifecycleOwner, mContext, mData?.detailId.toString() ?: "0", mDeviceType)
                }

                override fun onCancel(dialog: BaseDialog?) {

                }

            })

            dialogConfirm.show()

        }
    }

    override fun initData() {
        // The waiting dialog appears at once, and the coroutine hides it after 30 seconds even if
        // no reply has come. lifecycleScope cancels that coroutine when the activity is destroyed.
        showDialog()
        lifecycleScope.launch {
            delay(30000)
            hideDialog()
        }
        // This is the first fetch; later fetches come only from the polling in the
        // ACTION_UPGRADE_DETAIL branch.
        mCurrentVM.GetDeviceUpgradeDetail(lifecycleOwner, mContext, mDeviceType, mDetailId)
        initObserver()
    }

    private fun initObserver(){
        mCurrentVM.action.observe(this, DataObserver observer@{
            when (it.action){
                "showToast" -> ToastUtils.showShort(it.msg as? String)
                "startWaiting" -> {
                    showDialog()
                }
                "stopWaiting" -> {
                    hideDialog()
                }
                "ACTION_UPGRADE_CONFIRM" ->{
                    val intent = Intent(this, RemoteDeviceUpgradeActivity::class.java)
                    intent.putExtra("progressType", true)
                    // The next screen's type is the string "0" for device type 1 and "1" for every
                    // other type.
                    intent.putExtra("type", if (mDeviceType == 1) "0" else "1")
                    intent.putExtra("fromMsg", true)
                    startActivity(intent)
                    // Closes the task list screen behind us; any exception from that call is
                    // swallowed.
                    try {
                        ActivityUtils.finishActivity(RemoteDeviceTaskListActivity::class.java)
                    }catch (_: Exception){

                    }
                }
                "ACTION_UPGRADE_DETAIL" -> {
                    // A null message, or one that is not a detail bean, shows a retry toast and
                    // closes the screen.
                    val upgradeDetail = it.msg as? RemoteDeviceUpgradeDetailBean?
                    if (upgradeDetail == null){
                        ToastUtils.showShort(getString(R.string.网络提示_请稍后重试))
                        finish()
                        return@observer
                    }
                    // setDetailData fills in statusColor on the bean before it is stored in mData.
                    setDetailData(upgradeDetail)
                    mData = upgradeDetail
                    if (upgradeDetail.upgradeStatus == -1) tvUpgrade?.visibility = View.VISIBLE
                    else tvUpgrade?.visibility = View.GONE
                    //状态为0、1、2时2秒后重新获取详情
                    val status = mData?.upgradeStatus
                    // Each reply in these states schedules exactly one more fetch. Polling
                    // therefore stops once the status leaves 0–2, or when lifecycleScope is
                    // cancelled.
                    if (status == 0
                        || status == 1
                        || status == 2) {
                        lifecycleScope.launch {
                            delay(2000)
                            mCurrentVM.GetDeviceUpgradeDetail(lifecycleOwner, mContext, mDeviceType, mDetailId)
                        }
                    }
                }
            }

        })
    }

    /**
     * Renders one detail bean into the views and writes a status colour back onto the bean.
     */
    fun setDetailData(item: RemoteDeviceUpgradeDetailBean){
        //根据升级状态设置状态颜色
        when (item.upgradeStatus) {
            // Statuses 0 and -1 share yellow and 1 and 2 share blue. Status 4 is red, 3 is green,
            // and 7, 8 and any other value are grey.
            0 ->item.statusColor = context?.resources?.getColor(R.color.kh_sub_color_yellow_f09660)
            1, 2 ->item.statusColor = context?.resources?.getColor(R.color.kh_primary_color_blue_40a4d6)
            4 ->item.statusColor = context?.resources?.getColor(R.color.kh_sub_color_red_f46262)
            3 ->item.statusColor = context?.resources?.getColor(R.color.kh_sub_color_green_38dab8)
            7, 8 ->item.statusColor = context?.resources?.getColor(R.color.kh_neutral_color_black_909cbe)
            -1 ->item.statusColor = context?.resources?.getColor(R.color.kh_sub_color_yellow_f09660)
            else -> {
                item.statusColor = context?.resources?.getColor(R.color.kh_neutral_color_black_909cbe)
            }
        }
        // The collector SN is shown when there is no device SN or the device type is 2; otherwise
        // the device SN is shown.
        val snType =
            item.deviceSn == null || mDeviceType == 2
        tvName?.setText(if (snType) item.collectorSn ?:"" else item.deviceSn ?:"")
        tvVersion?.setText(item.newVersion ?:"")
        tvContent?.setText(item.content ?:"")

        val startTime = item.startTime ?:""
        // Puts any parenthesised part on its own line, so "X (Y)" displays as "X" above "(Y)".
        val formattedTime = startTime.replace("(", "\n(")
        tvTime?.setText(formattedTime)
        // Progress shows for statuses 0, 1, 2 and 4; a null process is shown as "0%".
        val showProgress = item.upgradeStatus == 1 ||
                item.upgradeStatus == 2 ||
                item.upgradeStatus == 0 ||
                item.upgradeStatus == 4

        if (showProgress)
        {
            tvProgress?.visibility = View.VISIBLE
            tvProgressNote?.visibility = View.VISIBLE
            val process = item.process ?:"0"
            tvProgress?.setText("${process}%")
        }
        else {
            tvProgress?.visibility = View.GONE
            tvProgressNote?.visibility = View.GONE
        }

        // Duration shows only for statuses 3 and 4, with a null duration shown as empty text.
        val durationTime = (item.upgradeStatus == 3 ||
                item.upgradeStatus == 4)

        if (durationTime)
        {
            tvDurationTimeNote?.visibility = View.VISIBLE
            tvDurationTime?.visibility = View.VISIBLE
            tvDurationTime?.setText(item.duration ?:"")
        }
        else {
            tvDurationTimeNote?.visibility = View.GONE
            tvDurationTime?.visibility = View.GONE
        }

        // The time group follows the same 3-or-4 condition as the duration fields.
        val showTime = (item.upgradeStatus == 3 ||
                item.upgradeStatus == 4)

        if (showTime)
        {
            gTime?.visibility = View.VISIBLE
        }
        else {
            gTime?.visibility = View.GONE
        }

        tvUpgradeStatue?.setText(item.upgradeStatusDesc ?:"")
        // Falls back to yellow if statusColor is null, for example when no context resources were
        // available in setDetailData.
        tvUpgradeStatue?.shapeDrawableBuilder?.setSolidColor(item.statusColor ?: context.resources.getColor(R.color.kh_sub_color_yellow_f09660))?.intoBackground()

    }
}
