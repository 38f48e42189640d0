package com.zallavia.local.ui.mqttsetting.bean

import java.io.Serializable

/**
 * Serializable, so it can be passed between screens; -1 and 0 are defaults, not server values.
 */
class MqttInfo : Serializable {
    var id:Int?  = -1
    var Enable:Int? = -1
    var Address:String? =null
    var UserName:String? =null
    var PassWord:String? =null
    var ClientId:String? =null
    var AddressMethod:Int? =0
    var Port:Int? =0
    var ProtocolFile:String? =null
    var Encryption:Int? =0
    var ClientKeyFile:String? =null
    var ClientCertificate:String? =null
    var ServerCertificate:String? =null
}
