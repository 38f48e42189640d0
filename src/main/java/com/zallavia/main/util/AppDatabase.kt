package com.zallavia.main.util

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase

import com.zallavia.local.ui.faultrecord.util.FaultRecordDao
import com.zallavia.local.ui.locallog.util.LocalLogDao
import com.zallavia.local.util.internation.TranslationInfoDao

abstract class AppDatabase : RoomDatabase() {

    abstract fun faultRecordDao(): FaultRecordDao
    abstract fun localLogDao(): LocalLogDao
    abstract fun translationDao(): TranslationInfoDao

    companion object {

        /**
         * Volatile so a fully built instance written inside the lock is seen by threads reading
         * outside it.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            // Double-checked creation: only the first caller builds the database; later callers
            // return the stored instance without locking.
            return INSTANCE ?: synchronized(this) {
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "zallavia_db"
                ).fallbackToDestructiveMigration().build()
                INSTANCE = instance
                instance
            }
        }
    }
}
