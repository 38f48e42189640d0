/*
 * Shows a device's self-check report. The header fields first come from intent extras, and are
 * replaced once the view model delivers a report whose groups fill the list. initView reads the
 * extras, fills in placeholders, and wires up the list and the title bar. initData asks the view
 * model for the report by device id and then observes its action events. The title bar's right
 * button confirms a restart and returns RESULT_OK to the caller.
 */
package com.zallavia.main.ui.device.workmode.selfcheck

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.bar.OnTitleBarListener
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.other.AppConfig
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.base.widget.MyTitleBar
import com.zallavia.main.ui.device.detail.DEVICE_TYPE_CPV
import com.zallavia.main.ui.device.detail.DEVICE_TYPE_OTHER
import com.zallavia.main.ui.device.detail.DEVICE_TYPE_STORAGE

class SelfCheckReportActivity: AppVmActivity<SelfCheckVm>() {

    var mDeviceId: Long = 0L
    var mSn: String = ""
    var mDeviceType: String = ""
    var mDeviceModel: String = ""
    /**
     * Picks the header icon in getDeviceIcon; it defaults to DEVICE_TYPE_CPV when the intent has
     * no deviceType extra.
     */
    var deviceType = DEVICE_TYPE_CPV

    val tvSn: AppCompatTextView? by lazy { findViewById(R.id.tv_report_sn) }
    val ivIcon: AppCompatImageView? by lazy { findViewById(R.id.iv_report_icon) }
    val tvStation: AppCompatTextView? by lazy { findViewById(R.id.tv_report_station) }
    val tvType: AppCompatTextView? by lazy { findViewById(R.id.tv_report_type) }
    val tvModel: AppCompatTextView? by lazy { findViewById(R.id.tv_report_model) }
    val tvTime: AppCompatTextView? by lazy { findViewById(R.id.tv_report_time) }
    val rvList: RecyclerView? by lazy { findViewById(R.id.rv_report) }
    val mAdapter: SelfCheckReportAdapter by lazy { SelfCheckReportAdapter() }
    val tbSelfCheck: MyTitleBar? by lazy { findViewById(R.id.tb_self_check) }

    override fun getLayoutId(): Int = R.layout.activity_self_check_report

    override fun initView() {
        // Missing extras fall back to 0 or an empty string, so the header still renders with blank
        // values.
        mDeviceId = intent.getLongExtra("deviceId", 0L)
        mSn = intent.getStringExtra("sn") ?: ""
        mDeviceType = intent.getStringExtra("type") ?: ""
        mDeviceModel = intent.getStringExtra("model")?: ""
        deviceType = intent.getIntExtra("deviceType", DEVICE_TYPE_CPV)
        tvSn?.text = getString(R.string.设备自检_逆变器) + " : " + mSn
        // The station is not among the extras, so it shows "-" until the report arrives.
        tvStation?.text = getString(R.string.设备自检_电站) + " : -"
        tvType?.text = getString(R.string.设备自检_设备类型) + " : " + mDeviceType
        tvModel?.text = mDeviceModel
        // The time label is left without a value until the report supplies one.
        tvTime?.text = getString(R.string.设备自检_报告时间) + " : "

        ivIcon?.setImageResource(getDeviceIcon())

        rvList?.adapter = mAdapter
        rvList?.layoutManager = LinearLayoutManager(this)
        // The list shows this empty layout until the report's groups are set.
        mAdapter.setEmptyView(R.layout.view_empty_or_error)
        initListener()
    }

    private fun initListener() {
        tbSelfCheck?.setOnTitleBarListener(object: OnTitleBarListener {
            override fun onLeftClick(view: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {
            }

            // Confirming a restart does not start it here: it only finishes with RESULT_OK, so the
            // caller must react to that result.
            override fun onRightClick(v: View?) {
                MessageDialog.Builder(mContext)
                    .setTitle(getString(R.string.公共_温馨提示))
                    .setMessage(getString(R.string.设备自检_确认重新开始自检))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setListener(object : MessageDialog.OnListener {
                        override fun onConfirm(dialog: BaseDialog?) {
                            setResult(RESULT_OK)
                            finish()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }
                    })
                    .show()
            }
        })
    }

    override fun initData() {
        // Issues the report request before the observer is attached, so the result is handled
        // through the action events rather than through a return value.
        mCurrentVM?.getSelfCheckReport(this, this, mDeviceId)
        initObserver()
    }

    private fun initObserver() {
        mCurrentVM?.action?.observe(this, DataObserver { action ->
            when (action.action) {
                "showToast" -> {
                    // Shows any message the view model posts under the "showToast" key.
                    ToastUtils.showShort(action.msg.toString())
                }
                SelfCheckAction.ACTION_GET_SELF_CHECK_REPORT_SUCCESS -> {
                    // Assumes the payload of this action is a ReportBean; any other type makes the
                    // cast throw.
                    val detailData = action.msg as ReportBean
                    val sn = detailData.sn ?: ""
                    val stationName = detailData.stationName ?: ""
                    val deviceTypeName = detailData.deviceTypeName ?: ""
                    val deviceModel = detailData.deviceModel ?: ""
                    val time = detailData.time ?: ""
                    tvSn?.text = getString(R.string.设备自检_逆变器) + " : " + sn
                    tvStation?.text = getString(R.string.设备自检_电站) + " : " + stationName
                    tvType?.text = getString(R.string.设备自检_设备类型) + " : " + deviceTypeName
                    // Unlike initView, the model line here gets a label prefix.
                    tvModel?.text = getString(R.string.设备自检_设备型号) + " : " + deviceModel
                    tvTime?.text = getString(R.string.设备自检_报告时间) + " : " + time
                    // Replaces the list with the report's groups, so each group becomes one card.
                    mAdapter.setNewInstance(detailData.data)
                }
            }
        })
    }

    /**
     * Starts from a default icon, which depends on the app flavour flag, and then overrides it by
     * device type. For example, DEVICE_TYPE_STORAGE always gets the storage icon whatever the
     * flag, so only an unmatched type keeps the default.
     */
    private fun getDeviceIcon(): Int {
        var icon = R.drawable.icon_sbq_shebeizhc
        if (AppConfig.isZhongXingApp) {
            icon = R.drawable.icon_sbq_shebeizhczx
        }
        if (deviceType == DEVICE_TYPE_STORAGE) {
            icon = R.drawable.icon_bdq_shebei_chn_zijian
        } else if (deviceType == DEVICE_TYPE_CPV) {
            icon = R.drawable.icon_bdq_shebei_zijian
        } else if (deviceType == DEVICE_TYPE_OTHER) {
            icon = R.drawable.icon_bdq_shebei_ty_zijian
        }
        return icon
    }
}
