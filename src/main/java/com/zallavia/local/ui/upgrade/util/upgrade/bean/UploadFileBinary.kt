/*
 * Kalle file binary that always sends its file with the content type multipart/form-data.
 */
package com.zallavia.local.ui.upgrade.util.upgrade.bean

import com.yanzhenjie.kalle.FileBinary

import java.io.File

class UploadFileBinary(var file: File) : FileBinary(file) {
    override fun contentType(): String {
        return "multipart/form-data"
    }
}
