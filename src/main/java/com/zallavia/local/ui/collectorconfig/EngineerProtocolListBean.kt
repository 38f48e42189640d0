package com.zallavia.local.ui.collectorconfig

import java.util.ArrayList

/**
 * 工程配置 设备协议获取
 */

/**
 *
{
    "protocol_list": [
    {
        "productor": int, // 厂家id
        "productor_name": "", // 厂家名称
        "protocol": [
            {
                "protocolId": int,  // 协议id
                "protocol_name": "",// 协议名称
                "protocol_file_name": "",// 协议文件名
                "protocol_type": int, // 协议类型 1 Snmp 2 Modbus, 3 iec104, 4 iec61850 , 5 ie409 ，6 oics_standard， 7 oics_advanced
                "comm_type": int[] // 通讯方式 0-不支持通讯方式 ， 1-串口 ， 2-485 ，3-网络 ，4-GOOSE ， 5-MODBUS   int 采用位进行编码，存在多种支持可能   例如 0010 0010  代表 2和6

            },
        ]
    },
    ]
}
 */
//配置的协议

    class EngineerProtocolListBean {

        /**
         * Grouped by vendor: each entry lists the protocols of one productor.
         */
        var protocol_list: ArrayList<ProtocolListBean>? = null

        class ProtocolListBean {
            var productor = 0 // 厂家id
            /**
             * The sample names this key productor_name, so company keeps "" unless mapped by name.
             */
            var company: String = ""  // 厂家名称
            var protocol: ArrayList<ProtocolBean>? = null
        }

        class ProtocolBean {
            var protocolId = 0 // 协议id
            var protocol_name: String = "" // 协议名称
            var protocol_file_name: String = "" // 协议文件名
            /**
             * Per the sample: 1 Snmp, 2 Modbus, 3 iec104, 4 iec61850, and so on.
             */
            var protocol_type: Int = 0 //协议 类型 
            /**
             * Per the sample, supported communication modes are bit-encoded: 0010 0010 marks modes
             * 2 and 6.
             */
            var comm_type: ArrayList<Int>? = null
        }
    }
