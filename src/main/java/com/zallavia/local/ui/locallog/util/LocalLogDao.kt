/*
 * Room data access for the local log table, and every read returns rows newest first by time. The
 * text queries match data as a substring by wrapping the argument in % wildcards, so % or _ in the
 * search text also act as wildcards.
 */
package com.zallavia.local.ui.locallog.util

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zallavia.local.ui.locallog.bean.LocalLogBean

@Dao
interface LocalLogDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE) //"REPLACE“策略：如果主键重复则使用新的数据替换。
    fun insertOrUpdate(list: LocalLogBean)

    @Query("SELECT * FROM local_log_info_table ORDER BY time DESC")
    fun getAll(): MutableList<LocalLogBean>

    /**
     * IS compares like equality here.
     */
    @Query("SELECT * FROM local_log_info_table where type is :type ORDER BY time DESC")
    fun getType(type: Int): MutableList<LocalLogBean>?

    @Query("SELECT * FROM local_log_info_table where data like '%' || :data || '%' ORDER BY time DESC")
    fun getData(data: String): MutableList<LocalLogBean>?

    @Query("SELECT * FROM local_log_info_table where type is :type and data like '%' || :data || '%' ORDER BY time DESC")
    fun getTypeAndData(type: Int, data: String): MutableList<LocalLogBean>?

    @Query("DELETE FROM local_log_info_table")
    fun deleteLocallog()

}
