package com.zallavia.local.ui.collectorconfig

/**
 * Every field starts null, so only the values a caller sets carry a value.
 */
class SaveBaseParamBean {
    var app_scene: Int? =  null
    var com_num: Int? =  null// 串口号
    var comm_type: Int? =  null// 串口类型：1直流屏，2逆变器，3其他
    var datasave_span: Int? =  null// 数据存储间隔
    var addr: Int? =  null// 通信地址
    var dev_index: Int? =  null
    /**
     * The count covers the extra channels listed here, so it should follow the number of those
     * channels that are configured.
     */
    var extra_chaninfo_count: Int? =  null// 用于通道个数统计，电量信息、单体信息、可扩展遥信信息、可扩展遥测信息
    var intervaltime: String? =  null// 同步时间间隔
    var enable: Int? =  null// 是否阀值报警
    var ip_f: String? =  null// ip地址
    var name: String? =  null// 设备名字
    var overtime: Int? =  null// 超时时间
    var port_f: Int? =  null// 端口号
    var productor: Int? =  null// 厂家ID
    var productor_name: String? =  null// 厂家名字
    var protocol: Int? =  null// 协议ID
    var protocol_name: String? =  null// 协议名字
    var protocol_type: Int? =  null// 协议类型：1串口，2网口
    var protocol_file_name: String? =  null//协议文件名字
}
