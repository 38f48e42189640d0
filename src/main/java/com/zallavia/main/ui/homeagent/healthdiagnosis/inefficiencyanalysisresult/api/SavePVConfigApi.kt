/*
 * Request definition for saving PV configurations used in dispersion-rate calculation; it declares
 * no fields of its own.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api

import com.hjq.http.config.IRequestApi

/**
 * 描述：离散率计算保存PV配置
 */
class SavePVConfigApi: IRequestApi {
    override fun getApi(): String {
        return "/app/analysis/discrete/savePVConfigs"
    }
}
