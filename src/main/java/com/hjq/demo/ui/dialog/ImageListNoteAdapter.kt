/*
 * Binds each ImageListNoteBean to an item_image_note row. The image view is first resized to a
 * square when size isn't -1, then gets the bean's drawable, and the note fills the text view.
 */
package com.hjq.demo.ui.dialog

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

/**
 *  description  : 图片列表备注的适配器
 */
class ImageListNoteAdapter : BaseQuickAdapter<ImageListNoteBean, BaseViewHolder>(R.layout.item_image_note) {


    override fun convert(holder: BaseViewHolder, item: ImageListNoteBean) {
        val view = holder.getView<AppCompatImageView>(R.id.iv_image)
        // size 为 -1 时保持布局中的默认尺寸
        if (item.size != -1) {
            // Width and height both take item.size, so the image is always square; e.g. size 120
            // gives 120 by 120.
            val layoutParams = view.layoutParams
            layoutParams.width = item.size
            layoutParams.height = item.size
            view.layoutParams = layoutParams
        }
        holder.setImageDrawable(R.id.iv_image, item.drawableImage)
        holder.setText(R.id.tv_image_note, item.note)
    }
}
