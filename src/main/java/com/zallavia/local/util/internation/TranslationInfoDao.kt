/*
 * Room DAO for TranslationInfo rows: reads all rows or rows by code, inserts one row while keeping
 * any existing one, and batch-inserts while overwriting by code.
 */
package com.zallavia.local.util.internation

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface TranslationInfoDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertTranslation(stu: TranslationBean)

    @Query("SELECT * FROM TranslationInfo")
    fun getAll(): List<TranslationBean>

    /**
     * code is the primary key, so this list holds at most one row.
     */
    @Query("SELECT * FROM TranslationInfo where code = :code")
    fun getAllByCode(code: String): List<TranslationBean>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(obj: List<TranslationBean>)
}
