/*
 * Holds one alarm count as a nullable Int that defaults to 0.
 */
package com.zallavia.main.ui.storesystem

class StoreSystemAlarmCountBean {
    var alarm: Int? = 0
}
