/*
 * Pairs a row title with its value text, which stays null until loaded.
 */
package com.zallavia.local.ui.byteswitch.bean

class ByteInfo(
    var title: String="",
    var value: String?=null
)
