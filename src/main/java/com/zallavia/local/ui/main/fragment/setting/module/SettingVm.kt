/*
 * Builds the list of setting groups for the YK_SETTING UI type from ProtocolUtil and publishes it
 * through the keys live data. Only groups that currently have points are kept. requestSettingData
 * fills keys. getSettingPoints and getTabIndex read keys and query ProtocolUtil again for each
 * group, so they return null or -1 until keys has been set. dealLocalInfo checks incoming
 * point_info events on a background thread and rebuilds keys only when a main control point
 * arrives and more groups now have points than before.
 */
package com.zallavia.local.ui.main.fragment.setting.module

import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.YGroup
import com.zallavia.local.util.protocol.analysis.bean.YKBlockBean
import timber.log.Timber

/**
 * 设置页面Vm
 */
class SettingVm : BaseVM() {

    //所有设置项
    val keys = BaseLiveData<List<YGroup>>()

    /**
     * 设置页面:获取设置选项组数据
     */
    fun requestSettingData() {
        keys.value = getKeyGroups()
    }

    /**
     * 获取分组数据
     */
    private fun getKeyGroups(): MutableList<YGroup> {
        val key = PointUIType.YK_SETTING
        val datas = mutableListOf<YGroup>()
        // A group with no points is left out, so the result keeps the order of getProtocolGroups
        // with the empty groups skipped.
        for (group in ProtocolUtil.getProtocolGroups(key)) {
            val points = ProtocolUtil.getProtocolPoints(key, group.key)
            if (points.isNotEmpty()) {
                datas.add(group)
            }
        }
        return datas
    }

    /**
     * 获取组内所有数据
     */
    fun getSettingPoints(): ArrayList<PointBean>? {
        // Returns null, not an empty list, when keys was never set or holds no groups.
        if (keys.value.isNullOrEmpty()) return null
        val list = arrayListOf<PointBean>()
        for (group in keys.value!!) {
            // A group with an empty key adds no points to the result.
            if (!TextUtils.isEmpty(group.key)) {
                val points = ProtocolUtil.getProtocolPoints(PointUIType.YK_SETTING, group.key)
                when (group.key) {
                    // For the curve-time group and the schedule groups below, the first point gets
                    // the group name as its remark, but only if it is a YKBlockBean. Later points
                    // in the group are left unchanged.
                    PointUIType.CURVE_TIME_KEY -> {
                        if (points.isNotEmpty()) {
                            (points[0] as? YKBlockBean)?.remark = group.name
                        }
                    }
                    PointUIType.EXTERNAL_TIME_KEY, PointUIType.EXTERNAL_TIME_KEY_WEEKDAY, PointUIType.EXTERNAL_TIME_KEY_WEEKEND,
                    PointUIType.PEAK_SHAVE_TIME_KEY, PointUIType.PEAK_SHAVE_TIME_KEY_WEEKDAY, PointUIType.PEAK_SHAVE_TIME_KEY_WEEKEND,
                    PointUIType.CHARGE_TIME_KEY, PointUIType.CHARGE_TIME_KEY_WEEKDAY, PointUIType.CHARGE_TIME_KEY_WEEKEND -> {
                        if (points.isNotEmpty()) {
                            (points[0] as? YKBlockBean)?.remark = group.name
                        }
                    }
                }
                // Points are appended group by group, in the order the groups appear in keys.
                list.addAll(points)
            }
        }
        return list
    }

    /**
     * 获取点位所在组的tab下标(只计非空组)
     */
    fun getTabIndex(point: PointBean): Int {
        // Counts only groups with a non-empty key that have points. Example: with groups A (2
        // points), B (0 points) and C (3 points), and the point found in C, A raises the index to
        // 0, B is skipped, and the match in C raises it to 1, so the method returns 1.
        var index = -1
        keys.value?.let {
            for (group in it) {
                if (!TextUtils.isEmpty(group.key)) {
                    val points = ProtocolUtil.getProtocolPoints(PointUIType.YK_SETTING, group.key)
                    if (points.isNotEmpty()) {
                        points.forEach {
                            if (point.address == it.address) {
                                index++
                                return index
                            }
                        }
                        index++
                    }
                }
            }
            // Returns -1 when no group holds the address. The elvis branch also returns -1 when
            // keys is null.
            return -1
        } ?: return index
    }

    fun dealLocalInfo(event: LocalEventBean) {
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                // Takes the current groups before getKeyGroups rebuilds them, so the two counts
                // can be compared.
                val keys = this@SettingVm.keys.value
                event.keyEvent?.forEach { bean ->
                    if (bean.type == "point_info" && bean.data is MutableList<*>) {
                        (bean.data as? MutableList<*>)?.let { list ->
                            (list as MutableList<PointBean>).forEach { point ->
                                if (ProtocolUtil.isMainControlPoint(point.address)) {
                                    //更新设置项
                                    val settingKeys = getKeyGroups()
                                    // Stops at the first main control point and compares group
                                    // counts only. For example, 3 groups before and 4 now gives
                                    // true. A change that keeps the same count gives false.
                                    return settingKeys.size > (keys?.size ?: 0)
                                }
                            }
                        }
                    }
                }
                // Reached when no event entry is a point_info list that contains a main control
                // point.
                return false
            }

            override fun onSuccess(change: Boolean) {
                if (change) {
                    Timber.tag("Test").d("准备更新:设置选项")
                    // Rebuilds the groups and sets keys on this callback.
                    requestSettingData()
                }
            }
        })
    }
}
