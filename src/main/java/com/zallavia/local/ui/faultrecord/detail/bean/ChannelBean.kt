/*
 * Holds the state of one fault-record channel query: channel count, fault address and codes, the
 * channel being read, sampling counts and an error tip.
 */
package com.zallavia.local.ui.faultrecord.detail.bean

class ChannelBean {
    var channelCount = 0 //通道数量

    var faultAddress = 0  //当前故障地址

    //第1-10个故障码
    var faultCode1 = 0
    var faultCode2 = 0
    var faultCode3 = 0
    var faultCode4 = 0
    var faultCode5 = 0
    var faultCode6 = 0
    var faultCode7 = 0
    var faultCode8 = 0
    var faultCode9 = 0
    var faultCode10 = 0

    var channel = 1//1 2 3 依次
    var samplingCount = 0 //采样数量
    var currentSampling = 1 //当前采样序号
    val SAMPLING_SIZE = 1

    var faultAddressTitle = ""
    var errorTip = "" //错误提示

    constructor()

    constructor(errorTip: String) {
        this.errorTip = errorTip
    }

    fun getProgress(): Int {
        // 每 50 个采样为一组，不足一组按一组计
        val remainder = samplingCount % 50
        var allSampling = samplingCount / 50
        if (remainder > 0) {
            allSampling++
        }
        if (allSampling <= 0) {
            return 0
        }
        // Samples are counted in groups of 50, rounding up. For example, 120 samples gives 2 full
        // groups plus 20, so 3 groups, and currentSampling 2 yields 200/3 = 66.
        return currentSampling * 100 / allSampling
    }
}
