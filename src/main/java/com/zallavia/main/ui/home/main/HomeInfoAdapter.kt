/*
 * Binds the home page's summary rows, one HomeInfoBean.OverViewBean per position, into
 * item_home_info cards. onBindView fills the value and unit texts from the bean and uses the
 * position to decide which blocks are shown. It also wires the question icon to a notice dialog
 * that explains the power and profit terms. The title assignment after the when block overwrites
 * the day label that each branch sets, so the branches only decide visibility.
 */
package com.zallavia.main.ui.home.main

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ClickUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.hjq.demo.ui.dialog.ScrollMessageDialog
import com.zallavia.main.ui.home.main.bean.HomeInfoBean
import com.zallavia.main.util.AppDialog

/**
 * 首页-基本信息Adapter
 */
class HomeInfoAdapter(context: Context) : AppAdapter<HomeInfoBean.OverViewBean>(context) {

    /**
     * There is only one view type, so viewType is ignored and every row gets the same holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    /**
     * Each view is looked up on first access and then cached for the life of the holder, so
     * recycled rows reuse the same references.
     */
    inner class ViewHolder : AppViewHolder(R.layout.item_home_info) {
        private val tvDay: AppCompatTextView by lazy { findViewById(R.id.tv_home_item_day) }
        private val tvDate: AppCompatTextView by lazy { findViewById(R.id.tv_home_item_date) }

        private val tvPower: AppCompatTextView by lazy { findViewById(R.id.tv_home_info_power) }
        private val tvOutput: AppCompatTextView by lazy { findViewById(R.id.tv_home_info_output) }
        private val tvProfit: AppCompatTextView by lazy { findViewById(R.id.tv_home_info_profit) }

        private val tvPowerUnit: AppCompatTextView by lazy { findViewById(R.id.tv_home_info_power_unit) }
        private val tvOutputUnit: AppCompatTextView by lazy { findViewById(R.id.tv_home_info_output_unit) }
        private val tvProfitUnit: AppCompatTextView by lazy { findViewById(R.id.tv_home_info_profit_unit) }

        private val clPower: ConstraintLayout by lazy { findViewById(R.id.cl_home_info_power) }
        private val clOutput: ConstraintLayout by lazy { findViewById(R.id.cl_home_info_output) }
        private val clProfit: ConstraintLayout by lazy { findViewById(R.id.cl_home_info_profit) }
        private val ivQuest: AppCompatImageView by lazy { findViewById(R.id.iv_question) }


        override fun onBindView(position: Int) {
            val info = getItem(position)
            val powerTitle = getString(R.string.首页_发电量)
            val powerNote = getString(R.string.发电量_名词解释)
            val profitTitle = getString(R.string.首页_收益)
            // The profit note holds a [xx1] placeholder that is replaced with the R.string.电价策略
            // text; the !! throws if that lookup gives null.
            val profitNote = getString(R.string.收益_名词解释)?.replace("[xx1]", getString(R.string.电价策略)!!)
            // The dialog text uses resources only, so it is the same for every position: the power
            // term, a blank line, then the profit term.
            val sb = "$powerTitle : $powerNote\n\n$profitTitle : $profitNote"


            // Views are recycled and branches 1 and 2 hide views without restoring them. Position
            // 0 resets the question icon, the power block and the date. A recycled holder at
            // position 1 can keep the date invisible. Positions above 2 change nothing here.
            when (position) {
                0 -> {
                    ivQuest.visibility = View.VISIBLE
                    clPower.visibility = View.VISIBLE
                    tvDate.visibility = View.VISIBLE
                    tvDay.text = getString(R.string.首页_今日)
                    tvDate.text = info.date
                }
                1 -> {
                    tvDay.text = getString(R.string.首页_本月)
                    tvDate.text = info.date
                    clPower.visibility = View.GONE
                    ivQuest.visibility = View.GONE
                }
                2 -> {
                    tvDay.text = getString(R.string.首页_累计)
                    tvDate.visibility = View.INVISIBLE
                    clPower.visibility = View.GONE
                    ivQuest.visibility = View.GONE
                }
            }
            // This overwrites the label set in the branch above, so the shown label always comes
            // from info.title.
            tvDay.text = info.title
            tvPower.text = info.activePower
            // Each unit label is the resource title followed by the bean's unit in parentheses, so
            // a unit of kW shows the title plus (kW).
            tvPowerUnit.text = getString(R.string.首页_发电功率) + "(${info.activePowerUnit})"
            tvOutput.text = info.elec
            tvOutputUnit.text = getString(R.string.首页_发电量) + "(${info.elecUnit})"
            tvProfit.text = info.revenue
            tvProfitUnit.text = getString(R.string.首页_收益) + "(${info.revenueUnit})"
            // Rapid repeated taps produce a single dialog, and each bind replaces the previous
            // click listener on the icon.
            ClickUtils.applySingleDebouncing(ivQuest) {
                AppDialog.showNoticeDialog(
                    context,
                    sb,
                    object : ScrollMessageDialog.OnListener {
                        // Cancel falls back to the listener's default handling, while confirm
                        // dismisses the dialog itself.
                        override fun onCancel(dialog: BaseDialog?) {
                            super.onCancel(dialog)
                        }
                        override fun onConfirm(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }
                    })
            }

        }
    }
}
