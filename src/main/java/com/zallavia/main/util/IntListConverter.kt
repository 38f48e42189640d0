/*
 * Room writes and reads the column through this pair: [1, 2, 3] becomes "1,2,3" and back, and null
 * stays null.
 */
package com.zallavia.main.util

import androidx.room.TypeConverter

/**
 * Stores a list of ints (a fault wave package) as comma-separated text.
 */
class IntListConverter {
    @TypeConverter
    fun fromList(list: MutableList<Int>?): String? = list?.joinToString(",")

    @TypeConverter
    fun toList(text: String?): MutableList<Int>? =
        text?.split(",")?.filter { it.isNotEmpty() }?.map { it.toInt() }?.toMutableList()
}
