/*
 * Limits typed decimals to two fractional digits by trimming the newest character once a third one
 * appears.
 */
package com.zallavia.main.ui.device.detail

import android.text.Editable
import android.text.TextWatcher

class DecimalLimitWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Digits after the first dot are length minus one minus its index, so "3.145" gives
        // 5-1-1=3 and the trailing 5 is removed.
        if (s.toString().contains(".") && s.toString().length - 1 - s.toString()
                .indexOf(".") > 2
        ) {
            s?.delete(s.toString().length - 1, s.toString().length)
        }
    }
}
