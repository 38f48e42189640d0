/*
 * Tells the history view which record point variant to read: plain or LCD.
 */
package com.zallavia.local.ui.main.fragment.history.bean

//是否支持选择lcd屏数据
enum class ScreenType (type:Int){
    NOSCREENTYPE(1),//不支持lcd屏数据
    SCREENTYPE(2)//支持lcd屏数据
}
