/*
 * List adapter for DCDCAddressBean items: each row binds the item's sn and index into a view
 * holder, and removeItem(item) deletes a row found by an equality lookup.
 */
package com.zallavia.local.ui.dcdc.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.zallavia.local.ui.dcdc.bean.DCDCAddressBean

class AddressAdapter(context: Context) : AppAdapter<DCDCAddressBean>(context) {
    /** Removes the given address from the list, if it is shown. */
    fun removeItem(item: DCDCAddressBean) {
        // indexOf compares with equals, so the first equal item is removed; -1 means absent and
        // the list is left unchanged.
        val index = data.indexOf(item)
        if (index >= 0) removeItem(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.layout_dcdc_address_item) {
        private val tvAddress: TextView? by lazy {
            findViewById(R.id.tvAddress)
        }

        private val tvIndex: TextView? by lazy {
            findViewById(R.id.tvIndex)
        }

        override fun onBindView(position: Int) {
            // If getItem yields null the bind is skipped; a null sn shows as empty text.
            getItem(position)?.apply {
                tvAddress?.text = this.sn ?: ""
                tvIndex?.text = this.index.toString()
            }
        }
    }
}
