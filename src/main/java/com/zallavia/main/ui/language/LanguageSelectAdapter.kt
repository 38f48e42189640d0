/*
 * Binds language rows to a name label and a radio button whose state comes from each item's check
 * field.
 */
package com.zallavia.main.ui.language

import androidx.appcompat.widget.AppCompatRadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

class LanguageSelectAdapter : BaseQuickAdapter<LanguageBean, BaseViewHolder>(R.layout.item_language_use) {
    override fun convert(holder: BaseViewHolder, item: LanguageBean) {
        item.languageName?.let { holder.setText(R.id.tv_language_name, it) }
        holder.getView<AppCompatRadioButton>(R.id.rb_language_use).isChecked = item.check
    }

    /**
     * Clears every item's check and then sets only pos, keeping a single selection. pos must be a
     * valid index, and the full refresh redraws all rows.
     */
    fun setCheck(pos: Int) {
        for (i in data.indices) {
            data[i].check = false
        }
        data[pos].check = true
        notifyDataSetChanged()
    }

    fun setAllUnCheck(){
        for (i in data.indices) {
            data[i].check = false
        }
        notifyDataSetChanged()
    }
}
