package com.zallavia.main.ui.home.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.ImageListNoteBean
import com.hjq.demo.ui.dialog.ScrollMessageDialog
import com.hjq.demo.ui.dialog.StationWorkModeListDialog
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.device.DeviceListActivity
import com.zallavia.main.ui.home.alarm.RealTimeAlarmActivity
import com.zallavia.main.ui.station.StationOverviewBean
import com.zallavia.main.ui.station.StationVm
import com.zallavia.main.util.AppDialog
import com.zallavia.main.util.Clickable
import kotlinx.coroutines.launch

class SingleStationHomeFragment : AppVmFragment<StationVm>() {
    companion object {
        /**
         * The id and type travel in the arguments bundle, so the fragment can be recreated by the
         * system with the same values.
         */
        fun newInstance(stationId: Long, stationType: Int): SingleStationHomeFragment {
            val fragment = SingleStationHomeFragment()
            val bundle = Bundle()
            bundle.putLong("stationId", stationId)
            bundle.putInt("stationType", stationType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mStationId: Long? = null
    private var statueShort = false
    private var workModebatchSet = false

    private val CODE_EDIT_STATION = 0x12
    // 拓扑图
    private var topoQuestionList = ArrayList<ImageListNoteBean>()
    private var wpermission = false

    private lateinit var currentStatue: String
    private var isFirstShortStatue = false

    private val workModeList = ArrayList<StationOverviewBean.WorkModesBean>()

    private fun initListener() {
        ClickUtils.applySingleDebouncing(ivCardOpen) {
            openInfoCard(true)
        }
        ClickUtils.applySingleDebouncing(ivCardClose) {
            openInfoCard(false)
        }

        ClickUtils.applySingleDebouncing(tvProfitUnit) {
            showProfitUnitExplainDialog()
        }

        ClickUtils.applySingleDebouncing(vArray) {
            // The toggle acts only when the layout rests in a stable state. Taps during a running
            // transition are ignored.
            if (mlContainer?.currentState == R.id.start) {
                mlContainer?.transitionToEnd()
            } else if (mlContainer?.currentState == R.id.end) {
                mlContainer?.transitionToStart()
            }
        }
        mlContainer?.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionTrigger(
                p0: MotionLayout?,
                p1: Int,
                p2: Boolean,
                p3: Float,
            ) {
            }

            override fun onTransitionStarted(ml: MotionLayout?, p1: Int, p2: Int) {
                // Scrolling to the top when a transition begins keeps the content aligned with the
                // motion layout as it resizes.
                svContent?.smoothScrollTo(0, 0)
            }

            override fun onTransitionChange(
                p0: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float,
            ) {
                val layoutParams = clOverView?.layoutParams
                // Height shrinks linearly with transition progress: full dp_120 at the start
                // state, down to the clamped minimum at the end state.
                layoutParams?.height =
                    mContext.resources.getDimension(R.dimen.dp_120).let {
                        var v = it - (progress * it)
                        // 避免高度为0
                        if (v.toInt() == 0) v = 1.0f
                        v.toInt()
                    }
                clOverView?.layoutParams = layoutParams
                // Exact float comparison only matches the two endpoints, so tiny mode is switched
                // only when the transition rests at start (0) or end (1), not on intermediate
                // frames.
                if (progress == 0.toFloat()) {
                    infoCardTinyMode(true)
                } else if (progress == 1.toFloat()) {
                    infoCardTinyMode(false)
                }
            }

            override fun onTransitionCompleted(p0: MotionLayout, id: Int) {
                setBottomMove(true)
                // At the start state the card is expanded again, so scrolling and pull-to-refresh
                // are re-enabled. At the end state both are disabled, because the collapsed layout
                // must not scroll.
                if (id == R.id.start) {
                    mlContainer?.post {
                    }
                    setBottomMove(false)
                    //图标
                    ivArray?.setImageResource(R.drawable.icon_zhouq_rilis)

                    //滚动到顶部
                    svContent?.smoothScrollTo(0, 0)
                    //允许滑动
                    svContent?.setScrollingEnabled(true)
                    srlFresh?.setEnabled(true)
                } else if (id == R.id.end) {
                    mlContainer?.post {
                    }
                    //图标
                    ivArray?.setImageResource(R.drawable.icon_zhouq_rilix)
                    setBottomMove(false)

                    //滚动到顶部
                    svContent?.smoothScrollTo(0, 0)
                    //禁止滑动
                    svContent?.setScrollingEnabled(false)
                    srlFresh?.setEnabled(false)
                }
            }
        })
        
        ClickUtils.applySingleDebouncing(ivStationHistory) {
            val intent = Intent(mContext, RealTimeAlarmActivity::class.java)
            // A missing station id is sent as 0.
            intent.putExtra("stationId", mStationId ?: 0)
            intent.putExtra("fromStation", true)
            intent.putExtra("fromStationAnd", true)
            startActivity(intent)
        }

        ClickUtils.applySingleDebouncing(ivScan) {
            // Sample (demo) station users only get a toast, and scanning is skipped.
            if (LocalUserManager.isSimpleUser()) ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
            else toScan()
        }

        ClickUtils.applySingleDebouncing(ivEditStation) {
            if (LocalUserManager.isSimpleUser()) ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
            else {
                // The edit result returns to the host activity under CODE_EDIT_STATION.
                RouteMrg.toStationCreate(
                    mContext as Activity,
                    1,
                    LocalUserManager.getUserId(),
                    LocalUserManager.getUser()?.userName ?: "",
                    CODE_EDIT_STATION,
                    true,
                    mStationId ?: 0
                )
            }
        }

        ClickUtils.applySingleDebouncing(ivStationRelate) {
            val intent = Intent(activity, DeviceListActivity::class.java)
            intent.putExtra("stationId", mStationId ?: 0)
            intent.putExtra("wpermission", wpermission)
            startActivity(intent)
        }

        ClickUtils.applySingleDebouncing(clStationNote) {
            // currentStatue is lateinit. A tap before it is assigned throws
            // UninitializedPropertyAccessException.
            when(currentStatue) {
                "1" -> {
                    if (LocalUserManager.isSimpleUser()) ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    else if (wpermission) toScan()
                    else ToastUtils.showShort(getString(R.string.通用_提示_无权限))
                }
                "2" -> {
                    // While the first short-status animation is running, taps are ignored so a
                    // second toggle cannot start on top of it.
                    if (isFirstShortStatue) return@applySingleDebouncing

                    if (statueShort) startShortNote(false)
                    else startShortNote(true)
                }
                "3" -> {
                    val intent = Intent(mContext, RealTimeAlarmActivity::class.java)
                    // Unlike the history button, this passes mStationId as a nullable Long, with
                    // no 0 fallback.
                    intent.putExtra("stationId", mStationId)
                    intent.putExtra("fromStation", true)
                    intent.putExtra("fromStationAnd", true)
                    startActivity(intent)
                }
                "4" -> {

                }
                "99" -> {

                }
                else -> {
                }
            }
        }

        // Only pull-to-refresh is used; load-more is switched off.
        srlFresh?.setEnableLoadMore(false)
        srlFresh?.setOnRefreshListener {
            // Refresh runs in lifecycleScope and is cancelled when the fragment's lifecycle is
            // destroyed.
            lifecycleScope.launch {
                refreshStationData(this@SingleStationHomeFragment)
            }
        }

        ClickUtils.applySingleDebouncing(ivTopoQuest) {
            AppDialog.showNoticeDialog(
                mContext,
                topoQuestionList,
                ScreenUtils.getScreenWidth(),
                isTouchable = true
            )
        }

        ClickUtils.applySingleDebouncing(tvStationWorkMode) {
            StationWorkModeListDialog.Builder(mContext)
                .setList(workModeList)
                .setBatchMode(workModebatchSet)
                .setListener(object : StationWorkModeListDialog.OnListener{
                    override fun onSelected(
                        selectedList: List<StationOverviewBean.WorkModesBean>,
                        customDemandControl: Boolean
                    ) {
                        // The dialog's selection is copied into a new ArrayList because
                        // getWorkMode takes an ArrayList.
                        val slist = ArrayList<StationOverviewBean.WorkModesBean>()
                        slist.addAll(selectedList)
                        viewModel?.getWorkMode(mStationId ?: 0, slist, customDemandControl)

                    }

                })
                .show()
        }

        //单位名词解释
        ClickUtils.applySingleDebouncing(ivQuestion) {
            val list = arrayListOf<ImageListNoteBean>()
            val bean1 = ImageListNoteBean().apply {
                drawableImage = ContextCompat.getDrawable(mContext, R.drawable.icon_syq_co2)
                note = getString(R.string.二氧化碳_名词解释)
            }
            val bean2 = ImageListNoteBean().apply {
                drawableImage = ContextCompat.getDrawable(mContext, R.drawable.icon_syq_mei)
                note = getString(R.string.煤炭排放_名词解释)
            }
            val bean3 = ImageListNoteBean().apply {
                drawableImage = ContextCompat.getDrawable(mContext, R.drawable.icon_syq_shu)
                note = getString(R.string.等效植树_名词解释)
            }
            list.add(bean1)
            list.add(bean2)
            list.add(bean3)

            AppDialog.showNoticeDialog(mContext, list)
        }
    }

    private fun showProfitUnitExplainDialog() {
        val builder = ScrollMessageDialog.Builder(mContext)
            .setMessage("")
            .setCancel(null)
            .setWidth((ScreenUtils.getScreenWidth() * 0.85f).toInt())
            .setListener(object : ScrollMessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                }
            })
            .setAnimStyle(AnimAction.ANIM_SCALE)
        // Index of the first "[" in the raw explanation, which is taken as where the "[xx1]"
        // placeholder begins. After replacement, the substituted price-strategy text starts at
        // this same offset because nothing before it changes.
        val cItem = getString(R.string.收益_名词解释).indexOf("[")
        // Span length equals the inserted text length, so the clickable and coloured range covers
        // exactly the substituted price-strategy words.
        val subItem = getString(R.string.电价策略).length
        val content =
            (getString(R.string.收益_名词解释).replace("[xx1]", (getString(R.string.电价策略)))) + " "
        val spannable = SpannableString(content)
        val stationPartsClick = Clickable(View.OnClickListener {
            com.hjq.base.RouteMrg.toElectricityPriceConfigForStation(
                activity!!,
                2, mStationId.toString()
            )
            // Closing the explanation dialog before the price-config screen appears keeps it from
            // still showing on return.
            builder.dismiss()
        })

        // If the string resource has no "[", cItem is -1 and setSpan receives an invalid range.
        spannable.setSpan(stationPartsClick, cItem, cItem + subItem, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        val colorSpan1 = ForegroundColorSpan(
            ContextCompat.getColor(
                mContext,
                R.color.kh_primary_color_blue_40a4d6
            )
        )
        spannable.setSpan(colorSpan1, cItem, cItem + subItem, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        builder.messageView1.let {
            // A gravity value of 2 is passed unchanged to the TextView.
            it?.gravity = 2
            it?.text = spannable
            // LinkMovementMethod is required for the ClickableSpan to receive taps. Without it the
            // link text is inert.
            it?.movementMethod = LinkMovementMethod.getInstance()
            it?.highlightColor =
                ContextCompat.getColor(
                    mContext,
                    R.color.transparent
                ) //设置点击后的颜色为透明，否则会一直出现高亮
            it?.textSize = 16f
        }
        builder.show()
    }

    private fun openInfoCard(open: Boolean) {
        //open事件 需要跟随
        ivCardOpen?.post {
            if (open) {
                mlContainer?.setTransition(R.id.start, R.id.end)
                // When opening, tiny mode is switched off in the completion callback, after the
                // animation has reached the end state.
                mlContainer?.transitionToEnd{
                    infoCardTinyMode(false)
                }
            } else {
                mlContainer?.setTransition(R.id.end, R.id.start)
                mlContainer?.transitionToStart()
            }
        }
    }
}
