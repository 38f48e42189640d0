/*
 * Declares the Room database holding the fault wave, local log and translation tables, and hands
 * out a shared instance through getDatabase. Callers reach each table through the matching DAO
 * getter.
 */
package com.zallavia.main.util

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.zallavia.local.ui.faultrecord.bean.FaultWaveBean
import com.zallavia.local.ui.locallog.bean.LocalLogBean
import com.zallavia.local.util.internation.TranslationBean

import com.zallavia.local.ui.faultrecord.util.FaultRecordDao
import com.zallavia.local.ui.locallog.util.LocalLogDao
import com.zallavia.local.util.internation.TranslationInfoDao

@Database(entities = [FaultWaveBean::class, LocalLogBean::class, TranslationBean::class], version = 1, exportSchema = false)
@TypeConverters(IntListConverter::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun faultRecordDao(): FaultRecordDao
    abstract fun localLogDao(): LocalLogDao
    abstract fun translationDao(): TranslationInfoDao

    companion object {

        /**
         * Volatile makes an instance stored by one thread visible to threads that read it outside
         * the lock.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            // Returns the stored instance when one is set; otherwise builds one under the
            // companion's lock and stores it.
            return INSTANCE ?: synchronized(this) {
                // The application context keeps the database from holding on to an Activity.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "zallavia_db"
                ).fallbackToDestructiveMigration().build()
                // Stored before returning, so later calls take the fast path above.
                INSTANCE = instance
                instance
            }
        }
    }
}
