/*
 * Builds a multi-select list dialog on BaseDialog.Builder. The builder holds the items and the
 * checked positions, and the inner adapter shows them and sends row taps to toggle. On confirm,
 * onClick checks the count, then hands the checked positions and their items to the listener. Call
 * setList and setMaxSelect before setSelect, because setSelect drops positions outside the current
 * list and keeps only the first maxSelect.
 */
package com.zallavia.main.ui.station.stationfullscreen.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R

/**
 * desc : 曲线类型多选框：勾选列表中的条目（最少 minSelect 个，最多 maxSelect 个），确定时回调选中的位置和条目
 */
class SelectCurveTypeDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {
        private val titleView: TextView
        private val listView: RecyclerView
        private val items = ArrayList<Any?>()
        /**
         * The LinkedHashSet keeps positions unique and in the order they were checked.
         */
        private val selected = LinkedHashSet<Int>()
        /**
         * The defaults are no upper limit and at least one checked.
         */
        private var maxSelect = Int.MAX_VALUE
        private var minSelect = 1
        private var canBeEmpty = false
        private var listener: OnListener<*>? = null

        init {
            setContentView(R.layout.select_curve_type_dialog)
            titleView = findViewById(R.id.tv_select_curve_title)
            listView = findViewById(R.id.rv_select_curve_list)
            listView.adapter = ItemAdapter()
            setOnClickListener(R.id.tv_select_curve_cancel, R.id.tv_select_curve_confirm)
        }

        fun setTitle(title: CharSequence?): Builder = apply {
            titleView.text = title
            titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        fun setList(list: List<*>): Builder = apply {
            items.clear()
            items.addAll(list)
            listView.adapter?.notifyDataSetChanged()
        }

        fun setMaxSelect(count: Int): Builder = apply { maxSelect = count }

        fun setMinSelect(count: Int): Builder = apply { minSelect = count }

        /** Whether confirming with nothing checked is allowed. */
        fun canBeEmpty(empty: Boolean): Builder = apply { canBeEmpty = empty }

        /** Positions checked when the dialog opens (those past maxSelect are left out). */
        fun setSelect(positions: List<Int>): Builder = apply {
            selected.clear()
            // E.g. with a list of 3, maxSelect 2 and positions [5, 0, 2, 1], only 0 and 2 are
            // kept.
            positions.filter { it in items.indices }.take(maxSelect).forEach { selected.add(it) }
            listView.adapter?.notifyDataSetChanged()
        }

        fun setListener(listener: OnListener<*>?): Builder = apply { this.listener = listener }

        private fun toggle(position: Int) {
            // A checked row is unchecked; an unchecked one is added only while there is room.
            if (!selected.remove(position)) {
                // With maxSelect 1 the old choice is dropped first, so a tap moves the single
                // check like a radio button. A maxSelect of 0 or less always shows the toast.
                if (maxSelect == 1) selected.clear()
                if (selected.size >= maxSelect) {
                    ToastUtils.showShort(getString(R.string.曲线类型_最多选择, maxSelect))
                    return
                }
                selected.add(position)
            }
            listView.adapter?.notifyDataSetChanged()
        }

        @Suppress("UNCHECKED_CAST")
        override fun onClick(view: View) {
            // The cast lets a listener of any type receive the items, which are held as Any?.
            val l = listener as OnListener<Any?>?
            if (view.id == R.id.tv_select_curve_cancel) {
                // Cancel dismisses before notifying and skips the count check.
                dismiss()
                l?.onCancel(dialog)
                return
            }
            // E.g. minSelect 2 with one row checked shows the toast and keeps the dialog open.
            // With canBeEmpty, zero checked passes even though minSelect is 1.
            if (selected.size < minSelect && !(canBeEmpty && selected.isEmpty())) {
                ToastUtils.showShort(getString(R.string.曲线类型_最少选择, minSelect))
                return
            }
            dismiss()
            // The result maps each checked position to its item; a HashMap does not keep the order
            // of checking.
            val result = HashMap<Int, Any?>()
            selected.forEach { result[it] = items[it] }
            l?.onSelected(dialog, result)
        }

        private inner class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_select_curve_type, parent, false)) {}

            override fun getItemCount() = items.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.tv_select_curve_name)?.text = items[position]?.toString()
                holder.itemView.findViewById<CheckBox>(R.id.cb_select_curve)?.isChecked = position in selected
                holder.itemView.setOnClickListener {
                    // The position is read at tap time, since the holder may have been rebound to
                    // another row; NO_POSITION means it is leaving the list.
                    val pos = holder.adapterPosition
                    if (pos != RecyclerView.NO_POSITION) toggle(pos)
                }
            }
        }
    }

    interface OnListener<T> {
        /** 确定时回调：选中条目的位置和条目 */
        fun onSelected(dialog: BaseDialog?, data: HashMap<Int, T>)

        /**
         * onCancel has an empty default so a listener need only implement onSelected, and it runs
         * after the dialog is dismissed.
         */
        fun onCancel(dialog: BaseDialog?) {}

        fun onSelfSelected(dialog: BaseDialog?, map: HashMap<Int, *>?) {}
    }
}
