package com.zallavia.main.ui.home.main

import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.zallavia.main.ui.device.DeviceListActivity
import com.zallavia.main.ui.home.HomeActivity
import com.zallavia.main.ui.station.SocDetailDialog
import com.zallavia.main.ui.station.StationOverviewBean
import com.zallavia.main.ui.station.StationVm
import com.zallavia.main.ui.station.view.topology.TopoMPSView
import com.zallavia.main.ui.station.view.topology.TopoPVLOADView
import com.zallavia.main.ui.station.view.topology.TopoPVView
import com.zallavia.main.util.AppUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class SingleStationHomeFragment : AppVmFragment<StationVm>() {
    private var mReload: Boolean = false
    private val CODE_EDIT_STATION: Int = 0
    private val mFragContainer: FragmentContainerHelper = FragmentContainerHelper()
    var topoView: View? = null
    var mStationId: Long? = null
    /**
     * 恢复显示电站备注
     */
    fun recoverNote() {
        clStationNote?.visibility = View.VISIBLE
        // Width and height are reset to match parent and wrap content so the note takes its full
        // size again after being shrunk.
        val layoutParams = clStationNote?.layoutParams
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        clStationNote?.layoutParams = layoutParams
        clStationNote?.requestLayout()

        // The cast fails if ivStationStatus is null, since the null-safe access yields null before
        // the cast.
        val params = ivStationStatus?.layoutParams as ConstraintLayout.LayoutParams
        // Restores the 14 dp start margin of the status icon alongside showing the note again.
        params.marginStart = mContext.resources.getDimension(R.dimen.dp_14).toInt()
        ivStationStatus?.layoutParams = params
        ivStationStatus?.requestLayout()

        tvStationStatus?.visibility = View.VISIBLE
    }

    private fun dealExampleData(
        stationOverview: StationOverviewBean?,
    ) {
        // 示例数据固定电站状态为2
        stationOverview?.stationInfo?.stationStatus = "2"
    }


    fun loadTopo() {
        initIndication()
        // The indicator is rebuilt first, then both it and the pager are reset to the first tab
        // (day), so a reload never keeps a stale tab selection.
        mFragContainer.handlePageSelected(0, false)//手动切指示器
        switchFragment(0)//切tab
        // Only types 1, 2 and 5 have a topology view; any other type hides the container and
        // leaves topoView as it was.
        when (mStationType) {
            1 -> {//光储

                topoView = TopoPVView(mContext, null).also {
                    it.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                }
                // Each branch clears the container before adding, so repeated loads never stack
                // several topology views.
                clTopoView?.removeAllViews()
                clTopoView?.addView(topoView)
                (topoView as TopoPVView).setOnCenterClickListener(object : TopoPVView.OnCenterClickListener {
                    override fun onCenterClick() {
                        val intent = Intent(activity, DeviceListActivity::class.java)
                        // A missing station id is sent as 0.
                        intent.putExtra("stationId", mStationId ?: 0L)
                        intent.putExtra("wpermission", wpermission)
                        startActivity(intent)
                    }
                })
            }

            2 -> {//微电网
                topoView = TopoMPSView(mContext, null).also {
                    it.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                }
                clTopoView?.removeAllViews()
                clTopoView?.addView(topoView)
                (topoView as TopoMPSView).setOnCenterClickListener(object : TopoMPSView.OnCenterClickListener {
                    override fun onCenterClick() {
                        val intent = Intent(activity, DeviceListActivity::class.java)
                        intent.putExtra("stationId", mStationId ?: 0L)
                        intent.putExtra("wpermission", wpermission)
                        startActivity(intent)
                    }
                })
                (topoView as TopoMPSView).setOnBatteryClickListener(object :
                    TopoMPSView.OnBatteryClickListener {
                    override fun onBatteryClick() {
                        // The cast throws if soclist is null; an empty list only shows a toast and
                        // opens no dialog.
                        val list = mStationOverview.plantRealTimeData?.soclist as ArrayList<StationOverviewBean.PlantRealTimeDataBean.SocBean>
                        if (list.isEmpty()) {
                            ToastUtils.showShort(this@SingleStationHomeFragment.getString(R.string.代理商首页_无设备))
                            return
                        }
                        SocDetailDialog.Builder(mContext)
                            .setSocValue(mStationOverview.plantRealTimeData?.soc ?: "0")
                            .setList(list)
                            .show()
                    }
                })
            }

            5 -> {//光伏负荷
                topoView = TopoPVLOADView(mContext, null).also {
                    it.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                }
                clTopoView?.removeAllViews()
                clTopoView?.addView(topoView)
                (topoView as TopoPVLOADView).setOnCenterClickListener(object : TopoPVLOADView.OnCenterClickListener {
                    override fun onCenterClick() {
                        val intent = Intent(activity, DeviceListActivity::class.java)
                        intent.putExtra("stationId", mStationId ?: 0L)
                        intent.putExtra("wpermission", wpermission)
                        startActivity(intent)
                    }
                })
            }

            else -> {//没有设置电站类型，不显示TopoView
                clTopoView?.visibility = View.GONE
            }
        }
        // 等待拓扑图测量完成后调整容器高度
        lifecycleScope.launch {
            // The 200 ms wait gives the newly added topology view a chance to be measured before
            // its height is read; if it is still unmeasured or topoView is null (the else branch),
            // the !! throws and the catch leaves the container height unchanged.
            delay(200)
            try {
                val topoHeight: Int = topoView?.measuredHeight!!
                val params = clTopoView?.layoutParams
                // The container is sized to the topology height plus 24 dp of padding, so a view
                // measured at 600 px on a 3x screen gives 600 + 72 = 672 px.
                params?.height = topoHeight + SizeUtils.dp2px(24F)
                clTopoView?.layoutParams = params
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 初始化指示器
     */
    private fun initIndication() {
        val data: ArrayList<String> = arrayListOf(
            this@SingleStationHomeFragment.resources.getString(R.string.菜单_日),
            this@SingleStationHomeFragment.resources.getString(R.string.菜单_周),
            this@SingleStationHomeFragment.resources.getString(R.string.菜单_月),
            this@SingleStationHomeFragment.resources.getString(R.string.菜单_年),
            this@SingleStationHomeFragment.resources.getString(R.string.菜单_总)
        )
        val commonNavigator = CommonNavigator(mContext)
        // Adjust mode spreads the five titles evenly over the indicator width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = data.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = SimplePagerTitleView(context)
                titleView.text = data[index]
                titleView.setOnClickListener { switchFragment(index) }
                return titleView
            }

            // No indicator is drawn under the titles; selection is shown by the title views only.
            override fun getIndicator(context: Context): IPagerIndicator? = null
        }
        mIndicator?.navigator = commonNavigator
        // titleContainer only exists once the navigator has been attached to mIndicator, so the
        // divider settings must come after that assignment.
        val titleContainer = commonNavigator.titleContainer // must after setNavigator
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = SizeUtils.dp2px(15F)
        mFragContainer.attachMagicIndicator(mIndicator)
    }

    companion object {
        @JvmStatic
        fun newInstance(stationId: Long, stationType: Int): SingleStationHomeFragment {
            val fragment = SingleStationHomeFragment()
            // newInstance is the way to create this fragment, so the station id and type are kept
            // in the arguments across recreation.
            val bundle = Bundle().apply {
                putLong("stationId", stationId)
                putInt("stationType", stationType)
            }
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The current tab is saved only when the pager exists.
        viewPager?.let {
            outState.putInt("fragmentIndex", it.currentItem)
        }
    }


    private var mStationType: Int = 0

    private val mFragments: ArrayList<Fragment> = ArrayList<Fragment>()
    internal fun switchFragment(fragmentIndex: Int) {
        // With this condition the early return only fires for negative indices; indices past the
        // end still reach the pager and the indicator.
        if (fragmentIndex < 0 && fragmentIndex < mFragments.size) return
        viewPager?.currentItem = fragmentIndex
        mFragContainer.handlePageSelected(fragmentIndex)
    }


    // 电站编辑成功后刷新
    fun onActivityResultFromHome(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CODE_EDIT_STATION) {
            // Only result code 123 means the edit succeeded; any other code only reads the
            // isDelete flag.
            if (resultCode == 123) {
                val stationTypeStr = data?.getStringExtra("stationType")
                // The stationType extra must be present and numeric, otherwise the !! or toInt()
                // throws.
                val stationType = stationTypeStr!!.toInt()
                val newStationType = AppUtils.judgeStationType(stationType)
                // Type 7 means the station became the sample station, so the host activity is
                // finished and a fresh HomeActivity is started instead of reloading in place.
                if (newStationType == 7) {//实例站
                    if (attachActivity != null) {
                        ActivityUtils.finishActivity(attachActivity!!)
                        ActivityUtils.startActivity(attachActivity!!, HomeActivity::class.java)
                    }
                } else {
                    // mReload marks the next overview result as a refresh rather than a first
                    // load.
                    mReload = true
                    // The overview is requested before mStationType is updated, so the new type is
                    // already set when the result is applied on the main thread.
                    mCurrentVM?.getStationOverview(lifecycleOwner, mContext, mStationId ?: 0L)
                    mStationType = newStationType
                }
            } else {
                if (data != null) {
                    data.getBooleanExtra("isDelete", false)
                }
            }
        }
    }

    /**
     * 下一步引导提示框
     */
    fun showNextPage(
        label: String, highView: View, options: HighlightOptions, listener: OnLayoutInflatedListener,
    ) {
        // alwaysShow makes the guide show on each call no matter how often this label has already
        // been shown.
        NewbieGuide.with(this@SingleStationHomeFragment)
            .setLabel(label)
            .alwaysShow(true)
            .setShowCounts(1)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(highView, HighLight.Shape.ROUND_RECTANGLE, 32, 12, options)
                    .setLayoutRes(R.layout.view_guide_next_and_complete)
                    .setOnLayoutInflatedListener(listener)
                    .setEverywhereCancelable(false) // 返回按键和点击外部是否可以关闭引导提示框
            )
            .build()
            .show()
    }

    /**
     * 自定义区域提示框
     */
    fun showRectGuide(
        label: String,
        highLightRectF: RectF,
        options: HighlightOptions,
        listener: OnLayoutInflatedListener,
    ){
        NewbieGuide.with(this)
            .setShowCounts(1)
            .alwaysShow(true)
            .setLabel(label)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(highLightRectF, HighLight.Shape.ROUND_RECTANGLE, 32, options)
                    .setLayoutRes(R.layout.view_guide_next_and_complete)
                    .setOnLayoutInflatedListener(listener)
                    .setEverywhereCancelable(false) // 返回按键和点击外部是否可以关闭引导提示框
            )
            .build()
            .show()
    }

    /**
     * 导航栏隐藏显示
     */
    fun hideBlock(show: Boolean) {
        // Only a HomeActivity host has a navigation block to toggle; other hosts ignore the call.
        when (activity) {
            is HomeActivity -> {
                if (show) (activity as HomeActivity).showBlock() else (activity as HomeActivity).hideBlock()
            }

            else -> {}
        }
    }

}
