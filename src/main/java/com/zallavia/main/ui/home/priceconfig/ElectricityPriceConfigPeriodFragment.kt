/*
 * Fragment that inflates the period price-config layout inside ElectricityPriceConfigActivity. It
 * holds an optional ElectricityPriceConfigVm in mVm and leaves view and data setup empty.
 */
package com.zallavia.main.ui.home.priceconfig

import com.hjq.demo.R
import com.hjq.demo.app.AppFragment

class ElectricityPriceConfigPeriodFragment : AppFragment<ElectricityPriceConfigActivity>() {
    var mVm: ElectricityPriceConfigVm? = null

    companion object {
        /**
         * Builds an ElectricityPriceConfigBasePriceFragment and assigns the given view model to
         * its mVm.
         */
        fun newInstance(vm: ElectricityPriceConfigVm) = ElectricityPriceConfigBasePriceFragment().apply {
            mVm = vm
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_electricity_price_config_period
    }

    override fun initView() {
    }

    override fun initData() {
    }


}
