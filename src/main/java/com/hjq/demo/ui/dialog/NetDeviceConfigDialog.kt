/*
 * Shows a dialog for editing three dotted four-part addresses (IP, mask, gateway) in twelve text
 * fields, plus read-only port, MAC and device-code text. The Builder setters split each dotted
 * string into its four fields. One shared TextWatcher is attached in show() and removed in
 * dismiss(), and it caps any field above 255 at "255". On confirm, onClick rejects any empty field
 * with a toast; otherwise it joins each group with dots, dismisses, and passes the three strings
 * to the OnListener, while cancel just dismisses and calls onCancel.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick

class NetDeviceConfigDialog {

    /**
     * onConfirm receives the three joined dotted strings. onCancel has an empty default body, so
     * an implementer may override only onConfirm.
     */
    interface OnListener {
        fun onConfirm(dialog: BaseDialog?, ip: String, mask: String, gate: String)
        fun onCancel(dialog: BaseDialog?) {}
    }

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {
        /**
         * Each view is found lazily on first access, from the layout set in init, and is nullable.
         * Every use goes through ?., so a missing id turns those calls into no-ops.
         */
        private val etIp1: EditText? by lazy { findViewById(R.id.etIp1) }
        private val etIp2: EditText? by lazy { findViewById(R.id.etIp2) }
        private val etIp3: EditText? by lazy { findViewById(R.id.etIp3) }
        private val etIp4: EditText? by lazy { findViewById(R.id.etIp4) }
        private val etMask1: EditText? by lazy { findViewById(R.id.etmask1) }
        private val etMask2: EditText? by lazy { findViewById(R.id.etmask2) }
        private val etMask3: EditText? by lazy { findViewById(R.id.etmask3) }
        private val etMask4: EditText? by lazy { findViewById(R.id.etmask4) }
        private val etGate1: EditText? by lazy { findViewById(R.id.etgate1) }
        private val etGate2: EditText? by lazy { findViewById(R.id.etgate2) }
        private val etGate3: EditText? by lazy { findViewById(R.id.etgate3) }
        private val etGate4: EditText? by lazy { findViewById(R.id.etgate4) }
        private val tvPort: AppCompatTextView? by lazy { findViewById(R.id.tv_port_number) }
        private val tvMac: AppCompatTextView? by lazy { findViewById(R.id.tv_mac) }
        private val tvDeviceCode: AppCompatTextView? by lazy { findViewById(R.id.tv_device_code) }
        private val tvDeviceCodeNote: AppCompatTextView? by lazy { findViewById(R.id.tv_device_code_note) }
        private var listener: OnListener? = null
        /**
         * One watcher instance is shared by all twelve fields, so an edit to any field re-checks
         * every field, not just the edited one. Writing "255" from inside afterTextChanged fires
         * the watcher again, but on that pass no field exceeds 255, so the recursion ends.
         * Example: typing "300" into etMask2 gives 300 > 255, and the field becomes "255". Only an
         * upper cap is applied here.
         */
        private val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val ip1 = etIp1?.text?.toString()
                if (NumberUtil.parseInt(ip1) > 255) {
                    etIp1?.setText("255")
                }
                val ip2 = etIp2?.text?.toString()
                if (NumberUtil.parseInt(ip2) > 255) {
                    etIp2?.setText("255")
                }
                val ip3 = etIp3?.text?.toString()
                if (NumberUtil.parseInt(ip3) > 255) {
                    etIp3?.setText("255")
                }
                val ip4 = etIp4?.text?.toString()
                if (NumberUtil.parseInt(ip4) > 255) {
                    etIp4?.setText("255")
                }

                val m1 = etMask1?.text?.toString()
                if (NumberUtil.parseInt(m1) > 255) {
                    etMask1?.setText("255")
                }
                val m2 = etMask2?.text?.toString()
                if (NumberUtil.parseInt(m2) > 255) {
                    etMask2?.setText("255")
                }
                val m3 = etMask3?.text?.toString()
                if (NumberUtil.parseInt(m3) > 255) {
                    etMask3?.setText("255")
                }
                val m4 = etMask4?.text?.toString()
                if (NumberUtil.parseInt(m4) > 255) {
                    etMask4?.setText("255")
                }

                val g1 = etGate1?.text?.toString()
                if (NumberUtil.parseInt(g1) > 255) {
                    etGate1?.setText("255")
                }
                val g2 = etGate2?.text?.toString()
                if (NumberUtil.parseInt(g2) > 255) {
                    etGate2?.setText("255")
                }
                val g3 = etGate3?.text?.toString()
                if (NumberUtil.parseInt(g3) > 255) {
                    etGate3?.setText("255")
                }
                val g4 = etGate4?.text?.toString()
                if (NumberUtil.parseInt(g4) > 255) {
                    etGate4?.setText("255")
                }
            }

        }


        /**
         * The layout must be set here, before any lazy view property is read, because each lookup
         * calls findViewById on this content.
         */
        init {
            setCustomView(R.layout.ip_config_dialog)
        }

        /**
         * The code and its note are shown or hidden together. GONE (not INVISIBLE) means the
         * hidden views take up no layout space.
         */
        fun hasDeviceCode(flag: Boolean): Builder {
            if (flag)
            {
                tvDeviceCode?.visibility = View.VISIBLE
                tvDeviceCodeNote?.visibility = View.VISIBLE
            }
            else
            {
                tvDeviceCode?.visibility = View.GONE
                tvDeviceCodeNote?.visibility = View.GONE
            }
            return this
        }

        fun setIp(ipAddress: String): Builder {
            val ss = ipAddress.split(".")
            var ips = arrayOf("", "", "", "")
            if (ss.size == 4) { // 防止越界
                ips[0] = ss[0]
                ips[1] = ss[1]
                ips[2] = ss[2]
                ips[3] = ss[3]
            }
            etIp1?.setText(ips[0])
            etIp2?.setText(ips[1])
            etIp3?.setText(ips[2])
            etIp4?.setText(ips[3])

            return this
        }

        /**
         * Uses the same exactly-four-parts rule as setIp, applied to the mask fields; any other
         * count clears them.
         */
        fun setMask(mask: String): Builder {
            val ss = mask.split(".")
            var masks = arrayOf("", "", "", "")
            if (ss.size == 4) { // 防止越界
                masks[0] = ss[0]
                masks[1] = ss[1]
                masks[2] = ss[2]
                masks[3] = ss[3]
            }
            etMask1?.setText(masks[0])
            etMask2?.setText(masks[1])
            etMask3?.setText(masks[2])
            etMask4?.setText(masks[3])

            return this
        }

        /**
         * Uses the same exactly-four-parts rule as setIp, applied to the gateway fields.
         */
        fun setGate(gate: String): Builder {
            val ss = gate.split(".")
            var gates = arrayOf("", "", "", "")
            if (ss.size == 4) { // 防止越界
                gates[0] = ss[0]
                gates[1] = ss[1]
                gates[2] = ss[2]
                gates[3] = ss[3]
            }
            etGate1?.setText(gates[0])
            etGate2?.setText(gates[1])
            etGate3?.setText(gates[2])
            etGate4?.setText(gates[3])

            return this
        }

        /**
         * The port is displayed as its decimal text.
         */
        fun setPort(port: Int): Builder {
            tvPort?.text = "$port"
            return this
        }

        /**
         * A null mac is passed straight to the text view.
         */
        fun setMac(mac: CharSequence?): Builder {
            tvMac?.text = mac
            return this
        }

        fun setDeviceCode(code: CharSequence?): Builder {
            tvDeviceCode?.text = code
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            val id = view.getId()
            // Groups are checked in IP, mask, gateway order. The first group with an empty part
            // shows the format-error toast and returns without dismissing, so the user can correct
            // the input. Only emptiness is checked here; values above 255 have already been capped
            // by the watcher.
            if (id == R.id.tv_ui_confirm) {
                val ip1 = etIp1?.text?.toString() ?: ""
                val ip2 = etIp2?.text?.toString() ?: ""
                val ip3 = etIp3?.text?.toString() ?: ""
                val ip4 = etIp4?.text?.toString() ?: ""
                if (ip1.isEmpty() || ip2.isEmpty() || ip3.isEmpty() || ip4.isEmpty()) {
                    ToastUtils.showShort(getContext().getResources().getString(R.string.公共_格式错误))
                    return
                }
                val mask1 = etMask1?.text?.toString() ?: ""
                val mask2 = etMask2?.text?.toString() ?: ""
                val mask3 = etMask3?.text?.toString() ?: ""
                val mask4 = etMask4?.text?.toString() ?: ""
                if (mask1.isEmpty() || mask2.isEmpty() || mask3.isEmpty() || mask4.isEmpty()) {
                    ToastUtils.showShort(getContext().getResources().getString(R.string.公共_格式错误))
                    return
                }
                val gate1 = etGate1?.text?.toString() ?: ""
                val gate2 = etGate2?.text?.toString() ?: ""
                val gate3 = etGate3?.text?.toString() ?: ""
                val gate4 = etGate4?.text?.toString() ?: ""
                if (gate1.isEmpty() || gate2.isEmpty() || gate3.isEmpty() || gate4.isEmpty()) {
                    ToastUtils.showShort(getContext().getResources().getString(R.string.公共_格式错误))
                    return
                }

                val ip = ip1 + "." + ip2 + "." + ip3 + "." + ip4
                val mask = mask1 + "." + mask2 + "." + mask3 + "." + mask4
                val gate = gate1 + "." + gate2 + "." + gate3 + "." + gate4

                // autoDismiss() is called before the listener, so onConfirm runs after the dismiss
                // request. The listener is optional; with none set, confirm only dismisses.
                autoDismiss()
                listener?.onConfirm(getDialog(), ip, mask, gate)
            } else if (id == R.id.tv_ui_cancel) {
                // Cancel skips all validation and field reads.
                autoDismiss()
                listener?.onCancel(getDialog())
            }
        }

        /**
         * The watcher is attached only here, so text set by the setters before show() is not
         * clamped until the next edit.
         */
        override fun show() {
            etIp1?.addTextChangedListener(textWatcher)
            etIp2?.addTextChangedListener(textWatcher)
            etIp3?.addTextChangedListener(textWatcher)
            etIp4?.addTextChangedListener(textWatcher)
            etMask1?.addTextChangedListener(textWatcher)
            etMask2?.addTextChangedListener(textWatcher)
            etMask3?.addTextChangedListener(textWatcher)
            etMask4?.addTextChangedListener(textWatcher)
            etGate1?.addTextChangedListener(textWatcher)
            etGate2?.addTextChangedListener(textWatcher)
            etGate3?.addTextChangedListener(textWatcher)
            etGate4?.addTextChangedListener(textWatcher)
            super.show()
        }

        /**
         * Removes the same watcher instance from every field, undoing what show() attached, before
         * the base dismiss runs.
         */
        override fun dismiss() {
            etIp1?.removeTextChangedListener(textWatcher)
            etIp2?.removeTextChangedListener(textWatcher)
            etIp3?.removeTextChangedListener(textWatcher)
            etIp4?.removeTextChangedListener(textWatcher)
            etMask1?.removeTextChangedListener(textWatcher)
            etMask2?.removeTextChangedListener(textWatcher)
            etMask3?.removeTextChangedListener(textWatcher)
            etMask4?.removeTextChangedListener(textWatcher)
            etGate1?.removeTextChangedListener(textWatcher)
            etGate2?.removeTextChangedListener(textWatcher)
            etGate3?.removeTextChangedListener(textWatcher)
            etGate4?.removeTextChangedListener(textWatcher)
            super.dismiss()
        }

    }
}
