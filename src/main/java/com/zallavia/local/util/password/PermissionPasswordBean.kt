/*
 * Writes a permission password derived from the device sn to the protocol point marked as the
 * privilege-password point, and reports the outcome to an optional listener. There are two routes:
 * sendPassword posts JSON to API.getUpgset(), while sendDirectPassword builds a write command,
 * sends it through HttpThroughUtil and parses the reply with AnalysisAddress. Both routes stop
 * early with onFail when no such point is configured. Progress text goes to onInfo, and results go
 * through sendSuccess or sendFail.
 */
package com.zallavia.local.util.password

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R
import com.hjq.demo.http.exception.TokenException
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.util.HttpThroughUtil
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.analysis.bean.AnalysisAddress
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.main.util.PasswordUtils

class PermissionPasswordBean(var listener: PermissionPasswordListener?) {
    fun sendPassword() {
        // If no point has this UI type, the listener gets the not-configured failure and nothing
        // is sent.
        val instance = ProtocolUtil.getProtocolPointsFromProperty(PointUIType.YK_PRIVILEGE_PASSWORD) ?: kotlin.run {
            sendFail(StringUtils.getString(R.string.本地登录_未配置权限密码点位))
            return
        }
        val sn = ProtocolUtil.sn
        //权限密码
        val passwordStr = PasswordUtils.createPassword(31, sn).toString()
        requestPassword(instance, passwordStr)
    }
    /**
     * Uses the same point lookup and password as sendPassword, but writes them through the
     * pass-through route at the address from DeviceUtil instead of the JSON API.
     */
    fun sendDirectPassword() {
        val instance = ProtocolUtil.getProtocolPointsFromProperty(PointUIType.YK_PRIVILEGE_PASSWORD) ?: kotlin.run {
            sendFail(StringUtils.getString(R.string.本地登录_未配置权限密码点位))
            return
        }
        val sn = ProtocolUtil.sn
        //权限密码
        val passwordStr = PasswordUtils.createPassword(31, sn).toString()
        requestCheckPassword(instance,passwordStr)
    }

    /**
     * Lets the caller supply the device address, point and password, skipping both the point
     * lookup and password generation.
     */
    fun sendDirectPassword(address: Int,instance: PointBean,passwordStr: String) {
        requestCheckPassword(address,instance,passwordStr)
    }

    private fun requestCheckPassword(instance: PointBean, passwordStr: String) {
        val address = DeviceUtil.getAddress()
        requestCheckPassword(address, instance, passwordStr)
    }

    private fun requestCheckPassword(
        address: Int,
        instance: PointBean,
        passwordStr: String
    ) {
        // Passes instance.address and instance.address + 1 along with the password as an Int;
        // non-numeric password text throws NumberFormatException before anything is sent.
        val data = Instruct.newWriteCmd(
            address,
            instance.address, instance.address + 1,
            passwordStr.toInt()
        )

        HttpThroughUtil.requestData(data, callback = object : SimpleCallback<String>{
            override fun onStart() {
                listener?.run {
                    onInfo("准备：透传 下发密码:"+data)
                }
            }

            override fun onfinish() {
                listener?.run {
                    onInfo("结束：透传 下发密码")
                }
            }
            override fun onSuccess(data: String?) {
                listener?.run {
                    onInfo("收到：透传 下发密码:"+data)
                }
                //解析写结果
                AnalysisAddress(null, data, object : AnalysisListener{
                    override fun getResult(analysisResultBean: AnalysisResultBean?) {
                        analysisResultBean?.let {
                            //判断结果是否成功
                            it.data?.let {
                                if (it is String){
                                    sendSuccess()
                                    return
                                }
                            }
                        }
                        sendFail(StringUtils.getString(R.string.权限密码设置失败))
                    }
                }).startAnalysis()
            }

            override fun onFail(errorMsg: String?, e: Exception?) {
                // A TokenException triggers no callback, so the listener hears neither success nor
                // failure from this request.
                if (e is TokenException) {
                } else {
                    sendFail(StringUtils.getString(R.string.权限密码设置失败))
                }
            }

        })
    }

    private fun requestPassword(instance: PointBean,passwordStr: String) {
        val jsonObject = JSONObject()
        var word = DeviceUtil.getAddress()
        // The device address is zero-padded to two digits: address 5 becomes "05", while 12 stays
        // "12".
        jsonObject.put("word", String.format("%02d",word))
        jsonObject.put("addr", instance.address)

        jsonObject.put("value", passwordStr.toInt())
        val data = jsonObject.toJSONString()
        HttpUtil.postJson(
            API.getUpgset(),
            null,
            data,
            15, 15,
            object : SimpleCallback<String> {
                override fun onStart() {
                    listener?.run {
                        onInfo("准备：接口 下发密码:" + data)
                    }
                }



                override fun onfinish() {
                    listener?.run {
                        onInfo("结束：接口 下发密码")
                    }
                }
                override fun onSuccess(dataStr: String?) {
                    listener?.run {
                        onInfo("收到：接口 下发密码:" + dataStr)
                    }
                    // On invalid JSON the catch returns the Unit from printStackTrace, which never
                    // equals "ok", so a parse error ends in sendFail just like a non-ok status.
                    val status = try {
                        JSON.parseObject(dataStr).getString("status")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if ("ok" == status) {
                        sendSuccess()
                    } else {
                        //设置失败
                        sendFail(StringUtils.getString(R.string.权限密码设置失败))
                    }
                }

                // Every transport failure, including a TokenException, ends in sendFail here,
                // unlike the pass-through route.
                override fun onFail(errorMsg: String?, e: Exception?) {
                    listener?.run {
                        onInfo("下发密码失败")
                    }
                    //设置失败
                    sendFail(StringUtils.getString(R.string.权限密码设置失败))
                }

            })
    }

    /**
     * Both helpers do nothing when listener is null.
     */
    fun sendFail(failTip: String){
        listener?.run {
            onFail(failTip)
        }
    }

    fun sendSuccess(){
        listener?.run {
            onSuccess()
        }
    }

}
