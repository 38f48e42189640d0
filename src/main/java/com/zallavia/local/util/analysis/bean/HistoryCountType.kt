/*
 * Reads a history record count from the first two payload bytes into the result data. A null
 * payload leaves the result unchanged.
 */
package com.zallavia.local.util.analysis.bean

import com.zallavia.local.util.ByteUtils
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean

class HistoryCountType(requestData: String?, resultData: String?, listener: AnalysisListener?) :
IAnalysis(requestData, resultData, listener) {

    override fun customAnalysis(bean: AnalysisResultBean) {
        if (bean.dataBytes == null) return
        val countByte = ByteArray(2) {
            0
        }
        // With fewer than two payload bytes, only those present are copied, and the rest of
        // countByte stays zero.
        System.arraycopy(bean.dataBytes, 0, countByte, 0, if (countByte.size > bean.dataBytes!!.size){
            bean.dataBytes!!.size
        }else{
            countByte.size
        })
        val countValue = ByteUtils.bytes2Int(countByte)
        bean.data = countValue
    }
}
