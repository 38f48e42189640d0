/*
 * Callback contract that delivers a single code string as its result.
 */
package com.zallavia.main.ui.homeagent.agentmanager.detail.listener

interface CodeListener {
  fun codeResult(code: String);
}
