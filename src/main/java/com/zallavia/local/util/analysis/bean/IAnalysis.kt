/*
 * Parses device replies that arrive as hex strings, either bare or wrapped in a JSON object with a
 * data field. startAnalysis runs the parse on a ThreadUtils cached pool and hands the
 * AnalysisResultBean, or null when an exception escapes, to the listener. analysisResult checks
 * the reply in a fixed order: empty, upgrading marker, error marker, then the CRC unless in TCP
 * mode. It then strips the TCP header and sorts by Modbus function code into write echoes,
 * exception replies and read replies. Only read replies reach the subclass hook customAnalysis,
 * after their byte count has been checked against the quantity in requestData.
 */
package com.zallavia.local.util.analysis.bean

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.demo.R
import com.zallavia.local.util.ByteUtils
import com.zallavia.local.util.Crc16Utils
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.device.DeviceUtil
import timber.log.Timber

/**
 * desc   : 报文解析基类
 */

abstract class IAnalysis(
    var requestData: String?,
    val resultData: String?,
    val listener: AnalysisListener?,
    val isTcp: Boolean = DeviceUtil.isTCP()
) {
    /**
     * Both markers are matched as substrings of the reply text; they contain letters outside 0–9
     * and a–f, so a plain hex frame cannot match them.
     */
    val KEY_UPGRADING = "upgrading"
    val KEY_ERROR = "error"

    /**
     * Each call starts a new background parse, and the result reaches the listener through
     * onSuccess; with a null listener the result goes nowhere.
     */
    fun startAnalysis(){
        ThreadUtils.executeByCached<AnalysisResultBean?>(object :
            ThreadUtils.SimpleTask<AnalysisResultBean?>() {
            override fun doInBackground(): AnalysisResultBean? {
                return filterResult()
            }

            override fun onSuccess(result: AnalysisResultBean?) {
                listener?.getResult(result)
            }

        })
    }

    /**
     * 报文被包装成JSON时只处理data内容
     */
    private fun filterResult(): AnalysisResultBean? {
        // Any exception in parsing, including array copies past the end of a short frame, is
        // logged and becomes a null result for the listener.
        try {
            // The substring test keeps plain hex replies away from the JSON parser; a JSON body
            // without a data key falls through and is parsed as a whole string.
            if (resultData != null && resultData.contains("data")) {
                val obj: JSONObject = JSON.parseObject(resultData)
                if (obj.containsKey("data")) {
                    return analysisResult(obj.getString("data"))
                }
            }
            return analysisResult(resultData)
        } catch (e: Exception) {
            Timber.tag("Test").e(e, "analysisData")
            return null
        }
    }

    /**
     * 实际数据解析
     */
    private fun analysisResult(originalData: String?): AnalysisResultBean {
        Timber.tag("Test").d("请求数据：$requestData\n解析数据:$originalData")
        val bean = AnalysisResultBean()
        //空数据直接返回
        if (originalData.isNullOrEmpty()) {
            bean.isSuccess = false
            return bean
        }
        //升级中
        if (originalData.contains(KEY_UPGRADING)) {
            bean.isSuccess = false
            // An upgrading reply also sets the current device's status to 1 when a device bean
            // exists.
            DeviceUtil.getDeviceBean()?.status = 1
            return bean
        }
        //数据接口异常
        if (originalData.contains(KEY_ERROR)) {
            bean.isSuccess = false
            bean.failTip = StringUtils.getString(R.string.采集_获取数据异常)
            return bean
        }
        //TCP模式不校验crc
        if (!isTcp && !Crc16Utils.checkCrc16(originalData)) {
            bean.isSuccess = false
            bean.failTip = StringUtils.getString(R.string.采集_CRC校验失败)
            return bean
        }
        var dataBytes = ByteUtils.hexStringToBytes(originalData)
        if (isTcp) { //TCP模式：去除前6字节报文头
            // A frame shorter than 6 bytes gives a negative array size, which filterResult
            // catches; the request string loses its first 18 characters on the object itself
            // before the length check reads it.
            val tcpBytes = ByteArray(dataBytes.size - 6)
            System.arraycopy(dataBytes, 6, tcpBytes, 0, tcpBytes.size)
            dataBytes = tcpBytes
            requestData?.let {
                if (it.isNotEmpty() && it.length > 18) {
                    requestData = it.substring(18)
                }
            }
        }

        // Fewer than 4 bytes cannot hold address, function code and the two bytes the branches
        // below read.
        if (dataBytes.size < 4) {
            bean.isSuccess = false
            bean.failTip = StringUtils.getString(R.string.采集_报文长度异常)
            return bean
        }
        val addressCode = dataBytes[0].toInt() and 0xFF

        val functionCode = dataBytes[1].toInt() and 0xFF
        bean.address = addressCode
        bean.funcode = functionCode
        when (functionCode) {
            // 5, 6 and 16 are the Modbus write codes; for these and 224, bean.data becomes the two
            // bytes after the function code as a decimal string.
            5, 6, 16, 224 -> {
                bean.data =
                    ByteUtils.bytes2Int(byteArrayOf(dataBytes[2], dataBytes[3])).toString()
                bean.isSuccess = true
            }

            else -> if (functionCode >= 0x80) {
                val exceptionFlag = dataBytes[2].toInt()
                bean.isSuccess = false

                if (exceptionFlag == 0x01) {   //非法功能码
                    bean.failTip = StringUtils.getString(R.string.采集_非法功能码)
                } else if (exceptionFlag == 0x02) {    //非法数据地址
                    bean.failTip = StringUtils.getString(R.string.采集_非法数据地址)
                } else if (exceptionFlag == 0x03) {    //非法设置值
                    bean.failTip = StringUtils.getString(R.string.采集_非法设置值)
                } else if (exceptionFlag == 0x04) {    //获取数据异常
                    bean.failTip = StringUtils.getString(R.string.采集_获取数据异常)
                } else if (exceptionFlag == 0x10) {    //异常设置值
                    bean.failTip = StringUtils.getString(R.string.采集_异常设置值)
                } else if (exceptionFlag == 0x11) {    //无权限
                    bean.failTip = StringUtils.getString(R.string.通用_提示_无权限)
                } else {
                    bean.failTip = StringUtils.getString(R.string.公共_未知错误)
                }
            } else {
                // In read replies byte 2 is the payload byte count and the payload starts at
                // offset 3, so trailing CRC bytes are not copied; a count above the bytes present
                // makes arraycopy throw.
                val dataLangth = dataBytes[2].toInt() and 0xFF
                bean.length = dataLangth
                //判断数据长度是否正确
                val requeseDataLength = getRequeseDataLength(requestData);
                // A result of -1 means the request gave no usable quantity, so the check is
                // skipped.
                if (requeseDataLength > 0 && requeseDataLength != dataLangth) {
                    bean.isSuccess = false
                    bean.failTip = StringUtils.getString(R.string.采集_报文长度异常)
                    return bean
                }
                val actualBytes = ByteArray(bean.length)
                System.arraycopy(dataBytes, 3, actualBytes, 0, bean.length)
                bean.dataBytes = actualBytes
                //防止个别类型需要另外解析
                customAnalysis(bean)
            }
        }
        return bean
    }

    /**
     * 子类自定义数据解析
     */
    protected abstract fun customAnalysis(bean: AnalysisResultBean)

    /**
     * 请求获取数据长度
     */
    private fun getRequeseDataLength(requestData: String?): Int {
        if (TextUtils.isEmpty(requestData)) {
            return -1;
        }
        val requestBytes = ByteUtils.hexStringToBytes(requestData)
        if (requestBytes == null || requestBytes.size <= 4) {
            return -1;
        }
        val functionCode = requestBytes[1].toInt() and 0xFF
        val dataLengthByte = ByteArray(2)
        // The quantity field sits at bytes 4–5 of the request, after address, function code and
        // start address.
        System.arraycopy(requestBytes, 4, dataLengthByte, 0, dataLengthByte.size)
        var dataLength = ByteUtils.bytes2Int(dataLengthByte)
        if (dataLength <= 0) {
            return -1
        }
        //功能码1、2的请求长度按位计数，换算为字节数
        if (functionCode == 1 || functionCode == 2) {
            // Bits pack 8 per byte: 20 bits leave remainder 4, so 20/16*2+1 = 3 bytes; 30 bits
            // leave 14, so 30/16+1 = 2 and 2*2 = 4; 32 bits give 2*2 = 4.
            val yus = dataLength % 16;
            if (yus != 0) {
                if (yus <= 8) {
                    return dataLength / 16 * 2 + 1
                } else {
                    dataLength = dataLength / 16 + 1
                }
            } else {
                dataLength /= 16;
            }
        }
        // Register reads need two bytes per register, so a quantity of 10 expects 20 bytes.
        return dataLength * 2
    }

}
