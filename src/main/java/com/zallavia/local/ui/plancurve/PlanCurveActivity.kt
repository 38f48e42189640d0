/*
 * Shows one on/off setting with a work-day row and a rest-day row, and saves each change through
 * the view model. `initData` asks the view model to load the info, and the view model answers
 * through `action` events handled in `initObserver`. A `get_peak_cut_info` event stores the bean
 * and syncs the switch, the right title and the row visibility. Toggling the switch or confirming
 * the right-title dialog changes that same stored bean and calls `savePeakCutInfo`. The save
 * result comes back as a `save_peak_cut_info` event and is shown as a toast. Tapping a row opens
 * `PlanCurveListActivity` with a `dateType` extra.
 */
package com.zallavia.local.ui.plancurve

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.local.ui.collectorconfig.DeviceResponseBean
import com.kyleduo.switchbutton.SwitchButton

/**
 *    desc   : 有功计划页面
 */
@Route(path = RouteMrg.LOCAL_PLANNING_CURVE)
class PlanCurveActivity : AppVmActivity<PlanCurveVm>(){

    val sbbEnableStatue by lazy { findViewById<SwitchButton>(R.id.sbb_enable_statue) }
    val clWorkDay by lazy { findViewById<ConstraintLayout>(R.id.cl_work_day_config) }
    val tvWorkDay by lazy { findViewById<AppCompatTextView>(R.id.tv_work_day_value) }

    val clRestDay by lazy { findViewById<ConstraintLayout>(R.id.cl_rest_day_config) }
    val tvRestDay by lazy { findViewById<AppCompatTextView>(R.id.tv_rest_day_value) }


    /**
     * Stays null until a `get_peak_cut_info` event carries a `PeakCutInfoBean`. The switch
     * listener, the dialog and every save read and change this one instance.
     */
    var mCurrentPeakCutInfoBean: PeakCutInfoBean? = null


    override fun getLayoutId(): Int = R.layout.activity_plan_curve

    override fun initView() {
        // The right-title action starts hidden and only appears once the loaded or toggled info is
        // enabled.
        setRightTitle("")

        initListener()

    }

    private fun initListener() {
        // Every toggle saves at once. If info has not loaded, the toggle is undone and nothing
        // is saved.
        sbbEnableStatue?.setOnCheckedChangeListener { _, isChecked ->
            if (mCurrentPeakCutInfoBean == null) {
                // Setting the switch back without an event keeps this listener from firing again
                // for the undo.
                sbbEnableStatue?.setCheckedNoEvent(!isChecked)
                return@setOnCheckedChangeListener
            }
            mCurrentPeakCutInfoBean?.enable = if (isChecked) 1 else 0

            // Enabled shows the right-title action and both day rows, while disabled hides all
            // three, the same as the load handler below.
            if (mCurrentPeakCutInfoBean?.enable == 1) {
                setRightTitle(R.string.设置)

                clWorkDay?.visibility = View.VISIBLE
                clRestDay?.visibility = View.VISIBLE
            } else {
                setRightTitle("")

                clWorkDay?.visibility = View.GONE
                clRestDay?.visibility = View.GONE
            }

            // 执行保存操作
            mCurrentVM.savePeakCutInfo(lifecycleOwner, context, mCurrentPeakCutInfoBean ?: PeakCutInfoBean())
        }

        ClickUtils.applySingleDebouncing(clWorkDay) {

            //  跳转到有功功率列表
            startActivity(Intent(mContext,PlanCurveListActivity::class.java).apply {
                // The list screen gets `dateType` 0 from the work-day row and 1 from the rest-day
                // row below.
                putExtra("dateType", 0)
            })
        }
        ClickUtils.applySingleDebouncing(clRestDay) {
            //  跳转到有功功率列表
            startActivity(Intent(mContext,PlanCurveListActivity::class.java).apply {
                putExtra("dateType", 1)
            })
        }

    }

    override fun onRightClick(view: View) {
        // Before the info loads, the dialog opens with both day lists empty.
        val workDaySelected = mCurrentPeakCutInfoBean?.weekday ?: arrayListOf()
        val restDaySelected = mCurrentPeakCutInfoBean?.weekend ?: arrayListOf()


        PlanCurveConfigDialog.Builder(mContext)
            .setTitle(getString(R.string.工作日设置))
            .setWorkDay(workDaySelected)
            .setRestDay(restDaySelected)
            .setListener(object : PlanCurveConfigDialog.OnListener {
                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                }

                override fun onConfirm(dialog: BaseDialog, wordDaySelected: List<Int>, restDaySelected: List<Int>) {
                    mCurrentPeakCutInfoBean?.weekday = wordDaySelected as ArrayList<Int>
                    mCurrentPeakCutInfoBean?.weekend = restDaySelected as ArrayList<Int>


                    // The whole bean is saved, so the enable flag and both day lists are sent
                    // together.
                    mCurrentVM.savePeakCutInfo(lifecycleOwner, context, mCurrentPeakCutInfoBean ?: PeakCutInfoBean())
                }


            })
            .show()


    }

    override fun initData() {
        // The load result does not come back from this call. It arrives later as a
        // `get_peak_cut_info` action handled in `initObserver`.
        mCurrentVM.initData()


        mCurrentVM.getPeakCutInfo(lifecycleOwner, mContext)

        initObserver()
    }

    private fun initObserver() {

        // Actions are told apart by their string name, and any name not listed here is ignored.
        mCurrentVM.action.observe(lifecycleOwner, DataObserver { action ->

            when (action.action) {
                "startWaiting" -> {
                    showDialog()
                }

                "stopWaiting" -> {
                    hideDialog()
                }

                "showToast" -> {
                    ToastUtils.showShort(action.msg as? String)
                }

                "get_peak_cut_info" -> { // 获取计划曲线信息

                    (action.msg as? PeakCutInfoBean)?.let {
                        // The bean is stored before the views are updated, so later toggles and
                        // dialog edits change this loaded instance.
                        mCurrentPeakCutInfoBean = it

                        //  更新开关
                        sbbEnableStatue?.setCheckedNoEvent(it.enable == 1)

                        //  工作日和休息日选择情况


                        if (it.enable == 1) {
                            // These lines set the same visible state as the enabled branch of the
                            // switch listener.
                            setRightTitle(R.string.设置)

                            clWorkDay?.visibility = View.VISIBLE
                            clRestDay?.visibility = View.VISIBLE

                        } else {
                            setRightTitle("")

                            clWorkDay?.visibility = View.GONE
                            clRestDay?.visibility = View.GONE
                        }

                    } ?: kotlin.run {
                        // A missing or wrongly typed payload is treated as disabled: the rows and
                        // action are hidden, and the stored bean is left unchanged.
                        setRightTitle("")

                        clWorkDay?.visibility = View.GONE
                        clRestDay?.visibility = View.GONE
                    }

                }

                "save_peak_cut_info" -> {
                    (action.msg as? DeviceResponseBean)?.let{
                        // Only a code equal to 0 counts as success. A null code turns into null
                        // here, which is not 0, so it shows the failure toast, as any non-zero
                        // code does.
                        if (it.code?.toInt() == 0) {
                            ToastUtils.showShort(getString(R.string.公共_保存成功))
                        } else {
                            ToastUtils.showShort(getString(R.string.保存失败))
                        }
                    }?:  kotlin.run {
                        ToastUtils.showShort(getString(R.string.保存失败))
                    }

                }


                else -> {
                }
            }
        })

    }


}
