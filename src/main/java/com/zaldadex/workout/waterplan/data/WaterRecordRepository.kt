/*
 * Opens one Room database per process through getInstance and hands out its water record DAO. It
 * uses the application context, so no activity is held. clearAllTables empties water_records in
 * one transaction.
 */
package com.zaldadex.workout.waterplan.data

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.water.WaterRecordDao

/** The water records' database (built by [WaterRecordRepository_Impl]), one per process. */
abstract class WaterRecordRepository : RoomDatabase() {
    abstract val waterRecordDao: WaterRecordDao

    override fun clearAllTables() {
        // Room's check throws on the main thread unless main-thread queries were allowed, so clear
        // from a worker thread.
        assertNotMainThread()
        beginTransaction()
        try {
            openHelper.writableDatabase.execSQL("DELETE FROM `water_records`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    companion object {
        @Volatile
        private var instance: WaterRecordRepository? = null

        @JvmStatic
        fun getInstance(context: Context): WaterRecordRepository = instance ?: synchronized(this) {
            // Checked again inside the lock so two threads that both saw null build only one
            // database; @Volatile lets each see the stored one.
            instance ?: Room.databaseBuilder(context.applicationContext, WaterRecordRepository::class.java, "water_record.db")
                .build().also { instance = it }
        }
    }
}
