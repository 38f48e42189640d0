package com.map.googlemap.addstation.api

import com.hjq.http.config.IRequestApi
import okhttp3.MultipartBody

/**
 *    desc   : 上传头像
 */
class UploadAvatarVarOssApi : IRequestApi{
    /**
     * Stays null until the caller attaches the multipart part to upload.
     */
    var file: MultipartBody.Part? = null

    override fun getApi(): String {
        return "/oss/batchUpload"
    }
}
