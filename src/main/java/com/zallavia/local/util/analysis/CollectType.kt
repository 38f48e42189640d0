/*
 * Integer tags for collection jobs; CollectDataUtil passes TYPE_TEMPORARY or TYPE_POLLING to
 * choose how a finished block leaves its queue.
 */
package com.zallavia.local.util.analysis

object CollectType {
    /**
     * 非控制点的所有类型采集（从CONTROL队列或者遗漏的点）
     */
    val TYPE_NORMAL = 0

    /**
     * 控制点采集
     */
    val TYPE_CONTROL = 1

    /**
     * 根据协议获取的点位信息的临时的细分采集任务。
     */
    val TYPE_TEMPORARY = 2

    /**
     * 轮询采集任务
     */
    val TYPE_POLLING = 3
}
