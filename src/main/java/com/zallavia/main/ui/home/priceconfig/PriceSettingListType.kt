/*
 * Gson type token that keeps the generic List type, so step rows can be deep-copied through JSON.
 */
package com.zallavia.main.ui.home.priceconfig

import com.google.gson.reflect.TypeToken
import com.zallavia.main.ui.home.priceconfig.bean.PriceSettingSetConfigBean

class PriceSettingListType: TypeToken<List<PriceSettingSetConfigBean.PriceSettingData>>()
