/*
 * Plain holder with no logic; id and name stay null until set.
 */
package com.zallavia.local.ui.collectorconfig

/**
 * 应用场景
 */
class EngineerAppSceneListBean {
    var id: Int? = null
    var name: String? = null
}
