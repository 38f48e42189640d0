/*
 * Loads the YC_RUN point groups that become tabs and the points shown for one tab, and publishes
 * them through LiveData fields. requestMoreRunData fills keys on a background thread.
 * requestMoreRunDataFragment must run before dealPointInfo, because it stores type, key and the
 * points list that later updates are matched against. dealPointInfo reports changed row indices
 * through action. refreshTabChange and stopTabChange start and stop a five-second poll that
 * rebuilds the tab list.
 */
package com.zallavia.local.ui.morerundata.module

import android.text.TextUtils

import com.blankj.utilcode.util.ThreadUtils
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.main.fragment.monitor.module.MonitorAction
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.YGroup

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class MoreRunDataVm : BaseVM() {

    /**
     * Set only by requestMoreRunDataFragment; dealPointInfo re-queries with these and skips the
     * re-query while either is null or empty.
     */
    var type: String? = null
    var key: String? = null

    // 刷新数据
    val action = BaseLiveData<MonitorAction>()

    // 存每个列表对应的key
    val keys = BaseLiveData<List<YGroup>>()

    // 存每个列表对应的数据
    val points = BaseLiveData<List<PointBean>>()

    // 监听是否无已知点表
    val emptyPoint = BaseLiveData<Boolean>()

    /**
     * Builds the tab list off the main thread, keeping a group only if it has a non-empty name and
     * at least one YC_RUN point, so no tab opens onto an empty list; keys is set on success, after
     * the background work.
     */
    fun requestMoreRunData() {
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<List<YGroup>>() {
            override fun doInBackground(): List<YGroup> {
                val oldKeys =
                    ProtocolUtil.getProtocolGroups(PointUIType.YC_RUN)
                val newKeys: MutableList<YGroup> = ArrayList()
                for (yGroup in oldKeys) {
                    if (yGroup.name.isNullOrEmpty()) {
                        continue
                    }

                    val list =
                        ProtocolUtil.getProtocolPoints(PointUIType.YC_RUN, yGroup.key)
                    if (list.isNotEmpty()) {
                        newKeys.add(yGroup)
                    }
                }
                return newKeys
            }

            override fun onSuccess(result: List<YGroup>?) {
                if (result != null) {
                    keys.value = result
                }
            }
        })
    }

    /**
     * Runs on the caller's thread, and a null type throws at the !! below; page points belonging
     * to the temporary queue monitor block are posted over EventBus inside a temporary_queue
     * service event, and nothing is posted when there are none.
     */
    fun requestMoreRunDataFragment(type: String?, key: String?) {
        this.type = type
        this.key = key
        val newPoints =
            ProtocolUtil.getProtocolPoints(type!!, key)
        points.value = newPoints

        val inoutPoints =
            ProtocolUtil.getProtocolBlockPoints(
                PointUIType.TEMPORARY_QUEUE_MONITOR, PointUIType.MODULE_YC,
                newPoints
            )
        if (inoutPoints.isNotEmpty()) {
            val bean = ServiceEventBean("temporary_queue")
            bean.data = inoutPoints
            EventBus.getDefault()
                .post(ServiceEventBean(ModelUtil.getModel(), arrayOf(bean)))
        }
    }

    /**
     * Matches the current page points against an incoming batch by address, collecting index i of
     * each current point that reports needUpdate and matches an incoming address; the list goes to
     * the adapter as a NOTIFY_ADAPTER action, and it is empty when points has no value or
     * updatePoints is null.
     */
    fun dealPointInfo(updatePoints: List<PointBean>?) {
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<List<Int>>() {
            override fun doInBackground(): List<Int> {
                val tabIndex:MutableList<Int> = ArrayList()
                val oldPoints = points.value
                if (oldPoints != null) {
                    val newPoints = updatePoints
                    for (i in oldPoints.indices) {
                        val newBean = oldPoints[i]

                        if (newBean.needUpdate() && newPoints != null) {
                            for (oldPoint in newPoints) {
                                if (newBean.getAddress() == oldPoint.getAddress()) {
                                    //有更新的点
                                    Timber.tag("Test").d("准备更新：" + oldPoint.getTitle() + "_" + i)
                                    tabIndex.add(i)
                                    // On each match the page's points are fetched again: an empty
                                    // result flags emptyPoint and a different count replaces
                                    // points wholesale, both posted to the UI thread, while a
                                    // same-size result leaves points unchanged.
                                    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(key)) {
                                        val newData =
                                            ProtocolUtil.getProtocolPoints(
                                                type!!,
                                                key
                                            )
                                        if (newData.isEmpty()) {
                                            //没有找到当前页面对应的数据
                                            ThreadUtils.runOnUiThread { emptyPoint.value = true }
                                        } else {
                                            val oldData = points.value
                                            if (oldData!!.size != newData.size) {
                                                //总点数不一致
                                                ThreadUtils.runOnUiThread { points.value = newData }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
                return tabIndex
            }

            override fun onSuccess(result: List<Int>) {
                action.value = MonitorAction(MonitorAction.NOTIFY_ADAPTER, result)
            }
        })
    }

    /**
     * Returns null until keys holds at least one group; otherwise it concatenates the YC_RUN
     * points of every group with a non-empty key, in tab order.
     */
    fun getMoreRunPoints(): ArrayList<PointBean>? {
        if (!keys.value.isNullOrEmpty()) {
            val pointBeans = ArrayList<PointBean>()
            val mgkeys = keys.value
            if (mgkeys != null) {
                for (key in mgkeys) {
                    if (!TextUtils.isEmpty(key.key)) {
                        pointBeans.addAll(
                            ProtocolUtil.getProtocolPoints(
                                PointUIType.YC_RUN, key.key
                            )
                        )
                    }
                }
            }
            return pointBeans
        }
        return null
    }

    /**
     * index advances only for groups with a non-empty key and a non-empty point list; for example,
     * if A has no points, B has two and C holds the point, A gets no slot, B is 0 and C is 1, so
     * the result is 1, and the result is -1 when keys is unset or no address matches.
     */
    fun getTabIndex(point: PointBean): Int {
        var index = -1
        val keys = keys.value
        if (keys != null) {
            for (key in keys) {
                if (!TextUtils.isEmpty(key.key)) {
                    val list = ProtocolUtil.getProtocolPoints(
                        PointUIType.YC_RUN,
                        key.key
                    )
                    if (!list.isEmpty()) {
                        index++
                        for (bean in list) {
                            if (point.address == bean.address) {
                                return index
                            }
                        }
                    }
                }
            }
        }
        return -1
    }

    //定时刷新
    val simpleTask = object : ThreadUtils.SimpleTask<List<YGroup>>() {
        // Kept in a field so stopTabChange cancels the same task instance that refreshTabChange
        // scheduled; it filters groups the same way requestMoreRunData does.
        override fun doInBackground(): List<YGroup> {
            val oldKeys = ProtocolUtil.getProtocolGroups(PointUIType.YC_RUN)
            val newKeys: MutableList<YGroup> = ArrayList()
            for (yGroup in oldKeys) {
                if (yGroup.name.isNullOrEmpty()) {
                    continue
                }

                val list = ProtocolUtil.getProtocolPoints(PointUIType.YC_RUN, yGroup.key)
                if (list.isNotEmpty()) {
                    newKeys.add(yGroup)
                }
            }
            return newKeys
        }

        // keys is replaced only once a first list exists and the group count has changed, so going
        // from 3 tabs to 4 updates them, while the same count with different groups does not.
        override fun onSuccess(result: List<YGroup>?) {
            if (keys.value != null && result?.size != keys.value?.size && result != null) {
                keys.value = result
            }
        }
    }

    fun refreshTabChange() {
        // Reruns simpleTask every 5 seconds until stopTabChange cancels it.
        ThreadUtils.executeByCachedAtFixRate(simpleTask, 5, TimeUnit.SECONDS)
    }

    fun stopTabChange() {
        // Exceptions from cancelling are swallowed, so callers never see a failure from stopping
        // the poll.
        try {
            ThreadUtils.cancel(simpleTask)
        } catch (e: Exception) {
        }
    }
}
