/*
 * Shows each ByteInfo as a titled row holding either an on/off switch or a loading hint. A
 * non-null value is parsed as an integer to set the switch, and each toggle writes "1" or "0" back
 * into the item before passing the row position and new state to listener. A null value hides the
 * switch and shows the loading text instead.
 */
package com.zallavia.local.ui.byteswitch.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.hjq.widget.view.SwitchButton
import com.zallavia.local.ui.byteswitch.bean.ByteInfo
import com.zallavia.local.ui.main.fragment.setting.adapter.SettingAdapter

class ByteSwitchAdapter(context: Context) : AppAdapter<ByteInfo>(context) {
    /**
     * Optional; when null, toggles still update item.value but notify no one.
     */
    var listener: SettingAdapter.OnCheckedChangeListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return SwitchViewHolder()
    }

    inner class SwitchViewHolder : AppViewHolder(R.layout.item_set_param_signal_switch) {
        private val tvName by lazy{findViewById<TextView>(R.id.tv_name)}
        private val tvContent by lazy{findViewById<TextView>(R.id.tv_content)}
        private val switchButton by lazy{findViewById<SwitchButton>(R.id.switchButton)}
        override fun onBindView(position: Int) {
            val item = getItem(position)
            tvName?.text = item.title
            val value = item.value
            if (value != null) {
                val intV = NumberUtil.parseInt(value)
                tvContent?.visibility = View.GONE
                switchButton?.run {
                    visibility = View.VISIBLE
                    // Any value other than 1, such as "0" or "2", leaves the switch unchecked.
                    setChecked(intV == 1, false)
                    // Set again on each bind, so a reused row reports its current position and
                    // item.
                    setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener{
                        override fun onCheckedChanged(button: SwitchButton, checked: Boolean) {
                            item.value = if (checked) "1" else "0"
                            listener?.onCheckedChanged(position,checked)
                        }

                    })
                }
            } else {
                // Value not read yet: show a loading hint instead of the switch
                tvContent?.text = getString(R.string.获取中)
                tvContent?.visibility = View.VISIBLE
                switchButton?.visibility = View.GONE
            }
        }


    }
}
