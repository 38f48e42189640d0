/*
 * Builds a waiting dialog that cannot be cancelled by the user, uses the toast animation and does
 * not dim the background. The message can be hidden and the cancel button can be shown. Each
 * setter works directly on its lazily found view and returns the builder for chaining.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes

import com.hjq.base.BaseDialog
import com.hjq.demo.R

class WaitDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {
        private val messageView: TextView? by lazy { findViewById(R.id.tv_wait_message) }
        private val tvCancel: TextView? by lazy { findViewById(R.id.tv_wait_dialog_cancel) }

        init {
            setContentView(R.layout.wait_dialog)
            setAnimStyle(android.R.style.Animation_Toast)
            setBackgroundDimEnabled(false)
            setCancelable(false)
        }

        fun setMessage(id: Int): Builder {
            return setMessage(getString(id))
        }

        /**
         * Only null hides the message view, so an empty string still leaves it VISIBLE.
         */
        fun setMessage(text: CharSequence?): Builder {
            messageView?.text = text
            messageView?.visibility = if(text == null) View.GONE else View.VISIBLE
            return this
        }

        /**
         * Only showCancel makes the cancel button visible. Setting its text or listener does not
         * change its visibility.
         */
        fun showCancel() : Builder {
            tvCancel?.visibility = View.VISIBLE
            return this
        }

        fun setCancelListener(listener: View.OnClickListener) : Builder {
            tvCancel?.setOnClickListener(listener)
            return this
        }

        fun setCancelText(text: CharSequence?) : Builder {
            tvCancel?.text = text
            return this
        }

        fun setCancelText(@StringRes id: Int): Builder{
            return setCancelText(getString(id))
        }
    }
}
