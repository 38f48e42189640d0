/*
 * Room access to stored FaultWaveBean rows: read all of them, read those for one deviceSnAndTime
 * and channel pair, or write one, replacing the old row on a conflict.
 */
package com.zallavia.local.ui.faultrecord.util

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zallavia.local.ui.faultrecord.bean.FaultWaveBean

@Dao
interface FaultRecordDao {
    @Query("SELECT * FROM FaultWaveBean")
    fun getAll(): MutableList<FaultWaveBean>?

    @Query("SELECT * FROM FaultWaveBean where deviceSnAndTime= :deviceSnAndTime and channel= :channel")
    fun getAllByChannel(deviceSnAndTime: String, channel: Int): MutableList<FaultWaveBean>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(list: FaultWaveBean)
}
