/*
 * Runs the fetch and save requests for the platform configuration and reports each outcome through
 * the action live data. Fetching posts to GetPlatParamApi and emits the parsed config. Saving
 * serialises a SavePlatformConfigBean to JSON, posts it to SetPlatParamApi and emits the reply.
 * Every callback emits stopWaiting last, after any result or toast.
 */
package com.zallavia.local.ui.platformconfig

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.GsonUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.local.ui.collectorconfig.DeviceResponseBean
import com.zallavia.local.ui.platformconfig.PlatformConfigAction.Companion.ACTION_PLATFORM_CONFIG
import com.zallavia.local.ui.platformconfig.PlatformConfigAction.Companion.ACTION_PLATFORM_CONFIG_SAVE
import okhttp3.MediaType
import okhttp3.MultipartBody

class PlatformConfigVm : BaseVM() {

    /**
     * Each callback sets this value twice, so an observer sees the result or toast only if it
     * receives every set, not just the latest value.
     */
    val action = BaseLiveData<PlatformConfigAction>()


    fun getPlatformConfig(lifecycleOwner: LifecycleOwner, context: Context) {
        EasyHttp.post(lifecycleOwner)
            .api(GetPlatParamApi())
            .request(object : OnHttpListener<PlatformConfigBean> {
                override fun onSucceed(result: PlatformConfigBean?) {
                    // A null body is treated as a failure and shows the same retry toast as
                    // onFail.
                    if (result != null) {
                        action.value = PlatformConfigAction(ACTION_PLATFORM_CONFIG, result)
                    } else {
                        action.value =
                            PlatformConfigAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    }
                    // stopWaiting is set after the result or toast in both branches, so the
                    // waiting indicator stops last.
                    action.value = PlatformConfigAction("stopWaiting")
                }

                override fun onFail(e: Exception?) {
                    action.value =
                        PlatformConfigAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    action.value = PlatformConfigAction("stopWaiting")
                }

            })

    }

    /**
     * 保存平台配置
     */
    fun setPlatformConfig(lifecycleOwner: LifecycleOwner, context: Context, bean: SavePlatformConfigBean) {
        // The bean goes out as a JSON request body, and the reply is parsed as a
        // DeviceResponseBean.
        EasyHttp.post(lifecycleOwner)
            .api(SetPlatParamApi())
            .body(
                MultipartBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    GsonUtils.toJson(bean)
                )
            )
            .request(object : OnHttpListener<DeviceResponseBean> {
                override fun onSucceed(result: DeviceResponseBean?) {
                    if (result != null) {
                        // The reply is passed on unexamined, so the observer decides whether the
                        // save succeeded.
                        action.value = PlatformConfigAction(ACTION_PLATFORM_CONFIG_SAVE, result)
                    } else {
                        action.value =
                            PlatformConfigAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    }
                    action.value = PlatformConfigAction("stopWaiting")
                }

                override fun onFail(e: Exception?) {
                    action.value =
                        PlatformConfigAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    action.value = PlatformConfigAction("stopWaiting")
                }

            })
    }


    /**
     *  地址模式转换
     */
    fun addressMethodTrans(context: Context, list: List<PlatformConfigBean.AddressMethodListBean>) {
        // Rewrites description in place on each item: methodVal 1 gets the URL mode string and 2
        // gets the IP mode string. Any other value, including null, keeps its existing
        // description.
        for (bean in list) {
            when (bean.methodVal) {
                1 -> bean.description = context.resources.getString(R.string.URL模式)

                2 -> bean.description = context.resources.getString(R.string.IP模式)
            }
        }
    }

}
