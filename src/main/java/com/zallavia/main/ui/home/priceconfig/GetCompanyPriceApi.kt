/*
 * Describes the request that fetches a company's electricity price: an API path plus a companyId
 * field.
 */
package com.zallavia.main.ui.home.priceconfig

import com.hjq.http.config.IRequestApi

class GetCompanyPriceApi: IRequestApi {

    var companyId: String = ""

    override fun getApi(): String {
        return "/elecPrice/getCompanyElecPrice"
    }
}
