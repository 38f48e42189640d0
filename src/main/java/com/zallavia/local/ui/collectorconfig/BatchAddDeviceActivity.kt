/*
 * Shows one add-device page per entry of a JSON device list passed in the intent, with a tab strip
 * above a non-swiping pager, and submits all pages as one batch. setIndicator renames duplicate
 * device names, builds one AddDeviceFragment per device and keeps the fragment list, the pager and
 * the tabs in the same order. The right title-bar button collects a save bean from every fragment
 * and sends the list through mCurrentVM. initObserver handles the batch result: when any item
 * fails, it sends the devices that did not fail to mEngineerVM.deleteDevice and moves to the first
 * failed device's tab. mEngineerVM must be assigned in initView before initObserver registers its
 * observer.
 */
package com.zallavia.local.ui.collectorconfig

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.base.BaseDialog
import com.hjq.base.FragmentPagerAdapter
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.widget.layout.NoScrollViewPager
import com.zallavia.local.ui.devicesearch.DeviceSearchResultListBean.DeviceSearchResultBean
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 *    desc   : 批量添加设备
 */
class BatchAddDeviceActivity : AppVmActivity<EngineeringConfigVm>() {

    /**
     * Each view is looked up lazily on first access, so it only resolves once the layout from
     * getLayoutId is in place; any of them is null if the id is absent.
     */
    val miTag : MagicIndicator? by lazy { findViewById(R.id.mi_tag) }
    val viewPager: NoScrollViewPager? by lazy { findViewById(R.id.rlContainer) }
    val tbTitle: TitleBar? by lazy { findViewById(R.id.tb_batch_add_device) }
    /**
     * Position i here, in mDeviceList, in the pager and in the tab strip all refer to the same
     * device; the result handler indexes this list by the failed item's id.
     */
    var mFragmentList = ArrayList<AddDeviceFragment>()
    val fragContainer = FragmentContainerHelper()
    var mCurrentFragment: AddDeviceFragment? = null
    var mDeviceList = ArrayList<DeviceSearchResultBean>()
    /**
     * Selects the newInstance arguments in setIndicator: 1 uses the IP, 2 uses address and port, 3
     * uses the IP and devindex; any other value adds no fragments.
     */
    var mConfigType = 0
    lateinit var mEngineerVM: EngineeringConfigVm

    override fun getLayoutId(): Int {
        return R.layout.activity_batch_add_device
    }

    override fun initView() {
        mEngineerVM = getVM(EngineeringConfigVm::class.java)
        var resultStr = intent.getStringExtra("deviceList")
        mConfigType = intent.getIntExtra("configType",0)
        // The TypeToken keeps the generic element type, so Gson builds DeviceSearchResultBean
        // items instead of maps.
        mDeviceList = GsonUtils.fromJson(resultStr, object :
            TypeToken<ArrayList<DeviceSearchResultBean>>() {}.type)
        setIndicator(mDeviceList)
        initListener()
    }

    override fun onBackPressed() {
        // Auto-dismiss is off, so each listener dismisses the dialog itself; confirm finishes the
        // activity.
        MessageDialog.Builder(mContext)
            .setAutoDismiss(false)
            .setTitle(getString(R.string.公共_温馨提示))
            .setMessage(getString(R.string.退出添加设备)+"?")
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    finish()
                    dialog?.dismiss()
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
            .show()
    }
    private fun initListener() {
        tbTitle?.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(view: View?) {
                // Same confirmation as onBackPressed, shown from the title bar's left button.
                MessageDialog.Builder(mContext)
                    .setAutoDismiss(false)
                    .setTitle(getString(R.string.公共_温馨提示))
                    .setMessage(getString(R.string.退出添加设备)+"?")
                    .setListener(object : MessageDialog.OnListener {
                        override fun onConfirm(dialog: BaseDialog?) {
                            finish()
                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }
                    })
                    .show()
            }

            override fun onTitleClick(view: View?) {
            }

            override fun onRightClick(view: View?) {
                // Beans are gathered in tab order; the first fragment that returns null ends the
                // handler, so no dialog is shown and nothing is sent.
                val list = ArrayList<AddDeviceConfigBean>()
                for (fragment in mFragmentList) {
                    val bean = fragment.getSaveBean()
                    if (bean != null) {
                        list.add(bean)
                    } else {
                        return
                    }
                }

                MessageDialog.Builder(mContext)
                    .setTitle(getString(R.string.公共_温馨提示))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setMessage(getString(R.string.健康诊断_确认保存设置)+"?")
                    .setListener(object : MessageDialog.OnListener {
                        override fun onConfirm(dialog: BaseDialog?) {
                            // The list order matches the fragment order, which is what lets a
                            // response id be used as a tab index.
                            mCurrentVM
                                .searchAddrAddDevice(lifecycleOwner,mContext,list)
                        }

                    })
                    .show()
            }
        })
    }

    override fun initData() {
        initObserver()
    }

    private fun initObserver(){
        mCurrentVM.action.observe(lifecycleOwner, DataObserver<EngineerConfigAction> { dataObserver ->
            when(dataObserver.action){
                "showToast"->{
                    ToastUtils.showShort(dataObserver.msg as? String)
                }
                "ACTION_DEVICE_SEARCH_ADD"->{
                    // A null or empty list counts as full success and closes the screen.
                    val dt = dataObserver.msg as? ArrayList<*>
                    if (dt.isNullOrEmpty()){
                        ToastUtils.showShort(getString(R.string.公共_添加成功))
                        finish()
                        return@DataObserver
                    }
                    val dataList = ArrayList<DeviceBatchSaveResponseBean>()
                    // Each element is cast unchecked; code 0 means success and every other code is
                    // kept as a failure.
                    for (any in dt) {
                        val item = any as DeviceBatchSaveResponseBean
                        if (item.code != 0) {
                            dataList.add(item)
                        }
                    }
                    if (dataList.isNullOrEmpty()){
                        ToastUtils.showShort(getString(R.string.公共_添加成功))
                        finish()
                        return@DataObserver
                    }
                    // Failure ids are read as indexes into mDeviceList; a null id becomes 0.
                    val hasList = ArrayList<Int>()
                    dataList.forEach {
                        hasList.add(it.id?:0)
                    }
                    val position = ArrayList<Int>()
                    //索引 0 , 1 , 2 , 3...
                    for (i in mDeviceList.indices){
                        if (!hasList.contains(i)) {
                            position.add(i)
                        }
                    }
                    val mDeleteList = ArrayList<DeleteDeviceBean>()
                    //寻找删除的缓存fragment数据
                    for (i in position){
                        val item = DeleteDeviceBean()
                        val device = mFragmentList[i]
                        val bean = device.getSaveBean()
                        val index = bean?.dev_index
                        val type = bean?.dev_type
                        item.dev_index = NumberUtil.parseInt(index.toString())
                        item.dev_type = type
                        mDeleteList.add(item)
                        Log.i("TAG-TAG","删除的设备index:$index , type:$type")
                    }
                    //清除数据
                    mEngineerVM.deleteDevice(lifecycleOwner,mContext,mDeleteList)
                    //将批量添加返回的失败列表中的第一个fragment的数据切换回来，以供用户修改
                    val dataBean = dataList[0]
                    // The message comes only from the first failure's code; for example code 5
                    // shows the device-number-taken text, while 6 and 7 share the protocol-empty
                    // text.
                    var msg = when (dataBean.code) {
                        2 -> {
                            getString(R.string.名称已被占用)
                        }
                        3 -> {
                            getString(R.string.设备数量已达上限)
                        }
                        4 -> {
                            getString(R.string.权限不允许)
                        }
                        5 -> {
                            getString(R.string.设备编号已被占用)
                        }
                        6,7 -> {
                            getString(R.string.通讯协议不能为空)
                        }
                        else -> {
                            getString(R.string.保存失败)
                        }
                    }
                    ToastUtils.showShort(msg)
                    // A null navigator or an id outside the fragment list throws here and is only
                    // printed, so switchFragment below still runs.
                    try {
                        val navigator = miTag?.navigator as CommonNavigator
                        selectIndex(navigator, dataBean.id?:0)
                        mCurrentFragment = mFragmentList[dataBean.id?:0]
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                    // Moves the pager and indicator to the first failed device, so its page is the
                    // one shown.
                    switchFragment(dataBean.id?:0)


                }
                "stopWaiting"->{
                    hideDialog()
                }
                "startWaiting"->{
                    showDialog()
                }
            }
        })

        // The delete request's outcome only closes the waiting dialog; no further step follows it
        // here.
        mEngineerVM.action.observe(lifecycleOwner, DataObserver<EngineerConfigAction> { dataObserver ->
            when(dataObserver.action){
                "showToast"->{
                    ToastUtils.showShort(dataObserver.msg as? String)
                }
                "ACTION_DELETE_DEVICE"->{
                    hideDialog()
                }
                "stopWaiting"->{
                    hideDialog()
                }
                "startWaiting"->{
                    showDialog()
                }
            }
        })
    }

    /**
     * 当前应用被回收时
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the pager position so onRestoreInstanceState can return to the same tab.
        viewPager?.apply { outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, currentItem) }
    }

    /**
     * 当 Activity 销毁时有用户数据
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // getInt yields 0 when the key is absent, which selects the first page.
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX))
    }

    /**
     * 切换 Fragment
     */
    private fun switchFragment(fragmentIndex: Int) {
        // An index of -1 is ignored, so neither the pager nor the indicator moves.
        if (fragmentIndex == -1) {
            return
        }
        // Both the pager and the indicator helper are updated, so the tab line follows the page.
        viewPager?.setCurrentItem(fragmentIndex)
        fragContainer.handlePageSelected(fragmentIndex)
    }

    /**
     * 当 Activity 已经存在不会创建新的时候
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (pagerAdapter != null) {
            // Runs only after setIndicator has built the adapter; it switches to the page whose
            // fragment class is found under the fragment-class key.
            switchFragment(pagerAdapter!!.getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS) as Class<Fragment>))
        }
    }
    private var pagerAdapter: FragmentPagerAdapter<AddDeviceFragment>? = null
    private fun setIndicator(dt:ArrayList<DeviceSearchResultBean>){
        // Rebuilds the fragment list from scratch, so repeat calls do not append to the previous
        // pages.
        val devTypeList = ArrayList<String>()
        mFragmentList.clear()
        dt.forEach {
            devTypeList.add(it.devName)
        }
        //数组去重
        val map = LinkedHashMap<String, Int>()
        val list = ArrayList<String>()
        // Every name gets a running per-name count appended as a string, including names that
        // occur once: [A, B, A] becomes [A1, B1, A2].
        for (s in devTypeList) {
            val count = map[s]
            if (count == null) {
                map[s] = 1
                list.add(s + 1)
            } else {
                val finalString = s + (count + 1)
                list.add(finalString)
                map[s] =count+1
            }
        }
        for ((index,bean) in dt.withIndex()) {
            // Writes the numbered name back into the bean, so the tab titles read from dt show the
            // numbered names.
            bean.devName = list[index]
            // One-based position passed to the fragment for types 1 and 2; for the list above, the
            // second A gets 3.
            val exTying = index + 1   //去重异常索引
            if (mConfigType==1) {
                mFragmentList.add(
                    AddDeviceFragment.newInstance(
                        bean.devType, 0, -1L, bean.devName, mConfigType, bean.IP ?: "", 0,
                        exTying))
            } else if (mConfigType==2) {
                // A missing address falls back to 0 and a missing port to 1; both are passed as
                // strings.
                val address = bean.address ?: 0
                val portNum: Int = bean.portNum ?: 1
                mFragmentList.add(
                    AddDeviceFragment.newInstance(
                        bean.devType, 0, -1L, bean.devName, mConfigType, address.toString(), 0,
                        exTying, false, portNum.toString()))
            } else if (mConfigType==3) {
                // A missing devindex falls back to "-1" before parsing.
                val devindex = bean.devindex?:"-1"
                mFragmentList.add(AddDeviceFragment.newInstance(bean.devType, 0, -1L, bean.devName, mConfigType, bean.IP ?: "", NumberUtil.parseInt(devindex)))
            }
        }

        // ViewPager 绑定 Fragment
        val adapter = FragmentPagerAdapter<AddDeviceFragment>(this)
        mFragmentList.forEach {
            adapter.addFragment(it)
        }
        viewPager?.adapter = adapter
        adapter.setLazyMode(true)
        pagerAdapter = adapter
        val commonNavigator = CommonNavigator(mContext)

        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Tab count comes from dt, not from mFragmentList, so both match only when
                // mConfigType is 1, 2 or 3.
                return dt.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = ColorTransitionPagerTitleView(context)
                commonPagerTitleView.text = dt[index].devName
                commonPagerTitleView.setTextColor(ContextCompat.getColor(context, R.color.kh_primary_color_blue_1478b0))
                commonPagerTitleView.selectedColor =
                    ContextCompat.getColor(context, R.color.kh_primary_color_blue_1478b0)

                commonPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.kh_neutral_color_black_909cbe))

                // 切换 Fragment
                commonPagerTitleView.setOnClickListener {
                    // A tab click updates the text styling, the indicator, the pager and
                    // mCurrentFragment together, so they stay aligned.
                    selectIndex(commonNavigator, index)
                    fragContainer.handlePageSelected(index)
                    viewPager?.setCurrentItem(index)
                    mCurrentFragment = mFragmentList[index]
                }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setLineHeight(UIUtil.dip2px(context, 3.toDouble()).toFloat())
                indicator.roundRadius = UIUtil.dip2px(context, 3.toDouble()).toFloat()
                indicator.lineWidth = resources.getDimension(R.dimen.dp_30)
                indicator.setColors(ContextCompat.getColor(context, R.color.kh_primary_color_blue_1478b0))
                // In MODE_EXACTLY the indicator line takes the fixed lineWidth set above instead
                // of the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                return indicator
            }

            override fun getTitleWeight(context: Context, index: Int): Float {
                // Every tab gets the same weight.
                return 1f
            }
        })
        miTag?.navigator =commonNavigator
        fragContainer.attachMagicIndicator(miTag)
        // The first page is selected without animation, and selectIndex gives its title the bold,
        // larger style.
        fragContainer.handlePageSelected(0, false)
        viewPager?.currentItem = 0
        selectIndex(commonNavigator,0)
        // Guards against an empty device list, where index 0 does not exist.
        if (mFragmentList.size>0) {
            mCurrentFragment = mFragmentList[0]
        }
    }

    fun selectIndex(commonNavigator: CommonNavigator, index: Int) {
        // Walks every title view from 0 to count - 1; with zero tabs j is -1 and the loop does not
        // run. The adapter must already be set, because of the !! on it.
        var i = 0
        val j: Int = commonNavigator.adapter!!.count - 1
        while (i <= j) {
            val v = commonNavigator.getPagerTitleView(i)
            if (v is TextView) {
                if (i == index) {
                    // The selected title uses the sp_16 size in bold, and all others use sp_14 in
                    // the normal typeface, so each call resets every tab.
                    v.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.resources.getDimension(R.dimen.sp_16))
                    v.typeface = Typeface.DEFAULT_BOLD
                } else {
                    v.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.resources.getDimension(R.dimen.sp_14))
                    v.typeface = Typeface.DEFAULT
                }
            }
            if (i == j) {
                return
            }
            i++
        }
    }

    companion object {
        /**
         * Key for the pager position saved in the instance state bundle.
         */
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"
        /**
         * Key read in onNewIntent to find the fragment class to switch to.
         */
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"

    }
}
