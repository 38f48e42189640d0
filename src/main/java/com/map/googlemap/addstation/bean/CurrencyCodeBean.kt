/*
 * Both fields are nullable and stay null until set; type holds the code.
 */
package com.map.googlemap.addstation.bean

/**
 * A code and its shown name: an area (areaCode/areaName), a station or grid type (val/name), an
 * application scene or a system mode.
 */
class CurrencyCodeBean {
    var type: String? = null
    var name: String? = null
}
