/*
 * Describes the request that fetches a consumer's electricity price: an API path plus a userId
 * field.
 */
package com.zallavia.main.ui.home.priceconfig

import com.hjq.http.config.IRequestApi

class GetConsumerPriceApi: IRequestApi {

    var userId: String = ""

    override fun getApi(): String {
        return "/elecPrice/getUserElecPrice"
    }
}
