/*
 * Room converter that stores a list of Int as a JSON string with fastjson and parses it back,
 * using a Gson TypeToken only to describe the List<Int> type.
 */
package com.zallavia.local.ui.faultrecord.util

import androidx.room.TypeConverter
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken

class ListIntConverter {

    /**
     * [数组] to [json字符串]
     */
    @TypeConverter
    fun modelToJson(model: MutableList<Int>): String = JSON.toJSONString(model)

    /**
     * [json字符串] to [数组]
     */
    @TypeConverter
    fun jsonToModel(json: String): MutableList<Int> {
        val typeToken = object : TypeToken<List<Int>>() {}.type
        return JSON.parseObject(json, typeToken)
    }
}
