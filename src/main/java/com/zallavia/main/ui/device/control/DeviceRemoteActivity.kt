/*
 * Loads a device's remote-control setting groups through DeviceRemoteVm, using the customer or the
 * employee request by role, and shows one DeviceRemoteFragment per group behind a tab indicator
 * and a non-scrolling pager. Results come back as named actions on mCurrentVM.action, and the
 * observer set up in initObserver dispatches on them. Editing is gated: a fragment calls
 * checkUserOperationPermission, which asks for a password; a passed password leads to a
 * controlling check and, if mDeviceSn is not in the locked list, to a lock and continueSet on the
 * remembered fragment. Permission is withdrawn when a five-minute timer ends, and onDestroy
 * unlocks the device. A filter dialog searches every group and jumps to the matching tab and item.
 */
package com.zallavia.main.ui.device.control

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.FragmentPagerAdapter
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.PasswordInputDialog
import com.hjq.demo.ui.dialog.RemoteControlFilterDialog
import com.hjq.demo.ui.dialog.RemoteSearchBean
import com.hjq.widget.layout.NoScrollViewPager
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.device.bean.CommonListEntity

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

class DeviceRemoteActivity : AppVmActivity<DeviceRemoteVm>() {

    /**
     * 设备id
     */
    var deviceId: Long = 0L

    /**
     * 用户操作权限
     */
    var userOperationPermission: Boolean = false

    val miTag:MagicIndicator? by lazy { findViewById(R.id.mi_tag) }

    val viewError: RelativeLayout? by lazy { findViewById(R.id.view_error) }

    val ivSearch : AppCompatImageView? by lazy { findViewById(R.id.iv_filter) }

    /**
     * 设备 内部名称
     */
    var mDeviceSn = ""

    val viewPager: NoScrollViewPager? by lazy { findViewById(R.id.rlContainer) }
    /**
     * Stays null until the first non-empty data builds the tabs, so until then onNewIntent
     * switches nothing.
     */
    private var pagerAdapter : FragmentPagerAdapter<DeviceRemoteFragment>? = null
    /**
     * Rebuilt in setIndicator in the same order as mTitleList and the data list, so index i of all
     * three refers to the same group.
     */
    var mFragmentList = arrayListOf<DeviceRemoteFragment>()
    var mTitleList:ArrayList<String> = arrayListOf()
    val fragContainer = FragmentContainerHelper()
    /**
     * Its size decides whether a refresh updates the pages in place or rebuilds all tabs.
     */
    var mCurrentDataList = arrayListOf<CommonListEntity>()
    var mRemoteSearchList = arrayListOf<RemoteSearchBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_device_remote
    }
    /**
     * The search dialog is built first so that setSearchData has a dialog to fill; onNewIntent is
     * called with the launch intent, but it only switches pages once pagerAdapter exists.
     */
    override fun initView() {
        initSearchDialog()
        deviceId = intent.getLongExtra("deviceId", 0)
        mDeviceSn = "${intent.getStringExtra("deviceSn")}"
        onNewIntent(intent)
        initListener()
    }

    var mSearchDialog: RemoteControlFilterDialog.Builder? = null

    /**
     * Screen height minus pager height; for example, a 2400 px screen and a 1900 px pager give
     * 500. Before layout the pager height is 0, so the full screen height is returned.
     */
    fun getTopOffset():Int{
        return ScreenUtils.getScreenHeight() - (viewPager?.height?:0)
    }

    private fun initListener() {
        // Debounced, so quick repeated taps open the filter dialog only once.
        ClickUtils.applySingleDebouncing(ivSearch) {
            mSearchDialog?.show()
        }
    }

    /**
     * The waiting dialog is shown before the request and is closed by the "stopWaiting" action.
     */
    override fun initData() {
        showDialog()
        if (LocalUserManager.getmRole() == LocalUserManager.ROLE.CUSTOMER) {
            mCurrentVM.getSettingInfo(this, this, deviceId)
        }else{
            mCurrentVM.getSettingInfoForEmployee(this, this, deviceId)
        }
        initObserver()
    }

    /**
     * Same role switch as initData with a trailing true argument, and no waiting dialog is shown
     * here.
     */
    fun refreshData(){
        if (LocalUserManager.getmRole() == LocalUserManager.ROLE.CUSTOMER) {
            mCurrentVM.getSettingInfo(this, this, deviceId, true)
        }else{
            mCurrentVM.getSettingInfoForEmployee(this, this, deviceId, true)
        }
     }

    /**
     * 初始化主界面需要的数据
     */
    private fun initObserver() {
        // The labelled run block lets a null action leave early, since a plain return would exit
        // the whole lambda's enclosing scope.
        mCurrentVM.action.observe(this, DataObserver { action ->
                run data@{
                    if (action == null) {
                        return@data
                    }
                    when (action.action) {
                        "startWaiting" -> {
                            showDialog()
                        }
                        "stopWaiting" -> {
                            hideDialog()
                        }
                        // 显示toast
                        "showToast" -> {
                            val msg = action.msg
                            var msg1: String? = null
                            // Any message that is not a String gives a null toast text.
                            if (msg is String) {
                                msg1 = msg
                            }
                            ToastUtils.showShort(msg1)
                        }

                        "ACTION_CHECK_CONTROLLING_SUCCESS"->{
                            // The message is a list of locked device sns; a match with mDeviceSn
                            // means this device is locked and no permission is granted.
                            val lockDevices = action.msg as? ArrayList<*>?
                            var device : String? = null
                            lockDevices?.forEach{
                                if (it == mDeviceSn){
                                    device = it as String
                                    // return@forEach only skips to the next element, so the loop
                                    // goes on; the result is the same because any match sets
                                    // device.
                                    return@forEach
                                }
                            }
                            if (device != null ) {
                                ToastUtils.showShort(context.getString(R.string.设备设置_设备已锁定))
                            } else {
                                // Not locked: lock the device, grant permission and resume the
                                // setting that the remembered fragment asked for at fragPos.
                                mCurrentVM.lockDevice(this,this,deviceId.toString())
                                userOperationPermission = true
                                mCurrentFragment?.continueSet(fragPos)
                            }
                        }

                        "ACTION_CHECK_CONTROLLING_FAIL"->{
                            // Failure clears permission and stops the pull-to-refresh of the
                            // fragment that asked.
                            userOperationPermission = false
                            mCurrentFragment?.stopRefresh()
                        }

                        "ACTION_CHECK_PASSWORD_SUCCESS"->{
                            // The password passed; the chain continues in
                            // ACTION_CHECK_CONTROLLING_SUCCESS or _FAIL.
                            mCurrentVM.checkDeviceControlling(this, this, deviceId.toString())
                        }

                        "ACTION_GET_REMOTE_DATA_FAIL"-> {
                            mFragmentList.forEach{
                                it.stopRefresh()
                            }
                        }

                        "ACTION_GET_REMOTE_DATA_SUCCESS"->{
                            val dt = action.msg as ArrayList<CommonListEntity>
                            // An empty list leaves the current pages, the error view and the
                            // search data unchanged.
                            if (dt.size > 0){
                                viewError?.visibility = View.GONE
                                mCurrentDataList = dt
                                setIndicator(dt)
                                mFragmentList.forEach{
                                    it.stopRefresh()
                                }
                                setSearchData(dt)
                                ivSearch?.visibility = View.VISIBLE
                            }
                        }

                        "ACTION_GET_REMOTE_DATA_REFRESH_SUCCESS"->{
                            viewError?.visibility = View.GONE
                            val dt = action.msg as  ArrayList<CommonListEntity>
                            // Same group count: each fragment gets its entity in place, which
                            // keeps the current page. A different count rebuilds every tab and
                            // returns to the first one. Two empty lists match, so nothing is
                            // updated, but the error view is still hidden.
                            if (dt.size == mCurrentDataList.size ){
                                dt.forEachIndexed { index, commonListEntity ->
                                    mFragmentList[index].setData(commonListEntity)
                                }
                            }else{
                                mCurrentDataList = dt
                                setIndicator(dt)
                            }
                            mFragmentList.forEach{
                                it.stopRefresh()
                            }
                        }
                    }
                }
            }
        )
    }

    fun stopRefresh(){
        mCurrentFragment?.stopRefresh()
    }
    var fragPos = 0
    var mCurrentFragment : DeviceRemoteFragment? = null
    /**
     * The fragment and its position are stored before the check so that continueSet can reach them
     * later; false means a password was requested and the caller waits for continueSet.
     */
    fun checkUserOperationPermission(fragment:DeviceRemoteFragment, fragPos :Int): Boolean {
        this.fragPos = fragPos
        this@DeviceRemoteActivity.mCurrentFragment = fragment
        if (userOperationPermission) {
            return true
        } else {
            showInputPasswordDialog()
            return false
        }
    }

    /**
     * 输入密码弹窗
     */
    private fun showInputPasswordDialog() {
        PasswordInputDialog.Builder(this)
                .setTitle(getString(R.string.设备设置_登录密码))
                .setHint(getString(R.string.网络配置_请输入密码))
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setListener(object : PasswordInputDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        mCurrentVM.checkUserPassword(this@DeviceRemoteActivity,this@DeviceRemoteActivity,content)
                        // The five-minute countdown starts when the password is confirmed, before
                        // the check result arrives.
                        startCountDown()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                    }
                }).show()
    }

    // 5 分钟后收回操作权限
    val timer = object :CountDownTimer(1000L * 60 * 5,1000L){
        override fun onFinish() {
            userOperationPermission = false
        }

        override fun onTick(millisUntilFinished: Long) {
        }
    }
    private fun startCountDown() {
        timer.start()
    }

    private fun stopCountDown() {
        timer.cancel()
    }

    /**
     * Unlocks the device and cancels the timer before super, so onFinish cannot run after the
     * activity is gone.
     */
    override fun onDestroy() {
        mCurrentVM.unlockDevice(this,this,deviceId.toString())
        stopCountDown()
        super.onDestroy()
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        pagerAdapter?.let{
            // Looks up the index of the fragment class given in the intent extra; switchFragment
            // ignores -1.
            switchFragment(it.getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS) as Class<out Fragment>?))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the current page so that onRestoreInstanceState can select it again.
        viewPager?.let { outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, it.currentItem) }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // getInt returns 0 when the key is missing, which selects the first page.
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX))
    }

    /**
     * -1 means no matching fragment; otherwise both the pager and the indicator move to the index.
     */
    private fun switchFragment(fragmentIndex: Int) {
        if (fragmentIndex == -1) {
            return
        }
        viewPager?.setCurrentItem(fragmentIndex)
        fragContainer.handlePageSelected(fragmentIndex)
    }

    private fun initSearchDialog() {
        // The dialog is three quarters of the screen height; for example, 2400 px gives 1800.
        mSearchDialog = RemoteControlFilterDialog.Builder(context).setHeight(ScreenUtils.getScreenHeight() * 3 / 4)
            .setListener(object : RemoteControlFilterDialog.OnListener {
                override fun onSelected(dialog: BaseDialog?, property: String) {
                    // Every fragment is asked for the property. A -1 result dismisses the dialog;
                    // any other result is the item position inside that fragment.
                    mFragmentList.forEachIndexed { index, deviceRemoteFragment ->
                        val searchData = deviceRemoteFragment.searchData(property)
                        if (searchData == -1){
                            mSearchDialog?.dismiss()
                        }else{
                            lifecycleScope.launch {
                                // Waits 100 ms before switching the tab, then 300 ms more before
                                // scrolling to the item, so the page is shown before the jump.
                                delay(100L)
                                fragContainer.handlePageSelected(index,true)
                                viewPager?.setCurrentItem(index)
                                selectIndex(miTag?.navigator as CommonNavigator,index)
                                if (mFragmentList.size > 0) {
                                    mCurrentFragment = mFragmentList[0]
                                }
                                delay(300L)
                                deviceRemoteFragment.jumpToDataItem(searchData)
                                mSearchDialog?.dismiss()
                            }
                        }
                    }
                }
            })
    }

     /**
      * Turns the setData and mutiYKData entries of all groups into one flat search list, with null
      * names or properties replaced by empty strings; the list is cleared first, so repeated loads
      * do not add duplicates.
      */
     fun setSearchData(list : ArrayList<CommonListEntity>){
        mRemoteSearchList.clear()
         list.forEachIndexed { index, commonListEntity ->
             commonListEntity.setData.forEach{
                 mRemoteSearchList.add(RemoteSearchBean().apply {
                                itemName = it.itemName ?: ""
                                 property = it.property ?: ""
                            })
            }
            commonListEntity.mutiYKData.forEach {
                 mRemoteSearchList.add(RemoteSearchBean().apply {
                                itemName = it.remark ?: ""
                                 property = it.property ?: ""
                            })
            }
        }
        mSearchDialog?.setList(mRemoteSearchList)
    }

    /**
     * 设置多级指示器
     */
    private fun setIndicator(
        dt: ArrayList<CommonListEntity>
    ) {
        // Every call discards the old fragments and titles and installs a new adapter and
        // navigator.
        mTitleList.clear()
        mFragmentList.clear()
        dt.forEach {
            mTitleList.add(it.title)
            mFragmentList.add(DeviceRemoteFragment.newInstance(deviceId,null,GsonUtils.toJson(it)))
        }
        pagerAdapter = FragmentPagerAdapter<DeviceRemoteFragment>(this).apply {
            mFragmentList.forEach{
                addFragment(it)
            }
        }
        viewPager?.adapter = pagerAdapter

        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // The count is read from mTitleList each time, so it follows the latest rebuild.
            override fun getCount(): Int = mTitleList.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context).apply {
                    text = mTitleList[index]
                    setTextColor(ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6))
                    selectedColor = ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6)
                    normalColor = ContextCompat.getColor(context, R.color.kh_neutral_color_black_909cbe)
                    // A tab click restyles the titles, moves the indicator and the pager, and
                    // makes this tab's fragment the current one for permission callbacks.
                    setOnClickListener {
                        selectIndex(commonNavigator,index)
                        fragContainer.handlePageSelected(index)
                        viewPager?.setCurrentItem(index)
                        mCurrentFragment = mFragmentList[index]
                    }
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.apply {
                    // 3 dp height and corner radius; MODE_EXACTLY draws the line at the dp_30
                    // width rather than the title width.
                    lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                    roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                    lineWidth = this@DeviceRemoteActivity.resources.getDimension(R.dimen.dp_30)
                    setColors(ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6))
                    mode = LinePagerIndicator.MODE_EXACTLY
                }
                return indicator
            }

            override fun getTitleWeight(context: Context?, index: Int): Float {
                // Each tab gets weight 1, so tabs share the width equally.
                return 1f
            }
        }
        miTag?.navigator = commonNavigator
        fragContainer.attachMagicIndicator(miTag)
        // After each rebuild the pager, indicator and font styling all start from the first tab.
        fragContainer.handlePageSelected(0, false)
        viewPager?.setCurrentItem(0)
        selectIndex(commonNavigator,0)
        if (mFragmentList.size > 0) {
            mCurrentFragment = mFragmentList[0]
        }
    }

    /**
     * 选择指示器 修改字体
     */
    private fun selectIndex(commonNavigator: CommonNavigator,index: Int) {
        // Count is the last index: 3 tabs give 0..2, and no tabs give -1, an empty range. The
        // selected title becomes sp_16 bold and the others sp_14 regular.
        val count = commonNavigator.adapter.count - 1
        for (i in 0..count) {
            val titleView = commonNavigator.getPagerTitleView(i) as? TextView
            if (titleView != null) {
                if (i == index) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleView.resources.getDimension(R.dimen.sp_16))
                    titleView.typeface = Typeface.DEFAULT_BOLD
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleView.resources.getDimension(R.dimen.sp_14))
                    titleView.typeface = Typeface.DEFAULT
                }
            }
            if (i == count) {
                return
            }
        }
    }

     companion object{
        /**
         * The class extra is read in onNewIntent; the index key is used only for the saved
         * instance state.
         */
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"

        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"
    }
}
