package com.zallavia.local.ui.collectorconfig

/**
 * 工程配置列表
 */
class EngineerConfigListBean {

    /*
     {
    "max": 0,
    "total": 0,
    "devList": [
      {
        "id": 0,
        "en": 0,             //是否启用 等同enable
        "pid": 0，          //父设备id 等同于 parent_id
        "pr":  0，           //规约 等同于protocol
        "vr":  0,           //规约版本
        "vd": "",             //厂家名称,，厂家根据配置获取中文名称
        "pd": "",             //规约名称，dll文件名
        "cname": "",         //设备名称
        "enable":0, //是否启用
        "overtime": "", //超时时间
        "reconntime": "", //重联时间
        "parent_id": 3, //父设备ID
        "protocol": 1, //协议id
        "intervaltime": 0.1, //轮询间隔
        "productor_name": "ST", //厂家名称
        "protocol_name": "modbus_st_standard", //协议名称,dll文件名
        "comm_type": 3, //通信方式：1-串口，3-网络
        "overtime": 2000, //超时时间
        "datasave_span": 30,//事件数据保存时间
      }
    ]
  }

  获取ICTcp_device_list 返回的总设备数量 ，现在一页显示所有数据 max=total*/


    var total = 0 // 设备总数
    /**
     * Per the note above, all devices are shown on one page, so max is expected to equal total.
     */
    var max = 0 // 最大可配置设备数
    var devList: List<EngineerConfigBean>? = null

    class EngineerConfigBean {

        var id = 0L // 设备id
        /**
         * A value of 0 means an index-only device with no type, and many branches depend on that
         * zero.
         */
        var dev_type = 0 //设备类型  索引设备没有设备类型,没有设备类型的默认为0，因为这个参数，所以作为很多参数时候作为判断的标准
        var dev_index = 0// 设备索引
        var name: String = ""//设备名称
        /**
         * Here 1 means enabled and 2 means disabled, so 0 is the unset default and not "disabled".
         */
        var enable = 0 //是否启用 : 1 启用 2禁用
        var parent_id = 0L //父设备id
        var protocol = 0L //协议id
        var productor_name: String = "" //厂家名称
        var protocol_name: String = "" //协议名称
        var comm_type = 0 //通讯方式 ：1串口，3电气
        var overtime = 0// 超时时间
        /**
         * Kept as a String because the firmware returns a float number of seconds, such as 0.1.
         */
        var intervaltime: String = "" //轮询间隔 轮训间隔，厂家固件返回为浮点型，单位：秒
        var datasave_span = 0 //历史时间 事件数据保存时间，单位：天”

        /**
         * Local UI flag and not a server field. It defaults to true, so the delete button shows
         * unless it is cleared.
         */
        var showDelete = true // 是否显示删除按钮

    }
}
