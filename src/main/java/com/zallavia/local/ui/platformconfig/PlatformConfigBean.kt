/*
 * Holds the platform configuration that the fetch request returns, along with the lists of choices
 * the screen can offer for protocol type and address mode.
 */
package com.zallavia.local.ui.platformconfig

/**
 * 平台配置bean
 */
class PlatformConfigBean {
    var protocolTypeList: List<ProtocolTypeListBean>? = null
    var addressMethodList: List<AddressMethodListBean>? = null

    var enable: Int = 0

    //通信协议类型
    var protocolType: Int? = 1

    //地址模式
    var addressMethod: Int? = 1
    var IPAddr = "" //IP地址
    var IPAddrBak = ""  //备用IP地址
    var URLAddr = "" //URL地址
    var URLAddrBak = "" //备用地址
    var port: Int? = 1 //端口号


    class ProtocolTypeListBean {
        var description: String? = null
        var typeVal: Int? = 1 //类型值
    }

    /**
     * description is overwritten locally by addressMethodTrans, based on methodVal.
     */
    class AddressMethodListBean {
        var description: String? = null
        var methodVal: Int? = 1 //方法值
    }

}
