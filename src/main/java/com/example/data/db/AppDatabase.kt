/*
 * Defines the Room database over profiles, medicines, schedules, dose records and stock
 * transactions, with one DAO getter per table. Callers obtain it through getInstance, which caches
 * the instance in the companion object and builds it from my_medicine.db on first use.
 */
package com.example.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.example.data.dao.DoseRecordDao
import com.example.data.dao.MedicineDao
import com.example.data.dao.ProfileDao
import com.example.data.dao.ScheduleDao
import com.example.data.dao.StockTransactionDao
import com.example.data.entity.DoseRecordEntity
import com.example.data.entity.MedicineEntity
import com.example.data.entity.ProfileEntity
import com.example.data.entity.MedicineScheduleEntity
import com.example.data.entity.StockTransactionEntity

/**
 * At version 3, with no exported schema, a version bump that has no migration falls back to
 * dropping and recreating every table, so stored data is lost.
 */
@Database(
    entities = [
        ProfileEntity::class,
        MedicineEntity::class,
        MedicineScheduleEntity::class,
        DoseRecordEntity::class,
        StockTransactionEntity::class
    ],
    version = 3,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun profileDao(): ProfileDao
    abstract fun medicineDao(): MedicineDao
    abstract fun scheduleDao(): ScheduleDao
    abstract fun doseRecordDao(): DoseRecordDao
    abstract fun stockTransactionDao(): StockTransactionDao

    companion object {
        /**
         * Volatile makes the instance written under the lock visible to threads that read it on
         * the lock-free fast path.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Checked again under the lock, so a thread that waited here reuses the instance
                // the first thread built instead of building a second one.
                INSTANCE?.let { return it }
                // The application context is passed so the database never holds on to a
                // short-lived Activity context.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "my_medicine.db"
                )
                    .fallbackToDestructiveMigration()
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
