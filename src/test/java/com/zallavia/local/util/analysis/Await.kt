/*
 * Blocking helpers that turn a callback API into a return value for tests, driving Robolectric's
 * main looper until the callback fires or ten seconds of wall time pass.
 */
package com.zallavia.local.util.analysis

import org.robolectric.shadows.ShadowLooper

/**
 * A private sentinel, so a callback that hands over null still counts as an answer.
 */
private val UNSET = Any()

/** Runs block and idles the main looper until block's callback has handed over a value. */
@Suppress("UNCHECKED_CAST")
fun <T> await(block: ((T) -> Unit) -> Unit): T {
    var result: Any? = UNSET
    block { result = it }
    val end = System.currentTimeMillis() + 10_000
    while (result === UNSET && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(5)
    }
    check(result !== UNSET) { "no answer within 10 s" }
    return result as T
}

/**
 * Both the analysis bean's callback and its startAnalysis call run inside await.
 */
fun analyse(analysis: (AnalysisListener) -> com.zallavia.local.util.analysis.bean.IAnalysis): AnalysisResultBean? =
    await { done -> analysis(object : AnalysisListener {
        override fun getResult(result: AnalysisResultBean?) = done(result)
    }).startAnalysis() }
