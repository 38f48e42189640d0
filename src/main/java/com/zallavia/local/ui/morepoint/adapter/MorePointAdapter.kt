/*
 * Shows a list of PointBean items as setting rows, using a layout picked from each item's uiType.
 * getItemViewType passes uiType to onCreateViewHolder, which chooses between a plain value row
 * (with or without its value), a write-only row and a switch row. The holders read two pieces of
 * shared adapter state: addressLists, filled through addEditInfo, decides whether a write-only row
 * reveals its value, and listener receives switch toggles. An address must be recorded before its
 * row is bound, or the value stays hidden.
 */
package com.zallavia.local.ui.morepoint.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.hjq.widget.view.SwitchButton
import com.zallavia.local.ui.main.fragment.setting.adapter.SettingAdapter
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType

class MorePointAdapter (context: Context) : AppAdapter<PointBean>(context) {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        // UI_TYPE_NO_VALUE reuses the plain holder with noValue set, and any uiType not matched
        // here also falls back to the plain holder.
        return when (viewType) {
            PointUIType.UI_TYPE_NO_VALUE -> ViewHolder(true);
            PointUIType.UI_TYPE_NO_VALUE_WRITE -> OnlyWriteViewHolder();
            PointUIType.UI_TYPE_SWITCH -> SwitchViewHolder();
            else -> ViewHolder();
        }
    }


    /**
     * The item's uiType is used directly as the view type, so the values onCreateViewHolder
     * matches must be the PointUIType constants.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).uiType
    }

    inner class ViewHolder(var noValue: Boolean = false) : AppViewHolder(R.layout.item_set_param_more_signal) {

        private val tvName: TextView? by lazy { findViewById(R.id.tv_name) }
        private val tvContent: TextView? by lazy { findViewById(R.id.tv_content) }
        private val vLine: View? by lazy { findViewById(R.id.vLine) }
        private val ivMore: ImageView? by lazy { findViewById(R.id.iv_signal_array) }

        override fun onBindView(position: Int) {
            val item = getItem(position);
            if (item != null) {
                tvName?.text = item.title ?: "";
                // GONE rather than INVISIBLE, so a no-value row keeps no space for the content
                // text.
                tvContent?.visibility = if (noValue) View.GONE else View.VISIBLE;
                // Any non-String value, including null, is treated as not yet read and shows the
                // 获取中 resource in place of a value.
                if (item.value is String) {
                    tvContent?.text = if ((item.value as String).isEmpty()) "" else item.value;
                } else {
                    tvContent?.text = getString(R.string.获取中);
                }

                //不可控制的点位直接隐藏>号
                if (ProtocolUtil.isNoShowControlPoint(item.address)) {
                    ivMore?.visibility = View.GONE;
                } else {
                    ivMore?.visibility = View.VISIBLE;
                }
            }
        }
    }

    /**
     * 只可写的item
     */
    inner class OnlyWriteViewHolder: AppViewHolder(R.layout.item_set_param_more_signal_only_write) {
        private val tvName: TextView? by lazy { findViewById(R.id.tv_name) }
        private val tvContent: TextView? by lazy { findViewById(R.id.tv_content) }
        private val vLine: View? by lazy { findViewById(R.id.vLine) }
        private val ivMore: View? by lazy { findViewById(R.id.iv_more) }

        override fun onBindView(position: Int) {
            val item = getItem(position);
            if (item != null) {
                tvName?.text = item.title ?: "";

                // INVISIBLE keeps the row's layout width while hiding the value until addEditInfo
                // has recorded this address; the text is still set below, so it appears on the
                // next bind.
                if (isEditInfo(item.address)) {
                    tvContent?.visibility = View.VISIBLE;
                } else {
                    tvContent?.visibility = View.INVISIBLE;
                }
                if (item.value is String) {
                    tvContent?.text = if ((item.value as String).isEmpty()) "" else item.value;
                } else {
                    tvContent?.text = getString(R.string.获取中);
                }

                //不可控制的点位直接隐藏>号
                if (ProtocolUtil.isNoShowControlPoint(item.address)) {
                    ivMore?.visibility = View.GONE;
                } else {
                    ivMore?.visibility = View.VISIBLE;
                }
            }
        }
    }

    /**
     * 开关item，只能操作开关状态
     */
    inner class SwitchViewHolder: AppViewHolder(R.layout.item_set_param_more_signal_switch) {
        private val tvName: TextView? by lazy { findViewById(R.id.tv_name) }
        private val tvContent: TextView? by lazy { findViewById(R.id.tv_content) }
        private val switchButton: SwitchButton? by lazy { findViewById(R.id.switchButton) }
        private val vLine: View? by lazy { findViewById(R.id.vLine) }

        override fun onBindView(position: Int) {
            val item = getItem(position);
            if (item != null) {
                tvName?.text = item.title ?: "";

                if (item.value is String) {
                    // Only a parsed value of exactly 1 counts as on, so for example "1" checks the
                    // switch while "0" or "2" leaves it off.
                    val value = NumberUtil.parseInt(item.value as String);
                    tvContent?.visibility = View.GONE;
                    switchButton?.visibility = View.VISIBLE;
                    // The checked state is applied before this bind's listener is attached, so
                    // while it is applied the listener from an earlier bind of this recycled
                    // holder is still installed.
                    switchButton?.setChecked(value == 1,false);
                    switchButton?.setOnCheckedChangeListener(object: SwitchButton.OnCheckedChangeListener {
                        override fun onCheckedChanged(button: SwitchButton,checked: Boolean) {
                            // The position captured at bind time is reported, paired with the new
                            // checked state.
                            listener?.onCheckedChanged(position,checked);
                        }

                    });
                    // Non-controllable points keep their switch visible but disabled, unlike the
                    // other rows, which hide the arrow.
                    switchButton?.isEnabled = !ProtocolUtil.isNoShowControlPoint(item.address);

                } else {
                    tvContent?.text = getString(R.string.获取中);
                    tvContent?.visibility = View.VISIBLE;
                    switchButton?.visibility = View.GONE;
                }
            }
        }
    }


//---------------------------------被写入的地址缓存---------------------------------
    val addressLists: MutableList<Int> = ArrayList();
    /**
     * A linear scan keeps addressLists free of duplicates, so adding the same address twice leaves
     * a single entry.
     */
    fun addEditInfo(address: Int) {
        if (addressLists.isNotEmpty()) {
            for (item: Int in addressLists) {
                if (address == item) return;
            }
        }
        addressLists.add(address);
    }

    /**
     * 当前 项是否可以显示值
     */
    fun isEditInfo(address: Int): Boolean {
        // Returns false when the list is empty or the address was never added through addEditInfo.
        if (addressLists.isNotEmpty()) {
            for (item: Int in addressLists) {
                if (address == item) return true;
            }
        }
        return false;
    }


//---------------------------------开关状态监听---------------------------------
    var listener: SettingAdapter.OnCheckedChangeListener? = null;
}
