/*
 * Lets the user pick one inverter and submit an IV scan task for it. Tapping the plant row opens
 * the inverter picker for a result, stores the returned device and shows its serial number.
 * Tapping next submits a task for that device through the shared IVDiagnosisVm. When the view
 * model reports success, the screen opens the submit analysis page with the device, returns
 * RESULT_OK to its caller and closes.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisselectdevice

import android.content.Intent
import android.widget.TextView
import com.flyco.roundview.RoundLinearLayout
import com.hjq.base.BaseActivity
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.bean.IvDeviceBean
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.model.IVDiagnosisVm
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.selectinverter.IVSelectInverterActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosissubmitanalysis.IVDiagnosisSubmitAnalysisActivity
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.util.ClickUtil

// 选择设备界面
class IVDiagnosisSelectDeviceActivity : AppVmActivity<IVDiagnosisVm>() {

    val llPlant: RoundLinearLayout by lazy { findViewById(R.id.llPlant) }
    val tvPlant: TextView by lazy { findViewById(R.id.tvPlant) }

    val tvNext: TextView by lazy { findViewById(R.id.tvNext) }

    /**
     * Stays null until the picker returns a device, and next refuses to submit while it is null.
     */
    var selectDeviceInfo: IvDeviceBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_agent_iv_diagnosis_select_device
    }


    override fun initView() {
        initAction()
        initListener()
    }

    private fun initAction() {
        // Only showToast actions are handled here; any other action name is ignored.
        mCurrentVM.action.observe(this, DataObserver<HomeAgentAction> { action ->
            if (action == null) return@DataObserver
            when (action.action) {
                "showToast" -> {
                    toast(action.msg as? String)
                }
            }
        })
        mCurrentVM.submitTaskResult.observe(this, DataObserver { isSuccess ->
            if (isSuccess) {
                val intent = Intent(context, IVDiagnosisSubmitAnalysisActivity::class.java)
                intent.putExtra("station", selectDeviceInfo)
                startActivity(intent)
                setResult(RESULT_OK)
                finish()
            }
        })
    }

    private fun initListener() {
        // 点击选择设备
        ClickUtil.applySingleDebouncing(llPlant) {
            startActivityForResult(IVSelectInverterActivity::class.java, object :
                BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    // Only an OK result with an intent replaces the selection. If the extra is
                    // missing or not an IvDeviceBean, the selection becomes null while the label
                    // keeps its old text.
                    if (resultCode == RESULT_OK) {
                        data?.let { data ->
                            selectDeviceInfo =
                                data.getSerializableExtra("data") as? IvDeviceBean
                            selectDeviceInfo?.let {
                                this@IVDiagnosisSelectDeviceActivity.tvPlant?.text =
                                    it.deviceSn ?: ""
                            }
                        }
                    }
                }

            })

        }

        // 点击 下一步
        ClickUtil.applySingleDebouncing(tvNext) {
            if (selectDeviceInfo == null) {
                toast(R.string.配置网络_请选择设备)
                return@applySingleDebouncing
            }
            // The device id is sent as a string, and a null id is passed on as null.
            mCurrentVM.submitScanTask(
                mContext,
                lifecycleOwner,
                selectDeviceInfo?.deviceId?.toString()
            )
        }

    }

    override fun initData() {
    }

}
