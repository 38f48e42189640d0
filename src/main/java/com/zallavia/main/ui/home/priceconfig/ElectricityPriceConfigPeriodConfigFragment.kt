/*
 * Edits a two-level electricity price schedule: a left list of date ranges (MMdd start and end),
 * each holding its own list of time slots (four-digit times from 0000 to 2400) with a price. Data
 * comes from the shared ElectricityPriceConfigVm on the first global layout after refreshData;
 * dialogs then add, edit or trim ranges and slots. Every slot change goes through
 * dealWithOverViewData, which recolours slots by price and pushes the same list to the slot
 * adapter and the ElectricOverView. When the vm emits the save action, the ranges are copied into
 * the vm's save bean and the next save action is posted. canEdit decides whether the add, reset
 * and footer controls are shown.
 */
package com.zallavia.main.ui.home.priceconfig

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ViewUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.app.AppFragment
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.demo.ui.dialog.TimePriceConfigDialog
import com.hjq.demo.ui.dialog.TimePriceDateConfigDialog
import com.zallavia.main.ui.home.priceconfig.bean.PriceSettingBean
import com.zallavia.main.ui.home.priceconfig.bean.PriceSettingSetConfigBean
import com.zallavia.main.ui.home.priceconfig.view.ElectricOverView
import com.zallavia.main.util.ClickUtil
import java.text.SimpleDateFormat

class ElectricityPriceConfigPeriodConfigFragment : AppFragment<ElectricityPriceConfigActivity>() {


    companion object {
        /**
         * mVm is assigned straight onto the instance rather than passed as an argument; every
         * later use goes through ?. so a null vm leaves the screen showing no data.
         */
        fun newInstance(vm: ElectricityPriceConfigVm): ElectricityPriceConfigPeriodConfigFragment {
            val fragment = ElectricityPriceConfigPeriodConfigFragment()
            fragment.mVm = vm
            return fragment

        }
    }

    /**
     * Shared with the hosting activity's other pages; this fragment both reads config from it and
     * writes the time-price part back into savePriceSettingSetConfigBean.
     */
    var mVm: ElectricityPriceConfigVm? = null

    /**
     * These lookups end in !! on mView, so the first access must come after the layout is
     * inflated; touching them earlier throws.
     */
    private val rvPeriodMenuList by lazy { mView?.findViewById<RecyclerView>(R.id.rv_elec_period_config_date_list)!! }
    private val rvPeriodList by lazy { mView?.findViewById<RecyclerView>(R.id.rv_elec_period_config_list)!! }
    val btnAdd by lazy { mView?.findViewById<AppCompatTextView>(R.id.btn_elec_period_config_add)!! }
    val btnReset by lazy { mView?.findViewById<AppCompatTextView>(R.id.btn_elec_period_config_reset)!! }
    val ovElect by lazy { mView?.findViewById<ElectricOverView>(R.id.ov_elec_step_config)!! }
    /**
     * Unlike the other lazy views this one is nullable, so refreshEditUI reaches it with ?.
     */
    val clElecPeriodConfig by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_elec_period_config) }

    /**
     * The left adapter lists date ranges and tracks the selection; the right adapter lists the
     * selected range's slots.
     */
    val mLeftAdapter = DateMenuAdapter()
    val mPeriodAdapter = PriceUnitConfigAdapter()

    /**
     * Often the very list backing mLeftAdapter after setNewInstance(periodMenuData), so clearing
     * or trimming it also changes what the left adapter shows.
     */
    var periodMenuData = arrayListOf<PriceSettingSetConfigBean>()
    var periodData = arrayListOf<PriceSettingSetConfigBean.PriceSettingData>()
    /**
     * Starts true; the host changes it through setCanEdit, and click handlers and visibility
     * checks read it on each call.
     */
    private var canEdit: Boolean = true


    override fun getLayoutId(): Int {
        return R.layout.fragment_electricity_price_config_period_config
    }

    


    /**
     * Footer row of the left list that acts as the "add date range" button; its height and
     * background are reset by setFootViewHeight.
     */
    lateinit var vLeftRoot: View

    override fun initView() {

        rvPeriodMenuList.adapter = mLeftAdapter
        rvPeriodMenuList.layoutManager = LinearLayoutManager(context)
        // Inflated with the RecyclerView as parent but attachToRoot false, so it gets RecyclerView
        // layout params that setFootViewHeight can later resize.
        vLeftRoot = LayoutInflater.from(requireContext()).inflate(R.layout.item_electricity_price_config_period_config_footer, rvPeriodMenuList, false)
        mLeftAdapter.addFooterView(vLeftRoot)

        rvPeriodList.adapter = mPeriodAdapter
        rvPeriodList.layoutManager = LinearLayoutManager(context)
        val headerView: View = ViewUtils.layoutId2View(R.layout.item_price_price_name)

        mPeriodAdapter.addHeaderView(headerView)
        // With this off, an empty slot list shows only the empty view and not the price-unit
        // header.
        mPeriodAdapter.headerWithEmptyEnable = false

        mPeriodAdapter.setEmptyView(R.layout.layout_empty_edit)

        val tvPriceName = headerView.findViewById<AppCompatTextView>(R.id.tv_price_name)

        mVm?.priceUnitList?.value?.let {
            // Picks the unit entry whose val, as a string, equals the bean's unit; its name is
            // shown, otherwise the raw unit code is shown, each followed by "/kWh".
            val unitItem = mVm?.priceUnitList?.value?.firstOrNull { it.`val`.toString() == mVm?.priceSettingBean?.value?.unit }
            if (unitItem != null && !TextUtils.isEmpty(unitItem.name)) {
                tvPriceName.text = (unitItem.name ?: "") + "/kWh"
            } else {
                tvPriceName.text = (mVm?.priceSettingBean?.value?.unit ?: "") + "/kWh"
            }
        }


        initListener()

        // Posted so the list has been measured; its height is stored on the adapter and later
        // divided up to size the footer.
        rvPeriodMenuList.post {
            var rvHeight = rvPeriodMenuList.height.toFloat()
            rvHeight = if (rvHeight < 0) {
                0f
            } else {
                rvHeight
            }
            mLeftAdapter.rvHeight = rvHeight
            // With no tp entries there is nothing to show, so both lists are emptied and the
            // footer fills the whole list height.
            if (mVm?.priceSettingBean?.value == null || mVm?.priceSettingBean?.value?.tp.isNullOrEmpty()) {
                periodMenuData.clear()
                periodData.clear()
                setFootViewHeight(mLeftAdapter.rvHeight)
                mLeftAdapter.setNewInstance(arrayListOf())
                mPeriodAdapter.setNewInstance(arrayListOf())
                mLeftAdapter.notifyDataSetChanged()
                // Both branches empty the overview and hide the buttons; only the footer's
                // visibility differs, so a read-only view shows no add entry.
                if (canEdit) {
                    vLeftRoot.visibility = View.VISIBLE
                    ovElect.clearUp()
                    btnReset.visibility = View.INVISIBLE
                    btnAdd.visibility = View.INVISIBLE

                } else {

                    vLeftRoot.visibility = View.INVISIBLE
                    ovElect.clearUp()
                    btnReset.visibility = View.INVISIBLE

                    btnAdd.visibility = View.INVISIBLE
                }

            }


        }
    }

    private fun initListener() {

        // Selecting a date range swaps the slot list to that range's own data list, so later slot
        // edits change that range in place.
        mLeftAdapter.setOnItemClickListener { adapter, view, position ->

            mLeftAdapter.mSelectedPosition = position
            // The cast assumes the range's data is an ArrayList; dealWithOverViewData also
            // recolours these slots.
            adapter.data[position]?.let {
                dealWithOverViewData((adapter.data[position] as PriceSettingSetConfigBean).data as ArrayList<PriceSettingSetConfigBean.PriceSettingData>)
            }
            mLeftAdapter.notifyDataSetChanged()
            // Re-evaluates the add-slot button for the newly shown range, which may already reach
            // 2400.
            checkPeriodCompete()
            if (canEdit) {
                btnReset.visibility = View.VISIBLE
            } else {

                btnReset.visibility = View.INVISIBLE
            }


        }

        // Debounced so a quick double tap does not open two dialogs.
        ClickUtil.applySingleDebouncing(
            vLeftRoot
        ) {

            var start = "0101"
            if (!mLeftAdapter.data.isNullOrEmpty()) {
                // Prepends a fixed year so SimpleDateFormat can add a day to the last range's MMdd
                // end; e.g. end "0331" gives "20220331", plus one day "20220401", and substring(4)
                // gives "0401". An end of "1231" rolls over to "0101".
                start = "2022" + mLeftAdapter.data[mLeftAdapter.data.lastIndex].end
                var simpleDateFormat = SimpleDateFormat("yyyyMMdd")
                var date = simpleDateFormat.parse(start)
                // Adds one day in milliseconds to the parsed date's time.
                date.time += 24 * 60 * 60 * 1000
                var nextStart = simpleDateFormat.format(date)
                start = nextStart.substring(4, nextStart.length)

            }
            // The dialog only suggests the start; the start and end it returns are stored as
            // given, without checks here.
            TimePriceDateConfigDialog.Builder(requireContext())
                .setBeginTime(start)
                .setTitle(
                    getString(R.string.电价配置_新增时段)
                ).setListener(object :
                    TimePriceDateConfigDialog.OnListener {
                    override fun onConfirm(
                        dialog: BaseDialog?, innerStart: String, innerEnd: String
                    ) {
                        dialog?.dismiss()
                        var dateSetConfigBean = PriceSettingSetConfigBean()
                        dateSetConfigBean.start = innerStart
                        dateSetConfigBean.end = innerEnd
                        dateSetConfigBean.data = arrayListOf()
                        mLeftAdapter.addData(dateSetConfigBean)
                        // The new range goes at the end and becomes the selection, so its empty
                        // slot list is what the right side shows next.
                        mLeftAdapter.mSelectedPosition = mLeftAdapter.data.size - 1
                        dealWithOverViewData(mLeftAdapter.getSelectItem()?.data as ArrayList<PriceSettingSetConfigBean.PriceSettingData>)
                        mLeftAdapter.notifyDataSetChanged()

                        // May hide the footer when the new range ends at 1231, and resizes it
                        // otherwise.
                        checkLeftMenuCompete()
                        checkPeriodCompete()
                        btnReset.visibility = View.VISIBLE
                    }
                }).show()

        }

        // Tapping a slot edits it; in read-only mode the tap is ignored.
        mPeriodAdapter.setOnItemClickListener { adapter, view, position ->


            if (canEdit.not()) {
                return@setOnItemClickListener
            }

            // The old times are kept so onConfirm can tell a price-only change from a change of
            // times.
            var defaultStart = mPeriodAdapter.data[position].innerStart
            var defaultEnd = mPeriodAdapter.data[position].innerEnd
            var defaultPrice = mPeriodAdapter.data[position].price

            TimePriceConfigDialog.Builder(requireContext()).setBeginTime(
                    defaultStart
                )
                .setTitle(getString(R.string.电价配置_编辑时段)).setEndTime(
                    defaultEnd
                ).setWidth(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(resources.getDimension(R.dimen.dp_25)))
                .setPrice(defaultPrice).showHigher(false)
                .setListener(object : TimePriceConfigDialog.OnListener {
                    override fun onConfirm(
                        dialog: BaseDialog?, innerStart: String, innerEnd: String, price: String, higherPrice: Boolean
                    ) {
                        // When ovElect reports 10 or more tags, the new times and price are stored
                        // whether or not the price already exists among the slots, and slots after
                        // this one are kept.
                        if (ovElect.getTagCount() >= 10) {
                            //查看已有的数据中是否有相同的

                            mPeriodAdapter?.data?.find { it.price == price }?.let {
                                if (innerStart == defaultStart && innerEnd == defaultEnd) {
                                    mPeriodAdapter.data[position].price = price
                                } else {
                                    mPeriodAdapter.data[position].innerStart = innerStart
                                    mPeriodAdapter.data[position].innerEnd = innerEnd
                                    mPeriodAdapter.data[position].price = price
                                }

                            } ?: run {
                                mPeriodAdapter.data[position].innerStart = innerStart
                                mPeriodAdapter.data[position].innerEnd = innerEnd
                                mPeriodAdapter.data[position].price = price

                            }
                            dealWithOverViewData(mPeriodAdapter.data as ArrayList<PriceSettingSetConfigBean.PriceSettingData>)
                            checkPeriodCompete()

                        } else {
                            // Below 10 tags, changing the times drops every later slot. Example:
                            // slots 0000-0800, 0800-1800, 1800-2400; editing the first to
                            // 0000-0600 removes the other two, leaving one slot ending at 0600 so
                            // the add button returns.
                            if (innerStart == defaultStart && innerEnd == defaultEnd) {
                                mPeriodAdapter.data[position].price = price

                            } else {
                                mPeriodAdapter.data[position].innerStart = innerStart
                                mPeriodAdapter.data[position].innerEnd = innerEnd
                                mPeriodAdapter.data[position].price = price
                                // Skipped for the last slot, where there is nothing after it to
                                // drop.
                                if (position != mPeriodAdapter.data.size - 1) {
                                    mPeriodAdapter.data.subList(position + 1, mPeriodAdapter.data.size).clear()
                                }
                            }

                            dealWithOverViewData(mPeriodAdapter.data as ArrayList<PriceSettingSetConfigBean.PriceSettingData>)

                            checkPeriodCompete()
                        }


                    }
                }).show()


        }

        // Appends a slot that starts where the last slot ends, or at 0000 when the list is empty.
        ClickUtil.applySingleDebouncing(btnAdd) {
            // Taking the start from the last slot keeps slots contiguous by default; the dialog
            // may still return other times.
            val innerStart = if (mPeriodAdapter.data.size > 0) {
                mPeriodAdapter.data[mPeriodAdapter.data.lastIndex].innerEnd
            } else {
                "0000"
            }

            TimePriceConfigDialog.Builder(requireContext()).setBeginTime(innerStart)
                .setTitle(getString(R.string.电价配置_新增时段))
                .setWidth(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(resources.getDimension(R.dimen.dp_32)))
                .setPrice("").showHigher(false).setListener(object : TimePriceConfigDialog.OnListener {

                    override fun onConfirm(
                        dialog: BaseDialog?, innerStart: String, innerEnd: String, price: String, higherPrice: Boolean
                    ) {


                        var timePriceBean = PriceSettingSetConfigBean.PriceSettingData()
                        timePriceBean.innerStart = innerStart
                        timePriceBean.innerEnd = innerEnd
                        timePriceBean.price = price
                        timePriceBean.color =
                            ElectricOverView.ElectricOverView_colorList[mPeriodAdapter.data.size % ElectricOverView.ElectricOverView_colorList.size]

                        // At 10 or more tags a new slot is accepted only if its price equals an
                        // existing slot's price, so no new price level is added; otherwise only a
                        // toast is shown.
                        if (ovElect.getTagCount() >= 10) {
                            //查看已有的数据中是否有相同的

                            mPeriodAdapter?.data?.find {
                                it.price == price
                            }?.let {

                                mPeriodAdapter.addData(timePriceBean)
                                dealWithOverViewData(mPeriodAdapter.data as ArrayList<PriceSettingSetConfigBean.PriceSettingData>)
                                checkPeriodCompete()
                            } ?: run {
                                ToastUtils.showShort(getString(R.string.电价配置_电价种类不能超过10种))
                            }
                        } else {
                            mPeriodAdapter.addData(timePriceBean)
                            dealWithOverViewData(mPeriodAdapter.data as ArrayList<PriceSettingSetConfigBean.PriceSettingData>)
                            checkPeriodCompete()
                        }



                    }
                }).show()

        }
        // Opens a two-item menu: trim from the selected range onward, or clear everything.
        ClickUtil.applySingleDebouncing(btnReset) {

            reset()


        }
    }


    /**
     * The observer is registered before refreshEditUI so the save action and loaded data are wired
     * before the edit state is applied.
     */
    override fun initData() {

        initObserver()
        refreshEditUI()

    }


    private fun initObserver() {

        refreshData()

        mVm?.action?.observe(this, DataObserver {
            // Reacts only to the time-price save step; other actions on the same LiveData are
            // ignored here.
            if (it.action == "ACTION_SAVE_TIME_PRICE_CONFIG") {
                // Cleared first so the bean holds nothing stale if the copy below fails partway.
                mVm?.savePriceSettingSetConfigBean?.tp = arrayListOf()
                var arrayList = arrayListOf<PriceSettingBean.Data>()
                // Each date range becomes a PriceSettingBean.Data with start and end, and its
                // slots become nested Data entries with innerStart and innerEnd mapped to start
                // and end.
                mLeftAdapter.data.forEach {
                    var priceSettingSetConfigBean = PriceSettingBean.Data()
                    priceSettingSetConfigBean.start = it.start
                    priceSettingSetConfigBean.end = it.end
                    var dataList = arrayListOf<PriceSettingBean.Data>()
                    // A range whose data is null is saved with an empty slot list.
                    it.data?.forEach { datas ->
                        var dataList1 = PriceSettingBean.Data()
                        dataList1.start = datas.innerStart
                        dataList1.end = datas.innerEnd
                        dataList1.price = datas.price
                        dataList.add(dataList1)
                    }
                    priceSettingSetConfigBean.data = dataList
                    arrayList.add(priceSettingSetConfigBean)

                }

                mVm?.savePriceSettingSetConfigBean?.tp = arrayList

                // Setting the next action from inside the observer continues the save chain with
                // the step-price part.
                mVm?.action?.value = ElectricityPriceConfigAction("ACTION_SAVE_STEP_PRICE_CONFIG")


            }
        })


    }

    /**
     * Menu choice 0 trims from the selected range onward, and choice 1 wipes every range and slot.
     */
    private fun reset() {
        val list: MutableList<String> = ArrayList()
        list.add(getString(R.string.电价配置_重置))
        list.add(getString(R.string.电价配置_重置全部))
        MenuDialog.Builder(requireContext()).setList(list).setListener(object :
            MenuDialog.OnListener<String> {
            override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                when (position) {
                    0 -> {


                        // With no ranges there is nothing to trim; this returns before the notify
                        // below.
                        if (mLeftAdapter.data.size == 0) {

                            return
                        } else {
                            // The left adapter may already be backed by periodMenuData; copying
                            // first only when it is not avoids clearing the list it is about to
                            // copy from.
                            if (mLeftAdapter.data !== periodMenuData) {
                                val currentData = ArrayList(mLeftAdapter.data)
                                periodMenuData.clear()
                                periodMenuData.addAll(currentData)
                            }
                            // Removes the selected range and every range after it. Example: three
                            // ranges with index 1 selected leaves only range 0.
                            if (mLeftAdapter.mSelectedPosition < periodMenuData.size) {
                                periodMenuData.subList(mLeftAdapter.mSelectedPosition, periodMenuData.size)
                                    .clear()

                            }
                            mLeftAdapter.setNewInstance(periodMenuData)
                            checkLeftMenuCompete()


                            // After trimming, the range just before the removed ones is selected
                            // and its slots shown; in the example above the selection moves from 1
                            // to 0.
                            if (periodMenuData.size > 0) {
                                mLeftAdapter.mSelectedPosition = mLeftAdapter.mSelectedPosition - 1
                                mPeriodAdapter.setNewInstance(periodMenuData[mLeftAdapter.mSelectedPosition].data)
                                dealWithOverViewData(mPeriodAdapter.data as ArrayList<PriceSettingSetConfigBean.PriceSettingData>)
                                checkPeriodCompete()
                                btnReset.visibility = View.VISIBLE
                            } else {
                                // Selecting the first range trims everything, so the selection
                                // becomes -1 and the slot side is emptied.
                                mLeftAdapter.mSelectedPosition = -1
                                mPeriodAdapter.setNewInstance(arrayListOf())
                                ovElect.clearUp()
                                btnReset.visibility = View.INVISIBLE
                                btnAdd.visibility = View.INVISIBLE
                            }

                        }
                        mLeftAdapter.notifyDataSetChanged()
                    }

                    1 -> {

                        // Also clears periodData so a later setNewInstance with it starts empty.
                        periodMenuData.clear()
                        periodData.clear()
                        setFootViewHeight(mLeftAdapter.rvHeight)
                        mLeftAdapter.setNewInstance(arrayListOf())
                        mPeriodAdapter.setNewInstance(arrayListOf())
                        mLeftAdapter.notifyDataSetChanged()
                        vLeftRoot.visibility = View.VISIBLE
                        ovElect.clearUp()
                        btnReset.visibility = View.INVISIBLE
                        btnAdd.visibility = View.INVISIBLE


                    }
                }


            }

            override fun onCancel(dialog: BaseDialog?) {}
        }).show()
    }


    /**
     * Loads data in three stages: vm extraction now, a posted empty-state check once the list is
     * measured, and a one-shot global layout listener that fills the lists from mVm.timePriceBean.
     */
    fun refreshData() {
        try {

            // The extraction runs before the layout listener below reads timePriceBean.
            mVm?.priceSettingBean?.value?.let {
                mVm?.extractPriceConfig(it, true)
            }
            // Same measured-height and empty-state handling as in initView, but here the footer is
            // shown whatever canEdit is.
            rvPeriodMenuList.post {
                var rvHeight = rvPeriodMenuList.height.toFloat()
                rvHeight = if (rvHeight < 0) {
                    0f
                } else {
                    rvHeight
                }
                mLeftAdapter.rvHeight = rvHeight
                if (mVm?.priceSettingBean?.value == null || mVm?.priceSettingBean?.value?.tp.isNullOrEmpty()) {
                    periodMenuData.clear()
                    periodData.clear()
                    setFootViewHeight(mLeftAdapter.rvHeight)
                    mLeftAdapter.setNewInstance(arrayListOf())
                    mPeriodAdapter.setNewInstance(arrayListOf())
                    mLeftAdapter.notifyDataSetChanged()

                    vLeftRoot.visibility = View.VISIBLE
                    ovElect.clearUp()
                    btnReset.visibility = View.INVISIBLE
                    btnAdd.visibility = View.INVISIBLE


                }


            }

            // Waits for a layout pass so the lists and footer have sizes before data is bound;
            // removed at the end so it runs only once.
            rvPeriodMenuList.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mVm?.timePriceBean?.value?.let {
                        periodMenuData.clear()
                        periodMenuData.addAll(it)
                        if (periodMenuData.size > 0) {
                            // A last range ending on 1231 means the year is fully covered, so the
                            // add footer is hidden.
                            if (periodMenuData[periodMenuData.lastIndex].end.equals("1231")) {
                                mLeftAdapter.hasAddIcon = false
                                vLeftRoot.visibility = View.GONE
                            } else {
                                mLeftAdapter.hasAddIcon = true
                                vLeftRoot.visibility = View.VISIBLE
                            }
                            mLeftAdapter.setNewInstance(periodMenuData)
                            // The first range is selected and its slots shown; the checks below
                            // then size the footer and set the add-slot button.
                            mLeftAdapter.mSelectedPosition = 0
                            periodMenuData[0].data?.let { it1 ->
                                dealWithOverViewData(it1)
                            }
                            mLeftAdapter.notifyDataSetChanged()
                            checkLeftMenuCompete()
                            checkPeriodCompete()
                        } else {
                            periodMenuData.clear()
                            periodData.clear()
                            mLeftAdapter.setNewInstance(periodMenuData)
                            mPeriodAdapter.setNewInstance(periodData)
                            mLeftAdapter.notifyDataSetChanged()
                            vLeftRoot.visibility = View.VISIBLE

                        }
                    } ?: run {
                        // No timePriceBean value: both lists are emptied and the footer is left as
                        // the only way to add a range.
                        periodMenuData.clear()
                        periodData.clear()
                        mLeftAdapter.setNewInstance(periodMenuData)
                        mPeriodAdapter.setNewInstance(periodData)
                        mLeftAdapter.notifyDataSetChanged()
                        vLeftRoot.visibility = View.VISIBLE

                    }

                    // Removing the listener stops later layouts from rebuilding the lists and
                    // discarding edits.
                    rvPeriodMenuList.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })


        } catch (e: Exception) {
            // Any exception while loading is only printed, leaving the lists in whatever state
            // they reached.
            e.printStackTrace()
        }
    }

    /**
     * The add-slot button shows only while editable and the last slot does not end at 2400, i.e.
     * until the day is covered.
     */
    private fun checkPeriodCompete() {

        if (canEdit) {
            if (mPeriodAdapter.data.size > 0) {
                // An empty slot list falls to the else branch, which shows the button so the first
                // slot can be added.
                if (mPeriodAdapter.data[mPeriodAdapter.data.lastIndex].innerEnd.equals("2400")) {
                    btnAdd.visibility = View.GONE

                } else {
                    btnAdd.visibility = View.VISIBLE

                }
            } else {
                btnAdd.visibility = View.VISIBLE

            }

        } else {

            btnAdd.visibility = View.GONE


        }


    }

    /**
     * Sets footer visibility, size and the adapter's hasAddIcon from the last range's end and the
     * range count.
     */
    private fun checkLeftMenuCompete() {
        if (mLeftAdapter.data.size > 0) {

            if (mLeftAdapter.data[mLeftAdapter.data.lastIndex].end.equals("1231")) {
                vLeftRoot.visibility = View.GONE
                mLeftAdapter.hasAddIcon = false
            } else {
                // The footer takes an equal share with the ranges up to four rows: with rvHeight
                // 800 and 2 ranges it is 800/3, about 266 px; from 4 ranges on it stays at 800/4 =
                // 200.
                if (mLeftAdapter.data.size < 4) {
                    setFootViewHeight(mLeftAdapter.rvHeight / (mLeftAdapter.data.size + 1))
                } else {
                    setFootViewHeight(mLeftAdapter.rvHeight / 4)
                }
                vLeftRoot.visibility = View.VISIBLE
                mLeftAdapter.hasAddIcon = true
            }


        } else {
            vLeftRoot.visibility = View.VISIBLE
            mLeftAdapter.hasAddIcon = true
            setFootViewHeight(mLeftAdapter.rvHeight)
        }
        mLeftAdapter.notifyDataSetChanged()

        // Runs last so read-only mode always hides the footer, whatever the branches above set.
        if (canEdit.not()) {
            vLeftRoot.visibility = View.GONE
        }


    }


    /**
     * Posted so it runs after vLeftRoot is attached and has layout params; the range count is read
     * when the post runs, not when it was called.
     */
    fun setFootViewHeight(height: Float) {
        vLeftRoot.post {

            // An empty list gets a footer rounded on all corners; with ranges above it only the
            // bottom corners are rounded.
            if (mLeftAdapter.data.size == 0) {
                vLeftRoot.findViewById<FrameLayout>(R.id.flAddTimeTariffDate)
                    .setBackgroundResource(R.drawable.elec_price_shape_gray_all_corner_8)
            } else {
                vLeftRoot.findViewById<FrameLayout>(R.id.flAddTimeTariffDate)
                    .setBackgroundResource(R.drawable.elec_price_shape_gray_bottom_corner_8)

            }

            val layoutParams = vLeftRoot.layoutParams
            // The float height is truncated, so 266.67 becomes 266.
            layoutParams.height = height.toInt()
            vLeftRoot.requestLayout()


        }


    }

    /**
     * Assigns colours by price and binds the list to both the slot adapter and the overview; the
     * list is used as given, so colours are written onto the caller's slot objects.
     */
    fun dealWithOverViewData(datas: ArrayList<PriceSettingSetConfigBean.PriceSettingData>) {

        // An empty list is bound as is so the overview and adapter both clear.
        if (datas.size == 0) {
            mPeriodAdapter.setNewInstance(datas)
            ovElect.post {
                ovElect.setRangeData(datas)
                mPeriodAdapter.notifyDataSetChanged()

            }

            return
        }
        // A single slot always takes the first colour.
        if (datas.size == 1) {
            datas[datas.lastIndex].color =
                ElectricOverView.ElectricOverView_colorList[0]

            mPeriodAdapter.setNewInstance(datas)
            ovElect.post {
                ovElect.setRangeData(datas)
                mPeriodAdapter.notifyDataSetChanged()
            }

            return
        }



        // Prices are parsed with NumberUtil.parseDouble and compared as doubles.
        var maxValue = NumberUtil.parseDouble(datas[0].price)
        var minValue = NumberUtil.parseDouble(datas[0].price)

        datas.forEach {
            if (NumberUtil.parseDouble(it.price) > maxValue) {
                maxValue = NumberUtil.parseDouble(it.price)
            }

            if (NumberUtil.parseDouble(it.price) < minValue) {
                minValue = NumberUtil.parseDouble(it.price)
            }
        }

        // Highest price gets the last colour and lowest the first; if all prices are equal both
        // checks match and the second assignment leaves the first colour.
        datas.forEach {
            if (maxValue == NumberUtil.parseDouble(it.price)) {
                it.color =
                    ElectricOverView.ElectricOverView_colorList[ElectricOverView.ElectricOverView_colorList.size - 1]
            }
            if (minValue == NumberUtil.parseDouble(it.price)) {
                it.color = ElectricOverView.ElectricOverView_colorList[0]
            }
        }



        // The middle colours, excluding first and last, are handed out in order to prices between
        // min and max.
        var colorList = mutableListOf<Int>()
        ElectricOverView.ElectricOverView_colorList.forEachIndexed { index, i ->
            if (index != 0 && index != (ElectricOverView.ElectricOverView_colorList.size - 1)) {
                colorList.add(i)
            }
        }

        // Example: prices 0.3, 0.8, 0.5, 0.5, 1.2 give 0.3 the first colour, 1.2 the last, 0.8 the
        // first middle colour, the first 0.5 the next, and the second 0.5 reuses the colour of the
        // earlier 0.5.
        datas.forEachIndexed { indexItem, dataslistitem ->
            //不等于最大最小值

            if (NumberUtil.parseDouble(dataslistitem.price) != maxValue && NumberUtil.parseDouble(dataslistitem.price) != minValue) {
                var colorValue: Int = ElectricOverView.ElectricOverView_colorList[0]
                var findJIsInItem: Boolean = false
                // 检查遍历过的数中是否有一样数值了
                for (itemIndex: Int in 0 until indexItem) {
                    if (NumberUtil.parseDouble(datas[itemIndex].price) == NumberUtil.parseDouble(dataslistitem.price)) {
                        colorValue = datas[itemIndex].color
                        findJIsInItem = true
                        break
                    }
                }
                // A new middle price is given the next unused middle colour; once none are left it
                // keeps the first colour.
                if (colorList.size > 0 && findJIsInItem.not()) {
                    colorValue = colorList[0]
                    colorList.removeAt(0)
                }
                dataslistitem.color = colorValue
            }
        }

        mPeriodAdapter.setNewInstance(datas)
        // Posted so the overview draws after its pending layout, then the adapter refreshes with
        // the new colours.
        ovElect.post {
            ovElect.setRangeData(datas)
            mPeriodAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Stores the flag and reapplies visibility at once; other checks read canEdit the next time
     * they run.
     */
    fun setCanEdit(isEdit: Boolean) {
        canEdit = isEdit
        refreshEditUI()
    }


    /**
     * If this runs before the view exists the lazy !! lookups throw and the catch swallows it;
     * initData calls it again once the view is built.
     */
    private fun refreshEditUI() {
        try {
            clElecPeriodConfig?.visibility = if (canEdit) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // Item taps are blocked separately by the canEdit check in the slot click handler.
            rvPeriodList.isEnabled = canEdit

            if (canEdit) {
                btnReset.visibility = View.VISIBLE
            } else {
                btnReset.visibility = View.INVISIBLE

            }

            if (canEdit) {
                btnAdd.visibility = View.VISIBLE
            } else {
                btnAdd.visibility = View.INVISIBLE

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }


}
