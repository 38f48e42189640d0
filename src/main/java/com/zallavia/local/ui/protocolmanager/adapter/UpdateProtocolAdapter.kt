/*
 * Lists protocols during an update run, numbering each row and colouring its status line by
 * LocalProtocolStatus. onBindView first hides the status icon. A single when over the status then
 * picks a colour resource and, for success or failure, an icon. Finally the message is written
 * into tvName in that colour. Hiding the icon first stops recycled rows from keeping a previous
 * row's icon.
 */
package com.zallavia.local.ui.protocolmanager.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.zallavia.local.ui.selectmode.bean.LocalProtocol
import com.zallavia.local.ui.selectmode.bean.LocalProtocolStatus

/** 正在升级的协议列表 **/
class UpdateProtocolAdapter(context: Context) : AppAdapter<LocalProtocol>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder :
        AppAdapter<LocalProtocol>.AppViewHolder(R.layout.layout_protocol_manager_item) {
        private val mTitleView by lazy {
            findViewById<TextView>(R.id.tvTitle)
        }

        private val ivStatus by lazy {
            findViewById<ImageView>(R.id.ivStatus)
        }

        private val tvName by lazy {
            findViewById<TextView>(R.id.tvName)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindView(position: Int) {
            val item = getItem(position)

            if (null != item) {
                val title = item.describe
                val version = item.version
                mTitleView?.let {

                    // Numbering is one-based. Position 0 with describe "A" and version "1.0" gives
                    // "1.A 1.0". A null version gives "1.A " with a trailing space.
                    it.text = "${position + 1}." + "${title} ${version ?: ""}"
                }

                // Reset before the status check so that only success and failure rows end up
                // showing an icon.
                ivStatus?.visibility = View.GONE
                // This grey is the fallback for any status the when below does not match.
                var drawableId = R.color.kh_neutral_color_black_909cbe
                // UPDATING and NO_NEED_UPDATE get the same dark colour with no icon.
                // UPDATE_SUCCESS gets blue with one icon. UPDATE_FAIL gets red with another.
                when (item.status) {
                    LocalProtocolStatus.UPDATING -> {
                        drawableId = R.color.kh_neutral_color_black_3c445e

                    }

                    LocalProtocolStatus.UPDATE_SUCCESS -> {
                        drawableId = R.color.kh_primary_color_blue_1478b0
                        ivStatus?.setImageResource(R.drawable.icon_q_zhengchang_n)
                        ivStatus?.visibility = View.VISIBLE
                    }

                    LocalProtocolStatus.UPDATE_FAIL -> {
                        drawableId = R.color.kh_sub_color_red_f46262
                        ivStatus?.setImageResource(R.drawable.icon_q_yichang_s)
                        ivStatus?.visibility = View.VISIBLE
                    }

                    LocalProtocolStatus.NO_NEED_UPDATE -> {
                        drawableId = R.color.kh_neutral_color_black_3c445e
                    }

                    else -> Unit

                }

                tvName?.let {
                    // When the protocol carries no message yet, the waiting-for-download string
                    // from resources is shown instead.
                    it.text = item.message ?: getString(R.string.协议更新_等待下载)
                }

                // drawableId always holds one of the R.color ids chosen above, so ContextCompat
                // resolves it to a colour int for the text.
                tvName?.setTextColor(ContextCompat.getColor(context, drawableId))

            }
        }
    }
}
