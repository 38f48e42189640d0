/*
 * Binds each CompanyInfo row of the agent list into the item_agent_manager_list layout. convert
 * sets the logo image, builds the phone and time-zone labels from the item, then fills all five
 * text views in one chained call, using empty text for missing names and email.
 */
package com.zallavia.main.ui.homeagent.agentmanager.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.base.util.TimeZoneUtil
import com.hjq.demo.R
import com.hjq.demo.http.glide.GlideApp
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo

class AgentManagerAdapter :
    BaseQuickAdapter<CompanyInfo, BaseViewHolder>(R.layout.item_agent_manager_list) {


    override fun convert(holder: BaseViewHolder, item: CompanyInfo) {
        val icon = holder.getView<ImageView>(R.id.ivAgentName)
        // A non-empty logo is loaded with the same drawable as placeholder and error image, cut to
        // rounded corners of dp_8 turned into whole pixels.
        if (!TextUtils.isEmpty(item.logo)) {
            GlideApp.with(context)
                .load(item.logo)
                .placeholder(R.drawable.img_syq_zhanweilan)
                .error(R.drawable.img_syq_zhanweilan)
                .transform(
                    MultiTransformation(
                        RoundedCorners(
                            context.resources.getDimension(R.dimen.dp_8).toInt()
                        )
                    )
                )
                .into(icon)
        } else {
            // Clearing first cancels any Glide request still bound to this reused ImageView, so an
            // earlier row's logo cannot land over the fallback.
            GlideApp.with(context).clear(icon)
            icon.setImageResource(R.drawable.img_syq_zhanweilan)
        }
        var phone: String = ""
        if (!TextUtils.isEmpty(item.countryCode)) {
            // The country code comes first and the telephone is appended: code 86 with telephone
            // 5551234 gives (+86)5551234, and with neither the label stays empty.
            phone = "(+${item.countryCode})"
        }
        item.companyTelephone?.let {
            phone += it
        }
        var timeZone: String = ""
        val timeZoneBean = TimeZoneUtil.getTimeZoneBeanByTimeZone(item.timeZone ?: "")
        // A known zone shows its description and offset on two lines; otherwise the raw zone
        // string is shown, or empty text when it is null.
        timeZone = timeZoneBean?.let {
            "${it.desc}\n${it.offset}"
        } ?: kotlin.run {
            item.timeZone ?: ""
        }

        holder.setText(
            R.id.tvAgentName, if ((item.companyName.isNullOrEmpty())) "" else item.companyName
        ).setText(
            R.id.tvName,
            if ((item.employeeName.isNullOrEmpty())) "" else item.employeeName
        ).setText(
            R.id.tvEmail,
            if ((item.companyEmail.isNullOrEmpty())) "" else item.companyEmail!!
        ).setText(R.id.tvPhone, phone).setText(
            R.id.tvTimeZone, timeZone
        )
    }
}
