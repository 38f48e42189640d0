/*
 * Supplies the labels for one picker wheel column: each item is a ready-made string bound into a
 * single TextView. pickerTexts builds those strings from an inclusive range, zero-padded to the
 * given width, so pickerTexts(1, 12, 2) gives 01 through 12. Wider numbers are not cut, and a
 * range with from above to gives an empty list.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.hjq.base.BaseAdapter
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter

/**
 *    desc   : 日期、时间选择框里一列文字的适配器
 */
internal class PickerTextAdapter(context: Context) : AppAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter<*>.ViewHolder = ViewHolder()

    inner class ViewHolder : AppViewHolder(R.layout.picker_item) {

        private val pickerView: TextView? by lazy { findViewById(R.id.tv_picker_name) }

        override fun onBindView(position: Int) {
            pickerView?.text = getItem(position)
        }
    }
}

/** 生成 from..to 的文字，按位数补零 */
internal fun pickerTexts(from: Int, to: Int, width: Int): List<String> =
    (from..to).map { String.format("%0${width}d", it) }
