package com.zallavia.local.ui.collectorconfig

import android.annotation.SuppressLint
import android.text.InputType
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.ui.dialog.DateDialog
import com.hjq.demo.ui.dialog.InputWithNoteDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.widget.layout.SettingBar
import com.zallavia.main.ui.station.stationfullscreen.dialog.SelectCurveTypeDialog

/**
 * Fragment that builds editable rows for a device's extension parameters; each row's tag holds the
 * bean it edits, so dialog results are written straight back into that bean.
 */
class AddDeviceFragment : AppVmFragment<EngineeringConfigVm>() {

    private var externParamLayout: LinearLayout? = null
    /**
     * One entry per built row, keyed by the bean id (or -1 when the id is null) with the
     * SettingBar as value; rows with a null id therefore share the key -1.
     */
    private var externParamList: java.util.ArrayList<BaseKVBean> = java.util.ArrayList()

    //扩展参数
    fun setExternParam(externParam: ExternParamBean?){
        // The list is cleared before the null check, so a null argument still drops every
        // previously tracked row.
        externParamList.clear()
        if (externParam == null) {return}
        // Tear down the previous layout first: a TextView kept in its tag is removed from the
        // more-content container, then its child rows are removed, so repeated calls do not stack
        // old rows.
        externParamLayout?.apply {
            val tag = this.tag
            if (tag is TextView) {
                getLlMoreContent()?.removeView(tag)
            }
            this.removeAllViews()
        }
        // A null title becomes an empty string, so a layout is always created once the parameter
        // is non-null.
        externParamLayout = createMoreInfoLayout(externParam.title ?: "")
        //数字框
        if (externParam.num_editbox?.size?:0 >0) {
            externParam.num_editbox?.forEach { bean ->
                var result = bean.`val` ?: ""
                //小数位数不为0时按小数位数格式化
                val decimalPlace = bean.type ?: 0
                // type is the number of decimal places; 0 leaves the text untouched, otherwise the
                // value is reformatted, e.g. "3.14159" with type 2 should show as "3.14".
                if (decimalPlace != 0) {
                    result = NumberUtil.parseDoubleScale(result, decimalPlace)
                }
                val sb = createSettingBar(mContext, bean.name ?: "", result,R.drawable.icon_bdq_jinru, false) {
                    onNumEditBoxClick(decimalPlace, bean, this, it)
                }
                sb.tag = bean
                externParamLayout?.addView(sb)
                val kv = BaseKVBean()
                // Each row records its bean id so callers can map rows back to parameters; the
                // same keying repeats for every box kind below.
                kv.key = bean.id ?: -1
                kv.value = sb

                externParamList.add(kv)
            }
        }
        //flagbox
        if (externParam.checkbox?.size?:0 >0) {
            externParam.checkbox?.forEach { bean ->
                val list = java.util.ArrayList<String>()
                bean.list?.forEach { li ->
                    list.add(li.text ?: "")
                }
                var result = ""
                if (bean.`val` != null) {
                    Log.i("TAG-TAG","此时的Val为: "+bean.`val`)
                    // val holds option values, not indexes; each one is matched against list and
                    // the matching texts are joined one per line for display.
                    bean.`val`?.forEach{ num ->
                        bean.list?.forEach { li ->
                            if (li.value == num) {
                                result += (li.text ?: "") + "\n"
                            }
                        }
                    }
                }
                // Drop the trailing newline left by the join loop.
                if (result.endsWith("\n")) {
                    result = result.substring(0,result.length -1)
                }
                val sb = createSettingBar(mContext ,bean.name ?: "", result,R.drawable.icon_bdq_jinru, false){
                    // The preselection is rebuilt from the row's tag each time the dialog opens,
                    // so it reflects the last confirmed choice, not only the initial value.
                    val checked = ArrayList<Int>()
                    val valTag = it.tag
                    if (valTag is ExternParamBean.CheckBoxBean) {
                        valTag.`val`?.forEach { valInt ->
                            valTag.list?.forEachIndexed { index, li ->
                                if (li.value == valInt) {
                                    checked.add(index)
                                }
                            }
                        }
                    }

                    Log.i("TAG-TAG","此时的Val为: "+checked.toString())
                    SelectCurveTypeDialog.Builder(mContext)
                        .setTitle(bean.name?:"")
                        .canBeEmpty(true)//是否可以为空
                        .setList(list)
                        .setMaxSelect(99)
                        .setMinSelect(0)
                        .setWidth(ScreenUtils.getAppScreenWidth() / 2)
                        .setSelect(checked)
                        .setListener(object : SelectCurveTypeDialog.OnListener {
                            override fun onConfirm(dialog: BaseDialog?, positionList: IntArray?) {
                                if (positionList?.isNotEmpty() == true) {
                                    val result = StringBuilder()
                                    val value = ArrayList<Int>()
                                    // Confirmed positions are stored as val directly, so after the
                                    // first edit val holds list indexes rather than the option
                                    // values it held on load.
                                    positionList.forEach { i ->
                                        result.append(list[i]+"\n")
                                        value.add(i)
                                    }
                                    if (result.endsWith("\n")) {
                                        result.deleteCharAt(result.length - 1)
                                    }
                                    if (it is SettingBar) {
                                        it.setRightText(result.toString())
                                        val kv = it.tag
                                        if (kv is ExternParamBean.CheckBoxBean) {
                                            kv.`val` = value
                                        }
                                    }
                                } else {
                                    //全都没有选中
                                }
                            }

                            override fun onCancel(dialog: BaseDialog?) {
                            }

                            override fun onDismiss(dialog: BaseDialog?) {
                            }

                        }).show()
                }
                sb.tag = bean
                externParamLayout?.addView(sb)

                val kv = BaseKVBean()
                kv.key = bean.id ?: -1
                kv.value = sb

                externParamList.add(kv)
            }
        }
        //字符
        if (externParam.str_editbox?.size?:0 >0) {
            externParam.str_editbox?.forEach { bean ->
                var result = bean.`val` ?: ""
                // type selects the editor: 0 plain text, 1 date, 2 password.
                when(bean.type){
                    1->{
                        // A date stored as "date time" shows only the date part; any other shape
                        // is shown as stored.
                        val strList = result.split(" ")
                        if (strList.size == 2) {
                            result = strList[0]
                        }
                    }
                    2->{
                        if(result.isNotEmpty()){
                            // A non-empty password is masked with a fixed six characters, so the
                            // length of the real value is not revealed; an empty one stays blank.
                            result = "******"
                        }
                    }
                }
                val sb = createSettingBar(mContext,bean.name ?: "", result,R.drawable.icon_bdq_jinru, false){
                    val defaultVal = bean.`val` ?: ""
                    // max_len from the bean wins; 20 applies only when it is null.
                    val maxLenLimit = 20
                    when(bean.type){
                        0 -> {
                            InputWithNoteDialog.Builder(mContext)
                                .setTitle(bean.name ?: "")
                                .setContent(defaultVal)
                                .setHint("")
                                .setConfirm(getString(R.string.弹窗_确定))
                                .setCancel(getString(R.string.弹窗_取消))
                                .setInputType(InputType.TYPE_CLASS_TEXT)
                                .setMaxLength(bean.max_len ?: maxLenLimit)
                                .setAutoDismiss(false)
                                .setListener(object : InputWithNoteDialog.OnListener {
                                    // Confirming writes the raw text into the bean; the dialog is
                                    // not auto-dismissed, so closing it is left to the dialog.
                                    @SuppressLint("SetTextI18n")
                                    override fun onConfirm(dialog: BaseDialog?, content: String?) {
                                        if (it is SettingBar) {
                                            val kv = it.tag
                                            it.setRightText(content)
                                            if (kv is ExternParamBean.StrEditBoxBean) {
                                                kv.`val` = content
                                            }
                                        }
                                    }
                                    override fun onCancel(dialog: BaseDialog?) {
                                    }
                                }).show()
                        }
                        1 -> {
                            var defaultValTime = bean.`val` ?: ""
                            val defaultValTimeList = defaultValTime.split(" ")
                            // Same date-part split as the display, so the picker opens on the date
                            // only.
                            if (defaultValTimeList.size == 2) {
                                defaultValTime = defaultValTimeList[0]
                            }
                            // Lower year bound passed to the date picker.
                            val defaultYear = 1900
                            DateDialog.Builder(mContext,defaultYear)
                                .setTitle(bean.name ?: "")
                                .setConfirm(getString(R.string.弹窗_确定))
                                .setCancel(getString(R.string.弹窗_取消))
                                .setDate(defaultValTime)
                                .setListener(DateDialog.OnListener{ _, date ->
                                    if (it is SettingBar) {
                                        it.setRightText(date)
                                        val kv = it.tag
                                        if (kv is ExternParamBean.StrEditBoxBean) {
                                            // The picked date replaces val without a time part,
                                            // even when the original value had one.
                                            kv.`val` = date
                                        }
                                    }
                                }).show()
                        }
                        2 -> {
                            InputWithNoteDialog.Builder(mContext)
                                .setTitle(bean.name ?: "")
                                .setContent(defaultVal)
                                .setHint("")
                                .setConfirm(getString(R.string.弹窗_确定))
                                .setCancel(getString(R.string.弹窗_取消))
                                .setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                                .setMaxLength(bean.max_len ?: maxLenLimit)
                                .setAutoDismiss(false)
                                .setListener(object : InputWithNoteDialog.OnListener {
                                    @SuppressLint("SetTextI18n")
                                    override fun onConfirm(dialog: BaseDialog?, content: String?) {
                                        if (it is SettingBar) {
                                            val kv = it.tag
                                            // The bean keeps the real text while the row shows
                                            // only the mask, or blank when nothing was entered.
                                            it.setRightText(if (content.isNullOrEmpty()) "" else "******")
                                            if (kv is ExternParamBean.StrEditBoxBean) {
                                                kv.`val` = content
                                            }
                                        }
                                    }
                                    override fun onCancel(dialog: BaseDialog?) {
                                    }
                                }).show()
                        }
                    }
                }
                sb.tag = bean
                externParamLayout?.addView(sb)
                val kv = BaseKVBean()
                kv.key = bean.id ?: -1
                kv.value = sb

                externParamList.add(kv)
            }
        }

        //下拉框
        if (externParam.combobox?.size?:0 >0) {
            externParam.combobox?.forEach { bean ->
                val beanVal = bean.`val` ?: ""
                val list = java.util.ArrayList<String>()
                var valRes = ""
                bean.list?.forEach { li ->
                    list.add(li.text ?: "")
                    // val is matched against each option's value as text to find the label to
                    // show; no match leaves the row blank.
                    if (beanVal == li.value.toString()) {
                        valRes = li.text?:""
                    }
                }
                val sb = createSettingBar(mContext,bean.name ?: "", valRes,R.drawable.icon_bdq_jinru, false){
                    MenuDialog.Builder(mContext)
                        .setList(list)
                        .setListener(object : MenuDialog.OnListener<String>{
                            override fun onSelected(dialog: BaseDialog?, position: Int, data: String?) {
                                if (it is SettingBar) {
                                    it.setRightText(data)
                                    val kz = it.tag
                                    if (kz is ExternParamBean.ComboBoxBean) {
                                        // The menu position is stored as val, not the option's
                                        // value field, so this only round-trips when the option
                                        // values equal their indexes.
                                        kz.`val` = position.toString()
                                    }
                                }
                            }
                        })
                        .show()
                }
                sb.tag = bean
                externParamLayout?.addView(sb)
                val kv =BaseKVBean()
                kv.key = bean.id ?:-1
                kv.value = sb
                externParamList.add(kv)
            }
        }
    }

}
