/*
 * Describes the request that updates a message's reading status: the HTTP framework sends it to
 * the relative path /updateReadingStatus with the body encoded as JSON.
 */
package com.zallavia.main.ui.home.message

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * desc : 用户修改消息状态
 */
class UpdateMessageStatus : IRequestApi, IRequestType {
    /**
     * @desc 获取请求的接口地址
     */
    override fun getApi(): String {
        return "/updateReadingStatus"
    }

    /**
     * @desc 获取请求体类型
     */
    override fun getBodyType(): BodyType {
        return BodyType.JSON
    }
}
