/*
 * Binds each UserBean to a list row, filling the name, company, email and phone texts and loading
 * the avatar with Glide, which shows a fallback drawable on error. Each row has a toggle button
 * that expands or collapses an operation panel. The expanded state is stored on the item itself in
 * isMore, so convert restores it whenever a recycled row is rebound.
 */
package com.zallavia.main.ui.homeagent.usermanager.adapter

import android.text.TextUtils
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.hjq.demo.http.glide.GlideApp
import com.zallavia.main.ui.homeagent.usermanager.bean.UserBean

class UserManagerAdapter : BaseQuickAdapter<UserBean, BaseViewHolder>(R.layout.item_user_manager_list) {

    /**
     * Hides the toggle button on every row, but it is read only inside convert, so rows already
     * bound keep their old state until they are rebound.
     */
    var showMenu = true

    override fun convert(holder: BaseViewHolder, item: UserBean) {
        holder.setText(R.id.tvAgentName, if (TextUtils.isEmpty(item.companyName)) "" else item.companyName)
            .setText(R.id.tvName, if (TextUtils.isEmpty(item.customerName)) "" else item.customerName)
            .setText(R.id.tvEmail, if (TextUtils.isEmpty(item.email)) "" else item.email)
            .setText(R.id.tvPhone, if (!TextUtils.isEmpty(item.mobile)) item.mobile else "")
            .setGone(R.id.iv_user_more, !showMenu)
            .setGone(R.id.llOperate, !item.isMore)
        holder.getView<ImageView>(R.id.iv_user_more).setOnClickListener {
            // The flag is flipped on the item, not on the holder, so the same row shows the same
            // state after scrolling away and back; the panel is then updated directly because no
            // rebind happens here.
            item.isMore = !item.isMore
            holder.setGone(R.id.llOperate, !item.isMore)
        }

        val iv = holder.getView<AppCompatImageView>(R.id.ivAgentName)
        GlideApp.with(context)
            .load(item.headerImgUrl)
            .error(R.drawable.img_syq_zhanweilan)
            .into(iv)
    }
}
