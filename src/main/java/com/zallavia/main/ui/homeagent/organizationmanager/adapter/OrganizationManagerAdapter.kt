/*
 * Binds each EmployBean to a list row: portrait via Glide or a placeholder, text fields from the
 * bean, and an operations panel shown or hidden by the bean's isMore flag. The flag is re-read on
 * every bind, so recycled rows follow the item they now show.
 */
package com.zallavia.main.ui.homeagent.organizationmanager.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.organizationmanager.bean.EmployBean

class OrganizationManagerAdapter :
    BaseQuickAdapter<EmployBean, BaseViewHolder>(R.layout.item_user_manager_list) {


    //适配器
    override fun convert(holder: BaseViewHolder, item: EmployBean) {
        val imageView = holder.getView<ImageView>(R.id.ivAgentName)
        imageView.run {
            if (!TextUtils.isEmpty(item.headPortraitUrl))
                // A failed load also falls back to the placeholder drawable.
                Glide.with(this@OrganizationManagerAdapter.context).asBitmap().load(item.headPortraitUrl)
                    .error(R.drawable.img_syq_zhanweilan).into(imageView)
            else setImageResource(R.drawable.img_syq_zhanweilan)
        }

        val ivOperate = holder.getView<ImageView>(R.id.iv_user_more)
        holder.setGone(R.id.llOperate, !item.isMore)
        // Flips the flag on the bean and updates this holder at once, without notifying the
        // adapter.
        ivOperate.setOnClickListener {
            item.isMore = !item.isMore
            holder.setGone(R.id.llOperate, !item.isMore)
        }
        // Null or empty fields become an empty string.
        holder.setText(R.id.tvName, if (TextUtils.isEmpty(item.employeeName)) "" else item.employeeName)
            .setText(R.id.tvEmail, if (TextUtils.isEmpty(item.email)) "" else item.email)
            .setText(R.id.tvPhone, if (TextUtils.isEmpty(item.telephone)) "" else item.telephone)
            .setText(R.id.tvAgentName, if (!TextUtils.isEmpty(item.positionName)) item.positionName else "")
            .setText(R.id.tvAgentNameTitle, context.getString(R.string.组织管理_分组))


    }

}
