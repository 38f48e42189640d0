/*
 * Holds the self-check state value returned for a device.
 */
package com.zallavia.main.ui.device.workmode.selfcheck

class SelfCheckStatueBean() {
    var selfCheckState = 0
}
