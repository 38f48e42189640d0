/*
 * Shows the help entries for the work modes a device offers. The list arrives as JSON in the
 * "workNameList" extra and is read with Gson into DeviceYkStatusItemBean items. Each known key
 * makes its matching section visible and puts the item's name into that section's title. Keys that
 * match no section are ignored, and sections with no matching item keep whatever visibility the
 * layout gives them. initData does nothing, so the screen is built entirely from the intent.
 */
package com.zallavia.main.ui.device.workmode

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.zallavia.main.ui.device.workmode.bean.DeviceYkStatusItemBean

class WorkModeQuesActivity : AppVmActivity<WorkModeVm>() {
    /**
     * These lookups are lazy, so they run on first use and must not be read before the layout from
     * getLayoutId is in place. The nullable type allows for an id that is missing from the layout.
     */
    val tv_ques_self_use by lazy { findViewById<AppCompatTextView?>(R.id.tv_ques_self_use) }
    val tv_ques_back_up by lazy { findViewById<AppCompatTextView?>(R.id.tv_ques_back_up) }
    val tv_ques_peak_up by lazy { findViewById<AppCompatTextView?>(R.id.tv_ques_peak_up) }
    val tv_ques_energy by lazy { findViewById<AppCompatTextView?>(R.id.tv_ques_energy) }
    val tv_ques_demand by lazy { findViewById<AppCompatTextView?>(R.id.tv_ques_demand) }
    val tv_ques_grid_tie by lazy { findViewById<AppCompatTextView?>(R.id.tv_ques_grid_tie) }

    val cl_ques_self_use by lazy { findViewById<ConstraintLayout?>(R.id.cl_ques_self_use) }
    val cl_ques_back_up by lazy { findViewById<ConstraintLayout?>(R.id.cl_ques_back_up) }
    val cl_ques_peak_up by lazy { findViewById<ConstraintLayout?>(R.id.cl_ques_peak_up) }
    val cl_ques_energy by lazy { findViewById<ConstraintLayout?>(R.id.cl_ques_energy) }
    val cl_ques_demand by lazy { findViewById<ConstraintLayout?>(R.id.cl_ques_demand) }
    val cl_ques_grid_tie by lazy { findViewById<ConstraintLayout?>(R.id.cl_ques_grid_tie) }

    var mWorkNameList = arrayListOf<DeviceYkStatusItemBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_work_mode_ques
    }

    override fun initView() {
        mWorkNameList = GsonUtils.fromJson(intent.getStringExtra("workNameList"), object :
            TypeToken<ArrayList<DeviceYkStatusItemBean>>() {}.type)
        // If the same key appears twice, the later item's name replaces the earlier one. A null
        // name shows as an empty title.
        mWorkNameList.forEach {
            when (it.key) {
                "selfuse" -> {
                    cl_ques_self_use?.visibility = View.VISIBLE
                    tv_ques_self_use?.text = it.name ?: ""
                }
                "backup" -> {
                    cl_ques_back_up?.visibility = View.VISIBLE
                    tv_ques_back_up?.text = it.name ?: ""
                }
                "peakcut" -> {
                    cl_ques_peak_up?.visibility = View.VISIBLE
                    tv_ques_peak_up?.text = it.name ?: ""
                }
                "energy" -> {
                    cl_ques_energy?.visibility = View.VISIBLE
                    tv_ques_energy?.text = it.name ?: ""
                }
                "demand" -> {
                    cl_ques_demand?.visibility = View.VISIBLE
                    tv_ques_demand?.text = it.name ?: ""
                }
                "gridTie" -> {
                    cl_ques_grid_tie?.visibility = View.VISIBLE
                    tv_ques_grid_tie?.text = it.name ?: ""
                }
            }
        }
    }

    override fun initData() {

    }
}
