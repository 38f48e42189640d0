/*
 * Uploads local files to a server one at a time, compressing each with Luban and posting it as a
 * multipart form. uploadFiles walks the path list through startUploadFiles, which starts the next
 * upload only from the previous one's success callback, so uploads keep their order and stop at
 * the first failure. For each file, startUploadFile compresses it, posts it through EasyHttp, and
 * reads the address from the JSON response, keyed by file name. Results arrive only through
 * listener callbacks.
 */
package com.zallavia.main.util.uploadfile

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.ui.home.mine.UploadAvatarVarOssApi
import java.io.File
import java.util.Locale
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 *    desc   : 上传文件的工具类
 */
object UploadFileUtil {

    /**
     * 批量上传文件，按顺序逐个上传
     */
    fun uploadFiles(lifecycleOwner: LifecycleOwner,urls:List<String>?,listener: UploadFileListener?){
        // A null or empty list fails at once with a null path and never reaches uploadSuccess.
        if (urls.isNullOrEmpty()){
            listener?.uploadFail(null,
                StringUtils.getString(R.string.数据为空))
            return
        }
        // Shared accumulator: each successful upload appends here, so the addresses keep the input
        // order.
        val uploadUrls = mutableListOf<String>()
        startUploadFiles(lifecycleOwner, urls,uploadUrls, 0, listener)
    }

    private fun startUploadFiles(lifecycleOwner: LifecycleOwner,urls:List<String>,uploadUrls:MutableList<String>,index:Int,listener: UploadFileListener?){
        // Reached only after every earlier index succeeded; for example, three paths finish at
        // index 3.
        if (index >= urls.size){
            //上传完毕
            listener?.uploadSuccess(uploadUrls)
            return
        }

        val singleUrl = urls[index]
        uploadFile(lifecycleOwner,singleUrl,object :UploadSimpleFileListener{
            override fun uploadSuccess(url: String) {
                uploadUrls.add(url)
                startUploadFiles(lifecycleOwner,urls, uploadUrls,index + 1, listener)
            }

            override fun uploadFail(failUrl: String?, failResult: String?) {
                // Reports the original input path rather than the inner name, and later paths are
                // never uploaded: with [a, b, c], a failure on b leaves c untouched.
                listener?.uploadFail(singleUrl,failResult)
            }

        })
    }

    /**
     * 上传一个文件
     */
    fun uploadFile(lifecycleOwner: LifecycleOwner,singleFile:String?,listener: UploadSimpleFileListener?){
        // A null or empty path fails without touching the file system.
        if (TextUtils.isEmpty(singleFile)){
            listener?.uploadFail(singleFile,StringUtils.getString(R.string.数据为空))
            return
        }
        val list = mutableListOf<String>()
        list.add(singleFile!!)
        uploadFile(lifecycleOwner,File(singleFile), listener)
    }

    fun uploadFile(lifecycleOwner: LifecycleOwner,file:File?,listener: UploadSimpleFileListener?){
        // The failure carries the file name, or null when no file was given.
        if (file == null || !file.exists()){
            listener?.uploadFail(file?.name, StringUtils.getString(R.string.文件不存在))
            return
        }

        startUploadFile(lifecycleOwner, file, listener)
    }

    private fun startUploadFile(lifecycleOwner: LifecycleOwner,uploadFile: File,uploadFileListener: UploadSimpleFileListener?){
        // Compression uses the top activity as context; files of 100KB or less and paths ending in
        // .gif in any case are passed on uncompressed.
        Luban.with(ActivityUtils.getTopActivity())
            .load(uploadFile)
            .ignoreBy(100) //选择大于100KB的时候 进行压缩
            .filter { path ->
                !(TextUtils.isEmpty(path) || path.lowercase(Locale.getDefault())
                    .endsWith(".gif"))
            }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {

                }

                override fun onSuccess(file: File?) {
                    // A null result from the compressor is reported as an unknown error under the
                    // original file's name.
                    if (file == null){
                        uploadFileListener?.uploadFail(FileUtils.getFileName(uploadFile), StringUtils.getString(R.string.公共_未知错误))
                        return
                    }

                    // The request is bound to the given lifecycle owner through EasyHttp.
                    EasyHttp.post(lifecycleOwner)
                        .api(UploadAvatarVarOssApi().apply {
                            val requestFile: RequestBody =
                                RequestBody.create(MediaType.parse("multipart/form-data"), file)
                            // The part carries the compressed file's name, which is also the key
                            // later looked up in the response.
                            this.file = MultipartBody.Part.createFormData(
                                "file", FileUtils.getFileName(file), requestFile
                            )
                        })
                        .request(object : OnHttpListener<BaseResponse<String?>?> {
                            override fun onSucceed(result: BaseResponse<String?>?) {
                                // Success needs code 0 and non-null data; a null response, another
                                // code or missing data fails with the server message, or with a
                                // generic retry text when there is none.
                                if (result?.code != 0 || result.data == null){
                                    if (result?.message == null){
                                        uploadFileListener?.uploadFail(FileUtils.getFileName(file), StringUtils.getString(R.string.网络提示_请稍后重试))
                                    }else{
                                        uploadFileListener?.uploadFail(FileUtils.getFileName(file),result?.message)
                                    }
                                    return
                                }
                                // 返回的数据以上传的文件名为键保存上传后的地址
                                val key: String = file.name
                                // The response data is a JSON object text; it maps the uploaded
                                // file's name to the uploaded address.
                                val json = JSONObject.parse(result.data) as JSONObject
                                val url = json.getString(key)
                                // When the uploaded name has no entry, the upload is reported as
                                // failed.
                                if (url != null){
                                    uploadFileListener?.uploadSuccess(url)
                                }else{
                                    uploadFileListener?.uploadFail(FileUtils.getFileName(file), StringUtils.getString(R.string.网络提示_请稍后重试))
                                }
                            }

                            // Request failures map to the generic retry text.
                            override fun onFail(e: Exception) {
                                uploadFileListener?.uploadFail(FileUtils.getFileName(file), StringUtils.getString(R.string.网络提示_请稍后重试))
                            }
                        })
                }

                // Compression errors report the original file's name, since no compressed file
                // exists.
                override fun onError(e: Throwable?) {
                    uploadFileListener?.uploadFail(FileUtils.getFileName(uploadFile), StringUtils.getString(R.string.公共_未知错误))
                }
            }).launch()
    }
}
