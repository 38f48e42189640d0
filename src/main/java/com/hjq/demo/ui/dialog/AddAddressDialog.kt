/*
 * Builds a dialog that edits a server entry: a name plus an address whose scheme is shown as a
 * separate http/https label driven by an SSL switch. setAddress strips the scheme and sets the
 * switch and label, setServerName stores the name, and create copies both stored values into the
 * edit fields, so setters must run before create. Confirm checks both fields, rebuilds the full
 * URL from the switch and hands it to the listener.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.toast.ToastUtils
import com.kyleduo.switchbutton.SwitchButton

/**
 *    desc   : 添加地址对话框
 */
class AddAddressDialog {

    /**
     * onCancel has an empty default, so implementers only need onConfirm.
     */
    interface OnListener {

        fun onConfirm(dialog: BaseDialog?, address: String, serverName: String)

        fun onCancel(dialog: BaseDialog?) {}
    }

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {

        val sb_ssl: SwitchButton by lazy { findViewById<SwitchButton>(R.id.sb_ssl)!! }
        val tv_prefix: TextView by lazy { findViewById<TextView>(R.id.tv_prefix)!! }
        private val etServerName: EditText by lazy { findViewById<EditText>(R.id.et_server_name)!! }
        private val etServerUrl: EditText by lazy { findViewById<EditText>(R.id.et_server_url)!! }
        private var address: String = ""
        private var serverName: String = ""
        private var listener: OnListener? = null

        init {
            setTitle(R.string.服务器配置_服务器地址)
            setCustomView(R.layout.add_address_dialog)
        }

        fun setAddress(address: String): Builder {
            //根据地址前缀选择是否启用 ssl，并去掉前缀
            var tring = if (address.contains("http://")) {
                sb_ssl.isChecked = false
                tv_prefix.text = "http://"
                address.replace("http://", "")
            } else {
                address
            }

            if (address.contains("https://")) {
                sb_ssl.isChecked = true
                tv_prefix.text = "https://"
                tring = address.replace("https://", "")
            }
            this@Builder.address = tring
            return this
        }

        fun setServerName(serverName: String): Builder {
            this@Builder.serverName = serverName
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this@Builder.listener = listener
            return this
        }

        override fun create(): BaseDialog {

            // The stored name and address reach the fields only here, so values set after create
            // are not shown.
            if (contentView != null) {
                contentView?.findViewById<EditText>(R.id.et_server_name)?.setText(serverName)

                contentView?.findViewById<EditText>(R.id.et_server_url)?.setText(address)
            }
            // The label follows the switch only from create onward; before that, setAddress sets
            // the label itself.
            sb_ssl.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    tv_prefix.text = "https://"
                } else {
                    tv_prefix.text = "http://"
                }
            }
            return super.create()
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    //进行地址处理

                    if (etServerName.text.isNullOrEmpty()) {
                        ToastUtils.show(R.string.服务器配置_服务器名称空提示)
                        return
                    }

                    if (!etServerUrl.text.isNullOrEmpty()) {

                        // 按 ssl 开关拼接协议前缀
                        val serverName = etServerName.text.toString()
                        val serverUrl =
                            if (sb_ssl.isChecked) "https://${etServerUrl.text}" else "http://${etServerUrl.text}"

                        listener?.let {
                            it.onConfirm(dialog, serverUrl, serverName)
                        }
                    } else {
                        ToastUtils.show(R.string.服务器配置_服务器地址空提示)
                    }
                }

                R.id.tv_ui_cancel -> {
                    listener?.let {
                        it.onCancel(dialog)
                    }
                    // Cancel always dismisses, after notifying the listener.
                    autoDismiss()
                }
            }
        }
    }
}
