/*
 * Binds LocalDeviceItem entries to rows of layout_device_info_item. Each ViewHolder finds its four
 * TextViews once, and onBindView fills them from the item at its position.
 */
package com.zallavia.local.ui.devicelist.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.zallavia.local.ui.devicelist.bean.LocalDeviceBean

class DeviceListAdapter(context: Context) :
    AppAdapter<LocalDeviceBean.LocalDeviceItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder :
        AppAdapter<LocalDeviceBean.LocalDeviceItem>.AppViewHolder(R.layout.layout_device_info_item) {

        private val tvSn by lazy {
            findViewById<TextView>(R.id.tvSn)
        }

        private val tvDeviceName by lazy {
            findViewById<TextView>(R.id.tvDeviceName)
        }

        private val tvTitle by lazy {
            findViewById<TextView>(R.id.tvTitle)
        }
        private val tvVersion by lazy {
            findViewById<TextView>(R.id.tvVersion)
        }

        override fun onBindView(position: Int) {
            getItem(position)?.apply {
                // Both branches set text and visibility because holders are reused. An empty or
                // null dev_name hides the name and clears text left from a previous item.
                if (!TextUtils.isEmpty(dev_name)) {
                    tvDeviceName?.text = dev_name
                    tvDeviceName?.visibility = View.VISIBLE
                } else {
                    tvDeviceName?.text = ""
                    tvDeviceName?.visibility = View.GONE
                }
                // A null or empty sn shows "--".
                if (!TextUtils.isEmpty(sn)) {
                    tvSn?.text = sn ?: "--"
                } else {
                    tvSn?.text = "--"
                }
                // A null type description or prw shows as blank rather than the text "null".
                tvTitle?.text = deviceTypeDesc ?: ""
                tvVersion?.text = prw ?: ""
            }
        }
    }
}
