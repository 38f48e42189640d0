/*
 * Shows the setting points of one device control command in a list, lets the user edit each
 * writable point through a dialog chosen by its edit_type, and sends every value to the view model
 * on save. initView parses the command from the intent into mData, gives the adapter a separate
 * copy of its point list without points whose edit_attr is 2, and initListener edits those adapter
 * items in place. Saving merges the adapter values back into mData.point_list by param_id and
 * builds a single StoreSystemSetParamBean. When the view model reports a successful save, a timer
 * polls the command status up to 12 times until the device answers, and a success code closes the
 * screen.
 */
package com.zallavia.main.ui.storesystem

import android.annotation.SuppressLint
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.reflect.TypeToken
import com.hjq.bar.TitleBar
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.DateTimeDialog
import com.hjq.demo.ui.dialog.InputWithNoteDialog
import com.hjq.demo.ui.dialog.IpValueDialog
import com.hjq.demo.ui.dialog.MacValueDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.toast.ToastUtils
import com.zallavia.local.base.LocalVmActivity
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 储能系统-多项设置
 * 设置点类型（edit_type）选项定义 1:浮点数,2:多行文本框,3:枚举(设置传选项的值),4:日期时间,5:IP地址,6:MAC地址
 * edit_type = 2 多行文本框
 * max_len 文本最大长度
 */

class StoreSystemMultSettingActivity : LocalVmActivity<StoreSystemVm>() {
    /**
     * Timer and task are non-null only while status polling runs; startTimer checks mTimerTask so
     * that only one polling loop exists at a time.
     */
    var mTimer: Timer? = null
    var mTimerTask: TimerTask? = null
    /**
     * Device type and index come from the intent, default to -1 when absent, and are passed
     * unchanged to both the save call and the status query.
     */
    var mDevType=-1
    var mDevIndex=-1
    /**
     * Filled by a JSON round trip of mData.point_list, so it is a separate copy; edits made
     * through the adapter reach mData only when the save confirm merges them by param_id.
     */
    var mPointList: java.util.ArrayList<GetDeviceDataControlBean.GetDeviceDataControlTable.GetDeviceDataControlCmd.GetDeviceDataControlPoint>? =null
    val rvList: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    val tvSave: AppCompatTextView? by lazy { findViewById(R.id.tv_save) }
    val tbTitle: TitleBar? by lazy { findViewById(R.id.titlebar) }
    /**
     * Starts as an empty command and keeps that value when parsing the intent JSON throws.
     */
    var mData: GetDeviceDataControlBean.GetDeviceDataControlTable.GetDeviceDataControlCmd =
        GetDeviceDataControlBean.GetDeviceDataControlTable.GetDeviceDataControlCmd()
    /**
     * Its data list is mPointList; the click handlers change items of that list directly and
     * refresh one row at a time.
     */
    val mAdapter: StoreSystemMultSettingAdapter = StoreSystemMultSettingAdapter()
    /**
     * 定时器定时次数
     */
    var mCurrentTime = 12
    override fun getLayoutId(): Int {
        return R.layout.store_system_mult_setting_activity
    }

    /**
     * mData must be parsed before the title and point list are built from it, and the adapter must
     * be attached before listeners are set.
     */
    @SuppressLint("CheckResult", "MissingInflatedId", "SimpleDateFormat")
    override fun initView() {
        //获取参数
        mDevType =intent.getIntExtra("devType",-1)
        mDevIndex =intent.getIntExtra("devIndex",-1)
        // The extra carries the JSON of one GetDeviceDataControlCmd.
        val intentList = intent.getStringExtra("INTENT_MODULE_LIST")
        // A parse failure is only printed; the screen then builds from the default mData.
        try {
            val bean =
                GsonUtils.fromJson(
                    intentList,
                    GetDeviceDataControlBean.GetDeviceDataControlTable.GetDeviceDataControlCmd::class.java
                )
            mData =bean
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //标题行
        tbTitle?.setTitle(mData.cmd_name?:"")
        rvList?.adapter =mAdapter
        rvList?.layoutManager = LinearLayoutManager(this)
        //数据
        mPointList = GsonUtils.fromJson(GsonUtils.toJson(mData.point_list),  object :
            TypeToken<java.util.ArrayList<GetDeviceDataControlBean.GetDeviceDataControlTable.GetDeviceDataControlCmd.GetDeviceDataControlPoint?>?>() {}.type)

        // Points with edit_attr 2 are hidden only from the list; they remain in mData.point_list
        // and are still sent on save with their unchanged val.
        mPointList?.removeAll {
            it.edit_attr ==2
        }
        mAdapter.setNewInstance(mPointList)
        // The empty layout appears when no point is left after the filter.
        mAdapter.setEmptyView(R.layout.view_empty_or_error)
        initListener()
    }



    private fun initListener() {
        // Kept as a named reference because inside the anonymous listener objects below, this
        // refers to the listener rather than the activity.
        val activity: StoreSystemMultSettingActivity = this

       // Debounced so repeated fast taps do not open several confirm dialogs.
       ClickUtils.applySingleDebouncing(tvSave) {
           MessageDialog.Builder(mContext)
               // 标题可以不用填写
               .setTitle(getString(R.string.公共_温馨提示))
               // 内容必须要填写
               .setMessage(getString(R.string.设置_是否下发所有设置) + "?")
               .setListener(object : MessageDialog.OnListener {
                   // Builds the save payload only after the user confirms.
                   override fun onConfirm(dialog: BaseDialog?) {
                       val postData=StoreSystemSetParamBean()
                       postData.cmd_id = mData.cmd_id
                       val setParamList=ArrayList<StoreSystemSetParamBean.SetParamBean>()
                       // Walks the full mData.point_list, not the adapter list, so hidden
                       // edit_attr 2 points are sent too; for each point the adapter item with the
                       // same param_id supplies its val, e.g. a point with param_id 5 edited to
                       // 3.50 in the list is sent as 3.50.
                       mData.point_list?.forEach {
                           mAdapter.data.forEach { update ->
                               if(update.param_id ==it.param_id){
                                   it.`val` = update.`val`
                               }
                           }
                           val element =StoreSystemSetParamBean.SetParamBean()
                           element.param_id = it.param_id
                           element.param_value = it.`val`
                           element.edit_type = it.edit_type
                           // Optional attributes are copied only when set, so the element keeps
                           // its own defaults for missing ones.
                           it.max_len?.let { it1 -> element.max_len = it1 }
                           it.select_text?.let { it1 -> element.select_text = it1 }
                           it.radio?.let { it1 -> element.radio = it1 }
                           it.range?.let { it1 -> element.range = it1 }
                           it.time_type?.let { it1 -> element.time_type = it1 }
                           it.edit_attr?.let { it1 -> element.edit_attr = it1 }
                           setParamList.add(element)
                       }
                       postData.param_info = setParamList
                       // The view model call takes a list, here holding one command.
                       val setDataList=ArrayList<StoreSystemSetParamBean>()
                       setDataList.add(postData)
                       // The outcome comes back as actions handled in initObserver, not as a
                       // return value.
                       mCurrentVM?.setDeviceData(activity,mContext ,mDevType,mDevIndex,setDataList)
                   }

               })
               .show()
       }

        // Every edit dialog writes into this same item object, which is also the adapter's row
        // data.
        mAdapter.setOnItemClickListener { _, _, position ->
            val item=mAdapter.getItem(position)
            //只读的
            if(item.edit_attr !=0){
                return@setOnItemClickListener
            }
            when (item.edit_type) {
                //浮点数
                1 -> {
                    // Builds the hint text from the range, e.g. 0,100 becomes 0-100; a null range
                    // leaves the hint empty.
                    var range = ""
                    if(item.range !=null){
                        range=item.range?:","
                        range = range.replace(",", "-")
                    }
                    val value=item.`val`
                    // A missing value or a lone dash prefills the input with nothing.
                    var strValue = if (value == null || value == "-") {
                        ""
                    } else {
                        // radio is the number of decimals, 1 when null and integer output when 0;
                        // e.g. val 12.345 shows as 12.35 with radio 2 and as 12 with radio 0.
                        if(item.radio ==null ||item.radio !=0){
                            String.format(
                                Locale.ENGLISH,
                                "%." + (item.radio ?: 1) + "f",
                                NumberUtil.parseDouble(value)
                            ).replace(",", ".")
                        }else{
                            NumberUtil.parseDouble(value).toInt().toString()
                        }
                    }
                    // Auto dismiss is off so the dialog stays open after a rejected input; each
                    // accepting path dismisses it itself.
                    InputWithNoteDialog.Builder(context)
                        .setTitle(item.point_name?:"")
                        .setContent(strValue)
                        .setHint("")
                        .setMaxDecimal(item.radio ?: 1)
                        .setNoteText(range)
                        .setConfirm(context.resources.getString(R.string.弹窗_确定))
                        .setCancel(context.resources.getString(R.string.弹窗_取消))
                        .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .setAutoDismiss(false)
                        .setListener(object : InputWithNoteDialog.OnListener {

                            override fun onConfirm(dialog: BaseDialog?, inputContent: String) {
                                var inputValue=inputContent
                                // Empty input is rejected and the dialog stays open.
                                if(TextUtils.isEmpty(inputContent)){
                                    ToastUtils.show(context.resources.getString(R.string.公共_不可空))
                                    return
                                }
                                // Range, number and format checks run only when the point has a
                                // range; without one the text is stored as typed.
                                if (item.range !=null) {
                                    val sdkRange = item.range?:"-"
                                    // A leading -,- loses its first two characters, commas become
                                    // dashes, and the number of parts after splitting on dashes
                                    // tells where the minus signs were.
                                    val newRange = (if (sdkRange.startsWith("-,-")) sdkRange.substring(2) else sdkRange).replace(",", "-")
                                    val contentDouble: Double
                                    val split = newRange.split("-").toTypedArray()
                                    try {
                                        // Non-numeric input shows a toast and keeps the dialog
                                        // open.
                                        contentDouble= NumberUtil.parseDouble(inputContent)
                                    }catch (e:Exception){
                                        ToastUtils.show(context.resources.getString(R.string.设置_只能输入数字))
                                        return
                                    }
                                    // A part count other than 2, 3 or 4 applies no bound check.
                                    when (split.size) {
                                        //x-x
                                        2 -> {
                                          // Both bounds positive: 0,100 becomes 0-100, parts 0 and
                                          // 100.
                                          val  minValue = NumberUtil.parseDouble(split[0])
                                            val  maxValue = NumberUtil.parseDouble(split[1])
                                            if (contentDouble < minValue || contentDouble > maxValue) {
                                                ToastUtils.show(context.resources.getString(R.string.公共_超出设置范围))
                                                return
                                            }
                                        }
                                        //-x~x或x~-x
                                        3 -> {
                                            // Negative minimum: -50,50 becomes -50-50, parts
                                            // empty, 50, 50, so the bounds are -50 and 50.
                                            if (newRange.startsWith("-")) {
                                                val minValue =
                                                    NumberUtil.parseDouble(split[1]) * (-1)
                                                val maxValue = NumberUtil.parseDouble(split[2])
                                                if (contentDouble < minValue || contentDouble > maxValue) {
                                                    ToastUtils.show(context.resources.getString(R.string.公共_超出设置范围))
                                                    return
                                                }
                                            } else {
                                                // Negative maximum: 10,-5 becomes 10--5, parts 10,
                                                // empty, 5, so the bounds are 10 and -5.
                                                val minValue = NumberUtil.parseDouble(split[0])
                                                val maxValue =
                                                    -1 * NumberUtil.parseDouble(split[2])
                                                if (contentDouble < minValue || contentDouble > maxValue) {
                                                    ToastUtils.show(context.resources.getString(R.string.公共_超出设置范围))
                                                    return
                                                }
                                            }
                                        }
                                        //-x~-x
                                        4 -> {
                                            // Both bounds negative: -100,-10 becomes -100--10,
                                            // parts empty, 100, empty, 10, so the bounds are -100
                                            // and -10.
                                            val minValue =
                                                NumberUtil.parseDouble(split[1]) * (-1)
                                            val maxValue =
                                                NumberUtil.parseDouble(split[3]) * (-1)
                                            if (contentDouble < minValue || contentDouble > maxValue) {
                                                ToastUtils.show(context.resources.getString(R.string.公共_超出设置范围))
                                                context.resources.getString(R.string.公共_超出设置范围)
                                                return
                                            }
                                        }
                                    }
                                    val lastRange = split[split.size - 1]
                                    if (lastRange.contains(".")) {
                                        lastRange.indexOf(".")
                                        lastRange.length
                                    }
                                    // Input such as .5 or 5. is rejected even when its number lies
                                    // in range.
                                    if (inputContent.startsWith(".") ||
                                        inputContent.endsWith(".")
                                    ) {
                                        ToastUtils.show(
                                            context.resources.getString(
                                                R.string.公共_格式错误
                                            )
                                        )
                                        return
                                    }

                                    // The accepted number is rewritten to radio decimals, e.g.
                                    // input 7 with radio 2 is stored as 7.00, and with radio 0
                                    // input 7.9 is stored as 7.
                                    inputValue =
                                        if (item.radio == null || item.radio != 0) {
                                            String.format(
                                                Locale.ENGLISH,
                                                "%." + (item.radio ?: 1) + "f",
                                                contentDouble
                                            )
                                        } else {
                                            NumberUtil.parseDouble(inputContent).toInt().toString()
                                        }
                                }
                                // Commas turn into dots before storing, and only this row is
                                // redrawn.
                                item.`val` = inputValue.replace(",",".")
                                mAdapter.notifyItemChanged(position)
                                dialog?.dismiss()
                            }

                            override fun onCancel(dialog: BaseDialog?) {
                                dialog?.dismiss()
                            }
                        })
                        .show()


                }
                //多行文本框
                2 -> {
                    // Free text input; its length limit is the point's max_len, or 150 when that
                    // is null.
                    InputWithNoteDialog.Builder(context)
                        .setTitle(item.point_name?:"")
                        .setContent(item.`val`?:"")
                        .setHint("")
                        .setNoteText("")
                        //控制点配置表max_len
                        .setMaxLength(item.max_len?:150)
                        .setConfirm(context.resources.getString(R.string.弹窗_确定))
                        .setCancel(context.resources.getString(R.string.弹窗_取消))
                        .setInputType(InputType.TYPE_CLASS_TEXT)
                        .setAutoDismiss(false)
                        .setListener(object : InputWithNoteDialog.OnListener {

                            override fun onConfirm(dialog: BaseDialog?, inputContent: String) {
                                // Empty text keeps the dialog open; any other text is stored as
                                // entered.
                                if (TextUtils.isEmpty(inputContent)) {
                                    ToastUtils.show(context.resources.getString(R.string.公共_不可空))
                                } else {
                                    item.`val` = inputContent
                                    mAdapter.notifyItemChanged(position)
                                    dialog?.dismiss()
                                }
                            }

                            override fun onCancel(dialog: BaseDialog?) {
                                dialog?.dismiss()
                            }
                        })
                        .show()
                }
                //枚举
                3 -> {
                    // The menu shows each option's text, while the stored value is the option's
                    // value.
                    val selectTexts= item.select_text as java.util.ArrayList<BaseSelectText>?
                    var globleList=ArrayList<String>()
                    selectTexts?.forEach {
                        // A null text becomes an empty label so that menu positions stay aligned
                        // with selectTexts and pos indexes both lists.
                        globleList.add(if(it.text==null) "" else it.text!!)
                    }
                    //数据字典 下拉列表框
                    MenuDialog.Builder(context)
                        //界面显示文本
                        .setList(globleList)
                        // 设置点击按钮后是否自动解散
                        .setAutoDismiss(true)
                        .setWidth(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(15f))
                        .setListener(object : MenuDialog.OnListener<String> {
                            override fun onSelected(
                                dialog: BaseDialog?, pos: Int,
                                data: String
                            ) {
                                // Stores the chosen option's value, or an empty string when it has
                                // none.
                                val value=selectTexts?.get(pos)?.value?:""
                                item.`val` = value
                                mAdapter.notifyItemChanged(position)
                            }
                        })
                        .show()
                }
                //日期时间
                4 -> {
                    // A missing value is treated as 0.
                    var currentValue=item.`val`?:"0"
                    // time_type 1 stores seconds since the epoch, so the value is multiplied by
                    // 1000 and formatted in the device's default time zone to preselect the
                    // picker.
                    if(item.time_type==1){
                        //时间类型 1:时间戳(1565689547)
                        val timeValue = NumberUtil.parseLong(currentValue)
                        currentValue = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timeValue * 1000)
                    }

                    DateTimeDialog.Builder(context, 1970, 0,false)
                        .setGravity(Gravity.BOTTOM)
                        .setWidth(ScreenUtils.getAppScreenWidth())
                        .setTitle(item.point_name?:"")
                        .setConfirm(context.resources.getString(R.string.弹窗_确定))
                        .setCancel(context.resources.getString(R.string.弹窗_取消))
                        .setDate(currentValue)//默认选中日期
                        .setWidth(ScreenUtils.getAppScreenWidth())
                        .setShowHourVisible(true)
                        .setShowMinuteVisible(true)
                        .setShowSecondVisible(true)
                        .setListener(object : DateTimeDialog.OnListener {
                            override fun onSelected(
                                dialog: BaseDialog?,
                                year: Int,
                                month: Int,
                                day: Int,
                                hour: Int,
                                minute: Int,
                                second: Int
                            ) {
                                // For timestamps the picked fields are parsed back to milliseconds
                                // in the default time zone and divided by 1000 to store seconds
                                // again.
                                if(item.time_type==1){
                                    //时间类型 1:时间戳(1565689547)
                                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                    item.`val` = (sdf.parse(year.toString() + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second
                                    )?.time?.div(1000).toString())
                                }else{
                                    // Other time types store text in which every single-digit part
                                    // gets a leading zero, e.g. month 3 becomes 03 and minute 5
                                    // becomes 05.
                                    item.`val` = (year.toString() + "-" +
                                            (if(month.toString().length==1)("0"+month.toString()) else month.toString()) + "-" +
                                            (if(day.toString().length==1)("0"+day.toString()) else day.toString())+" "+
                                            (if(hour.toString().length==1)("0"+hour.toString()) else hour.toString())+":"+
                                            (if(minute.toString().length==1)("0"+minute.toString()) else minute.toString())+":"+
                                            (if(second.toString().length==1)("0"+second.toString()) else second.toString())
                                    )
                                }
                                mAdapter.notifyItemChanged(position)
                            }

                            override fun onCancel(dialog: BaseDialog?) {
                            }

                        })
                        .show()
                }
                //IP地址
                5 -> {
                    // The stored address is split on dots; exactly four parts prefill the four
                    // boxes, and any other count leaves them blank.
                    var currentValue=item.`val`?:""
                    val bleArray=currentValue.split(".")
                    IpValueDialog.Builder(activity)
                        .setAutoDismiss(false)
                        .setTitle(item.point_name?:"")
                        .let {
                            // Only one of the two setIp calls runs, depending on whether the value
                            // has four parts.
                            if(bleArray.size !=4){
                                it.setIp("","","","")
                            }
                            it
                        }
                        .let {
                            if(bleArray.size ==4){
                                it.setIp(
                                    bleArray[0],bleArray[1],bleArray[2],bleArray[3]
                                )
                            }
                            it
                        }


                        .setListener(object : IpValueDialog.OnListener {
                            override fun onConfirm(
                                dialog: BaseDialog?,
                                ip1: String,
                                ip2: String,
                                ip3: String,
                                ip4: String
                            ) {
                                // Every box must be filled; otherwise a toast shows and the dialog
                                // stays open.
                                if(ip1.isEmpty()||ip2.isEmpty()||ip3.isEmpty()||ip4.isEmpty() ){
                                    ToastUtils.show(context.resources.getString(R.string.公共_不可空))
                                }else{
                                    // Joined with dots, the same form that is split when the
                                    // dialog opens next time.
                                    item.`val` = "${ip1}.${ip2}.${ip3}.${ip4}"
                                    mAdapter.notifyItemChanged(position)
                                    dialog?.dismiss()
                                }
                            }

                            override fun onCancel(dialog: BaseDialog?) {
                                super.onCancel(dialog)
                                dialog?.dismiss()
                            }
                        })
                        .show()
                }
                //MAC地址
                6 -> {
                    var currentValue=item.`val`?:""
                    // The stored MAC is split on dashes; exactly six parts prefill the boxes, any
                    // other count leaves them blank.
                    val macArray=currentValue.split("-")
                    MacValueDialog
                        .Builder(activity)
                        .setAutoDismiss(false)
                        .setTitle(item.point_name?:"")
                        .let {
                            if(macArray.size !=6){
                                it.setIp(
                                    "","","","","",""
                                )

                            }
                            it
                        }
                        .let {
                            if(macArray.size ==6){
                                it.setIp(
                                    macArray[0],macArray[1],macArray[2],
                                    macArray[3],macArray[4],macArray[5]
                                )
                            }
                            it
                        }
                        .setListener(object : MacValueDialog.OnListener {
                            override fun onConfirm(
                                dialog: BaseDialog?,
                                last1: String?,
                                last2: String?,
                                last3: String?,
                                last4: String?,
                                last5: String?,
                                last6: String?
                            ) {
                                // All six parts must be non-null and non-empty before the value is
                                // stored.
                                if( last1.isNullOrEmpty()||last2.isNullOrEmpty()
                                    ||last3.isNullOrEmpty()||last4.isNullOrEmpty()||
                                    last5.isNullOrEmpty()||last6.isNullOrEmpty()
                                    ){
                                    ToastUtils.show(context.resources.getString(R.string.公共_不可空))
                                }else{
                                    // Joined with dashes so the next opening splits it into six
                                    // parts again.
                                    item.`val` = "${last1}-${last2}-${last3}-${last4}-${last5}-${last6}"
                                    mAdapter.notifyItemChanged(position)
                                    dialog?.dismiss()
                                }
                            }

                            override fun onCancel(dialog: BaseDialog?) {
                                super.onCancel(dialog)
                                dialog?.dismiss()
                            }
                        })
                        .show()
                }

            }
        }
    }

    /**
     * Only registers the observer; the data shown on screen is prepared in initView.
     */
    override fun initData() {
            initObserver()
    }
    private fun initObserver() {

        // Dispatches view model actions by their string name; unknown names are ignored.
        mCurrentVM!!.action.observe(this, DataObserver<StoreSystemAction> { action ->
                when (action.action) {
                    "showToast" -> {
                        ToastUtils.show(action.msg.toString())
                    }
                    "stopWaiting" -> {
                        hideDialog()
                    }
                    "startWaiting" -> {
                        showDialog()
                    }

                  "ACTION_SAVE_DEVICE_CONTROL_DATA_FAIL" ->{
                      // A failed save shows a toast and starts no polling.
                      ToastUtils.show(context.resources.getString(R.string.设置失败))
                  }
                  "ACTION_SAVE_DEVICE_CONTROL_DATA" ->{
                      //下发设置接口-成功
                            startTimer()
                  }
                    "ACTION_GET_DEVICE_CMD_STATUS" ->{
                        // msg is cast safely, so a message that is not a list, or an empty list,
                        // changes nothing; only the first status is read.
                        val  resultJson=action.msg as? ArrayList<CmdStatusBean>
                        if(resultJson !=null && resultJson.size >0){
                            val item=resultJson[0]
                            // Any cmdstatus other than 1 leaves the timer running so the next tick
                            // queries again.
                            when(item.cmdstatus){
                                //响应成功
                                1 ->{
                                    hideDialog()
                                    stopTimer()
                                     when(item.code){
                                        0 ->{
                                            ToastUtils.show(context.resources.getString(R.string.设置_下发成功提示))
                                            // Waits one second so the success toast can appear
                                            // before the screen closes; lifecycleScope cancels the
                                            // wait if the activity is destroyed first.
                                            lifecycleScope.launch {
                                                delay(1000)
                                                finish()
                                            }
                                        }
                                        else ->{
                                            // A non-zero code shows the status's own name, or a
                                            // generic failure text when it has none.
                                            ToastUtils.show(item.name?:context.resources.getString(R.string.设置失败))
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //错误
                    "ACTION_GET_DEVICE_CMD_STATUS_FAIL" ->{

                    }
                }
        })

    }
    /**
     * 每隔五秒查询一次命令状态(第一次三秒后开始)
     */
    private fun startTimer() {
        // Returns at once if a polling loop already runs, so a repeated save success does not
        // start a second timer.
        if (mTimerTask != null) {
            return
        }
        mCurrentTime = 12
        mTimer = Timer()
        // The waiting dialog stays up while polling and is closed by stopTimer or by the last
        // tick.
        showDialog()
        mTimerTask = object : TimerTask() {
            // Runs on the Timer's background thread, so the view model call and the dialog changes
            // go through runOnUiThread.
            override fun run() {
                if (mCurrentTime > 0) {
                    mCurrentTime--
                    runOnUiThread {
                        val postData=ArrayList<CheckCmdStatusDataBean>()
                        val element=CheckCmdStatusDataBean()
                        // A null cmd_id is queried as 0.
                        element.cmd_id = mData.cmd_id?:0
                        postData.add(element)
                        mCurrentVM?.getDeviceCmdStatus(lifecycleOwner,mContext ,mDevType,mDevIndex,postData)
                    }
                } else {
                    // Once the count reaches zero, polling ends after the last tick without a
                    // success response.
                    stopTimer()
                    if (mTimer != null) {
                        mTimer!!.cancel()
                    }
                    if (mTimerTask != null) {
                        mTimerTask!!.cancel()
                    }
                    mTimer = null
                    mTimerTask = null
                    runOnUiThread {
                        hideDialog()
                        if (dialog != null) {
                            dialog?.dismiss()
                        }
                    }
                }
            }
        }
        // 首次延迟3秒，之后每5秒一次
        mTimer?.schedule(mTimerTask, 3000, 5000)
    }


    /**
     * Cancels the timer and task and clears both fields, which lets startTimer run again later.
     */
    fun stopTimer() {
        if (mTimer != null) {
            mTimer!!.cancel()
        }
        if (mTimerTask != null) {
            mTimerTask!!.cancel()
        }
        mTimer = null
        mTimerTask = null
        //关闭弹窗
        lifecycleScope.launch {
            if (dialog != null) {
                dialog?.dismiss()
            }
            delay(3000)
            if (dialog != null) {
                dialog?.dismiss()
            }
        }


    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops polling so that no queries run after the activity is gone.
        stopTimer()
    }

}
