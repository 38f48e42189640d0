package com.map.googlemap.addstation

import com.map.googlemap.addstation.module.GoogleVm

/**
 *    desc   : Google地图
 */
object GoogleVmFactory : () -> GoogleVm {
    /**
     * Each call builds a new GoogleVm; no instance is cached or shared.
     */
    override fun invoke(): GoogleVm = GoogleVm()
}
