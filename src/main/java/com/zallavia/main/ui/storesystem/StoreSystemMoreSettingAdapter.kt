/*
 * Renders each settings command as a card that lists its points, and lets the user edit a point's
 * value in a dialog chosen by the point's edit type. convert decides for each card whether to show
 * a header and a jump arrow and builds one row per shown point. It then either wires a single row
 * to clickPositionEvent or wires the whole card to open StoreSystemSystemMultSettingActivity,
 * passing the command as JSON. clickPositionEvent edits a Gson copy of the bound command and hands
 * it to saveDevice, which sends all the command's points through the view model. setVm must run
 * before any edit is confirmed, or nothing is sent.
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
import com.zallavia.main.ui.storesystem.StoreSystemMoreSettingBean.StoreSystemMoreSettingCmd
import com.zallavia.main.ui.storesystem.StoreSystemMoreSettingBean.StoreSystemMoreSettingCmd.StoreSystemMoreSettingPoint
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Each list entry is one command block; its points are inflated as child rows inside the block's
 * ll_content container each time the block is bound.
 */
class StoreSystemMoreSettingAdapter : BaseQuickAdapter<StoreSystemMoreSettingCmd, BaseViewHolder>(R.layout.item_store_system_more_info_block) {

    /**
     * Both fields start null and are set only through setVm; saveDevice skips sending while either
     * one is null.
     */
    var lifecycleOwner: LifecycleOwner? = null
    var mCurrentVM: StoreSystemVm? = null

    /**
     * Call this once the hosting screen and its view model exist, before the user can confirm any
     * dialog.
     */
    fun setVm(lifecycleOwner: LifecycleOwner, vm: StoreSystemVm) {
        this.lifecycleOwner = lifecycleOwner
        this.mCurrentVM = vm
    }

    /**
     * The single/multi decision drives three things here: header visibility, whether each row or
     * the whole card is clickable, and whether the jump arrow shows.
     */
    override fun convert(helper: BaseViewHolder, item: StoreSystemMoreSettingCmd) {
        val point_list = item.point_list
        val ivGroupMore = helper.getView<AppCompatImageView>(R.id.iv_group_more)
        val tvTitle = helper.getView<AppCompatTextView>(R.id.tv_title)
        val llContent = helper.getView<LinearLayout>(R.id.ll_content)
        val clTitle = helper.getView<ConstraintLayout>(R.id.cl_title)

        // 是否将具体的item显示出来，true：只显示一项不显示跳转;false：更多跳转
        val isSingleFlag = (point_list?.size ?: 1) <= 1
        // 存在只读或不可进入的点时不允许整体跳转
        val isItemMultiClick = point_list?.any { it.edit_attr == 1 || it.edit_attr == 2 } ?: false
        if (isSingleFlag) {
            clTitle.visibility = View.GONE
            ivGroupMore.visibility = View.GONE
        } else {
            clTitle.visibility = View.VISIBLE
            if (isItemMultiClick) {
                ivGroupMore.visibility = View.GONE
            } else {
                ivGroupMore.visibility = View.VISIBLE
            }
        }

        // A missing command name hides the header even on a multi card, so such a card keeps its
        // click-through but shows no arrow.
        if (item.cmd_name != null) {
            tvTitle.text = item.cmd_name
        } else {
            clTitle.visibility = View.GONE
        }

        // Rows are rebuilt from scratch on every bind, so rows from a recycled view never carry
        // over.
        llContent.removeAllViews()
        point_list?.forEachIndexed { index, item ->
            val itemView = View.inflate(context, R.layout.item_run_data_normal_item, null)
            val vLine = itemView.findViewById<View>(R.id.v_line)
            val tvTitle = itemView.findViewById<AppCompatTextView>(R.id.tv_run_data_title)
            val tvValue = itemView.findViewById<AppCompatTextView>(R.id.tv_run_data_value)
            val ivMore = itemView.findViewById<AppCompatImageView>(R.id.iv_more)

            tvTitle.text = item.point_name
            var content = item.`val` ?: ""
            tvValue.text = content
            // For drop-down points the raw value is swapped for the matching option text; if no
            // option matches, the raw value set just above stays.
            if (item.edit_type == 3) {
                // 下拉框类型
                val selectTextList = item.select_text
                // A null value is compared as "0", so an option whose value is "0" is shown by
                // default.
                val value = item.`val` ?: "0"
                if (selectTextList != null) {
                    selectTextList.forEach {
                        // Every option is checked without stopping, so if several share the value
                        // the last one's text wins.
                        if (it.value == value) {
                            tvValue.text = it.text
                        }
                    }
                }
            }

            if (item.edit_type == 4) {
                // 时间类型
                val time_type = item.time_type
                // Only time_type 1 is converted; other time values are shown as stored. The stored
                // value is read as seconds, hence the multiply by 1000 before formatting in the
                // device's default time zone.
                if (time_type == 1) {
                    // 1：时间戳
                    content = item.`val` ?: "0"
                    val time = NumberUtil.parseLong(content)
                    val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time * 1000)
                    tvValue.text = date
                }
            }


            // edit_attr 1 rows are added with no arrow; edit_attr 0 rows are added and show the
            // arrow only on single cards; any other edit_attr value hides the row and never adds
            // it to the container.
            if (item.edit_attr != 1) {
                if (item.edit_attr == 0) {
                    if (isSingleFlag) ivMore.visibility = View.VISIBLE else ivMore.visibility = View.GONE
                    llContent.addView(itemView)
                } else {
                    itemView.visibility = View.GONE
                }
            } else {
                ivMore.visibility = View.GONE
                llContent.addView(itemView)
            }

            // This works on the point index, so when the last point is one that is not added, the
            // divider of the last added row stays; the block after the loop handles that case.
            if (index == point_list.size - 1) {
                vLine.visibility = View.GONE
            } else {
                vLine.visibility = View.VISIBLE
            }

            // Only an editable point on a single card gets its own click. The adapter position is
            // passed so the handler reads the current bound command rather than this captured one.
            if (item.edit_attr == 0 && isSingleFlag) {
                ClickUtils.applySingleDebouncing(itemView) {
                    clickPositionEvent(item.param_id ?: 0, helper.layoutPosition)
                }
            }
        }

        // The listener is set for blocks that open the settings screen and cleared otherwise, so a
        // recycled view does not keep one from a previous block.
        if (!isSingleFlag && !isItemMultiClick) {
            // The command goes to the next screen as JSON, with -1 sent when the device type or
            // index is missing.
            helper.itemView.setOnClickListener {
                val intent = Intent(context, StoreSystemSystemMultSettingActivity::class.java)
                intent.putExtra("INTENT_MODULE_LIST", GsonUtils.toJson(item))
                intent.putExtra("devType", item.dev_type ?: -1)
                intent.putExtra("devIndex", item.dev_index ?: -1)
                context.startActivity(intent)
            }
        } else {
            helper.itemView.setOnClickListener(null)
        }
        //隐藏最后一个View的分割线
        try {
            // When no row was added, getChildAt(-1) returns null, and the exception from the
            // findViewById call is caught and printed, so binding goes on.
            llContent.getChildAt(llContent.childCount - 1).findViewById<View>(R.id.v_line).visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the point by param_id in the command at the given position and opens the editor for
     * its edit_type; edit types other than 1 to 6 do nothing.
     */
    fun clickPositionEvent(param_id: Int, position: Int) {
        // Round-tripping through Gson gives a separate copy, so values written into info change
        // only the command passed to saveDevice, not the adapter's bound item.
        val item: StoreSystemMoreSettingCmd = GsonUtils.fromJson(GsonUtils.toJson(getItem(position)), StoreSystemMoreSettingCmd::class.java)
        val item2: StoreSystemMoreSettingPoint? = item.point_list?.firstOrNull { it.param_id == param_id }
        // A param_id that matches no point, including the 0 used when the id was null, ends here
        // with no dialog.
        if (item2 == null) return
        val info: StoreSystemMoreSettingPoint = item2
        when (info.edit_type) {
            1 -> {
                // 数值
                val range = info.range
                // The range text is shown as a note with commas turned into dashes, so "5,20" is
                // shown as "5-20".
                val min_intRange = range?.replace(",", "-") ?: ""
                val content = info.`val`
                // The current value is preformatted to the point's decimal count: with radio 0,
                // "12.7" becomes "12"; with radio 2, "12.345" becomes "12.35". A null radio
                // defaults to one decimal.
                var val_text = if (content == null || content == "-") "" else {
                    if (info.radio == 0) {
                        // 如果为0就不要小数点
                        "${NumberUtil.parseDouble(content).toInt()}"
                    } else {
                        // Locale.ENGLISH makes the formatter use a dot as the decimal separator,
                        // and any comma is still turned into a dot afterwards.
                        String.format(Locale.ENGLISH, "%." + "${info.radio ?: 1}" + "f", NumberUtil.parseDouble(content)).replace(",", ".")
                    }
                }
                InputWithNoteDialog.Builder(context)
                        .setTitle(info.point_name ?: "").setContent(val_text).setHint("")
                        .setMaxDecimal(info.radio ?: 1).setNoteText(min_intRange)
                        .setConfirm(context.resources.getString(R.string.弹窗_确定)).setCancel(context.resources.getString(R.string.弹窗_取消)).setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .setAutoDismiss(false)
                        .setListener(object : InputWithNoteDialog.OnListener {
                            override fun onConfirm(dialog: BaseDialog?, inputContent: String) {
                                if (TextUtils.isEmpty(inputContent)) {
                                    ToastUtils.show(context.resources.getString(R.string.公共_不可空))
                                    return
                                }
                                var value2 = inputContent
                                // Range, format and decimal checks run only when the point has a
                                // range; without one, the typed text is saved as is, with commas
                                // turned into dots.
                                if (info.range != null) {
                                    val range = info.range ?: "-"
                                    val value = range.replace(",", "-")
                                    // The sign of each bound is read from empty parts left by the
                                    // split. "5,20" gives ["5","20"]; "-20,5" gives ["","20","5"];
                                    // "5,-20" gives ["5","","20"]; "-20,-5" gives
                                    // ["","20","","5"].
                                    val strs = value.split("-")
                                    var inputValue: Double
                                    try {
                                        inputValue = NumberUtil.parseDouble(inputContent)
                                    } catch (e: java.lang.Exception) {
                                        ToastUtils.show(context.resources.getString(R.string.设置_只能输入数字))
                                        return
                                    }
                                    // A split that yields any other part count, such as a single
                                    // bound, skips the range check but still goes through the
                                    // format and decimal steps.
                                    when (strs.size) {
                                        //两个维度的[5-20]
                                        2 -> {
                                            val minValue = NumberUtil.parseDouble(strs[0])
                                            val maxValue = NumberUtil.parseDouble(strs[1])
                                            if (!(inputValue >= minValue && inputValue <= maxValue)) {
                                                ToastUtils.show(context.resources.getString(R.string.公共_超出设置范围))
                                                return
                                            }
                                        }
                                        //两个维度的[-20,5]
                                        3 -> {
                                            // A leading dash means the minimum is negative:
                                            // "-20,5" gives a minimum of -20 and a maximum of 5.
                                            if (value.startsWith("-")) {
                                                val minValue = -1 * NumberUtil.parseDouble(strs[1])
                                                val maxValue = NumberUtil.parseDouble(strs[2])
                                                if (!(inputValue >= minValue && inputValue <= maxValue)) {
                                                    ToastUtils.show(context.resources.getString(R.string.公共_超出设置范围))
                                                    return
                                                }
                                            } else {
                                                // Otherwise the dash belongs to the maximum: "5,-20"
                                                // gives a minimum of 5 and a maximum of -20, so
                                                // every input falls outside this range.
                                                val minValue = NumberUtil.parseDouble(strs[0])
                                                val maxValue = -1 * NumberUtil.parseDouble(strs[2])
                                                if (!(inputValue >= minValue && inputValue <= maxValue)) {
                                                    ToastUtils.show(context.resources.getString(R.string.公共_超出设置范围))
                                                    return
                                                }
                                            }


                                        }
                                        //四个维度的[-20,-5]
                                        4 -> {
                                            // Both bounds are negated here: "-20,-5" gives a
                                            // minimum of -20 and a maximum of -5.
                                            val minValue = -1 * NumberUtil.parseDouble(strs[1])
                                            val maxValue = -1 * NumberUtil.parseDouble(strs[3])
                                            if (!(inputValue >= minValue && inputValue <= maxValue)) {
                                                ToastUtils.show(context.resources.getString(R.string.公共_超出设置范围))
                                                context.resources.getString(R.string.公共_超出设置范围)
                                                return
                                            }

                                        }
                                    }
                                    // Input like ".5" or "5." is rejected only after the range
                                    // check has passed.
                                    if (inputContent.startsWith(".") || inputContent.endsWith(".")) {
                                        ToastUtils.show(context.resources.getString(R.string.公共_格式错误))
                                        return
                                    }

                                    // With radio 0 the input is cut to an integer: "7.9" is stored
                                    // as "7". Otherwise it is padded or rounded to radio decimals,
                                    // so "3" with radio 2 becomes "3.00".
                                    value2 = if (info.radio == 0) {
                                        // 如果为0就不要小数点
                                        "${NumberUtil.parseDouble(inputContent).toInt()}"
                                    } else {
                                        String.format(Locale.ENGLISH, "%." + "${info.radio ?: 1}" + "f", inputValue)
                                    }
                                }
                                val value3 = value2.replace(",", ".")
                                info.`val` = value3
                                saveDevice(item)
                                dialog?.dismiss()
                            }

                            override fun onCancel(dialog: BaseDialog?) {
                                dialog?.dismiss()
                            }
                        }).show()
            }

            // Free-text points are limited to max_len characters, or 150 when max_len is null, and
            // an empty entry is refused with a toast.
            2 -> {
                // 输入框
                InputWithNoteDialog.Builder(context)
                        .setTitle(info.point_name ?: "")
                        .setContent(info.`val` ?: "")
                        .setHint("")
                        .setNoteText("")
                        .setMaxLength(info.max_len ?: 150)
                        .setConfirm(context.resources.getString(R.string.弹窗_确定)).setCancel(context.resources.getString(R.string.弹窗_取消)).setInputType(InputType.TYPE_CLASS_TEXT)
                        .setAutoDismiss(false)
                        .setListener(object : InputWithNoteDialog.OnListener {
                            override fun onConfirm(dialog: BaseDialog?, inputContent: String) {
                                if (TextUtils.isEmpty(inputContent)) {
                                    ToastUtils.show(context.resources.getString(R.string.公共_不可空))
                                    return
                                }
                                info.`val` = inputContent
                                saveDevice(item)

                                dialog?.dismiss()
                            }

                            override fun onCancel(dialog: BaseDialog?) {
                                dialog?.dismiss()
                            }
                        }).show()
            }

            // Menu rows are built in the same order as select_text, so the selected position
            // indexes straight back into it to get the stored value.
            3 -> {
                //下拉框
                val selectTextList = info.select_text
                val unitBeanList = arrayListOf<String>()
                selectTextList?.forEach {
                    unitBeanList.add(it.text ?: "")
                }
                // Unlike the other editors this menu dismisses itself, and a pick saves at once
                // with no confirm step.
                MenuDialog.Builder(context).setList(unitBeanList)
                        .setAutoDismiss(true)
                        .setWidth(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(15f))
                        .setListener(object : MenuDialog.OnListener<String> {
                            override fun onCancel(dialog: BaseDialog?) {
                                super.onCancel(dialog)
                            }
                            override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                                // A null option value is saved as an empty string.
                                val value = selectTextList?.get(position)?.value ?: ""
                                info.`val` = value
                                saveDevice(item)
                            }
                        }).show()
            }

            // The picker is seeded with a formatted date string; a time_type 1 value in seconds is
            // first converted to that form in the default time zone.
            4 -> {
                //时间类型
                /**
                 * 1：时间戳
                 * 时间戳
                 */
                var time_val = info.`val` ?: "0"
                val timeType = info.time_type
                if (timeType == 1) {
                    val time = NumberUtil.parseLong(time_val)
                    time_val = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time * 1000)
                }
                DateTimeDialog.Builder(context, 1970, isHideDay = false)
                    .setGravity(Gravity.BOTTOM)
                    .setWidth(ScreenUtils.getAppScreenWidth())
                    .setTitle(info.point_name ?: "")
                    .setConfirm(context.resources.getString(R.string.弹窗_确定))
                    .setCancel(context.resources.getString(R.string.弹窗_取消))
                    .setDate(time_val)
                    .setWidth(ScreenUtils.getAppScreenWidth())
                    .setShowHourVisible(true)
                    .setShowMinuteVisible(true)
                    .setShowSecondVisible(true)
                    .setListener(object : DateTimeDialog.OnListener {
                        override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int) {

                            // For timestamps the picked parts are joined unpadded and parsed, and
                            // the result in milliseconds is divided by 1000 so seconds are stored
                            // like the value read in convert.
                            if (info.time_type != null && info.time_type == 1) {
                                val time: String = "$year-$month-$day $hour:$minute:$second"
                                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time)
                                val seconds: Long? = format?.time?.div(1000)
                                info.`val` = seconds.toString()
                            } else {
                                // Other time types are stored as text with each part padded to two
                                // digits, so a month of 3 becomes "03", in the same pattern the
                                // picker is seeded with.
                                var sMonth = month.toString()
                                if (sMonth.length == 1) sMonth = "0$sMonth"

                                var sDay = day.toString()
                                if (sDay.length == 1) sDay = "0$sDay"

                                var sHour = hour.toString()
                                if (sHour.length == 1) sHour = "0$sHour"

                                var sMinute = minute.toString()
                                if (sMinute.length == 1) sMinute = "0$sMinute"

                                var sSecond = second.toString()
                                if (sSecond.length == 1) sSecond = "0$sSecond"
                                info.`val` = "$year-$sMonth-$sDay $sHour:$sMinute:$sSecond"
                            }

                            saveDevice(item)
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                        }
                    }).show()
            }

            // A stored IP must split on dots into exactly four parts to prefill the fields;
            // anything else opens the dialog with four blank fields.
            5 -> {
                //Ip值
                val ipStrs = (info.`val` ?: "").split(".")

                val ipDialog: IpValueDialog.Builder = IpValueDialog.Builder(context)
                        .setAutoDismiss(false)
                        .setTitle(info.point_name ?: "")
                if (ipStrs.size != 4) {
                    ipDialog.setIp("", "", "", "")
                }
                if (ipStrs.size == 4) {
                    ipDialog.setIp(ipStrs[0], ipStrs[1], ipStrs[2], ipStrs[3])
                }

                ipDialog.setListener(object : IpValueDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?, ip1: String, ip2: String, ip3: String, ip4: String) {
                        // All four parts must be filled; they are joined back with dots with no
                        // further checking of their content.
                        if (ip1.isEmpty() || ip2.isEmpty() || ip3.isEmpty() || ip4.isEmpty()) {
                            ToastUtils.show(this@StoreSystemMoreSettingAdapter.context.resources.getString(R.string.公共_不可空))
                            return
                        }
                        info.`val` = ip1 + "." + ip2 + "." + ip3 + "." + ip4
                        saveDevice(item)
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        super.onCancel(dialog)
                        dialog?.dismiss()
                    }
                }).show()
            }

            // A MAC value is split on dashes and must have six parts to prefill the fields;
            // otherwise all six start blank.
            6 -> {
                //Mac值
                val ipStrs = (info.`val` ?: "").split("-")
                val ipDialog: MacValueDialog.Builder = MacValueDialog.Builder(context)
                        .setAutoDismiss(false)
                        .setTitle(info.point_name ?: "")
                if (ipStrs.size != 6) {
                    ipDialog.setIp("", "", "", "", "", "")
                }
                if (ipStrs.size == 6) {
                    ipDialog.setIp(ipStrs[0], ipStrs[1], ipStrs[2], ipStrs[3], ipStrs[4], ipStrs[5])
                }

                ipDialog.setListener(object : MacValueDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?, last1Mac: String?, last2Mac: String?, last3Mac: String?, last4Mac: String?, last5Mac: String?, last6Mac: String?) {
                        // All six parts must be filled; they are rejoined with dashes in the same
                        // format that is read above.
                        if (last1Mac.isNullOrEmpty() || last2Mac.isNullOrEmpty() || last3Mac.isNullOrEmpty() || last4Mac.isNullOrEmpty() || last5Mac.isNullOrEmpty() || last6Mac.isNullOrEmpty()) {
                            ToastUtils.show(this@StoreSystemMoreSettingAdapter.context.resources.getString(R.string.公共_不可空))
                            return
                        }
                        info.`val` = "$last1Mac-$last2Mac-$last3Mac-$last4Mac-$last5Mac-$last6Mac"
                        saveDevice(item)
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        super.onCancel(dialog)
                        dialog?.dismiss()
                    }
                }).show()
            }
        }
    }


    /**
     * Sends every point of the command, not just the edited one, each with its id, current value,
     * edit type and any options, as one request bean in a one-item list.
     */
    fun saveDevice(itemData: StoreSystemMoreSettingCmd) {
        val bean: StoreSystemSystemSettingSetParamBean = StoreSystemSystemSettingSetParamBean()
        val param_info: ArrayList<StoreSystemSystemSettingSetParamBean.StoreSystemSystemSettingSetParamData> = arrayListOf()
        itemData.point_list?.forEach {
            val paramData: StoreSystemSystemSettingSetParamBean.StoreSystemSystemSettingSetParamData = StoreSystemSystemSettingSetParamBean.StoreSystemSystemSettingSetParamData()
            paramData.param_id = it.param_id
            paramData.param_value = it.`val`
            paramData.edit_type = it.edit_type
            if (it.select_text != null) {
                paramData.select_text = it.select_text
            }
            param_info.add(paramData)
        }
        bean.param_info = param_info
        // Missing command id, device type or device index are sent as 0.
        bean.cmd_id = itemData.cmd_id ?: 0
        bean.dev_type = itemData.dev_type ?: 0
        bean.dev_index = itemData.dev_index ?: 0

        val listBean2: ArrayList<StoreSystemSystemSettingSetParamBean> = arrayListOf()
        listBean2.add(bean)
        // This is the only point where data leaves the adapter; with no lifecycle owner or view
        // model set, the edit is dropped without notice.
        lifecycleOwner?.let { mCurrentVM?.setSystemCtrlData(it, context, listBean2) }
    }
}
