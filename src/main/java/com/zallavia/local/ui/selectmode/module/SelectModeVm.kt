/*
 * Screen model with no state or behaviour of its own.
 */
package com.zallavia.local.ui.selectmode.module

import com.hjq.demo.app.vm.vm.BaseVM

class SelectModeVm : BaseVM()
