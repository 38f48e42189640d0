/*
 * Forwards a chosen country code to the activity's mobile-number dialog, doing nothing when that
 * dialog is null.
 */
package com.zallavia.main.ui.homeagent.agentmanager.detail

import com.zallavia.main.ui.homeagent.agentmanager.detail.listener.CodeListener

class UpdateCompanyMobileCountryCodeListener(
    private val activity: AgentDetailActivity
) : CodeListener {
    override fun codeResult(code: String) {
        activity.updateMobileDialog?.setCode(code)
    }

}
