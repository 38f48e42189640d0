/*
 * Holds one application entry: an id, an integer image value and a name.
 */
package com.zallavia.main.ui.storesystem

class StoreSystemApplicationBean {
    var id = 0
    var image = 0
    var name: String = ""
}
