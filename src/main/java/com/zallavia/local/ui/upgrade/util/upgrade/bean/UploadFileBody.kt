/*
 * Kalle file body whose content type is fixed to multipart/form-data and whose length is read from
 * the file on disk when requested.
 */
package com.zallavia.local.ui.upgrade.util.upgrade.bean

import com.blankj.utilcode.util.FileUtils
import com.yanzhenjie.kalle.FileBody

import java.io.File

class UploadFileBody(var file: File) : FileBody(file) {
    override fun contentLength(): Long {
        return FileUtils.getFileLength(file.absolutePath)
    }

    override fun contentType(): String {
        return "multipart/form-data"
    }
}
