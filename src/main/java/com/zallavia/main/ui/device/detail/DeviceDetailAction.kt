/*
 * Carries an action string plus an optional payload, which defaults to an empty string.
 */
package com.zallavia.main.ui.device.detail

import com.hjq.demo.app.vm.base.BaseActionModel

class DeviceDetailAction(val action: String, val msg: Any = "") : BaseActionModel(){

    companion object


}
