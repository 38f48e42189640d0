/*
 * Display row with an image URL, texts and a type; every field has a default.
 */
package com.zallavia.main.ui.device.bean

data class DeviceDetailItemBean(
    var imgUrl: String = "",
    var title: String = "",
    var subTitle: String = "",
    var type: Int = 0
)
