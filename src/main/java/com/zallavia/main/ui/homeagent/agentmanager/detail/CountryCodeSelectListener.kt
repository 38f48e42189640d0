/*
 * Handles a pick in a country-code menu dialog by closing the dialog and passing the chosen
 * entry's tel to the optional CodeListener.
 */
package com.zallavia.main.ui.homeagent.agentmanager.detail

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.zallavia.main.ui.homeagent.agentmanager.detail.bean.CountryCodeBean
import com.zallavia.main.ui.homeagent.agentmanager.detail.listener.CodeListener

class CountryCodeSelectListener(
    private val codeListener: CodeListener?,
    private val countryCodes: MutableList<CountryCodeBean>
) : MenuDialog.OnListener<String> {
    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        dialog?.dismiss()
        if (data.isNotEmpty()) {
            // position indexes countryCodes, so the menu must list its items in the same order as
            // this list.
            codeListener?.codeResult(countryCodes[position].tel)
        }
    }


}
