package com.hjq.demo.http.exception

/** The same exception as the map module's (com.map.googlemap.addstation.api). */
typealias TokenException = com.map.googlemap.addstation.api.TokenException
