/*
 * Builds a dialog that shows an image captcha fetched through a LoginVm and hands the typed code
 * to a listener. When create runs it requests the first image and subscribes to the view model's
 * action stream, but only if setVm was called before it. Tapping the image requests a new one with
 * the same randomCode. Base64 image data arriving on the stream is loaded by Glide as a data URI,
 * and "showToast" actions show a short toast.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.http.glide.GlideApp
import com.zallavia.main.ui.login.LoginAction
import com.zallavia.main.ui.login.LoginVm

class VerifyCodeDialog {

    class Builder(context: Context, val lifecycleOwner: LifecycleOwner, var randomCode: String) : CommonDialog.Builder<Builder>(context) {
        /**
         * The lazy lookup is first read in init right after setCustomView, so it resolves against
         * the custom layout.
         */
        private val etCode : AppCompatEditText? by lazy { findViewById(R.id.et_verify_code) }
        private val ivCode : ImageView? by lazy { findViewById(R.id.iv_code) }

        /** 监听器  */
        private var listener: OnListener? = null
        private var mVm : LoginVm? = null

        init {
            setTitle(R.string.图形验证码)
            setCustomView(R.layout.verify_dialog)
            setOnClickListener(ivCode)
        }

        /**
         * A view model set after create is too late, because then no request is made and no
         * observer is added.
         */
        override fun create(): BaseDialog {
            contentView?.let {
                mVm?.getVerifyCode(lifecycleOwner, context, randomCode)
                initObserver()
            }
            hideKeyboard(etCode)
            return super.create()
        }

        private fun initObserver(){
            mVm?.action?.observe(lifecycleOwner,
                DataObserver<LoginAction> {
                    when (it.action) {
                        "showToast" -> { //全局的toast
                            ToastUtils.showShort(it.msg as String)
                        }
                        "action_get_verify_code_url" -> {
                            // 以 BASE64 数据加载验证码图片
                            val data = it.msg as String
                            // For example, a msg of "abc" is loaded as
                            // "data:image/jpg;base64,abc".
                            GlideApp.with(context)
                                .load("data:image/jpg;base64,${data}")
                                .into(ivCode!!)
                        }
                        else -> { }
                    }
                }
            )
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        fun setVm(vm : LoginVm) : Builder {
            this.mVm = vm
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.iv_code ->{
                    mVm?.getVerifyCode(lifecycleOwner, context, randomCode)
                }
                // Confirm does not dismiss the dialog, which leaves the listener to decide whether
                // the code is accepted.
                R.id.tv_ui_confirm ->{
                    listener?.onConfirm(dialog, etCode?.text.toString())
                }

                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    if (listener != null) {
                        listener!!.onCancel(dialog)
                    }
                }
            }
        }
    }

    interface OnListener {
        fun onConfirm(dialog: BaseDialog?, code: String)
        fun onCancel(dialog: BaseDialog?) {}
    }
}
