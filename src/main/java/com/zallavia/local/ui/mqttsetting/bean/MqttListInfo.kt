/*
 * Wraps the MQTT server list reply: a maxNum value and the MqttInfo entries.
 */
package com.zallavia.local.ui.mqttsetting.bean

class MqttListInfo {
    var maxNum: Int? =0
    var list:List<MqttInfo>?=null
}
