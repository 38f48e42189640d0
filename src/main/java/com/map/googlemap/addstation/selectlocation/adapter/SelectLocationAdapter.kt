/*
 * Binds each address string to a list row, hiding the text when it is empty and hiding the divider
 * line under the last row.
 */
package com.map.googlemap.addstation.selectlocation.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.map.googlemap.R

class SelectLocationAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(com.map.googlemap.R.layout.item_select_location_google) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // With 3 items, the one at position 2 gives 2 + 1 == 3, so only its divider is gone.
        val isLast = itemCount == getItemPosition(item) + 1
        holder.setText(R.id.tvAddress, item)
            .setGone(R.id.tvAddress, TextUtils.isEmpty(item))
            .setGone(R.id.vLine, isLast)
    }
}
