/*
 * Drives paged retrieval of stored history records over the EventBus. Requests go out as
 * ServiceEventBean posts, replies come back through dealWifiInfo, and results are exposed as
 * LiveData. The expected order is initData, then requestCount; the count reply loads the first
 * page automatically, and requestRecordMore fetches later pages. Each page request is remembered
 * in recordIndexBean, and a reply is published in records only if it matches that request. Pages
 * run forward from startIndexData, or backward from it when isReverse is true, with each reversed
 * page shown newest first.
 */
package com.zallavia.local.ui.changewifi.module

import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.toast.ToastUtils
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.localhistory.bean.RecordIndexBean
import com.zallavia.local.ui.localhistory.util.history.bean.RecordBean
import com.zallavia.local.ui.localhistory.util.history.bean.RecordInfoBean
import com.zallavia.local.ui.main.fragment.history.bean.LocalRecordBean
import com.zallavia.local.ui.main.fragment.history.bean.LocalRecordType
import com.zallavia.local.ui.main.fragment.history.bean.ScreenType
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.BlockPointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.role.RoleUtil

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class LocalHistoryVm : BaseVM() {

    val mAction = BaseLiveData<SelectModeAction>()
    val records = BaseLiveData<MutableList<RecordBean>>()
    val counts = BaseLiveData<Int>()
    /**
     * Holds the last page request sent by sendRecordData; dealWifiInfo publishes a reply only if
     * its type, index and length equal this.
     */
    var recordIndexBean: RecordIndexBean? = null
    /**
     * Zero-based number of the current page. initData and requestCount reset it to 0, and it must
     * be non-null before requestRecordMore is called.
     */
    val page = BaseLiveData<Int>()
    /**
     * Record index where paging starts, treated as 0 when unset; in reverse mode it is the highest
     * index fetched.
     */
    val startIndexData = BaseLiveData<Int>()
    val isReverse = BaseLiveData<Boolean>()
    var pageSize = 10
    /**
     * Set by initData; calling requestCount or a page request before that throws because the
     * property is still uninitialised.
     */
    lateinit var recordBean: LocalRecordBean

    /**
     * Restarts at page 0 and asks for the record total. The reply reaches dealWifiInfo as
     * history_record_count, which then loads the first page.
     */
    fun requestCount() {
        page.value = 0
        val data = ServiceEventBean("history_record_count")
        data.data = getPointData(recordBean)
        EventBus.getDefault().post(ServiceEventBean(ModelUtil.getModel(), arrayOf(data)))
    }

    //查询界面，准备协议
    private fun getPointData(recordBean: LocalRecordBean): BlockPointBean? {
        // Each record type takes its module point. A manufacturer role gets the
        // manufacturer-specific point when one exists and falls back to the ordinary one
        // otherwise. A type outside these four branches gets null.
        when (recordBean.record) {
            LocalRecordType.ALARMTYPE -> {
                val blockPointBean =
                    ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_ALARM)
                if (RoleUtil.isManufacturer()) {
                    val manufacturerBlockPointBean =
                        ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_ALARM_MANUFACTURER_ROLE)
                    if (manufacturerBlockPointBean != null) {
                        return manufacturerBlockPointBean
                    }
                }
                return blockPointBean
            }
            LocalRecordType.GRIDTYPE -> {
                val blockPointBean =
                    ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_GRID)
                if (RoleUtil.isManufacturer()) {
                    val manufacturerBlockPointBean =
                        ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_GRID_MANUFACTURER_ROLE)
                    if (manufacturerBlockPointBean != null) {
                        return manufacturerBlockPointBean
                    }
                }
                return blockPointBean
            }
            LocalRecordType.USERLOGERTYPE -> {
                val blockPointBean =
                    ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_USERLOGER)
                if (RoleUtil.isManufacturer()) {
                    val manufacturerBlockPointBean =
                        ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_USERLOGER_MANUFACTURER_ROLE)
                    if (manufacturerBlockPointBean != null) {
                        return manufacturerBlockPointBean
                    }
                }
                return blockPointBean
            }
            LocalRecordType.POWERTYPER -> {
                val blockPointBean =
                    ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_POWERTYPER)
                if (RoleUtil.isManufacturer()) {
                    val manufacturerBlockPointBean =
                        ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_POWERTYPER_MANUFACTURER_ROLE)
                    if (manufacturerBlockPointBean != null) {
                        return manufacturerBlockPointBean
                    }
                }
                return blockPointBean
            }
        }
        return null
    }

    /**
     * Handles each key event in turn. A history_record reply whose RecordInfoBean does not match
     * recordIndexBean is dropped with a toast and a null records value, and the return also skips
     * any later events in the same batch. Any payload that is not a RecordInfoBean just clears
     * records.
     */
    fun dealWifiInfo(event: LocalEventBean) {
        event.keyEvent?.forEach {
            if (it.type == "history_record") {
                if (it.data is RecordInfoBean) {
                    val data = it.data as RecordInfoBean
                    if (recordIndexBean?.type == data.type
                        && recordIndexBean?.index == data.index
                        && recordIndexBean?.pageCount == data.length
                    ) {
                        val datas = mutableListOf<RecordBean>()
                        val isReversed = isReverse.getValue() ?: false
                        // In reverse mode each record is inserted at the front, so a reply holding
                        // A, B, C is published as C, B, A.
                        data.records?.forEachIndexed { i, bean ->
                            if (isReversed) {
                                datas.add(0, bean)
                            } else {
                                datas.add(bean)
                            }
                        }
                        records.value = datas
                    } else {
                        ToastUtils.show(R.string.采集_数据与查询条件不匹配)
                        records.value = null
                        Timber.tag("History_Data").d( ";数据与查询条件不匹配:")
                        return
                    }
                } else {
                    records.value = null
                }
            } else if (it.type == "history_record_count") {
                if (it.data is Int) {
                    val total = (it.data as Int)
                    counts.value = total
                    // Loads automatically only when the count is positive and page is still 0; a
                    // count that arrives after requestRecordMore has advanced the page loads
                    // nothing.
                    if (total > 0 && page.value != null && page.value == 0) requestRecordData(page.value!!)
                } else {
                    counts.value = 0
                }
                Timber.tag("History_Data").d( "记录个数：" + counts.value.toString())
            }
        }
    }

    /**
     * Advances the page before requesting it; page must already be set, or the non-null assertion
     * throws.
     */
    fun requestRecordMore() {
        page.value = page.value!! + 1
        requestRecordData(page.value!!)
    }

    /**
     * Does nothing until a positive count is known. Forward example with count 25, startIndex 0
     * and pageSize 10: the remainder is 5 and pageCount is 2, so pages 0, 1 and 2 ask for index 0
     * length 10, index 10 length 10 and index 20 length 5.
     */
    private fun requestRecordData(page: Int) {
        if (counts.value != null && counts.value!! > 0) {
            val total = counts.value!!
            val startIndex = startIndexData.value ?: 0
            val totalResult = total - startIndex
            val pageRemainder = totalResult % pageSize
            val pageCount = totalResult / pageSize
            if (isReverse.value ?: false) {
                // Reverse pages end at startIndex - pageSize*page. With startIndex 24, page 0
                // gives index 15 and page 1 gives index 5. Page 2 would give -5, so it is clamped
                // to index 0 with length 24 % 10 + 1 = 5, covering records 0 to 4.
                var index = startIndex - pageSize * (page + 1) + 1
                var length = pageSize
                if (index < 0) {
                    index = 0
                    length = startIndex % pageSize + 1
                }
                sendRecordData(recordBean.record.type, index, length, recordBean.screenType)
            } else {
                var index = startIndex
                if (page > 0) index += (pageSize * page)
                var length = pageSize
                if (pageRemainder > 0) {
                    if (page == pageCount) length = pageRemainder
                }
                sendRecordData(recordBean.record.type, index, length, recordBean.screenType)
            }
        }
    }

    private fun sendRecordData(type: Int, index: Int, pageCount: Int, screenType: ScreenType) {
        Timber.tag("History_Data").d(type.toString() + ";开始:" + index + "--数量：" + pageCount)
        // Stored before posting so that dealWifiInfo can check the reply against it; a newer
        // request replaces it, so a reply to an older request is rejected.
        recordIndexBean = RecordIndexBean(type, index, pageCount, screenType)
        val data = ServiceEventBean("history_record")
        data.data = recordIndexBean
        EventBus.getDefault().post(ServiceEventBean(ModelUtil.getModel(), arrayOf(data)))
    }

    private fun dismissDialog() {
        val act = SelectModeAction("dismissWaitingDialog")
        mAction.value = act
    }

    private fun showDialog(msg: String?) {
        val act = SelectModeAction("showWaitingDialog", msg)
        mAction.value = act
    }

    /**
     * Must run before requestCount: besides the stop_queue post, it resets paging and stores the
     * record description that getPointData and requestRecordData read.
     */
    fun initData(recordBean: LocalRecordBean) {
        //停止队列获取数据及是否发送数据
        EventBus.getDefault().post(ServiceEventBean(ModelUtil.getModel(), arrayOf(ServiceEventBean("stop_queue"))))
        page.value = 0
        this.recordBean = recordBean
    }
}
