/*
 * List adapter for local history records: addData appends pages of RecordBean, and each row shows
 * a numbered title, content and time. Numbering starts from startIndex and counts up, or counts
 * down when isReverse is set. setLocalRecord decides whether the content line is shown.
 */
package com.zallavia.local.ui.localhistory.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.zallavia.local.ui.localhistory.util.history.bean.RecordBean
import com.zallavia.local.ui.main.fragment.history.bean.LocalRecordBean
import com.zallavia.local.ui.main.fragment.history.bean.LocalRecordType

class RecordAdapter(context: Context) : AppAdapter<RecordBean>(context) {
    var recordBean: LocalRecordBean? = null
    fun setLocalRecord(bean: LocalRecordBean?) {
        recordBean = bean
    }

    var isReverse: Boolean = false
    var totalCount = 0
    var startIndex = 0

    /** Appends a page of records after those shown. */
    fun addData(data: List<RecordBean>?) {
        // A null page adds nothing.
        data?.forEach { addItem(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppAdapter<RecordBean>.AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<RecordBean>.AppViewHolder(R.layout.layout_local_record_info_item) {
        private val vLine by lazy { findViewById<View>(R.id.vLine) }
        private val tvTitle by lazy { findViewById<TextView>(R.id.tvTitle) }
        private val tvContent by lazy { findViewById<TextView>(R.id.tvContent) }
        private val tvTime by lazy { findViewById<TextView>(R.id.tvTime) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            // The divider line is hidden on the final row only.
            val isLastPosition = position + 1 == count
            item?.apply {
                vLine?.visibility = if (isLastPosition) View.GONE else View.VISIBLE
                // Reverse numbering: startIndex 20 gives 21 on row 0 and 20 on row 1; forward
                // numbering gives 21 and 22.
                val curPrefix = if (isReverse) "${startIndex - position + 1}" else "${startIndex + position + 1}"
                tvTitle?.text = "$curPrefix.${title}"
                // Grid-type records hide the content line; any other record type, or a null
                // recordBean, shows it.
                tvContent?.visibility = if (recordBean?.record == LocalRecordType.GRIDTYPE) View.GONE else View.VISIBLE
                tvContent?.text = content
                tvTime?.text = time
            }
        }
    }
}
