/*
 * Holds a search type's ID and name, read from the JSON keys TypeID and TypeName.
 */
package com.zallavia.local.ui.devicesearch

import com.google.gson.annotations.SerializedName

class SearchTypeBean {
    @SerializedName("TypeID")
    var typeID: Int? = null
    var TypeName: String? = null
}
