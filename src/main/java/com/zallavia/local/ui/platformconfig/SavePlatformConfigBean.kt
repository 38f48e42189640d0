package com.zallavia.local.ui.platformconfig

/**
 * 调用设置平台接口传入的bean
 */
class SavePlatformConfigBean {
    /**
     * Non-null fields with 0 or empty defaults, so every field is always in the JSON sent.
     */
    var enable: Int = 0

    //通信协议类型
    var protocolType: Int = 0

    //地址模式
    var addressMethod: Int = 0

    //IP地址
    var IPAddr = ""

    //备用IP地址
    var IPAddrBak = ""

    //URL地址
    var URLAddr = ""

    //备用地址
    var URLAddrBak = ""

    //端口号
    var port: Int = 0
}
