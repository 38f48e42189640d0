/*
 * Event object posted on EventBus. It carries an action string and an optional msg payload, which
 * defaults to an empty string. The companion constants name the get, save and station/user/company
 * request steps of price configuration. ACTION_SAVE_START is the value the activity posts from its
 * right-click handler.
 */
package com.zallavia.main.ui.home.priceconfig

import com.hjq.demo.app.vm.base.BaseActionModel

class ElectricityPriceConfigAction(val action: String, val msg: Any = "") : BaseActionModel() {
    companion object {


        const val ACTION_GET_STEP_PRICE_CONFIG = "ACTION_GET_STEP_PRICE_CONFIG"
        const val ACTION_GET_TIME_PRICE_CONFIG = "ACTION_GET_TIME_PRICE_CONFIG"
        const val ACTION_GET_PRICE_SUCCESS = "ACTION_GET_PRICE_SUCCESS"
        const val ACTION_GET_PRICE_FAIL = "ACTION_GET_PRICE_FAIL"

        const val ACTION_SAVE_START = "ACTION_SAVE_START"
        const val ACTION_SAVE_TIME_PRICE_CONFIG = "ACTION_SAVE_TIME_PRICE_CONFIG"
        const val ACTION_SAVE_STEP_PRICE_CONFIG = "ACTION_SAVE_STEP_PRICE_CONFIG"
        const val ACTION_SAVE_END = "ACTION_SAVE_END"
        const val ACTION_SAVE_SUCCESS = "ACTION_SAVE_SUCCESS"


        const val ACTION_GET_STATION_PRICE_CONFIG = "ACTION_GET_STATION_PRICE_CONFIG"
        const val ACTION_GET_USER_PRICE_CONFIG = "ACTION_GET_USER_PRICE_CONFIG"
        const val ACTION_GET_COMPANY_PRICE_CONFIG = "ACTION_GET_COMPANY_PRICE_CONFIG"
    }

}
