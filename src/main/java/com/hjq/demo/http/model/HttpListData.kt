/*
 * Wraps a paged list in HttpData's data field. isLastPage compares the page count, derived from
 * the total and the page size, with the current page index.
 */
package com.hjq.demo.http.model

import kotlin.math.ceil

/**
 *    desc   : 服务器返回数据基类【带列表】
 */
class HttpListData<T> : HttpData<HttpListData.ListBean<T>>() {

    class ListBean<T> {

        private var items: List<T>? = null
        private var pageIndex = 0
        private var pageSize = 0
        private var totalNumber = 0

        fun getItems(): List<T>? {
            return items
        }

        fun getPageIndex(): Int {
            return pageIndex
        }

        fun getPageSize(): Int {
            return pageSize
        }

        fun getTotalNumber(): Int {
            return totalNumber
        }

        /** 是否是最后一页 */
        val isLastPage: Boolean
            get() {
                // For example, a total of 45 with a page size of 10 gives ceil(4.5) = 5 pages, so
                // index 5 or higher counts as last. A page size of 0 gives infinity or NaN, and
                // the check is then false.
                return ceil(totalNumber / pageSize.toFloat()) <= pageIndex
            }

    }
}
