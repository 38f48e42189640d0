/*
 * Drives fault-record paging over EventBus: requests go out as ServiceEventBean posts, and replies
 * come back through dealLocalInfo. A count reply stores counts and, when the count is positive,
 * asks for the page held in page. A list reply fills listDatas, and an empty first page shows a
 * toast through mAction. requestCountLoadMore moves page on and asks again, so the count must
 * arrive first for page sizes to come out right.
 */
package com.zallavia.local.ui.faultrecord.module

import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.faultrecord.bean.FaultRecordItemBean
import com.zallavia.local.ui.faultrecord.bean.FaultRecordListBean
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.util.ModelUtil
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class FaultRecordVm : BaseVM() {
    //  界面动作
    val mAction = BaseLiveData<SelectModeAction>()
    //  记录个数
    val counts = BaseLiveData<Int>()
    //  记录数据集合
    val listDatas = BaseLiveData<List<FaultRecordItemBean>>()
    //  分页
    val page = BaseLiveData<Int>()
    /**
     * Records per page; requestRecordData uses it for both the 1-based start index and the size of
     * the shorter last page.
     */
    var pageSize = 5
    /**
     * 关闭弹窗
     */
    private fun dismissDialog() {
        mAction.value = SelectModeAction("dismissWaitingDialog")
    }

    /**
     * 显示弹窗
     */
    private fun showDialog(msg: String) {
        mAction.value = SelectModeAction("showWaitingDialog", msg)
    }

    fun initData() {
        //  初始化。停发服务
        EventBus.getDefault().post(ServiceEventBean(ModelUtil.model, arrayOf(ServiceEventBean("stop_queue"))))
        page.value = 0
    }

    //  请求记录个数
    fun requestCountData() {
        page.value = 0
        EventBus.getDefault()
            .post(ServiceEventBean(ModelUtil.model, arrayOf(ServiceEventBean("fault_record_count"))))
    }

    fun dealLocalInfo(event: LocalEventBean) {
        event.keyEvent?.forEach {
            when (it.type) {
                "fault_record_list" -> {
                    // A reply whose data is not a list leaves listDatas null, which the check
                    // below treats as empty.
                    listDatas.value = it.data as? MutableList<FaultRecordItemBean>
                    if (listDatas.value.isNullOrEmpty() && page.value == 0) {
                        mAction.value = SelectModeAction(
                            "showToast",
                            StringUtils.getString(R.string.采集_数据与查询条件不匹配)
                        )
                    }
                }
                "fault_record_count" -> {
                    Timber.tag("FaultRecord").d("记录个数：${it.data}")
                    counts.value = it.data as? Int ?: 0
                    if (counts.value ?: 0 > 0) {
                        requestRecordData(page.value ?: 0)
                    }
                }
            }
        }
    }

    private fun requestRecordData(page: Int) {
        // The index is 1-based: with pageSize 5, page 2 starts at record 11. The last page is
        // trimmed: with 12 records, page 2 asks for 12 − 10 = 2.
        val index = page * pageSize + 1
        val currentPageSize =
            if ((page + 1) * pageSize > counts.value ?: 0) (counts.value
                ?: 0) - page * pageSize else pageSize

        val recordListBean = FaultRecordListBean()
        recordListBean.pageSize = currentPageSize
        recordListBean.index = index
        EventBus.getDefault().post(
            ServiceEventBean(
                ModelUtil.model, arrayOf(
                    ServiceEventBean("fault_record_list", null, recordListBean)
                )
            )
        )
    }

    fun requestCountLoadMore() {
        // Only moves forward; page goes back to 0 in initData and requestCountData.
        page.value = (page.value ?: 0) + 1
        requestRecordData(page.value ?: 0)
    }

}
