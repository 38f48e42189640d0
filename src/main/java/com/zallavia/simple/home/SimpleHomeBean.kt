/*
 * Holds the home statistics parsed from the response data: day, month and cumulative generation
 * and income. Each value is a nullable string, paired with its own nullable unit string.
 */
package com.zallavia.simple.home

class SimpleHomeBean {
    /**
     * 日发电
     */
    var dayElec: String? = null
    var dayElecUnit: String? = null
    /**
     * 日收获
     */
    var dayIncome: String? = null
    var dayIncomeUnit: String? = null
    /**
     * 月发电
     */
    var monthElec: String? = null
    var monthElecUnit: String? = null
    /**
     * 月收获
     */
    var monthIncome: String? = null
    var monthIncomeUnit: String? = null
    /**
     * 累计发电
     */
    var totalElec: String? = null
    var totalElecUnit: String? = null
    /**
     * 累计收获
     */
    var totalIncome: String? = null
    var totalIncomeUnit: String? = null
}
