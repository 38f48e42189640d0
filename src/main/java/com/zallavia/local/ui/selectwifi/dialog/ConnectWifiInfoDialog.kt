/*
 * Builds a dialog that shows a Wi-Fi network's name and password alongside a Lottie loading
 * animation. The builder inflates the custom layout and caches its views in init, so callers only
 * chain setWifiName, setWifiPassword and pauseAnimation to fill it. Tapping the password row
 * copies the password. Each time the dialog is shown, a tip is rebuilt whose quoted part opens the
 * system Wi-Fi settings.
 */
package com.zallavia.local.ui.selectwifi.dialog

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.LocationUtils
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.ui.dialog.CommonDialog
import com.hjq.toast.ToastUtils
import com.zallavia.main.util.ClickUtil

class ConnectWifiInfoDialog {

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context), BaseDialog.OnShowListener {

        /**
         * View references are nullable and looked up once in init; every setter writes through
         * them with safe calls.
         */
        private var tvWifiname:TextView?=null
        private var llPassword:LinearLayout?=null
        private var tvPasswordHead:TextView?=null
        private var tvWifipassword:TextView?=null
        private var lvLoading:LottieAnimationView?=null
        private var tvTip:TextView?=null
        init {
            setCustomView(R.layout.wifi_info_connecting_dialog)
            lvLoading=findViewById(R.id.lv_loading)
            tvWifiname=findViewById(R.id.tv_wifiname)
            llPassword=findViewById(R.id.ll_password)
            tvPasswordHead=findViewById(R.id.tv_password_head)
            tvWifipassword=findViewById(R.id.tv_wifipassword)
            tvTip=findViewById(R.id.tv_tip)

            // Debounced tap on the password row copies the shown password to the clipboard and
            // shows a toast, but does nothing while the field is empty, e.g. before
            // setWifiPassword or after it was given null.
            ClickUtil.applySingleDebouncing(llPassword){
                if(!TextUtils.isEmpty(tvWifipassword?.text)){
                    ClipboardUtils.copyText(tvWifipassword?.text?:"")
                    ToastUtils.show(R.string.复制成功)
                }
            }
            // Registers the builder itself so onShow rebuilds the clickable tip each time the
            // dialog appears.
            addOnShowListener(this)
        }

        /**
         * Hides and pauses the loading animation, returning the builder for chaining.
         */
        fun pauseAnimation():Builder{
            lvLoading?.visibility=View.GONE
            lvLoading?.pauseAnimation()
            return this
        }

        fun setWifiName(wifiName:CharSequence?):Builder{
            tvWifiname?.text=wifiName?:""
            // Names beginning with "SN" switch the password label to another string resource;
            // other names keep the layout's label, and a later non-SN name does not restore it.
            if(wifiName!=null && wifiName.startsWith("SN")){
                tvPasswordHead?.text=getString(R.string.默认密码)
            }
            return this
        }

        fun setWifiPassword(wifiPassword:CharSequence?):Builder{
            // Null becomes an empty string, which also leaves the copy action inactive.
            tvWifipassword?.text=wifiPassword?:""
            return this
        }

        /**
         * The tip is the prefix text followed by a quoted part; both spans cover exactly the
         * quoted range, from string1.length to string1.length + string2.length, so the prefix
         * stays plain.
         */
        private fun initConnectErrorTip() {
            val spannableString = SpannableStringBuilder()
            val string1 = StringUtils.getString(R.string.若连接Wifi失败请尝试使用)
            val string2 = "\"" + StringUtils.getString(R.string.系统Wifi连接) + "\""
            spannableString.append(string1 + string2)
            // The clickable span paints the link in the blue theme color and clears the underline
            // flag in its own draw state; a click opens the Wi-Fi settings from the top activity.
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    LocationUtils.openWifiSettings(ActivityUtils.getTopActivity(), 17)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ColorUtils.getColor(R.color.kh_primary_color_blue_40a4d6)
                    ds.isUnderlineText = false
                }
            }, string1.length, string1.length + string2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(
                UnderlineSpan(),
                string1.length,
                string1.length + string2.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvTip?.text = spannableString
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            tvTip?.movementMethod = LinkMovementMethod.getInstance()
        }

        override fun onShow(dialog: BaseDialog?) {
            initConnectErrorTip()
        }

        @SingleClick
        override fun onClick(view: View) {
            // Confirm and cancel both just close the dialog through autoDismiss; any other view id
            // is ignored.
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    autoDismiss()
                }

                R.id.tv_ui_cancel -> {
                    autoDismiss()
                }
            }
        }


        override fun dismiss() {
            super.dismiss()
        }
    }
}
