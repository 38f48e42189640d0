/*
 * Shows the detail screen for one device. It reads the device id, type and name from the launching
 * intent, builds a two-column grid of entry tiles under a header holding the serial number and
 * model, and asks DeviceDetailVm for the device detail. Results come back as named actions on the
 * view model's action stream. The success action stores the bean in mCurrentData, redraws the
 * power value, status ring, icon, favourite and power-button state, and merges the setting entries
 * from the server into the adapter once. Tile, header, power and remote-control clicks read
 * mCurrentData and mWpermission, so until the first detail arrives most of them do nothing or show
 * a toast; renaming and rated-power edits go through a settings dialog, and favourites go through
 * DeviceVm.
 */
package com.zallavia.main.ui.device.detail

import com.hjq.demo.app.vm.vm.DataObserver
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ViewUtils
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.shape.view.ShapeView
import com.zallavia.base.widget.MyTitleBar
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.device.DeviceVm
import com.zallavia.main.ui.device.battery.BatteryInfoActivity
import com.zallavia.main.ui.device.control.DeviceRemoteActivity
import com.zallavia.main.ui.device.elestat.ElectStatActivity
import com.zallavia.main.ui.device.rundata.RunDataActivity
import com.zallavia.main.ui.device.upgrade.RemoteDeviceTaskListActivity
import com.zallavia.main.ui.device.workmode.AntiReverseActivity
import com.zallavia.main.ui.device.workmode.BatteryProtectActivity
import com.zallavia.main.ui.device.workmode.WorkModeMenuActivity
import com.zallavia.main.ui.device.workmode.selfcheck.SelfCheckActivity
import com.zallavia.main.ui.device.workmode.selfuse.SelfUseActivity
import com.zallavia.main.ui.home.alarm.RealTimeAlarmActivity
import com.zallavia.main.ui.station.view.ProgressRing
import com.zallavia.main.util.ClickUtil
import com.zallavia.main.ui.device.bean.DeviceDetailBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 设备详情页
 */
class DeviceDetailActivity : AppVmActivity<DeviceDetailVm>() {


    override fun getLayoutId(): Int {
        return R.layout.activity_device_detail
    }

    /**
     * Inflated in initView before initListener runs, because the header click listener and both
     * text views below come from it. Reading any of these lateinit properties before initView has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var headerView: View
    lateinit var tvDeviceSn: AppCompatTextView
    lateinit var tvDeviceModel: AppCompatTextView
    /**
     * Each view is looked up on first access and typed nullable, so every use goes through ?. and
     * does nothing when the id is absent from the inflated layout.
     */
    val rvControlList: RecyclerView? by lazy { findViewById(R.id.rv_device_detail_control) }

    //充能器专用
    val clSoc: ConstraintLayout? by lazy { findViewById(R.id.cl_device_detail_soc) }
    val svSoc: ShapeView? by lazy { findViewById(R.id.sv_soc_shadow) }
    val prPower: ProgressRing? by lazy { findViewById(R.id.pr_device_detail_power) }
    val tbTitle: MyTitleBar? by lazy { findViewById(R.id.tb_device_title) }
    val svView: NestedScrollView? by lazy { findViewById(R.id.sv_content) }
    val tvPower: AppCompatTextView? by lazy { findViewById(R.id.tv_device_detail_power_value) }
    val tvUnit: AppCompatTextView? by lazy { findViewById(R.id.tv_device_detail_power_unit) }
    val ivDeviceStatue: AppCompatImageView? by lazy { findViewById(R.id.iv_device_detail_device) }
    val ivPower: AppCompatImageView? by lazy { findViewById(R.id.iv_device_detail_power) }
    val ivDeviceSetting: AppCompatImageView? by lazy { findViewById(R.id.iv_device_detail_setting) }
    val tvNeedUpdate: AppCompatTextView? by lazy { findViewById(R.id.tv_need_update) }
    val lavFlow: LottieAnimationView? by lazy { findViewById(R.id.iv_device_direction) }

    val tvPowerNote: AppCompatTextView? by lazy { findViewById(R.id.tv_power_note) }

    val srlRefresh: SmartRefreshLayout? by lazy { findViewById(R.id.srl_refresh) }

    /**
     * One adapter serves the whole grid. Both the click handler and the detail-success branch look
     * up its data list by typeCode, and its header is the serial/model view.
     */
    val mAdapter: DeviceDetailAdapter by lazy { DeviceDetailAdapter() }
    /**
     * Starts as DEVICE_TYPE_CPV but is overwritten from the intent in initView, where any value
     * other than storage or CPV becomes DEVICE_TYPE_OTHER. Tile handlers and most of getDeviceIcon
     * read this field rather than the bean's type.
     */
    var deviceType: Int = DEVICE_TYPE_CPV
    var deviceName = ""
    /**
     * Becomes true once the server's setting entries have been merged into the tile list. Later
     * loads then only refresh the work-mode tile's value instead of appending the entries again.
     */
    var alreadyAdd = false

    /**
     * Copied from the last detail bean whose wpermission was non-null, and false until then. While
     * false, the settings dialog and the work-mode, self-check, anti-reverse, battery-protection
     * and generator tiles refuse with a no-permission toast.
     */
    var mWpermission = false

    /** 设备id */
    val mDeviceId: String? by lazy {
        // Read once on first access. Several handlers convert it with toLong(), some behind !!, so
        // it is expected to hold a decimal number.
        intent.getStringExtra("deviceId")
    }

    /**
     * Only forwarded to the real-time alarm screen; it is 0 when the intent carries no stationId.
     */
    val mStationId: Long by lazy {
        intent.getLongExtra("stationId", 0)
    }

    /**
     * Holds the latest bean from ACTION_GET_DEVICE_DETAIL_SUCCESS and is null before the first
     * success; a failed load leaves it unchanged. Favourite toggles and rated-power updates also
     * write into it directly.
     */
    var mCurrentData: DeviceDetailBean? = null
    /**
     * A separate view model used only for the favourite request; detail, rename, power and on/off
     * requests go through mCurrentVM.
     */
    var mDeviceVm: DeviceVm? = null

    /**
     * Wires the views in a fixed order. The header must be inflated and added before initListener
     * attaches its click handler, and deviceType must be normalised before the default tile list
     * is built from it.
     */
    override fun initView() {
        mDeviceVm = getVM(DeviceVm::class.java)
        // The ring starts without its running dash; the success branch switches the dash on for
        // the running and alarm states.
        prPower?.setRunDash(false)
        ivDeviceSetting?.visibility = View.GONE
        tbTitle?.rightView?.visibility = View.GONE
        // Customers never see the favourite icon in the title bar, and the success branch likewise
        // skips setting that icon for them.
        if (LocalUserManager.getmRole() == LocalUserManager.ROLE.CUSTOMER) {
            tbTitle?.rightView?.visibility = View.GONE
        } else {
            tbTitle?.rightView?.visibility = View.VISIBLE
        }

        deviceType = NumberUtil.parseInt(intent.getStringExtra("deviceType"))
        deviceName = intent.getStringExtra("deviceName") ?: ""
        tbTitle?.setLeftTitle(deviceName)

        rvControlList?.adapter = mAdapter

        val gridLayoutManager = GridLayoutManager(context, 2)
        // Adapter position 0 is the header added below, so it spans both columns. Every tile after
        // it takes one column, which gives two tiles per row; for example, positions 1 and 2 share
        // the first tile row.
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                //headerView 占两列
                return if (position == 0) {
                    2
                } else {
                    1
                }
            }
        })
        rvControlList?.layoutManager = gridLayoutManager

        headerView = ViewUtils.layoutId2View(R.layout.layout_device_detail_header)

        tvDeviceSn = headerView.findViewById(R.id.tv_device_detail_sn)
        tvDeviceModel = headerView.findViewById(R.id.tv_device_detail_model)

        mAdapter.addHeaderView(headerView)

        // Storage devices show the SOC block and CPV devices hide it. Any other type is relabelled
        // DEVICE_TYPE_OTHER and also hides the power ring, value, unit and note, with INVISIBLE
        // keeping their space. That label later makes a header tap do nothing.
        if (deviceType == DEVICE_TYPE_STORAGE) {
            clSoc?.visibility = View.VISIBLE
            svSoc?.visibility = View.VISIBLE
        } else if (deviceType == DEVICE_TYPE_CPV) {
            clSoc?.visibility = View.GONE
            svSoc?.visibility = View.GONE
        } else {
            deviceType = DEVICE_TYPE_OTHER
            prPower?.visibility = View.INVISIBLE
            tvPower?.visibility = View.INVISIBLE
            tvUnit?.visibility = View.INVISIBLE
            tvPowerNote?.visibility = View.INVISIBLE

            clSoc?.visibility = View.GONE
            svSoc?.visibility = View.GONE
        }


        // The default tiles depend on the normalised deviceType; entries supplied by the server
        // are appended on the first detail success.
        mAdapter.setList(mCurrentVM.getDefaultControlList(mContext, deviceType))
        initListener()
    }

    private fun initListener() {
        // Pull-to-refresh requests the detail again, and both the success and the failure action
        // stop the refresh animation.
        srlRefresh?.setEnableLoadMore(false)
        srlRefresh?.setOnRefreshListener {
            mCurrentVM.getDeviceDetail(this, this, mDeviceId.toString())
        }

        //升级任务列表
        ClickUtil.applySingleDebouncing(tvNeedUpdate) {
            // This entry is visible only when the last full detail or upgrade check reported
            // isDeviceUpgrade as true.
            startActivity(Intent(this, RemoteDeviceTaskListActivity::class.java))
        }

        //收藏跟取消收藏
        ClickUtil.applySingleDebouncing(tbTitle?.rightView) {
            // followed == 1 means the device is already a favourite, so the dialog opens in
            // un-follow mode (1). Any other or missing value, including the state before the first
            // detail loads, opens follow mode (0).
            val isLiked=mCurrentData?.deviceRunningData?.followed==1
            if (mCurrentData != null && mCurrentData?.deviceRunningData != null && isLiked) {
                showCollectDialog(mDeviceId!!.toLong(), 1)
            }else{
                showCollectDialog(mDeviceId!!.toLong(),0)
            }
        }

        // Sample-station users are blocked first. With write permission and a known type the
        // settings dialog opens, and without permission a toast appears. DEVICE_TYPE_OTHER devices
        // get no response at all.
        ClickUtil.applySingleDebouncing(headerView) {
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                return@applySingleDebouncing
            }
            if (mWpermission && deviceType!=DEVICE_TYPE_OTHER) {
                showSettingDialog()
            } else {
                if (deviceType!=DEVICE_TYPE_OTHER){
                    ToastUtils.showShort(getString(R.string.通用_提示_无权限))
                }
            }
        }

        // Tiles are dispatched by typeCode, with the position used to index mAdapter.data. Entries
        // that need permission return early from the lambda with a toast when mWpermission is
        // false.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val itemData = mAdapter.data[position]

            when (itemData.typeCode) {

                // Energy statistics tile. Like most entries, it passes the device id as a Long,
                // which is null when the id is missing.
                TYPE_CODE_GENERATOR -> {//电量统计
                    val intent = Intent(this, ElectStatActivity::class.java)
                    intent.putExtra("deviceId", mDeviceId?.toLong())
                    startActivity(intent)
                }
                //运行数据
                TYPE_CODE_RUN_DATA -> {

                    // 先进行空安全检查
                    mCurrentData?.let { data ->
                        // 检查离线设备
                        val isOfflineDevice = data.deviceState == 1
                        // deviceState 1 is treated as offline throughout this screen. Nothing
                        // happens at all if no detail has loaded yet, because the let block is
                        // skipped.
                        if (isOfflineDevice) {
                            // 显示当前设备离线，不可查看运行数据提示
                            ToastUtils.showShort(context.getString(R.string.筛选_离线))

                        } else {
                            val intent = Intent(this, RunDataActivity::class.java)
                            intent.putExtra("runDataType", 1001)
                            intent.putExtra("deviceId", mDeviceId?.toLong())
                            startActivity(intent)
                        }
                    }
                }

                //工作模式
                TYPE_WORK_MODE_SERVER -> {
                    if (!mWpermission) {
                        ToastUtils.showShort(getString(R.string.通用_提示_无权限))
                        return@setOnItemClickListener
                    }
                    val intent = Intent(this, WorkModeMenuActivity::class.java)
                    intent.putExtra("deviceId", mDeviceId?.toLong())
                    startActivity(intent)
                }

                //自检
                TYPE_SELF_CHECK_SERVER -> {
                    if (!mWpermission) {
                        ToastUtils.showShort(getString(R.string.通用_提示_无权限))
                        return@setOnItemClickListener
                    }
                    val intent = Intent(this, SelfCheckActivity::class.java)
                    intent.putExtra("deviceId", mDeviceId?.toLong())
                    // Serial and model are read back from the header text views, which the success
                    // branch fills from the bean.
                    intent.putExtra("sn", tvDeviceSn.text.toString())
                    intent.putExtra("model", tvDeviceModel.text.toString())
                    intent.putExtra("type", mCurrentData?.deviceTypeName)
                    // Passes the normalised Int deviceType from this activity, not the bean's own
                    // type.
                    intent.putExtra("deviceType", deviceType)
                    startActivity(intent)
                }

                //防逆流
                TYPE_ANTI_REVERSE_SERVER -> {
                    if (!mWpermission) {
                        ToastUtils.showShort(getString(R.string.通用_提示_无权限))
                        return@setOnItemClickListener
                    }
                    val intent = Intent(this, AntiReverseActivity::class.java)
                    intent.putExtra("deviceId", mDeviceId?.toLong())
                    intent.putExtra("titleName", itemData.typeName)
                    startActivity(intent)
                }

                //电池保护
                TYPE_BATTERY_PROTECTION_SERVER -> {
                    if (!mWpermission) {
                        ToastUtils.showShort(getString(R.string.通用_提示_无权限))
                        return@setOnItemClickListener
                    }
                    val intent = Intent(this, BatteryProtectActivity::class.java)
                    intent.putExtra("deviceId", mDeviceId?.toLong())
                    startActivity(intent)
                }

                //发电机
                TYPE_GENERATOR_SERVER -> {
                    if (!mWpermission) {
                        ToastUtils.showShort(getString(R.string.通用_提示_无权限))
                        return@setOnItemClickListener
                    }
                    val intent = Intent(this, GeneratorActivity::class.java)
                    intent.putExtra("deviceId", mDeviceId?.toLong())
                    intent.putExtra("titleName", itemData.typeName)
                    startActivity(intent)
                }

                //电池信息
                TYPE_CODE_SOC_SERVER -> {
                    // Battery info and self-use are not checked for permission or offline state,
                    // unlike the work-mode tiles.
                    val intent = Intent(this, BatteryInfoActivity::class.java)
                    intent.putExtra("deviceId", mDeviceId?.toLong())
                    startActivity(intent)
                }

                //自用模式
                TYPE_CODE_SELF_USE_SERVER -> {
                    val intent = Intent(this, SelfUseActivity::class.java)
                    intent.putExtra("deviceId", mDeviceId?.toLong())
                    startActivity(intent)
                }
            }
        }
        // onOffStatus "1" means the device is on, so the dialog asks to power off and confirming
        // sends 0. Any other non-null value asks to power on and sends 1. Nothing happens while
        // onOffStatus is null, for example before the first detail loads.
        ClickUtil.applySingleDebouncing(ivPower) {
            val onOffStatus = mCurrentData?.deviceRunningData?.onOffStatus
            if (onOffStatus != null) {
                val operate = mCurrentData?.deviceRunningData?.onOffStatus!! == "1"
                val state = if (operate) {
                    getString(R.string.关机)
                } else {
                    getString(R.string.开机)
                }
                val finalOperate = !operate
                val finalState = if (finalOperate) {
                    1
                } else {
                    0
                }
                MessageDialog.Builder(this)
                    .setTitle(getString(R.string.公共_温馨提示))
                    .setMessage(state)
                    .setListener(object : MessageDialog.OnListener {
                        override fun onConfirm(dialog: BaseDialog?) {
                            // Sends the target state. The matching success action has an empty
                            // branch, so the icon only changes after a later detail load.
                            mCurrentVM.saveOnOffPoint(lifecycleOwner, mContext, mDeviceId!!.toLong(), finalState)
                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }
                    }).show()
            }
        }

        //远程控制
        ClickUtil.applySingleDebouncing(ivDeviceSetting) {
            // Remote control opens only after a detail has loaded and the device is not offline
            // (state 1). The serial falls back to an empty string.
            if (this.mCurrentData != null) {
                if (this.mCurrentData?.deviceState == 1) {
                    ToastUtils.showShort(context.getString(R.string.筛选_离线))
                } else {
                    val intent = Intent(context, DeviceRemoteActivity::class.java)
                    intent.putExtra("deviceId", mDeviceId?.toLong())
                    intent.putExtra("deviceSn", mCurrentData?.sn ?: "")
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Requests the detail and registers the action observer that receives the result.
     */
    override fun initData() {
        if (mDeviceId.isNullOrEmpty()) {
            finish()
        }
        mCurrentVM.getDeviceDetail(this, this, mDeviceId.toString())
        initObserver()

    }


    /**
     * Forces sample-station devices to state 2, which the ring and icon style like state 0. Demo
     * devices therefore never show offline or alarm styling and pass the offline checks on tiles
     * and remote control.
     */
    private fun dealWithExampleData(data: DeviceDetailBean?) {
        //示例电站的设备状态统一设为2
        data?.deviceState = 2
    }

    private fun initObserver() {
        // Every server result arrives here as a named action, and names not listed are ignored.
        // The empty ACTION_SAVE_ON_OFF_POINT_SUCCESS branch means a power toggle has no visible
        // effect until the next detail load.
        mCurrentVM.action.observe(this, DataObserver { action ->
            when (action.action) {
                "ACTION_GET_DEVICE_DETAIL_FALED" -> {
                    // On failure the title falls back to the generic device-detail text and the
                    // spinner stops; mCurrentData and the tiles stay as they were.
                    tbTitle?.setLeftTitle(context.resources.getString(R.string.逆变器详情_设备详情))
                    srlRefresh?.finishRefresh()
                }

                "showToast" -> {
                    ToastUtils.showShort(action.msg.toString())
                }

                "ACTION_SAVE_ON_OFF_POINT_SUCCESS" -> {
                }

                "ACTION_GET_DEVICE_DETAIL_FOR_CHECK_UPGRADE_SUCCESS" -> {
                    // This lighter result only toggles the update label and does not replace
                    // mCurrentData.
                    val bean = action.msg as? DeviceDetailBean
                    if (bean?.deviceRunningData?.isDeviceUpgrade == true) {
                        tvNeedUpdate?.visibility = View.VISIBLE
                    } else {
                        tvNeedUpdate?.visibility = View.GONE
                    }
                }

                "ACTION_UPDATE_DEVICE_NAME_SUCCESS" -> {
                    ToastUtils.showShort(getString(R.string.公共_修改成功))
                    val name = action.msg as? String
                    tbTitle?.setLeftTitle(name)
                }

                "ACTION_GET_DEVICE_DETAIL_SUCCESS" -> {
                    // mCurrentData is replaced even when the cast yields null; every later read in
                    // this branch uses ?. for that reason.
                    srlRefresh?.finishRefresh()
                    val bean = action.msg as? DeviceDetailBean
                    mCurrentData = bean
                    if (LocalUserManager.isSimpleUser()) {
                        dealWithExampleData(bean)
                    }

                    //是否有可升级版本
                    if (bean?.deviceRunningData?.isDeviceUpgrade == true) {
                        tvNeedUpdate?.visibility = View.VISIBLE
                    } else {
                        tvNeedUpdate?.visibility = View.GONE
                    }

                    //开关机按钮
                    if (bean?.wpermission == true) {
                        ivPower?.visibility = View.VISIBLE
                        if (bean?.deviceRunningData?.onOffStatus != null) {
                            ivPower?.visibility = View.VISIBLE
                            val onOffStatus = bean?.deviceRunningData?.onOffStatus ?: "1"
                            if (onOffStatus == "1") {
                                ivPower?.setImageDrawable(
                                    ContextCompat.getDrawable(context, R.drawable.icon_sbxqq_kaiguanji)
                                )
                            } else {
                                ivPower?.setImageDrawable(
                                    ContextCompat.getDrawable(context, R.drawable.icon_sbxqq_guanji)
                                )
                            }
                        } else {
                            ivPower?.visibility = View.GONE
                        }
                    } else {
                        ivPower?.visibility = View.GONE
                    }

                    // A null wpermission leaves mWpermission and the remote-control icon as they
                    // were after the previous load.
                    if (bean?.wpermission != null) {
                        mWpermission = bean?.wpermission ?: false
                        if (bean?.wpermission == true) {
                            ivDeviceSetting?.visibility = View.VISIBLE
                        } else {
                            ivDeviceSetting?.visibility = View.GONE
                        }
                    }

                    //收藏状态
                    if (LocalUserManager.getmRole() != LocalUserManager.ROLE.CUSTOMER) {
                        // Only a non-null followed value updates the star: 1 shows the filled icon
                        // and anything else the outline.
                        if (mCurrentData?.deviceRunningData?.followed != null) {
                            if (mCurrentData?.deviceRunningData?.followed == 1) {
                                tbTitle?.setRightIcon(R.drawable.icon_sbq_shoucang_s)
                            } else {
                                tbTitle?.setRightIcon(R.drawable.icon_sbq_shoucang)
                            }
                        }
                    }

                    tvDeviceSn.text = bean?.sn
                    tvDeviceModel.text = bean?.deviceModel

                    // A null or empty deviceName falls back to the generic device-detail title,
                    // replacing the name passed in the intent.
                    if (!bean?.deviceName.isNullOrEmpty()) {
                        tbTitle?.setLeftTitle(bean?.deviceName)
                    } else {
                        tbTitle?.setLeftTitle(context.resources.getString(R.string.逆变器详情_设备详情))
                    }

                    //当前功率
                    if (bean?.deviceRunningData?.maxPower != null) {
                        // With maxPower present, value and unit are only overwritten when the
                        // server sends them, so a missing field keeps the previous text. Without
                        // maxPower, missing fields default to "0.0" and "kW"; for example,
                        // currentPower "3.2" with no unit shows 3.2 kW.
                        if (bean?.deviceRunningData?.currentPower != null) {
                            tvPower?.text = bean?.deviceRunningData?.currentPower
                            if (bean?.deviceRunningData?.currentPowerUnit != null) {
                                tvUnit?.text = bean?.deviceRunningData?.currentPowerUnit
                            }
                        }
                    } else {
                        if (bean?.deviceRunningData?.currentPower != null) {
                            NumberUtil.parseFloat(bean?.deviceRunningData?.currentPower)
                            tvPower?.text = bean?.deviceRunningData?.currentPower
                            if (bean?.deviceRunningData?.currentPowerUnit != null) {
                                tvUnit?.text = bean?.deviceRunningData?.currentPowerUnit
                            } else {
                                tvUnit?.text = "kW"
                            }
                        } else {
                            tvPower?.text = "0.0"
                            tvUnit?.text = "kW"
                        }
                    }

                    //设备状态
                    val deviceIcon = getDeviceIcon(bean)
                    // States 0 and 2 draw a full green running ring, and 1 draws an empty grey
                    // ring without the dash. State 3 draws a full red ring and adds an alarm
                    // shortcut on the device icon; any other value draws an empty grey ring.
                    val deviceState = bean?.deviceState
                    if (deviceState == 0 || deviceState == 2) {
                        prPower?.progress = 100
                        prPower?.setRunDash(true)
                        prPower?.setRingColor(context.resources.getColor(R.color.kh_ring_green_main_06d2a8))
                        prPower?.setCircleBgColor(context.resources.getColor(R.color.kh_ring_green_gradient_beede4))
                    } else if (deviceState == 1) {
                        prPower?.progress = 0
                        prPower?.setRunDash(false)
                        prPower?.setRingColor(context.resources.getColor(R.color.kh_topo_color_gray_7a68ff))
                    } else if (deviceState == 3) {
                        prPower?.progress = 100
                        prPower?.setRunDash(true)
                        prPower?.setRingColor(context.resources.getColor(R.color.kh_ring_red_main_f46262))
                        prPower?.setCircleBgColor(context.resources.getColor(R.color.kh_ring_red_gradient_efe5e5))
                        //告警状态下点击设备图标查看实时告警
                        ClickUtil.applySingleDebouncing(ivDeviceStatue) {
                            // The alarm shortcut is attached only in state 3. It forwards this
                            // screen's station id and the device id as a String, unlike the Long
                            // passed to the other screens.
                            val intent = Intent(this, RealTimeAlarmActivity::class.java)
                            intent.putExtra("stationId", mStationId)
                            intent.putExtra("deviceId", mDeviceId)
                            intent.putExtra("sn", bean?.sn)
                            intent.putExtra("fromStation", true)
                            startActivity(intent)
                        }
                    } else {
                        prPower?.progress = 0
                        prPower?.setRingColor(context.resources.getColor(R.color.kh_topo_color_gray_7a68ff))
                    }
                    // The status icon is shown after every successful load with the drawable that
                    // getDeviceIcon picks.
                    ivDeviceStatue?.visibility = View.VISIBLE
                    ivDeviceStatue?.setImageResource(deviceIcon)

                    //发电量
                    if (bean?.deviceRunningData?.generated != null) {
                        // setControlData puts the value and unit on the tile with the given
                        // typeCode. The update is skipped when generated is null, so the tile
                        // keeps its previous text.
                        val generated = bean?.deviceRunningData?.generated ?: ""
                        val generatedUnit = bean?.deviceRunningData?.generatedUnit ?: ""
                        mCurrentVM.setControlData(mAdapter, TYPE_CODE_GENERATOR, generated, generatedUnit)
                    }

                    //自用
                    if (bean?.deviceRunningData?.selfUse != null) {
                        val selfUse = bean?.deviceRunningData?.selfUse ?: ""
                        val selfUseUnit = bean?.deviceRunningData?.selfUseUnit ?: ""
                        mCurrentVM.setControlData(mAdapter, TYPE_CODE_SELF_USE_SERVER, selfUse, selfUseUnit)
                    }

                    //设置入口
                    if (bean?.deviceSettingInfos != null) {
                        // A null or empty description becomes "", so the work-mode tile's value is
                        // cleared rather than kept.
                        val workModeValDesc =
                            if (bean?.deviceRunningData?.workModeValDesc != null && bean?.deviceRunningData?.workModeValDesc != "") {
                                bean?.deviceRunningData?.workModeValDesc!!
                            } else {
                                ""
                            }
                        if (!alreadyAdd) {
                            //接口未返回的入口从列表中移除
                            if (bean?.deviceSettingInfos?.find { it.typeCode == TYPE_CODE_SOC_SERVER } == null) {
                                mAdapter.data.find { it.typeCode == TYPE_CODE_SOC_SERVER }?.let {
                                    mAdapter.remove(it)
                                }
                            }
                            if (bean?.deviceSettingInfos?.find { it.typeCode == TYPE_CODE_SELF_USE_SERVER } == null) {
                                mAdapter.data.find { it.typeCode == TYPE_CODE_SELF_USE_SERVER }?.let {
                                    mAdapter.remove(it)
                                }
                            }
                            // dealWithControlList turns the server entries into tiles and receives
                            // the work-mode description. Because of alreadyAdd, this happens only
                            // on the first load that has deviceSettingInfos.
                            mAdapter.addData(mCurrentVM.dealWithControlList(bean?.deviceSettingInfos!!, workModeValDesc))

                            // The list is edited in place without per-item notifications; the
                            // notifyDataSetChanged calls later in this branch redraw it.
                            val data = mAdapter.data
                            //有电池信息时工作模式入口移到第二位，否则移到第一位
                            val hasSoc = data.any { it.typeCode == TYPE_CODE_SOC_SERVER }
                            // typeCode 0 marks the work-mode tile. For example, [SOC, A, WORK,
                            // RUN, B] has hasSoc true and workModeIndex 2, so WORK moves to index
                            // 1, giving [SOC, WORK, A, RUN, B]. RUN at index 3 then moves to the
                            // end, giving [SOC, WORK, A, B, RUN]. An index of 0 or -1 leaves the
                            // item in place.
                            val workModeIndex = data.indexOfFirst { it.typeCode == 0 }
                            if (workModeIndex > 0) {
                                val workModeItem = data[workModeIndex]
                                data.removeAt(workModeIndex)
                                data.add(if (hasSoc) 1 else 0, workModeItem)
                            }
                            //运行数据入口移到最后
                            val runDataIndex = data.indexOfFirst { it.typeCode == TYPE_CODE_RUN_DATA }
                            if (runDataIndex > 0) {
                                val runDataItem = data[runDataIndex]
                                data.removeAt(runDataIndex)
                                data.add(runDataItem)
                            }
                            alreadyAdd = true
                        } else {
                            // On later loads only the work-mode tile's value is refreshed, and
                            // only when deviceSettingInfos is non-null.
                            for (item in mAdapter.data) {
                                if (item.typeCode == 0) {
                                    item.value = workModeValDesc
                                }
                            }
                        }
                    }

                    //电池SOC
                    if (bean?.deviceRunningData?.soc != null) {
                        val soc = bean?.deviceRunningData?.soc ?: "0"
                        val socUnit = bean?.deviceRunningData?.socUnit ?: ""
                        mCurrentVM.setControlData(mAdapter, TYPE_CODE_SOC_SERVER, soc, socUnit)
                    }

                    //充放电状态
                    val socItem = mAdapter.data.find { it.typeCode == TYPE_CODE_SOC_SERVER }
                    // The SOC tile's label follows chargeDischarge: 0 shows the charging text with
                    // the flow animation upright, 1 the discharging text with the animation
                    // flipped 180 degrees on X, and 2 the plain battery-info text. Other non-null
                    // values leave label and ring unchanged, and a null value resets to the plain
                    // text.
                    if (socItem != null) {
                        if (bean?.deviceRunningData?.chargeDischarge != null) {
                            if (bean?.deviceRunningData?.chargeDischarge == 0) {
                                lavFlow?.visibility = View.VISIBLE
                                lavFlow?.rotationX = 0f
                                prPower?.setCenterRun(true, true)
                                socItem.typeName =
                                    context.resources.getString(R.string.电池信息_电池概览_正在充电)
                            } else if (bean?.deviceRunningData?.chargeDischarge == 1) {
                                lavFlow?.visibility = View.VISIBLE
                                lavFlow?.rotationX = 180f
                                prPower?.setCenterRun(true, false)
                                socItem.typeName =
                                    context.resources.getString(R.string.电池信息_电池概览_正在放电)
                            } else if (bean?.deviceRunningData?.chargeDischarge == 2) {
                                lavFlow?.visibility = View.GONE
                                lavFlow?.rotationX = 0f
                                prPower?.setCenterRun(false, false)
                                socItem.typeName = context.resources.getString(R.string.逆变器详情_电池信息)
                            }
                            mAdapter.notifyDataSetChanged()
                        } else {
                            prPower?.setCenterRun(false, false)
                            lavFlow?.visibility = View.GONE
                            socItem.typeName = context.resources.getString(R.string.逆变器详情_电池信息)
                            mAdapter.notifyDataSetChanged()
                        }
                    } else {
                        prPower?.setCenterRun(false, false)
                        lavFlow?.visibility = View.GONE
                    }
                    lavFlow?.visibility = View.GONE
                    // A single redraw covers all the in-place tile edits above, and then the
                    // content scrolls back to the top.
                    mAdapter.notifyDataSetChanged()
                    svView?.scrollTo(0, 0)
                }

                "ACTION_UPDATE_DEVICE_POWER_SUCCESS" -> {
                    // Stores the new rated power locally, then reloads the whole detail so the
                    // screen shows the server's values.
                    val ratedPower = action.msg as? String
                    mCurrentData?.ratedPower = ratedPower
                    ToastUtils.showShort(getString(R.string.公共_修改成功))
                    mCurrentVM.getDeviceDetail(this, this, mDeviceId.toString())
                }
            }
        })
    }

    /**
     * Picks the icon first by deviceState (0 or 2 normal, 1 offline, 3 alarm, anything else
     * offline-style) and then by type. The parallel-machine check uses the bean's own deviceType,
     * the other checks use this activity's normalised deviceType, and an unmatched type falls back
     * to the normal generic icon. For example, state 3 with DEVICE_TYPE_STORAGE gives
     * icon_sbq_chunengeryczx.
     */
    private fun getDeviceIcon(data: DeviceDetailBean?): Int {
        var result = R.drawable.icon_sbq_shebeizhczx
        val deviceState = data?.deviceState
        result = if (deviceState == 0 || deviceState == 2) {
            if (data?.deviceType == DEVICE_TYPE_PARALLEL_MACHINE) {
                R.drawable.icon_sbq_bingjihezhc
            } else if (deviceType == DEVICE_TYPE_STORAGE) {
                R.drawable.icon_sbq_chunengerzhczx
            } else if(deviceType == DEVICE_TYPE_CPV){
                R.drawable.icon_sbq_shebeizhczx
            } else if (deviceType == DEVICE_TYPE_OTHER) {
                R.drawable.icon_sbq_qitashebzhczx
            } else {
                R.drawable.icon_sbq_shebeizhczx
            }
        } else if (deviceState == 1) {
            if (data?.deviceType == DEVICE_TYPE_PARALLEL_MACHINE) {
                R.drawable.icon_sbq_bingjihelx
            } else if (deviceType == DEVICE_TYPE_STORAGE) {
                R.drawable.icon_sbq_chunengerlixianzx
            } else if(deviceType == DEVICE_TYPE_CPV){
                R.drawable.icon_sbq_shebeilixianzx
            } else if (deviceType == DEVICE_TYPE_OTHER) {
                R.drawable.icon_sbq_qitasheblixianzx
            } else {
                R.drawable.icon_sbq_shebeizhczx
            }
        } else if (deviceState == 3) {
            if (data?.deviceType == DEVICE_TYPE_PARALLEL_MACHINE) {
                R.drawable.icon_sbq_bingjiheyc
            } else if (deviceType == DEVICE_TYPE_STORAGE) {
                R.drawable.icon_sbq_chunengeryczx
            } else if(deviceType == DEVICE_TYPE_CPV){
                R.drawable.icon_sbq_shebeiyczx
            } else if (deviceType == DEVICE_TYPE_OTHER) {
                R.drawable.icon_sbq_qitashebyczx
            } else {
                R.drawable.icon_sbq_shebeizhczx
            }
        } else {

            if (data?.deviceType == DEVICE_TYPE_PARALLEL_MACHINE) {
                R.drawable.icon_sbq_bingjihelx
            } else if (deviceType == DEVICE_TYPE_STORAGE) {
                R.drawable.icon_sbq_chunengerlixianzx
            } else if(deviceType == DEVICE_TYPE_CPV){
                R.drawable.icon_sbq_shebeilixianzx
            } else if (deviceType == DEVICE_TYPE_OTHER) {
                R.drawable.icon_sbq_qitasheblixianzx
            } else {
                R.drawable.icon_sbq_shebeizhczx
            }
        }
        return result
    }

    /**
     * Encodes the serial into a 400-pixel QR bitmap on the IO dispatcher, then switches to Main to
     * set the image and show the dialog, because views may only be touched on the main thread.
     */
    fun showQrCodeDialog() {
        val builder = BaseDialog.Builder<BaseDialog.Builder<*>>(this)
            .setContentView(R.layout.dialog_qrcode)
            .setAnimStyle(AnimAction.ANIM_SCALE)
        val ivQrcode: AppCompatImageView? = builder.findViewById(R.id.iv_qrcode)
        CoroutineScope(Dispatchers.IO).launch {
            val bitmap = QRCodeEncoder.syncEncodeQRCode(mCurrentData?.sn, 400)
            withContext(Dispatchers.Main) {
                ivQrcode?.setImageBitmap(bitmap)
                builder.show()
            }
        }
    }

    /**
     * Builds the dialog only from mCurrentData; without a loaded detail it shows an
     * incomplete-data toast instead. editName and editPower belong to each dialog and are captured
     * by the click lambdas as view/edit toggles.
     */
    private fun showSettingDialog() {

        if (mCurrentData != null) {
            var editName = false
            var editPower = false
            val builder = BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                .setContentView(R.layout.dialog_device_setting)
                .setAnimStyle(AnimAction.ANIM_SCALE)
                .setWidth((ScreenUtils.getScreenWidth() * 0.85f).toInt())

            //设备名称
            val tvDeviceName: EditText? = builder.findViewById(R.id.tv_device_name)
            val ivEditName: AppCompatImageView? = builder.findViewById(R.id.iv_edit_device_name)
            //设备sn
            val tvDeviceSn: AppCompatTextView? = builder.findViewById(R.id.tv_device_sn)
            //设备型号
            val tvDeviceModel: AppCompatTextView? = builder.findViewById(R.id.tv_device_model)

            val tvDeviceModelDesc: AppCompatTextView? = builder.findViewById(R.id.tv_device_model_desc)
            //额定功率
            val tvDevicePower: AppCompatTextView? = builder.findViewById(R.id.tv_device_power)

            //额定功率
            val ivMaxPower: AppCompatImageView? = builder.findViewById(R.id.iv_max_power)

            //额定功率
            val etDevicePower: EditText? = builder.findViewById(R.id.et_power)

            val tvLoggerSn: AppCompatTextView? = builder.findViewById(R.id.tv_logger)
            val tvCreateSn: AppCompatTextView? = builder.findViewById(R.id.tv_create_time)


            mCurrentData?.let { bean ->

                if (bean.createTime != null) {
                    // The creation time gets the access-time label as a prefix; when it is absent
                    // the line is blanked.
                    tvCreateSn?.apply {
                        val createInfo = getString(R.string.接入时间)
                        text = "${createInfo}: ${bean.createTime}"
                    }
                } else {
                    tvCreateSn?.text = ""
                }

                tvDeviceName?.setText(bean.deviceName)

                val sn: String = bean.sn ?: ""
                tvDeviceSn?.text = sn

                val model = bean.deviceModel

                // A null or empty model hides the model line instead of showing it blank.
                if (model.isNullOrEmpty()) {
                    tvDeviceModel?.visibility = View.GONE
                } else {
                    tvDeviceModel?.visibility = View.VISIBLE
                    tvDeviceModel?.text = model
                }

                val typeName: String = bean.deviceTypeName ?: ""
                tvDeviceModelDesc?.text = typeName

                tvDevicePower?.text = this.getString(R.string.逆变器详情_额定功率) + ": "

                // The local null check lets etDevicePower be used without ?. inside this block.
                if (bean.ratedPower != null && etDevicePower != null) {
                    etDevicePower.setText(bean.ratedPower)
                }

                val collectorSn: String = bean?.collectorSn ?: ""
                tvLoggerSn?.text = this.getString(R.string.采集器) + ": " + collectorSn
            }

            //编辑名称
            ClickUtil.applySingleDebouncing(ivEditName) {
                // The first tap enables the field and turns the icon into a check mark. The second
                // tap checks that the text is not empty, sends the rename and locks the field
                // again. The title only changes when ACTION_UPDATE_DEVICE_NAME_SUCCESS arrives.
                if (!editName) {
                    tvDeviceName?.isEnabled = true
                    editName = true
                    tvDeviceName?.forceLayout()
                    tvDeviceName?.setBackgroundResource(R.drawable.shape_line_stroke_corner_5)
                    ivEditName?.setImageDrawable(resources.getDrawable(R.drawable.icon_bdq_dagou))
                } else {
                    if (tvDeviceName?.text.toString().isNullOrEmpty()) {
                        ToastUtils.showShort(getString(R.string.占位符_请输入设备名称))
                        return@applySingleDebouncing
                    }
                    mCurrentVM.updateDeviceName(
                        lifecycleOwner, context, mDeviceId!!.toLong(), tvDeviceName?.text.toString()
                    )
                    tvDeviceName?.isEnabled = false
                    editName = false
                    tvDeviceName?.forceLayout()
                    tvDeviceName?.setBackgroundResource(R.color.transparent)
                    ivEditName?.setImageDrawable(resources.getDrawable(R.drawable.icon_bdq_shuru_s))
                }
            }

            etDevicePower?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                // Editing the Editable inside afterTextChanged fires this watcher again, so each
                // call removes one leading zero and returns, leaving the rest to the next call;
                // "007" becomes "07" and then "7". Text longer than 9 characters is cut to the
                // first 9, so "1234567890" becomes "123456789".
                override fun afterTextChanged(p0: Editable?) {
                    if (p0 == null) {
                        return
                    }
                    //不允许以0开头
                    if (p0.startsWith("0")) {
                        p0.delete(0, 1)
                        return
                    }
                    //最多保留9位
                    if (p0.length > 9) {
                        p0.delete(9, p0.length)
                    }
                }

            })
            //编辑额定功率
            ClickUtil.applySingleDebouncing(ivMaxPower) {
                if (!editPower) {
                    etDevicePower?.isEnabled = true
                    editPower = true
                    etDevicePower?.forceLayout()
                    etDevicePower?.setBackgroundResource(R.drawable.shape_line_stroke_corner_5)
                    ivMaxPower?.setImageDrawable(resources.getDrawable(R.drawable.icon_bdq_dagou))
                } else {
                    // A value that starts or ends with a dot, such as ".5" or "5.", is rejected as
                    // badly formatted. An empty value passes that check and is caught by the next
                    // one. The field locks again only after a request has been sent.
                    val newPower = etDevicePower?.text.toString()

                    val isFront = newPower.startsWith(".") || newPower.endsWith(".")

                    if (isFront) {
                        ToastUtils.showShort(getString(R.string.公共_格式错误))
                        return@applySingleDebouncing
                    }
                    if (etDevicePower?.text.toString().isNullOrEmpty()) {
                        ToastUtils.showShort(getString(R.string.请输入设备额定功率))
                        return@applySingleDebouncing

                    }

                    // The result arrives as ACTION_UPDATE_DEVICE_POWER_SUCCESS, which stores the
                    // value and reloads the detail.
                    mCurrentVM.updateDevicePower(
                        lifecycleOwner,
                        context,
                        mDeviceId!!.toLong(),
                        etDevicePower?.text.toString()
                    )
                    etDevicePower?.isEnabled = false
                    editPower = false
                    etDevicePower?.forceLayout()
                    etDevicePower?.setBackgroundResource(R.color.transparent)
                    ivMaxPower?.setImageDrawable(resources.getDrawable(R.drawable.icon_bdq_shuru_s))
                }
            }

            // The confirm button only closes the dialog; edits are sent from the edit icons, not
            // on confirm.
            builder.setOnClickListener(R.id.tv_ui_confirm, object : BaseDialog.OnClickListener<View> {
                override fun onClick(dialog: BaseDialog?, view: View) {
                    dialog?.dismiss()
                }
            })

            builder.show()
        } else {
            ToastUtils.showShort(getString(R.string.公共_数据不完整))
        }
    }

    override fun onResume() {
        super.onResume()
    }


    //收藏　取消收藏弹窗
    private fun showCollectDialog(
        deviceId: Long, collectStatue: Int
    ) {
        // collectStatue 1 means the device is currently followed, so this dialog un-follows it;
        // any other value follows it. On confirm the request is issued, and the toast, star icon
        // and mCurrentData.followed are updated straight away without waiting for the request's
        // outcome.
        var goCollect = true
        var title = getString(R.string.公共_温馨提示)
        var content = getString(R.string.关注_确认关注该设备)
        if (collectStatue == 1) {
            goCollect = false
            title = getString(R.string.公共_温馨提示)
            content = getString(R.string.关注_取消关注提示)
        }
        MessageDialog.Builder(mContext).setTitle(title).setMessage(content)
            .setConfirm(getString(R.string.弹窗_确定)).setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    mDeviceVm?.collectDevice(lifecycleOwner, mContext, deviceId, goCollect)
                    if (goCollect) {
                        ToastUtils.showShort(getString(R.string.关注_关注成功))
                        tbTitle?.setRightIcon(R.drawable.icon_sbq_shoucang_s)
                        mCurrentData?.deviceRunningData?.followed = 1

                    } else {
                        ToastUtils.showShort(getString(R.string.关注_取消关注成功))
                        tbTitle?.setRightIcon(R.drawable.icon_sbq_shoucang)
                        mCurrentData?.deviceRunningData?.followed = 0
                    }
                    dialog?.dismiss()
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            }).show()
    }

}
