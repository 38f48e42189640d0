package com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api

import com.hjq.http.config.IRequestApi

class WorkOrderMy : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/workorder/my"
    }

}
