/*
 * total counts across all pages, so comparing it with the rows loaded tells when paging ends.
 */
package com.zallavia.main.ui.home.main.bean

/**
 * One page of the station list: the stations of the page and how many there are in all.
 */
class PlantListInfo {
    var total: Int = 0
    var result: ArrayList<ListPlant> = ArrayList()
}
