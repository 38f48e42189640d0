/*
 * A three-level picker dialog that shows regions, companies and company areas side by side as
 * RecyclerViews. Choosing a region whose id is above zero fills the company list from that
 * region's children and slides it in. Choosing a company whose id is above zero asks the StationVm
 * to load areas, and the observer on its areaInfo fills the area list and slides it in. The
 * current choice at each level lives in countryInfo, companyInfo and areaInfo, and each adapter
 * highlights the row that matches it. Reset and confirm report choices to OnListener and then
 * dismiss; setVm must be called before create() or areas never load.
 */
package com.zallavia.main.ui.homeagent.monitor.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.main.ui.homeagent.monitor.bean.AreaCompanyInfo
import com.zallavia.main.ui.homeagent.monitor.bean.AreaInfo
import com.zallavia.main.ui.homeagent.monitor.module.StationVm
import com.zallavia.main.util.AnimaUtil
import com.zallavia.main.util.ClickUtil

class SelectCompanyDialog {
    class Builder(context: Context, val lifecycleOwner: LifecycleOwner) : BaseDialog.Builder<Builder>(context),
        View.OnLayoutChangeListener, Runnable {
        /**
         * Lookups are lazy and nullable; showView and hideView accept null, so a missing list is
         * simply skipped.
         */
        val rvLocation: RecyclerView? by lazy { findViewById(R.id.rv_location) }
        val rvCompany: RecyclerView? by lazy { findViewById(R.id.rv_company) }
        val rvAgent: RecyclerView? by lazy { findViewById(R.id.rv_agent) }
        /**
         * Asserted non-null, so the layout must contain both buttons or create() throws when
         * listeners are wired.
         */
        val tvReset: TextView by lazy { findViewById<TextView>(R.id.tv_reset)!! }
        val tvConfirm: TextView by lazy { findViewById<TextView>(R.id.tv_confirm)!! }

        /**
         * Starts as a synthetic "all" entry with region -1, so a list item whose region is also -1
         * is highlighted at first.
         */
        var countryInfo: AreaCompanyInfo? = null

        /**
         * Null means no company chosen; confirm then passes null for the company id and name.
         */
        var companyInfo: AreaCompanyInfo.Children? = null
        var areaInfo: AreaInfo? = null
        private var listener: OnListener? = null

        /** 是否设置单击自动关闭，默认开启  */
        private var autoDismiss: Boolean = true
        /**
         * When null, company clicks only change the highlight and the area list never fills.
         */
        private var mVm:StationVm? = null

        /**
         * Init blocks run in declaration order, so the "all" entry and the content view are set
         * before the adapters are built.
         */
        init {
            countryInfo = AreaCompanyInfo().apply {
                this.region = -1
                this.areaName = this@Builder.getString(R.string.公共_全部)
            }
            setContentView(R.layout.agent_station_company_dialog)
            setAnimStyle(AnimAction.ANIM_DEFAULT)
        }

        /**
         * Declared here and assigned in the following init blocks; the region click lambda reads
         * companyAdapter only at click time, after all three exist.
         */
        val locationAdapter: BaseQuickAdapter<AreaCompanyInfo, BaseViewHolder>
        val companyAdapter: BaseQuickAdapter<AreaCompanyInfo.Children, BaseViewHolder>
        val agentAdapter: BaseQuickAdapter<AreaInfo, BaseViewHolder>

        init {
            locationAdapter =
                object : BaseQuickAdapter<AreaCompanyInfo, BaseViewHolder>(R.layout.layout_agent_station_company_item) {
                    override fun convert(holder: BaseViewHolder, item: AreaCompanyInfo) {
                        val tv = holder.getView<RoundTextView>(R.id.tvTitle)
                        tv.text = item.areaName ?: ""
                        // Highlight is by region value, e.g. item region 3 with countryInfo region
                        // 3 gives a blue background and white text, others white with dark text.
                        val bgColorId = if (item.region == countryInfo?.region) {
                            R.color.kh_primary_color_blue_40a4d6
                        } else {
                            R.color.white

                        }
                        val txColorId = if (item.region == countryInfo?.region) {
                            R.color.white
                        } else {
                            R.color.kh_neutral_color_black_3c445e
                        }
                        tv.delegate.backgroundColor = ContextCompat.getColor(context, bgColorId)
                        tv.setTextColor(ContextCompat.getColor(context, txColorId))
                    }
                }.apply {
                    this.setOnItemClickListener { _, view, position ->
                        countryInfo = getItem(position)
                        // Rebinds every row so the old highlight is cleared and the new one drawn.
                        notifyDataSetChanged()
                        // Only a region above zero counts as a real region; null, zero or -1 is
                        // treated as "all" and collapses both deeper lists.
                        if (countryInfo?.region != null && countryInfo?.region!! > 0) {
                            //选择国家
                            areaInfo = null
                            companyInfo = null
                            hideView(rvAgent)
                            // The company list is replaced with the chosen region's children
                            // before it slides in.
                            companyAdapter.setNewInstance(countryInfo?.children)
                            showView(rvCompany)

                        } else {
                            hideView(rvAgent)
                            hideView(rvCompany)
                            areaInfo = null
                            companyInfo = null
                        }
                    }
                }
        }

        init {
            companyAdapter =
                object : BaseQuickAdapter<AreaCompanyInfo.Children, BaseViewHolder>(R.layout.layout_agent_station_company_item) {
                    override fun convert(holder: BaseViewHolder, item: AreaCompanyInfo.Children) {
                        val tv = holder.getView<RoundTextView>(R.id.tvTitle)
                        tv.text = item.companyName ?: ""
                        // Highlight is by companyId rather than by object identity.
                        val bgColorId = if (item.companyId == companyInfo?.companyId) {
                            R.color.kh_primary_color_blue_40a4d6
                        } else {
                            R.color.white

                        }
                        val txColorId = if (item.companyId == companyInfo?.companyId) {
                            R.color.white
                        } else {
                            R.color.kh_neutral_color_black_3c445e
                        }
                        tv.delegate.backgroundColor = ContextCompat.getColor(context, bgColorId)
                        tv.setTextColor(ContextCompat.getColor(context, txColorId))
                    }
                }.apply {
                    this.setOnItemClickListener { _, view, position ->
                        companyInfo = getItem(position)
                        notifyDataSetChanged()
                        // A positive company id triggers the area request; the area list appears
                        // only when the view model's areaInfo emits a non-null list.
                        if (companyInfo?.companyId != null && companyInfo?.companyId!! > 0) {
                            areaInfo = null
                            mVm?.listNeCompanyArea(
                                lifecycleOwner,
                                context,
                                companyInfo?.companyId?.toString(),
                                true
                            )

                        } else {
                            // A company id that is null or not positive hides the area list and
                            // drops any area choice.
                            hideView(rvAgent)
                            areaInfo = null
                        }
                    }
                }
        }

        init {
            agentAdapter =
                object : BaseQuickAdapter<AreaInfo, BaseViewHolder>(R.layout.layout_agent_station_company_item) {
                    override fun convert(holder: BaseViewHolder, item: AreaInfo) {
                        val tv = holder.getView<RoundTextView>(R.id.tvTitle)
                        tv.text = item.areaName ?: ""
                        // Highlight is by areaCode.
                        val bgColorId = if (item.areaCode == areaInfo?.areaCode) {
                            R.color.kh_primary_color_blue_40a4d6
                        } else {
                            R.color.white
                        }
                        val txColorId = if (item.areaCode == areaInfo?.areaCode) {
                            R.color.white
                        } else {
                            R.color.kh_neutral_color_black_3c445e
                        }
                        tv.delegate.backgroundColor = ContextCompat.getColor(context, bgColorId)
                        tv.setTextColor(ContextCompat.getColor(context, txColorId))
                    }
                }.apply {
                    // Last level: the click only records the area and redraws the highlight, with
                    // no further loading.
                    this.setOnItemClickListener { _, view, position ->
                        areaInfo = getItem(position)
                        notifyDataSetChanged()
                    }
                }

        }

        /**
         * Wiring happens only when a content view exists, and before super.create() builds the
         * dialog.
         */
        override fun create(): BaseDialog {
            if (contentView != null) {
                initView()
                initListener()
                initObserver()
            }
            return super.create()
        }

        private fun initListener() {
            // Reset builds a fresh "all" entry, redraws the region list to clear its highlight,
            // collapses the deeper lists and reports only the region, so the listener receives
            // "-1", the "all" name and null for the other four values.
            ClickUtil.applySingleDebouncing(tvReset) {
                countryInfo = AreaCompanyInfo().apply {
                    this.region = -1
                    this.areaName = this@Builder.getString(R.string.公共_全部)
                }
                companyInfo = null
                areaInfo = null
                locationAdapter.notifyDataSetChanged()
                hideView(rvAgent)
                hideView(rvCompany)
                listener?.onSelected(dialog, countryInfo?.region?.toString(), countryInfo?.areaName,null,null,null,null)
                this.dismiss()
            }
            // Confirm reports whatever is chosen at each level; any level not chosen is passed as
            // null.
            ClickUtil.applySingleDebouncing(tvConfirm){
                listener?.onSelected(dialog, countryInfo?.region?.toString(), countryInfo?.areaName,companyInfo?.companyId?.toString(),companyInfo?.companyName,areaInfo?.areaCode,areaInfo?.areaName)
                this.dismiss()
            }
        }

        private fun initView() {
            rvLocation?.adapter = locationAdapter
            rvCompany?.adapter = companyAdapter
            rvAgent?.adapter = agentAdapter
        }

        /**
         * Replaces the region list; this does not reset countryInfo, so an earlier choice stays
         * highlighted if its region value is in the new list.
         */
        fun setCompanyInfo(areaCompanyInfo: List<AreaCompanyInfo>) {
            locationAdapter.setNewInstance(areaCompanyInfo.toMutableList())
            if (locationAdapter.itemCount <= 0) {
                if (areaCompanyInfo.isNotEmpty()){
                    countryInfo = areaCompanyInfo.get(0)
                }
                // With no region items shown, both deeper lists are collapsed.
                hideView(rvCompany)
                hideView(rvAgent)
            }

        }


        private fun initObserver() {
            // Null emissions are ignored, so the area list keeps its previous content.
            mVm?.areaInfo?.observe(lifecycleOwner, DataObserver {
                if (it != null){
                    showView(rvAgent)
                    agentAdapter.setNewInstance(it.toMutableList())
                }
            })
        }

        /**
         * Animates only from GONE, so calling it on a list already shown does nothing; the cast
         * requires the list's parent to be a LinearLayout.
         */
        private fun showView(v:RecyclerView?){
            v?.apply {
                if (this.visibility == View.GONE){
                    AnimaUtil.slideInRightWithWeight(this, 300L, v.layoutParams as LinearLayout.LayoutParams)
                }
            }
        }
        /**
         * Animates only from VISIBLE, so repeated hides and a list still GONE are no-ops.
         */
        private fun hideView(v:RecyclerView?){
            v?.apply {
                if (this.visibility == View.VISIBLE){
                    AnimaUtil.slideOutRightWithWeight(this, 300L, v.layoutParams as LinearLayout.LayoutParams)
                }
            }
        }

        /**
         * Center gravities switch to the scale animation, replacing the default animation chosen
         * in init.
         */
        override fun setGravity(gravity: Int): Builder {
            // 判断当前重力是否为居中
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            super.setGravity(gravity)
            return this
        }

        /**
         * Read only by onClick; the reset and confirm buttons dismiss regardless.
         */
        fun setAutoDismiss(dismiss: Boolean): Builder {
            autoDismiss = dismiss
            return this
        }

        fun setVm(vm: StationVm): Builder {
            mVm = vm
            return this
        }

        fun setListener(listener: OnListener): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(v: View) {

            // Dismisses only when autoDismiss is on, which it is by default.
            if (autoDismiss) {
                dismiss()
            }
        }

        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Posts this builder's own run() on each layout change.
            post(this)
        }

        override fun run() {

        }

        /** 获取屏幕的高度  */
        private val screenHeight: Int
            get() = resources.displayMetrics.heightPixels

        override fun show() {
            super.show()
        }

        override fun dismiss() {
            super.dismiss()
        }

    }

    /**
     * areaCode receives the region value as text and companyAreaId receives the chosen area's
     * areaCode.
     */
    interface OnListener {
        fun onSelected(
            dialog: BaseDialog?,
            areaCode: String?,
            areaName: String?,
            companyId: String?,
            company: String?,
            companyAreaId: String?,
            companyArea: String?
        )
    }
}
