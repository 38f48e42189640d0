/*
 * Builds a dialog that shows a title, a quoted Wi-Fi name prefixed by a string resource, and a
 * seconds text. The builder inflates its layout in init and sets its width to the app screen width
 * minus the dp_48 dimension. The Wi-Fi and seconds lines hide themselves when given empty text, so
 * the same builder can show or hide them on each call.
 */
package com.zallavia.local.util.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.ui.dialog.CommonDialog

class NetwordChangeDialog  {
    class Builder(context: Context) : CommonDialog.Builder<Builder>(
        context
    ){

        /**
         * Resolved lazily on first access, which comes after init has set the content view, so the
         * lookup finds the inflated view.
         */
        private val tvTitle by lazy { findViewById<TextView>(R.id.tvTitle) }
        private val tvWifiName by lazy { findViewById<TextView>(R.id.tvWifiName) }
        private val tvSecond by lazy { findViewById<TextView>(R.id.tvSecond) }

        private var listener: OnListener? = null

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        init {
            setContentView(R.layout.layout_network_change_dialog)
            val screenWidth = ScreenUtils.getAppScreenWidth()
            // Example: with a 1080 px app width, if dp_48 resolved to 144 px, the dialog would be
            // 936 px wide.
            setWidth(screenWidth - context.resources.getDimensionPixelOffset(R.dimen.dp_48))
        }
        @SingleClick
        override fun onClick(view: View) {
        }

        fun setTitle(title: String){
            tvTitle?.text = title
        }

        fun setWifiName(wifiName: String?){
            // The text is set before the emptiness check, so a null name becomes the word null
            // inside the quotes, though the view is then hidden.
            tvWifiName?.text = getString(R.string.采集器信息_请您重新连接到) + "\"" + wifiName + "\""
            if (TextUtils.isEmpty(wifiName)){
                tvWifiName?.visibility = View.GONE
            }else{
                tvWifiName?.visibility = View.VISIBLE
            }
        }

        fun setSecond(second: String){
            tvSecond?.text = second
            // Empty text hides the line and any non-empty value shows it again.
            if (TextUtils.isEmpty(second)){
                tvSecond?.visibility = View.GONE
            }else{
                tvSecond?.visibility = View.VISIBLE
            }
        }
    }

    interface OnListener {
        /**
         * 点击确定时回调
         */
        fun onConfirm(dialog: BaseDialog?)

    }
}
