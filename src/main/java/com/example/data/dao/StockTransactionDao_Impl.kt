/*
 * Maps StockTransactionEntity objects to and from rows of the stock_transactions table through
 * Room's SQLite connection API, in the same way as the other DAO implementations. Lists run from
 * the newest timestamp; there is no update.
 */
package com.example.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.example.data.entity.StockTransactionEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements StockTransactionDao against stock_transactions, whose columns are id, medicineId,
 * profileId, transactionType, quantityDelta, quantityAfter, unitPrice, supplier, notes and
 * timestamp.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class StockTransactionDao_Impl(
  __db: RoomDatabase,
) : StockTransactionDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfStockTransactionEntity: EntityInsertAdapter<StockTransactionEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfStockTransactionEntity = object : EntityInsertAdapter<StockTransactionEntity>() {
      // nullif(?, 0) lets SQLite assign a fresh id to an entity whose id is 0.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `stock_transactions` (`id`,`medicineId`,`profileId`,`transactionType`,`quantityDelta`,`quantityAfter`,`unitPrice`,`supplier`,`notes`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StockTransactionEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.medicineId)
        statement.bindLong(3, entity.profileId)
        statement.bindText(4, entity.transactionType)
        statement.bindDouble(5, entity.quantityDelta)
        statement.bindDouble(6, entity.quantityAfter)
        val _tmpUnitPrice: Double? = entity.unitPrice
        if (_tmpUnitPrice == null) statement.bindNull(7) else statement.bindDouble(7, _tmpUnitPrice)
        val _tmpSupplier: String? = entity.supplier
        if (_tmpSupplier == null) statement.bindNull(8) else statement.bindText(8, _tmpSupplier)
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) statement.bindNull(9) else statement.bindText(9, _tmpNotes)
        statement.bindLong(10, entity.timestamp)
      }
    }
  }

  /**
   * Prepares the SQL, binds the Long arguments in order and maps every row; stored NULLs come
   * back as Kotlin nulls.
   */
  private fun query(_connection: SQLiteConnection, _sql: String, vararg args: Long): List<StockTransactionEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      args.forEachIndexed { i, arg -> _stmt.bindLong(i + 1, arg) }
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfMedicineId: Int = getColumnIndexOrThrow(_stmt, "medicineId")
      val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
      val _columnIndexOfTransactionType: Int = getColumnIndexOrThrow(_stmt, "transactionType")
      val _columnIndexOfQuantityDelta: Int = getColumnIndexOrThrow(_stmt, "quantityDelta")
      val _columnIndexOfQuantityAfter: Int = getColumnIndexOrThrow(_stmt, "quantityAfter")
      val _columnIndexOfUnitPrice: Int = getColumnIndexOrThrow(_stmt, "unitPrice")
      val _columnIndexOfSupplier: Int = getColumnIndexOrThrow(_stmt, "supplier")
      val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
      val _result: MutableList<StockTransactionEntity> = mutableListOf()
      while (_stmt.step()) {
        _result.add(
          StockTransactionEntity(
            _stmt.getLong(_columnIndexOfId),
            _stmt.getLong(_columnIndexOfMedicineId),
            _stmt.getLong(_columnIndexOfProfileId),
            _stmt.getText(_columnIndexOfTransactionType),
            _stmt.getDouble(_columnIndexOfQuantityDelta),
            _stmt.getDouble(_columnIndexOfQuantityAfter),
            if (_stmt.isNull(_columnIndexOfUnitPrice)) null else _stmt.getDouble(_columnIndexOfUnitPrice),
            if (_stmt.isNull(_columnIndexOfSupplier)) null else _stmt.getText(_columnIndexOfSupplier),
            if (_stmt.isNull(_columnIndexOfNotes)) null else _stmt.getText(_columnIndexOfNotes),
            _stmt.getLong(_columnIndexOfTimestamp)
          )
        )
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /** Runs a statement that returns no rows, binding the Long arguments in order. */
  private fun execute(_connection: SQLiteConnection, _sql: String, vararg args: Long) {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      args.forEachIndexed { i, arg -> _stmt.bindLong(i + 1, arg) }
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun insertTransaction(transaction: StockTransactionEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStockTransactionEntity.insertAndReturnId(_connection, transaction)
  }

  public override fun getTransactionsForMedicine(medicineId: Long): Flow<List<StockTransactionEntity>> {
    val _sql: String = "SELECT * FROM stock_transactions WHERE medicineId = ? ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("stock_transactions")) { _connection ->
      query(_connection, _sql, medicineId)
    }
  }

  /**
   * Filters by profile through the owning medicine's profileId, newest first; the Flow queries
   * again when either joined table changes.
   */
  public override fun getTransactionsForProfile(profileId: Long): Flow<List<StockTransactionEntity>> {
    val _sql: String = "SELECT t.* FROM stock_transactions t INNER JOIN medicines m ON t.medicineId = m.id WHERE m.profileId = ? ORDER BY t.timestamp DESC"
    return createFlow(__db, false, arrayOf("stock_transactions", "medicines")) { _connection ->
      query(_connection, _sql, profileId)
    }
  }

  public override suspend fun getAllTransactionsSync(): List<StockTransactionEntity> {
    val _sql: String = "SELECT * FROM stock_transactions"
    return performSuspending(__db, true, false) { _connection ->
      query(_connection, _sql)
    }
  }

  public override suspend fun deleteTransactionsForMedicine(medicineId: Long) {
    val _sql: String = "DELETE FROM stock_transactions WHERE medicineId = ?"
    return performSuspending(__db, false, true) { _connection ->
      execute(_connection, _sql, medicineId)
    }
  }

  public override suspend fun deleteAllStockTransactions() {
    val _sql: String = "DELETE FROM stock_transactions"
    return performSuspending(__db, false, true) { _connection ->
      execute(_connection, _sql)
    }
  }

  public companion object {
    /** Every column maps to a type SQLite stores natively, so no type converters are needed. */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
