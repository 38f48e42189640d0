package com.zallavia.local.util

enum class ModelUtil {
    INSTANCE;

    fun isWifiModel():Boolean{
        return model == "wifi_model"
    }

    fun isBluetoothModel():Boolean{
        return model == "bluetooth_model"
    }

    /**
     * Empty means no mode is chosen; it matches neither wifi_model nor bluetooth_model.
     */
    var model: String = ""

    /**
     * 是否开启加密模式
     */
    var encryptionMode = false





}
