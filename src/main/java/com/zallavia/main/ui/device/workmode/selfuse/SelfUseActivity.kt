/*
 * Shows one device's self-use figures. The device id comes from the launching intent, and the view
 * model is asked to load data for it. When the view model posts the "action_self_use_pie_data"
 * action, its payload fills six value text views by list position. Each value has a label view
 * beside it. Two info icons each open a scrollable notice dialog with explanatory text.
 */
package com.zallavia.main.ui.device.workmode.selfuse

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ClickUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.ScrollMessageDialog
import com.zallavia.main.util.AppDialog
import com.zallavia.main.util.ClickUtil

class SelfUseActivity : AppVmActivity<SelfUseVm>() {

    /**
     * Read on first use. It falls back to 0L when the intent has no "deviceId" extra, and that 0L
     * is still passed to getSelfUse.
     */
    val mDeviceId: Long by lazy { intent.getLongExtra("deviceId", 0L) }

    /**
     * Views come in label ("Note") and value pairs. Lookups are lazy and nullable, so if the
     * layout lacks an id, every ?. update to that view is skipped.
     */
    val tvSelfUseNote: AppCompatTextView? by lazy { findViewById(R.id.tv_station_self_use_note) }
    val tvSelfUse: AppCompatTextView? by lazy { findViewById(R.id.tv_station_self_use) }

    val tvGenerationNote: AppCompatTextView? by lazy { findViewById(R.id.tv_generation_note) }
    val tvGeneration: AppCompatTextView? by lazy { findViewById(R.id.tv_generation) }

    val tvUseNote: AppCompatTextView? by lazy { findViewById(R.id.tv_use_note) }
    val tvUse: AppCompatTextView? by lazy { findViewById(R.id.tv_use) }

    val tvSelfUseRateNote: AppCompatTextView? by lazy { findViewById(R.id.tv_self_use_rate_note) }
    val tvSelfUseRate: AppCompatTextView? by lazy { findViewById(R.id.tv_self_use_rate) }

    val tvUseVolNote: AppCompatTextView? by lazy { findViewById(R.id.tv_use_vol_note) }
    val tvUseVol: AppCompatTextView? by lazy { findViewById(R.id.tv_use_vol) }

    val tvSelfGenerationVolNote: AppCompatTextView? by lazy { findViewById(R.id.tv_self_generation_vol_note) }
    val tvSelfGenerationVol: AppCompatTextView? by lazy { findViewById(R.id.tv_self_generation_vol) }

    val ivSelfUseQuestion: AppCompatImageView? by lazy { findViewById(R.id.iv_self_use_question) }

    val ivSelfUseQuestionBottom: AppCompatImageView? by lazy { findViewById(R.id.iv_self_use_question_bottom) }


    override fun getLayoutId(): Int {
        return R.layout.activity_self_use
    }


    override fun initView() {
        // Each label gets ":" appended to its current text. Because the text is read back first,
        // running initView again would add a second colon.
        tvSelfUseNote?.text = tvSelfUseNote?.text.toString() + ":"
        tvGenerationNote?.text = tvGenerationNote?.text.toString() + ":"
        tvUseNote?.text = tvUseNote?.text.toString() + ":"
        tvSelfUseRateNote?.text = tvSelfUseRateNote?.text.toString() + ":"
        tvUseVolNote?.text = tvUseVolNote?.text.toString() + ":"
        tvSelfGenerationVolNote?.text = tvSelfGenerationVolNote?.text.toString() + ":"


        initListener()
    }

    private fun initListener() {
        // ClickUtils.applySingleDebouncing drops taps that arrive within its debounce window, so
        // quick repeated taps open only one dialog.
        ClickUtils.applySingleDebouncing(ivSelfUseQuestion) {
            // The message holds three label/explanation pairs. Each pair is joined with " : ", and
            // pairs are separated by a blank line.
            val message = getString(R.string.电站详情_自发自用率) + " : " + getString(R.string.自发自用率_名词解释)+
                    "\n\n"+ getString(R.string.电站详情_发电量)+" : "+ getString(R.string.自发自用_发电量_名词解释)+
                    "\n\n"+ getString(R.string.电站详情_自用电) +" : " + getString(R.string.自发自用_自用电_名词解释)
            AppDialog.showNoticeDialog(mContext, message, object :
                ScrollMessageDialog.OnListener{
                // Cancel falls back to the listener's default handling, while confirm dismisses
                // the dialog explicitly.
                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                }

                override fun onConfirm(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
        }
        // This uses the same dialog pattern for the lower icon with the other three terms, but
        // wires the click through the project's ClickUtil instead of ClickUtils.
        ClickUtil.applySingleDebouncing(ivSelfUseQuestionBottom) {
            val message = getString(R.string.电站详情_用电自给率) + " : " + getString(R.string.用电自给率_名词解释)+
                    "\n\n"+ getString(R.string.电站详情_用电量)+" : "+ getString(R.string.自发自用_用电量_名词解释)+
                    "\n\n"+ getString(R.string.电站详情_自供给) +" : " + getString(R.string.自发自用_自供给_名词解释)
            AppDialog.showNoticeDialog(mContext, message, object :
                ScrollMessageDialog.OnListener{
                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                }

                override fun onConfirm(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
        }
    }

    override fun initData() {
        // Requests the data for mDeviceId. The result comes back through mCurrentVM.action, which
        // is observed below.
        mCurrentVM.getSelfUse(this,this,mDeviceId)
        initObserver()
    }

    private fun initObserver() {
        // Any action other than "action_self_use_pie_data" is ignored.
        mCurrentVM.action.observe(this, DataObserver {
            when (it.action) {
                "action_self_use_pie_data" -> {
                    (it.msg as ArrayList<String>).let { data ->
                        tvSelfUse?.text = data[0]
                        tvGeneration?.text = data[1]
                        tvUse?.text = data[2]
                        tvSelfUseRate?.text = data[3]
                        tvUseVol?.text = data[4]
                        tvSelfGenerationVol?.text = data[5]
                    }
                }
            }
        })
    }
}
