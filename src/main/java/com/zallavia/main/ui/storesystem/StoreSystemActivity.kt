/*
 * Hosts the main screen as bottom tabs over a non-swiping pager, with Monitor, Device and Apps
 * tabs. The Device tab is added only when RoleUtil.isUser() is false. initView builds the
 * indicator first and then the fragments, then applies the launch intent. The tab lists and the
 * fragment list use the same role check, so tab index i always shows fragment i.
 * FragmentContainerHelper keeps the indicator in step, and every page change goes through both the
 * pager and the helper. Back press asks for confirmation, posts a logout event and returns to the
 * login screen. Each resume restarts the view model's heartbeat.
 */
package com.zallavia.main.ui.storesystem

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ActivityUtils
import com.hjq.base.BaseDialog
import com.hjq.base.FragmentPagerAdapter
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.widget.layout.NoScrollViewPager
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.loginkc541.LocalLoginKC541Activity
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.role.RoleUtil
import com.zallavia.local.util.wifi.bean.DeviceBean
import com.zallavia.local.util.wifi.bean.WifiDeviceBean
import com.zallavia.local.util.wifi.listener.WifiDeviceListener
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.greenrobot.eventbus.EventBus

/**
 * 类名称：StoreSystemActivity
 * 简述：首页
 */
class StoreSystemActivity : LocalVmActivity<StoreSystemVm>() {

    /**
     * Keys for the page to open: a fragment class read on new intents, and the index saved across
     * state loss.
     */
    companion object {
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
    }

    /**
     * Kept so onNewIntent can map a fragment class to an index; it stays null until loadInterface
     * runs, and then onNewIntent does nothing.
     */
    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null

    val viewPager: NoScrollViewPager? by lazy {
        findViewById(R.id.rl_container)
    }

    val miBottom: MagicIndicator? by lazy {
        findViewById(R.id.mi_bottom)
    }
    /**
     * Not attached to the pager, so callers must call handlePageSelected themselves whenever
     * currentItem changes.
     */
    val fragContainer = FragmentContainerHelper()

    override fun initView() {
        loadInterface()
    }
    /**
     * initIndicator must run before the pager is filled, so fragContainer is already attached when
     * onNewIntent selects a page.
     */
    private fun loadInterface() {
        initIndicator()
        // 初始化碎片适配器
        val pagerAdapter = FragmentPagerAdapter<Fragment>(this)
        pagerAdapter.addFragment(StoreSystemFragment.newInstance())
        // Must match the role check in initIndicator; if only one side changes, tab indexes point
        // at the wrong fragments.
        if (!RoleUtil.isUser()){
            pagerAdapter.addFragment(StoreSystemSubDeviceListFragment.newInstance()) // 设备
        }
        pagerAdapter.addFragment(StoreSystemSettingFragment.newInstance()) // 应用

        viewPager?.adapter = pagerAdapter
        // Assigned before onNewIntent, which reads this field and would otherwise skip the page
        // switch.
        this.pagerAdapter = pagerAdapter
        // 根据启动参数切换到指定页面
        onNewIntent(intent)
    }

    /**
     * Looks up the connected device and stores it only when its sn is non-empty; a failed lookup
     * is ignored and leaves any stored device unchanged.
     */
    override fun initData() {
        //获取当前设备信息
        val deviceBean = WifiDeviceBean()
        deviceBean.requestWifiDevice(object : WifiDeviceListener {
            override fun getDevice(deviceBean: DeviceBean) {
                if (!TextUtils.isEmpty(deviceBean.sn)) {
                    DeviceUtil.setDeviceBean(deviceBean)
                }
            }
            override fun onFail(error: String?, exception: Exception?) {
            }
        })
    }
    /**
     * The class stored under fragmentClass is mapped to a pager index by getFragmentIndex; if that
     * yields -1, switchFragment leaves the page as it is.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        pagerAdapter?.run {
            switchFragment(getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS) as Class<out Fragment>?))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_store_system
    }

    /**
     * Stores the visible page so onRestoreInstanceState can return to it after the activity is
     * recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewPager?.run {
            outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, currentItem)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX))
    }

    /**
     * -1 means no target page; otherwise the pager and the indicator are both moved, because the
     * helper does not follow the pager.
     */
    fun switchFragment(fragmentIndex: Int) {
        if (fragmentIndex == -1) {
            return
        }
        viewPager?.currentItem = fragmentIndex
        fragContainer.handlePageSelected(fragmentIndex)
    }


    /***
     * 底部tab按钮
     */
    private fun initIndicator() {
        // Three parallel lists indexed by tab position; the Device entry is inserted at index 1
        // only for non-user roles, giving 3 tabs, or 2 for users.
        val titleList = ArrayList<String>()
        val normalList = ArrayList<Int>()
        val selectList = ArrayList<Int>()
        titleList.add(getString(R.string.监控))
        normalList.add(R.drawable.icon_tyq_control_s)
        selectList.add(R.drawable.icon_tyq_control_n)
        if (!RoleUtil.isUser()) {
            titleList.add(getString(R.string.设备))
            normalList.add(R.drawable.icon_tyq_shblb_s)
            selectList.add(R.drawable.icon_tyq_shblb_n)
        }

        titleList.add(getString(R.string.应用_应用))
        normalList.add(R.drawable.icon_tyq_apply_s)
        selectList.add(R.drawable.icon_tyq_apply_n)

        val navigator = CommonNavigator(this)
        // Adjust mode with a weight of 1 for every title spreads the tabs evenly across the bar.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                commonPagerTitleView.setContentView(R.layout.layout_bottom_head_item)
                val ivTitle = commonPagerTitleView.findViewById<ImageView>(R.id.iv_title)
                val tvTitle = commonPagerTitleView.findViewById<TextView>(R.id.tv_title)
                ivTitle.setImageResource(normalList[index])
                tvTitle.text = titleList[index]

                // Swaps the icon and text colour when a tab gains or loses selection; the
                // percentage callbacks do nothing, so there is no animated blend.
                commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        ivTitle.setImageResource(selectList[index])
                        tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.blue))
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        ivTitle.setImageResource(normalList[index])
                        tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.kh_neutral_color_black_3c445e))
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }
                })

                // A tap updates the indicator and the pager together, as switchFragment does.
                commonPagerTitleView.setOnClickListener { v ->
                    fragContainer.handlePageSelected(index)
                    viewPager?.currentItem = index
                }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                val margin = UIUtil.dip2px(context, 1.0).toFloat()
                // With a line height of 0 the indicator bar draws nothing visible; selection shows
                // only through the title icon and colour.
                indicator.lineHeight = 0f
                indicator.roundRadius = -2*margin / 2
                indicator.setColors(ContextCompat.getColor(mContext, R.color.bg_blue))
                return indicator
            }

            override fun getTitleWeight(context: Context, index: Int): Float {
                return 1f
            }
        }
        miBottom?.navigator = navigator
        fragContainer.attachMagicIndicator(miBottom)
    }

    /**
     * super is not called, so Back never closes the screen directly; only the dialog's confirm
     * button leaves it.
     */
    override fun onBackPressed() {
        val dialog = MessageDialog.Builder(mContext)
            .setTitle(getString(R.string.公共_温馨提示))
            .setMessage(getString(R.string.确认退出) + "?")
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    exitLoginKC541()
                    // Finishes every activity above LocalLoginKC541Activity and keeps that login
                    // screen itself, since the include-self flag is false.
                    ActivityUtils.finishToActivity(LocalLoginKC541Activity::class.java,false)
                }
            })
            .show()
    }


    /**
     * Posts over EventBus a ServiceEventBean for the current model, wrapping one nested
     * "login_exit" event for whichever subscriber handles the service.
     */
    private fun exitLoginKC541() {
        EventBus.getDefault().post(
            ServiceEventBean(
                ModelUtil.getModel(),
                arrayOf(ServiceEventBean("login_exit"))
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from another screen, not only on first start.
        mCurrentVM.startHeartbeat()
    }
}
