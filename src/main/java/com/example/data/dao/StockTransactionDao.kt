/*
 * Room data-access interface for stock_transactions rows tied to a medicine. It offers inserts,
 * reads and bulk deletes, with no update.
 */
package com.example.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.data.entity.StockTransactionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface StockTransactionDao {
    @Query("SELECT * FROM stock_transactions WHERE medicineId = :medicineId ORDER BY dateTime DESC")
    fun getTransactionsForMedicine(medicineId: Long): Flow<List<StockTransactionEntity>>

    /**
     * Filters by profile through the owning medicine's profileId and lists the newest dateTime
     * first; rows whose medicine is missing drop out of the inner join.
     */
    @Query("SELECT t.* FROM stock_transactions t INNER JOIN medicines m ON t.medicineId = m.id WHERE m.profileId = :profileId ORDER BY t.dateTime DESC")
    fun getTransactionsForProfile(profileId: Long): Flow<List<StockTransactionEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTransaction(transaction: StockTransactionEntity): Long

    /**
     * Clears the whole transaction list of a single medicine.
     */
    @Query("DELETE FROM stock_transactions WHERE medicineId = :medicineId")
    suspend fun deleteTransactionsForMedicine(medicineId: Long)

    @Query("DELETE FROM stock_transactions")
    suspend fun deleteAllStockTransactions()

    @Query("SELECT * FROM stock_transactions")
    suspend fun getAllTransactionsSync(): List<StockTransactionEntity>
}
