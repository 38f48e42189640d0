/*
 * Binds a list of image URLs into order image cells. Non-empty entries are loaded with Glide with
 * rounded corners. An empty string in the last slot becomes an add-image placeholder. The owner
 * sets hideDelete to choose whether real images show a delete icon.
 */
package com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.hjq.demo.http.glide.GlideApp

class ImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_order_image) {
    /**
     * When true, no cell shows the delete icon; when false, every cell except the placeholder
     * shows it.
     */
    var hideDelete = true

    override fun convert(holder: BaseViewHolder, item: String) {
        val imgView = holder.getView<ImageView>(R.id.ivContent)
        if (!TextUtils.isEmpty(item)) {
            GlideApp.with(context).load(item)
                .transform(RoundedCorners(context.resources.getDimensionPixelOffset(R.dimen.dp_10)))
                .into(imgView)
        }
        // An empty item in the last position is the "add image" placeholder
        val isEmpty = TextUtils.isEmpty(item) && holder.layoutPosition - headerLayoutCount == itemCount - 1
        // With no header and three items, an empty item at layoutPosition 2 gives 2 - 0 == 3 - 1,
        // so only the add icon shows.
        holder.setGone(R.id.ivEmptyAdd, !isEmpty)
            .setGone(R.id.ivContent, isEmpty)
            .setGone(R.id.ivDelete, hideDelete || isEmpty)
    }
}
