package com.map.googlemap.addstation.api

import com.hjq.http.config.IRequestApi

class ListGridType : IRequestApi{
    override fun getApi(): String {
        // Takes no parameters, so the request carries only the path.
        return "/app/station/listGridType"
    }

}
