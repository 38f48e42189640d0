/*
 * A request descriptor for the work-order creation endpoint: the HTTP library takes the path from
 * getApi and sends the body as JSON.
 */
package com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

//创建工单
class WorkOrdercCreate : IRequestApi, IRequestType {

    override fun getApi(): String {
        return "/workorder/create"
    }

    override fun getBodyType(): BodyType {
        //设置成json请求
        return BodyType.JSON
    }

}
