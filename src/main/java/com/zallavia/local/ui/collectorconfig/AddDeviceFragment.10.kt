package com.zallavia.local.ui.collectorconfig

/**
 *    desc   : 添加设备页面
 */


//普通设备
const val CONFIGTYPE_NORMAL = 0
//自动通讯发现
const val CONFIGTYPE_AUTO_NET = 1
//串口通讯发现
const val CONFIGTYPE_AUTO_COM = 2
//自动通讯索引发现
const val CONFIGTYPE_AUTO_NET_INDEX = 3
