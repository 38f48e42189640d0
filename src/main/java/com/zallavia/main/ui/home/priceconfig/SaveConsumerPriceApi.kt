/*
 * Describes the request that saves a user's electricity price, sent as a JSON body to the user
 * price path.
 */
package com.zallavia.main.ui.home.priceconfig

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class SaveConsumerPriceApi : IRequestApi, IRequestType {
    override fun getBodyType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/elecPrice/saveUserElecPrice"
    }
}
