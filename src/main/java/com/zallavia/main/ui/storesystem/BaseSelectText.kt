/*
 * A plain holder whose two fields both start null until set.
 */
package com.zallavia.main.ui.storesystem

/**
 * One option of a drop-down setting: the text shown and the value written.
 */
class BaseSelectText {
    var text: String? = null
    var value: String? = null
}
