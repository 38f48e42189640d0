/*
 * Five collector counts, each an Int that defaults to zero.
 */
package com.zallavia.main.ui.homeagent.collectmanager.bean

class CollectStatisticsInfo(
    var total:Int=0,
    var activeNum:Int=0,
    var onlineActive:Int=0,
    var offlineActive:Int=0,
    var notActiveNum:Int=0

)
