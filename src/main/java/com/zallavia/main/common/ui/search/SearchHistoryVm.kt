/*
 * Keeps a most-recent-first list of up to ten search strings for each search type, stored as a
 * JSON array in shared preferences under one key per type. setHistory reads the current list
 * through getHistory, puts the value at the front, trims the list and writes it back.
 * deleteHistory drops the key, so the next read returns an empty list. Types other than the four
 * constants have no key: reads give an empty list and writes are discarded.
 */
package com.zallavia.main.common.ui.search

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.reflect.TypeToken
import com.hjq.demo.app.vm.vm.BaseVM

const val STATION_SEARCH_HISTORY = "STATION_SEARCH_HISTORY"
const val INVERTER_SEARCH_HISTORY = "INVERTER_SEARCH_HISTORY"
const val LOGGER_SEARCH_HISTORY = "LOGGER_SEARCH_HISTORY"
const val OTHER_SEARCH_HISTORY = "OTHER_SEARCH_HISTORY"
const val TYPE_INVERTER = 1 //搜索类型 逆变器
const val TYPE_LOGGER = 2 //搜索类型 采集器
const val TYPE_STATION = 0 //搜索类型 站点
const val TYPE_OTHER = 3 //搜索类型 其他
class SearchHistoryVm : BaseVM() {
    fun setHistory(value: String, type: Int) {
        val his = getHistory(type)
        // A duplicate is moved instead of being added twice; for example, [b, a, c] with value a
        // becomes [a, b, c].
        if (his.contains(value)) {
            his.remove(value)
            his.add(0, value)
        } else {
            his.add(0, value)
        }

        // Each call adds at most one entry, so removing the last one keeps the cap at ten: an 11th
        // new value pushes out the oldest.
        if (his.size > 10) {
            his.removeAt(his.size - 1)
        }

        when (type) {
            TYPE_STATION -> SPUtils.getInstance().put(STATION_SEARCH_HISTORY, GsonUtils.toJson(his))
            TYPE_INVERTER -> SPUtils.getInstance().put(INVERTER_SEARCH_HISTORY, GsonUtils.toJson(his))
            TYPE_LOGGER -> SPUtils.getInstance().put(LOGGER_SEARCH_HISTORY, GsonUtils.toJson(his))
            TYPE_OTHER -> SPUtils.getInstance().put(OTHER_SEARCH_HISTORY, GsonUtils.toJson(his))
        }
    }
    fun deleteHistory(type: Int) {
        when (type) {
            TYPE_STATION -> SPUtils.getInstance().remove(STATION_SEARCH_HISTORY)
            TYPE_INVERTER -> SPUtils.getInstance().remove(INVERTER_SEARCH_HISTORY)
            TYPE_LOGGER -> SPUtils.getInstance().remove(LOGGER_SEARCH_HISTORY)
            TYPE_OTHER -> SPUtils.getInstance().remove(OTHER_SEARCH_HISTORY)
        }
    }
    fun getHistory(type: Int): ArrayList<String> {
        val str = when (type) {
            TYPE_STATION -> SPUtils.getInstance().getString(STATION_SEARCH_HISTORY)
            TYPE_INVERTER -> SPUtils.getInstance().getString(INVERTER_SEARCH_HISTORY)
            TYPE_LOGGER -> SPUtils.getInstance().getString(LOGGER_SEARCH_HISTORY)
            TYPE_OTHER -> SPUtils.getInstance().getString(OTHER_SEARCH_HISTORY)
            else -> ""
        }
        // An absent or deleted entry reads as empty and is parsed as "[]", giving an empty list.
        return GsonUtils.fromJson<Any>(
            str.ifEmpty { "[]" },
            object : TypeToken<List<String>>() {}.type
        ) as ArrayList<String>
    }
}
