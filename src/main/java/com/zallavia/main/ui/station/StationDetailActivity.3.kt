package com.zallavia.main.ui.station

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.ImageListNoteBean
import com.hjq.demo.ui.dialog.ScrollMessageDialog
import com.hjq.demo.ui.dialog.StationWorkModeListDialog
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.device.DeviceListActivity
import com.zallavia.main.ui.home.alarm.RealTimeAlarmActivity
import com.zallavia.main.util.AppDialog
import com.zallavia.main.util.Clickable
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class StationDetailActivity : AppVmActivity<StationVm>() {

    companion object

    private var mFragmentIndex = 0
    private var mOpenCard: Boolean = false
    private var statueShort: Boolean = false
    private var workModebatchSet: Boolean = false
    private val CODE_EDIT_STATION: Int = 0

    val mFragments = ArrayList<Fragment>()
    private val mFragContainer = FragmentContainerHelper()
    private var topoQuestionList = ArrayList<ImageListNoteBean>()
    private var wpermission: Boolean = false
    private var currentStatue: String = ""
    private var isFirstShortStatue: Boolean = false

    private val workModeList = arrayListOf<StationOverviewBean.WorkModesBean>()

    /**
     * 指示器
     */
    private fun initIndication() {
        val mDatalist = arrayListOf(
            resources.getString(R.string.菜单_日),
            resources.getString(R.string.菜单_周),
            resources.getString(R.string.菜单_月),
            resources.getString(R.string.菜单_年),
            resources.getString(R.string.菜单_总)
        )
        val commonNavigator = CommonNavigator(this).apply {
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = mDatalist.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val titleView = SimplePagerTitleView(context)
                    titleView.text = mDatalist[index]
                    // Tapping a title updates the indicator, the visible fragment and the stored
                    // index together; if one of these steps is missed, the tab strip and the
                    // content can show different pages.
                    titleView.setOnClickListener {
                        mFragContainer.handlePageSelected(index)
                        switchFragment(index)
                        // mFragmentIndex records the page that is showing, for code that needs to
                        // know the selected tab.
                        mFragmentIndex = index
                    }
                    return titleView
                }

                override fun getIndicator(context: Context): IPagerIndicator? = null
            }
        }
        mIndicator?.navigator = commonNavigator
        commonNavigator.titleContainer.apply {
            // Dividers are drawn only between titles, and inset 15dp from the top and bottom
            // edges.
            showDividers =
                LinearLayout.SHOW_DIVIDER_MIDDLE //设置分割线的显示方式，这里是中间显示
            dividerPadding = SizeUtils.dp2px(15.0f)
        }
        mFragContainer.apply {
            // The helper drives the indicator directly, because no ViewPager is attached to it.
            attachMagicIndicator(mIndicator)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun openInfoCard(open: Boolean) {
        // The change is posted to ivCardOpen so it runs after the view's pending layout; mOpenCard
        // is set inside the post, so it stays unchanged until the runnable runs.
        ivCardOpen?.post {
            if (open) {
                mOpenCard = true
                startAnimator(true)
                ivCardOpen?.visibility = View.GONE
                clControl?.visibility = View.VISIBLE
                ivWeather2?.visibility = View.VISIBLE
                ivWeather3?.visibility = View.VISIBLE
            } else {
                mOpenCard = false
                startAnimator(false)
                clControl?.visibility = View.GONE
                ivCardOpen?.visibility = View.VISIBLE
                clMoreInfo?.visibility = View.GONE
                // The weather icons become INVISIBLE rather than GONE, so they keep their space
                // and the collapsed card does not shift its layout.
                ivWeather2?.visibility = View.INVISIBLE
                ivWeather3?.visibility = View.INVISIBLE
            }
        }
    }

    @SuppressLint("SuspiciousIndentation")
    private fun initListener() {
        ClickUtils.applySingleDebouncing(ivCardOpen) {
            openInfoCard(true)
        }
        ClickUtils.applySingleDebouncing(ivCardClose) {
            openInfoCard(false)
        }
        ClickUtils.applySingleDebouncing(vArray) {
            // The arrow toggles between the two MotionLayout states; while a transition is in
            // progress the current state matches neither, so the tap is ignored.
            if (mlContainer?.currentState == R.id.start) {
                mlContainer?.transitionToEnd()
            } else if (mlContainer?.currentState == R.id.end) {
                mlContainer?.transitionToStart()
            }

        }
        // A 5-second debounce limits how often the guide can trigger the overview reload below.
        ClickUtils.applySingleDebouncing(ivGuide, 5000) {
            mFragContainer.handlePageSelected(0)
            svContent?.smoothScrollTo(0, 0)
            switchFragment(0)
            mFragmentIndex = 0
            // The guide assumes the first fragment is a StationMoreDetailFragment; any other type
            // at index 0 throws a ClassCastException here.
            val fragment = mFragments[0] as StationMoreDetailFragment
            mlContainer?.transitionToStart()
            fragment.scrollToTop()

            // The reload runs in lifecycleScope, so it is cancelled if the activity is destroyed
            // before it finishes.
            lifecycleScope.launch {
                (mFragments[0] as StationMoreDetailFragment).loadMoreDetail(this)
            }
        }
        mlContainer?.
        setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(
                motionLayout: MotionLayout?, startId: Int, endId: Int
            ) {
                svContent?.smoothScrollTo(0, 0)
            }

            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) {
                // The overview height shrinks linearly from dp_120 at progress 0 to 0 at progress
                // 1; at progress 0.5 it is half of dp_120.
                val overViewHeight = context.resources.getDimension(R.dimen.dp_120) -
                        context.resources.getDimension(R.dimen.dp_120) * progress

               var params =clOverView?.layoutParams

                // A height of 0 is replaced by 1 pixel, because a 0 in layout params can be read
                // as "no fixed size" by some parents instead of collapsed.
                if (overViewHeight.toInt() == 0) {
                    params?.height = 1
                } else {
                    params?.height = overViewHeight.toInt()
                }
                clOverView?.layoutParams = params
                // Only the exact endpoints switch the card mode, so intermediate frames keep
                // whichever mode was last set.
                if (progress == 0f) {
                    infoCardTinyMode(true)
                } else if (progress == 1f) {
                    infoCardTinyMode(false)
                }
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                // Bottom movement is enabled first and then disabled again in each matched branch;
                // an id that matches neither state leaves it enabled.
                setBottomMove(true)
                if (currentId == R.id.start) {
                    mlContainer?.post {
                    }
                    setBottomMove(false)
                    ivArray?.setImageResource(R.drawable.icon_zhouq_rilis)
                    svContent?.smoothScrollTo(0, 0)
                    // Page scrolling and pull-to-refresh are enabled only in the start state; in
                    // the end state both are disabled so they do not fight the MotionLayout drag.
                    svContent?.setScrollingEnabled(true)
                    srlFresh?.setEnabled(true)
                } else if (currentId == R.id.end) {
                    mlContainer?.post {
                    }
                    ivArray?.setImageResource(R.drawable.icon_zhouq_rilix)
                    setBottomMove(false)
                    svContent?.smoothScrollTo(0, 0)
                    svContent?.setScrollingEnabled(false)
                    srlFresh?.setEnabled(false)
                }
            }
            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {
            }
        })

        ClickUtils.applySingleDebouncing(ivStationHistory) {
            val intent = Intent(
                this,
                RealTimeAlarmActivity::class.java
            )
            intent.apply {
                putExtra("stationId", stationId)
                putExtra("fromStation", true)
                putExtra("fromStationAnd", true)
                putExtra("wPermission", wpermission)
            }
            startActivity(intent)
        }

        ClickUtils.applySingleDebouncing(ivScan) {
            // Sample-station users are stopped here with a toast before any scan or edit screen is
            // opened.
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
            } else {
                toScan()
            }
        }

        ClickUtils.applySingleDebouncing(ivEditStation) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
            } else
                RouteMrg.toStationCreate(
                    mContext as Activity, 1,
                    LocalUserManager.getUserId(),
                    LocalUserManager.getUser()?.userName ?: "", CODE_EDIT_STATION, true, stationId
                )
        }

        ClickUtils.applySingleDebouncing(ivStationRelate) {
            val intent = Intent(
                activity,
                DeviceListActivity::class.java
            )
            intent.apply {
                putExtra("stationId", stationId)
                putExtra("wpermission", wpermission)
            }
            startActivity(intent)
        }

        ClickUtils.applySingleDebouncing(clStationNote) {
            // currentStatue selects the note action: "1" scans, "2" expands or collapses the short
            // note, "3" opens real-time alarms; "4" and "99" do nothing.
            when (currentStatue) {
                "1" -> {
                    if (LocalUserManager.isSimpleUser()) {
                        ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                        return@applySingleDebouncing
                    }
                    if (wpermission)
                        toScan()
                    else
                        ToastUtils.showShort(getString(R.string.通用_提示_无权限))
                }

                "2" -> {
                    // While isFirstShortStatue is set, taps on the short note are ignored and the
                    // note keeps its current state.
                    if (isFirstShortStatue)
                        return@applySingleDebouncing
                    if (statueShort) {
                        startShortNote(false)
                    } else {
                        startShortNote(true)
                    }
                }

                "3" -> {
                    val intent = Intent(
                        this,
                        RealTimeAlarmActivity::class.java
                    )
                    intent.apply {
                        putExtra("stationId", stationId)
                        putExtra("fromStation", true)
                        putExtra("fromStationAnd", true)
                        putExtra("wPermission", wpermission)
                    }
                    startActivity(intent)
                }

                "4" -> {
                }

                "99" -> {
                }
            }
        }

        srlFresh?.setEnableLoadMore(false)
        // Load-more is switched off and only pull-to-refresh reloads; the refresh coroutine is
        // tied to the activity lifecycle.
        srlFresh?.setOnRefreshListener {
            lifecycleScope.launch {
                refreshStationDetail(this)
            }
        }

        ClickUtils.applySingleDebouncing(ivTopoQuest) {
            AppDialog.showNoticeDialog(
                mContext,
                topoQuestionList,
                ScreenUtils.getScreenWidth(),
                false, true
            )
        }

        ClickUtils.applySingleDebouncing(tvStationWorkMode) {
            StationWorkModeListDialog.Builder(context)
                .setList(workModeList)
                .setBatchMode(workModebatchSet)
                .setListener(object : StationWorkModeListDialog.OnListener {
                    override fun onBatchMode() {
                    }

                    override fun onSelectWorkModeSetting(
                        selectList: ArrayList<String>,
                        type: String
                    ) {
                    }

                    // Closing the work mode dialog resets batch mode, so the next time it opens it
                    // starts in single mode.
                    override fun onCloseWorkModeSetting() {
                        workModebatchSet = false
                    }

                    override fun onDismiss() {
                    }

                })
                .show()
        }

        ClickUtils.applySingleDebouncing(tvProfitUnit) {
            val builder = ScrollMessageDialog.Builder(context)
                .setMessage("")
                .setCancel(null)
                .setWidth((ScreenUtils.getScreenWidth() * 0.85f).toInt())
                .setListener(object : ScrollMessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                    }
                })
                .setAnimStyle(AnimAction.ANIM_SCALE)
            // messageText is the index of the first "[" in the raw template, which is also where
            // the "[xx1]" placeholder starts, so after the replace the policy name begins at this
            // index; if the template has no "[", this is -1 and the setSpan calls below throw.
            val messageText = getString(R.string.收益_名词解释).indexOf("[")
            val mlen = getString(R.string.电价策略).length
            // The trailing space gives the span end a character after it, so taps just past the
            // link text do not land on the clickable span.
            val mStr = getString(R.string.收益_名词解释).replace("[xx1]", getString(R.string.电价策略)) + " "
            val messageString = SpannableString(mStr)
            /** 添加一个可以点击的 ClickableSpan   */
            val clickableSpan1: ClickableSpan? =
                Clickable(View.OnClickListener {
                    com.hjq.base.RouteMrg.toElectricityPriceConfigForStation(
                        this,
                        2,
                        stationId.toString()
                    )
                    // Closes the explanation dialog after starting the price configuration screen,
                    // so returning lands on the station page.
                    builder.dismiss()
                })
            // The span runs from messageText to messageText + mlen, the substituted policy name;
            // for example, a placeholder at index 10 and a 4-character name gives the range [10,
            // 14).
            messageString.setSpan(
                clickableSpan1,
                messageText,
                messageText + mlen,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            var color = ContextCompat.getColor(
                mContext,
                R.color.kh_primary_color_blue_40a4d6
            )
            var foregroundColorSpan = ForegroundColorSpan(color)
            messageString.setSpan(
                foregroundColorSpan,
                messageText,
                messageText + mlen,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            val messageView1 = builder.getMessageView1()
            messageView1?.setTextColor(context.resources.getColor(com.hjq.demo.R.color.kh_neutral_color_black_3c445e))
            messageView1?.gravity = Gravity.AXIS_PULL_BEFORE
            messageView1?.text = messageString

            // LinkMovementMethod is required for the ClickableSpan to receive taps; without it the
            // text is coloured but does nothing when tapped.
            messageView1?.movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight hides the selection colour that LinkMovementMethod draws
            // over the link when it is pressed.
            messageView1?.highlightColor =
                ContextCompat.getColor(context, com.hjq.demo.R.color.transparent)
            messageView1?.textSize = 16f
            builder.show()
        }
    }

    override fun initData() {
        // The overview request starts before the observers are registered; this relies on the VM
        // holding the result, so a response that arrives first is still delivered.
        mCurrentVM?.getStationOverview(lifecycleOwner, context, stationId)
        initObserver()
    }
}
