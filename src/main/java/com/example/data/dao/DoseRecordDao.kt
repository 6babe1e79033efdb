/*
 * Room data-access interface for the dose_records table, queried by profile, medicine, schedule
 * and a date string. Flow-returning queries emit again whenever the table changes. Suspend
 * functions are one-shot reads and writes run from coroutines.
 */
package com.example.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.data.entity.DoseRecordEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface DoseRecordDao {
    /**
     * The date is matched by exact string equality, so callers must pass the same format the
     * stored rows use; results run from the earliest scheduled time.
     */
    @Query("SELECT * FROM dose_records WHERE profileId = :profileId AND date = :date ORDER BY scheduledTimeMs ASC")
    fun getDoseRecordsForDate(profileId: Long, date: String): Flow<List<DoseRecordEntity>>

    @Query("SELECT * FROM dose_records WHERE medicineId = :medicineId ORDER BY scheduledTimeMs DESC")
    fun getDoseRecordsForMedicine(medicineId: Long): Flow<List<DoseRecordEntity>>

    /**
     * Finds the record for one medicine, schedule and date, and returns null when none exists yet;
     * if several rows match, LIMIT 1 returns any one of them.
     */
    @Query("SELECT * FROM dose_records WHERE medicineId = :medicineId AND scheduleId = :scheduleId AND date = :date LIMIT 1")
    suspend fun getExistingRecord(medicineId: Long, scheduleId: Long, date: String): DoseRecordEntity?

    /**
     * Finds one medicine's record of one dose slot on one date by its period key ("S_<scheduleId>"
     * or the raw periodName, as written on insert); null when the slot has no record yet.
     */
    @Query("SELECT * FROM dose_records WHERE scheduledDate = :scheduledDate AND periodName = :periodKey AND medicineId = :medicineId LIMIT 1")
    suspend fun getRecordForSchedulePeriod(scheduledDate: String, periodKey: String, medicineId: Long): DoseRecordEntity?

    /** Rewrites the status fields of one record, leaving its slot and flags as they are. */
    @Query("UPDATE dose_records SET status = :status, quantityTaken = :quantityTaken, skipReason = :skipReason, actualTakenTimestamp = :actualTimestamp WHERE id = :id")
    suspend fun updateStatus(id: Long, status: String, quantityTaken: Double, skipReason: String?, actualTimestamp: Long?)

    @Query("SELECT * FROM dose_records WHERE id = :id")
    suspend fun getRecordById(id: Long): DoseRecordEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecord(record: DoseRecordEntity): Long

    @Update
    suspend fun updateRecord(record: DoseRecordEntity)

    @Delete
    suspend fun deleteRecord(record: DoseRecordEntity)

    @Query("DELETE FROM dose_records")
    suspend fun deleteAllDoseRecords()

    @Query("SELECT * FROM dose_records WHERE profileId = :profileId ORDER BY scheduledTimeMs DESC")
    fun getAllDoseRecordsForProfile(profileId: Long): Flow<List<DoseRecordEntity>>

    @Query("SELECT * FROM dose_records ORDER BY scheduledTimeMs DESC")
    suspend fun getAllRecordsSync(): List<DoseRecordEntity>
}
