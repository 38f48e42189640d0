/*
 * Binds each CompanyInfo row into the item_select_agent_list layout. It loads the logo with
 * rounded corners, or shows a fixed placeholder when there is no logo. It fills the name, contact,
 * email and time zone fields, using "-" for any empty value. It builds the phone text from an
 * optional country-code prefix followed by the telephone number.
 */
package com.zallavia.main.ui.homeagent.usermanager.selectagent.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.hjq.demo.http.glide.GlideApp
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo

class SelectAgentAdapter : BaseQuickAdapter<CompanyInfo, BaseViewHolder>(R.layout.item_select_agent_list) {


    override fun convert(holder: BaseViewHolder, item: CompanyInfo) {
        val img = holder.getView<ImageView>(R.id.ivAgentName)
        // A logo that is null or empty skips the network load, so Glide never gets an empty URL.
        if (!TextUtils.isEmpty(item.logo)) {
            GlideApp.with(context)
                .load(item.logo)
                .placeholder(R.drawable.img_syq_zhanweilan)
                .error(R.drawable.img_syq_zhanweilan)
                .transform(
                    MultiTransformation(
                        RoundedCorners(context.resources.getDimension(R.dimen.dp_8).toInt())
                    )
                )
                .into(img)
        } else {
            // Rows are recycled, so clearing cancels any pending Glide request on this ImageView.
            // Without it, an earlier row's logo could arrive later and overwrite the placeholder.
            GlideApp.with(context).clear(img)
            img.setImageResource(R.drawable.img_syq_zhanweilan)
        }

        var countryCode = ""
        if (!TextUtils.isEmpty(item.countryCode)) {
            // For example, countryCode "86" gives "(+86)".
            countryCode = "(+" + item.countryCode + ")"
        }
        // Unlike the other fields, phone has no "-" fallback. "86" with "12345" gives
        // "(+86)12345", and if both are empty the field is blank.
        var contactPhone = countryCode
        if (!TextUtils.isEmpty(item.companyTelephone)) {
            contactPhone += item.companyTelephone
        }

        holder.setText(
            R.id.tvAgentName,
            if (TextUtils.isEmpty(item.companyName)) "-" else item.companyName
        ).setText(
            R.id.tvName,
            if (TextUtils.isEmpty(item.employeeName)) "-" else item.employeeName
        ).setText(
            R.id.tvEmail,
            if (TextUtils.isEmpty(item.companyEmail)) "-" else item.companyEmail
        )
            .setText(
                R.id.tvPhone,
                contactPhone
            ).setText(
                R.id.tvTimeZone,
                if (TextUtils.isEmpty(item.timeZone)) "-" else item.timeZone
            )
    }
}
