/*
 * Crops an image by handing it to whatever app answers the system crop action, which writes the
 * result to a new JPEG in the app's cache directory. The start method packs the source path and
 * aspect ratio into extras and launches this activity. initData turns the source and output files
 * into URIs, launches the crop app and turns its outcome into this activity's own result. The
 * callback in start maps that result onto OnCropListener, so the result codes and extras used in
 * both places must stay in step.
 */
package com.hjq.demo.ui.activity

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.hjq.base.BaseActivity
import com.hjq.demo.R
import com.hjq.demo.app.AppActivity
import java.io.File

/**
 *    desc   : 图片裁剪：交给系统的裁剪界面，结果写到缓存目录里的一个新文件
 */
class ImageCropActivity : AppActivity() {

    companion object {
        private const val INTENT_KEY_IN_SOURCE_IMAGE_PATH = "imagePath"
        private const val INTENT_KEY_IN_CROP_RATIO_X = "cropRatioX"
        private const val INTENT_KEY_IN_CROP_RATIO_Y = "cropRatioY"
        private const val INTENT_KEY_OUT_FILE_URI = "fileUri"
        private const val INTENT_KEY_OUT_FILE_NAME = "fileName"
        private const val INTENT_KEY_OUT_ERROR = "error"

        /**
         * The ratio values are passed unchanged to the crop app as aspectX and aspectY; with a
         * null listener the result is dropped.
         */
        @JvmStatic
        fun start(activity: BaseActivity, file: File, cropRatioX: Int, cropRatioY: Int, listener: OnCropListener?) {
            val intent = Intent(activity, ImageCropActivity::class.java)
                .putExtra(INTENT_KEY_IN_SOURCE_IMAGE_PATH, file.toString())
                .putExtra(INTENT_KEY_IN_CROP_RATIO_X, cropRatioX)
                .putExtra(INTENT_KEY_IN_CROP_RATIO_Y, cropRatioY)
            activity.startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (listener == null) {
                        return
                    }
                    val uri: Uri? = data?.getParcelableExtra(INTENT_KEY_OUT_FILE_URI)
                    // RESULT_OK with a URI is success, and the file name falls back to an empty
                    // string. A cancel without an error extra, or with no data at all, is a plain
                    // cancel. Anything else goes to onError with the message, or an empty string
                    // if there is none. That includes the not-supported cancel from initData and
                    // RESULT_OK without a URI.
                    when {
                        resultCode == RESULT_OK && uri != null ->
                            listener.onSucceed(uri, data.getStringExtra(INTENT_KEY_OUT_FILE_NAME) ?: "")
                        resultCode == RESULT_CANCELED && data?.getStringExtra(INTENT_KEY_OUT_ERROR) == null ->
                            listener.onCancel()
                        else -> listener.onError(data?.getStringExtra(INTENT_KEY_OUT_ERROR) ?: "")
                    }
                }
            })
        }
    }

    override fun getLayoutId(): Int = 0

    override fun initView() {}

    override fun initData() {
        val source = File(intent.getStringExtra(INTENT_KEY_IN_SOURCE_IMAGE_PATH) ?: "")
        // 7.0 起要经过 FileProvider（清单里的 $packageName.provider）分享文件
        val sourceUri = runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                FileProvider.getUriForFile(this, "$packageName.provider", source) else Uri.fromFile(source)
        }.getOrNull()
        // The name is CROP_ plus the current milliseconds, so each crop writes a new file next to
        // earlier ones.
        val fileName = "CROP_" + System.currentTimeMillis() + ".jpg"
        val outputFile = File(cacheDir, fileName)
        val outputUri = runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                FileProvider.getUriForFile(this, "$packageName.provider", outputFile) else Uri.fromFile(outputFile)
        }.getOrNull()
        val intent = Intent("com.android.camera.action.CROP")
            .setDataAndType(sourceUri, "image/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            .putExtra("crop", "true")
            .putExtra("aspectX", getInt(INTENT_KEY_IN_CROP_RATIO_X))
            .putExtra("aspectY", getInt(INTENT_KEY_IN_CROP_RATIO_Y))
            .putExtra("scale", true)
            .putExtra("return-data", false)
            .putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        // A failed URI, or no installed activity for the crop action, cancels with an error
        // message, so start reports onError instead of onCancel.
        if (sourceUri == null || outputUri == null || intent.resolveActivity(packageManager) == null) {
            // 没有能裁剪图片的应用
            setResult(Activity.RESULT_CANCELED, Intent().putExtra(INTENT_KEY_OUT_ERROR, getString(R.string.image_crop_error_not_support)))
            finish()
            return
        }
        // 输出地址放进 ClipData，才能把写入权限一并授予裁剪应用
        intent.clipData = ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outputUri)
        startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
            override fun onActivityResult(resultCode: Int, data: Intent?) {
                if (resultCode == RESULT_OK) {
                    // The caller gets a plain file URI of the cache file, not the provider URI
                    // handed to the crop app.
                    setResult(RESULT_OK, Intent().putExtra(INTENT_KEY_OUT_FILE_URI, Uri.fromFile(outputFile))
                        .putExtra(INTENT_KEY_OUT_FILE_NAME, fileName))
                } else {
                    // No error extra is added, so start treats every non-OK result from the crop
                    // app as a user cancel.
                    setResult(RESULT_CANCELED)
                }
                finish()
            }
        })
    }

    /**
     * Only onCancel has a default body; onSucceed and onError must be implemented.
     */
    interface OnCropListener {

        /**
         * 裁剪成功：裁剪后的图片和它的文件名
         */
        fun onSucceed(fileUri: Uri, fileName: String)

        /**
         * 取消裁剪
         */
        fun onCancel() {}

        /**
         * 裁剪出错
         */
        fun onError(details: String)
    }
}
