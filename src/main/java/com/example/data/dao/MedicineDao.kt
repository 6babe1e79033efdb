/*
 * Room data-access interface for the medicines table, whose rows belong to a profile and carry an
 * archive flag and a numeric stock level. Most profile lists hide archived rows, and one variant
 * includes them. Targeted UPDATE queries change a single column without loading the row.
 */
package com.example.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.data.entity.MedicineEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface MedicineDao {
    @Query("SELECT * FROM medicines WHERE profileId = :profileId AND isArchived = 0 ORDER BY name ASC")
    fun getMedicinesForProfile(profileId: Long): Flow<List<MedicineEntity>>

    @Query("SELECT * FROM medicines WHERE profileId = :profileId ORDER BY name ASC")
    fun getAllMedicinesForProfileIncludingArchived(profileId: Long): Flow<List<MedicineEntity>>

    @Query("SELECT * FROM medicines WHERE isArchived = 0 ORDER BY name ASC")
    fun getAllActiveMedicines(): Flow<List<MedicineEntity>>

    @Query("SELECT * FROM medicines WHERE id = :id")
    suspend fun getMedicineById(id: Long): MedicineEntity?

    @Query("SELECT * FROM medicines WHERE id = :id")
    fun observeMedicineById(id: Long): Flow<MedicineEntity?>

    /**
     * A medicine counts as low when its stock is at or below its own threshold, so stock 5.0 with
     * threshold 5.0 is included; the lowest stock comes first.
     */
    @Query("SELECT * FROM medicines WHERE profileId = :profileId AND isArchived = 0 AND currentStock <= lowStockThreshold ORDER BY currentStock ASC")
    fun getLowStockMedicines(profileId: Long): Flow<List<MedicineEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMedicine(medicine: MedicineEntity): Long

    @Update
    suspend fun updateMedicine(medicine: MedicineEntity)

    @Delete
    suspend fun deleteMedicine(medicine: MedicineEntity)

    @Query("DELETE FROM medicines")
    suspend fun deleteAllMedicines()

    /**
     * Changes only the flag column; an id that matches no row updates nothing.
     */
    @Query("UPDATE medicines SET isArchived = :isArchived WHERE id = :medicineId")
    suspend fun setArchived(medicineId: Long, isArchived: Boolean)

    /**
     * Sets an absolute value rather than adding a delta, so the caller computes the new stock.
     */
    @Query("UPDATE medicines SET currentStock = :newStock WHERE id = :medicineId")
    suspend fun updateStock(medicineId: Long, newStock: Double)

    @Query("SELECT * FROM medicines")
    suspend fun getAllMedicinesSync(): List<MedicineEntity>
}
