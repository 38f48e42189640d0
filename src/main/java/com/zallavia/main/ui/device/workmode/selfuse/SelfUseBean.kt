/*
 * Holds six self-use figures as nullable strings, each null until it is assigned.
 */
package com.zallavia.main.ui.device.workmode.selfuse

class SelfUseBean {
    var generated: String? = null
    var selfUseConsumeUsedLoad: String? = null
    var selfSufficiencyRate: String? = null
    var supplySelf: String? = null
    var loadSelf: String? = null
    var load: String? = null
}
