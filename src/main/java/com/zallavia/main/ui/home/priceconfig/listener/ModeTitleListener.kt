package com.zallavia.main.ui.home.priceconfig.listener

/**
 * Callback pairing a mode type with the title to display for it.
 */
interface ModeTitleListener {

    /**
     * 获取模式标题
     *
     * @param type           模式类型
     * @param title          显示title
     */
    fun getModeTitle(type: Int,title:String)
}
