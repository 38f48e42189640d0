package com.zallavia.main.ui.home.main

import android.graphics.RectF
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.blankj.utilcode.util.SPUtils
import com.hjq.base.FragmentPagerAdapter
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.zallavia.main.ui.device.workmode.WorkModeVm
import com.zallavia.main.ui.home.mine.MineVm
import com.zallavia.main.ui.homeagent.main.module.HomeAgentVm
import com.zallavia.main.ui.station.StationMoreDetailFragment
import com.zallavia.main.ui.station.StationMoreInfoBean
import com.zallavia.main.ui.station.StationVm
import com.zallavia.main.ui.station.listener.DateTypeListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SingleStationHomeFragment : AppVmFragment<StationVm>() {



    private var mWorkModeVm: WorkModeVm? = null
    private var mStationId: Long? = null
    private var mStationType = 0
    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null
    private var topoView: View? = null

    companion object {
        fun newInstance(stationId: Long, stationType: Int) =
            SingleStationHomeFragment().apply {
                arguments = Bundle().apply {
                    putLong("stationId", stationId)
                    putInt("stationType", stationType)
                }
            }
    }

    val mFragments = ArrayList<Fragment>()

    override fun initView() {
        mWorkModeVm = getVM(WorkModeVm::class.java)
        setMMineVm(getVM(MineVm::class.java))
        setMAgentHomeVm(getVM(HomeAgentVm::class.java))
        setMHomeInfoVm(getVM(HomeVm::class.java))
        mStationId = arguments?.getLong("stationId")
        // If there are no arguments the type falls back to 1. mStationId stays null instead, and
        // each page below gets 0 in its place.
        mStationType = arguments?.getInt("stationType") ?: 1
        getIvCardBg()?.scaleType = ImageView.ScaleType.FIT_XY

        // The five pages differ only in the last argument, 0 to 4. Their order in mFragments must
        // match those indexes, because switchFragment gets the index chosen by the listener.
        val overviewFragment =
            StationMoreDetailFragment.newInstance(mStationId ?: 0, mStationType, 0)
        val deviceFragment = StationMoreDetailFragment.newInstance(mStationId ?: 0, mStationType, 1)
        val eventFragment = StationMoreDetailFragment.newInstance(mStationId ?: 0, mStationType, 2)
        val performanceFragment =
            StationMoreDetailFragment.newInstance(mStationId ?: 0, mStationType, 3)
        val revenueFragment = StationMoreDetailFragment.newInstance(mStationId ?: 0, mStationType, 4)
        // One shared listener lets any page ask the pager to switch to another page.
        val listener = object : DateTypeListener {
            override fun selectDateType(dateType: Int) {
                switchFragment(dateType)
            }
        }
        overviewFragment.setListener(listener)
        deviceFragment.setListener(listener)
        eventFragment.setListener(listener)
        performanceFragment.setListener(listener)
        revenueFragment.setListener(listener)
        mFragments.add(overviewFragment)
        mFragments.add(deviceFragment)
        mFragments.add(eventFragment)
        mFragments.add(performanceFragment)
        mFragments.add(revenueFragment)
        val adapter = FragmentPagerAdapter<Fragment>(this@SingleStationHomeFragment)
        for (fragment in mFragments) {
            adapter.addFragment(fragment)
        }
        getViewPager()?.adapter = adapter
        pagerAdapter = adapter

        // For type 3 the topo view, indicator and bottom area are hidden. For every other type the
        // energy and profit fields start at "0.00" with blank units until updatePowerAndIncome
        // fills them in.
        if (mStationType != 3) {
            getTvElecUnit()?.text = ""
            getTvElec()?.text = "0.00"
            getTvProfitUnit()?.text = ""
            getTvProfit()?.text = "0.00"
        } else {
            getClTopoView()?.visibility = View.GONE
            getMIndicator()?.visibility = View.GONE
            getClBottom()?.visibility = View.GONE
        }
        initListener()
        listenerScreenSlide()
    }

    // 首次进入（或强制显示）时展示电站卡片的操作引导
    private fun initGuide(forceshow: Boolean = false) {
        val isStationGuide = SPUtils.getInstance().getBoolean("USER_STATION_GUIDE", false)
        Log.i("TAG-TAG", "====================guide: $isStationGuide")
        // If the guide was already seen and is not forced, the guide is skipped and
        // hideBlock(false) is called straight away.
        if (isStationGuide && !forceshow) {
            hideBlock(false)
        } else {
            Log.i("TAG-TAG", "==========================get guide")
            // The flag is written before the guide is shown, so it counts as seen even if the user
            // leaves partway. It will only come back again when forceshow is true.
            SPUtils.getInstance().put("USER_STATION_GUIDE", true)
            openInfoCard(true)
            lifecycleScope.launch {
                // The wait gives the info card, opened just above, time to reach its full size;
                // the highlight rectangles below are built from its current left, top, right and
                // bottom.
                delay(550)
                // Card bounds are shifted down by the title bar height so the rectangle matches
                // the screen position. The bottom edge is then raised by the control area height,
                // so only the info part is highlighted and the control area is left for the second
                // step.
                showRectGuide(
                    "STATION_CARD_INFO",
                    RectF(
                        getMlInforCard()!!.left.toFloat(),
                        getMlInforCard()!!.top.toFloat() + getTbTitle()!!.height,
                        getMlInforCard()!!.right.toFloat(),
                        getMlInforCard()!!.bottom.toFloat() + getTbTitle()!!.height -
                                getClControl()!!.height
                    ),
                    HighlightOptions.Builder()
                        .isFetchLocationEveryTime(true)
                        .setRelativeGuide(
                            RelativeGuide(R.layout.view_guide_station_1, Gravity.BOTTOM, 15)
                        )
                        .build(),
                ) { view, controller ->
                    val tvSkip1 = view?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
                    tvSkip1?.setOnClickListener {
                        controller?.remove()
                        hideBlock(false)
                    }
                    val tvNext1 = view?.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                    tvNext1?.setOnClickListener {
                        controller?.remove()
                        showRectGuide(
                            "STATION_CARD_CONTROL",
                            RectF(
                                getMlInforCard()!!.left.toFloat(),
                                getClControl()!!.top.toFloat() + getTbTitle()!!.height,
                                getMlInforCard()!!.right.toFloat(),
                                getClControl()!!.bottom.toFloat() + getTbTitle()!!.height
                            ),
                            HighlightOptions.Builder()
                                .isFetchLocationEveryTime(true)
                                .setRelativeGuide(
                                    RelativeGuide(
                                        R.layout.view_guide_station_2,
                                        Gravity.BOTTOM,
                                        15
                                    )
                                )
                                .build(),
                        ) { v, c ->
                            if (getTopoView() == null) {
                                val tvNext2 = v?.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                                val tvSkip2 = v?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
                                tvSkip2?.visibility = View.GONE
                                tvNext2?.text = getString(R.string.公共_完成)
                                tvNext2?.setOnClickListener {
                                    c?.remove()
                                    openInfoCard(false)
                                }
                            } else {
                                val tvSkip2 = v?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
                                tvSkip2?.setOnClickListener {
                                    c?.remove()
                                    openInfoCard(false)
                                    hideBlock(false)
                                }
                                val nextView = v?.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                                // When a topo view exists, Next closes the card and continues with
                                // guideTailBlock. It runs in lifecycleScope, so it is cancelled if
                                // the fragment's lifecycle ends.
                                nextView?.setOnClickListener {
                                    c?.remove()
                                    openInfoCard(false)
                                    lifecycleScope.launch {
                                        guideTailBlock(this@SingleStationHomeFragment)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // 更新发电量和收益的数值及单位
    fun updatePowerAndIncome(list: ArrayList<StationMoreInfoBean>) {
        // Only a list of exactly two entries is applied: index 0 is energy, index 1 is profit.
        // Lists of any other size, including empty ones, leave the fields as they are.
        if (list.size == 2) {
            getTvElecUnit()?.text = list[0].unit
            getTvElec()?.text = list[0].value
            getTvProfitUnit()?.text = list[1].unit
            getTvProfit()?.text = list[1].value
        }
    }

}
