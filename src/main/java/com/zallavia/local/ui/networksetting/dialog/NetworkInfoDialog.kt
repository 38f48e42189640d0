/*
 * Shows one network setting in a dialog and returns the user's edits through a listener. The MAC
 * address is shown as text. There are switches for automatic IP and DNS, and five IPv4 addresses
 * (IP, netmask, gateway, first DNS, reserve DNS), each split over four octet fields. Constructing
 * the Builder sets the layout. setNetwordInfo then stores the bean and runs refreshUIInfo, which
 * styles and wires the switches, attaches one shared watcher to all twenty fields and fills them
 * from the bean. A confirm click reads every field into an EditNetwokSettingBean for
 * OnListener.onConfirm, and a cancel click calls onCancel.
 */
package com.zallavia.local.ui.networksetting.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.flyco.roundview.RoundLinearLayout
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.ui.dialog.CommonDialog
import com.hjq.widget.view.SwitchButton
import com.zallavia.local.ui.networksetting.bean.EditNetwokSettingBean
import com.zallavia.local.ui.networksetting.bean.NetwokSettingBean

class NetworkInfoDialog {
    /**
     * Views are looked up lazily from the custom layout set in init, so none is resolved before
     * setCustomView has run.
     */
    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {

        /**
         * Receives both button results and may be null, in which case clicks do nothing beyond
         * what the base dialog does.
         */
        private var listener: OnListener? = null
        /**
         * Stays null until setNetwordInfo is called; refreshUIInfo then treats every value as
         * absent (empty MAC, both switches off, octet fields untouched).
         */
        private var network: NetwokSettingBean? = null

        /**
         * Both switches are wired in refreshUIInfo, so before setNetwordInfo runs, toggling them
         * neither enables nor disables any field.
         */
        private val swbAutoIp by lazy { findViewById<SwitchButton>(R.id.swb_auto_ip)}
        private val swbautoDns by lazy { findViewById<SwitchButton>(R.id.swb_auto_dns)}

        private val etIp1 by lazy { findViewById<EditText>(R.id.et_ip_1) }
        private val etIp2 by lazy { findViewById<EditText>(R.id.et_ip_2) }
        private val etIp3 by lazy { findViewById<EditText>(R.id.et_ip_3) }
        private val etIp4 by lazy { findViewById<EditText>(R.id.et_ip_4) }
        private val etNetmask1 by lazy { findViewById<EditText>(R.id.et_netmask_1) }
        private val etNetmask2 by lazy { findViewById<EditText>(R.id.et_netmask_2) }
        private val etNetmask3 by lazy { findViewById<EditText>(R.id.et_netmask_3) }
        private val etNetmask4 by lazy { findViewById<EditText>(R.id.et_netmask_4) }
        private val etGateway1 by lazy { findViewById<EditText>(R.id.et_gateway_1) }
        private val etGateway2 by lazy { findViewById<EditText>(R.id.et_gateway_2) }
        private val etGateway3 by lazy { findViewById<EditText>(R.id.et_gateway_3) }
        private val etGateway4 by lazy { findViewById<EditText>(R.id.et_gateway_4) }
        private val etFirstDns1 by lazy { findViewById<EditText>(R.id.et_first_dns_1) }
        private val etFirstDns2 by lazy { findViewById<EditText>(R.id.et_first_dns_2) }
        private val etFirstDns3 by lazy { findViewById<EditText>(R.id.et_first_dns_3) }
        private val etFirstDns4 by lazy { findViewById<EditText>(R.id.et_first_dns_4) }
        private val etReserveDns1 by lazy { findViewById<EditText>(R.id.et_reserve_dns_1) }
        private val etReserveDns2 by lazy { findViewById<EditText>(R.id.et_reserve_dns_2) }
        private val etReserveDns3 by lazy { findViewById<EditText>(R.id.et_reserve_dns_3) }
        private val etReserveDns4 by lazy { findViewById<EditText>(R.id.et_reserve_dns_4) }
        private val tvMacAddress by lazy { findViewById<TextView>(R.id.tv_mac_address) }

        /**
         * These rows only change background colour with the switches: grey while automatic mode is
         * on, white while it is off.
         */
        private val llIp by lazy { findViewById<RoundLinearLayout>(R.id.ll_ip) }
        private val llNetmask by lazy { findViewById<RoundLinearLayout>(R.id.ll_netmask) }
        private val llGateway by lazy { findViewById<RoundLinearLayout>(R.id.ll_gateway) }
        private val llFirstDns by lazy { findViewById<RoundLinearLayout>(R.id.ll_first_dns) }
        private val llReserveDns by lazy { findViewById<RoundLinearLayout>(R.id.ll_reserve_dns) }

        init {
            // Must run before any lazy view above is first read, since each lookup searches this
            // layout.
            setCustomView(R.layout.network_info_dialog)
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * Does all UI wiring as well as filling values, so it has to be called before the dialog
         * is used for the switches and the 255 clamp to work.
         */
        fun setNetwordInfo(network: NetwokSettingBean): Builder {
            this.network = network
            refreshUIInfo()
            return this
        }

        private fun refreshUIInfo() {
            val colorPrimary = ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6)
            // Both colour arguments get the same primary colour.
            swbAutoIp?.let {
                it.setColor(colorPrimary,colorPrimary)
            }
            swbautoDns?.let {
                it.setColor(colorPrimary,colorPrimary)
            }
            swbAutoIp?.let {
                // Turning automatic IP on disables the twelve IP, netmask and gateway fields and
                // greys their rows; turning it off reverses both. DNS fields are left alone.
                it.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener{
                    override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                        etIp1?.isEnabled = !isChecked
                        etIp2?.isEnabled = !isChecked
                        etIp3?.isEnabled = !isChecked
                        etIp4?.isEnabled = !isChecked
                        etNetmask1?.isEnabled = !isChecked
                        etNetmask2?.isEnabled = !isChecked
                        etNetmask3?.isEnabled = !isChecked
                        etNetmask4?.isEnabled = !isChecked
                        etGateway1?.isEnabled = !isChecked
                        etGateway2?.isEnabled = !isChecked
                        etGateway3?.isEnabled = !isChecked
                        etGateway4?.isEnabled = !isChecked
                        // The colour is resolved on each toggle rather than cached.
                        if (isChecked){
                            llIp?.delegate?.setBackgroundColor(ContextCompat.getColor(context,R.color.kh_neutral_color_black_e0e6ee))
                            llNetmask?.delegate?.setBackgroundColor(ContextCompat.getColor(context,R.color.kh_neutral_color_black_e0e6ee))
                            llGateway?.delegate?.setBackgroundColor(ContextCompat.getColor(context,R.color.kh_neutral_color_black_e0e6ee))
                        }else{
                            llIp?.delegate?.setBackgroundColor(ContextCompat.getColor(context,R.color.white))
                            llNetmask?.delegate?.setBackgroundColor(ContextCompat.getColor(context,R.color.white))
                            llGateway?.delegate?.setBackgroundColor(ContextCompat.getColor(context,R.color.white))
                        }
                    }
                })
            }
            swbautoDns?.let {
                // Same pattern for the eight first and reserve DNS fields, driven only by the DNS
                // switch.
                it.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener{
                    override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                        etFirstDns1?.isEnabled = !isChecked
                        etFirstDns2?.isEnabled = !isChecked
                        etFirstDns3?.isEnabled = !isChecked
                        etFirstDns4?.isEnabled = !isChecked
                        etReserveDns1?.isEnabled = !isChecked
                        etReserveDns2?.isEnabled = !isChecked
                        etReserveDns3?.isEnabled = !isChecked
                        etReserveDns4?.isEnabled = !isChecked
                        if (isChecked){
                            llFirstDns?.delegate?.setBackgroundColor(ContextCompat.getColor(context,R.color.kh_neutral_color_black_e0e6ee))
                            llReserveDns?.delegate?.setBackgroundColor(ContextCompat.getColor(context,R.color.kh_neutral_color_black_e0e6ee))
                        }else{
                            llFirstDns?.delegate?.setBackgroundColor(ContextCompat.getColor(context,R.color.white))
                            llReserveDns?.delegate?.setBackgroundColor(ContextCompat.getColor(context,R.color.white))
                        }
                    }
                })
            }
            // All twenty fields share one watcher instance. textWatcher is a property initialised
            // at construction, so it already exists when this method is reached through
            // setNetwordInfo.
            etIp1?.addTextChangedListener(textWatcher)
            etIp2?.addTextChangedListener(textWatcher)
            etIp3?.addTextChangedListener(textWatcher)
            etIp4?.addTextChangedListener(textWatcher)
            etNetmask1?.addTextChangedListener(textWatcher)
            etNetmask2?.addTextChangedListener(textWatcher)
            etNetmask3?.addTextChangedListener(textWatcher)
            etNetmask4?.addTextChangedListener(textWatcher)
            etGateway1?.addTextChangedListener(textWatcher)
            etGateway2?.addTextChangedListener(textWatcher)
            etGateway3?.addTextChangedListener(textWatcher)
            etGateway4?.addTextChangedListener(textWatcher)
            etFirstDns1?.addTextChangedListener(textWatcher)
            etFirstDns2?.addTextChangedListener(textWatcher)
            etFirstDns3?.addTextChangedListener(textWatcher)
            etFirstDns4?.addTextChangedListener(textWatcher)
            etReserveDns1?.addTextChangedListener(textWatcher)
            etReserveDns2?.addTextChangedListener(textWatcher)
            etReserveDns3?.addTextChangedListener(textWatcher)
            etReserveDns4?.addTextChangedListener(textWatcher)

            // A null bean or null MAC shows an empty string.
            val macInfo = network?.mac_f ?: ""
            tvMacAddress?.text = macInfo
            // Only a type_f of exactly 1 counts as automatic; any other value, or a missing bean,
            // leaves the switch off. dns_type_f follows the same rule below.
            swbAutoIp?.isChecked = (network?.type_f == 1)
            swbautoDns?.isChecked = (network?.dns_type_f == 1)

            val ipInfo = network?.ip_f
            if (ipInfo != null && ipInfo.contains(".")){
                val ipInfoList = ipInfo.split(".")
                ipInfoList.forEachIndexed { index, s ->
                    when(index){
                        0 -> { etIp1?.setText(s) }
                        1 -> { etIp2?.setText(s) }
                        2 -> { etIp3?.setText(s) }
                        3 -> { etIp4?.setText(s) }
                    }
                }
            }
            val netmaskInfo = network?.netmask_f
            if (netmaskInfo != null && netmaskInfo.contains(".")){
                val ipInfoList = netmaskInfo.split(".")
                ipInfoList.forEachIndexed { index, s ->
                    when(index){
                        0 -> { etNetmask1?.setText(s) }
                        1 -> { etNetmask2?.setText(s) }
                        2 -> { etNetmask3?.setText(s) }
                        3 -> { etNetmask4?.setText(s) }
                    }
                }
            }
            val gatewayInfo = network?.gateway_f
            if (gatewayInfo != null && gatewayInfo.contains(".")){
                val ipInfoList = gatewayInfo.split(".")
                ipInfoList.forEachIndexed { index, s ->
                    when(index){
                        0 -> { etGateway1?.setText(s) }
                        1 -> { etGateway2?.setText(s) }
                        2 -> { etGateway3?.setText(s) }
                        3 -> { etGateway4?.setText(s) }
                    }
                }
            }
            // The first DNS is read from the bean's dns value.
            val firstDnsInfo = network?.dns
            if (firstDnsInfo != null && firstDnsInfo.contains(".")){
                val ipInfoList = firstDnsInfo.split(".")
                ipInfoList.forEachIndexed { index, s ->
                    when(index){
                        0 -> { etFirstDns1?.setText(s) }
                        1 -> { etFirstDns2?.setText(s) }
                        2 -> { etFirstDns3?.setText(s) }
                        3 -> { etFirstDns4?.setText(s) }
                    }
                }
            }
            // The reserve DNS is read from the bean's sub_dns value.
            val reserveDnsInfo = network?.sub_dns
            if (reserveDnsInfo != null && reserveDnsInfo.contains(".")){
                val ipInfoList = reserveDnsInfo.split(".")
                ipInfoList.forEachIndexed { index, s ->
                    when(index){
                        0 -> { etReserveDns1?.setText(s) }
                        1 -> { etReserveDns2?.setText(s) }
                        2 -> { etReserveDns3?.setText(s) }
                        3 -> { etReserveDns4?.setText(s) }
                    }
                }
            }
        }

        // Clamps every address octet field to a maximum of 255
        private val textWatcher = object : TextWatcher {
            // No work is done before the change; only afterTextChanged reacts.
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Every field is rechecked on any edit, not just the one that changed, because this
            // single watcher has no record of which field fired. Typing "300" in a netmask field
            // parses to 300, which is above 255, so the field is set to "255". That setText fires
            // the watcher again, but 255 is not above 255, so the recursion stops after one extra
            // pass.
            override fun afterTextChanged(p0: Editable?) {
                val ip1Text = etIp1?.text?.toString()
                // Text that NumberUtil.parseInt reads as 255 or less is left exactly as typed, so
                // this watcher alone puts no lower bound or format on a field.
                if (NumberUtil.parseInt(ip1Text) > 255){
                    etIp1?.setText("255")
                }

                // The same test-and-replace step repeats below for each remaining field, in the
                // same order as the registrations in refreshUIInfo.
                val ip2Text = etIp2?.text?.toString()
                if (NumberUtil.parseInt(ip2Text) > 255){
                    etIp2?.setText("255")
                }
                val ip3Text = etIp3?.text?.toString()
                if (NumberUtil.parseInt(ip3Text) > 255){
                    etIp3?.setText("255")
                }
                val ip4Text = etIp4?.text?.toString()
                if (NumberUtil.parseInt(ip4Text) > 255){
                    etIp4?.setText("255")
                }
                // Netmask fields are clamped the same way as address fields; nothing here checks
                // that the mask bits are contiguous.
                val netmask1Text = etNetmask1?.text?.toString()
                if (NumberUtil.parseInt(netmask1Text) > 255){
                    etNetmask1?.setText("255")
                }
                val netmask2Text = etNetmask2?.text?.toString()
                if (NumberUtil.parseInt(netmask2Text) > 255){
                    etNetmask2?.setText("255")
                }
                val netmask3Text = etNetmask3?.text?.toString()
                if (NumberUtil.parseInt(netmask3Text) > 255){
                    etNetmask3?.setText("255")
                }
                val netmask4Text = etNetmask4?.text?.toString()
                if (NumberUtil.parseInt(netmask4Text) > 255){
                    etNetmask4?.setText("255")
                }
                val gateway1Text = etGateway1?.text?.toString()
                if (NumberUtil.parseInt(gateway1Text) > 255){
                    etGateway1?.setText("255")
                }
                val gateway2Text = etGateway2?.text?.toString()
                if (NumberUtil.parseInt(gateway2Text) > 255){
                    etGateway2?.setText("255")
                }
                val gateway3Text = etGateway3?.text?.toString()
                if (NumberUtil.parseInt(gateway3Text) > 255){
                    etGateway3?.setText("255")
                }
                val gateway4Text = etGateway4?.text?.toString()
                if (NumberUtil.parseInt(gateway4Text) > 255){
                    etGateway4?.setText("255")
                }
                // DNS fields are clamped even while the DNS switch has them disabled, because a
                // disabled field can still receive setText from refreshUIInfo.
                val firstDns1Text = etFirstDns1?.text?.toString()
                if (NumberUtil.parseInt(firstDns1Text) > 255){
                    etFirstDns1?.setText("255")
                }
                val firstDns2Text = etFirstDns2?.text?.toString()
                if (NumberUtil.parseInt(firstDns2Text) > 255){
                    etFirstDns2?.setText("255")
                }
                val firstDns3Text = etFirstDns3?.text?.toString()
                if (NumberUtil.parseInt(firstDns3Text) > 255){
                    etFirstDns3?.setText("255")
                }
                val firstDns4Text = etFirstDns4?.text?.toString()
                if (NumberUtil.parseInt(firstDns4Text) > 255){
                    etFirstDns4?.setText("255")
                }
                val reserveDns1Text = etReserveDns1?.text?.toString()
                if (NumberUtil.parseInt(reserveDns1Text) > 255){
                    etReserveDns1?.setText("255")
                }
                val reserveDns2Text = etReserveDns2?.text?.toString()
                if (NumberUtil.parseInt(reserveDns2Text) > 255){
                    etReserveDns2?.setText("255")
                }
                val reserveDns3Text = etReserveDns3?.text?.toString()
                if (NumberUtil.parseInt(reserveDns3Text) > 255){
                    etReserveDns3?.setText("255")
                }
                val reserveDns4Text = etReserveDns4?.text?.toString()
                if (NumberUtil.parseInt(reserveDns4Text) > 255){
                    etReserveDns4?.setText("255")
                }
            }

        }

        @SingleClick
        override fun onClick(view: View) {
            val id = view.id
            when (id) {
                R.id.tv_ui_confirm -> {
                        dealEditInfo()
                }
                R.id.tv_ui_cancel -> {
                    listener?.onCancel(dialog)
                }
            }
        }

        /**
         * Builds a fresh bean on every confirm from whatever the fields show at that moment.
         * Fields disabled by an automatic switch are still read, so the bean carries both the
         * switch state and the last typed or loaded octets. A field whose view could not be found
         * becomes an empty string.
         */
        private fun dealEditInfo() {
            val network = EditNetwokSettingBean()

            // isChecked is reached through a safe call, so these are nullable Booleans and are
            // null only if the switch view is missing.
            network.autoIp = swbAutoIp?.isChecked
            network.autoDns = swbautoDns?.isChecked

            // Octets are copied as raw text with no conversion, so an empty field reaches the
            // listener as "".
            network.ip1 = etIp1?.text?.toString() ?: ""
            network.ip2 = etIp2?.text?.toString() ?: ""
            network.ip3 = etIp3?.text?.toString() ?: ""
            network.ip4 = etIp4?.text?.toString() ?: ""

            network.netmask1 = etNetmask1?.text?.toString() ?: ""
            network.netmask2 = etNetmask2?.text?.toString() ?: ""
            network.netmask3 = etNetmask3?.text?.toString() ?: ""
            network.netmask4 = etNetmask4?.text?.toString() ?: ""

            network.gateway1 = etGateway1?.text?.toString() ?: ""
            network.gateway2 = etGateway2?.text?.toString() ?: ""
            network.gateway3 = etGateway3?.text?.toString() ?: ""
            network.gateway4 = etGateway4?.text?.toString() ?: ""

            network.dns1 = etFirstDns1?.text?.toString() ?: ""
            network.dns2 = etFirstDns2?.text?.toString() ?: ""
            network.dns3 = etFirstDns3?.text?.toString() ?: ""
            network.dns4 = etFirstDns4?.text?.toString() ?: ""

            network.subDns1 = etReserveDns1?.text?.toString() ?: ""
            network.subDns2 = etReserveDns2?.text?.toString() ?: ""
            network.subDns3 = etReserveDns3?.text?.toString() ?: ""
            network.subDns4 = etReserveDns4?.text?.toString() ?: ""

            // The assembled bean is passed only through the listener; it is not stored on the
            // builder.
            listener?.onConfirm(dialog, network)
        }

        /**
         * Only delegates to the base dialog.
         */
        override fun show() {
            super.show()
        }

        override fun dismiss() {
            super.dismiss()
        }

    }
    interface OnListener {

        /**
         * Has an empty default body, so an implementer needs to override only onConfirm.
         */
        fun onCancel(dialog: BaseDialog?) {}

        /**
         * Gets the dialog instance and the values read in dealEditInfo, with each address as four
         * separate strings.
         */
        fun onConfirm(dialog: BaseDialog?, network: EditNetwokSettingBean)
    }
}
