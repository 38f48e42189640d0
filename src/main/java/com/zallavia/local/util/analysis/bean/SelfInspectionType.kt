/*
 * Reads a self-inspection reply by turning at most the first two payload bytes into an integer
 * stored in bean.data.
 */
package com.zallavia.local.util.analysis.bean

import com.zallavia.local.util.ByteUtils
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean

/**
 * desc   : 自检的解析类型
 */
class SelfInspectionType(requestData: String?, resultData: String?, listener: AnalysisListener?) :
    IAnalysis(requestData, resultData, listener) {

    override fun customAnalysis(bean: AnalysisResultBean) {
        val bytes = bean.dataBytes ?: return
        val result = ByteArray(2)
        // A one-byte payload fills only the first slot and leaves the second zero; an empty
        // payload leaves both zero.
        var bytesLength = 2
        if (bytesLength > bytes.size) {
            bytesLength = bytes.size
        }
        System.arraycopy(bytes, 0, result, 0, bytesLength)
        bean.data = ByteUtils.bytes2Int(result)
    }
}
