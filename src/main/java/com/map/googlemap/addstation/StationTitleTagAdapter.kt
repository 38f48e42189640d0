/*
 * Supplies the flow layout with one TextView per title string, inflated from layout_simple_title.
 */
package com.map.googlemap.addstation

import android.view.View
import android.widget.TextView

import com.map.googlemap.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**
 * @description 标题标签适配器
 */
class StationTitleTagAdapter(list: ArrayList<String>, val activity: AddStationGoogleActivity) :
    TagAdapter<String?>(list) {
    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
        // Passing false means the flow layout only supplies layout params; the view is returned
        // unattached for the caller to add.
        return (activity.layoutInflater.inflate(
            R.layout.layout_simple_title,
            activity.flowLayout,
            false
        ) as TextView).apply {
            // A null tag is shown as empty text.
            text = t ?: ""
        }
    }

}
