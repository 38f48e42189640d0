/*
 * Selects whether adapter rows are labelled by day or by month.
 */
package com.zallavia.local.ui.electricinfo.bean

enum class DateType {
    MONTH,
    YEAR
}
