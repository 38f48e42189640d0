/*
 * Holds one MQTT server configuration as exchanged in JSON, with Gson mapping each field to the
 * capitalized key in its annotation; every field is nullable.
 */
package com.zallavia.local.ui.mqttsetting.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MqttInfo : Serializable {
    var id:Int?  = -1
    @SerializedName("Enable")
    var enable:Int? = -1
    @SerializedName("Address")
    var address:String? =null
    @SerializedName("UserName")
    var userName:String? =null
    @SerializedName("PassWord")
    var passWord:String? =null
    @SerializedName("ClientId")
    var clientId:String? =null
    @SerializedName("AddressMethod")
    var addressMethod:Int? =0
    @SerializedName("Port")
    var port:Int? =0
    @SerializedName("ProtocolFile")
    var protocolFile:String? =null
    @SerializedName("Encryption")
    var encryption:Int? =0
    @SerializedName("ClientKeyFile")
    var clientKeyFile:String? =null
    @SerializedName("ClientCertificate")
    var clientCertificate:String? =null
    @SerializedName("ServerCertificate")
    var serverCertificate:String? =null
}
