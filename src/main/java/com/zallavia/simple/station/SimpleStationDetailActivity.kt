/*
 * Shows one power station's details and lets the user file a quick repair request for it. initView
 * reads the station type from the intent and sets which sections are visible, then initData asks
 * SimpleStationVm for the station info and registers an observer that routes results by action
 * name. The station status fills a note card and is copied into currentStatue, which the card's
 * tap handler reads. For the running status the card is measured once, collapsed after five
 * seconds, and then toggled by taps through startShortNote, while recoverNote resets it for the
 * other statuses. The repair dialog is built on first use and reused after that.
 */
package com.zallavia.simple.station

import android.animation.ValueAnimator
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.widget.view.ClearEditText
import com.hjq.widget.view.SmartTextView
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.util.ClickUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

//电站详情
class SimpleStationDetailActivity :
    AppVmActivity<SimpleStationVm>() {

    /**
     * Each view is looked up by id once, on first access, and the result is kept for the
     * activity's life; callers reach them through safe calls.
     */
    val mlInforCard by lazy { findViewById<ConstraintLayout>(R.id.cl_station_detail_info) }//信息卡片
    val ivCardBg by lazy { findViewById<ImageFilterView>(R.id.ifv_station_detail_bg) }//背景
    val tvWeatherNote by lazy { findViewById<AppCompatTextView>(R.id.tv_station_detail_weather_note) }//天气描述
    val tvStationName by lazy { findViewById<AppCompatTextView>(R.id.tv_station_detail_name) }//电站名称
    val tvStationType by lazy { findViewById<AppCompatTextView>(R.id.tv_station_detail_type) }//电站类型
    val tvStationdVolume by lazy { findViewById<AppCompatTextView>(R.id.tv_station_detail_volume) }//装机容量
    val tvStationAddress by lazy { findViewById<AppCompatTextView>(R.id.tv_station_detail_address) }//电站地址
    val ivWeather by lazy { findViewById<AppCompatImageView>(R.id.iv_station_detail_weather) }//天气图标
    val ivStationStatue by lazy { findViewById<AppCompatImageView>(R.id.iv_station_statue) }//电站状态图标
    val tvStationStatue by lazy { findViewById<AppCompatTextView>(R.id.tv_station_statue) }//电站状态描述
    val tvIncomeValue by lazy { findViewById<AppCompatTextView>(R.id.tv_home_income_value) }//当日收益量
    val tvIncomeUnit by lazy { findViewById<AppCompatTextView>(R.id.tv_home_income_unit) }//当日收益单位
    val tvPowerValue by lazy { findViewById<AppCompatTextView>(R.id.tv_home_power_value) }//当日发电量
    val tvPowerUnit by lazy { findViewById<AppCompatTextView>(R.id.tv_home_power_unit) }//当日发电单位
    val tvTotalPowerValue by lazy { findViewById<AppCompatTextView>(R.id.tv_station_total_power_value) }//累计发电量
    val tvTotalPowerUnit by lazy { findViewById<AppCompatTextView>(R.id.tv_station_total_power_unit) }//累计发电单位
    val tvTotalIncomeValue by lazy { findViewById<AppCompatTextView>(R.id.tv_station_total_income_value) }//累计收益量
    val tvTotalIncomeUnit by lazy { findViewById<AppCompatTextView>(R.id.tv_station_total_income_unit) }//累计收益单位
    val tvTodayUseValue by lazy { findViewById<AppCompatTextView>(R.id.tv_station_today_use_value) }//今日用电量
    val tvTodayUseUnit by lazy { findViewById<AppCompatTextView>(R.id.tv_station_today_use_unit) }//今日用电量单位
    val tvSocValue by lazy { findViewById<AppCompatTextView>(R.id.tv_station_soc_value) }//soc
    val tvSocUnit by lazy { findViewById<AppCompatTextView>(R.id.tv_station_soc_unit) }//soc
    val tvQuickRepair by lazy { findViewById<AppCompatTextView>(R.id.tv_station_quick_repair) }//快速报修
    val cl_station_today_use by lazy { findViewById<ConstraintLayout>(R.id.cl_station_today_use) }
    val cl_station_soc by lazy { findViewById<ConstraintLayout>(R.id.cl_station_soc) }

    /**
     * Problem text sent with a non-manual repair request; initView sets it to the first repair
     * type, and picking a list item updates it.
     */
    var mProblem = ""
    /**
     * The dialog builder is kept so the dialog is built only once and the success action can
     * dismiss it.
     */
    var repiarDialog: BaseDialog.Builder<*>? = null

    /**
     * Station type from the intent, with 1 used when the extra is absent; it decides whether the
     * today-use and SOC sections show.
     */
    var stationType: Int = 1

    //电站状态提示卡片
    val clStationNote by lazy { findViewById<ConstraintLayout>(R.id.cl_station_detail_note) }

    override fun getLayoutId(): Int = R.layout.activity_simple_station_detail

    /**
     * Resolves the station type first because the visibility branch below depends on it.
     */
    override fun initView() {
        stationType = intent.getIntExtra("stationType", 1)
        mProblem = getString(R.string.关怀问题_电站异常)

        //电站类型不为1、3、5时，今日用电量和soc数据才展示
       if (stationType != 1 && stationType != 5 && stationType != 3) {
           // For example, type 2 shows both sections, while types 1, 3 and 5 hide them.
           cl_station_today_use?.visibility = View.VISIBLE
           cl_station_soc?.visibility = View.VISIBLE
       }else {
           cl_station_today_use?.visibility = View.GONE
           cl_station_soc?.visibility = View.GONE
       }
        initListener()
        // The quick-repair entry is hidden while hide-order mode is on.
        if (!LocalUserManager.isHideOrderMode()) {
           tvQuickRepair?.visibility = View.VISIBLE
        } else {
           tvQuickRepair?.visibility = View.GONE
        }
    }

    private fun initListener() {
        //快速报修
        ClickUtil.applySingleDebouncing(tvQuickRepair) {
           // Example-station users get a toast and never see the dialog.
           if (LocalUserManager.isSimpleUser()) {
               ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
           } else {
               showRepairDialog()
           }

       }
        //视情况展开和收起
        ClickUtils.applySingleDebouncing(clStationNote) {
            // Only the running status "2" reacts to taps; statuses 1, 3, 4 and the initial "0" do
            // nothing.
            when (currentStatue) {
                "3" -> {// 异常
                }
                "4" -> {//离线
                }
                "1" -> {//空置

                }
                "2" -> {//运行
                    // Taps are ignored until the first automatic collapse has run, because the
                    // full size is not captured before then.
                    if (isFirstShortStatue) {
                        return@applySingleDebouncing
                    }

                    // statueShort true means collapsed, so a tap expands the card, and otherwise
                    // it collapses.
                    if (statueShort) {
                        startShortNote(false)
                    } else {
                        startShortNote(true)
                    }
                }

            }
        }
    }

    /**
     * Issues the station-info request for stationId, then registers the observer that handles its
     * results.
     */
    override fun initData() {
        mCurrentVM.getStationInfo(lifecycleOwner, this, stationId)
        initObserver()
    }

    //示例电站特殊数据处理
    private fun dealWithExampleData(data: SimpleStationBean?) {
        // Forces the running status so example stations always show the green running card; a null
        // bean is left alone.
        data?.stationInfo?.stationStatus = "2"

    }

    private fun initObserver() {
        // Results are told apart by action name: station info, repair success and plain toast
        // messages.
        mCurrentVM.action.observe(this, DataObserver {
            when (it.action) {
                "action_station_info" -> {
                    // A message that is not a SimpleStationBean casts to null, so the whole
                    // rendering block is skipped.
                    val bean = it.msg as? SimpleStationBean
                    if (LocalUserManager.isSimpleUser()) {
                        dealWithExampleData(bean)
                    }
                    bean?.let {
                        // Only the first weather entry is shown; its icon URL is the stored base
                        // address, or the service default, with the entry's imgUrl appended.
                        if (!bean.weathers.isNullOrEmpty()) {
                            val url = SPUtils.getInstance()
                                .getString("http_model_url_new", CommonConfig.serviceStatusAddress())
                            val weatherBean = bean.weathers!![0]
                            tvWeatherNote?.text =
                                "${weatherBean.weatherDesc} ${weatherBean.temperature}℃"
                            Glide.with(this).load(url + weatherBean.imgUrl)
                                .into(ivWeather!!)
                        }
                        // Example: a unit of "kW" and a capacity of 10 give "<capacity label>(kW):
                        // 10"; with no unit the parentheses are left out.
                        val unit = if (bean.stationInfo?.capacityUnit != null) {
                            "(${bean.stationInfo?.capacityUnit})"
                        } else {
                            ""
                        }

                        tvStationName?.text = bean.stationInfo?.stationName
                        tvStationdVolume?.text =
                            "${getString(R.string.电站详情_装机容量)}${unit}: ${bean.stationInfo?.capacity}"
                        tvStationAddress?.text =
                            "${getString(R.string.电站详情_地址)}: ${bean.stationInfo?.address}"
                        tvStationType?.text =
                            "${getString(R.string.电站详情_电站类型)}: ${bean.stationInfo?.stationTypeDesc}"

                        // A response without stationInfo or status keeps the previous
                        // currentStatue; currentStatue drives the tap handling on the note card.
                        currentStatue = bean.stationInfo?.stationStatus ?: currentStatue
                        // Each status sets the note text, icon and background; a missing or
                        // unknown status leaves the card unchanged.
                        when (bean.stationInfo?.stationStatus) {
                            "1" -> {
                                // The reset runs first, and the short delay lets the layout settle
                                // before the idle text and icon are applied.
                                lifecycleScope.launch {
                                    recoverNote()
                                    delay(150)
                                    tvStationStatue?.text = getString(R.string.关怀_空置描述)
                                    ivStationStatue?.setImageResource(R.drawable.icon_xqq_tianjia)
                                    clStationNote?.setBackgroundResource(R.drawable.shape_white_corner_8)
                                }
                            }
                            "2" -> {
                                tvStationStatue?.text = getString(R.string.关怀_正常描述)
                                ivStationStatue?.setImageResource(R.drawable.icon_xqq_yunxing_green)
                                clStationNote?.setBackgroundResource(R.drawable.shape_green_corner_8_38dab8)
                                // This runs once per activity; later running updates keep the card
                                // at whatever size it currently has.
                                lifecycleScope.launch {
                                    if (!isFirstShortStatue) return@launch
                                    // The delay lets the card lay out at full size so the measured
                                    // width and height are real and become the expanded end
                                    // points.
                                    delay(100)
                                    clStatueWidth = clStationNote?.width!!
                                    clStatueHeight = clStationNote?.height!!
                                    clStationNote?.visibility = View.VISIBLE
                                    tvStationStatue?.visibility = View.VISIBLE
                                    delay(5000)
                                    // Collapses the card five seconds after it appears, and only
                                    // then clears the flag that blocks taps.
                                    startShortNote(true)
                                    isFirstShortStatue = false
                                }
                            }
                            "3" -> {
                                // Resets any collapse synchronously, so an abnormal or offline
                                // card always shows full width with its text.
                                recoverNote()
                                tvStationStatue?.text = getString(R.string.关怀_异常描述)
                                ivStationStatue?.setImageResource(R.drawable.icon_xqq_yichang_red)
                                clStationNote?.setBackgroundResource(R.drawable.shape_red_corner_8_f46262)                            }
                            "4" -> {
                                recoverNote()
                                tvStationStatue?.text = getString(R.string.关怀_离线描述)
                                ivStationStatue?.setImageResource(R.drawable.icon_xqq_zaixian_gray)
                                clStationNote?.setBackgroundResource(R.drawable.shape_gray_corner_8_9296b0)
                            }
                        }

                        // Each value/unit pair shows the label alone when the unit is null, or
                        // else label(unit); for example, a unit of "kWh" gives "<today power
                        // label>(kWh)".
                        tvIncomeValue?.text = bean.keyData?.todayRevenue

                        if (bean.keyData?.todayRevenueUnit == null) {
                            tvIncomeUnit?.text = getString(R.string.关怀_今日收益)
                        } else {
                            tvIncomeUnit?.text =
                                "${getString(R.string.关怀_今日收益)}(${bean.keyData?.todayRevenueUnit})"
                        }
                        tvPowerValue?.text = bean.keyData?.dayElec

                        if (bean.keyData?.dayElecUnit == null) {
                            tvPowerUnit?.text = getString(R.string.关怀_今日发电)
                        } else {
                            tvPowerUnit?.text =
                                "${getString(R.string.关怀_今日发电)}(${bean.keyData?.dayElecUnit})"
                        }

                        tvTotalPowerValue?.text = bean.keyData?.totalElec
                        if (bean.keyData?.totalElecUnit == null) {
                            tvTotalPowerUnit?.text = getString(R.string.关怀_累计发电)
                        } else {
                            tvTotalPowerUnit?.text =
                                "${getString(R.string.关怀_累计发电)}(${bean.keyData?.totalElecUnit})"
                        }

                        tvTotalIncomeValue?.text = bean.keyData?.totalRevenue
                        if (bean.keyData?.totalRevenueUnit == null) {
                            tvTotalIncomeUnit?.text = getString(R.string.关怀_累计收益)
                        } else {
                            tvTotalIncomeUnit?.text =
                                "${getString(R.string.关怀_累计收益)}(${bean.keyData?.totalRevenueUnit})"
                        }

                        tvTodayUseValue?.text = bean.keyData?.dayConsum

                        if (bean.keyData?.dayConsumUnit == null) {
                            tvTodayUseUnit?.text = getString(R.string.关怀_今日用电)
                        } else {
                            tvTodayUseUnit?.text =
                                "${getString(R.string.关怀_今日用电)}(${bean.keyData?.dayConsumUnit})"
                        }


                        tvSocValue?.text = bean.keyData?.soc
                        // SOC has no unit field, so its label always ends in "(%)".
                        tvSocUnit?.text = getString(R.string.关怀_SOC) + "(%)"

                    }
                }

                "action_quick_repair_success" -> {
                    // Shows the server's success message, then closes the repair dialog if it has
                    // been built.
                    ToastUtils.showShort(it.msg as String)
                    if (repiarDialog != null && repiarDialog != null) {
                        repiarDialog?.dismiss()
                    }

                }
                "showToast" -> ToastUtils.showShort(it.msg as String)
            }
        })
    }

    //电站状态，1空置 2运行 3异常 4离线
    var isFirstShortStatue = true
    /**
     * True while the note card is collapsed to its small square.
     */
    var statueShort = false
    /**
     * Starts at "0", which matches no branch, so taps do nothing until station data arrives.
     */
    var currentStatue = "0"
    /**
     * The card's full height and width, captured once in the running branch; they stay 0 until
     * that capture and are the expanded end points of both animations.
     */
    var clStatueHeight = 0
    var clStatueWidth = 0
    /**
     * Station id from the intent, with 0 used when the extra is absent; it is read for both the
     * info request and repair requests.
     */
    val stationId by lazy { intent.getLongExtra("stationId", 0) }

    //恢复折叠的卡片
    fun recoverNote(){
        // Restores the expanded state at once, without animation: text visible, match-parent
        // width, wrap-content height and the icon's dp_14 start margin.
        clStationNote?.visibility = View.VISIBLE
        tvStationStatue?.visibility = View.VISIBLE
        statueShort = false
        clStationNote?.layoutParams.apply {
            this?.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            this?.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            clStationNote?.layoutParams = this
            clStationNote?.requestLayout()
        }

        // The cast assumes the status icon sits directly inside a ConstraintLayout.
        val boxLp = ivStationStatue?.layoutParams as ConstraintLayout.LayoutParams
        boxLp.marginStart = context.resources.getDimension(R.dimen.dp_14).toInt()
        ivStationStatue?.layoutParams = boxLp
        ivStationStatue?.requestLayout()

    }

    //折叠提示卡片
    fun startShortNote(isOpen: Boolean) {
        // isOpen true collapses the card and false expands it; the flag is set before the
        // animation starts, so a quick second tap sees the new state.
        statueShort = isOpen

        // The same LayoutParams objects are changed on every frame and reassigned to their views,
        // so each frame overwrites the last one.
        val lp = clStationNote?.layoutParams
        val boxLp = ivStationStatue?.layoutParams as ConstraintLayout.LayoutParams

        //打开
        if (!isOpen) {
            // The text is shown at the start of expanding, so it is visible while the card grows.
            tvStationStatue?.visibility = View.VISIBLE
            // 创建一个ValueAnimator对象，动画的起始值为0.0f，结束值为1.0f
            val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
            animator.duration = 500 // 设置动画时长为500毫秒

            // 添加一个监听器
            animator.addUpdateListener { animation ->
                // 获取当前动画的值
                val value = animation.animatedValue as Float
                // Each frame reads the dimension resources again through the activity context.
                if (context != null && context.resources != null) {
                    // 根据当前值和起始值、结束值，计算当前高度的值
                    val heightStart = context.resources.getDimension(R.dimen.dp_36)
                    val heightEnd = clStatueHeight.toFloat()
                    // Example: if dp_36 gives 108 px and the full height is 300, then at value 0.5
                    // the height is 108 + (300 − 108) × 0.5 = 204.
                    val height = heightStart + (heightEnd - heightStart) * value

                    val widthStart = context.resources.getDimension(R.dimen.dp_36)
                    val widthEnd = clStatueWidth.toFloat()
                    val width = widthStart + (widthEnd - widthStart) * value

                    lp?.height = height.toInt()
                    lp?.width = width.toInt()
                    clStationNote?.layoutParams = lp
                    clStationNote?.requestLayout()

                    val startPos = context.resources.getDimension(R.dimen.dp_8)
                    val endPos = context.resources.getDimension(R.dimen.dp_14)
                    // While expanding, the icon's start margin moves from dp_8 to dp_14, which
                    // matches the margin recoverNote sets.
                    val pos = startPos + (endPos - startPos) * value
                    boxLp.marginStart = pos.toInt()
                    ivStationStatue?.layoutParams = boxLp
                    ivStationStatue?.requestLayout()

                }
            }
            animator.start()


        } else {
            // The text is hidden at the start of collapsing, so only the icon stays inside the
            // shrinking square.
            tvStationStatue?.visibility = View.GONE
            // 创建一个ValueAnimator对象，动画的起始值为0.0f，结束值为1.0f
            val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
            animator.duration = 500 // 设置动画时长为500毫秒

            // 添加一个监听器
            animator.addUpdateListener { animation ->
                // 获取当前动画的值
                val value = animation.animatedValue as Float
                if (context != null && context.resources != null) {
                    // 根据当前值和起始值、结束值，计算当前高度的值
                    val heightStart = clStatueHeight.toFloat()
                    val heightEnd = context.resources.getDimension(R.dimen.dp_36)
                    // Written in terms of 1 − value: at value 0 the height is the full height, and
                    // at 1 it is dp_36; with 300 and 108, value 0.25 gives 108 + 192 × 0.75 = 252.
                    val height = heightEnd + (heightStart - heightEnd) * (1 - value)

                    val widthStart = clStatueWidth.toFloat()
                    val widthEnd = context.resources.getDimension(R.dimen.dp_36)
                    val width = widthEnd + (widthStart - widthEnd) * (1 - value)

                    lp?.height = height.toInt()
                    lp?.width = width.toInt()

                    clStationNote?.layoutParams = lp
                    clStationNote?.requestLayout()

                    val startPos = context.resources.getDimension(R.dimen.dp_8)
                    val endPos = context.resources.getDimension(R.dimen.dp_14)
                    // The margin runs the other way here, from dp_14 at value 0 down to dp_8 at
                    // value 1.
                    val pos = startPos + (endPos - startPos) * (1 - value)
                    boxLp.marginStart = pos.toInt()
                    ivStationStatue?.layoutParams = boxLp
                    ivStationStatue?.requestLayout()
                }
            }
            animator.start()

        }
    }

    //报修弹窗
    private fun showRepairDialog() {
        // Manual mode is on only when the last list entry is chosen. The listeners capture this
        // variable when the dialog is first built, and later calls declare a new one that those
        // listeners never read.
        var isManual = false//手动填写
        // The layout, listeners and adapter are set up only on the first call, so the chosen type
        // and typed text persist between showings.
        if (repiarDialog == null) {
            repiarDialog = BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                // 设置 Dialog 布局
                .setContentView(R.layout.quick_repair_dialog)
                .setWidth(
                    (ScreenUtils.getAppScreenWidth() - context.resources.getDimension(R.dimen.dp_48)).toInt()
                )
                .setAnimStyle(AnimAction.ANIM_SCALE) // 动画样式，缩放动画
                .setOnClickListener(R.id.tv_ui_cancel, object :
                    BaseDialog.OnClickListener<SmartTextView> {
                    override fun onClick(dialog: BaseDialog?, view: SmartTextView) {
                        dialog?.dismiss()
                    }
                })
                .setOnClickListener(R.id.tv_ui_confirm, object :
                    BaseDialog.OnClickListener<AppCompatTextView> {
                    override fun onClick(dialog: BaseDialog?, view: AppCompatTextView) {
                        // Manual mode requires non-empty text; an empty field shows a toast,
                        // returns, and leaves the dialog open.
                        if (isManual) {
                            val content =
                                repiarDialog?.findViewById<ClearEditText>(R.id.et_repair_content)
                            if (content?.text.toString().isEmpty()) {
                                ToastUtils.showShort(getString(R.string.关怀问题_请输入问题描述))
                                return
                            }
                            (mCurrentVM as? SimpleStationVm)?.quickRepiar(
                                lifecycleOwner,
                                mContext,
                                stationId,
                                content?.text.toString()
                            )
                        } else {
                            (mCurrentVM as? SimpleStationVm)?.quickRepiar(
                                lifecycleOwner,
                                mContext,
                                stationId,
                                mProblem
                            )
                        }
                    }
                })

            //故障类型
            val rvRepairType = repiarDialog?.findViewById<RecyclerView>(R.id.rv_repair_type)
            //弹窗选择框
            val tvRepairModel = repiarDialog?.findViewById<AppCompatTextView>(R.id.tv_repair_model)
            //手填问题描述
            val etRepairContent = repiarDialog?.findViewById<ClearEditText>(R.id.et_repair_content)


            // Order matters: the item click treats the last index as the free-text entry, and
            // index 0 matches the initial mProblem.
            val repairType = arrayListOf<String>()
            repairType.add(getString(R.string.关怀问题_电站异常))
            repairType.add(getString(R.string.关怀问题_电站离线))
            repairType.add(getString(R.string.关怀问题_发电量异常))
            repairType.add(getString(R.string.关怀问题_收益数据异常))
            repairType.add(getString(R.string.关怀问题_其他数据异常))
            repairType.add(getString(R.string.关怀问题_设备异常))
            repairType.add(getString(R.string.关怀问题_其他))
            // The selector starts on the first type, matching the default problem text.
            tvRepairModel?.text = repairType[0]

            rvRepairType?.layoutManager = LinearLayoutManager(mContext)
            val adapter = RepaireSelectAdapter()
            adapter.setNewInstance(repairType)
            rvRepairType?.adapter = adapter
            // Choosing an item shows its text in the selector and closes the list.
            adapter.setOnItemClickListener { _, _, i ->
                tvRepairModel?.text = repairType[i]

                // Example: with seven entries, index 6 turns on manual input and shows the text
                // field; any other index hides the field and becomes the problem text.
                if (i == repairType.size - 1) {
                    etRepairContent?.visibility = View.VISIBLE
                    isManual = true
                } else {
                    isManual = false
                    etRepairContent?.visibility = View.GONE
                    mProblem = repairType[i]
                }
                rvRepairType?.visibility = View.GONE
            }

            // Tapping the selector opens or closes the type list.
            ClickUtils.applySingleDebouncing(tvRepairModel) {
                if (rvRepairType?.visibility == View.VISIBLE) {
                    // No safe call is needed here because the equality check above has already
                    // ruled out null.
                    rvRepairType.visibility = View.GONE
                } else {
                    rvRepairType?.visibility = View.VISIBLE
                }
            }
        }

        // Every call shows the single cached dialog.
        repiarDialog?.show()
    }



}
