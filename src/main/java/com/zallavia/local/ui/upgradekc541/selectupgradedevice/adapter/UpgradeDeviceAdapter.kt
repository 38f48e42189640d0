/*
 * Binds each UpgradeDeviceBean to a row of the device-selection list, showing its name, serial,
 * protocol title, version and check state. The adapter's upgradeType field is set from outside
 * and, together with DeviceUtil.systemMode, picks which of two version views each row shows. While
 * upgradeType is null, every row shows the plain version view.
 */
package com.zallavia.local.ui.upgradekc541.selectupgradedevice.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.zallavia.local.ui.upgradekc541.selectupgradedevice.bean.UpgradeDeviceBean
import com.zallavia.local.ui.upgradekc541.upgradetype.bean.DeviceUpgradeType
import com.zallavia.local.ui.upgradekc541.upgradetype.bean.UpgradeTypeBean
import com.zallavia.local.util.device.DeviceUtil

class UpgradeDeviceAdapter(context: Context) :
    AppAdapter<UpgradeDeviceBean?>(context) {
    /**
     * This is read on every bind and nothing observes it, so only rows bound after a change pick
     * up the new value.
     */
    var upgradeType: UpgradeTypeBean? = null

    inner class ViewHolder : AppViewHolder(R.layout.layout_kc541_select_upgrade_device_item) {
        /**
         * Each view is looked up once per holder, on first access. Every use below goes through ?.
         * so a missing id is skipped.
         */
        private val cbDevice: CheckBox? by lazy { findViewById(R.id.cbDevice) }
        private val tvSn: TextView? by lazy { findViewById(R.id.tvSn) }
        private val tvDeviceName: TextView? by lazy { findViewById(R.id.tvDeviceName) }
        private val tvTitle: TextView? by lazy { findViewById(R.id.tvTitle) }
        private val tvVersion: TextView? by lazy { findViewById(R.id.tvVersion) }
        private val tvVersionDevice: TextView? by lazy { findViewById(R.id.tv_version_device) }
        private val ivVersion: ImageView? by lazy { findViewById(R.id.iv_version) }
        /**
         * Every view is written on both branches, so a recycled holder keeps no text or visibility
         * from the item it showed before.
         */
        override fun onBindView(position: Int) {
            val item = getItem(position)
            if (item == null) {
                return
            }
            if (!TextUtils.isEmpty(item.dev_name)) {
                tvDeviceName?.setText(item.dev_name)
                tvDeviceName?.visibility = View.VISIBLE
            } else {
                tvDeviceName?.text = ""
                tvDeviceName?.visibility = View.GONE
            }
            // A null serial becomes "--", and an empty one falls to the else branch, which also
            // shows "--", so the serial view never shows blank.
            var deviceSn = item.dev_sn
            if (deviceSn == null) {
                deviceSn = "--"
            }
            if (!TextUtils.isEmpty(deviceSn)) {
                tvSn?.setText(deviceSn)
            } else {
                tvSn?.text = "--"
            }
            tvTitle?.text = item.protocol_name ?: ""
            tvVersion?.text = item.version ?: ""
            tvVersionDevice?.text = item.version ?: ""
            // The check box only reflects isCheck, and nothing here writes a tap back into the
            // bean.
            cbDevice?.isChecked = item.isCheck
            val systemMode = DeviceUtil.systemMode
            var isInverter = false
            // A negative systemMode rules out the inverter layout whatever the type. For example,
            // systemMode -1 with an inverter upgradeType still shows tvVersion.
            if (systemMode >= 0 && upgradeType != null) {
                isInverter =
                    upgradeType!!.upgrade_type == DeviceUpgradeType.UPGRADE_TYPE_INVERTER
            }
            // The device-side version is only shown for inverter upgrades
            if (systemMode >= 0 && isInverter) {
                ivVersion?.visibility = View.VISIBLE
                tvVersionDevice?.visibility = View.VISIBLE
                tvVersion?.visibility = View.GONE
            } else {
                ivVersion?.visibility = View.GONE
                tvVersionDevice?.visibility = View.GONE
                tvVersion?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * viewType is ignored, so every row uses the same holder and layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AppViewHolder {
        return ViewHolder()
    }
}
