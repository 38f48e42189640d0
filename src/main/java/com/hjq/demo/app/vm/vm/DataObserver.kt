package com.hjq.demo.app.vm.vm

/** The same observer as the map module's (com.map.googlemap.base). */
typealias DataObserver<T> = com.map.googlemap.base.DataObserver<T>
