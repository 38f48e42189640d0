package com.zallavia.local.ui.collectorconfig

import com.google.gson.annotations.SerializedName

/**
 * 工程配置获取设备信息
 */

class EngineerDeviceConfigInfoBean {

/*
*

查询条件
dev_index

{
    "base_param": {
        "addr": int,    //设备地址
        "dev_atr": int, //设备地址
        "enable": int, //是否启用
        "name": string, //设备名称
        "dev_index": int, //设备索引
        "comm_type": int,//通讯方式：//通讯方式：1-串口，3-网络
        "protocol": int, //协议ID
        "productor": int,  //厂家Id
        "com_list": int[], // 串口信息 Index 采用位进行编码 0010 0001 代表1和5是可用的端口，因为st需要232/485转换，所以426存在赋值但不可配置
        "com_num": int,	// 需要配置多少串口
        "productor_name": "string", //厂家名称
        "overtime": int,  // 超时
        "reconntime": int, // 重连
        "intervaltime": int, // 轮询间隔
        "datasave_span": int, //保存时间
        "extra_chaninfo_count": 0,
        "ip_f": "0.0.0.0", //目标IP
        "port_f": 520 //目标网络端口
    },
    "extra_chaninfo_count": 0,
    "app_scene": 0, // 0 958, 1 921
    "TcpIpParam": {
        "devid": "222",
        "GooseParam": {
            "enable": 0,
            "goose_port": 0,
            "goose_app_id": 0,
            "goose_manet": "01-02-03-04-05-06",
            "goose_smanet": "",
            "goose_vlanid": 0,
            "goose_spdtran": 0,
            "goose_time": 0,
            "goose_cbref": "",
            "goose_dataset": "",
            "goose_gooseid": "",
            "goose_cfgrev": 0
        },
        "IEC104Param": {
            "CEnable": 0,
            "iRemoteCount": 0,
            "szRemoteIP1": "",
            "szRemoteIP2": "",
            "szRemoteIP3": "",
            "uiRemotePort1": 0,
            "uiRemotePort2": 0,
            "uiRemotePort3": 0,
            "uiLocalPort": 0,
            "ProtocolType": 0,
            "T0": 0,
            "T1": 0,
            "T2": 0,
            "T3": 0,
            "K": 0,
            "W": 0,
            "iRemoteGrp": 0,
            "iVoltBigCode": 0,
            "iVoltSmallCode": 0,
            "iCurrBigCode": 0,
            "iCurrSmallCode": 0,
            "iTxPriority": 0,
            "iAckCommFail": 0,
            "iComAllCall": 0,
            "iTxAckTime": 0,
            "iRxAckTime": 0
        },
        "ComParam": {
            "iFuncID": 0,
            "iTypeID": 0,
            "uiCom": 0,
            "UartSubaddr": 0,
            "ProtocolidUart": 0,
            "pd": ""
        },
        "HttpParam": {
            "CEnable": 0,
            "szNginxIP": "",
            "iTransProt": 0,
            "uiMqttPort": 0,
            "iTransGenProt": 0,
            "uiRestPort": 0,
            "iFuncID": 0,
            "iTypeID": 0,
            "uiDataTimeout": 0,
            "uiLink": 0,
            "uiClient_id": 0,
            "gate_code": 0,
            "cmp_gate_code": 0
        },
        "ComParamBak": {
            "iFuncID": 0,
            "iTypeID": 0,
            "uiComBak": 0,
            "UartSubaddrBak": 0,
            "ProtocolidUartBak": 0
        }
    },
    "extern_param":{
        "parm_count":0,
    }

}
*
* */


var base_param: BaseParamBean? = null
    /**
     * All eight nested sections are nullable and stay null when the response omits them.
     * GooseParam and IEC104Param appear at top level here, although in the sample they sit inside
     * TcpIpParam.
     */
    @SerializedName("TcpIpParam")
    var tcpIpParam: TcpIpParamBean? = null
    @SerializedName("GooseParam")
    var gooseParam: GooseParamBean? = null
    var IEC104Param: IEC104ParamBean? = null
    @SerializedName("ComParam")
    var comParam: ComParamBean? = null
    @SerializedName("HttpParam")
    var httpParam: HttpParamBean? = null
    @SerializedName("ComParamBak")
    var comParamBak: ComParamBakBean? = null
    var extern_param: ExternParamBean? = null


    //兼容部分格式
    class BaseParamBean {
        /**
         * addr defaults to 1 and enable to 0, while the other fields stay null until filled, so
         * callers must check them for null.
         */
        var addr: Int? = 1//设备地址
        var enable: Int = 0 //是否启用 : 1 启用 2禁用
        var name: String? = null //设备名称
        /**
         * Local flag for whether the name was edited, defaulting to false; it is not in the sample
         * response.
         */
        var changeName: Boolean = false//名字是否更改过
        var dev_index: Int? = null//设备索引
        var productor: Int? = null//厂家Id
        var productor_name: String? = null//厂家名称
        var protocol: Int? = null //协议ID
        var overtime: Int? = null //超时
        var intervaltime: String? = null //轮询间隔
        var datasave_span: Int? = null //保存时间
        var comm_type: Int? = null // 通讯方式：1-串口，3-网络
        /**
         * Per the sample, ports are bit-encoded: 0010 0001 marks ports 1 and 5 as usable.
         */
        var com_list: List<Int>? = null // 串口信息
        var com_num: Int? = null // 需要配置多少串口
        var ip_f: String? = null//目标IP
        var port_f: Int? = null//目标网络端口
        var extra_chaninfo_count: Int? = null //通道
        /**
         * Per the sample, 0 and 1 select the two supported scenes.
         */
        var app_scene: Int? = null//

    }

}
