package com.zallavia.local.ui.collectorconfig

import com.google.gson.annotations.SerializedName

/**
 * 工程配置获取设备信息
 */

class EngineerExtraConfigBean {

/*
*

查询条件
dev_index

{
    "extra_chaninfo_conf": [
      {
        "TcpIpParam": {
          "devid": ".0.0-1",
          "EtherType": 1,
          "CurAddr": "192.168.8.118",
          "MaxQueue": 0,
          "GooseParam": {
            "gooseenble": 0,
            "gooseport": 0,
            "gooseappid": 0,
            "goosemanet": "",
            "goosemsmananet": "",
            "goosevlanid": 0,
            "gooseprority": 0,
            "gooserefresh": 0,
            "goosesimulate": 0,
            "goosecbref": "",
            "goosedateset": "",
            "goosegooseid": "",
            "goosecfgrev": 0
          },
          "IEC104Param": {
            "Enable": 0,
            "RemoteCount": 0,
            "RemoteIP1": "",
            "RemoteIP2": "",
            "RemoteIP3": "",
            "RemotePort1": 0,
            "RemotePort2": 0,
            "RemotePort3": 0,
            "LocalPort": 0,
            "Ptct": 0,
            "T0": 0,
            "T1": 0,
            "T2": 0,
            "T3": 0,
            "K": 0,
            "W": 0,
            "RemoteGrp": 0,
            "VoltBigCode": "",
            "VoltSmallCode": "",
            "CurrBigCode": "",
            "CurrSmallCode": "",
            "TxPriority": 0,
            "AckCommFail": 0,
            "ComAllCall": 0,
            "TxAckTime": 0,
            "RxAckTime": 0
          }
        },
        "ComParam": {
          "FuncID": 0,
          "TypeID": 0,
          "Com": "",
          "UartSubaddr": 1,
          "Protocolid": 0
        },
        "HttpParam": {
          "Enable": 0,
          "IP": "",
          "Transport": 0,
          "Port": 0,
          "type": 0,
          "FuncID": 0,
          "TypeID": 0,
          "DataReportTime": 0,
          "Linkageid": 0,
          "MqttClientid": 0,
          "GearGate": 0,
          "ComparGate": 0
        },
        "ComParamBak": {
          "cstrFuncID": 0,
          "cstrTypeID": 0,
          "cstrDevCom": 0,
          "cstrDevAddr": 0,
          "cstrDevRatio": 0
        },
        "ChannelName": "118uarsad",
        "ChannelId": 1

      },
      {
        "TcpIpParam": {
          "devid": ".0.0-2",
          "EtherType": 0,
          "CurAddr": "",
          "MaxQueue": 0,
          "GooseParam": {
            "gooseenble": 0,
            "gooseport": 0,
            "gooseappid": 0,
            "goosemanet": "",
            "goosemsmananet": "",
            "goosevlanid": 0,
            "gooseprority": 0,
            "gooserefresh": 0,
            "goosesimulate": 0,
            "goosecbref": "",
            "goosedateset": "",
            "goosegooseid": "",
            "goosecfgrev": 0
          },
          "IEC104Param": {
            "Enable": 0,
            "RemoteCount": 0,
            "RemoteIP1": "",
            "RemoteIP2": "",
            "RemoteIP3": "",
            "RemotePort1": 0,
            "RemotePort2": 0,
            "RemotePort3": 0,
            "LocalPort": 0,
            "Ptct": 0,
            "T0": 0,
            "T1": 0,
            "T2": 0,
            "T3": 0,
            "K": 0,
            "W": 0,
            "RemoteGrp": 0,
            "VoltBigCode": "",
            "VoltSmallCode": "",
            "CurrBigCode": "",
            "CurrSmallCode": "",
            "TxPriority": 0,
            "AckCommFail": 0,
            "ComAllCall": 0,
            "TxAckTime": 0,
            "RxAckTime": 0
          }
        },
        "ComParam": {
          "FuncID": 0,
          "TypeID": 0,
          "Com": "/dev/ttyS1",
          "UartSubaddr": 1,
          "Protocolid": 0
        },
        "HttpParam": {
          "Enable": 0,
          "IP": "203.0.113.2",
          "Transport": 0,
          "Port": 0,
          "type": 0,
          "FuncID": 0,
          "TypeID": 0,
          "DataReportTime": 15,
          "Linkageid": 0,
          "MqttClientid": 0,
          "GearGate": 0,
          "ComparGate": 0
        },
        "ComParamBak": {
          "cstrFuncID": 0,
          "cstrTypeID": 0,
          "cstrDevCom": 0,
          "cstrDevAddr": 0,
          "cstrDevRatio": 0
        },
        "ChannelName": "终端22",
        "ChannelId": 2

      }
    ],
    "extra_chaninfo_count": 2,

}
*
* */


    var extra_chaninfo_count: Int = 0
    /**
     * Stays null when the response lacks the list, so check it for null as well as for empty. The
     * sample has extra_chaninfo_count 2 with two entries, but nothing here forces the count to
     * match the list size.
     */
    var extra_chaninfo_conf: List<ExtraChanInfoConfBean>? = null //扩展配置信息


    /**
     * One extra channel, keyed by ChannelId, such as 1 or 2 in the sample. The sample uses
     * different JSON keys from ComParamBean, such as FuncID and Com where this bean has iFuncID
     * and uiCom, so those fields keep their defaults unless the keys match.
     */
    class ExtraChanInfoConfBean {

        /**
         * Defaults to 0, which sets it apart from the sample ids, which start at 1.
         */
        var ChannelId: Int = 0//扩展通道id
        var ChannelName: String = "" //扩展通道名称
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

    }

}
