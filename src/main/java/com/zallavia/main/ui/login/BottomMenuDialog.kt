/*
 * Builds a list dialog anchored at the bottom of the screen through BaseDialog.Builder. The
 * builder's init inflates the layout, sets the slide-in animation, and wires the list adapter and
 * the cancel row. setList then supplies the rows and setListener the callbacks, and each returns
 * the builder for chaining. Both click handlers read the listener when the click happens, so
 * setListener may come before or after setList.
 */
package com.zallavia.main.ui.login

import android.content.Context
import android.view.Gravity
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A menu that slides up from the bottom: one row per text and a cancel row. Choosing a row reports
 * its position and text; the listener decides when the dialog closes.
 */
class BottomMenuDialog private constructor() {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {
        private var listener: OnListener<String>? = null
        /**
         * Rows may be null; a null item gives the row an empty text.
         */
        private val adapter = object : BaseQuickAdapter<String?, BaseViewHolder>(R.layout.item_bottom_menu) {
            override fun convert(holder: BaseViewHolder, item: String?) {
                holder.setText(R.id.tv_bottom_menu_text, item)
            }
        }

        init {
            setContentView(R.layout.dialog_bottom_menu)
            setGravity(Gravity.BOTTOM)
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            // If the layout has no list view, no rows show, but the cancel row is still wired
            // below.
            findViewById<RecyclerView>(R.id.rv_bottom_menu)?.let {
                it.layoutManager = LinearLayoutManager(context)
                it.adapter = adapter
            }
            // A null row reaches the listener as an empty string. With no listener a tap does
            // nothing and the dialog stays open.
            adapter.setOnItemClickListener { _, _, position ->
                listener?.onSelected(dialog, position, adapter.getItem(position) ?: "")
            }
            // Cancel never dismisses by itself; only the listener's onCancel can close the dialog,
            // and the default onCancel does nothing.
            setOnClickListener(R.id.tv_bottom_menu_cancel, BaseDialog.OnClickListener<View> { dialog, _ ->
                listener?.onCancel(dialog)
            })
        }

        /**
         * Replaces all current rows with the given list.
         */
        fun setList(list: List<String?>): Builder {
            adapter.setList(list)
            return this
        }

        fun setListener(listener: OnListener<String>?): Builder {
            this.listener = listener
            return this
        }
    }

    interface OnListener<T> {
        fun onSelected(dialog: BaseDialog?, position: Int, data: T)

        fun onCancel(dialog: BaseDialog?) {}
    }
}
