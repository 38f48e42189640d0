/*
 * Callback for a batch upload: the ordered addresses, or the failing path.
 */
package com.zallavia.main.util.uploadfile

/**
 *    desc   : 上传文件的监听
 */
interface UploadFileListener {
    fun uploadSuccess(urls: List<String>)
    fun uploadFail(failUrl: String?, failResult: String?)
}
