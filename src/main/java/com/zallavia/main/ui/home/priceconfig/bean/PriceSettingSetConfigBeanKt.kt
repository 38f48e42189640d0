/*
 * Values for the bean's type: a data entry or an add entry.
 */
package com.zallavia.main.ui.home.priceconfig.bean

val  TYPE_MENU_DATA = 0

val TYPE_MENU_ADD = 1
