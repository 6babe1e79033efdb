/*
 * Room data-access interface for medicine_schedules, whose rows are tied to a medicine and
 * switched on or off by an isActive flag. Per-medicine queries come both as an observable Flow and
 * as a one-shot suspend list, each ordered by notification time.
 */
package com.example.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.data.entity.MedicineScheduleEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ScheduleDao {
    @Query("SELECT * FROM medicine_schedules WHERE medicineId = :medicineId ORDER BY notificationTime ASC")
    fun getSchedulesForMedicine(medicineId: Long): Flow<List<MedicineScheduleEntity>>

    @Query("SELECT * FROM medicine_schedules WHERE medicineId = :medicineId ORDER BY notificationTime ASC")
    suspend fun getSchedulesForMedicineSync(medicineId: Long): List<MedicineScheduleEntity>

    /**
     * Spans every profile and, unlike the profile query below, does not exclude archived
     * medicines.
     */
    @Query("SELECT * FROM medicine_schedules WHERE isActive = 1")
    suspend fun getAllActiveSchedulesSync(): List<MedicineScheduleEntity>

    /**
     * Joins to medicines so that it returns only active schedules of non-archived medicines in the
     * given profile.
     */
    @Query("SELECT s.* FROM medicine_schedules s INNER JOIN medicines m ON s.medicineId = m.id WHERE m.profileId = :profileId AND s.isActive = 1 AND m.isArchived = 0")
    fun getActiveSchedulesForProfile(profileId: Long): Flow<List<MedicineScheduleEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSchedule(schedule: MedicineScheduleEntity): Long

    /**
     * Inserts the batch and returns the row ids in input order; REPLACE overwrites any row whose
     * key clashes.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSchedules(schedules: List<MedicineScheduleEntity>): List<Long>

    @Update
    suspend fun updateSchedule(schedule: MedicineScheduleEntity)

    @Delete
    suspend fun deleteSchedule(schedule: MedicineScheduleEntity)

    @Query("DELETE FROM medicine_schedules WHERE medicineId = :medicineId")
    suspend fun deleteSchedulesForMedicine(medicineId: Long)

    @Query("DELETE FROM medicine_schedules")
    suspend fun deleteAllSchedules()
}
