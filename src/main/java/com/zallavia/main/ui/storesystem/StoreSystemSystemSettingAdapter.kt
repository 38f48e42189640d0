/*
 * Turns a list of setting commands, each holding a list of points, into cards and lets the user
 * edit a card's single editable point in place. convert builds one row per point, turning select
 * codes and second timestamps into readable text. It then sets up either a row click that leads to
 * clickPositionEvent or a card click that opens StoreSystemSystemMultSettingActivity.
 * clickPositionEvent copies the bound item, opens a dialog chosen by the point's edit_type, checks
 * the input and writes the new value into the copy, then rebinds the position and passes the copy
 * to saveDevice. saveDevice sends the data through the view model only after setVm has supplied
 * both a lifecycle owner and a view model.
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
import com.zallavia.main.ui.storesystem.StoreSystemSystemSettingBean.StoreSystemSystemSettingTable
import com.zallavia.main.ui.storesystem.StoreSystemSystemSettingBean.StoreSystemSystemSettingTable.StoreSystemSystemSettingCmd
import com.zallavia.main.ui.storesystem.StoreSystemSystemSettingSetParamBean.StoreSystemSystemSettingSetParamData
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Every data item is one command whose point_list becomes rows inside the card's ll_content, and
 * all items share the same card layout.
 */
class StoreSystemSystemSettingAdapter :
    BaseQuickAdapter<StoreSystemSystemSettingTable.StoreSystemSystemSettingCmd, BaseViewHolder>(R.layout.item_store_system_more_info_block) {

    /**
     * Both fields stay null until setVm runs; saveDevice checks them and sends nothing while
     * either is null.
     */
    var mCurrentVM: StoreSystemVm? = null

    /**
     * Handed to setSystemCtrlData together with the adapter's context when a changed command is
     * submitted.
     */
    var lifecycleOwner: LifecycleOwner? = null

    /**
     * Has to be called before any dialog is confirmed, otherwise edits update the rows but are
     * never submitted.
     */
    fun setVm(
        lifecycleOwner: LifecycleOwner,
        vm: StoreSystemVm
    ) {
        this.lifecycleOwner = lifecycleOwner;
        mCurrentVM = vm;
    }

    /**
     * Rebinds a recycled card from scratch: content rows are removed and inflated again, and the
     * card click listener is set or cleared on every call, so no state from a previous item
     * carries over.
     */
    override fun convert(holder: BaseViewHolder, item: StoreSystemSystemSettingTable.StoreSystemSystemSettingCmd) {
        val pointList = item.point_list
        val ivGroupMore: AppCompatImageView = holder.getView(R.id.iv_group_more)
        val tvTitle: AppCompatTextView = holder.getView(R.id.tv_title)
        val llContent: LinearLayout = holder.getView(R.id.ll_content)
        val clTitle: ConstraintLayout = holder.getView(R.id.cl_title)
//是否是多个信号点
        val moreThanOne = pointList?.size?:1 > 1

        // isHasSetting ends true when any point has edit_attr 1 or 2; moreThanOne above treats a
        // null point list as one point, so such a card is laid out as a single-point card.
        var isHasSetting = false

        pointList?.forEach {
            if (it.edit_attr == 1 || it.edit_attr==2){
                isHasSetting = true
            }
        }

        // On a card with several points the group arrow shows only when no point has edit_attr 1
        // or 2; a single-point card hides both the title row and the group arrow and relies on the
        // row's own arrow instead.
        if (moreThanOne) {
            clTitle.visibility = View.VISIBLE

            //如果是多个 则判断是不是只有只读点
            //只读 没点
            if(isHasSetting){
                ivGroupMore.visibility = View.GONE
            }else{
                ivGroupMore.visibility = View.VISIBLE
            }
        } else {
            clTitle.visibility = View.GONE
            ivGroupMore.visibility = View.GONE
        }
//设置标题
        if (item.cmd_name!=null){
            tvTitle.text = item.cmd_name
        }else{
            // A null cmd_name hides the title row even on a multi-point card.
            clTitle.visibility = View.GONE

        }
//刷新内容
        llContent.removeAllViews()
        // Each point gets a freshly inflated row, but only rows with edit_attr 0 or 1 are added to
        // llContent.
        pointList?.forEachIndexed { index, pointBean ->
            val pointView = View.inflate(context, R.layout.item_run_data_normal_item, null)
            val vLine = pointView.findViewById<View>(R.id.v_line)
            val tvName = pointView.findViewById<AppCompatTextView>(R.id.tv_run_data_title)
            val tvValue = pointView.findViewById<AppCompatTextView>(R.id.tv_run_data_value)
            val ivMore = pointView.findViewById<AppCompatImageView>(R.id.iv_more)
            tvName.text = pointBean.point_name
            // The raw value, or empty text when it is null, is what shows when neither conversion
            // below applies.
            tvValue.text = pointBean.`val`?:""


//计算对应的文字
//逻辑选择下
            if (pointBean.edit_type ==3){
                // For select points the stored value is a code: the select_text entry whose value
                // equals it supplies the text, a null value is compared as "0", the last matching
                // entry wins, and with no match the raw code stays.
                val selectText = pointBean.select_text
                val value = pointBean.`val`?:"0"
                selectText?.forEach {
                    if (it.value==value){
                        tvValue.text = it.text
                    }
                }



            }
//时间类型
            if (pointBean.edit_type ==4){
                val timeType = pointBean.time_type
                if (timeType == 1){
                    val value = pointBean.`val`?:"0"
                    // With time_type 1 the value is whole seconds since the epoch, multiplied by
                    // 1000 for the formatter; for example "90" becomes 90000 ms, which shows as
                    // 00:01:30 past midnight in UTC, shifted by the device's default time zone.
                    val timeStamp = NumberUtil.parseLong(value)
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    tvValue.text = dateFormat.format(timeStamp*1000)
                }
            }

            //一个参数点 但是是只读
            if (pointBean.edit_attr ==1 ){
                // Read-only rows show no arrow and get no row click.
                ivMore.visibility = View.GONE
                llContent.addView(pointView)

                //一个点 并且有设置的 可设置
            }else if (pointBean.edit_attr==0){
                // Editable rows show the arrow only on single-point cards, which matches the click
                // wiring below.
                ivMore.visibility = if (moreThanOne)View.GONE else View.VISIBLE
                llContent.addView(pointView)
            }else{
                // Any other edit_attr hides the row and never adds it, so it is left out of
                // llContent entirely.
                pointView.visibility = View.GONE
            }


            // The divider test uses the index in pointList, not in llContent, so when the last
            // point is not added the last added row keeps its divider; the block at the end of
            // convert hides that one.
            if (index == pointList.size-1){
                vLine.visibility = View.GONE
            }else{
                vLine.visibility = View.VISIBLE
            }

            // Only a lone editable point is edited inline; the debounce drops repeated taps, and
            // layoutPosition is read when the click fires, so it matches the card's place at that
            // moment. A null param_id is passed as 0.
            if (pointBean.edit_attr==0 && !moreThanOne){
                ClickUtils.applySingleDebouncing(pointView){
                    clickPositionEvent(pointBean.param_id?:0,holder.layoutPosition)
                }
            }

        }


        // A multi-point card with no edit_attr 1 or 2 point opens the multi-setting screen with
        // the whole command as JSON plus its device type and index, each set to -1 when null.
        if(moreThanOne && !isHasSetting){

            holder.itemView.setOnClickListener {
                val intent = Intent(context, StoreSystemSystemMultSettingActivity::class.java)
                intent.putExtra("INTENT_MODULE_LIST", GsonUtils.toJson(item))
                intent.putExtra("devType", item.dev_type?:-1)
                intent.putExtra("devIndex", item.dev_index?:-1)
                context.startActivity(intent)
            }
        } else {
            // Clearing is needed because the holder is recycled and could still carry the listener
            // set for an earlier card.
            holder.itemView.setOnClickListener(null)
        }
        // Hides the divider of the last row actually added; when no row was added, getChildAt
        // returns null, the call throws, and the exception is only printed.
        try {
            llContent.getChildAt(llContent.childCount-1).findViewById<View>(R.id.v_line).visibility = View.GONE
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Opens the editor for one point of the card at position, and returns silently when no point
     * has that param_id. Each confirm path checks the input, writes into pointBean inside the
     * copy, calls notifyItemChanged and then saveDevice.
     */
    fun clickPositionEvent(paramId: Int,position: Int){
        // The JSON round trip gives an independent copy, so edits land in itemNow, which
        // saveDevice submits, and not in the object held in the adapter's data list.
        var itemNow = GsonUtils.fromJson(
            GsonUtils.toJson(getItem(position)), StoreSystemSystemSettingCmd::class.java
        )
        val pointBean = itemNow.point_list?.firstOrNull {it.param_id ==paramId}?:return
        // edit_type picks the editor: 1 number, 2 text, 3 list choice, 4 date and time, 5 four
        // dot-separated parts, 6 six dash-separated parts; any other type opens nothing.
        when(pointBean.edit_type){
            1->{
                // Commas become dashes for the note text, so a range "0,100" is shown as "0-100";
                // a null range shows an empty note.
                val range = pointBean.range?.replace(",", "-") ?: ""

                // The field is prefilled with radio decimals, default 1, and left empty for a null
                // or "-" value; radio 0 truncates, so "12.9" becomes "12", while radio 2 turns
                // "3.14159" into "3.14".
                val value =
                    if (pointBean.`val` != null &&
                        pointBean.`val` != "-"
                    ) {
                        if(pointBean.radio ==0){
                            val value = NumberUtil.parseDouble(pointBean.`val`)
                            value.toInt().toString()
                        }else{
                            String.format(
                                Locale.ENGLISH,
                                "%."+ (pointBean.radio?:1) +"f",NumberUtil.parseDouble(pointBean.`val`)
                            ).replace(",", ".")
                        }

                    } else {
                        ""
                    }
                // The input type allows digits, a decimal point and a sign, and setMaxDecimal
                // passes radio, default 1, as the decimal limit.
                InputWithNoteDialog.Builder(context)
                    .setTitle(pointBean.point_name?:"")// 标题可以不用填写
                    .setContent(value)
                    .setHint("")
                    .setMaxDecimal(pointBean.radio?:1)
                    .setNoteText(
                        range
                    )
                    .setConfirm(context.resources.getString(R.string.弹窗_确定))// 确定按钮文本
                    .setCancel(context.resources.getString(R.string.弹窗_取消))// 设置取消按钮文本
                    .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
                    .setAutoDismiss(false) // 设置点击按钮后不关闭对话框
                    .setListener(object : InputWithNoteDialog.OnListener {

                        // Rejected input shows a toast and returns without dismissing, so the
                        // dialog stays open. When range is null none of the parsing or rounding
                        // below runs, and the text is stored as typed.
                        override fun onConfirm(dialog: BaseDialog?, content: String) {
                            var contentChange = content
                            if (TextUtils.isEmpty(content)) {
                                ToastUtils.show(context.resources.getString(R.string.公共_不可空))
                                return
                            } else if (pointBean.range != null) {
                                // After commas turn into dashes, splitting on "-" also splits at
                                // every minus sign, which is why the part count decides how the
                                // bounds are read.
                                var range = (pointBean.range
                                    ?: "-").replace(",", "-")
                                val rangeSplit = range
                                    .split("-")
                                val power: Double
                                try {
                                    // Input that fails to parse is rejected here, before any bound
                                    // check.
                                    power = NumberUtil.parseDouble(content)
                                } catch (e: Exception) {
                                    ToastUtils.show(context.resources.getString(R.string.设置_只能输入数字))
                                    return
                                }
                                // Any other part count, such as a range of one part, skips the
                                // bound check.
                                when (rangeSplit.size) {
                                    // Two parts, e.g. "0,100", give the inclusive bounds 0 and
                                    // 100.
                                    2 -> {
                                        val minI = NumberUtil.parseDouble(rangeSplit[0])
                                        val maxI = NumberUtil.parseDouble(rangeSplit[1])
                                        if (power < minI || power > maxI) {
                                            ToastUtils.show(context.resources.getString(R.string.公共_超出设置范围))
                                            return
                                        }
                                    }

                                    3 -> {
                                        // A leading dash means a negative lower bound: "-10,50"
                                        // splits into "", "10", "50", which allows -10 to 50.
                                        if (range.startsWith("-")) {
                                            val minI = -1 * NumberUtil.parseDouble(rangeSplit[1])
                                            val maxI =NumberUtil.parseDouble(rangeSplit[2])
                                            if (power < minI || power > maxI) {
                                                ToastUtils.show(context.resources.getString(R.string.公共_超出设置范围))
                                                return
                                            }
                                        } else {
                                            // Otherwise the empty middle part comes from a doubled
                                            // dash before the upper bound, so the third part is
                                            // negated and used as the maximum.
                                            val minI = NumberUtil.parseDouble(rangeSplit[0])
                                            val maxI = -1 * NumberUtil.parseDouble(rangeSplit[2])
                                            if (power < minI || power > maxI) {
                                                ToastUtils.show(context.resources.getString(R.string.公共_超出设置范围))
                                                return
                                            }
                                        }
                                    }

                                    4 -> {
                                        // Four parts come from both bounds being negative:
                                        // "-50,-10" splits into "", "50", "", "10", which allows
                                        // -50 to -10.
                                        val minI = -1 * NumberUtil.parseDouble(rangeSplit[1])
                                        val maxI = -1 * NumberUtil.parseDouble(rangeSplit[3])
                                        if (power < minI || power > maxI) {
                                            ToastUtils.show(context.resources.getString(R.string.公共_超出设置范围))
                                            context.resources.getString(R.string.公共_超出设置范围)
                                            return
                                        }
                                    }
                                }
                                val realChineseLabel = rangeSplit[rangeSplit.size - 1]
                                if (realChineseLabel.contains(".")) {
                                    val index = realChineseLabel.indexOf(
                                        ".", 0, false
                                    )
                                    val decimal = realChineseLabel.length - 1 - index
                                }
                                // A number that begins or ends with a dot is refused even when it
                                // parsed and lies within range.
                                if (content.startsWith(".") || content.endsWith(".")) {
                                    ToastUtils.show(context.resources.getString(R.string.公共_格式错误))
                                    return
                                }
                                // The accepted number is reformatted to radio decimals, e.g.
                                // "7.96" with radio 1 becomes "8.0", while radio 0 truncates "7.9"
                                // to "7".
                                contentChange = if(pointBean.radio ==0){
                                    power.toInt().toString()
                                }else{
                                    String.format(
                                        Locale.ENGLISH,
                                        "%."+ (pointBean.radio?:1) +"f",power
                                    )
                                }

                            }
                            // Commas are turned into dots before storing, so the submitted value
                            // always uses a dot as its decimal mark.
                            pointBean.`val` = contentChange.replace(",", ".")
                            // notifyItemChanged rebinds the card through convert, and saveDevice
                            // then submits the whole copied command.
                            notifyItemChanged(position)
                            saveDevice(itemNow)
                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }
                    })
                    .show()

            }
            2->{
                // Free text: empty input is refused and anything else is stored unchanged, with
                // the length capped at max_len, default 150.
                InputWithNoteDialog.Builder(context)
                    .setTitle(pointBean.point_name?:"")// 标题可以不用填写
                    .setContent(pointBean.`val`?:"")
                    .setHint("")
                    .setNoteText("")
                    .setMaxLength(pointBean.max_len?:150)
                    .setConfirm(context.resources.getString(R.string.弹窗_确定))// 确定按钮文本
                    .setCancel(context.resources.getString(R.string.弹窗_取消))// 设置取消按钮文本
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                    .setAutoDismiss(false) // 设置点击按钮后不关闭对话框
                    .setListener(object : InputWithNoteDialog.OnListener {

                        override fun onConfirm(dialog: BaseDialog?, content: String) {
                            if (TextUtils.isEmpty(content)) {
                                ToastUtils.show(context.resources.getString(R.string.公共_不可空))
                                return
                            }
                            pointBean.`val` = content
                            notifyItemChanged(position)
                            saveDevice(itemNow)
                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }
                    }).show()


            }
            ///选择方式
            3->{
                // The menu lists the select_text entries in order, with a null text shown as
                // empty, so the chosen position indexes straight back into selectText for the
                // value code to store.
                val selectText = pointBean.select_text
                val dataSource: MutableList<String> =ArrayList()
                selectText?.forEach {
                    var itemStr  = it.text?:""
                    dataSource.add(itemStr)
                }
                MenuDialog.Builder(context)
                    .setList(dataSource)
                    .setAutoDismiss(true)
                    .setWidth(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(15f))
                    .setListener(object : MenuDialog.OnListener<String> {

                        override fun onSelected(dialog: BaseDialog?, position1: Int, data: String) {
                            // The stored value is the entry's value code, not its text; a null
                            // value is stored as an empty string.
                            val valueStr = selectText?.get(position1)?.value?:""
                            pointBean.`val` = valueStr
                            notifyItemChanged(position)
                            saveDevice(itemNow)
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            super.onCancel(dialog)
                        }
                    }).show()

            }
            //时间选择方式
            4->{
                // With time_type 1 the stored seconds are turned into the same text pattern before
                // the picker is preset; for other time types the stored string goes to setDate as
                // it is.
                val timeType = pointBean.time_type
                var value =  pointBean.`val`?:"0"
                if (timeType == 1){
                    val timeStamp = NumberUtil.parseLong(value)
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    value =  dateFormat.format(timeStamp*1000)
                }
                DateTimeDialog.Builder(context, 1970, 0, false)
                    .setGravity(Gravity.BOTTOM)
                    .setWidth(ScreenUtils.getAppScreenWidth())
                    .setTitle(pointBean.point_name?:"")
                    .setConfirm(context.resources.getString(R.string.弹窗_确定))
                    .setCancel(context.resources.getString(R.string.弹窗_取消))
                    .setDate(value)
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
                            // For time_type 1 the picked fields are joined without padding, parsed
                            // in the device's default time zone and stored as whole seconds by
                            // dividing the milliseconds by 1000; other types store zero-padded
                            // text, e.g. month 3 as "03".
                            val timeType = pointBean.time_type
                            if (timeType == 1){
                                val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("$year-$month-$day $hour:$minute:$second")
                                pointBean.`val` = date.time.div(1000).toString()

                            }else{
                                pointBean.`val` = String.format(
                                    Locale.ENGLISH,
                                    "%04d-%02d-%02d %02d:%02d:%02d",
                                    year,
                                    month ,
                                    day ,
                                    hour ,
                                    minute ,
                                    second
                                )
                            }
                            notifyItemChanged(position)
                            saveDevice(itemNow)
                        }

                        // Cancelling leaves the value untouched and sends nothing.
                        override fun onCancel(dialog: BaseDialog?) {
                        }
                    })
                    .show()


            }
            //输入ip
            5->{
                // The stored value is split on dots and fills the four fields only when it has
                // exactly four parts; otherwise they start empty.
                val strArray = (pointBean.`val`?:"").split(".")

                IpValueDialog.Builder(context)
                    .setAutoDismiss(false)
                    .setTitle(pointBean.point_name?:"")
                    .also { strArray.takeIf { it.size == 4 }?.let { ii ->
                        it.setIp(ii[0], ii[1], ii[2], ii[3])
                    } ?: run {
                        it.setIp("", "", "", "")
                    } }
                    .setListener(object : IpValueDialog.OnListener {

                        override fun onConfirm(
                            dialog: BaseDialog?,
                            ip1Value: String,
                            ip2Value: String,
                            ip3Value: String,
                            ip4Value: String
                        ) {
                            // All four parts must be filled; they are joined back with dots, so
                            // the parts a, b, c and d are stored as "a.b.c.d".
                            if (ip1Value.isEmpty() ||ip2Value.isEmpty()||ip3Value.isEmpty()||ip4Value.isEmpty()){
                                ToastUtils.show(context.resources.getString(R.string.公共_不可空))
                                return
                            }
                            pointBean.`val` = "$ip1Value.$ip2Value.$ip3Value.$ip4Value"
                            notifyItemChanged(position)
                            saveDevice(itemNow)
                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            super.onCancel(dialog)
                            dialog?.dismiss()
                        }

                    })
                    .show()

            }
            //输入mac
            6->{
                // Same approach with dash-separated parts: only a value of exactly six parts fills
                // the fields, and any other count leaves all six empty.
                val strArray = (pointBean.`val`?:"").split("-")

                MacValueDialog.Builder(context)
                    .setAutoDismiss(false)
                    .setTitle(pointBean.point_name?:"")
                    .also { strArray.takeIf { it.size == 6 }?.let { ii ->
                        it.setIp(
                            ii[0],
                            ii[1],
                            ii[2],
                            ii[3],
                            ii[4],
                            ii[5])
                    } ?: run {
                        it.setIp("", "", "", "","","")
                    } }
                    .setListener(object : MacValueDialog.OnListener {

                        override fun onConfirm(dialog: BaseDialog?,
                                               last1Mac: String?,
                                               last2Mac: String?,
                                               last3Mac: String?,
                                               last4Mac: String?,
                                               last5Mac: String?,
                                               last6Mac: String?) {
                            // Each of the six parts must be non-null and non-empty before they are
                            // joined with dashes.
                            if (last1Mac.isNullOrEmpty() ||last2Mac.isNullOrEmpty()||last3Mac.isNullOrEmpty()||last4Mac.isNullOrEmpty()||last5Mac.isNullOrEmpty()||last6Mac.isNullOrEmpty()){
                                ToastUtils.show(context.resources.getString(R.string.公共_不可空))
                                return
                            }
                            pointBean.`val` = "$last1Mac-$last2Mac-$last3Mac-$last4Mac-$last5Mac-$last6Mac"
                            notifyItemChanged(position)
                            saveDevice(itemNow)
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
     * Packages every point of the command, not only the edited one, with its id, value, edit_type
     * and select_text, adds the command and device ids with 0 in place of null, and wraps the
     * result in a one-element list.
     */
    fun  saveDevice(itemNow: StoreSystemSystemSettingCmd){
        val mSettingDev = StoreSystemSystemSettingSetParamBean()
        val list = arrayListOf<StoreSystemSystemSettingSetParamData>()
        itemNow.point_list?.forEach {
            val modelG = StoreSystemSystemSettingSetParamData()
            modelG.param_id = it.param_id
            modelG.param_value = it.`val`
            modelG.edit_type = it.edit_type
            // select_text is copied only when present, so otherwise the new object keeps its own
            // default.
            if (it.select_text !=null){
                modelG.select_text = it.select_text
            }
            list.add(modelG)

        }
        mSettingDev.param_info = list
        mSettingDev.cmd_id = itemNow.cmd_id?:0
        mSettingDev.dev_index = itemNow.dev_index?:0
        mSettingDev.dev_type = itemNow.dev_type?:0
        val mSubmitList:ArrayList<StoreSystemSystemSettingSetParamBean> = ArrayList()
        mSubmitList.add(mSettingDev)
        // When setVm has not run, nothing is sent and no message is shown.
        if (lifecycleOwner !=null && mCurrentVM!=null) mCurrentVM?.setSystemCtrlData(lifecycleOwner!!,context,mSubmitList)

    }
}
