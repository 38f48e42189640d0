/*
 * Builds a waiting dialog that cannot be cancelled, with a toast-style animation and no background
 * dimming. setMessage writes the text and hides the message line when the text is null.
 */
package com.map.googlemap.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes

import com.hjq.base.BaseDialog
import com.map.googlemap.R

/**
 *    desc   : 等待对话框
 */
class WaitDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        private val messageView: TextView? by lazy { findViewById(R.id.tv_wait_message) }

        init {
            setContentView(R.layout.wait_dialog)
            setAnimStyle(android.R.style.Animation_Toast)
            setBackgroundDimEnabled(false)
            setCancelable(false)
        }

        fun setMessage(@StringRes id: Int): Builder {
            return setMessage(getString(id))
        }

        fun setMessage(text: CharSequence?): Builder {
            messageView?.text = text
            // Null uses GONE, so the line takes no space, but an empty string keeps it visible.
            messageView?.visibility = if (text == null) View.GONE else View.VISIBLE
            return this
        }
    }
}
