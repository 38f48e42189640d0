/*
 * Turns a picked uri into a readable file path, copying a content uri into the app cache so later
 * code can open it as a plain file.
 */
package com.zallavia.local.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * Files the user picks for upgrades and MQTT certificates.
 */
object FileUtils {

    /**
     * A file path for the picked uri: a file uri gives its own path, a content uri is copied into
     * the cache directory under its display name. Null when it cannot be read.
     */
    fun getRealPath(context: Context, uri: Uri?): String? {
        if (uri == null) {
            return null
        }
        // A uri without a scheme is treated like a file uri, and its path is returned as is.
        if (ContentResolver.SCHEME_FILE == uri.scheme || uri.scheme == null) {
            return uri.path
        }
        return try {
            var name = uri.lastPathSegment ?: "file"
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst() && !it.isNull(0)) name = it.getString(0)
            }
            // Taking only the last name part keeps the copy directly in the cache directory; a
            // later pick with the same name overwrites it.
            val file = File(context.cacheDir, File(name).name)
            context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            } ?: return null
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
