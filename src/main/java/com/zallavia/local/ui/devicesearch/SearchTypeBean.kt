package com.zallavia.local.ui.devicesearch

class SearchTypeBean {
    /**
     * Both fields are nullable and stay null until set.
     */
    var TypeID: Int? = null
    var TypeName: String? = null
}
