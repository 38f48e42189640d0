/*
 * Kinds of MQTT form fields; AddMQTTSettingVm.checkInput applies extra rules only to
 * TYPE_USER_NAME and TYPE_PORT.
 */
package com.zallavia.local.ui.mqttsetting.addmqttsetting.bean

/**
 * @description: mqtt 相关配置
 */
enum class MqttType {
    TYPE_CLIENT_ID,
    TYPE_USER_NAME,
    TYPE_PASSWORD,
    TYPE_ADDRESS_URL,
    TYPE_PORT,
    TYPE_ADDRESS_METHOD,
    TYPE_ENCRYPTION,
    TYPE_PROTOCOL,
    TYPE_SERVER_CERTIFICATE,
    TYPE_CLIENT_CERTIFICATE,
    TYPE_CLIENT_KEY_FILE,
}
