package com.zallavia.local.ui.collectorconfig

import com.hjq.demo.app.vm.vm.DataObserver

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.FragmentPagerAdapter
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.widget.layout.NoScrollViewPager
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.util.device.DeviceUtil

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 工程配置 Activity
 */
class EngineeringConfigActivity : LocalVmActivity<EngineeringConfigVm>() {

    companion object {
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
    }

    //当前设备
    var deviceId: Long = 0

    val miTag by lazy { findViewById<MagicIndicator>(R.id.mi_tag) }
    val ivAddDevice by lazy { findViewById<AppCompatImageView>(R.id.tv_add_device) }
    val viewPager by lazy { findViewById<NoScrollViewPager>(R.id.rlContainer) }
    var mFragmentList = ArrayList<EngineeringConfigFragment>()
    val fragContainer = FragmentContainerHelper()
    var mTitleList = arrayListOf<String>()
    var mMenuTitleList = arrayListOf<String>()
    var mDeviceTypeList = arrayListOf<EngineerDeviceType>()
    var mIndex = -1

    var mCurrentFragment: EngineeringConfigFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_engineering_config
    }

    override fun initView() {
        initListener()
    }


    private fun initListener() {
        ClickUtils.applySingleDebouncing(ivAddDevice) {
            // The menu only opens once device types have loaded and at least one is offered.
            if (mMenuTitleList.size == 0) {
                return@applySingleDebouncing
            }
            MenuDialog.Builder(mContext)
                .setList(mMenuTitleList)
                .setListener(object : MenuDialog.OnListener<String> {
                    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                        //获取对应的Fragment
                        mFragmentList.forEachIndexed { index, fragment ->
                            if (fragment.mTitle == data) {
                                fragContainer.handlePageSelected(index)
                                // Passing false skips the page-scroll animation, so the jump from
                                // the menu lands directly on the chosen tab.
                                viewPager?.setCurrentItem(index, false)
                                mCurrentFragment = fragment
                                try {
                                    // The cast throws if the navigator is not a CommonNavigator or
                                    // is null; the empty catch keeps the page switch while leaving
                                    // title sizes unchanged.
                                    selectIndex(miTag?.navigator as CommonNavigator, index)
                                } catch (e: Exception) {
                                }
                                mIndex = index
                            }
                        }
                        // A selection matching no fragment title still refreshes whichever
                        // fragment was current before.
                        mCurrentFragment?.refresh(true)
                    }
                }).show()
        }
    }

    override fun initData() {
        mCurrentVM.getAllType(this, this)
        initObserver()
    }

    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver {
            if (it == null) return@DataObserver
            when (it.action) {
                "startWaiting" -> {
                    showDialog()
                }
                "stopWaiting" -> {
                    hideDialog()
                }
                "ACTION_ALL_DEVICE_TYPE" -> {
                    val msg = it.msg
                    // The unchecked cast yields null when msg is not an ArrayList, which clears
                    // the type list without rebuilding the tabs.
                    var dt = msg as? ArrayList<EngineerDeviceType>
                    mDeviceTypeList.clear()
                    mDeviceTypeList.addAll(dt ?: ArrayList())
                    dt?.let { t -> setIndicator(t) }
                }
                "showToast" -> {
                    ToastUtils.showShort(it.msg as? String)
                }
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewPager?.let {
            outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, it.currentItem)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // getInt returns 0 when the key is absent, so a missing value selects the first page
        // rather than hitting the -1 guard.
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX))
    }

    /**
     * 设置 ViewPager 选项卡条目
     */
    private fun switchFragment(fragmentIndex: Int) {
        // -1 marks "no page chosen"; any other value is passed through without a bounds check.
        if (fragmentIndex == -1) {
            return
        }
        viewPager?.setCurrentItem(fragmentIndex)
        fragContainer.handlePageSelected(fragmentIndex)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Before the device types have loaded, pagerAdapter is null and the intent is ignored.
        pagerAdapter?.let {
            switchFragment(it.getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS) as Class<*>))
        }
    }

    private fun setIndicator(dt: ArrayList<EngineerDeviceType>) {
        mTitleList.clear()
        mMenuTitleList.clear()
        mFragmentList.clear()

        dt.forEachIndexed { index, it ->
            if (DeviceUtil.isMultSystem()) {
                // 多机系统下菜单不展示以下设备类型
                if (it.dev_type != 1
                    && it.dev_type != 2
                    && it.dev_type != 5
                    && it.dev_type != 6
                    && it.dev_type != 9
                ) {
                    mMenuTitleList.add(it.description)
                }
            } else {
                mMenuTitleList.add(it.description)
            }
            mTitleList.add(it.description)
            // mTitleList and mFragmentList are filled in the same loop, so index i in both lists
            // always refers to the same device type.
            mFragmentList.add(EngineeringConfigFragment.newInstance(it.dev_type, it.description))
        }
        // A new adapter is built on every type list, replacing the previous fragments entirely.
        val pagerAdapter = FragmentPagerAdapter<EngineeringConfigFragment>(this).apply {
            mFragmentList.forEachIndexed { index, fragment -> addFragment(fragment) }
        }
        viewPager?.adapter = pagerAdapter
        // Kept so onNewIntent can map a fragment class back to its page index.
        this.pagerAdapter = pagerAdapter
        //设置顶部选项卡
        val commonNavigator = CommonNavigator(mContext)

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = mTitleList.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context).apply {
                    setText(mTitleList[index])
                    setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.kh_primary_color_blue_1478b0
                        )
                    )
                    setSelectedColor(
                        ContextCompat.getColor(
                            context,
                            R.color.kh_primary_color_blue_1478b0
                        )
                    )
                    setNormalColor(
                        ContextCompat.getColor(
                            context,
                            R.color.kh_neutral_color_black_909cbe
                        )
                    )
                }
                colorTransitionPagerTitleView.setOnClickListener {
                    selectIndex(commonNavigator, index)
                    fragContainer.handlePageSelected(index)
                    viewPager?.setCurrentItem(index)
                    mCurrentFragment = mFragmentList[index]
                    mIndex = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                    roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                    lineWidth = this@EngineeringConfigActivity.resources.getDimension(R.dimen.dp_30)
                    setColors(
                        ContextCompat.getColor(
                            context,
                            R.color.kh_primary_color_blue_1478b0
                        )
                    )
                    mode = LinePagerIndicator.MODE_EXACTLY
                }
            }

            override fun getTitleWeight(context: Context?, index: Int): Float {
                // Equal weights give every tab the same width.
                return 1f
            }
        }

        miTag?.navigator = commonNavigator
        fragContainer.attachMagicIndicator(miTag)
        // The first page is selected without animation so the indicator starts on tab 0 after
        // every rebuild.
        fragContainer.handlePageSelected(0, false)
        viewPager?.setCurrentItem(0)
        selectIndex(commonNavigator, 0)
        // With an empty type list there is no current fragment, and refresh calls become no-ops.
        if (mFragmentList.size > 0) {
            mCurrentFragment = mFragmentList[0]
        }
    }

    internal fun selectIndex(commonNavigator: CommonNavigator, index: Int) {
        // Titles are resized in place for every tab: 16sp bold for the selected index, 14sp
        // regular for the rest; views that are not TextViews are skipped.
        for (i in 0..commonNavigator.adapter.count - 1) {
            val pagerTitleView = commonNavigator.getPagerTitleView(i)
            if (pagerTitleView !is TextView) {
                continue
            }
            if (i == index) {
                pagerTitleView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    pagerTitleView.resources.getDimension(R.dimen.sp_16)
                )
                pagerTitleView.typeface = Typeface.DEFAULT_BOLD
            } else {
                pagerTitleView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    pagerTitleView.resources.getDimension(R.dimen.sp_14)
                )
                pagerTitleView.typeface = Typeface.DEFAULT
            }
        }
    }

    private var pagerAdapter: FragmentPagerAdapter<EngineeringConfigFragment>? = null

    /**
     * 消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BaseKVBean) {
        lifecycleScope.launch {
            // The 200 ms delay runs before the refresh, so the current fragment reloads slightly
            // after the event arrives rather than inside the event dispatch.
            delay(200)
            mCurrentFragment?.refresh(false)
            if (event.value == null) {
                return@launch
            }
            // Only the "savesuccess" value shows the toast and re-selects the remembered tab; any
            // other non-null value only triggers the refresh.
            if (event.value == "savesuccess") {
                ToastUtils.showShort(getString(R.string.公共_保存成功))
                // mIndex stays -1 until the user picks a tab or menu entry, so the automatic first
                // page does not get re-selected here.
                if (mIndex != -1) {
                    fragContainer.handlePageSelected(mIndex)
                    viewPager?.setCurrentItem(mIndex, false)
                    try {
                        selectIndex(miTag?.navigator as CommonNavigator, mIndex)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}
