package com.zallavia.local.util.protocol.analysis.bean

/**
 *    desc   : 数据类型
 */
enum class PointType(var type: String) {

    ROOT("ROOT"),
    Device("device"),
    Block("BLOCK"),
    YkBlock("block"),
    YX("YX"),
    YC("YC"),
    YK("YK"),
    Group("GROUP"),
    GridLoger("GRIDLOGER"),
    GridLogerScreen("GRIDLOGER_SCREEN"),
    AlarmLoger("ALARMLOGER"),
    AlarmLogerScreen("ALARMLOGER_SCREEN"),
    UserLoger("USERLOGER"),
    UesrLogerScreen("USERLOGER_SCREEN"),
    PowerLoger("POWERLOGER"),
    PowerLogerScreen("POWERLOGER_SCREEN"),
    /**
     * "point" is lowercase, unlike most names here.
     */
    Point("point"),
    SelfCheck("SELF-CHECK"),
    PointList("POINTLIST"),
    FaultRecording("FaultRecording"),
    FaultRecordingFault("FAULT")

//    GRIDLOGER	电网记录	网控记录数据点
//    ALARMLOGER 	告警记录	告警记录数据点
//    USERLOGER 	用户操作记录	用户操作记录数据点
//    POWERLOGER	功率记录	功率记录数据点
//    BLOCK	    数据请求块	包含一定数量的Point节点数据
//    block YK	数据请求组	包含一定数量的Point节点数据
//    YX		    遥信数据点
//    YC		    遥测数据点
//    YK		    遥控数据点
//    GROUP		遥测分组
//    GRIDLOGER	电网记录	网控记录数据点
//    ALARMLOGER	告警记录	告警记录数据点
//    USERLOGER	用户操作记录	用户操作记录数据点
//    POWERLOGER	功率记录	功率记录数据点
//    GRIDLOGER_SCREEN	电网记录筛选	网控记录数据点筛选
//    ALARMLOGER_SCREEN	告警记录筛选	告警记录数据点筛选
//    USERLOGER_SCREEN	用户操作记录筛选	用户操作记录数据点筛选
//    POWERLOGER_SCREEN	功率记录筛选	功率记录数据点筛选
//    point		请求点配置
//    SELF-CHECK	自检项配置	自检项数据点
//    POINTLIST	页面点位	页面点位数据点
}
