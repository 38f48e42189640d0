/*
 * A plain holder in which title and data start null, while index is non-null and starts at 0.
 */
package com.zallavia.main.ui.storesystem

/**
 * One titled group of a storage system's run information, its items shown in index order.
 */
class StoreSystemRunInfoSingleBean {
    var title: String? = null
    var data: ArrayList<Item>? = null

    /** One value of the group. */
    class Item {
        var name: String? = null
        var value: String? = null
        var index: Int = 0
    }
}
