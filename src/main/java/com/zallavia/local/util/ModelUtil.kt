/*
 * Holds the app-wide connection mode string and an encryption flag in memory. The mode is compared
 * with wifi_model and bluetooth_model, and the empty default matches neither.
 */
package com.zallavia.local.util

object ModelUtil {

    fun isWifiModel():Boolean{
        return model == "wifi_model"
    }

    fun isBluetoothModel():Boolean{
        return model == "bluetooth_model"
    }

    /**
     * The JvmName annotations rename the accessors to model so they do not clash with the explicit
     * getModel function below.
     */
    @get:JvmName("model")
    @set:JvmName("model")
    var model: String = ""

    fun getModel(): String = model

    /**
     * 是否开启加密模式
     */
    @get:JvmName("encryptionMode")
    @set:JvmName("encryptionMode")
    var encryptionMode = false

    fun getEncryptionMode(): Boolean = encryptionMode

    fun setEncryptionMode(encryptionMode: Boolean) {
        this.encryptionMode = encryptionMode
    }





}
