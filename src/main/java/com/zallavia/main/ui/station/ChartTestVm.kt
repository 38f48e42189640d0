/*
 * Declares an empty view model that adds nothing to BaseVM.
 */
package com.zallavia.main.ui.station

import com.hjq.demo.app.vm.vm.BaseVM

class ChartTestVm : BaseVM() {

}
