/*
 * Adapts the HTTP library's listener to responses wrapped in BaseResponse. A code of 0 goes to
 * onSuccess with the data and message. Any other code, or a null result, goes through onFail to
 * onError with the message text.
 */
package com.zallavia.main.util

import android.util.Log
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse

interface OnMyHttpListener<T> : OnHttpListener<BaseResponse<T>> {
    // 请求失败
    override fun onFail(e: Exception?) {
        Log.i("TAG-TAG", "Came to onFail")
        // A null exception or message reaches onError as the text "null".
        onError(e?.message.toString())
    }

    // 请求成功
    override fun onSucceed(result: BaseResponse<T>?) {
        Log.i("TAG-TAG", "Came to onsucceed")
        try {
            if (result != null && result.code == 0) {
                onSuccess(result.data as T,result.message ?: "")
            } else{
                onFail(Exception(result?.message))
            }
        }catch (e:Exception){
            onError(e.message.toString())
        }
    }

    fun onSuccess(result: T,msg:String)
    fun onError(msg: String)
    fun onFail(code: Int, msg: String)
}
