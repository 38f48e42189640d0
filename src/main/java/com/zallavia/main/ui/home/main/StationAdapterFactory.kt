/*
 * Function0 returning a new HomeStationAdapter on every invoke.
 */
package com.zallavia.main.ui.home.main

/**
 * 懒加载适配器
 */
internal object StationAdapterFactory : Function0<HomeStationAdapter> {
    override fun invoke() = HomeStationAdapter()
}
