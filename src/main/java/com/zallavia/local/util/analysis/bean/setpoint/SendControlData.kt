/*
 * Sends a hex-encoded set-point command through HttpThroughUtil and reports the outcome to a
 * SettingDataListener. requestSetPointData logs every response or failure with saveLog. Frames
 * whose function byte is 0xE0 are reported as successful without checking the reply, and other
 * replies are parsed by dealSetPointData. Failed or rejected attempts call requestSetPointData
 * again with errorCount raised by one. The private parsers strip a six-byte prefix when
 * DeviceUtil.isTCP() holds, then read the function byte at offset 1 and the address at offsets 2
 * and 3.
 */
package com.zallavia.local.util.analysis.bean.setpoint

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.demo.R
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.ui.locallog.bean.LocalLogBean
import com.zallavia.local.ui.locallog.bean.LocalType
import com.zallavia.local.ui.locallog.util.SaveLogUtil
import com.zallavia.local.util.ByteUtils
import com.zallavia.local.util.HttpThroughUtil
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.analysis.SettingDataListener
import com.zallavia.local.util.analysis.bean.AnalysisAddress
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.BlockPointBean
import timber.log.Timber

//用于下发控制指令
class SendControlData {
    val TAG="SendControlData"
    /**
     * errorCount counts retries, and outside callers leave it at the default 0.
     */
    fun requestSetPointData(data:String,listener: SettingDataListener?,errorCount:Int=0){
        Timber.tag( TAG).d("$errorCount;设置指令:$data")
        HttpThroughUtil.requestData(data, callback = object :
            SimpleCallback<String> {
            override fun onSuccess(t: String?) {
                Timber.tag( TAG).d("下发$data;收到:$t")
                saveLog(data,t?:"")
                 if(getFunctionCode(data)==0xe0){
                     // For 0xE0 frames the reply is not examined, and success with the request's
                     // own address is posted to the UI thread after 500 ms.
                     ThreadUtils.runOnUiThreadDelayed({
                         listener?.success(getAddress(data).toString())
                     },500)
                }else {
                     dealSetPointData(data,t,listener,errorCount)
                }
            }

            override fun onFail(error: String?, e: Exception?) {
                Timber.tag( TAG).d(e,"$error：data:$data;errorCount:$errorCount")
                saveLog(data,"errorCount:$errorCount")
                // 0xE0 frames count as successful even when the request fails, so they are never
                // retried.
                if(getFunctionCode(data)==0xe0) {
                    listener?.success(getAddress(data).toString())
                }else if(errorCount>=3){
                    listener?.fail(StringUtils.getString(R.string.设置失败))
                }else{
                    requestSetPointData(data,listener,errorCount+1)
                }
            }
            override fun onStart() {

            }

            override fun onfinish() {

            }
        })
    }

    private fun dealSetPointData(requestData:String,resultData:String?,listener: SettingDataListener?,errorCount:Int) {
        // A String in result.data counts as acceptance, and the reported address comes from the
        // request, not the reply.
        val analysisAddress= AnalysisAddress(null, resultData, object : AnalysisListener{
            override fun getResult(result: AnalysisResultBean?) {
                if(result?.data is String){
                    Timber.tag( TAG).d("设置成功:${result?.originalData};设置地址：${result?.data}")
                    val address=getAddress(requestData).toString()
                    listener?.success(address)
                }else{
                    // Uses the same retry limit as onFail but reports the parser's failTip.
                    if(errorCount<3){
                        requestSetPointData(requestData,listener,errorCount+1)
                    }else {
                        Timber.tag( TAG).d( "设置失败:${result?.originalData}")
                        listener?.fail(result?.failTip)
                    }
                }
            }
        })
        analysisAddress.startAnalysis()
    }

    private fun getFunctionCode(data:String):Int{
        try {
            var originalData=ByteUtils.hexStringToBytes(data)
            // Over TCP, six bytes come before the station byte, and dropping them aligns the
            // offsets with a plain frame.
            if(DeviceUtil.isTCP()){
                val newData=ByteArray(originalData.size-6)
                System.arraycopy(originalData,6,newData,0,newData.size)
                originalData=newData
            }
            val station=originalData[0]
            val baseAddress=originalData[1]
            // Masking maps the signed byte to 0..255, so a byte E0 gives 224 and matches 0xe0. Bad
            // hex or a short frame yields -1, which matches no code.
            return baseAddress.toInt() and 0xFF
        }catch (e:Exception){
            e.printStackTrace()
            return -1
        }
    }
    private fun getAddress(data:String):Int{
        try {
            var originalData=ByteUtils.hexStringToBytes(data)
            if(DeviceUtil.isTCP()){
                val newData=ByteArray(originalData.size-6)
                System.arraycopy(originalData,6,newData,0,newData.size)
                originalData=newData
            }
            val station=originalData[0]
            val baseAddress=originalData[1]
            val halfOriginal= byteArrayOf(originalData[2], originalData[3])
            // On a parse error this returns -1, and the listener then receives "-1".
            return ByteUtils.bytes2Int(halfOriginal)
        }catch (e:Exception){
            e.printStackTrace()
            return -1
        }
    }

    private fun getSetBlockPoint(data:String): BlockPointBean?{
        try {
            var originalData=ByteUtils.hexStringToBytes(data)
            if(DeviceUtil.isTCP()){
                val newData=ByteArray(originalData.size-6)
                System.arraycopy(originalData,6,newData,0,newData.size)
                originalData=newData
            }
            val station=originalData[0]
            val baseAddress=originalData[1]
            val halfOriginal= byteArrayOf(originalData[2], originalData[3])
            val originalAddress=ByteUtils.bytes2Int(halfOriginal)
            // Looks up the block point for the register address, giving null if parsing throws.
            val block=ProtocolUtil.getBlockPoint(originalAddress.toDouble())
            Timber.tag( TAG).d("地址:$originalAddress;采集帧地址：${block?.addr.toString()}")
            return block
        }catch (e:Exception){
            e.printStackTrace()
            return null
        }
    }

    private fun saveLog(requestData:String,originalData:String) {
        val localLogBean= LocalLogBean()
        localLogBean.time=System.currentTimeMillis()
        localLogBean.type=LocalType.TYPE_SETTING_LOG
        localLogBean.mode= ModelUtil.model
        // A failed request is logged with its retry count in place of a response.
        localLogBean.data="请求指令:"+requestData+"\n"+"响应指令："+originalData
        SaveLogUtil.saveLocalLog(localLogBean)
    }
}
