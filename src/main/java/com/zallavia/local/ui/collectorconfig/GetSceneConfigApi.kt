/*
 * Only the request path is defined here; everything else comes from ILoggerHeaderRequestApi, and
 * id starts at 0.
 */
package com.zallavia.local.ui.collectorconfig

import com.zallavia.local.util.ILoggerHeaderRequestApi

/**
 * Reads the extra channel configuration of one application scene.
 */
class GetSceneConfigApi : ILoggerHeaderRequestApi() {
    override fun getApi(): String {
        return "/app/get_scene_config"
    }

    //应用场景id
    var id: Int = 0
}
