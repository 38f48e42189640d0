/*
 * Request for /app/get_app_scene_list, sent by getAppSceneList with no fields.
 */
package com.zallavia.local.ui.collectorconfig

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetSceneListApi : ILoggerHeaderRequestApi() {
    override fun getApi(): String {
        return "/app/get_app_scene_list"
    }
}
