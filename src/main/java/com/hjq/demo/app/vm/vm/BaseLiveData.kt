package com.hjq.demo.app.vm.vm

/** The same LiveData as the map module's (com.map.googlemap.base). */
typealias BaseLiveData<T> = com.map.googlemap.base.BaseLiveData<T>
