/*
 * Callback for one upload: the address, or the failing name and message.
 */
package com.zallavia.main.util.uploadfile

/**
 * 上传一个文件的监听
 */
interface UploadSimpleFileListener{
    fun uploadSuccess(url:String)
    fun uploadFail(failUrl:String?,failResult:String?)
}
