/*
 * Checks the server for newer translation entries and newer protocol files in two chained POST
 * requests, then reports one combined result to a single listener. The translation check runs
 * first, and on success or failure it starts the protocol list check. Only the protocol list check
 * calls sendHasNewVersion. The two status fields carry each request's outcome into that final
 * step. A pending translation update is added to the reported list as a built entry, and the
 * listener gets onError only when neither request left a status other than NONE.
 */
package com.zallavia.local.util.protocol

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.bean.ListResponse
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.ui.selectmode.bean.LocalProtocol
import com.zallavia.local.ui.selectmode.bean.LocalProtocolStatus
import com.zallavia.local.ui.selectmode.bean.LocalProtocolType
import com.zallavia.local.util.internation.TranslationUtil
import com.zallavia.local.util.protocol.listener.CheckHasNewVersionProtocolListener
import com.zallavia.main.util.AESUtils
import com.tencent.mmkv.MMKV
import timber.log.Timber

class CheckProtocolTask {

    /**
     * Set by checkProtocolUpdate and held so that the asynchronous callbacks of both requests can
     * reach the caller.
     */
    var checkHasNewVersionProtocolListener: CheckHasNewVersionProtocolListener? = null

    // 协议国际化词条的更新状态
    var hasNewInternationa = LocalProtocolStatus.NONE
    // 协议文件的更新状态
    var hasNewProtocol = LocalProtocolStatus.NONE

    /**
     * The listener is replaced on each call, and the result arrives later through getHasNewVersion
     * or onError on that listener.
     */
    fun checkProtocolUpdate(checkHasNewVersionProtocolListener:CheckHasNewVersionProtocolListener) {
        this.checkHasNewVersionProtocolListener = checkHasNewVersionProtocolListener
        //检测更新国际化词条
        requestCheckInternationalizedEntry()

    }
    /**
     * 检测更新国际化词条
     */
    private fun requestCheckInternationalizedEntry() {
        checkHasNewVersionProtocolListener?.onStart()
        val lastDownloadTime = ProtocolDownloadUtil.getLastDownloadTime()
        val body: HashMap<String, Any?> = HashMap()
        // A stored time of zero or less leaves the key out of the body entirely.
        if (lastDownloadTime > 0) {
            body["lastDownloadTime"] = lastDownloadTime
        }
        val headers= HashMap<String,String>()
        // The sign header is computed from the same body map that is posted.
        headers["sign"] = AESUtils.encryptSign(body)
        HttpUtil.post(API.hasTranslationInfo(),null,body,headers,object : SimpleCallback<String> {
            override fun onStart() {
            }
            override fun onSuccess(t: String?) {
                Timber.tag(TranslationUtil.TAG).v("是否有翻译词条:$t")
                val jsonObject = JSON.parseObject(t)
                // If data is missing or null, hasNewInternationa keeps its current value;
                // otherwise hasNew picks WAIT_UPDATE or NO_NEED_UPDATE.
                if (jsonObject?.containsKey("data") == true) {
                    if (jsonObject.getJSONObject("data") != null){
                        if (jsonObject.getJSONObject("data").getBoolean("hasNew")){
                            hasNewInternationa = LocalProtocolStatus.WAIT_UPDATE
                        }else{
                            hasNewInternationa = LocalProtocolStatus.NO_NEED_UPDATE
                        }
                    }
                }
                // 1.获取选用协议发起请求检测更新
                requestCheckProtocolList()
            }

            override fun onFail(error: String?, e: Exception?) {
                Timber.tag(TranslationUtil.TAG).v(e,"是否有翻译词条：异常:$error")
                // NONE tells sendHasNewVersion that this check gave no result, which matters for
                // whether an error is reported.
                hasNewInternationa = LocalProtocolStatus.NONE
                // 1.获取选用协议发起请求检测更新
                requestCheckProtocolList()

            }

            override fun onfinish() {
            }

        })
    }


    /**
     * 检测协议是否有新版本
     */
    private fun requestCheckProtocolList() {//设备协议列表
        // This map is used only to compute the sign; the request itself is posted with a null
        // body.
        val body: Map<String, Any> = HashMap()
        val headers= HashMap<String,String>()
        headers["sign"] = AESUtils.encryptSign(body)
        HttpUtil.post(API.listAppProtocol(),null,null,headers,30,30,object :
            SimpleCallback<ListResponse<LocalProtocol>> {
            override fun onStart() {

            }

            override fun onSuccess(localProtocols: ListResponse<LocalProtocol>?) {
                val needUpdateProtocols = ArrayList<LocalProtocol>()
                // Entries with an empty appProtocolId are skipped. Each other entry is compared
                // with the copy stored in MMKV under its download key, and only entries that
                // ProtocolDownloadUtil.hasNewVersion accepts are collected.
                localProtocols?.data?.forEachIndexed { _, protocol ->

                    //刷新数据
                    if (!TextUtils.isEmpty(protocol.appProtocolId)) {
                        // describe is filled before the comparison, so every collected entry
                        // carries the device type name.
                        protocol.describe = ProtocolUtil.getDeviceTypeName(protocol.deviceType)
                        val downloadFilePathKey = ProtocolDownloadUtil.getDownloadFilePathKey(protocol)
                        val localProtocol = MMKV.defaultMMKV().decodeParcelable(downloadFilePathKey, LocalProtocol::class.java)
                        if (ProtocolDownloadUtil.hasNewVersion(protocol, localProtocol)
                        ) {
                            needUpdateProtocols.add(protocol)
                        }
                    }
                }
                // Null data or an empty server list gives NO_NEED_UPDATE, not NONE.
                hasNewProtocol = if (needUpdateProtocols.isEmpty()) LocalProtocolStatus.NO_NEED_UPDATE else LocalProtocolStatus.WAIT_UPDATE
                sendHasNewVersion(needUpdateProtocols)

            }

            override fun onFail(error: String?, e: Exception?) {
                Timber.tag(TranslationUtil.TAG).v(e,"是否有新协议：异常:$error")
                hasNewProtocol = LocalProtocolStatus.NONE
                // The empty list still lets sendHasNewVersion report the translation result if
                // that check succeeded.
                sendHasNewVersion(arrayListOf<LocalProtocol>())
            }

            override fun onfinish() {
            }
        })


    }

    private fun sendHasNewVersion(needUpdateProtocols: ArrayList<LocalProtocol>) {
        // An error is reported only when both statuses are NONE. For example, translation
        // WAIT_UPDATE with protocol NONE still gives a one-entry update list.
        if (hasNewInternationa == LocalProtocolStatus.NONE && hasNewProtocol == LocalProtocolStatus.NONE) {
            checkHasNewVersionProtocolListener?.onError(StringUtils.getString(R.string.网络提示_请稍后重试))
            return
        }

        // 手动添加如国际化词条
        if (hasNewInternationa == LocalProtocolStatus.WAIT_UPDATE) {
            // The translation update is stored as a LocalProtocol marked by type INTERNATIONAL and
            // appProtocolId "-1".
            val localProtocol = LocalProtocol()
            localProtocol.type = LocalProtocolType.INTERNATIONAL
            localProtocol.describe = StringUtils.getString(R.string.协议更新_协议国际化词条)
            localProtocol.appProtocolId = "-1"
            needUpdateProtocols.add(localProtocol)
        }

        // The statuses are passed on both branches, so the caller can tell NO_NEED_UPDATE apart
        // from a failed check.
        if (needUpdateProtocols.isEmpty()) {
            checkHasNewVersionProtocolListener?.getHasNewVersion(false,
                null,
                hasNewInternationa,
                hasNewProtocol)
        } else {
            checkHasNewVersionProtocolListener?.getHasNewVersion(true,
                needUpdateProtocols,
                hasNewInternationa,
                hasNewProtocol)
        }
    }
}
