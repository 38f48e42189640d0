/*
 * Drives an editor for tiered electricity prices. It works either by month, with a month list
 * whose months are grouped into ranges and each range has its own tier list, or by year, with a
 * single tier list covering 0101 to 1231. refreshData copies the shared view model's step data
 * into mStepConfigData or mSetConfigYearData and tags months with group ids. Each tier list then
 * goes through dealWithOverViewData, which colours the tiers, fills the right-hand adapter and
 * redraws ElectricOverView after layout. The add, edit, month-range and mode dialogs are handed
 * this fragment through their listeners. On a save action the tiers of the current mode are
 * written back into the view model.
 */
package com.zallavia.main.ui.home.priceconfig

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ViewUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.AppFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.demo.ui.dialog.StepPriceConfigDialog
import com.hjq.demo.ui.dialog.TimePriceMonthConfigDialog
import com.zallavia.main.common.bean.CommonItemEntity
import com.zallavia.main.ui.home.priceconfig.bean.PriceSettingBean
import com.zallavia.main.ui.home.priceconfig.bean.PriceSettingSetConfigBean
import com.zallavia.main.ui.home.priceconfig.view.ElectricOverView
import java.text.DecimalFormat
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Button visibility is set from several places, including emptyData, setGroupComplete,
 * refreshEditUI and posted runnables, so the state on screen is whatever the last of these set.
 */
class ElectricityPriceConfigStepConfigFragment : AppFragment<ElectricityPriceConfigActivity>() {

    companion object {
        /**
         * The view model goes straight into the field rather than into arguments. Every data read
         * and the save observer depend on it being set before the view is created.
         */
        fun newInstance(vm: ElectricityPriceConfigVm): ElectricityPriceConfigStepConfigFragment {
            val fragment = ElectricityPriceConfigStepConfigFragment()
            fragment.mVm = vm
            return fragment
        }
    }


    /**
     * This is shared with the activity's other pages. Lists taken from its step data are cast and
     * not copied, so editing them edits the view model's data.
     */
    var mVm: ElectricityPriceConfigVm? = null

    /**
     * Each view is looked up on first access and forced non-null. Touching one before the layout
     * exists, or with a wrong id, throws instead of returning null.
     */
    val tvStepMode by lazy { findViewById<AppCompatTextView>(R.id.tv_elec_step_mode)!! }
    val rvLeftDateList by lazy { findViewById<RecyclerView>(R.id.rv_elec_step_config_date_list)!! }
    val rvStepConfigList by lazy { findViewById<RecyclerView>(R.id.rv_elec_step_config_list)!! }
    val btnStepConfigAdd by lazy { findViewById<AppCompatTextView>(R.id.btn_elec_step_config_add)!! }
    val btnStepConfigReset by lazy { findViewById<AppCompatTextView>(R.id.btn_elec_step_config_reset)!! }
    val ovElect by lazy { mView?.findViewById<ElectricOverView>(R.id.ov_elec_step_config)!! }
    val clElecStepConfig by lazy { mView!!.findViewById<ConstraintLayout>(R.id.cl_elec_step_config)!! }
    val ll_elec_step_mode by lazy { mView!!.findViewById<LinearLayout>(R.id.ll_elec_step_mode)!! }
    val iv_elec_step_mode by lazy { mView!!.findViewById<AppCompatImageView>(R.id.iv_elec_step_mode)!! }
    val clContainer by lazy { mView?.findViewById<ConstraintLayout>(R.id.ll_elec_step_config)!! }
    val clConfigTop by lazy { mView!!.findViewById<ConstraintLayout>(R.id.cl_elec_step_config_top)!! }

    /**
     * These are created in initAdapter, which initView calls first. Any earlier access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLeftMenuAdapter: MonthMenuAdapter
    lateinit var mStepConfigAdapter: StepConfigAdapter
    var stepMode = 0//执行模式：0按月，1按年
    var mStepConfigData = ArrayList<PriceSettingSetConfigBean>()//当前阶梯数据
    var mSetConfigYearData = ArrayList<PriceSettingSetConfigBean>()//该数据只会包含一条数据，用于按年配置数据的缓存

    /**
     * When false, tier clicks are ignored and refreshEditUI hides or disables the editing
     * controls.
     */
    private var canEdit = true
    override fun getLayoutId() = R.layout.electricity_price_config_step_config_fragment

    /**
     * The order matters: adapters must exist before listeners reference them, and the header is
     * added after the step adapter is created.
     */
    override fun initView() {
        initAdapter()
        initListener()
        // Posted so the container has been measured. Reading height directly in initView would
        // usually give 0.
        clContainer.post {
            val containerHeight = clContainer.height.toFloat()
            val clConfigTopHeight = resources.getDimension(R.dimen.dp_50)
            val dp3 = resources.getDimension(R.dimen.dp_3)
            // The month list gets what is left after the top bar and eleven 3dp gaps. For example,
            // a 600px container at 3x density (dp_50 = 150px, dp_3 = 9px) gives 600 − 150 − 99 =
            // 351px.
            val rvHeight = containerHeight - clConfigTopHeight - 11 * dp3
            mLeftMenuAdapter.rvHeight = rvHeight
            mLeftMenuAdapter.notifyDataSetChanged()
        }
        // The header shows the price unit. It stays hidden while the tier list is empty, because
        // headerWithEmptyEnable is false.
        var headerView = ViewUtils.layoutId2View(R.layout.item_price_price_name)
        mStepConfigAdapter.addHeaderView(headerView)
        mStepConfigAdapter.headerWithEmptyEnable = false
        mStepConfigAdapter.setEmptyView(R.layout.layout_empty_edit)
        val tvHeadName = headerView.findViewById<AppCompatTextView>(R.id.tv_price_name)
        if (mVm?.priceUnitList?.value != null) {
            var priceItem: CommonItemEntity? = null
            mVm?.priceUnitList?.value?.apply {
                val unit = mVm?.priceSettingBean?.value?.unit
                for (item in this) {
                    // Units are matched by comparing each entry's val, as a string, with the
                    // setting's unit string. The first match wins.
                    if (item.`val`.toString() == unit) {
                        priceItem = item
                        break
                    }
                }
            }
            // If no unit entry matches, or its name is blank, the raw unit code is shown instead.
            // The label is skipped entirely when the unit list has no value yet.
            if (priceItem != null && !TextUtils.isEmpty(priceItem?.name)) {
                tvHeadName.text = "${priceItem?.name ?: ""}/kWh"
            } else {
                tvHeadName.text = "${mVm?.priceSettingBean?.value?.unit ?: ""}/kWh"
            }
        }
    }

    /**
     * Offers "reset current" only in yearly mode, and both "reset current" and "reset all" in
     * monthly mode. Menu position 1 can therefore only come from monthly mode.
     */
    private fun reset() {
        val listString = arrayListOf<String>()
        if (stepMode == 1) {
            //清空当前
            listString.add(getString(R.string.电价配置_重置))
        } else {
            //清空当前
            listString.add(getString(R.string.电价配置_重置))
            //清空所有
            listString.add(getString(R.string.电价配置_重置全部))
        }
        MenuDialog.Builder(requireContext())
            .setList(listString)
            .setListener(object : MenuDialog.OnListener<String> {
                @SuppressLint("NotifyDataSetChanged")
                override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                    when (position) {
                        0 -> {
                            if (stepMode == 1) {
                                // set(0, …) on an empty list would throw, so a placeholder is
                                // added first to guarantee that index 0 exists.
                                if (mSetConfigYearData.size == 0) {
                                    val obj = PriceSettingSetConfigBean()
                                    obj.start = "0101"
                                    obj.end = "1231"
                                    obj.data = arrayListOf()
                                    mSetConfigYearData.add(obj)
                                }
                                val yearBean = PriceSettingSetConfigBean()
                                yearBean.start = "0101"
                                yearBean.end = "1231"
                                yearBean.data = arrayListOf()
                                // Replaces the year entry with a new object rather than clearing
                                // its list. Any list previously passed to the adapter or chart is
                                // left untouched.
                                mSetConfigYearData[0] = yearBean
                                dealWithOverViewData(mSetConfigYearData[0].data!!)
                                // An emptied year list can always take a first tier, so add is
                                // shown and reset, with nothing left to reset, is hidden.
                                btnStepConfigAdd.visibility = View.VISIBLE
                                btnStepConfigReset.visibility = View.GONE
                            } else {
                                //清空当前组的数据
                                val groupId = mLeftMenuAdapter.mCurrentGroup
                                // The current group is read before mCurrentGroup is set to -1,
                                // which marks that no group is selected.
                                mVm?.resetStepPriceDataByGroupId(mStepConfigData, groupId)
                                mVm?.resetMonthMenuDataByGroupId(mLeftMenuAdapter, groupId)
                                mLeftMenuAdapter.mCurrentGroup = -1
                                mStepConfigAdapter.setNewInstance(null)
                                mStepConfigAdapter.notifyDataSetChanged()
                                emptyData(true)
                                ovElect.clearUp()
                            }
                        }
                        1 -> {
                            //清空所有数据
                            mStepConfigData = arrayListOf()
                            mVm?.resetAllMonthMenuData(mLeftMenuAdapter)
                            mLeftMenuAdapter.mCurrentGroup = -1
                            mStepConfigAdapter.setNewInstance(arrayListOf())
                            mStepConfigAdapter.notifyDataSetChanged()
                            emptyData(true)
                            ovElect.clearUp()
                        }
                    }
                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            })
            .show()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshData() {
        try {
            if (mVm?.priceSettingBean?.value != null) {
                // lpType from the saved setting decides the mode. A null setting keeps the current
                // stepMode.
                stepMode = mVm?.priceSettingBean?.value?.lpType ?: 0
            }
            initStepMode(stepMode)
            if (mVm?.priceSettingBean?.value != null) {
                // Run before stepPriceBean is read, because the branches below take their tier
                // lists from stepPriceBean.
                mVm?.extractPriceConfig(mVm?.priceSettingBean?.value!!, false)
            }
            if (stepMode == 1) {//按年
                if (mVm?.priceSettingBean?.value != null) {
                    mSetConfigYearData = mVm?.stepPriceBean?.value!! as ArrayList<PriceSettingSetConfigBean>
                    if (mSetConfigYearData.size > 0 && null != mSetConfigYearData[0].data) {
                        mSetConfigYearData[0].data?.forEach {
                            // A tier with an empty end is open-ended and is marked as the highest
                            // tier, which the save path turns back into an empty end.
                            if (it.innerEnd.isEmpty()) {
                                it.isHigher = true
                            }
                        }
                        // The update waits 250 ms in lifecycleScope, so it is dropped if the
                        // fragment is destroyed first. mSetConfigYearData[0] is read again when
                        // the update runs, not captured now.
                        lifecycleScope.launch {
                            delay(250)
                            val yearData = mSetConfigYearData[0].data
                            // When the year list already ends in a highest tier, no further tier
                            // can be added, but reset stays available.
                            if (yearData != null && mVm?.checkYearPriceIsHigher(yearData) == true) {
                                btnStepConfigAdd.visibility = View.GONE
                                btnStepConfigReset.visibility = View.VISIBLE
                            } else {
                                btnStepConfigAdd.visibility = View.VISIBLE
                                btnStepConfigReset.visibility = View.VISIBLE
                            }
                            //作图
                            dealWithOverViewData(mSetConfigYearData[0].data!!)
                        }
                    } else {
                        // With no saved year tiers, a single empty whole-year entry is created so
                        // that index 0 exists for later edits and for saving.
                        mSetConfigYearData.clear()
                        val yearBean = PriceSettingSetConfigBean()
                        yearBean.start = "0101"
                        yearBean.end = "1231"
                        yearBean.data = arrayListOf()
                        mSetConfigYearData.add(yearBean)
                        dealWithOverViewData(mSetConfigYearData[0].data!!)
                        btnStepConfigAdd.visibility = View.VISIBLE
                        btnStepConfigReset.visibility = View.GONE
                    }
                }
                mStepConfigAdapter.notifyDataSetChanged()
            } else {//按月
                if (mVm?.stepPriceBean?.value != null) {
                    // The cast does not copy, so mStepConfigData is the view model's own list.
                    mStepConfigData = mVm?.stepPriceBean?.value!! as ArrayList<PriceSettingSetConfigBean>
                    if (mStepConfigData == null || mStepConfigData.size <= 0) {
                        mStepConfigData = arrayListOf()
                        //清空所有数据
                        mVm?.resetAllMonthMenuData(mLeftMenuAdapter)
                        mLeftMenuAdapter.mCurrentGroup = -1
                        mStepConfigAdapter.setNewInstance(arrayListOf())
                        mStepConfigAdapter.notifyDataSetChanged()
                        emptyData(true)
                        ovElect.clearUp()
                    } else {
                        // Each range's group id is its start string as an integer. For example,
                        // start "0301" and end "0531" give group 301 and months 03–05.
                        mStepConfigData.forEach {
                            val startMonth = it.start.substring(0, 2)
                            val endMonth = it.end.substring(0, 2)
                            var completeGroupId = 999
                            // completeGroupId stays 999 unless some tier in this range is
                            // open-ended, in which case it becomes the range's group id.
                            it.data?.forEach { priceItem ->
                                if (priceItem.innerEnd.isEmpty()) {
                                    //是否配置完全
                                    priceItem.isHigher = true
                                    completeGroupId = it.start.toInt()
                                }
                            }
                            // The group id is assigned before the completeness test in the same
                            // pass, so months just tagged with the range are also marked complete.
                            mLeftMenuAdapter.data.forEach { leftMenuItem ->
                                if (startMonth.toInt() <= leftMenuItem.month.toInt() && endMonth.toInt() >= leftMenuItem.month.toInt()) {
                                    leftMenuItem.groupId = it.start.toInt()
                                }
                                //判断阶梯时间是否配置完成
                                if (leftMenuItem.groupId == completeGroupId) {
                                    leftMenuItem.isComplete = true
                                }
                            }
                        }
                    }
                }
                mLeftMenuAdapter.notifyDataSetChanged()
                // Selects January's group. If January is unassigned this is -1, the lookup below
                // finds no data, and the !! throws into the catch.
                mLeftMenuAdapter.mCurrentGroup = mLeftMenuAdapter.data[0].groupId
                val currentGroupDataDto = mVm?.getStepDataByGroupId(mStepConfigData, mLeftMenuAdapter.mCurrentGroup)
                dealWithOverViewData(currentGroupDataDto?.data!!)
                // Add and reset are hidden when no month has data, and shown otherwise. The posted
                // check below then adjusts add.
                emptyData(mVm?.checkMonthMenuDataIsAllEmpty(mLeftMenuAdapter)!!)
                // This is posted so it reads lastData after setNewInstance has run. If lastData is
                // null, the add button is shown.
                btnStepConfigAdd.post {
                    // The add button is hidden only when the last tier is already the highest.
                    if (mStepConfigAdapter.getLastData()?.isHigher == true) {
                        btnStepConfigAdd.visibility = View.GONE
                    } else {
                        btnStepConfigAdd.visibility = View.VISIBLE
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the mode, switches the label and month list, and restores the tiers for that mode from
     * memory. It does not read the view model.
     */
    fun initStepMode(stepMode: Int) {
        this.stepMode = stepMode
        when (stepMode) {
            0 -> {//按月
                tvStepMode.text = getString(R.string.电价配置_按月执行)
                rvLeftDateList.visibility = View.VISIBLE
                // -99 is treated as "nothing to show": buttons are hidden and the chart is
                // cleared.
                if (mLeftMenuAdapter.mCurrentGroup == -99) {
                    emptyData(true)
                    dealWithOverViewData(ArrayList())
                } else {
                    emptyData(false)
                    //恢复当前的组
                    val currentGroupDataDto = mVm?.getStepDataByGroupId(mStepConfigData, mLeftMenuAdapter.mCurrentGroup)
                    // Add is hidden when the group's last tier is the highest. An empty but
                    // existing group still shows both buttons.
                    currentGroupDataDto?.data?.apply {
                        if (size > 0) {
                            val lastPriceItem = get(size - 1)
                            if (lastPriceItem.isHigher) {
                                btnStepConfigAdd.visibility = View.GONE
                            } else {
                                btnStepConfigAdd.visibility = View.VISIBLE
                            }
                            dealWithOverViewData(this)
                        } else {
                            dealWithOverViewData(this)
                            emptyData(false)
                        }
                    } ?: run {
                        dealWithOverViewData(ArrayList())
                        emptyData(true)
                    }
                }
            }

            1 -> {//按年
                tvStepMode.text = getString(R.string.电价配置_按年执行)
                rvLeftDateList.visibility = View.GONE
                // The first switch into yearly mode with no cache creates the whole-year entry.
                // The adapter is then notified, having just received an empty list.
                if (mSetConfigYearData.size == 0) {
                    dealWithOverViewData(ArrayList())
                    btnStepConfigAdd.visibility = View.VISIBLE
                    btnStepConfigReset.visibility = View.GONE
                    val yearBean = PriceSettingSetConfigBean()
                    yearBean.start = "0101"
                    yearBean.end = "1231"
                    yearBean.data = arrayListOf()
                    mSetConfigYearData.add(yearBean)
                    mStepConfigAdapter.notifyDataSetChanged()
                } else if (mSetConfigYearData.size == 1) {//按年数据恢复
                    val dataList = mSetConfigYearData[0].data!!
                    var priceItem: PriceSettingSetConfigBean.PriceSettingData? = null
                    dataList.apply {
                        dealWithOverViewData(dataList)
                        emptyData(false)
                        // return@forEach skips to the next element and does not stop the loop, so
                        // priceItem ends as the last highest tier. Only whether it is null is
                        // used.
                        this.forEach {
                            if (it.isHigher) {
                                priceItem = it
                                return@forEach
                            }
                        }
                        if (priceItem != null) {
                            btnStepConfigAdd.visibility = View.GONE
                        } else {
                            btnStepConfigAdd.visibility = View.VISIBLE
                        }
                        // Reset is hidden only when the year list is empty. Otherwise reset keeps
                        // the visibility emptyData just gave it.
                        if (this.size == 0) {
                            btnStepConfigReset.visibility = View.GONE
                        }
                    }
                } else {
                    // The year cache should hold one entry. Any other size is reported as a load
                    // failure, and the buttons are left unchanged.
                    ToastUtils.showShort(getString(R.string.公共_加载失败))
                }
            }
        }
    }

    private fun initAdapter() {
        //左侧月份列表
        mLeftMenuAdapter = MonthMenuAdapter()
        rvLeftDateList.adapter = mLeftMenuAdapter
        rvLeftDateList.layoutManager = LinearLayoutManager(context)
        // Builds twelve rows, "01" to "12", all starting unassigned with group -1.
        for (i in 1 until 13) {
            //月份格式化为两位数字
            @SuppressLint("DefaultLocale")
            val month = DecimalFormat("00").format(i)
            val dateGroup = DateGroup()
            dateGroup.groupId = -1
            dateGroup.month = month
            mLeftMenuAdapter.addData(dateGroup)
        }
        // Tapping an unassigned month opens the new-range dialog. Tapping an assigned month
        // selects its group and shows that group's tiers.
        mLeftMenuAdapter.setOnItemClickListener { _, _, position ->
            val dtoGroupID = mLeftMenuAdapter.data[position].groupId
            if (dtoGroupID == -1) {
                //执行新增月份的逻辑
                val beginMonth = mLeftMenuAdapter.getItem(position).month
                // The view model supplies the latest month the new range may reach from this
                // start. "12" is used if the view model is missing.
                val maxMonth = mVm?.checkStepTimeNextMonth(mStepConfigData, beginMonth) ?: "12"
                TimePriceMonthConfigDialog.Builder(requireContext())
                    .setMaxMonth(maxMonth)
                    .setTitle(getString(R.string.电价配置_新增时段))
                    .setBeginMonth(beginMonth)
                    .setListener(TimePriceMonthListener(this@ElectricityPriceConfigStepConfigFragment)).show()
            } else {
                mLeftMenuAdapter.mCurrentGroup = dtoGroupID
                mLeftMenuAdapter.notifyDataSetChanged()
                val stepDataDto = mVm?.getStepDataByGroupId(mStepConfigData, dtoGroupID)
                stepDataDto?.apply {
                    emptyData(false)
                    dealWithOverViewData(data!!)
                    // The add button follows the month's complete flag, which refreshData and
                    // setGroupComplete maintain.
                    if (mLeftMenuAdapter.data[position].isComplete) {
                        btnStepConfigAdd.visibility = View.GONE
                    } else {
                        btnStepConfigAdd.visibility = View.VISIBLE
                    }
                }
            }
        }

        //右侧阶梯时间配置列表
        mStepConfigAdapter = StepConfigAdapter()
        rvStepConfigList.adapter = mStepConfigAdapter
        rvStepConfigList.layoutManager = LinearLayoutManager(context)
        // Edits an existing tier. Its price limits come from its neighbours in the list.
        mStepConfigAdapter.setOnItemClickListener { adapter, _, position ->
            if (!canEdit) {
                return@setOnItemClickListener
            }
            val item = mStepConfigAdapter.getItem(position)
            val beforePrice = item.price
            // With no neighbour the bounds fall back to these values. For example, the first tier
            // gets lower bound "-0.000001", and the last tier gets upper bound "100000.0".
            var minPrice = "-0.000001"
            var maxPrice = "100000.0"
            if (position > 0) {
                minPrice = mStepConfigAdapter.getItem(position - 1).price
            }
            if (position < mStepConfigAdapter.data.size - 1) {
                maxPrice = mStepConfigAdapter.getItem(position + 1).price
            }
            // The highest-tier option is forced when the tier starts at "100000", or when there
            // are four or more tiers and this is the last one. For example, with four tiers,
            // position 3 is forced and position 2 is not.
            var showForceHigher = if (item.innerStart == "100000") {
                true
            } else {
                if (adapter.data.size < 4) {
                    false
                } else {
                    position == adapter.data.size - 1
                }
            }

            StepPriceConfigDialog.Builder(requireContext())
                .setTitle(getString(R.string.电价配置_编辑阶梯))
                ?.setWidth(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(resources.getDimension(R.dimen.dp_25)))
                ?.setPrice(beforePrice)
                ?.setMinPrice(minPrice)
                ?.setMaxPrice(maxPrice)
                ?.setStartValue(item.innerStart)
                ?.setHigher(item.isHigher)
                ?.setEndValue(item.innerEnd)
                ?.setForceHigher(showForceHigher)
                ?.setListener(StepPriceSelectListener(
                    maxPrice = maxPrice,
                    fragment = this@ElectricityPriceConfigStepConfigFragment,
                    data = item,
                    position = position
                ))?.show()
        }
    }

    private fun initListener() {
        ClickUtils.applySingleDebouncing(btnStepConfigAdd) {
            //新增阶梯
            val lastItem = mStepConfigAdapter.getLastData()
            // With no tiers, the list is reset and the new tier starts at "0". Otherwise it starts
            // at the last tier's end.
            val lastValue = lastItem?.innerEnd ?: kotlin.run {
                mStepConfigAdapter.data.clear()
                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
                mStepConfigAdapter.setNewInstance(arrayListOf())
                "0"
            }

            // A last end of "100000" never carries over the previous highest flag. The checks
            // below then force it anyway.
            var isHigher = if (lastValue.equals("100000")) false else lastItem?.isHigher ?: false
            // The new tier's lower price bound is the last tier's price. For example, if the last
            // price is "0.6", the dialog gets minPrice "0.6".
            val minPrice = if (mStepConfigAdapter.data.size > 0) mStepConfigAdapter.data[mStepConfigAdapter.data.lastIndex].price else "-0.000001"
            var showForceHigher = false
            // With three tiers already present, the one being added is forced to be the highest,
            // so the list tops out at four.
            if (mStepConfigAdapter.data.size >= 3) {
                showForceHigher = true
                isHigher = true
            }
            if (lastValue == "100000") {
                showForceHigher = true
                isHigher = true
            }
            StepPriceConfigDialog.Builder(requireContext())
                .setWidth(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(resources.getDimension(R.dimen.dp_25)))
                ?.setStartValue(lastValue)
                ?.setHigher(isHigher)
                ?.setMinPrice(minPrice)
                ?.setForceHigher(showForceHigher)
                ?.setEndValue("")
                ?.setListener(StepPriceAddListener(this@ElectricityPriceConfigStepConfigFragment))?.show()
        }
        ClickUtils.applySingleDebouncing(btnStepConfigReset) {
            reset()
        }
        //执行模式选择
        ClickUtils.applySingleDebouncing(ll_elec_step_mode) {
            // Menu position 0 is monthly and position 1 is yearly, matching the stepMode values
            // that the listener receives through this fragment.
            val listString = arrayListOf<String>()
            //按月执行
            listString.add(getString(R.string.电价配置_按月执行))
            //按年执行
            listString.add(getString(R.string.电价配置_按年执行))
            MenuDialog.Builder(requireContext())
                .setList(listString)
                .setListener(StepModeMenuListener(this@ElectricityPriceConfigStepConfigFragment))
                .addOnShowListener(StepModeShowListener(this@ElectricityPriceConfigStepConfigFragment))
                .addOnDismissListener(StepModeDismissListener(this@ElectricityPriceConfigStepConfigFragment))
                .show()
        }
    }

    /**
     * The observer is registered before refreshData, so a save request that arrives later is
     * handled with the loaded data.
     */
    override fun initData() {
        initObserver()
        refreshData()
        refreshEditUI()
        rvLeftDateList.post {
            // mStepConfigData is the monthly list, so in yearly mode it is usually empty and this
            // branch shows add and hides reset. In monthly mode with no ranges, both buttons are
            // hidden.
            if (mStepConfigData.size == 0) {//无数据才设置
                if (stepMode == 1) {
                    btnStepConfigReset.visibility = View.GONE
                    btnStepConfigAdd.visibility = View.VISIBLE
                } else {
                    btnStepConfigReset.visibility = View.GONE
                    btnStepConfigAdd.visibility = View.GONE
                }
            }

        }
    }

    /**
     * Colours the tiers, hands the list to the tier adapter by reference and redraws the chart
     * once layout has happened.
     */
    fun dealWithOverViewData(datas: ArrayList<PriceSettingSetConfigBean.PriceSettingData>) {
        // Colours cycle through the chart palette by index, but a tier whose parsed price equals
        // an earlier tier's price takes that tier's colour. For example, prices 0.5, 0.6, 0.5 give
        // palette[0], palette[1] and palette[0].
        datas.forEachIndexed { index, data ->
            var color = ElectricOverView.ElectricOverView_colorList[index % ElectricOverView.ElectricOverView_colorList.size]
            for (i in 0 until index) {
                if (NumberUtil.parseDouble(datas[i].price) == NumberUtil.parseDouble(data.price)) {
                    color = datas[i].color
                    break
                }
            }
            data.color = color
        }
        mStepConfigAdapter.setNewInstance(datas)
        // The chart gets its data on the next global layout, when its size is known. The listener
        // removes itself, so each call draws exactly once.
        ovElect.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                ovElect.setRangeData(datas, false)
                mStepConfigAdapter.notifyDataSetChanged()
                ovElect.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * This only toggles the add and reset buttons together. It does not touch any lists.
     */
    fun emptyData(isEmpty: Boolean) {
        if (isEmpty) {
            btnStepConfigAdd.visibility = View.GONE
            btnStepConfigReset.visibility = View.GONE
        } else {
            btnStepConfigAdd.visibility = View.VISIBLE
            btnStepConfigReset.visibility = View.VISIBLE
        }
    }

    /**
     * Answers the save request with the current mode's tiers. Posting ACTION_SAVE_END on the same
     * LiveData does not loop, because only the save action string is handled.
     */
    private fun initObserver() {
        mVm?.action?.observe(this@ElectricityPriceConfigStepConfigFragment, DataObserver {
            if (it.action == "ACTION_SAVE_STEP_PRICE_CONFIG") {
                mVm?.savePriceSettingSetConfigBean?.apply {
                    lpType = stepMode
                    lp = arrayListOf()
                    val list = arrayListOf<PriceSettingBean.Data>()
                    // The yearly output is a single range, and it needs mSetConfigYearData to hold
                    // an entry.
                    if (stepMode == 1) {
                        val obj = PriceSettingBean.Data()
                        obj.start = mSetConfigYearData[0].start
                        obj.end = mSetConfigYearData[0].end
                        obj.data = arrayListOf()
                        mSetConfigYearData[0].data?.forEach {
                            val item = PriceSettingBean.Data()
                            item.start = it.innerStart
                            item.end = it.innerEnd
                            // The highest tier is saved with an empty end whatever its innerEnd
                            // holds, which is how refreshData recognises it again on load.
                            if (it.isHigher) item.end = ""
                            item.price = it.price
                            obj.data?.add(item)
                        }
                        list.add(obj)
                        lp = list
                    } else {
                        // One output range is built per monthly range, each carrying its own
                        // tiers. With no ranges, lp stays the empty list assigned above.
                        mStepConfigData.forEach { timeItem ->
                            val obj = PriceSettingBean.Data()
                            obj.start = timeItem.start
                            obj.end = timeItem.end
                            obj.data = arrayListOf()
                            timeItem.data?.forEach {
                                val item = PriceSettingBean.Data()
                                item.start = it.innerStart
                                if (it.isHigher) {
                                    item.end = ""
                                } else {
                                    item.end = it.innerEnd
                                }
                                item.price = it.price
                                obj.data?.add(item)
                            }
                            list.add(obj)
                            lp = list
                        }
                    }

                }
                // The bean is forced non-null, so a save request with no bean throws here.
                mVm?.action?.value = ElectricityPriceConfigAction("ACTION_SAVE_END", mVm?.savePriceSettingSetConfigBean!!)
            }
        })
    }

    /**
     * Sets the complete flag on every month in the group. Add is also hidden once the tier list
     * reaches four, whatever the complete flag says.
     */
    fun setGroupComplete(groupId: Int, complete: Boolean) {
        mLeftMenuAdapter.data.forEach {
            if (it.groupId == groupId) {
                it.isComplete = complete
            }
        }
        if (complete || mStepConfigAdapter.data.size == 4) {
            btnStepConfigAdd.visibility = View.GONE
        } else {
            btnStepConfigAdd.visibility = View.VISIBLE
        }
        mLeftMenuAdapter.notifyDataSetChanged()
    }

    /**
     * Stores the flag and applies it to the views at once.
     */
    fun setCanEdit(canEdit: Boolean) {
        this.canEdit = canEdit
        refreshEditUI()
    }

    private fun refreshEditUI() {
        try {
            clElecStepConfig.visibility = if (canEdit) View.VISIBLE else View.GONE
            rvStepConfigList.isEnabled = canEdit
            ll_elec_step_mode.isEnabled = canEdit
            // INVISIBLE is used rather than GONE, so the buttons keep their space in the layout
            // while editing is off.
            btnStepConfigReset.visibility = if (canEdit) View.VISIBLE else View.INVISIBLE
            btnStepConfigAdd.visibility = if (canEdit) View.VISIBLE else View.INVISIBLE
            if (canEdit) {
                iv_elec_step_mode.setImageResource(R.drawable.icon_zhouq_rilix)
            } else {
                // A transparent color resource stands in for the mode arrow, so the selector shows
                // no affordance while it is disabled.
                iv_elec_step_mode.setImageResource(R.color.transparent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
