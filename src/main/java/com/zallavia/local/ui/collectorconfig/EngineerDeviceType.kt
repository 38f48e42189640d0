package com.zallavia.local.ui.collectorconfig

/**
 * 设备类型
 */

/*
*

{
      "dev_type": 1,
      "description": "电能表"
}*/


    class EngineerDeviceType {
        var dev_type = 0 //设备类型
        var description = ""  // 描述
    }
