/*
 * Callback that receives the outcome of parsing a device reply.
 */
package com.zallavia.local.util.analysis

interface AnalysisListener {
    fun getResult(result: AnalysisResultBean?)
}
