/*
 * Both functions differ only in the numbers passed to HttpUtil.uploadFile, 60 and 60 for the
 * device and 120 and 120 for the collector; callback may be null.
 */
package com.zallavia.local.ui.upgrade.util.upgrade.bean

import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.DownloadCallback

/**
 * 把升级文件以表单上传到设备
 */
object UploadFile {
    /** 上传给设备本身 */
    fun uoloadfile(url: String, filePath: String, callback: DownloadCallback?) {
        HttpUtil.uploadFile(url, filePath, 60, 60, callback)
    }

    /** 上传给集控（并机控制卡），文件较大，等待更久 */
    fun uoloadfileCollect(url: String, filePath: String, callback: DownloadCallback?) {
        HttpUtil.uploadFile(url, filePath, 120, 120, callback)
    }
}
