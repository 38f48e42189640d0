/*
 * Renders device-setting commands as cards in a list, with one row per parameter point, and lets
 * the user edit writable points. When a card is bound, it decides whether the card has more than
 * one point, which changes it into a group card. Each row's value is then formatted according to
 * its edit_type. A tap on a single-point card goes to clickPositionEvent, which copies the
 * command, opens a dialog that matches the point's edit_type, and writes the confirmed value into
 * that copy. saveDevice then sends the whole command through StoreSystemVm. Call
 * setDevTypeAndIndex and setVm before any edit, because saving and the group-card screen both read
 * this state.
 */
package com.zallavia.main.ui.storesystem

import android.content.Intent
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.DateTimeDialog
import com.hjq.demo.ui.dialog.InputWithNoteDialog
import com.hjq.demo.ui.dialog.IpValueDialog
import com.hjq.demo.ui.dialog.MacValueDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.toast.ToastUtils
import java.text.SimpleDateFormat
import java.util.Locale

//设置模块
class StoreSystemSubDeviceSettingAdapter :
    BaseQuickAdapter<GetDeviceDataControlBean.GetDeviceDataControlTable.GetDeviceDataControlCmd, BaseViewHolder>(
        R.layout.item_store_system_more_info_block
    ) {

    /**
     * Holds the cmd_id of the command most recently passed to saveDevice, or -1 if that command
     * had no cmd_id. It starts at -1, before anything has been sent.
     */
    var mOperatorCmdId: Int = -1

    fun getOperatorCmdId(): Int {
        return mOperatorCmdId
    }

    /**
     * Device type and index are -1 until setDevTypeAndIndex is called. Both are passed to
     * StoreSystemMultSettingActivity and to setDeviceData.
     */
    var mDevType = -1
    var mDevIndex = -1
    /**
     * saveDevice sends nothing while this field or lifecycleOwner is null, so it must be set
     * through setVm first.
     */
    var mCurrentVM: StoreSystemVm? = null

    fun setDevTypeAndIndex(devType: Int, devIndex: Int) {
        mDevType = devType
        mDevIndex = devIndex
    }

    /**
     * Needed by saveDevice as the owner for the view-model call. If this is null, confirmed edits
     * are written into the dialog's copy but never sent.
     */
    private var lifecycleOwner: LifecycleOwner? = null


    /**
     * Sets both fields that saveDevice needs in one call.
     */
    fun setVm(lifecycleOwner: LifecycleOwner, vm: StoreSystemVm) {
        mCurrentVM = vm
        this.lifecycleOwner = lifecycleOwner
    }

    fun getLifecycleOwner(): LifecycleOwner? {
        return lifecycleOwner
    }

    /**
     * Passing null here turns off saving until an owner is set again.
     */
    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        this.lifecycleOwner = lifecycleOwner
    }

    /**
     * Rebuilds the whole card on every bind, because views are reused: visibility, rows, dividers
     * and click listeners are all reset from the item.
     */
    override fun convert(
        helper: BaseViewHolder,
        item: GetDeviceDataControlBean.GetDeviceDataControlTable.GetDeviceDataControlCmd
    ) {
        val pointList = item.point_list
        val ivGroupMore = helper.getView<AppCompatImageView>(R.id.iv_group_more)
        val tvTitle = helper.getView<AppCompatTextView>(R.id.tv_title)
        val llContent = helper.getView<LinearLayout>(R.id.ll_content)
        val clTitle = helper.getView<ConstraintLayout>(R.id.cl_title)

        // showGroupAdapter is true when the command has more than one point. paramPave0 is true
        // when at least one point is writable (edit_attr 0).
        var showGroupAdapter = false
        var paramPave0 = false
        // A null point_list counts as size 1 and an empty list as size 0. In both cases the card
        // is shown as a single card, not a group.
        if ((pointList?.size ?: 1) > 1) {
            showGroupAdapter = true
        }

        if (pointList != null) {
            for (status in pointList) {
                val edit_attr_r = status.edit_attr
                if (edit_attr_r == 0) {
                    paramPave0 = true
                }
            }
        }

        //多个参数时显示分组标题，组内有可写参数时显示更多图标
        if (showGroupAdapter) {
            clTitle.setVisibility(View.VISIBLE)
            if (paramPave0) {
                ivGroupMore.setVisibility(View.VISIBLE)
            } else {
                ivGroupMore.setVisibility(View.GONE)
            }
        } else {
            clTitle.setVisibility(View.GONE)
            ivGroupMore.setVisibility(View.GONE)

        }

        if (item.cmd_name != null) {
            tvTitle.text = item.cmd_name
        } else {
            clTitle.setVisibility(View.GONE)
        }

        //清空设置 item
        llContent.removeAllViews()

        // Adds one row per point, in list order. A point whose edit_attr is neither 0 nor 1 is
        // inflated but never added to the card.
        if (pointList != null) {
            for ((index, status) in pointList.withIndex()) {

                // The row is inflated without a parent, so the layout_ attributes on its root are
                // not applied.
                val listItems = View.inflate(context, R.layout.item_run_data_normal_item, null)
                val v_line = listItems.findViewById<View>(R.id.v_line)

                val tvRunDataTitle =
                    listItems.findViewById<AppCompatTextView>(R.id.tv_run_data_title)
                val tvRunDataValue =
                    listItems.findViewById<AppCompatTextView>(R.id.tv_run_data_value)
                val ivMore = listItems.findViewById<AppCompatImageView>(R.id.iv_more)
                val title = status.point_name
                tvRunDataTitle.text = title
                // This raw value is shown first. The select and time branches below may replace it
                // with formatted text.
                tvRunDataValue.text = status.`val`
                val edit_type = status.edit_type
                val read_write =
                    status.edit_attr// edit_attr ==1 表示是可读  edit_attr == 0 表示是可读可写
                // For select points, the stored value is matched against each option's value and
                // that option's text is shown. If the value is null it is matched as "0", and if
                // several options match, the last one wins.
                if (edit_type == 3) {
                    val value = status.`val`
                    val dataValue = value ?: "0"
                    val select_text = status.select_text
                    if (select_text != null) {
                        for (selectText in select_text) {
                            if (selectText.value.equals(dataValue)) {
                                tvRunDataValue.text = selectText.text
                            }
                        }
                    }
                }

                //时间显示
                if (edit_type == 4) {
                    val time_type = status.time_type
                    // A time_type of 1 means the value is seconds since the epoch. It is
                    // multiplied by 1000 to get milliseconds and formatted in the device's default
                    // time zone; for example, "60" is one minute after 1970-01-01 00:00:00 UTC.
                    if (time_type == 1) {
                        var dataStr: String = status.`val` ?: "0"
                        val dataStr_long: Long = NumberUtil.parseLong(dataStr)
                        tvRunDataValue.text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            .format(dataStr_long * 1000)
                    }
                }


                // Read-only rows never show the arrow. Writable rows show it only on a
                // single-point card, because a group card is edited as a whole from the card
                // click.
                if (read_write == 1) {
                    ivMore.setVisibility(View.GONE)
                    llContent.addView(listItems)
                } else if (read_write == 0) {
                    if (showGroupAdapter) {
                        ivMore.setVisibility(View.GONE)
                    } else {
                        ivMore.setVisibility(View.VISIBLE)
                    }
                    llContent.addView(listItems)
                } else {
                    listItems.setVisibility(View.GONE)
                }

                //是否显示分割线
                if (index == pointList.size - 1) {
                    // index counts every point, not only the rows that were added. So if the last
                    // point was skipped, the row before it still has a visible line here, and the
                    // try block at the end hides it.
                    v_line.setVisibility(View.GONE)
                } else {
                    v_line.setVisibility(View.VISIBLE)
                }

                //点击事件
                if (read_write == 0) {

                    // Only a single-point card gets a click on the row. debouncing ignores a quick
                    // second tap, and a null param_id is sent as 0. The position is read from the
                    // holder when the tap happens.
                    if (!showGroupAdapter) {
                        ClickUtils.applySingleDebouncing(
                            listItems,
                            View.OnClickListener {
                                clickPositionEvent(status.param_id ?: 0, helper.getLayoutPosition())
                            })
                    }
                }
            }
        }

        helper.itemView.setOnClickListener(null)
        if (showGroupAdapter) {
            if (paramPave0) {
                // Set only when the group has a writable point; because holders are reused, the
                // listener from an earlier item is cleared first.
                helper.itemView.setOnClickListener {
                    val intent = Intent(
                        context,
                        StoreSystemMultSettingActivity::class.java
                    )
                    // The whole command goes to the next screen as JSON, along with the device
                    // type and index. Those are -1 if setDevTypeAndIndex was never called.
                    intent.putExtra("INTENT_MODULE_LIST", GsonUtils.toJson(item))
                    intent.putExtra("devType", mDevType)
                    intent.putExtra("devIndex", mDevIndex)
                    context.startActivity(intent)
                }
            }
        }

        //隐藏末尾分割线
        try {
            // Hides the divider on the row that was actually added last. If the card has no rows,
            // the child lookup finds nothing, the call throws, and the catch prints the trace and
            // leaves the card as it is.
            val v = llContent.getChildAt(llContent.getChildCount() - 1);
            v.findViewById<View>(R.id.v_line).setVisibility(View.GONE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //点击设置项，按编辑类型弹出对应的对话框
    fun clickPositionEvent(paramId: Int, position: Int) {
        // A JSON round trip makes a separate copy of the bound command. The dialogs change only
        // this copy, which saveDevice sends, and the adapter's own item is left unchanged. If no
        // point matches paramId, nothing opens.
        val itemData = GsonUtils.fromJson<GetDeviceDataControlBean.GetDeviceDataControlTable.GetDeviceDataControlCmd>(
            GsonUtils.toJson(getItem(position)),
            GetDeviceDataControlBean.GetDeviceDataControlTable.GetDeviceDataControlCmd::class.java
        )
        val point_list = itemData.point_list
        val itemGroupTs = point_list?.filter {
            it.param_id == paramId
        }
        val point = itemGroupTs?.firstOrNull() ?: return
        val edit_type = point.edit_type
        when (edit_type) {

            // 1 number
            1 -> {
                // This text is shown as the note under the input; for example, range "2.0,6.0" is
                // shown as "2.0-6.0". A null range shows an empty note.
                var range = point.range?.replace(",", "-") ?: ""
                var dataStr: String = ""
                if (point.`val` != null && point.`val` != "-") {
                    dataStr = point.`val`!!
                    // radio gives the number of decimal places. For example, radio 2 with
                    // "3.14159" gives "3.14", and a null radio gives one decimal place. A radio of
                    // 0 truncates to a whole number, so "3.7" gives "3", and a value of "-" or
                    // null leaves the field empty.
                    if (point.radio == null || point.radio != 0) { //radio空了 按照1来展示 radio==0 时按照整数展示
                        dataStr = String.format(
                            Locale.ENGLISH,
                            "%." + (point.radio ?: 1) + "f",
                            NumberUtil.parseDouble(dataStr)
                        )
                            .replace(",", ".")
                    } else {
                        dataStr = NumberUtil.parseDouble(dataStr).toInt().toString()
                    }
                }
                // Auto-dismiss is off, so the dialog stays open when a check fails and closes only
                // through the explicit dismiss calls in the listener.
                InputWithNoteDialog.Builder(context)
                    // 标题可以不用填写
                    .setTitle(point.point_name ?: "")
                    // 内容必须要填写
                    .setContent(
                        dataStr
                    )
                    // 提示必须要填写
                    .setHint("")
                    .setMaxDecimal(point.radio ?: 1)
                    .setNoteText(range)
                    // 确定按钮文本
                    .setConfirm(context.resources.getString(R.string.弹窗_确定))
                    .setCancel(context.resources.getString(R.string.弹窗_取消))
                    .setInputType(
                        InputType.TYPE_CLASS_NUMBER
                                or InputType.TYPE_NUMBER_FLAG_SIGNED
                                or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    )
                    .setAutoDismiss(false)
                    .setListener(object : InputWithNoteDialog.OnListener {
                        // If the input is empty, a toast is shown and the dialog stays open. When
                        // the point has no range, the text is saved as typed with commas changed
                        // to dots, and none of the checks or formatting below are applied.
                        override fun onConfirm(dialog: BaseDialog?, content: String) {
                            if (TextUtils.isEmpty(content)) {
                                ToastUtils.show(context.resources.getString(R.string.公共_不可空))
                                return
                            }

                            var content = content
                            if (point.range != null) {
                                //range 设置范围

                                val range = point.range ?: "-"
                                // -,2.0,6.0  // -, -100.0, 100.0
                                val replace = (if (range.startsWith("-,-")) range.substring(2) else range).replace(",", "-")
                                // The number of fields after the split depends on where minus
                                // signs appear, and each case below reads the bounds from
                                // different fields. For example, "2.0,6.0" becomes ["2.0","6.0"],
                                // which is the plain case.
                                val dataList = replace.split("-")

                                val contentDouble: Double
                                // If the input cannot be parsed as a number, a toast is shown and
                                // the dialog stays open. The parsed value is used both for the
                                // range check and for the final formatting.
                                try {
                                    contentDouble = NumberUtil.parseDouble(content)
                                } catch (e: Exception) {
                                    ToastUtils.show(context.resources.getString(R.string.设置_只能输入数字))
                                    return
                                }

                                when (dataList.size) {
                                    // Two fields mean both bounds are non-negative, and they are
                                    // used as they are.
                                    2 -> {

                                        val minDouble = NumberUtil.parseDouble(dataList[0])
                                        val maxDouble = NumberUtil.parseDouble(dataList[1])
                                        if (contentDouble < minDouble || contentDouble > maxDouble) {
                                            ToastUtils.show(context.resources.getString(R.string.公共_超出设置范围))
                                            return
                                        }
                                    }
                                    // Three fields mean exactly one bound was negative. For
                                    // example, "-5.0,1.0" becomes "-5.0-1.0", which splits to ["",
                                    // "5.0", "1.0"], so the range is -5.0 to 1.0.
                                    3 -> {

                                        // A leading "-" means the minimum was negative:
                                        // "-,-100.0,100.0" drops its marker and becomes "-100.0-100.0",
                                        // splits to ["", "100.0", "100.0"], so the minimum is the
                                        // negated second field, giving -100.0 to 100.0.
                                        if (replace.startsWith("-")) {
                                            //负负加正
                                            val minDouble =
                                                NumberUtil.parseDouble(dataList[1]) * -1
                                            val maxDouble = NumberUtil.parseDouble(dataList[2])
                                            if (contentDouble < minDouble || contentDouble > maxDouble) {
                                                ToastUtils.show(context.resources.getString(R.string.公共_超出设置范围))
                                                return
                                            }
                                        } else { //正负加负

                                            // If the text does not start with a minus sign, the
                                            // negative bound is the maximum. For example,
                                            // "1.0,-2.0" becomes "1.0--2.0", which splits to
                                            // ["1.0", "", "2.0"], giving a minimum of 1.0 and a
                                            // maximum of -2.0.
                                            val minDouble =
                                                NumberUtil.parseDouble(dataList[0])
                                            val maxDouble =
                                                NumberUtil.parseDouble(dataList[2]) * -1
                                            if (contentDouble < minDouble || contentDouble > maxDouble) {
                                                ToastUtils.show(context.resources.getString(R.string.公共_超出设置范围))
                                                return
                                            }
                                        }
                                    }
                                    // Four fields mean both bounds are negative. For example,
                                    // "-5.0,-1.0" becomes "-5.0--1.0", which splits to ["", "5.0",
                                    // "", "1.0"], so the range is -5.0 to -1.0.
                                    4 -> {
                                        //负负 加正
                                        val minDouble: Double = -1 * NumberUtil.parseDouble(
                                            dataList[1]
                                        )
                                        val maxDouble: Double =
                                            -1 * NumberUtil.parseDouble(dataList[3])
                                        if (contentDouble < minDouble || contentDouble > maxDouble) {
                                            ToastUtils.show(context.resources.getString(R.string.公共_超出设置范围))
                                            return
                                        }
                                    }
                                }
                                val shouShu = dataList[dataList.size - 1]
                                if (shouShu.contains(".")) {
                                    val indexOf = shouShu.indexOf(".")
                                }

                                //不允许以小数点开头或结尾
                                if (content.startsWith(".") || content.endsWith(".")) {
                                    // This check runs only when a range is set. For example, ".5"
                                    // and "5." are both rejected even though they parse as
                                    // numbers.
                                    ToastUtils.show(context.resources.getString(R.string.公共_格式错误))
                                    return
                                }
                                // The stored value is rebuilt from the parsed number using the
                                // same radio rule as the prefill. For example, radio 2 turns
                                // "2.456" into "2.46". With radio 0 the value is truncated toward
                                // zero, so -2.7 becomes "-2".
                                if (point.radio == null || point.radio != 0) { //radio空了 按照1来展示 radio==0 时按照整数展示
                                    content = String.format(
                                        Locale.ENGLISH,
                                        "%." + (point.radio ?: 1) + "f", contentDouble
                                    )
                                } else {
                                    content = contentDouble.toInt().toString()
                                }
                            }

                            content = content.replace(",", ".")
                            // The value is written into the copied point, and then the whole
                            // copied command is sent.
                            point.`val` = content
                            saveDevice(itemData)
                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }
                    }).show()
            }

            // 2 string
            2 -> {
                // Text points start from the stored value, or empty if it is null. Input is
                // limited to max_len characters, or 150 if max_len is null.
                var dataStr = point.`val` ?: ""
                InputWithNoteDialog.Builder(context)
                    // 标题可以不用填写
                    .setTitle(point.point_name ?: "")
                    // 内容必须要填写
                    .setContent(
                        dataStr
                    )
                    // 提示必须要填写
                    .setHint("")
                    .setNoteText("")
                    // 确定按钮文本
                    .setConfirm(context.resources.getString(R.string.弹窗_确定))
                    .setCancel(context.resources.getString(R.string.弹窗_取消))
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                    .setMaxLength(point.max_len ?: 150)
                    .setAutoDismiss(false)
                    // 设置监听器
                    .setListener(object : InputWithNoteDialog.OnListener {
                        override fun onConfirm(dialog: BaseDialog?, content: String) {
                            if (TextUtils.isEmpty(content)) {
                                ToastUtils.show(context.resources.getString(R.string.公共_不可空))
                                return
                            }
                            // Any non-empty text is accepted as it is, and there is no further
                            // format check.
                            point.`val` = content
                            saveDevice(itemData)

                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }
                    })
                    .show();
            }

            // 3 select
            3 -> {
                // Option texts are listed in the same order as select_text, and a null text is
                // shown as an empty entry. This keeps each menu position matched to its option.
                val select_text = point.select_text
                var selectstrList: ArrayList<String> = ArrayList()
                if (select_text != null) {
                    for (selectText in select_text) {
                        selectstrList.add(selectText.text ?: "")
                    }
                }
                MenuDialog.Builder(context)
                    .setList(selectstrList)
                    .setAutoDismiss(true)
                    .setWidth(
                        ScreenUtils.getScreenWidth() - SizeUtils.dp2px(
                            15f
                        )
                    )
                    // 设置监听器
                    .setListener(object :
                        MenuDialog.OnListener<String> {
                        override fun onSelected(
                            dialog: BaseDialog?,
                            position: Int,
                            data: String
                        ) {

                            // The chosen position is turned back into that option's stored value,
                            // not the displayed text. The menu closes itself because it is set to
                            // auto-dismiss.
                            var s = select_text?.get(position)?.value ?: ""
                            point.`val` = s
                            saveDevice(itemData)
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            super.onCancel(dialog)
                        }

                    })
                    .show()
            }

            // 4 date
            4 -> {
                //datepicker

                //1. 获取 time_type 类型
                //2. 如果是秒级时间戳，转换成 yyyy-MM-dd HH:mm:ss 格式

                var dataStr: String = point.`val` ?: "0"
                // With time_type 1, the stored seconds are turned into date text so the picker can
                // start from it. Any other type gives the stored value to setDate unchanged.
                val type = point.time_type
                if (type == 1) {
                    val weekLong: Long = NumberUtil.parseLong(dataStr)
                    dataStr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(weekLong * 1000)
                }
                val picker = DateTimeDialog.Builder(context, 1970, 0, false)
                    .setGravity(Gravity.BOTTOM)
                    .setWidth(ScreenUtils.getAppScreenWidth())
                    .setTitle(point.point_name ?: "")
                    .setConfirm(context.resources.getString(R.string.弹窗_确定))
                    .setCancel(context.resources.getString(R.string.弹窗_取消))
                    .setDate(dataStr)
                    .setWidth(ScreenUtils.getAppScreenWidth())
                    .setShowHourVisible(true)
                    .setShowMinuteVisible(true)
                    .setShowSecondVisible(true)
                    .setListener(object : DateTimeDialog.OnListener {
                        // The picker's result is saved in the same form the point already uses:
                        // text for types other than 1, or epoch seconds for type 1.
                        override fun onSelected(
                            dialog: BaseDialog?,
                            year: Int,
                            month: Int,
                            day: Int,
                            hour: Int,
                            minute: Int,
                            second: Int
                        ) {
                            // Each part is padded to two digits. For example, year 2023, month 3,
                            // day 5, hour 9, minute 0 and second 0 are stored as "2023-03-05
                            // 09:00:00".
                            val timeType2 = point.time_type
                            if (timeType2 == null || timeType2 != 1) {
                                var monthS = month.toString()
                                if (monthS.length == 1) {
                                    monthS = "0" + monthS
                                }
                                var dayS = day.toString()
                                if (dayS.length == 1) {
                                    dayS = "0" + dayS
                                }
                                var hourS = hour.toString()
                                if (hourS.length == 1) {
                                    hourS = "0" + hourS
                                }
                                var minuteS = minute.toString()
                                if (minuteS.length == 1) {
                                    minuteS = "0" + minuteS
                                }
                                var secondS = second.toString()
                                if (secondS.length == 1) {
                                    secondS = "0" + secondS
                                }
                                point.`val` = "$year-$monthS-$dayS $hourS:$minuteS:$secondS"
                            } else {
                                // The parts are parsed without padding in the default time zone,
                                // and the result is divided by 1000 to store whole seconds.
                                val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                    .parse("$year-$month-$day $hour:$minute:$second")
                                var dateMi = date?.time?.div(1000)
                                point.`val` = "$dateMi"
                            }
                            // The picker is not dismissed here; the save runs as soon as a date is
                            // selected.
                            saveDevice(itemData)
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }


                    })
                picker.show()
            }

            // 5 ip
            5 -> {
                 var ipValue: String = point.`val`?:""

                var ipList = ipValue.split(".")

                IpValueDialog.Builder(context)
                    // 标题可以不用填写
                    .setTitle(point.point_name ?: "")
                    .setAutoDismiss(false).also {
                        if (ipList.size != 4) {
                            it.setIp("", "", "", "")
                        }
                    }.also {
                        if (ipList.size == 4) {
                            it.setIp(ipList.get(0), ipList.get(1), ipList.get(2), ipList.get(3))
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
                            // All four parts must be non-empty. They are joined back with dots,
                            // and there is no other check on each part.
                            if (ip1.isEmpty() || ip2.isEmpty() || ip3.isEmpty() || ip4.isEmpty()) {
                                ToastUtils.show(context.resources.getString(R.string.公共_不可空))
                                return
                            }
                            point.`val` = "$ip1.$ip2.$ip3.$ip4"
                            saveDevice(itemData)
                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            super.onCancel(dialog)
                            dialog?.dismiss()
                        }

                    })
                    .show()
            }
            // 6 MAC 地址
            6 -> {
                //MAC 格式如 00-11-22-33-44-55
                var ipValue = point.`val` ?: ""
                // The MAC is prefilled only when the value splits into exactly six dash-separated
                // parts. Otherwise all six fields start empty.
                var ipList = ipValue.split("-")
                MacValueDialog.Builder(context)
                    // 标题可以不用填写
                    .setTitle(point.point_name ?: "")
                    .setAutoDismiss(false).also {
                        if (ipList.size != 6) {
                            it.setIp("", "", "", "", "", "")
                        }
                    }.also {
                        if (ipList.size == 6) {
                            it.setIp(
                                ipList.get(0),
                                ipList.get(1),
                                ipList.get(2),
                                ipList.get(3),
                                ipList.get(4),
                                ipList.get(5)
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
                            // If any part is null or empty, a toast is shown and the dialog stays
                            // open. The parts are then joined with dashes, the same format the
                            // prefill split uses.
                            if (last1Mac.isNullOrEmpty() ||
                                last2Mac.isNullOrEmpty() ||
                                last3Mac.isNullOrEmpty() ||
                                last4Mac.isNullOrEmpty() ||
                                last5Mac.isNullOrEmpty() ||
                                last6Mac.isNullOrEmpty()
                            ) {
                                ToastUtils.show(context.resources.getString(R.string.公共_不可空))
                                return
                            }
                            point.`val` =
                                last1Mac + "-" + last2Mac + "-" + last3Mac + "-" + last4Mac + "-" + last5Mac + "-" + last6Mac
                            saveDevice(itemData)
                            dialog?.dismiss()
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

    /**
     * Sends the whole command, not only the point that was edited. Every point becomes one entry
     * with its current value. Optional fields are copied only when they are non-null, so otherwise
     * the bean's default stays.
     */
    fun saveDevice(itemData: GetDeviceDataControlBean.GetDeviceDataControlTable.GetDeviceDataControlCmd) {
        val setParamBean = StoreSystemSetParamBean();
        val paramList: ArrayList<StoreSystemSetParamBean.SetParamBean> = ArrayList()
        itemData.point_list?.forEach {
            val param_infoBean = StoreSystemSetParamBean.SetParamBean()

            param_infoBean.param_id = it.param_id
            param_infoBean.param_value = it.`val`
            param_infoBean.edit_type = it.edit_type
            it.max_len?.let {
                param_infoBean.max_len = it
            }
            it.select_text?.let {
                param_infoBean.select_text = it
            }
            it.radio?.let {
                param_infoBean.radio = it
            }
            it.range?.let {
                param_infoBean.range = it
            }
            it.time_type?.let {
                param_infoBean.time_type = it
            }
            it.edit_attr?.let {
                param_infoBean.edit_attr = it
            }
            paramList.add(param_infoBean)
        }
        setParamBean.param_info = paramList;
        setParamBean.cmd_id = itemData.cmd_id
        val paraList = ArrayList<StoreSystemSetParamBean>()
        paraList.add(setParamBean)
        // The command id is recorded before the send, so getOperatorCmdId returns it even if the
        // send is skipped because there is no lifecycle owner.
        mOperatorCmdId = setParamBean.cmd_id ?: -1
        // The request is a list with one element that holds this single command, and it is sent
        // for the device chosen by setDevTypeAndIndex.
        lifecycleOwner?.let {
            mCurrentVM?.setDeviceData(
                it,
                context,
                mDevType,
                mDevIndex,
                paraList
            )
        }
    }
}
