/*
 * Dictionary lookup request; dictionaryType, null by default, selects which entries the endpoint
 * returns.
 */
package com.zallavia.main.ui.homeagent.collectmanager.api

import com.hjq.http.config.IRequestApi

/**
 * 根据参数查询采集器字典表
 */
class ListBsDataDictionary : IRequestApi {
    override fun getApi(): String = "/bsDataDictionary/listBsDataDictionary"

    /**
     * 字典类型
     */
    var dictionaryType: String? = null
}
