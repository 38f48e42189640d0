/*
 * Exports a device's charge and discharge records: a JSON request carries the device and the time
 * range, and a success reply names a file that is downloaded into the app's internal "record"
 * folder. The local path is then published through recordPath. mAction carries the waiting state:
 * "startWaiting" is set before the request, and "stopWaiting" is set on each request failure path
 * or by the download callbacks. initData is separate from the export and only posts a "stop_queue"
 * event on the event bus.
 */
package com.zallavia.local.ui.chargedischargerecord.module

import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.TimeUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnDownloadListener
import com.hjq.toast.ToastUtils
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.DownloadCallback
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.chargedischargerecord.selectdevice.bean.DeviceBean
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.util.ModelUtil
import com.zallavia.main.common.HttpApiConfig

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

import java.io.File

class ChargeDischargeRecordVm : BaseVM() {
    val TAG = "Charge_Discharge_Record"
    val mAction = BaseLiveData<SelectModeAction>()
    val recordPath = BaseLiveData<String>()

    /**
     * 停止等待
     */
    internal fun dismissDialog() {
        mAction.value = SelectModeAction("stopWaiting")
    }

    /**
     * 开启等待
     */
    private fun showDialog(message: String? = null) {
        val action = SelectModeAction("startWaiting", message)
        mAction.value = action
    }

    /**
     * The export counts as a success only if the reply parses to an object with code 0 and a
     * non-empty export_path. Any other reply, or a parse exception, falls through to the failure
     * toast. On success the waiting dialog stays open until the download callbacks close it.
     */
    fun requestExportRecord(deviceBean: DeviceBean, startTime: String, endTime: String) {
        showDialog()
        val params = JSONObject()
        params["dev_id"] = deviceBean.id
        params["dev_type"] = deviceBean.dev_type
        params["dev_index"] = deviceBean.dev_index
        params["stime_f"] = startTime
        params["etime_f"] = endTime
        params["id"] = arrayOf(0)
        params["to_usb"] = 0

        HttpUtil.postJson(
            API.exportCadRecords(),
            null,
            params.toJSONString(),
            300,
            300,
            object : SimpleCallback<String> {
                override fun onSuccess(t: String?) {
                    try {
                        Timber.tag(TAG).d("充放电记录：$t")
                        val obj = JSON.parseObject(t)
                        if (obj.containsKey("code") && obj.getIntValue("code") == 0) {
                            val exportPath = obj.getString("export_path")
                            if (!TextUtils.isEmpty(exportPath)) {
                                // The URL is the local root, a slash and export_path, so
                                // export_path "exp/a.xlsx" gives root + "/exp/a.xlsx". The return
                                // skips the failure toast and dismissDialog below.
                                downloadFile(HttpApiConfig.getInstance().getLocalRoot() + "/" + exportPath)
                                return
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Reached when code is missing or non-zero, when export_path is empty, or when
                    // parsing threw.
                    ToastUtils.show(R.string.导出失败)
                    dismissDialog()
                }

                override fun onFail(error: String?, e: Exception?) {
                    Timber.tag(TAG).d(e, "充放电记录：异常：$error")
                    ToastUtils.show(R.string.导出失败)
                    dismissDialog()
                }

                override fun onStart() {}

                override fun onfinish() {}
            }
        )
    }


    /**
     * Any old file at the target path is deleted and the record folder is created first, so a new
     * export with the same file name replaces the old file. The listener below forwards each
     * download event to the callback: complete goes to onSuccess, error to onFail and end to
     * onfinish.
     */
    private fun downloadFile(filePathUrl: String) {
        val dir = getDownloadFileDir(filePathUrl)
        val path = getDownloadFilePath(filePathUrl)
        FileUtils.getFileName(path)
        FileUtils.delete(path)
        FileUtils.createOrExistsDir(dir)
        val callback: DownloadCallback = object : DownloadCallback {
            override fun onStart() {
                Timber.tag(TAG).d("充放电记录：开始下载：$filePathUrl")
            }

            override fun onfinish() {
                Timber.tag(TAG).d("充放电记录：结束下载：$path")
                // dismissDialog also runs in onSuccess, so one successful download can set
                // "stopWaiting" twice.
                dismissDialog()
            }

            override fun onProgress(progress: String) {
                Timber.tag(TAG).d("充放电记录：下载进度：$progress")
            }

            override fun onSuccess(result: String?) {
                Timber.tag(TAG).d("充放电记录：下载成功：$result")
                dismissDialog()
                // The path published here is the computed target path, not the path that the
                // listener reports.
                recordPath.value = path
            }

            override fun onFail(err: String?, e: Exception?) {
                Timber.tag(TAG).d(e, "充放电记录：下载失败：$err")
                // The dialog is not closed here; it closes only through onfinish, which the
                // listener calls from onEnd.
                ToastUtils.show(R.string.导出失败)
            }

            override fun sendBroadcastFrame(result: Boolean) {}
        }
        val listener: OnDownloadListener = object : OnDownloadListener {
            override fun onStart(file: File?) {
                callback.onStart()
            }

            override fun onProgress(file: File?, progress: Int) {
                callback.onProgress(progress.toString())
            }

            override fun onComplete(file: File?) {
                callback.onSuccess(file?.path)
            }

            override fun onError(file: File?, e: java.lang.Exception?) {
                callback.onFail(e?.message, e)
            }

            override fun onEnd(file: File?) {
                callback.onfinish()
            }
        }
        // If the top activity is not an AppCompatActivity, the safe cast passes null.
        EasyHttp.download(ActivityUtils.getTopActivity() as? AppCompatActivity)
            .file(path)
            .url(filePathUrl)
            .listener(listener)
            .start()
    }

    /**
     * Returns the same folder whatever URL is passed: the internal files path plus "/record",
     * which is also the folder that getDownloadFilePath builds on.
     */
    fun getDownloadFileDir(filePathUrl: String): String {
        return PathUtils.getInternalAppFilesPath() + "/record"
    }

    /**
     * The file name is the text after the last slash of the URL, so ".../exp/a.xlsx" gives
     * ".../record/a.xlsx". A URL with no slash uses the current time string plus ".xlsx". A URL
     * that ends in a slash gives an empty name.
     */
    fun getDownloadFilePath(filePathUrl: String): String {
        var path =
            TimeUtils.getNowString() + ".xlsx"
        if (filePathUrl.contains("/")) {
            path = filePathUrl.substring(filePathUrl.lastIndexOf("/") + 1)
        }
        return PathUtils.getInternalAppFilesPath() + "/record/" + path
    }

    /**
     * Posts one event for the current model that wraps a single nested "stop_queue" bean; the
     * event's receivers act on it.
     */
    fun initData() {
        //停止轮询数据
        EventBus.getDefault().post(
            ServiceEventBean(
                ModelUtil.getModel(), arrayOf(
                    ServiceEventBean("stop_queue")
                )
            )
        )
    }
}
