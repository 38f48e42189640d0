/*
 * Plain mutable holder for one tab: its type, title, a select flag and the drawable resource IDs
 * for its normal and selected icons.
 */
package com.zallavia.local.ui.main.kc541.bean

/**
 * @ClassName: TabBean
 */
class TabBean {
    var type : TabType? = null
    var select : Boolean = false
    var title : String? = null
    var normalImg : Int = 0
    var selectImg : Int = 0

    constructor()

    constructor(type: TabType, title: String, normalImg: Int, selectImg: Int) {
        this.type = type
        this.title = title
        this.normalImg = normalImg
        this.selectImg = selectImg
    }



}
