/*
 * Request for the OSS batch upload endpoint, carrying one optional multipart file part.
 */
package com.zallavia.main.ui.home.mine

import com.hjq.http.config.IRequestApi

import okhttp3.MultipartBody

class UploadAvatarVarOssApi : IRequestApi {
    override fun getApi(): String {
        return "/oss/batchUpload"
    }

    var file: MultipartBody.Part? = null
}
