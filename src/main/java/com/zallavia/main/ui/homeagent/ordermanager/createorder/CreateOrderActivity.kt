/*
 * Collects the fields of a new work order and sends them to the view model's createOrder once the
 * user confirms. The order type comes from the launching intent and decides which rows are shown.
 * An alarm passed as JSON, or alarm and device objects passed directly, can prefill the alarm and
 * inverter and lock those rows. The other fields are filled from picker screens, a level menu, a
 * description box and an image grid. Everything the user picks is kept in the mutable select
 * fields, which showCreateDialog reads when the order is submitted. The activity finishes only
 * after the view model's createResult emits true.
 */
package com.zallavia.main.ui.homeagent.ordermanager.createorder

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.ui.activity.ImageSelectActivity
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.home.alarm.AlarmBean
import com.zallavia.main.ui.home.alarm.bean.AlarmDetail
import com.zallavia.main.ui.homeagent.alarmlist.selectalarm.SelectAlarmActivity
import com.zallavia.main.ui.homeagent.invertermanager.selectinverter.SelectInverterActivity
import com.zallavia.main.ui.homeagent.monitor.bean.DeviceInfo
import com.zallavia.main.ui.homeagent.monitor.bean.StationInfo
import com.zallavia.main.ui.homeagent.ordermanager.createorder.model.CreateOrderDetailVm
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.adapter.ImageAdapter
import com.zallavia.main.ui.homeagent.stationmanager.selectstation.SelectStationActivity
import com.zallavia.main.util.ClickUtil
import java.text.SimpleDateFormat
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_CONSULTATION
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_REPAIR
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_SERVICE

/**
 * The view model type parameter gives mCurrentVM, which carries the createOrder call and the
 * action and createResult streams observed in initAction.
 */
class CreateOrderActivity : AppVmActivity<CreateOrderDetailVm>() {
    val llInverterInfo by lazy { findViewById<LinearLayout>(R.id.llInverterInfo) }
    val llInverter by lazy { findViewById<LinearLayout>(R.id.llInverter) }
    val vInverter by lazy { findViewById<View>(R.id.vInverter) }
    val tvInverter by lazy { findViewById<TextView>(R.id.tvInverter) }
    val llAlarm by lazy { findViewById<LinearLayout>(R.id.llAlarm) }
    val tvAlarm by lazy { findViewById<TextView>(R.id.tvAlarm) }
    val etDescription by lazy { findViewById<EditText>(R.id.etDescription) }
    val tvCount by lazy { findViewById<TextView>(R.id.tvCount) }
    val llGrade by lazy { findViewById<LinearLayout>(R.id.llGrade) }
    val tvGrade by lazy { findViewById<TextView>(R.id.tvGrade) }
    val llStationInfo by lazy { findViewById<LinearLayout>(R.id.llStationInfo) }
    val llStation by lazy { findViewById<LinearLayout>(R.id.llStation) }
    val vStation by lazy { findViewById<View>(R.id.vStation) }
    val tvStation by lazy { findViewById<TextView>(R.id.tvStation) }
    val llServiceInverter by lazy { findViewById<LinearLayout>(R.id.llServiceInverter) }
    val tvServiceInverter by lazy { findViewById<TextView>(R.id.tvServiceInverter) }
    val rvImage by lazy { findViewById<RecyclerView>(R.id.rvImage) }
    val tvConfirm by lazy { findViewById<TextView>(R.id.tvConfirm) }

    val ivInverter by lazy { findViewById<View>(R.id.ivInverter) }
    val ivAlarm by lazy { findViewById<View>(R.id.ivAlarm) }

    /**
     * Holds the order type read in initData. It decides row visibility and is passed unchanged to
     * createOrder.
     */
    var type = 0
    /**
     * Set by the alarm JSON, the device extra, or either inverter picker. The repair picker and
     * the service picker both write here, so the last one chosen wins. The alarm picker also
     * requires it to be set first.
     */
    var selectDeviceInfo: DeviceInfo? = null
    var selectAlarm: AlarmDetail? = null
    /**
     * Stores the menu position picked in the level dialog: 0 for the first entry, 1 for the
     * second. It stays 0 if the user never opens the menu.
     */
    var selectLevel: Int = 0
    var selectStationInfo: StationInfo? = null

    /**
     * Keeps the character counter in step with the description. Only afterTextChanged does any
     * work; the other two callbacks are empty.
     */
    val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // The length is read from the field itself, not from s. For example, 12 characters
            // shows "12/500". Nothing here stops input at 500.
            val length = etDescription?.text?.length ?: 0
            tvCount?.text = "${length}/500"
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Read lazily, so the intent is only looked at on first access in initView. A missing extra
     * gives null, and the JSON prefill is then skipped.
     */
    val alarmDtString: String? by lazy {
        intent.getStringExtra("alarmData")
    }
    /**
     * Asks for camera and storage permissions and then opens the image picker, limited to 9
     * images. Only the granted callback does anything, so a denial leaves the grid unchanged.
     */
    fun selectImage() {
        XXPermissions.with(this).permission(
            Permission.CAMERA,
            Permission.WRITE_EXTERNAL_STORAGE,
            Permission.READ_EXTERNAL_STORAGE
        )
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // Skips the empty placeholder entries so that only real paths are handed to
                    // the picker as its current selection.
                    val selectedPhotoPathList = ArrayList<String>()
                    for (filePath in imageAdapter.data) {
                        if (!TextUtils.isEmpty(filePath)) {
                            selectedPhotoPathList.add(filePath)
                        }
                    }
                    // The returned list replaces the whole grid rather than adding to it.
                    // Cancelling keeps the old contents.
                    ImageSelectActivity.start(
                        this@CreateOrderActivity, 9, selectedPhotoPathList,
                        object : ImageSelectActivity.OnPhotoSelectListener {
                            override fun onSelected(data: MutableList<String>) {
                                imageAdapter.setList(data)
                                // An empty entry is added back as the tappable add slot only while
                                // there is room. For example, 4 picks give 5 items, while 9 picks
                                // give exactly 9 and no add slot.
                                if (data.size < 9) {
                                    imageAdapter.addData("")
                                }
                            }

                            override fun onCancel() {
                            }
                        }
                    )
                }
            })
    }

    /**
     * Built lazily, so the first use in initView or initData creates it. Delete icons are shown,
     * and the adapter's data list is what gets submitted as the images.
     */
    val imageAdapter by lazy {
        ImageAdapter().apply {
            hideDelete = false
            addChildClickViewIds(R.id.ivDelete)
            setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.ivDelete) {
                    // Removing an image does not bring back an add slot. If the grid was full at
                    // 9, it stays without an empty entry.
                    adapter.remove(position)
                }
            }
            // Only a tap on an empty or non-String item opens the picker. Tapping a real image
            // does nothing.
            setOnItemClickListener { adapter, _, position ->
                if ((adapter.getItem(position) as? String).isNullOrEmpty()) {
                    selectImage()
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_create_order

    override fun initView() {
        // Prefill from the alarm JSON runs only when that extra is present and not empty.
        if (!alarmDtString.isNullOrEmpty()) {
            val alarmBean = GsonUtils.fromJson(alarmDtString, AlarmBean::class.java)
            // When a serial number is present, a DeviceInfo is built with only sn and deviceId.
            // The inverter row is then disabled and its arrow hidden, so it cannot be changed.
            if (alarmBean.sn?.isNotEmpty() == true) {
                val deviceInfo = DeviceInfo().apply {
                    sn = alarmBean.sn
                    deviceId = alarmBean.deviceId
                }
                selectDeviceInfo = deviceInfo
                tvInverter?.text = alarmBean.sn
                llInverter?.isEnabled = false
                ivInverter?.visibility = View.GONE
            }
            // The alarm row is prefilled and locked only when an event name is present. Without
            // one, the time and code below are not read either.
            if (alarmBean.eventName?.isNotEmpty() == true) {
                val alarmDetail = AlarmDetail().apply {
                    eventName = alarmBean.eventName
                }
                selectAlarm = alarmDetail
                tvAlarm?.text = alarmBean.eventName
                llAlarm?.isEnabled = false
                ivAlarm?.visibility = View.GONE
                // eventCode is copied as a string only when eventId is non-null. The eventCode
                // value is not checked itself.
                alarmBean.eventId?.let {
                    selectAlarm?.eventCode = alarmBean.eventCode.toString()
                }
                alarmBean.creatTime?.let {
                    // Drop any "(...)" suffix before parsing the time
                    val time = alarmBean.creatTime!!
                    // The "(" must be after position 0 to be cut. For example, "X (Y)" becomes "X
                    // " and the trailing space is kept. A string with "(" first, or with no "(",
                    // is parsed whole.
                    val indexOf = time.indexOf("(")
                    val date = if (indexOf > 0) {
                        time.substring(0, indexOf)
                    } else {
                        time
                    }
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    // The text has to match yyyy-MM-dd HH:mm:ss in the device's default time zone.
                    // Anything else makes parse throw, and this code does not catch it. The result
                    // is stored as epoch milliseconds in string form.
                    val parse = dateFormat.parse(date)
                    val createTime = parse.time
                    selectAlarm?.createTime = createTime.toString()
                }
            }
        }
        // Handles the repair inverter picker. A result is used only if it carries a DeviceInfo
        // under "data"; otherwise the current choice stays.
        ClickUtil.applySingleDebouncing(llInverter) { view ->
            startActivityForResult(SelectInverterActivity::class.java) { resultCode, data ->
                if (data != null) {
                    val deviceInfo = data.getSerializableExtra("data") as? DeviceInfo
                    deviceInfo?.let {
                        selectDeviceInfo = deviceInfo
                        tvInverter?.text = deviceInfo.sn
                    }
                }
            }
        }
        ClickUtil.applySingleDebouncing(llStation) { view ->
            startActivityForResult(SelectStationActivity::class.java) { resultCode, data ->
                if (data != null) {
                    val stationInfo = data.getSerializableExtra("data") as? StationInfo
                    stationInfo?.let {
                        selectStationInfo = stationInfo
                        tvStation?.text = stationInfo.stationName
                    }
                }
            }
        }
        // The service inverter picker needs a station first, and it passes the station name to
        // filter the list. The result goes into the same selectDeviceInfo but is shown on the
        // separate service row.
        ClickUtil.applySingleDebouncing(llServiceInverter) { view ->
            if (selectStationInfo == null) {
                toast(R.string.新建工单_请先选择电站)
                return@applySingleDebouncing
            }
            val intent = Intent(this@CreateOrderActivity, SelectInverterActivity::class.java)
            intent.putExtra("stationName", selectStationInfo?.stationName)
            startActivityForResult(intent) { resultCode, data ->
                if (data != null) {
                    val deviceInfo = data.getSerializableExtra("data") as? DeviceInfo
                    deviceInfo?.let {
                        selectDeviceInfo = deviceInfo
                        tvServiceInverter?.text = deviceInfo.sn
                    }
                }
            }
        }
        // Alarms are listed per device, so an inverter must be chosen before this opens. The
        // deviceId is sent as a string. Unlike the other pickers, the alarm comes back as a
        // Parcelable.
        ClickUtil.applySingleDebouncing(llAlarm) { view ->
            if (selectDeviceInfo == null) {
                toast(R.string.新建工单_请先选择逆变器)
                return@applySingleDebouncing
            }
            val intent = Intent(this@CreateOrderActivity, SelectAlarmActivity::class.java)
            intent.putExtra("deviceId",selectDeviceInfo!!.deviceId.toString())
            startActivityForResult(intent) { resultCode, data ->
                if (data != null) {
                    val parcelableExtra: AlarmDetail? = data.getParcelableExtra("data")
                    parcelableExtra?.let {
                        selectAlarm = parcelableExtra
                        tvAlarm?.text = parcelableExtra.eventName
                    }
                }
            }
        }
        // Shows both levels in a centered menu. Dismissing it leaves the shown text and
        // selectLevel unchanged.
        ClickUtil.applySingleDebouncing(llGrade) { view ->
            val workOrderLevel = listOf<String>(getString(R.string.工单_一般),getString(R.string.工单_紧急))
            MenuDialog.Builder(this@CreateOrderActivity)
                .setGravity(Gravity.CENTER)
                .setList(workOrderLevel)
                .setListener(object : MenuDialog.OnListener<String> {
                    override fun onSelected(dialog: BaseDialog?, position: Int, data: String?) {
                        tvGrade?.text = data
                        selectLevel = position
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                    }
                })
                .show()

        }
        // The inverter is required only when its row is visible, which is set for the repair type.
        // Station and alarm are never required here.
        ClickUtil.applySingleDebouncing(tvConfirm) { view ->
            if (llInverter?.visibility == View.VISIBLE && TextUtils.isEmpty(tvInverter?.text)) {
                toast(R.string.新建工单_选择逆变器)
                return@applySingleDebouncing
            }
            // The description is required for every type. Whitespace alone counts as not empty.
            if (TextUtils.isEmpty(etDescription?.text)) {
                toast(R.string.新建工单_描述不能为空)
                return@applySingleDebouncing
            }
            // Nothing is sent until the user confirms the dialog.
            showCreateDialog()

        }

        // Attaching the adapter here also forces the lazy adapter to be built before initData adds
        // its placeholder.
        rvImage?.adapter = imageAdapter
        etDescription?.addTextChangedListener(textWatcher)
        initAction()
    }

    /**
     * On confirm, the current select fields and the adapter data are sent as they are at that
     * moment. The image list can still contain the empty placeholder entry.
     */
    private fun showCreateDialog() {
        MessageDialog.Builder(this@CreateOrderActivity)
            .setTitle(R.string.公共_温馨提示)
            .setMessage(getString(R.string.新建工单_确认创建工单) + "?")
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // Null arguments mean the field was never chosen. deviceId and stationId are
                    // turned into strings first.
                    mCurrentVM.createOrder(
                        lifecycleOwner,
                        type,
                        etDescription?.text?.toString(),
                        selectDeviceInfo?.deviceId?.toString(),
                        selectAlarm?.eventCode,
                        selectAlarm?.createTime,
                        selectLevel,
                        selectStationInfo?.stationId?.toString(),
                        imageAdapter.data
                    )
                }

                override fun onCancel(dialog: BaseDialog?) {
                }

            })
            .show()
    }

    /**
     * Connects the view model streams to this screen. Action messages drive toasts and the waiting
     * dialog, and createResult ends the screen.
     */
    private fun initAction() {
        // Unknown action names are ignored. The message is used only if it is a String, so any
        // other type is passed as null.
        mCurrentVM.action.observe(this, DataObserver<DeviceAction> { action ->
            when (action.action) {
                "showToast" -> {
                    toast(action.msg as? String)
                }

                "stopWaiting" -> {
                    hideDialog()
                }

                "startWaiting" -> {
                    showDialog(action.msg as? String)
                }
            }
        })
        // A false result is ignored, so the form stays open for another try.
        mCurrentVM.createResult.observe(this, DataObserver<Boolean> {
            if (it) {
                toast(R.string.公共_创建成功)
                // Returns RESULT_OK so the caller knows an order was created. It is set before
                // finish so the result is delivered.
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    /**
     * Reads the launch parameters, prefills from the direct extras, and then applies the type's
     * layout.
     */
    override fun initData() {
        type = intent.getIntExtra("type", -1)
        // A missing type defaults to -1 and closes the screen. After that, no placeholder is added
        // and no rows are adjusted.
        if (type < 0) {
            finish()
            return
        }
        // The alarm and device extras are used only if they cast to the expected types. These rows
        // are locked with isClickable rather than isEnabled.
        val hasAlarm = intent.hasExtra("alarm")
        if (hasAlarm) {
            (intent.getSerializableExtra("alarm") as? AlarmDetail)?.let {
                selectAlarm = it
                tvAlarm?.text = selectAlarm?.eventName ?: ""
                llAlarm?.isClickable = false
                ivAlarm?.visibility = View.GONE
            }
        }
        val hasDeviceInfo = intent.hasExtra("device")
        if (hasDeviceInfo) {
            (intent.getSerializableExtra("device") as? DeviceInfo)?.let {
                selectDeviceInfo = it
                tvInverter?.text = selectDeviceInfo?.sn ?: ""
                llInverter?.isClickable = false
                ivInverter?.visibility = View.GONE
            }
        }

        // Only these three constants change any visibility. Any other non-negative type keeps the
        // layout's default visibility.
        when (type) {
            // Repair shows the inverter and alarm rows and hides everything for stations.
            ORDER_TYPE_REPAIR -> {
                llInverter?.visibility = View.VISIBLE
                llAlarm?.visibility = View.VISIBLE
                llStation?.visibility = View.GONE
                vStation?.visibility = View.GONE
                llServiceInverter?.visibility = View.GONE
                llStationInfo?.visibility = View.GONE
            }

            // Consultation hides every device, alarm and station row, so only the description,
            // level and images remain.
            ORDER_TYPE_CONSULTATION -> {
                llInverter?.visibility = View.GONE
                vInverter?.visibility = View.GONE
                llAlarm?.visibility = View.GONE
                llInverterInfo?.visibility = View.GONE
                llStation?.visibility = View.GONE
                vStation?.visibility = View.GONE
                llServiceInverter?.visibility = View.GONE
                llStationInfo?.visibility = View.GONE
            }

            // Service swaps the inverter and alarm rows for the station row and service inverter
            // row. llStationInfo and vStation are left at their layout defaults.
            ORDER_TYPE_SERVICE -> {
                llInverter?.visibility = View.GONE
                vInverter?.visibility = View.GONE
                llAlarm?.visibility = View.GONE
                llInverterInfo?.visibility = View.GONE
                llStation?.visibility = View.VISIBLE
                llServiceInverter?.visibility = View.VISIBLE
            }
        }
        // Adds the first empty item, which is the add-image slot that opens selectImage.
        imageAdapter.addData("")
    }

    /**
     * Detaches the counter watcher before the base teardown.
     */
    override fun onDestroy() {
        etDescription?.removeTextChangedListener(textWatcher)
        super.onDestroy()
    }

}
