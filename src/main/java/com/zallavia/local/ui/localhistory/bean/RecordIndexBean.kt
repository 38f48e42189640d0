/*
 * Holds the record type, starting index, page size and screen type that together select one page
 * of history records to read from the device.
 */
package com.zallavia.local.ui.localhistory.bean

import com.zallavia.local.ui.main.fragment.history.bean.ScreenType

class RecordIndexBean(type: Int, index: Int, pageCount: Int, screenType: ScreenType) {
    var type: Int

    var index: Int

    var pageCount: Int


    var screenType: ScreenType

    init {
        this.type = type
        this.index = index
        this.pageCount = pageCount
        this.screenType = screenType
    }
}
