/*
 * Schedules reads of register blocks from a device one at a time, and holds reads back while a
 * set-point write is running. A high-priority temporary queue is read from its head first;
 * otherwise a persistent poll queue is walked by pollIndex and wrapped to zero. startCollect
 * builds a read command, and requestCollectData sends it through HttpThroughUtil and parses the
 * reply with AnalysisBlock. Each completion callback clears the busy flag, drops or skips the
 * block and calls startCollect again, so the loop keeps itself running. Results are posted on
 * EventBus as LocalEventBean under ModelUtil.model.
 */
package com.zallavia.local.util.analysis

import com.blankj.utilcode.util.AppUtils
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.util.HttpThroughUtil
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.analysis.bean.AnalysisBlock
import com.zallavia.local.util.analysis.bean.setpoint.SendControlData
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.BlockPointBean
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

object CollectDataUtil {
    val TAG = "CollectData"

    //是否开启队列
    var startQueue:Boolean = true

    //临时队列  优先级高，设置点位默认加入临时队列
    var temporaryQueueDatas : MutableList<BlockPointBean>? = null
    //轮询队列：优先级低，且具有持久性
    var pollQueueDatas : MutableList<BlockPointBean>? = null
    //当前许轮询数据索引号
    var pollIndex = 0

    //是否正在执行设点任务
    var startSetPointData = false
    //是否正在执行采集任务
    var startCollectPointData = false

    var listener : CollectDataListener? = null


    /**
     * Sends a set-point write through SendControlData and holds reads back until it answers; null
     * input is ignored. On success the block holding the written address is queued for read-back.
     */
    fun addControlQueueData(data : String?) {
        if (null == data) {
            return
        }
        val listener : SettingDataListener = object : SettingDataListener {
            override fun success(address : String) {
                // The flag must be cleared before startCollect runs, or it would return early and
                // the loop would stall.
                startSetPointData = false
                try {
                    val blockBeans : MutableList<BlockPointBean> = ArrayList()
                    val bean : BlockPointBean? = ProtocolUtil.getBlockPoint(address.toDouble())
                    if (null != bean) {
                        blockBeans.add(bean)
                        addTemporaryQueueData(blockBeans)
                    }
                    // addTemporaryQueueData has already called startCollect; this call covers a
                    // null block and returns early if a read was started.
                    startCollect()
                    val eventBus1 : LocalEventBean = LocalEventBean("setting_success", null, address)
                    EventBus.getDefault().post(LocalEventBean(ModelUtil.model, arrayOf(eventBus1)))
                } catch (e : Exception) {
                    Timber.tag(TAG).e(e, "采集异常。")
                    startCollect()
                }
            }

            override fun fail(reason : String?) {
                startSetPointData = false
                startCollect()
                try {
                    val eventBus : LocalEventBean = LocalEventBean("setting_fail", null, reason)
                    EventBus.getDefault().post(LocalEventBean(ModelUtil.model, arrayOf(eventBus)))
                } catch (e : Exception) {
                    Timber.tag(TAG).e(e, "采集异常。")
                }
            }
        }
        startSetPointData = true
        val sendControlData = SendControlData()
        sendControlData.requestSetPointData(data, listener)
    }



    /**
     * 添加临时队列数据，已存在相同地址的点位不会重复添加。
     */
    @Synchronized
    fun addTemporaryQueueData(data : MutableList<BlockPointBean>?) {
        // When the queue is null, the caller's list itself becomes the queue without the address
        // check, so later removals change that list.
        if (null == temporaryQueueDatas) {
            temporaryQueueDatas = data
        } else {
            if (null != data) {
                for (bean in data) {
                    if (!checkContainTemporaryData(bean, temporaryQueueDatas)) {
                        temporaryQueueDatas?.add(bean)
                    }
                }
            }
        }
        startCollect()
    }

    /**
     * 检查临时队列中是否含有某采集数据
     */
    @Synchronized
    private fun checkContainTemporaryData(blockPointBean : BlockPointBean, temporaryQueueDatas : List<BlockPointBean>?) : Boolean {
        if (null != temporaryQueueDatas) {
            for (bean in temporaryQueueDatas) {
                // Duplicates are judged by addr alone, so a block with the same address but
                // another funcode or regCount counts as present.
                if (bean.addr == blockPointBean.addr) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Replaces the poll list and restarts at index 0; the temporary queue is dropped, so only poll
     * blocks are read until more are added.
     */
    fun addPollQueueData(data : MutableList<BlockPointBean>?) {
        //当主动触发轮询点位，则上一次通讯可清空临时队列，统计新的临时队列。
        this.temporaryQueueDatas = null
        this.pollQueueDatas = data
        pollIndex = 0
        startCollect()
    }

    /**
     * 优先从临时队列取点位采集，临时队列为空时按索引采集轮询队列
     */
    @Synchronized
    private fun startCollect() {
        // Checks run in order: pause, write in progress, read in progress; then the temporary
        // queue wins over the poll queue, and each call starts at most one read.
        try {
            if (!startQueue) {
                Timber.tag(TAG).d("已暂停采集。")
                return
            }
            if (startSetPointData) {
                Timber.tag(TAG).d("有正在采集的任务，请稍等。")
                return
            }
            if (startCollectPointData) {
                Timber.tag(TAG).d("有正在采集的任务，请稍等。")
                return
            }
            if (temporaryQueueDatas.isNullOrEmpty().not()) {
                // The head is peeked, not taken; removePointData drops it when the read completes
                // or fails, so a failed block is not retried.
                val bean : BlockPointBean? = temporaryQueueDatas!![0]
                val request : String = Instruct.newReadCmd(DeviceUtil.address, bean!!.funcode, bean.addr, bean.regCount)
                Timber.tag(TAG).d("临时：$request")
                requestCollectData(request, bean, CollectType.TYPE_TEMPORARY)
                return
            }

            if (pollQueueDatas.isNullOrEmpty().not()) {
                // Wrap around: the recursive call finds pollIndex 0 on a non-empty list and reads
                // the first block.
                if (pollIndex >= pollQueueDatas!!.size) {
                    pollIndex = 0
                    startCollect()
                    return
                }
                val bean : BlockPointBean? = pollQueueDatas!!.get(pollIndex)
                val request : String = Instruct.newReadCmd(DeviceUtil.address, bean!!.funcode, bean.addr, bean.regCount)
                Timber.tag(TAG).d("$pollIndex 轮询：$request")
                requestCollectData(request, bean, CollectType.TYPE_POLLING)
                return
            }
            Timber.tag(TAG).d("没有数据需要采集了：")
        } catch (e : Exception) {
            Timber.tag(TAG).e(e, "采集异常。")
        }
    }


    /**
     * 开始采集指定点位信息
     */
    @Synchronized
    private fun requestCollectData(requestData : String?, blockPointBean : BlockPointBean, type : Int) {
        // The flag is set before the asynchronous send, so an overlapping call returns here until
        // a callback clears it.
        if (startCollectPointData) {
            return
        }
        startCollectPointData = true
        requestCollectData(requestData, blockPointBean, object : CollectDataListener {
            override fun collectData(points : List<PointBean>?) {
                startCollectPointData = false
                try {
                    // The next read starts before the event is posted, so the loop goes on even
                    // when the app is in the background and no event is sent.
                    removePointData(blockPointBean, type)
                    startCollect()
                    if (!AppUtils.isAppForeground()) {
                        Timber.tag("Test").e("App在后台，不发送通知点位更新操作。")
                        return
                    }
                    if (points != null) {
                        val eventBusBean : LocalEventBean = LocalEventBean("point_info", null, points)
                        EventBus.getDefault().post(LocalEventBean(ModelUtil.model, arrayOf(eventBusBean)))
                    }
                } catch (e : Exception) {
                    Timber.tag(TAG).e(e, "采集异常。")
                    startCollect()
                }
            }

            override fun fail(reason :String?) {
                startCollectPointData = false
                try {
                    removePointData(blockPointBean, type)
                } catch (e : Exception) {
                    Timber.tag(TAG).e(e, "采集异常。")
                }
                startCollect()
            }
        }.also { this.listener = it })
    }

    /**
     * 从处理数据队列中清除
     */
    private fun removePointData(blockPointBean: BlockPointBean, type: Int) {
        // Polling only advances the index; temporary blocks are removed by equality, and emptying
        // that queue posts a temporary_queue event.
        if (CollectType.TYPE_POLLING == type) {
            pollIndex++
        } else {
            if (temporaryQueueDatas.isNullOrEmpty()) {
                return
            }
            this.temporaryQueueDatas!!.remove(blockPointBean)
            if (null == this.temporaryQueueDatas || this.temporaryQueueDatas!!.isEmpty()) {
                Timber.tag(TAG)
                    .d("通知临时队列:更新数据完成：$type")
                val eventBus = LocalEventBean("temporary_queue",null,true)
                EventBus.getDefault().post(LocalEventBean(ModelUtil.model,arrayOf(eventBus)))
            }
        }
    }

    /**
     * Sends the raw command and parses the reply; a list result is passed on as points, any other
     * result as null, which still counts as success.
     */
    private fun requestCollectData(data : String?, blockPointBean : BlockPointBean, listener : CollectDataListener?) {
        HttpThroughUtil.requestData(data, callback = object : SimpleCallback<String?> {
            override fun onStart() {}
            override fun onSuccess(t : String?) {
                Timber.tag(TAG).d("请求:$data;收到：$t")
                try {
                    AnalysisBlock(blockPointBean!!, data, t, object : AnalysisListener {
                        override fun getResult(result : AnalysisResultBean?) {
                            if (null != listener) {
                                var points : List<PointBean>? = null
                                if (result?.data is MutableList<*>) {
                                    val dataList :List<*> = result.data as List<*>
                                    points = dataList as List<PointBean>
                                }
                                listener.collectData(points)
                            }
                        }
                    }).startAnalysis()
                } catch (e : Exception) {
                    // A parse exception and a transport failure both reach the listener as
                    // fail(null), so the error text is not passed on.
                    Timber.tag(TAG).e(e, "采集异常。")
                    listener?.fail(null)
                }
            }

            override fun onFail(error : String?, e : Exception?) {
                listener?.fail(null)
            }

            override fun onfinish() {}
        })
    }

    fun stopQueue() {
        this.startQueue = false
    }

    fun startQueue() {
        this.startQueue = true
        startCollect()
    }

    /**
     * Empties both lists in place but leaves pollIndex and the busy flags as they are.
     */
    fun clearData() {
        if (temporaryQueueDatas.isNullOrEmpty().not()) {
            this.temporaryQueueDatas!!.clear()
        }
        if (pollQueueDatas.isNullOrEmpty().not()) {
            this.pollQueueDatas!!.clear()
        }
    }
}
