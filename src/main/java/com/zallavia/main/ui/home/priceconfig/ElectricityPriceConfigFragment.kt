/*
 * Hosts a three-tab electricity price editor whose base price, time-of-use and tiered pages are
 * child fragments that share this fragment's view model and are shown one at a time in
 * rl_container under a MagicIndicator tab strip. initData reads the launch arguments and requests
 * the currency list. When that list arrives, it is copied into the view model and the price
 * request matching type is sent. Each PriceSettingBean that comes back builds the tabs and pushes
 * canEdit into every page before refreshing it. A save arrives as an EventBus event and is
 * reposted into the view model's action stream, and ACTION_SAVE_END validates the data (or skips
 * validation when canEdit is false) before saving with the current type and stationMode.
 */
package com.zallavia.main.ui.home.priceconfig

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.daimajia.androidanimations.library.YoYo
import com.hjq.demo.R
import com.hjq.demo.app.AppActivity
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.main.common.bean.CommonItemEntity
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.ui.ScaleTransitionPagerTitleView
import com.zallavia.main.ui.home.mine.SetUserInfoVm
import com.zallavia.main.ui.home.priceconfig.bean.PriceSettingBean
import com.zallavia.main.ui.home.priceconfig.listener.ModeTitleListener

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

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ElectricityPriceConfigFragment: AppVmFragment<ElectricityPriceConfigVm>() {

    companion object {
        /**
         * type selects the request made when the currency list arrives: 1 asks for the logged-in
         * user's consumer price, 2 for the station price and 3 for the company price. stationId
         * and companyId may be null here and are replaced only when the request is built.
         */
        fun newInstance(type: Int, stationId: String?, companyId: String?): ElectricityPriceConfigFragment {
            val fragment = ElectricityPriceConfigFragment()
            val args = Bundle()
            args.putInt("type", type)
            args.putString("stationId", stationId)
            args.putString("companyId", companyId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * clContent is looked up with safe calls, but mIndicator and flContainer use mView!!, so they
     * must not be read before the layout is inflated; initView is their first use.
     */
    val clContent: ConstraintLayout? by lazy { mView?.findViewById<ConstraintLayout?>(R.id.clContent) }
    val mIndicator: MagicIndicator by lazy { mView!!.findViewById<MagicIndicator>(R.id.mi_elec_config) }
    val flContainer: FrameLayout by lazy { mView!!.findViewById<FrameLayout>(R.id.rl_container) }
    /**
     * Set in initView. Tab clicks, the startup coroutine and the validation jumps all call
     * handlePageSelected on it, so initView must run before any of them.
     */
    lateinit var mFragContainer: FragmentContainerHelper

    val mSetUserInfoVm: SetUserInfoVm by lazy {
        getVM(SetUserInfoVm::class.java)
    }

    /**
     * The index order here matches titleArrays and the page numbers used by the validation jumps:
     * 0 is the base price page, 1 the period config page and 2 the step config page.
     */
    val fragments = ArrayList<Fragment>()
    var type: Int = 1
    var stationId: String? = null
    var companyId: String? = null

    var modeTitleListener: ModeTitleListener? = null


    override fun getLayoutId(): Int = R.layout.fragment_electricity_price_config

    override fun initData() {
        arguments?.let {
            type = it.getInt("type", 1)
            stationId = it.getString("stationId")
            companyId = it.getString("companyId")
        }
        // This only starts the currency request; the currencyTypeList observer registered in
        // initObserver is what goes on to request the price config.
        mSetUserInfoVm.getCurrencyType(this, mContext)
        initObserver()
    }

    /**
     * Read by loadCachaData on each save. The default of 2 pairs with canEdit starting as true,
     * the same pairing setStationMode uses for mode 2.
     */
    private var stationMode = 2  //默认是电站设置模式
    override fun initView() {

        mFragContainer = FragmentContainerHelper(mIndicator)
        initListener()
        // The container stays transparent until the coroutine in initIndicator has cycled through
        // the pages and fades it in.
        flContainer.alpha = 0f
    }

    private fun initListener() {

    }

    /**
     * These are lazy, so each page is created once, and all three get the same mCurrentVM, so they
     * read and edit one shared model.
     */
    val electricityPriceConfigBasePriceFragment by lazy {
        ElectricityPriceConfigBasePriceFragment.newInstance(mCurrentVM)
    }
    val electricityPriceConfigPeriodConfigFragment by lazy {
        ElectricityPriceConfigPeriodConfigFragment.newInstance(mCurrentVM)
    }
    val electricityPriceConfigStepConfigFragment by lazy {
        ElectricityPriceConfigStepConfigFragment.newInstance(mCurrentVM)
    }

    private fun initIndicator() {
        val titleArrays = arrayListOf<String>(resources.getString(R.string.电价配置_基础电价), resources.getString(R.string.电价配置_分时电价), resources.getString(R.string.电价配置_阶梯电价))

        fragments.add(electricityPriceConfigBasePriceFragment)
        fragments.add(electricityPriceConfigPeriodConfigFragment)
        fragments.add(electricityPriceConfigStepConfigFragment)

        val commonNavigator = CommonNavigator(mContext)
        // In adjust mode the titles split the strip's width by getTitleWeight, which is 1.0 for
        // every tab, so each of the three tabs gets a third.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titleArrays.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titleArrays[index]
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.kh_neutral_color_black_3c445e)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.kh_primary_color_blue_1478b0)
                // A click moves the indicator and the container to the same index so the two stay
                // in step; the page-type branches below do nothing.
                simplePagerTitleView.setOnClickListener { v ->
                    mFragContainer.handlePageSelected(index)
                    switchPages(index)
                    val fragment = fragments[index]
                    if(fragment is ElectricityPriceConfigPeriodConfigFragment){

                    }
                    else if(fragment is ElectricityPriceConfigStepConfigFragment){ //阶梯电价

                    }

                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the underline at the fixed lineWidth of 24dp instead of the
                // full title width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.2f)
                indicator.lineWidth = UIUtil.dip2px(context, 24.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.kh_primary_color_blue_1478b0))
                return indicator
            }

            override fun getTitleWeight(context: Context, index: Int): Float {
                return 1.0f // 设置权重，默认平均
            }

        }


        mIndicator.navigator = commonNavigator
        mFragContainer.attachMagicIndicator(mIndicator)

        // Trace with three pages: switchPages(0), (1) and (2) each add a page on first use, 50ms
        // apart, then after another 50ms page 0 is shown again. This is about 200ms in all, after
        // which every page is attached and later switches only show or hide.
        lifecycleScope.launch {

            for (i in fragments.indices) {
                switchPages(i)
                delay(50)
            }
            delay(50)
            switchPages(0)
            mFragContainer.handlePageSelected(0)
            YoYo.with(AlphaAnimator())
                    .duration(300)
                    .playOn(flContainer)
            flContainer.alpha = 1f
        }

    }

    private fun initObserver() {
        // Actions are dispatched by their string name; unknown names fall through and are ignored.
        mCurrentVM.action.observe(this, DataObserver<ElectricityPriceConfigAction> {
            when (it.action) {
                "ACTION_GET_PRICE_SUCCESS" -> {
                    LogUtils.d("电价配置数据: $it")
                }
                "ACTION_SAVE_SUCCESS" -> {
                    // The toast is shown first, and finish runs a second later; because it runs in
                    // lifecycleScope, the delayed finish is cancelled if this fragment is
                    // destroyed first.
                    lifecycleScope.launch {
                        ToastUtils.showShort(getString(R.string.公共_保存成功))
                        delay(1000)
                        finish()
                    }
                }
                "ACTION_SAVE_END" -> {
                    LogUtils.d("配置完成")
                    // With canEdit false (station modes 1 and 3), checkSaveData is skipped and the
                    // data is saved without validation.
                    if(!canEdit){ //只能获取电价进行显示，不能更改
                        mCurrentVM.loadCachaData(type,stationMode)
                        mCurrentVM.saveElecConfig(this, mContext, mCurrentVM.savePriceSettingSetConfigBean, type)
                    } else {
                        // The code picks the page to show: 0 saves; 1 and 2 jump to the period
                        // page; 3 and 4 jump to the step page; 5 jumps to the base price page. Any
                        // other code does nothing.
                        val checkSave = mCurrentVM.checkSaveData()
                        when (checkSave) {
                            0 -> {
                                // loadCachaData runs first with the current type and stationMode,
                                // so the save call receives savePriceSettingSetConfigBean after
                                // that load.
                                mCurrentVM.loadCachaData(type,stationMode)
                                mCurrentVM.saveElecConfig(this, mContext, mCurrentVM.savePriceSettingSetConfigBean, type)
                            }
                            1 -> {
                                ToastUtils.showShort(getString(R.string.电价配置_分时电价日期必须配至1231))
                                switchPages(1)
                                mFragContainer.handlePageSelected(1)
                            }
                            2 -> {
                                ToastUtils.showShort(getString(R.string.电价配置_分时电价所有区间时段必须配至2400))
                                switchPages(1)
                                mFragContainer.handlePageSelected(1)
                            }
                            3 -> {
                                ToastUtils.showShort(getString(R.string.电价配置_阶梯电价所有月份都需配置))
                                switchPages(2)
                                mFragContainer.handlePageSelected(2)
                            }
                            4 -> {
                                ToastUtils.showShort(getString(R.string.电价配置_阶梯电价所有区间必须配至最高阶))
                                switchPages(2)
                                mFragContainer.handlePageSelected(2)
                            }
                            5 -> {
                                ToastUtils.showShort(getString(R.string.电价配置_上网电价不能为0))
                                switchPages(0)
                                mFragContainer.handlePageSelected(0)
                            }
                            else -> {

                            }
                        }
                    }
                }
                "ACTION_GET_USER_PRICE_CONFIG" -> {
                    // msg is turned into text with toString here, while the company branch below
                    // casts it with as String, which throws ClassCastException if msg is not a
                    // String.
                    mCurrentVM.getPriceConfig(this, mContext, GetConsumerPriceApi().apply { userId = it.msg.toString() })
                }
                "ACTION_GET_COMPANY_PRICE_CONFIG" -> {
                    mCurrentVM.getPriceConfig(this, mContext, GetCompanyPriceApi().apply { companyId = it.msg as String })
                }
                "showToast" -> {
                    ToastUtils.showShort(it.msg as String)
                }

                "startWaiting" -> {
                    // The 100ms delay keeps start and stop in the order they were posted, and the
                    // isShowDialog check stops a second dialog from opening over one already
                    // shown.
                    postDelayed({if(!isShowDialog()) showDialog(it.msg as? String)}, 100)
                }

                "stopWaiting" -> {
                    postDelayed({hideDialog()}, 100)
                }

                else -> {

                }
            }
        })

        // Runs on every new bean: clContent fades in only if it is still GONE, then the tabs are
        // built and every page is refreshed.
        mCurrentVM.priceSettingBean.observe(this, DataObserver<PriceSettingBean> {
            if (clContent?.visibility == View.GONE) {
                YoYo.with(AlphaAnimator())
                        .duration(500)
                        .playOn(clContent)
                clContent?.visibility = View.VISIBLE
            }
            initIndicator()

            // canEdit is set before refreshData on each page, so the refreshed page already knows
            // whether its fields may be edited.
            fragments.forEach { f ->
                if (f is ElectricityPriceConfigBasePriceFragment) {
                    f.setCanEdit(canEdit)
                    f.refreshData()
                } else if (f is ElectricityPriceConfigPeriodConfigFragment) {
                    f.setCanEdit(canEdit)
                    f.refreshData()
                } else if (f is ElectricityPriceConfigStepConfigFragment) {
                    f.setCanEdit(canEdit)
                    f.refreshData()
                }
            }

        })



        mSetUserInfoVm.currencyTypeList.observe(this, DataObserver<ArrayList<CommonItemEntity>> {
            // The currency list is stored in the view model before the price request, so the pages
            // have the units when the bean arrives.
            mCurrentVM.priceUnitList.value = it
            // Null ids become empty strings in the request; a type outside 1 to 3 sends no
            // request, and then no bean arrives to build the tabs.
            when (type) {
                1 -> {
                    mCurrentVM.getPriceConfig(this, mContext, GetConsumerPriceApi().apply { userId = LocalUserManager.getUserId() })
                }
                2 -> {
                    mCurrentVM.getPriceConfig(this, mContext, GetStationPriceApi().apply { stationId = this@ElectricityPriceConfigFragment.stationId ?: "" })
                }
                3 -> {
                    mCurrentVM.getPriceConfig(this, mContext, GetCompanyPriceApi().apply { companyId = this@ElectricityPriceConfigFragment.companyId ?: "" })
                }
            }
        })

        mCurrentVM.modeTitle.observe(this, DataObserver<Int> {
            // A value from 1 to 3 maps to a title; any other value gives an empty title, and null
            // is passed on to the listener as -1.
            val title = when(it){
                1-> getString(R.string.电价配置_用户电价)
                2 -> getString(R.string.电价配置_电价自定义)
                3 -> getString(R.string.电价配置_代理商电价)
                else -> ""
            }
            modeTitleListener?.getModeTitle((it?:-1), title)
        })
    }
    /**
     * True by default; setStationMode sets it to false for modes 1 and 3. It is read when pages
     * refresh and when ACTION_SAVE_END decides whether to validate.
     */
    var canEdit = true

    /**
     * Switches pages through this fragment's childFragmentManager, since rl_container is in its view.
     * Every other added fragment is hidden, and the target is shown, or added to rl_container the
     * first time. commitAllowingStateLoss lets this run from the delayed coroutine or a click even
     * after state is saved. index must be below fragments.size.
     */
    fun switchPages(index: Int) {

        val fm: FragmentManager = childFragmentManager
        val transaction = fm.beginTransaction()
        val size = fragments.size
        for (i in 0 until size) {
            if (i == index) continue
            val f = fragments[i]
            if (f.isAdded) {
                transaction.hide(f)
            }
        }
        val to = fragments[index]
        if (to.isAdded) {
            transaction.show(to)
        } else {
            transaction.add(R.id.rl_container, to)
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * LiveData.setValue must be called on the main thread, which ThreadMode.MAIN ensures for this
     * delivery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ElectricityPriceConfigAction) {
        when (event.action) {
            "ACTION_SAVE_START" -> {
                mCurrentVM.action.value = ElectricityPriceConfigAction("ACTION_SAVE_START")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so save events are received even while
        // the view is gone.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    //仅设置模式，不发起请求
    fun  setStationModeWithNoAction(mode: Int){
        stationMode = mode
    }

    fun setStationMode(mode: Int){
        // This reads flContainer through mView!!, so it may only be called once the view exists.
        // The alpha goes back to 1 only when a new bean triggers initIndicator's coroutine.
        flContainer.alpha = 0f
        stationMode = mode
        when(stationMode){
            1 -> {
                canEdit = false
                // The cached id must be positive: with userId 0, only canEdit changes and no
                // request is sent.
                if(mCurrentVM.cachePriceSettingBean.userId > 0){
                    mCurrentVM.getPriceConfig(this, mContext, GetConsumerPriceApi().apply { userId = mCurrentVM.cachePriceSettingBean.userId.toString() })
                }
            }
            2 -> {
                canEdit = true
                if(mCurrentVM.cachePriceSettingBean.stationId > 0)
                    mCurrentVM.getPriceConfig(this, mContext, GetStationPriceApi().apply { stationId = mCurrentVM.cachePriceSettingBean.stationId.toString() })
            }
            3 -> {
                canEdit = false
                if(mCurrentVM.cachePriceSettingBean.companyId > 0)
                    mCurrentVM.getPriceConfig(this, mContext, GetCompanyPriceApi().apply { companyId = mCurrentVM.cachePriceSettingBean.companyId.toString() })
            }
        }
    }

    /**
     * This is the same positive-id test that mode 1 in setStationMode uses before requesting the
     * consumer price.
     */
    fun hasUserId(): Boolean {
        return mCurrentVM.cachePriceSettingBean.userId > 0
    }


}
