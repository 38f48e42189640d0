/*
 * Shows the pages for one sub-device of a storage system. The intent supplies the device type,
 * index and protocol id, and the view model is asked for that device's module list. The reply
 * decides which pages exist: module 1 adds the control page and module 2 the settings page, each
 * with a pair of bottom icons. The bottom indicator is built first and the pager adapter second. A
 * shared FragmentContainerHelper keeps the indicator in step with the pager for taps, intent jumps
 * and restored state. A local upgrade event for this same device shows a dialog that can only be
 * confirmed, and confirming it leaves this screen.
 */
package com.zallavia.main.ui.storesystem

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.hjq.base.BaseDialog
import com.hjq.base.FragmentPagerAdapter
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.toast.ToastUtils
import com.hjq.widget.layout.NoScrollViewPager
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.LocalEventBean

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 *  文件名称: StoreSystemSubDeviceMainActivity
 *  文件描述: 储能系统下的子设备首页
 */
class StoreSystemSubDeviceMainActivity : LocalVmActivity<StoreSystemVm>() {

    /**
     * Bundle keys: fragmentClass is read from the intent to choose the first page, and
     * fragmentIndex stores the current page across state saving.
     */
    companion object {
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"
    }

    /**
     * Looked up lazily, so they resolve only on first use after the layout is set.
     */
    val viewPager by lazy { findViewById<NoScrollViewPager>(R.id.rl_container) }
    val miBottom by lazy { findViewById<MagicIndicator>(R.id.mi_bottom) }

    /**
     * Shared by the bottom bar taps and switchFragment so that the indicator selection follows
     * every page change made in code.
     */
    val fragContainer = FragmentContainerHelper()

    // Fragment页面列表的适配器
    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null

    // Fragment集合
    val mFragments = ArrayList<Fragment>()

    /**
     * -1 means not supplied; initView fills these from the intent and they are then passed
     * unchanged to the view model and both fragments.
     */
    var mDevType: Int = -1
    var mDevIndex: Int = -1
    var mProtocolId: Int = -1

    override fun getLayoutId(): Int = R.layout.activity_store_system

    override fun initView() {
        mDevType = intent.getIntExtra(INTENT_DEV_TYPE, -1)
        mDevIndex = intent.getIntExtra(INTENT_DEV_INDEX, -1)
        mProtocolId = intent.getIntExtra(INTENT_PROTOCOL_ID, -1)
        // If any one of the three extras is absent, a toast is shown and the screen closes before
        // any request is made.
        if (mDevType == -1 || mDevIndex == -1 || mProtocolId == -1) {
            ToastUtils.show(getString(R.string.参数异常))
            finish()
            return
        }
    }

    /**
     * 初始化界面
     */
    private fun loadInterface() {
        val pagerAdapter = FragmentPagerAdapter<Fragment>(this)
        for (fragment in mFragments) {
            pagerAdapter.addFragment(fragment)
        }
        // Pages are added in the order they were appended to mFragments, so a page's index matches
        // its indicator index.
        viewPager?.setAdapter(pagerAdapter)
        this.pagerAdapter = pagerAdapter
        // 处理终点的首次跳转
        onNewIntent(intent)
    }

    override fun initData() {
        // The reply arrives later through the action observer registered below, which builds the
        // pages.
        mCurrentVM?.getDeviceModuleInfo(lifecycleOwner, context, mDevType, mDevIndex, mProtocolId)
        initObserver()
    }

    private fun initObserver() {
        mCurrentVM?.action?.observe(this, DataObserver<StoreSystemAction> {
            when (it.action) {
                "ACTION_GET_DEVICE_MODULE_INFO" -> {
                    // Each element is expected to be a StoreSystemSubDeviceMenuData; the casts
                    // inside firstOrNull throw if another type is present.
                    val msg = it.msg as? ArrayList<*>
                    val normalList = ArrayList<Int>()
                    val selectList = ArrayList<Int>()
                    // A null or empty module list ends the screen, since it leaves no page to
                    // show.
                    if (msg != null && msg.size > 0) {
                        val contrlMenu =
                            msg.firstOrNull { (it as StoreSystemSubDeviceMenuBean.StoreSystemSubDeviceMenuData).module_id == 1 }
                        val settingMenu =
                            msg.firstOrNull { (it as StoreSystemSubDeviceMenuBean.StoreSystemSubDeviceMenuData).module_id == 2 }
                        // 首页
                        if (contrlMenu != null) {
                            // The control page gets the whole module list as JSON, while the
                            // settings page gets only the ids. Control is added before settings,
                            // so with both present control is index 0 and settings is index 1.
                            // With only module 2 present, settings becomes index 0.
                            mFragments.add(
                                StoreSystemSubDeviceMainFragment.newInstance(
                                    GsonUtils.toJson(msg), mDevType, mDevIndex, mProtocolId
                                )
                            )
                            normalList.add(R.drawable.icon_tyq_control_s)
                            selectList.add(R.drawable.icon_tyq_control_n)
                        }
                        // 设置
                        if (settingMenu != null) {
                            mFragments.add(
                                StoreSystemSubDeviceSettingMainFragment.newInstance(
                                    mDevType, mDevIndex, mProtocolId
                                )
                            )
                            normalList.add(R.drawable.icon_tyq_set_s)
                            selectList.add(R.drawable.icon_tyq_set_n)
                        }
                        // The indicator must be attached before loadInterface, because
                        // loadInterface calls onNewIntent, which reaches
                        // fragContainer.handlePageSelected.
                        initIndicator(normalList, selectList)
                        loadInterface()
                    } else {
                        finish()
                    }
                }

                "ACTION_GET_DEVICE_MODULE_INFO_" -> {
                    // The reply with this action name also closes the screen.
                    finish()
                }
            }
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 切换到 Intent 中指定的 Fragment
        pagerAdapter?.run {
            // Maps the fragment class passed under fragmentClass to its page index in the adapter.
            // Before loadInterface runs, the adapter is null and nothing happens.
            switchFragment(getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS) as Class<out Fragment>?))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 保存当前 Fragment 索引位置
        viewPager?.run {
            // The restore step hands this index back to switchFragment.
            outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, currentItem)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // 恢复当前 Fragment 索引位置
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX))
    }

    fun switchFragment(fragmentIndex: Int) {
        // -1 is the sentinel for no target page, and the current page is left as it is.
        if (fragmentIndex == -1) {
            return
        }
        viewPager?.run {
            setCurrentItem(fragmentIndex)
        }
        fragContainer.handlePageSelected(fragmentIndex)
    }

    private fun initIndicator(normalList: ArrayList<Int>, selectList: ArrayList<Int>) {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adjustMode = true //是否自动平分宽度
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The icon lists are filled together with mFragments, so the count equals the
                // number of pages.
                return normalList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = CommonPagerTitleView(context)
                titleView.setContentView(R.layout.layout_bottom_head_item)
                val iconImg = titleView.findViewById<ImageView>(R.id.iv_title)
                iconImg.setImageResource(normalList[index])
                // 选中状态切换图标
                titleView.setOnPagerTitleChangeListener(object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        iconImg.setImageResource(selectList[index])
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        iconImg.setImageResource(normalList[index])
                    }

                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {
                    }

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean
                    ) {
                    }
                })
                // A tap updates the indicator and the pager itself, with the same index.
                titleView.setOnClickListener(
                    View.OnClickListener {
                        fragContainer.handlePageSelected(index)
                        viewPager?.setCurrentItem(index)
                    }
                )
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                val lineHeight: Int = UIUtil.dip2px(context, 1.0).toFloat().toInt()
                // With the line height set to 0, the line draws nothing visible, and selection is
                // shown only by the icon swap above.
                indicator.lineHeight = 0F
                indicator.roundRadius = (0 - lineHeight) * 2 / 2F
                indicator.setColors(ContextCompat.getColor(mContext!!, R.color.bg_blue))
                return indicator
            }

            // Equal weights, so with adjustMode every tab gets the same share of the width.
            override fun getTitleWeight(context: Context, index: Int): Float {
                return 1.0f
            }
        }
        miBottom?.setNavigator(commonNavigator)

        // Attached after the navigator is set, so handlePageSelected calls reach this bar.
        fragContainer.attachMagicIndicator(miBottom)
    }

    override fun dealLocalInfo(event: LocalEventBean) {
        super.dealLocalInfo(event)
        event.keyEvent?.forEach {
            // Only upgrade heartbeat entries whose dev_type and dev_index both match this screen's
            // device raise the dialog, once for each matching entry.
            if (it.type == "kc541_heartbeat_subdevice_upgrade") {
                val listBean = it.data as? List<*>
                listBean?.forEachIndexed { _, item ->
                    val children =
                        item as? StoreSystemSubDeviceListBean.StoreSystemSubDeviceListData.StoreSystemSubDeviceListChildrenData
                    if (children != null && mDevType == children.dev_type && mDevIndex == children.dev_index) {
                        showDeviceUpgradDialog()
                    }
                }
            }
        }
    }

    private fun showDeviceUpgradDialog() {
        MessageDialog.Builder(mContext)
            .setTitle(getString(R.string.公共_温馨提示))
            .setMessage(R.string.设备升级中无法查看该设备信息)
            .setCancelable(false)
            .setConfirm(R.string.我知道了)
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // Confirming calls exitLogin(true), then finishes every activity above
                    // StoreSystemActivity, leaving that activity open because the last argument is
                    // false.
                    exitLogin(true)
                    ActivityUtils.finishToActivity(StoreSystemActivity::class.java, false)
                }
            })
            .show()
    }

}
