/*
 * Shows one selectable row for each work mode listed in the workNameList extra, marks the current
 * mode and shows that mode's settings fragment. The same list maps each mode key, such as selfuse
 * or peakcut, to the numeric code stored on the device, and findKeyByCode and findCodeByKey
 * translate between them. Tapping a row asks for confirmation; then workModeSelect moves the
 * selection, returns the code as the activity result and switches fragments, and savePointValue
 * writes WorkMode unless the user is a simple user. A modeType of -1 starts batch mode, which uses
 * the deviceIds extra and preselects nothing. Leaving while the peak-cut or energy-scheduling
 * fragment reports edits asks before finishing.
 */
package com.zallavia.main.ui.device.workmode

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.hjq.bar.OnTitleBarListener
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.base.widget.MyTitleBar
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.device.workmode.bean.DeviceYkStatusItemBean
import com.zallavia.main.util.ClickUtil

/**
 * Key texts as they appear in the key field of the workNameList entries; the row handlers and
 * workModeSelect match the same text.
 */
const val KEY_PEAKCUT = "peakcut"  //削峰填谷
const val KEY_SELF_USE = "selfuse"  //自发自用
const val KEY_BACKUP = "backup"  //离网模式
const val KEY_ENERGY = "energy" //能量调度
const val KEY_DEMAND = "demand" //需量管理
const val KEY_GRIDTIE = "gridTie"//并网

/**
 * These numbers are the fragment indexes used by switchPages and the order of mFragments: 0 self
 * use, 1 backup, 2 peak cut, 3 energy, 4 demand, 5 grid tie.
 */
const val TYPE_SELF = 0//自发自用
const val TYPE_BACKUP = 1//备用模式
const val TYPE_PEAK = 2//削峰填谷
const val TYPE_ENERGY = 3//能量调度
const val TYPE_DEMAND = 4//需量管理
const val TYPE_GRIDTIE = 5//并网

class WorkModeActivity : AppVmActivity<WorkModeVm>() {
    /**
     * Starts from the modeType extra, with -1 meaning batch, and then becomes findCodeByKey of
     * every applied key, which is -1 when the key is not in mWorkNameList.
     */
    var modeTypeCode = 0

    /**
     * Set only when modeType is -1; then the deviceIds extra becomes mDeviceId and initView
     * selects no mode.
     */
    private var mBatchMode = false

    /**
     * Assigned in initView once mDeviceId is known, because both factories take the device id;
     * touching them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var modePeekFragment: ModePeakFragment
    lateinit var modeEnergySchedulingFragment: ModeEnergySchedulingFragment
    override fun getLayoutId(): Int = R.layout.activity_work_mode
    private val tbTitle: MyTitleBar? by lazy { findViewById(R.id.tb_device_work_mode_menu_more_title) }

    private val clSelfUse: ConstraintLayout? by lazy { findViewById(R.id.cl_work_mode_self_use) }
    private val ivSelfUse: AppCompatImageView? by lazy { findViewById(R.id.iv_work_mode_self_use) }
    private val tvSelfUse: AppCompatTextView? by lazy { findViewById(R.id.tv_work_mode_self_use) }
    private val ivSelfUseQues: AppCompatImageView? by lazy { findViewById(R.id.iv_work_mode_self_use_selected) }
    /**
     * Each group holds a row's container, icon, label and question icon so their selected state
     * changes together; initView adds only the views that were found.
     */
    private val groupSelf = arrayListOf<View>()

    private val clBackup: ConstraintLayout? by lazy { findViewById(R.id.cl_work_mode_backup) }
    private val ivBackup: AppCompatImageView? by lazy { findViewById(R.id.iv_work_mode_backup) }
    private val tvBackup: AppCompatTextView? by lazy { findViewById(R.id.tv_work_mode_backup) }
    private val ivBackupQues: AppCompatImageView? by lazy { findViewById(R.id.iv_work_mode_backup_selected) }
    private val groupBackup = arrayListOf<View>()

    private val clPeak: ConstraintLayout? by lazy { findViewById(R.id.cl_work_mode_peak) }
    private val ivPeak: AppCompatImageView? by lazy { findViewById(R.id.iv_work_mode_peak) }
    private val tvPeak: AppCompatTextView? by lazy { findViewById(R.id.tv_work_mode_peak) }
    private val ivPeakQues: AppCompatImageView? by lazy { findViewById(R.id.iv_work_mode_peak_selected) }
    private val groupPeak = arrayListOf<View>()

    private val clEnergy: ConstraintLayout? by lazy { findViewById(R.id.cl_work_mode_energy) }
    private val ivEnergy: AppCompatImageView? by lazy { findViewById(R.id.iv_work_mode_energy) }
    private val tvEnergy: AppCompatTextView? by lazy { findViewById(R.id.tv_work_mode_energy) }
    private val ivEnergyQues: AppCompatImageView? by lazy { findViewById(R.id.iv_work_mode_energy_selected) }
    private val groupEnergy = arrayListOf<View>()

    private val nsvWorkMode: NestedScrollView? by lazy { findViewById(R.id.nsv_work_mode) }
    private val clDemand: ConstraintLayout? by lazy { findViewById(R.id.cl_work_mode_demand) }
    private val ivDemand: AppCompatImageView? by lazy { findViewById(R.id.iv_work_mode_demand) }
    private val tvDemand: AppCompatTextView? by lazy { findViewById(R.id.tv_work_mode_demand) }
    private val ivDemandQues: AppCompatImageView? by lazy { findViewById(R.id.iv_work_mode_demand_selected) }
    private val groupDemand = arrayListOf<View>()

    private val clGridTie: ConstraintLayout? by lazy { findViewById(R.id.cl_work_mode_grid_tie) }
    private val ivGridTie: AppCompatImageView? by lazy { findViewById(R.id.iv_work_mode_grid_tie) }
    private val tvGridTie: AppCompatTextView? by lazy { findViewById(R.id.tv_work_mode_grid_tie) }
    private val ivGridTieQues: AppCompatImageView? by lazy { findViewById(R.id.iv_work_mode_grid_tie_selected) }
    private val groupGridTie = arrayListOf<View>()

    /**
     * Device id passed to the time-range fragments and to savePointValue: the deviceId extra as
     * text, "0" when it is absent, or in batch mode the deviceIds text as given.
     */
    private var mDeviceId: String = "0"
    private val modeSelfUseFragment: ModeSelfUseFragment by lazy {
        ModeSelfUseFragment()
    }
    /**
     * Demand and grid tie use the ModeSelfUseFragment type as separate instances, so each fills
     * its own slot in mFragments.
     */
    private val modeDemandFragment: ModeSelfUseFragment by lazy {
        ModeSelfUseFragment()
    }
    private val modeGridTieFragment: ModeSelfUseFragment by lazy {
        ModeSelfUseFragment()
    }
    private val modeBackUpFragment: ModeBackUpFragment by lazy {
        ModeBackUpFragment()
    }

    /**
     * Filled in initView in TYPE_ order; switchPages indexes it directly, so reordering the adds
     * changes which fragment each mode shows.
     */
    private val mFragments: ArrayList<Fragment> = arrayListOf()

    /**
     * Every row label and every key-to-code lookup in this activity reads this list.
     */
    var mWorkNameList: ArrayList<DeviceYkStatusItemBean> = arrayListOf()

    override fun initView() {
        val workNameListJson = intent.getStringExtra("workNameList")
        // Empty text when the extra is absent; it is used only in batch mode.
        val deviceIds = intent.getStringExtra("deviceIds")?:""
        // Gson builds the typed list from the JSON text; each entry with a known key makes its row
        // visible and puts the entry's name on it.
        mWorkNameList = GsonUtils.fromJson(workNameListJson, object : TypeToken<ArrayList<DeviceYkStatusItemBean>>() {}.type)
        mWorkNameList.forEach {
            if(it.key!=null) {
                if (it.key=="selfuse") {
                    clSelfUse?.visibility = View.VISIBLE
                    tvSelfUse?.text = it.name
                }
                if (it.key=="backup") {
                    clBackup?.visibility = View.VISIBLE
                    tvBackup?.text = it.name
                }
                if (it.key=="peakcut") {
                    clPeak?.visibility = View.VISIBLE
                    tvPeak?.text = it.name
                }
                if (it.key=="energy") {
                    clEnergy?.visibility = View.VISIBLE
                    tvEnergy?.text = it.name
                }
                if (it.key=="demand") {
                    clDemand?.visibility = View.VISIBLE
                    tvDemand?.text = it.name
                }
                if (it.key=="gridTie") {
                    clGridTie?.visibility = View.VISIBLE
                    tvGridTie?.text = it.name
                }
            }
        }
        // modeType arrives as text and must be numeric, because parseInt throws
        // NumberFormatException otherwise; when absent the code stays 0.
        if (intent.getStringExtra("modeType") != null) {
            modeTypeCode = Integer.parseInt(intent.getStringExtra("modeType")!!)
        }
        if(modeTypeCode==-1) {
            mBatchMode = true
        }
        if(mBatchMode) {
            tbTitle?.setLeftTitle(getString(R.string.批量设置))
            mDeviceId = deviceIds
        } else {
            mDeviceId = intent.getLongExtra("deviceId", 0).toString()
        }
        // Created here rather than lazily because they need mDeviceId, which is settled just
        // above.
        modePeekFragment = ModePeakFragment.newInstance(mDeviceId)
        modeEnergySchedulingFragment = ModeEnergySchedulingFragment.newInstance(mDeviceId)

        clSelfUse?.let { groupSelf.add(it) }
        ivSelfUse?.let { groupSelf.add(it) }
        tvSelfUse?.let { groupSelf.add(it) }
        ivSelfUseQues?.let { groupSelf.add(it) }

        clBackup?.let { groupBackup.add(it) }
        ivBackup?.let { groupBackup.add(it) }
        tvBackup?.let { groupBackup.add(it) }
        ivBackupQues?.let { groupBackup.add(it) }

        clPeak?.let { groupPeak.add(it) }
        ivPeak?.let { groupPeak.add(it) }
        tvPeak?.let { groupPeak.add(it) }
        ivPeakQues?.let { groupPeak.add(it) }

        clEnergy?.let { groupEnergy.add(it) }
        ivEnergy?.let { groupEnergy.add(it) }
        tvEnergy?.let { groupEnergy.add(it) }
        ivEnergyQues?.let { groupEnergy.add(it) }

        clDemand?.let { groupDemand.add(it) }
        ivDemand?.let { groupDemand.add(it) }
        tvDemand?.let { groupDemand.add(it) }
        ivDemandQues?.let { groupDemand.add(it) }

        clGridTie?.let { groupGridTie.add(it) }
        ivGridTie?.let { groupGridTie.add(it) }
        tvGridTie?.let { groupGridTie.add(it) }
        ivGridTieQues?.let { groupGridTie.add(it) }

        // The order of these adds defines indexes 0 to 5 for switchPages.
        mFragments.add(modeSelfUseFragment)
        mFragments.add(modeBackUpFragment)
        mFragments.add(modePeekFragment)
        mFragments.add(modeEnergySchedulingFragment)
        mFragments.add(modeDemandFragment)
        mFragments.add(modeGridTieFragment)

        // Example: modeType "2" and an entry with key peakcut and code 2 give key peakcut, so the
        // peak row is marked, modeTypeCode stays 2, the result carries 2 and modePeekFragment is
        // shown. A code with no entry gives an empty key, which marks no row and shows index 0.
        if(!mBatchMode) {
            val key = findKeyByCode(modeTypeCode)
            workModeSelect(key)
        }

        initListener()
        // The initial workModeSelect runs while this is still true, so the guard against
        // re-choosing the current mode does not skip it; from here on the guard applies.
        fromMenu = false
    }

    /**
     * True until initView finishes; workModeSelect returns early for the current mode only when
     * this is false.
     */
    private var fromMenu = true // 来自菜单的点击，点击可进入

    /**
     * Only codes 2 and 3 check for edits; in the dialog, confirming finishes the activity and
     * cancelling keeps it open.
     */
    override fun onBackPressed() {
        if (modeTypeCode == 2) {
            if (modePeekFragment.isChange()) {
                showDataChangeDialog(false)
            } else {
                finish()
            }
        } else if (modeTypeCode == 3) {
            if (modeEnergySchedulingFragment.isChange()) {
                showDataChangeDialog(false)
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    private fun initListener() {
        tbTitle?.setOnTitleBarListener(object : OnTitleBarListener {
            // Same check as onBackPressed but made by key, so it relies on mWorkNameList mapping
            // the current code to peakcut or energy.
            override fun onLeftClick(titleBar: View?) {
                if(findKeyByCode(modeTypeCode)=="peakcut"){
                    if (modePeekFragment.isChange()) {
                        showDataChangeDialog(false)
                    } else {
                        finish()
                    }
                }else if(findKeyByCode(modeTypeCode)=="energy") {
                    if (modeEnergySchedulingFragment.isChange()) {
                        showDataChangeDialog(false)
                    } else {
                        finish()
                    }
                } else {
                    finish()
                }
            }

            override fun onTitleClick(titleBar: View?) {
            }
            override fun onRightClick(titleBar: View?) {
            }
        })

        ClickUtil.applySingleDebouncing(clSelfUse) {
            // The code is taken from mWorkNameList; when no entry has this key the tap does
            // nothing and no dialog opens.
            val selfModeCode = mWorkNameList.firstOrNull { it.key == "selfuse" }?.code ?: return@applySingleDebouncing
            showChangeSettingDialog(selfModeCode)
        }
        ClickUtil.applySingleDebouncing(clBackup) {
            val backupModeCode = mWorkNameList.firstOrNull { it.key == "backup" }?.code ?: return@applySingleDebouncing
            showChangeSettingDialog(backupModeCode)
        }
        ClickUtil.applySingleDebouncing(clPeak) {
            val peakModeCode = mWorkNameList.firstOrNull { it.key == "peakcut" }?.code ?: return@applySingleDebouncing
            showChangeSettingDialog(peakModeCode)
        }
        ClickUtil.applySingleDebouncing(clEnergy) {
            val energyCode = mWorkNameList.firstOrNull { it.key == "energy" }?.code ?: return@applySingleDebouncing
            showChangeSettingDialog(energyCode)
        }
        ClickUtil.applySingleDebouncing(clDemand) {
            val demandCode = mWorkNameList.firstOrNull { it.key == "demand" }?.code ?: return@applySingleDebouncing
            showChangeSettingDialog(demandCode)
        }
        ClickUtil.applySingleDebouncing(clGridTie) {
            val gridTieCode = mWorkNameList.firstOrNull { it.key == "gridTie" }?.code ?: return@applySingleDebouncing
            showChangeSettingDialog(gridTieCode)
        }

        // All six question icons share one handler, which opens the explanation screen with the
        // whole mode list serialized back to JSON.
        ClickUtil.applySingleDebouncingArray(
            arrayOf(
                ivSelfUseQues,
                ivBackupQues,
                ivPeakQues,
                ivEnergyQues,
                ivDemandQues,
                ivGridTieQues
            )
        ) {
            val intent = Intent(this@WorkModeActivity, WorkModeQuesActivity::class.java)
            intent.putExtra("workNameList", GsonUtils.toJson(mWorkNameList))
            startActivity(intent)
        }
    }

    override fun initData() {
        initObserver()

    }

    /**
     * Each branch first returns without any change when modeTypeCode already equals that mode's
     * TYPE_ number and initView has finished, so choosing the current mode again leaves the
     * selection, result and fragments as they are. Otherwise it marks the group for key, clears
     * the other five, stores the key's code, returns it as the result extra mode and shows the
     * matching fragment. A key matching no branch clears nothing, sets modeTypeCode from
     * findCodeByKey and shows index 0.
     */
    private fun workModeSelect(key: String) {
        when (key) {
            "backup" -> {
                if (modeTypeCode == 1 && !fromMenu) {
                    return
                }
                groupSelf.forEach {
                    it.isSelected = false
                }
                groupBackup.forEach {
                    it.isSelected = true
                }
                groupPeak.forEach {
                    it.isSelected = false
                }
                groupEnergy.forEach {
                    it.isSelected = false
                }
                groupDemand.forEach {
                    it.isSelected = false
                }
                groupGridTie.forEach {
                    it.isSelected = false
                }
            }
            "demand" -> {
                if (modeTypeCode == 4 && !fromMenu) {
                    return
                }
                groupSelf.forEach {
                    it.isSelected = false
                }
                groupBackup.forEach {
                    it.isSelected = false
                }
                groupPeak.forEach {
                    it.isSelected = false
                }
                groupEnergy.forEach {
                    it.isSelected = false
                }
                groupDemand.forEach {
                    it.isSelected = true
                }
                groupGridTie.forEach {
                    it.isSelected = false
                }
            }
            "energy" -> {
                if (modeTypeCode == 3 && !fromMenu) {
                    return
                }
                groupSelf.forEach {
                    it.isSelected = false
                }
                groupBackup.forEach {
                    it.isSelected = false
                }
                groupPeak.forEach {
                    it.isSelected = false
                }
                groupEnergy.forEach {
                    it.isSelected = true
                }
                groupDemand.forEach {
                    it.isSelected = false
                }
                groupGridTie.forEach {
                    it.isSelected = false
                }
            }
            "peakcut" -> {
                if (modeTypeCode == 2 && !fromMenu) {
                    return
                }
                groupSelf.forEach {
                    it.isSelected = false
                }
                groupBackup.forEach {
                    it.isSelected = false
                }
                groupPeak.forEach {
                    it.isSelected = true
                }
                groupEnergy.forEach {
                    it.isSelected = false
                }
                groupDemand.forEach {
                    it.isSelected = false
                }
                groupGridTie.forEach {
                    it.isSelected = false
                }
            }
            "gridTie" -> {
                if (modeTypeCode == 5 && !fromMenu) {
                    return
                }
                groupSelf.forEach {
                    it.isSelected = false
                }
                groupBackup.forEach {
                    it.isSelected = false
                }
                groupPeak.forEach {
                    it.isSelected = false
                }
                groupEnergy.forEach {
                    it.isSelected = false
                }
                groupDemand.forEach {
                    it.isSelected = false
                }
                groupGridTie.forEach {
                    it.isSelected = true
                }
            }
            "selfuse" -> {
                if (modeTypeCode == 0 && !fromMenu) {
                    return
                }
                groupSelf.forEach {
                    it.isSelected = true
                }
                groupBackup.forEach {
                    it.isSelected = false
                }
                groupPeak.forEach {
                    it.isSelected = false
                }
                groupEnergy.forEach {
                    it.isSelected = false
                }
                groupDemand.forEach {
                    it.isSelected = false
                }
                groupGridTie.forEach {
                    it.isSelected = false
                }
            }
        }
        // Set before the result is built so the result holds the new code; a key missing from the
        // list gives -1.
        modeTypeCode = findCodeByKey(key)
        val intent = Intent()
        intent.putExtra("mode", modeTypeCode)
        // The result is replaced on every applied selection, so the caller receives the last mode
        // chosen when the activity finishes.
        setResult(Activity.RESULT_OK, intent)
        when (key) {
            "backup" -> {
                switchPages(1)
            }
            "demand" -> {
                switchPages(4)
            }
            "energy" -> {
                switchPages(3)
            }
            "peakcut" -> {
                switchPages(2)
            }
            "gridTie" -> {
                switchPages(5)
            }
            "selfuse" -> {
                switchPages(0)
            }
            else -> {
                switchPages(0)
            }
        }
    }

    private fun initObserver() {
    }

    /**
     * On confirm the screen switches first and the device write follows, so the write happens even
     * when workModeSelect returned early because destMode was already current.
     */
    fun showChangeSettingDialog(destMode: Int = 0) {
        MessageDialog.Builder(this).setTitle(resources.getString(R.string.公共_温馨提示))
            .setMessage(R.string.工作模式_是否更改设置)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                }

                override fun onConfirm(dialog: BaseDialog?) {
                    val modeKey = findKeyByCode(destMode)
                    workModeSelect(modeKey)
                    // Simple users get the switch on screen, but nothing is written to the device.
                    if (LocalUserManager.isSimpleUser()) return
                    // The mode is sent under the WorkMode point as text; for example destMode 2
                    // sends "2".
                    mCurrentVM.savePointValue(this@WorkModeActivity, mContext, mDeviceId.toString(), "WorkMode", "" + destMode)
                }
            })
            .show()
    }


    /**
     * With goSelector false, confirming drops the edits by finishing the activity; cancelling only
     * closes the dialog.
     */
    fun showDataChangeDialog(goSelector: Boolean) {
        MessageDialog.Builder(this)
            .setTitle(resources.getString(R.string.公共_温馨提示))
            .setMessage(R.string.工作模式_是否放弃编辑的时段)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    if (goSelector) {

                    } else {
                        finish()
                    }
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
            .show()
    }


    /**
     * One transaction adds the target fragment to rl_container on first use, shows it and hides
     * every other fragment already added, so fragments keep their state across switches instead of
     * being recreated. commitAllowingStateLoss lets this run after state has been saved, and then
     * the change may not survive a restore. Example: the first switchPages(2) adds and shows
     * modePeekFragment and hides the self-use fragment if it was added.
     */
    private fun switchPages(index: Int) {
        val ft = this.supportFragmentManager.beginTransaction()
        for (i in 0 until mFragments.size) {
            var fragment: Fragment = mFragments.get(i)
            if (i == index) {
                if (!fragment!!.isAdded) {
                    ft.add(R.id.rl_container, fragment!!)
                }
                ft.show(fragment!!)
            } else {
                if (fragment!!.isAdded) {
                    ft.hide(fragment!!)
                }
            }
        }
        ft.commitAllowingStateLoss()
    }

    /**
     * Clears the change flags of both time-range fragments, so later back or title-left presses
     * finish without the discard dialog until the fragments report changes again.
     */
    fun resetChangeConfig() {
        modePeekFragment.resetIsChange()
        modeEnergySchedulingFragment.resetIsChange()
    }

    /**
     * The first entry with the code wins; an empty string means none matched and selects no row in
     * workModeSelect.
     */
    private fun findKeyByCode(code: Int): String {
        return mWorkNameList.firstOrNull { it.code == code }?.key ?: ""
    }

    /**
     * The first entry with the key wins; -1 means none matched.
     */
    private fun findCodeByKey(key: String): Int {
        return mWorkNameList.firstOrNull { it.key == key }?.code ?: -1
    }

}
