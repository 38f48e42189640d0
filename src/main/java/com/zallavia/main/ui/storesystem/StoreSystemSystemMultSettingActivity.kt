/*
 * Shows the parameters of one device command as an editable list, lets the user change them in
 * per-type dialogs, and sends them all back in a single request. The command arrives as JSON in
 * the intent, and its point list is copied into the adapter, leaving out every entry whose
 * edit_attr is 2. Item clicks open a dialog chosen by edit_type. A valid entry writes the new text
 * into the bean's val and refreshes that row. Save collects every row into one
 * StoreSystemSystemSettingSetParamBean for the view model, whose action events drive the waiting
 * dialog, toasts and the closing of the screen.
 */
package com.zallavia.main.ui.storesystem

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
import com.zallavia.main.ui.storesystem.StoreSystemSystemSettingBean.StoreSystemSystemSettingTable.StoreSystemSystemSettingCmd

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StoreSystemSystemMultSettingActivity : LocalVmActivity<StoreSystemVm>(){
    /**
     * Rows shown in the list, built from mData.point_list in initView after edit_attr 2 entries
     * are removed; null until initView runs.
     */
    var mPointList: ArrayList<StoreSystemSystemSettingCmd.StoreSystemSystemSettingPoint>? = null//需要展示的数据列表

    val rvList by lazy { findViewById<RecyclerView>(R.id.rv_list) }
    val tvSave by lazy { findViewById<AppCompatTextView>(R.id.tv_save) }
    val tbTitle by lazy { findViewById<TitleBar>(R.id.titlebar) }

    /**
     * The whole command parsed from the intent. It keeps its default empty instance when the JSON
     * cannot be parsed, so the title falls back to an empty string and the ids sent on save come
     * from that default.
     */
    var mData: StoreSystemSystemSettingCmd= StoreSystemSystemSettingCmd() //所有数据


    /**
     * Holds the editable rows; its data is the source of every value sent on save, and each dialog
     * writes straight into its items before calling notifyItemChanged.
     */
    val mAdapter: StoreSystemSystemMultSettingAdapter = StoreSystemSystemMultSettingAdapter()

    override fun getLayoutId(): Int {
        return R.layout.store_system_mult_setting_activity
    }

    override fun initView() {
        // The extra holds the full command as JSON; if it is absent or malformed, the catch below
        // leaves mData at its default.
        val moduleList: String? = intent.getStringExtra("INTENT_MODULE_LIST") //获取所有模块数据
        try {
            mData = GsonUtils.fromJson<StoreSystemSystemSettingCmd>(
                moduleList,
                StoreSystemSystemSettingCmd::class.java
            )
        } catch (e: Exception) {
            // Parsing failures are only printed, so the screen still opens with whatever mData
            // already holds.
            e.printStackTrace()
        }
        tbTitle?.title = mData.cmd_name ?: ""//标题展示
        // The adapter is attached before its data is set; rows appear once setNewInstance runs
        // below.
        rvList?.adapter = mAdapter
        rvList?.layoutManager = LinearLayoutManager(this)
        //得到需要展示的模组参数列表
        mPointList =
            GsonUtils.fromJson<ArrayList<StoreSystemSystemSettingCmd.StoreSystemSystemSettingPoint>>(
                GsonUtils.toJson(mData.point_list),
                object : TypeToken<ArrayList<StoreSystemSystemSettingCmd.StoreSystemSystemSettingPoint>>() {}.type
            )
        //过滤掉 edit_attr 为 2 的参数，不在列表中显示
        mPointList?.removeAll { it.edit_attr == 2 }
        // The Gson round trip above builds new point objects, so edits made in the dialogs change
        // these rows and not the objects inside mData.point_list.
        mAdapter.setNewInstance(mPointList)
        // Shown when no rows remain, for example when every point had edit_attr 2 or the command
        // had no points.
        mAdapter.setEmptyView(R.layout.view_empty_or_error)//空列表展示
        //注册监听
        initListener()
    }

    /**
     * Registers the save button and the row click handler; initView calls it last, after the
     * adapter has its rows.
     */
    private fun initListener() {
        //保存下设按钮
        ClickUtils.applySingleDebouncing(tvSave) {
            // Nothing is sent until the user confirms this dialog; the debouncing above blocks
            // quick repeated taps on the save button.
            MessageDialog.Builder(mContext)
                .setTitle(getString(R.string.公共_温馨提示))
                .setMessage(getString(R.string.设置_是否下发所有设置) + "?")
                .setListener(object : MessageDialog.OnListener {
                    // Builds one request from the command's cmd_id, dev_type and dev_index, plus
                    // one param entry per adapter row. Rows whose edit_attr is neither 0 nor 2 are
                    // shown but not editable, and they are sent with their current values too.
                    override fun onConfirm(dialog: com.hjq.base.BaseDialog?) {
                        //点击确定按钮下发所有配置
                        val setParamInfoBean= StoreSystemSystemSettingSetParamBean()
                        setParamInfoBean.cmd_id=  mData.cmd_id
                        val setParamInfo=ArrayList<StoreSystemSystemSettingSetParamBean.StoreSystemSystemSettingSetParamData>()
                        mAdapter.data.forEach { pointBean ->
                            //取列表中相同 param_id 参数的值
                            mAdapter.data?.forEach {
                                if (it.param_id ==pointBean.param_id){
                                    pointBean.`val`=it.`val`
                                }
                            }
                            // Each entry carries param_id, the current val as param_value, and
                            // edit_type; select_text is copied only when present so a null list
                            // does not overwrite the entry's default.
                            val data= StoreSystemSystemSettingSetParamBean.StoreSystemSystemSettingSetParamData()
                            data.param_id=pointBean.param_id
                            data.param_value=pointBean.`val`
                            data.edit_type=pointBean.edit_type
                            if(pointBean.select_text!=null) {
                                data.select_text=pointBean.select_text
                            }
                            setParamInfo.add(data)
                        }
                        //所有需要设置的值已经筛选出来
                        setParamInfoBean.param_info=setParamInfo
                        // cmd_id is set again here with the same value as before the loop;
                        // dev_type and dev_index tell the receiver which device the command
                        // targets.
                        setParamInfoBean.cmd_id = mData.cmd_id
                        setParamInfoBean.dev_type = mData.dev_type
                        setParamInfoBean.dev_index = mData.dev_index
                        // The view model takes a list, though this screen always sends exactly one
                        // bean; success or failure comes back through the action events handled in
                        // initObserver.
                        val list=ArrayList<StoreSystemSystemSettingSetParamBean>()
                        list.add(setParamInfoBean)
                        //得到此处设置下所有设置项目，开始下设
                        mCurrentVM.setSystemCtrlData(this@StoreSystemSystemMultSettingActivity,mContext,list)
                    }

                })
                .show()
        }
        //展示列表点击事件处理
        mAdapter.setOnItemClickListener { adapter, view, position ->
            //只有 edit_attr 为 0 的参数才能点击并弹框设置
            val bean = mAdapter.getItem(position)
            // Only edit_attr 0 opens a dialog; any other value makes the click do nothing.
            if (bean.edit_attr != 0) {
                //不可编辑的参数不做处理
            } else {
                //根据不同的编辑类型弹出不同的属性弹框
                when (bean.edit_type) {

                    //输入框，有范围
                    1 -> {
                        // Turns the range into the note shown under the input, e.g. "0,100"
                        // becomes "0-100"; with no range the note is empty.
                        val textAnd1 = bean.range?.replace(",", "-") ?: "" //范围值
                        //转换小数点的位数
                        val textToSet = if (bean.`val` == null || bean.`val` == "-") {
                            ""
                        } else {
                            // Pre-fills the input with decimals set by radio. With radio 0, "12.7"
                            // shows as "12" because toInt drops the fraction. With radio 2 it
                            // shows as "12.70", and a null radio uses one decimal. A null or "-"
                            // val gives an empty box.
                            if (bean.radio == 0) {
                                NumberUtil.parseDouble(bean.`val` ?: "0").toInt().toString()
                            } else {
                                String.format(
                                    Locale.ENGLISH,
                                    "%." + (bean.radio ?: 1) + "f",
                                    NumberUtil.parseDouble(bean.`val`)
                                ).replace(",", ".")
                            }
                        }

                        // Auto dismiss is off, so the dialog stays open after a rejected entry and
                        // closes only through the explicit dismiss calls in the listener.
                        InputWithNoteDialog.Builder(context)
                            .setTitle(bean.point_name ?: "")
                            .setContent(textToSet)
                            .setHint("")
                            .setMaxDecimal(bean.radio ?: 1)
                            .setNoteText(textAnd1)
                            .setConfirm(context.resources.getString(R.string.弹窗_确定))
                            .setCancel(context.resources.getString(R.string.弹窗_取消))
                            .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED) // 带符号的小数数字类型
                            .setAutoDismiss(false)
                            .setListener(object : InputWithNoteDialog.OnListener {
                                override fun onConfirm(dialog: BaseDialog?, inputContent: String) {
                                    // textSet starts as the raw input. It is reformatted only when
                                    // the bean has a range, so without a range the value is stored
                                    // as typed, apart from commas becoming dots.
                                    var textSet=inputContent
                                    if (TextUtils.isEmpty(inputContent)) {
                                        ToastUtils.show(context.resources.getString(R.string.公共_不可空))
                                    } else {
                                        //判断数据是否符合范围
                                        if (bean.range != null) {
                                            //得到范围
                                            val range  = bean.range ?: "-"
                                            // Commas become dashes so both separators split the
                                            // same way. A minus sign also becomes a split point,
                                            // which is why the number of parts tells which bounds
                                            // are negative.
                                            val rangeAdd= range.replace(",","-") //处理范围中出现非标准的间隔+容错
                                            val parts = rangeAdd.split("-")
                                            //用户输入的数据
                                            val num = try {
                                                // If parsing throws, a toast is shown and the method
                                                // returns, leaving the dialog open with the input
                                                // unchanged.
                                                NumberUtil.parseDouble(inputContent)
                                            } catch (e: Exception) {
                                                ToastUtils.show(
                                                    context.resources.getString(
                                                        R.string.设置_只能输入数字
                                                    )
                                                )
                                                return
                                            }
                                            // Part counts other than 2, 3 or 4 skip the bounds
                                            // check entirely, and the input is then only checked
                                            // for format.
                                            when (parts.size) {
                                                // Both bounds are non-negative: "0,100" becomes
                                                // "0-100", which splits to ["0","100"], so 0 to 100
                                                // is accepted inclusive.
                                                2 -> {
                                                    //输入类型为 整数~整数  浮点数-浮点数
                                                    val minv = NumberUtil.parseDouble(parts[0])
                                                    val maxv = NumberUtil.parseDouble(parts[1])
                                                    if (num < minv || num > maxv) {
                                                        ToastUtils.show(
                                                            context.resources.getString(
                                                                R.string.公共_超出设置范围
                                                            )
                                                        )
                                                        return
                                                    }
                                                }

                                                // One bound is negative, so the split leaves an
                                                // empty part where a minus sign was.
                                                3 -> {
                                                    val realParts =
                                                        rangeAdd.split("-")
                                                    // "-54,10" becomes "-54-10", which splits to
                                                    // ["","54","10"]; parts 1 and 2 give min -54 and max
                                                    // 10.
                                                    if (rangeAdd.startsWith("-")) {
                                                        //第一个值为负数情形  -54 - 10
                                                        val minv = -1*NumberUtil.parseDouble(realParts[1])
                                                        val maxv = NumberUtil.parseDouble(realParts[2])
                                                        if (num < minv || num > maxv) {
                                                            ToastUtils.show(
                                                                context.resources.getString(
                                                                    R.string.公共_超出设置范围
                                                                )
                                                            )
                                                            return
                                                        }
                                                    } else {
                                                        //第二个值为负数情形 10 - -54
                                                        val minv = NumberUtil.parseDouble(realParts[0])
                                                        val maxv = -1*NumberUtil.parseDouble(realParts[2])
                                                        if (num < minv || num > maxv) {
                                                            ToastUtils.show(
                                                                context.resources.getString(
                                                                    R.string.公共_超出设置范围
                                                                )
                                                            )
                                                            return
                                                        }
                                                    }
                                                }

                                                // "-10,-2" becomes "-10--2", which splits to
                                                // ["","10","","2"]; parts 1 and 3 are negated to min
                                                // -10 and max -2.
                                                4 -> {
                                                    //第一个和第二个都是负数 -10 - -2
                                                    val minv = -1*NumberUtil.parseDouble(parts[1])
                                                    val maxv = -1*NumberUtil.parseDouble(parts[3])
                                                    if (num < minv || num > maxv) {
                                                        ToastUtils.show(
                                                            context.resources.getString(
                                                                R.string.公共_超出设置范围
                                                            )
                                                        )
                                                        return
                                                    }
                                                }

                                            }

                                            //处理小数点位数
                                            val realxiaoshu = parts[parts.size - 1]
                                            if (realxiaoshu.contains(".")) {
                                                val pointIndex = realxiaoshu.indexOf(".")
                                                val afterPointCount = realxiaoshu.length - 1
                                            }

                                            //输入不能以小数点开头或结尾
                                            if (inputContent.startsWith(".") || inputContent.endsWith(".")) {
                                                // Reached only after the bounds check; it rejects
                                                // inputs such as ".5" or "5." even when they parse
                                                // as numbers.
                                                ToastUtils.show(
                                                    context.resources.getString(
                                                        R.string.公共_格式错误
                                                    )
                                                )
                                                return
                                            }

                                            // Stores the value with radio decimals: with radio 0,
                                            // "7.9" is stored as "7"; with radio 2, "3" is stored
                                            // as "3.00". A null radio gives one decimal.
                                            textSet = if (bean.radio == 0) {
                                                NumberUtil.parseDouble(inputContent).toInt().toString()
                                            } else {
                                                String.format(
                                                    Locale.ENGLISH,
                                                    "%." + (bean.radio ?: 1) + "f",
                                                    num
                                                )
                                            }
                                        }
                                        //符合条件，存值并更新
                                        bean.`val`=textSet.replace(",", ".")
                                        // Refreshes only the edited row; the value reaches the
                                        // device only when save is pressed later.
                                        mAdapter.notifyItemChanged(position)
                                        dialog?.dismiss()
                                    }
                                }

                                // Cancel discards the input, since bean.val is written only on a
                                // valid confirm.
                                override fun onCancel(dialog: BaseDialog?) {
                                    dialog?.dismiss()
                                }
                            })
                            .show()


                    }

                    //文本框
                    2 -> {
                        // Free text input limited to max_len characters, or 150 when max_len is
                        // null; an empty entry keeps the dialog open with a toast.
                        InputWithNoteDialog.Builder(context)
                            .setTitle(bean.point_name ?: "")
                            .setContent(bean.`val` ?: "")
                            .setHint("")
                            .setNoteText("")
                            .setMaxLength(bean.max_len ?: 150)
                            .setConfirm(context.resources.getString(R.string.弹窗_确定))
                            .setCancel(context.resources.getString(R.string.弹窗_取消))
                            .setInputType(InputType.TYPE_CLASS_TEXT)
                            .setAutoDismiss(false)
                            .setListener(object : InputWithNoteDialog.OnListener {
                                override fun onConfirm(dialog: BaseDialog?, inputContent: String) {
                                    if (TextUtils.isEmpty(inputContent)) {
                                        ToastUtils.show(context.resources.getString(R.string.公共_不可空))
                                    } else {
                                        //存值并更新
                                        bean.`val` = inputContent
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

                    //列表值类型
                    3 -> {
                        //获得展示项目
                        val textDefault = bean.select_text
                        // Builds the menu labels from select_text in order, using an empty label
                        // for a null text so the menu positions stay aligned with select_text
                        // indices.
                        val list = ArrayList<String>()
                        textDefault?.forEach {
                            val resValue = it.text ?: ""
                            list.add(resValue)
                        }

                        // Auto dismiss is on, so the menu closes itself after a choice and no
                        // dismiss call is needed.
                        MenuDialog.Builder(context)
                            .setList(list)
                            .setAutoDismiss(true)
                            .setWidth(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(15f))
                            .setListener(object : MenuDialog.OnListener<String> {
                                // Stores the chosen option's value, not its displayed text; the
                                // menu position maps back into select_text, giving "" if the list
                                // or value is null.
                                override fun onSelected(
                                    dialog: com.hjq.base.BaseDialog?,
                                    pos: Int,
                                    data: String
                                ) {
                                    //下发的指定数值
                                    val resValue = textDefault?.get(pos)?.value ?: ""
                                    bean.`val` = resValue
                                    mAdapter.notifyItemChanged(position)
                                }
                            })
                            .show()
                    }
                    //日期类型
                    4 -> {
                        // With time_type 1, val holds seconds since the epoch and is turned into a
                        // date string for the picker, e.g. "60" becomes 60000 ms before
                        // formatting. Any other type passes val through as is, and a null val
                        // gives "0".
                        var value = bean.`val` ?: "0"
                        if (bean.time_type == 1) {
                            value = NumberUtil.parseLong(value).let {
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                                    it * 1000
                                )
                            }
                        }
                        // Hour, minute and second columns are shown, so the full date and time can
                        // be edited; cancelling leaves val untouched.
                        DateTimeDialog.Builder(context, 1970, isLunar = false)
                            .setGravity(Gravity.BOTTOM)
                            .setWidth(ScreenUtils.getAppScreenWidth())
                            .setTitle(bean.point_name ?: "")
                            .setConfirm(context.resources.getString(R.string.弹窗_确定))
                            .setCancel(context.resources.getString(R.string.弹窗_取消))
                            .setDate(value)
                            .setWidth(ScreenUtils.getAppScreenWidth())
                            .setShowHourVisible(true)
                            .setShowMinuteVisible(true)
                            .setShowSecondVisible(true)
                            .setListener(object : DateTimeDialog.OnListener {
                                override fun onSelected(
                                    any: BaseDialog?,
                                    year: Int,
                                    month: Int,
                                    day: Int,
                                    hour: Int,
                                    minute: Int,
                                    second: Int
                                ) {
                                    // With time_type 1, the picked fields are formatted back into
                                    // the same pattern, parsed, and divided by 1000 so val goes
                                    // back to seconds since the epoch.
                                    if (bean.time_type == 1) {
                                        val simpleDateFormat =
                                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                        val date =
                                            simpleDateFormat.parse("$year-$month-$day $hour:$minute:$second")
                                        val timeStamp = date?.time?.div(1000)
                                        bean.`val` = timeStamp.toString()
                                    } else {
                                        // Other time types store a zero-padded string instead,
                                        // e.g. month 3 and second 5 become "03" and "05" in
                                        // "yyyy-MM-dd HH:mm:ss" form.
                                        var monthResult = month.toString()
                                        monthResult =
                                            if (monthResult.length == 1) "0$monthResult" else monthResult
                                        var dayResult = day.toString()
                                        dayResult = if (dayResult.length == 1) "0$dayResult" else dayResult
                                        var hourResult = hour.toString()
                                        hourResult = if (hourResult.length == 1) "0$hourResult" else hourResult
                                        var minuteResult = minute.toString()
                                        minuteResult= if (minuteResult.length == 1) "0$minuteResult" else minuteResult
                                        var secondResult = second.toString()
                                        secondResult = if (secondResult.length == 1) "0$secondResult" else secondResult
                                        val result =
                                            "$year-$monthResult-$dayResult $hourResult:$minuteResult:$secondResult"
                                        bean.`val` = result
                                    }
                                    // The row is refreshed after either branch; this listener
                                    // never dismisses the dialog itself.
                                    mAdapter.notifyItemChanged(position)
                                }

                                override fun onCancel(p0: BaseDialog?) {
                                }

                            })
                            .show()
                    }
                    //IPV4类型
                    5 -> {
                        // The stored value is split on dots; anything that does not give exactly
                        // four parts, including an empty val, opens the dialog with four blank
                        // fields.
                        val valueString = bean.`val` ?: ""
                        val values = valueString.split(".")//分成4段
                        IpValueDialog.Builder(this@StoreSystemSystemMultSettingActivity)
                            .setAutoDismiss(false)
                            .setTitle(bean.point_name ?: "")
                            .apply {
                                if (values.size != 4) {
                                    this.setIp("", "", "", "")
                                }
                                if (values.size == 4) {
                                    this.setIp(
                                        values[0], values[1], values[2],
                                        values[3]
                                    )
                                }
                            }
                            .setListener(object : IpValueDialog.OnListener {
                                override fun onConfirm(
                                    dialog: BaseDialog?,
                                    ip1: String,
                                    ip2: String,
                                    ip3: String,
                                    ip4: String
                                ) {
                                    // All four fields must be filled; they are joined with dots
                                    // without any range check on the numbers.
                                    if (ip1.isEmpty() || ip2.isEmpty() || ip3.isEmpty() || ip4.isEmpty()) {
                                        ToastUtils.show(context.resources.getString(R.string.公共_不可空))
                                    } else {
                                        val value = "$ip1.$ip2.$ip3.$ip4"
                                        bean.`val` = value
                                        mAdapter.notifyItemChanged(position)
                                        dialog?.dismiss()
                                    }
                                }

                                // Cancel only closes the dialog; bean.val is left as it was.
                                override fun onCancel(dialog: BaseDialog?) {
                                    super.onCancel(dialog)
                                    dialog?.dismiss()
                                }
                            })
                            .show()
                    }
                    //MAC 地址类型
                    6 -> {

                        // The stored value is split on dashes; only exactly six parts pre-fill the
                        // fields, otherwise all six start blank.
                        val last4MacString = bean.`val` ?: ""
                        val values = last4MacString.split("-")//分成6段

                        MacValueDialog.Builder(this@StoreSystemSystemMultSettingActivity)
                            .setAutoDismiss(false)
                            .setTitle(bean.point_name ?: "")
                            .apply {
                                if (values.size != 6) {
                                    this.setIp("", "", "", "", "", "")
                                }
                                if (values.size == 6) {
                                    this.setIp(
                                        values[0],
                                        values[1],
                                        values[2],
                                        values[3],
                                        values[4],
                                        values[5]
                                    )
                                }
                            }
                            .setListener(object : MacValueDialog.OnListener {
                                override fun onConfirm(
                                    dialog: BaseDialog?,
                                    last1Mac: String?,
                                    last2Mac: String?,
                                    last3Mac: String?,
                                    last4Mac: String?,
                                    last5Mac: String?,
                                    last6Mac: String?
                                ) {
                                    // Every part must be non-empty; the six parts are then joined
                                    // with dashes, matching the format the pre-fill above splits
                                    // on.
                                    if (last1Mac.isNullOrEmpty() || last2Mac.isNullOrEmpty() || last3Mac.isNullOrEmpty() ||
                                        last4Mac.isNullOrEmpty() || last5Mac.isNullOrEmpty() || last6Mac.isNullOrEmpty()
                                    ) {
                                        ToastUtils.show(context.resources.getString(R.string.公共_不可空))
                                    } else {
                                        val value = "$last1Mac-$last2Mac-$last3Mac-$last4Mac-${last5Mac}-$last6Mac"
                                        bean.`val` = value
                                        mAdapter.notifyItemChanged(position)
                                        dialog?.dismiss()
                                    }
                                }

                                // Closing without confirming leaves the stored value unchanged.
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
    }

    /**
     * Only starts observing here; the request itself is made from the save confirm handler.
     */
    override fun initData() {
        initObserver()
    }

    private fun initObserver() {
        // Reacts to view model events by name; names not listed here are ignored.
        mCurrentVM.action.observe(this, DataObserver { action ->
            when (action.action) {
                //展示toast
                "showToast" -> {
                    ToastUtils.show(action.msg.toString())
                }
                //关闭等待框
                "stopWaiting" -> {
                    // Hides the waiting dialog that "startWaiting" opened.
                    hideDialog()
                }
                //下发成功
                "ACTION_SAVE_SYSTEM_CONTROL_DATA" -> {
                    // On success, the screen waits one second so the toast can be seen, then
                    // closes; the coroutine runs in lifecycleScope, so it is cancelled if the
                    // activity is destroyed first.
                    ToastUtils.show(getString(R.string.设置成功))
                    lifecycleScope.launch {
                        delay(1000)
                        finish()
                    }
                }
                //设置中
                "startWaiting" -> {
                    showDialog()
                }
                //下发失败
                "ACTION_SAVE_SYSTEM_CONTROL_DATA_FAIL" -> {
                    // Uses the event message when it is a String, and the generic failure text
                    // otherwise; the screen stays open so the user can retry.
                    ToastUtils.show((action.msg as? String) ?: getString(R.string.设置失败))
                }

            }
        })
    }
}
