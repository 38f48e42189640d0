/*
 * Route-registered map init service that initializes the Google Places client with the API key
 * read from the app's manifest meta-data; mapInit does nothing.
 */
package com.map.googlemap.base

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.MetaDataUtils
import com.google.android.libraries.places.api.Places
import com.hjq.base.MapInitService

@Route(path = "/MapInitService/Init")
class GoogleMapInitService : MapInitService {
    override fun init(context: Context) {
        val key = MetaDataUtils.getMetaDataInApp("com.google.android.geo.API_KEY")
        Places.initialize(context, key)
    }

    override fun mapInit() {
        // 谷歌地图无需额外初始化
    }
}
