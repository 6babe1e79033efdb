/*
 * Maps DoseRecordEntity objects to and from rows of the dose_records table through Room's SQLite
 * connection API. Writes (insert, update, delete and delete-all) are suspending calls that run
 * inside a read-write transaction, and each one binds the entity's fields to the positional
 * parameters of a prepared statement. Reads come in two forms: one-off suspending lookups built on
 * performSuspending, and Flows built on createFlow that run their query again whenever Room
 * reports a change to dose_records. Every read uses the same row-to-entity mapping: it looks up
 * the column indices once, steps through the rows, and turns stored NULLs and 0/1 integers back
 * into Kotlin nulls and Booleans. The single RoomDatabase passed to the constructor is shared by
 * all of these operations.
 */
package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.example.data.entity.DoseRecordEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements DoseRecordDao against the dose_records table. Its only state is the database and
 * three statement adapters, which are built once in init and reused by every call.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class DoseRecordDao_Impl(
  __db: RoomDatabase,
) : DoseRecordDao {
  /**
   * Every method gets its connection from this database. The same database's table-change
   * notifications drive the Flow queries below.
   */
  private val __db: RoomDatabase

  /**
   * Used only by insertRecord. It carries the INSERT text and the logic that binds all 15 columns
   * of one entity for each call.
   */
  private val __insertAdapterOfDoseRecordEntity: EntityInsertAdapter<DoseRecordEntity>
  /**
   * Used only by deleteRecord. It binds nothing but the entity's id.
   */
  private val __deleteAdapterOfDoseRecordEntity: EntityDeleteOrUpdateAdapter<DoseRecordEntity>
  /**
   * Used only by updateRecord. It binds all 15 columns, then the id again for the WHERE clause.
   */
  private val __updateAdapterOfDoseRecordEntity: EntityDeleteOrUpdateAdapter<DoseRecordEntity>
  /**
   * Only SQL text and binding logic are set up here. Nothing is read from or written to the
   * database while the object is constructed.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfDoseRecordEntity = object : EntityInsertAdapter<DoseRecordEntity>() {
      // With OR REPLACE, a row that clashes with an existing key, such as the same id, is deleted
      // and the new row is written in its place, so the insert does not fail. nullif(?, 0) turns
      // an id of 0 into NULL. If id is the table's INTEGER PRIMARY KEY, SQLite then assigns a
      // fresh rowid, so an entity with id 0 is added as a new row, while one with id 7 overwrites
      // row 7.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `dose_records` (`id`,`profileId`,`medicineId`,`scheduleId`,`scheduledDate`,`scheduledTime`,`periodName`,`actualTakenTimestamp`,`quantityTaken`,`status`,`skipReason`,`isAsNeeded`,`isAdjusted`,`adjustmentNote`,`recordedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter positions 1 to 15 follow the column list in createQuery one for one. Reordering
      // either side without the other would store values in the wrong columns without raising an
      // error.
      protected override fun bind(statement: SQLiteStatement, entity: DoseRecordEntity) {
        // The id is bound unchanged, including 0. The nullif in the SQL, not this code, decides
        // that 0 means "assign a new id".
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.profileId)
        statement.bindLong(3, entity.medicineId)
        // When a nullable Long or String field is absent, it is bound with bindNull, so the column
        // holds SQL NULL rather than a placeholder number or text. The readers turn NULL back into
        // null.
        val _tmpScheduleId: Long? = entity.scheduleId
        if (_tmpScheduleId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpScheduleId)
        }
        // Date, time and period name are stored as text. The queries that filter on scheduledDate
        // therefore compare exact strings: the same day written in a different format will not
        // match.
        statement.bindText(5, entity.scheduledDate)
        statement.bindText(6, entity.scheduledTime)
        statement.bindText(7, entity.periodName)
        val _tmpActualTakenTimestamp: Long? = entity.actualTakenTimestamp
        if (_tmpActualTakenTimestamp == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpActualTakenTimestamp)
        }
        // The quantity is stored as a floating-point value, so fractional amounts such as 0.5 keep
        // their fraction.
        statement.bindDouble(9, entity.quantityTaken)
        statement.bindText(10, entity.status)
        val _tmpSkipReason: String? = entity.skipReason
        if (_tmpSkipReason == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpSkipReason)
        }
        // SQLite has no Boolean type, so true is stored as 1 and false as 0. The readers treat any
        // non-zero stored value as true.
        val _tmp: Int = if (entity.isAsNeeded) 1 else 0
        statement.bindLong(12, _tmp.toLong())
        val _tmp_1: Int = if (entity.isAdjusted) 1 else 0
        statement.bindLong(13, _tmp_1.toLong())
        val _tmpAdjustmentNote: String? = entity.adjustmentNote
        if (_tmpAdjustmentNote == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpAdjustmentNote)
        }
        // recordedAt is the column that every list query sorts on, newest first.
        statement.bindLong(15, entity.recordedAt)
      }
    }
    this.__deleteAdapterOfDoseRecordEntity = object : EntityDeleteOrUpdateAdapter<DoseRecordEntity>() {
      // The row is chosen by primary key alone, and the other fields of the entity play no part.
      // An edited or stale copy still deletes the row, and an id with no matching row deletes
      // nothing and raises no error.
      protected override fun createQuery(): String = "DELETE FROM `dose_records` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DoseRecordEntity) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfDoseRecordEntity = object : EntityDeleteOrUpdateAdapter<DoseRecordEntity>() {
      // With OR ABORT, a constraint violation stops this statement and raises an error instead of
      // replacing another row. The WHERE clause matches on the entity's id, so an entity whose id
      // is not in the table changes nothing.
      protected override fun createQuery(): String = "UPDATE OR ABORT `dose_records` SET `id` = ?,`profileId` = ?,`medicineId` = ?,`scheduleId` = ?,`scheduledDate` = ?,`scheduledTime` = ?,`periodName` = ?,`actualTakenTimestamp` = ?,`quantityTaken` = ?,`status` = ?,`skipReason` = ?,`isAsNeeded` = ?,`isAdjusted` = ?,`adjustmentNote` = ?,`recordedAt` = ? WHERE `id` = ?"

      // The first 15 positions follow the same order as the insert binding and must stay aligned
      // with the SET list above.
      protected override fun bind(statement: SQLiteStatement, entity: DoseRecordEntity) {
        // Unlike the insert, this id is bound without nullif. An id of 0 is therefore written as 0
        // and matches only a row whose id is 0.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.profileId)
        statement.bindLong(3, entity.medicineId)
        val _tmpScheduleId: Long? = entity.scheduleId
        if (_tmpScheduleId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpScheduleId)
        }
        statement.bindText(5, entity.scheduledDate)
        statement.bindText(6, entity.scheduledTime)
        statement.bindText(7, entity.periodName)
        val _tmpActualTakenTimestamp: Long? = entity.actualTakenTimestamp
        if (_tmpActualTakenTimestamp == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpActualTakenTimestamp)
        }
        statement.bindDouble(9, entity.quantityTaken)
        statement.bindText(10, entity.status)
        val _tmpSkipReason: String? = entity.skipReason
        if (_tmpSkipReason == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpSkipReason)
        }
        val _tmp: Int = if (entity.isAsNeeded) 1 else 0
        statement.bindLong(12, _tmp.toLong())
        val _tmp_1: Int = if (entity.isAdjusted) 1 else 0
        statement.bindLong(13, _tmp_1.toLong())
        val _tmpAdjustmentNote: String? = entity.adjustmentNote
        if (_tmpAdjustmentNote == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpAdjustmentNote)
        }
        statement.bindLong(15, entity.recordedAt)
        // The sixteenth parameter feeds WHERE `id` = ?. It equals the value bound to SET `id` = ?,
        // so the matched row keeps its key.
        statement.bindLong(16, entity.id)
      }
    }
  }

  /**
   * Runs with isReadOnly false and inTransaction true, so the insert is atomic. It returns the
   * rowid of the written row: for id 0 this is the id SQLite assigned, and when id is the integer
   * primary key it equals the stored id.
   */
  public override suspend fun insertRecord(record: DoseRecordEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfDoseRecordEntity.insertAndReturnId(_connection, record)
    _result
  }

  /**
   * Runs in a read-write transaction. The affected-row count produced by handle is not returned,
   * so callers cannot tell whether a row was actually deleted.
   */
  public override suspend fun deleteRecord(record: DoseRecordEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfDoseRecordEntity.handle(_connection, record)
  }

  /**
   * Runs in a read-write transaction. As with delete, the count of updated rows is dropped, so an
   * update that matches no id completes without any signal.
   */
  public override suspend fun updateRecord(record: DoseRecordEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfDoseRecordEntity.handle(_connection, record)
  }

  /**
   * Returns a cold Flow that runs the query when collected and again each time Room sees a write
   * to dose_records. Any write triggers this, including one for another profile or date, so
   * collectors can receive identical lists more than once. A row is included only when both
   * profileId and the scheduledDate text match exactly.
   */
  public override fun getDoseRecordsForDate(profileId: Long, date: String): Flow<List<DoseRecordEntity>> {
    // Newest recordedAt comes first. SQL leaves the order of rows with equal recordedAt values
    // unspecified.
    val _sql: String = "SELECT * FROM dose_records WHERE profileId = ? AND scheduledDate = ? ORDER BY recordedAt DESC"
    // inTransaction is false, and the array names the one table whose changes make the Flow query
    // again.
    return createFlow(__db, false, arrayOf("dose_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // Parameter positions follow the ? order in the SQL: position 1 is profileId and position 2
      // is the date text.
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, profileId)
        _argIndex = 2
        _stmt.bindText(_argIndex, date)
        // Column positions are resolved once per run, before any row is read, instead of once per
        // row. getColumnIndexOrThrow throws if a column is missing from the SELECT * result, so
        // the query fails loudly rather than reading the wrong column.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfMedicineId: Int = getColumnIndexOrThrow(_stmt, "medicineId")
        val _columnIndexOfScheduleId: Int = getColumnIndexOrThrow(_stmt, "scheduleId")
        val _columnIndexOfScheduledDate: Int = getColumnIndexOrThrow(_stmt, "scheduledDate")
        val _columnIndexOfScheduledTime: Int = getColumnIndexOrThrow(_stmt, "scheduledTime")
        val _columnIndexOfPeriodName: Int = getColumnIndexOrThrow(_stmt, "periodName")
        val _columnIndexOfActualTakenTimestamp: Int = getColumnIndexOrThrow(_stmt, "actualTakenTimestamp")
        val _columnIndexOfQuantityTaken: Int = getColumnIndexOrThrow(_stmt, "quantityTaken")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSkipReason: Int = getColumnIndexOrThrow(_stmt, "skipReason")
        val _columnIndexOfIsAsNeeded: Int = getColumnIndexOrThrow(_stmt, "isAsNeeded")
        val _columnIndexOfIsAdjusted: Int = getColumnIndexOrThrow(_stmt, "isAdjusted")
        val _columnIndexOfAdjustmentNote: Int = getColumnIndexOrThrow(_stmt, "adjustmentNote")
        val _columnIndexOfRecordedAt: Int = getColumnIndexOrThrow(_stmt, "recordedAt")
        // When no rows match, the list stays empty rather than becoming null, so the Flow emits an
        // empty list.
        val _result: MutableList<DoseRecordEntity> = mutableListOf()
        // step advances to the next row and returns false once the rows are used up, which ends
        // the loop.
        while (_stmt.step()) {
          val _item: DoseRecordEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProfileId: Long
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId)
          val _tmpMedicineId: Long
          _tmpMedicineId = _stmt.getLong(_columnIndexOfMedicineId)
          val _tmpScheduleId: Long?
          if (_stmt.isNull(_columnIndexOfScheduleId)) {
            _tmpScheduleId = null
          } else {
            _tmpScheduleId = _stmt.getLong(_columnIndexOfScheduleId)
          }
          val _tmpScheduledDate: String
          _tmpScheduledDate = _stmt.getText(_columnIndexOfScheduledDate)
          val _tmpScheduledTime: String
          _tmpScheduledTime = _stmt.getText(_columnIndexOfScheduledTime)
          val _tmpPeriodName: String
          _tmpPeriodName = _stmt.getText(_columnIndexOfPeriodName)
          val _tmpActualTakenTimestamp: Long?
          if (_stmt.isNull(_columnIndexOfActualTakenTimestamp)) {
            _tmpActualTakenTimestamp = null
          } else {
            _tmpActualTakenTimestamp = _stmt.getLong(_columnIndexOfActualTakenTimestamp)
          }
          val _tmpQuantityTaken: Double
          _tmpQuantityTaken = _stmt.getDouble(_columnIndexOfQuantityTaken)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpSkipReason: String?
          if (_stmt.isNull(_columnIndexOfSkipReason)) {
            _tmpSkipReason = null
          } else {
            _tmpSkipReason = _stmt.getText(_columnIndexOfSkipReason)
          }
          val _tmpIsAsNeeded: Boolean
          val _tmp: Int
          // The stored integer becomes a Boolean by comparing it with zero: 1 gives true, 0 gives
          // false.
          _tmp = _stmt.getLong(_columnIndexOfIsAsNeeded).toInt()
          _tmpIsAsNeeded = _tmp != 0
          val _tmpIsAdjusted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAdjusted).toInt()
          _tmpIsAdjusted = _tmp_1 != 0
          val _tmpAdjustmentNote: String?
          if (_stmt.isNull(_columnIndexOfAdjustmentNote)) {
            _tmpAdjustmentNote = null
          } else {
            _tmpAdjustmentNote = _stmt.getText(_columnIndexOfAdjustmentNote)
          }
          val _tmpRecordedAt: Long
          _tmpRecordedAt = _stmt.getLong(_columnIndexOfRecordedAt)
          // Arguments are positional and must line up with the entity constructor's parameter
          // order. A swap of two fields of the same type would compile and quietly mix up the
          // values.
          _item = DoseRecordEntity(_tmpId,_tmpProfileId,_tmpMedicineId,_tmpScheduleId,_tmpScheduledDate,_tmpScheduledTime,_tmpPeriodName,_tmpActualTakenTimestamp,_tmpQuantityTaken,_tmpStatus,_tmpSkipReason,_tmpIsAsNeeded,_tmpIsAdjusted,_tmpAdjustmentNote,_tmpRecordedAt)
          _result.add(_item)
        }
        // The finished list is the lambda's result, and createFlow emits it as the Flow's next
        // value.
        _result
      } finally {
        // The statement is closed in finally, so it is released even if binding, column lookup or
        // a read throws. Each rerun of the Flow prepares a new statement.
        _stmt.close()
      }
    }
  }

  /**
   * Same mapping and re-emission behaviour as the date query, but filtered only on profileId. It
   * therefore spans every scheduled date for that profile.
   */
  public override fun getAllDoseRecordsForProfile(profileId: Long): Flow<List<DoseRecordEntity>> {
    val _sql: String = "SELECT * FROM dose_records WHERE profileId = ? ORDER BY recordedAt DESC"
    // Any write to dose_records re-runs this query, whichever profile the write touched.
    return createFlow(__db, false, arrayOf("dose_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // There is only one parameter: profileId at position 1.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profileId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfMedicineId: Int = getColumnIndexOrThrow(_stmt, "medicineId")
        val _columnIndexOfScheduleId: Int = getColumnIndexOrThrow(_stmt, "scheduleId")
        val _columnIndexOfScheduledDate: Int = getColumnIndexOrThrow(_stmt, "scheduledDate")
        val _columnIndexOfScheduledTime: Int = getColumnIndexOrThrow(_stmt, "scheduledTime")
        val _columnIndexOfPeriodName: Int = getColumnIndexOrThrow(_stmt, "periodName")
        val _columnIndexOfActualTakenTimestamp: Int = getColumnIndexOrThrow(_stmt, "actualTakenTimestamp")
        val _columnIndexOfQuantityTaken: Int = getColumnIndexOrThrow(_stmt, "quantityTaken")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSkipReason: Int = getColumnIndexOrThrow(_stmt, "skipReason")
        val _columnIndexOfIsAsNeeded: Int = getColumnIndexOrThrow(_stmt, "isAsNeeded")
        val _columnIndexOfIsAdjusted: Int = getColumnIndexOrThrow(_stmt, "isAdjusted")
        val _columnIndexOfAdjustmentNote: Int = getColumnIndexOrThrow(_stmt, "adjustmentNote")
        val _columnIndexOfRecordedAt: Int = getColumnIndexOrThrow(_stmt, "recordedAt")
        // A profile with no records produces an empty list rather than no emission.
        val _result: MutableList<DoseRecordEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DoseRecordEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProfileId: Long
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId)
          val _tmpMedicineId: Long
          _tmpMedicineId = _stmt.getLong(_columnIndexOfMedicineId)
          val _tmpScheduleId: Long?
          if (_stmt.isNull(_columnIndexOfScheduleId)) {
            _tmpScheduleId = null
          } else {
            _tmpScheduleId = _stmt.getLong(_columnIndexOfScheduleId)
          }
          val _tmpScheduledDate: String
          _tmpScheduledDate = _stmt.getText(_columnIndexOfScheduledDate)
          val _tmpScheduledTime: String
          _tmpScheduledTime = _stmt.getText(_columnIndexOfScheduledTime)
          val _tmpPeriodName: String
          _tmpPeriodName = _stmt.getText(_columnIndexOfPeriodName)
          val _tmpActualTakenTimestamp: Long?
          if (_stmt.isNull(_columnIndexOfActualTakenTimestamp)) {
            _tmpActualTakenTimestamp = null
          } else {
            _tmpActualTakenTimestamp = _stmt.getLong(_columnIndexOfActualTakenTimestamp)
          }
          val _tmpQuantityTaken: Double
          _tmpQuantityTaken = _stmt.getDouble(_columnIndexOfQuantityTaken)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpSkipReason: String?
          if (_stmt.isNull(_columnIndexOfSkipReason)) {
            _tmpSkipReason = null
          } else {
            _tmpSkipReason = _stmt.getText(_columnIndexOfSkipReason)
          }
          val _tmpIsAsNeeded: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsAsNeeded).toInt()
          _tmpIsAsNeeded = _tmp != 0
          val _tmpIsAdjusted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAdjusted).toInt()
          _tmpIsAdjusted = _tmp_1 != 0
          val _tmpAdjustmentNote: String?
          if (_stmt.isNull(_columnIndexOfAdjustmentNote)) {
            _tmpAdjustmentNote = null
          } else {
            _tmpAdjustmentNote = _stmt.getText(_columnIndexOfAdjustmentNote)
          }
          val _tmpRecordedAt: Long
          _tmpRecordedAt = _stmt.getLong(_columnIndexOfRecordedAt)
          _item = DoseRecordEntity(_tmpId,_tmpProfileId,_tmpMedicineId,_tmpScheduleId,_tmpScheduledDate,_tmpScheduledTime,_tmpPeriodName,_tmpActualTakenTimestamp,_tmpQuantityTaken,_tmpStatus,_tmpSkipReason,_tmpIsAsNeeded,_tmpIsAdjusted,_tmpAdjustmentNote,_tmpRecordedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // Released on every exit path, as in the other readers.
        _stmt.close()
      }
    }
  }

  /**
   * Filters only on medicineId, so records from every profile that share that medicineId appear
   * together in one list, newest first.
   */
  public override fun getDoseRecordsForMedicine(medicineId: Long): Flow<List<DoseRecordEntity>> {
    val _sql: String = "SELECT * FROM dose_records WHERE medicineId = ? ORDER BY recordedAt DESC"
    // Like the other Flows, it runs again on any change to dose_records, not only on changes to
    // this medicine's rows.
    return createFlow(__db, false, arrayOf("dose_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The medicine id is the only bound value, at position 1.
        _stmt.bindLong(_argIndex, medicineId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfMedicineId: Int = getColumnIndexOrThrow(_stmt, "medicineId")
        val _columnIndexOfScheduleId: Int = getColumnIndexOrThrow(_stmt, "scheduleId")
        val _columnIndexOfScheduledDate: Int = getColumnIndexOrThrow(_stmt, "scheduledDate")
        val _columnIndexOfScheduledTime: Int = getColumnIndexOrThrow(_stmt, "scheduledTime")
        val _columnIndexOfPeriodName: Int = getColumnIndexOrThrow(_stmt, "periodName")
        val _columnIndexOfActualTakenTimestamp: Int = getColumnIndexOrThrow(_stmt, "actualTakenTimestamp")
        val _columnIndexOfQuantityTaken: Int = getColumnIndexOrThrow(_stmt, "quantityTaken")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSkipReason: Int = getColumnIndexOrThrow(_stmt, "skipReason")
        val _columnIndexOfIsAsNeeded: Int = getColumnIndexOrThrow(_stmt, "isAsNeeded")
        val _columnIndexOfIsAdjusted: Int = getColumnIndexOrThrow(_stmt, "isAdjusted")
        val _columnIndexOfAdjustmentNote: Int = getColumnIndexOrThrow(_stmt, "adjustmentNote")
        val _columnIndexOfRecordedAt: Int = getColumnIndexOrThrow(_stmt, "recordedAt")
        val _result: MutableList<DoseRecordEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DoseRecordEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProfileId: Long
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId)
          val _tmpMedicineId: Long
          _tmpMedicineId = _stmt.getLong(_columnIndexOfMedicineId)
          val _tmpScheduleId: Long?
          if (_stmt.isNull(_columnIndexOfScheduleId)) {
            _tmpScheduleId = null
          } else {
            _tmpScheduleId = _stmt.getLong(_columnIndexOfScheduleId)
          }
          val _tmpScheduledDate: String
          _tmpScheduledDate = _stmt.getText(_columnIndexOfScheduledDate)
          val _tmpScheduledTime: String
          _tmpScheduledTime = _stmt.getText(_columnIndexOfScheduledTime)
          val _tmpPeriodName: String
          _tmpPeriodName = _stmt.getText(_columnIndexOfPeriodName)
          val _tmpActualTakenTimestamp: Long?
          if (_stmt.isNull(_columnIndexOfActualTakenTimestamp)) {
            _tmpActualTakenTimestamp = null
          } else {
            _tmpActualTakenTimestamp = _stmt.getLong(_columnIndexOfActualTakenTimestamp)
          }
          val _tmpQuantityTaken: Double
          _tmpQuantityTaken = _stmt.getDouble(_columnIndexOfQuantityTaken)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpSkipReason: String?
          if (_stmt.isNull(_columnIndexOfSkipReason)) {
            _tmpSkipReason = null
          } else {
            _tmpSkipReason = _stmt.getText(_columnIndexOfSkipReason)
          }
          val _tmpIsAsNeeded: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsAsNeeded).toInt()
          _tmpIsAsNeeded = _tmp != 0
          val _tmpIsAdjusted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAdjusted).toInt()
          _tmpIsAdjusted = _tmp_1 != 0
          val _tmpAdjustmentNote: String?
          if (_stmt.isNull(_columnIndexOfAdjustmentNote)) {
            _tmpAdjustmentNote = null
          } else {
            _tmpAdjustmentNote = _stmt.getText(_columnIndexOfAdjustmentNote)
          }
          val _tmpRecordedAt: Long
          _tmpRecordedAt = _stmt.getLong(_columnIndexOfRecordedAt)
          _item = DoseRecordEntity(_tmpId,_tmpProfileId,_tmpMedicineId,_tmpScheduleId,_tmpScheduledDate,_tmpScheduledTime,_tmpPeriodName,_tmpActualTakenTimestamp,_tmpQuantityTaken,_tmpStatus,_tmpSkipReason,_tmpIsAsNeeded,_tmpIsAdjusted,_tmpAdjustmentNote,_tmpRecordedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed even when a row fails to map.
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot suspending read of the whole table, newest first. It runs with isReadOnly true and
   * inTransaction false and returns a plain list, so changes made after it returns are not
   * reflected.
   */
  public override suspend fun getAllRecordsSync(): List<DoseRecordEntity> {
    val _sql: String = "SELECT * FROM dose_records ORDER BY recordedAt DESC"
    // The read-only flag lets Room serve this on a connection meant for reads. No transaction is
    // opened because the work is a single SELECT.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfMedicineId: Int = getColumnIndexOrThrow(_stmt, "medicineId")
        val _columnIndexOfScheduleId: Int = getColumnIndexOrThrow(_stmt, "scheduleId")
        val _columnIndexOfScheduledDate: Int = getColumnIndexOrThrow(_stmt, "scheduledDate")
        val _columnIndexOfScheduledTime: Int = getColumnIndexOrThrow(_stmt, "scheduledTime")
        val _columnIndexOfPeriodName: Int = getColumnIndexOrThrow(_stmt, "periodName")
        val _columnIndexOfActualTakenTimestamp: Int = getColumnIndexOrThrow(_stmt, "actualTakenTimestamp")
        val _columnIndexOfQuantityTaken: Int = getColumnIndexOrThrow(_stmt, "quantityTaken")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSkipReason: Int = getColumnIndexOrThrow(_stmt, "skipReason")
        val _columnIndexOfIsAsNeeded: Int = getColumnIndexOrThrow(_stmt, "isAsNeeded")
        val _columnIndexOfIsAdjusted: Int = getColumnIndexOrThrow(_stmt, "isAdjusted")
        val _columnIndexOfAdjustmentNote: Int = getColumnIndexOrThrow(_stmt, "adjustmentNote")
        val _columnIndexOfRecordedAt: Int = getColumnIndexOrThrow(_stmt, "recordedAt")
        // An empty table yields an empty list.
        val _result: MutableList<DoseRecordEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DoseRecordEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProfileId: Long
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId)
          val _tmpMedicineId: Long
          _tmpMedicineId = _stmt.getLong(_columnIndexOfMedicineId)
          val _tmpScheduleId: Long?
          if (_stmt.isNull(_columnIndexOfScheduleId)) {
            _tmpScheduleId = null
          } else {
            _tmpScheduleId = _stmt.getLong(_columnIndexOfScheduleId)
          }
          val _tmpScheduledDate: String
          _tmpScheduledDate = _stmt.getText(_columnIndexOfScheduledDate)
          val _tmpScheduledTime: String
          _tmpScheduledTime = _stmt.getText(_columnIndexOfScheduledTime)
          val _tmpPeriodName: String
          _tmpPeriodName = _stmt.getText(_columnIndexOfPeriodName)
          val _tmpActualTakenTimestamp: Long?
          if (_stmt.isNull(_columnIndexOfActualTakenTimestamp)) {
            _tmpActualTakenTimestamp = null
          } else {
            _tmpActualTakenTimestamp = _stmt.getLong(_columnIndexOfActualTakenTimestamp)
          }
          val _tmpQuantityTaken: Double
          _tmpQuantityTaken = _stmt.getDouble(_columnIndexOfQuantityTaken)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpSkipReason: String?
          if (_stmt.isNull(_columnIndexOfSkipReason)) {
            _tmpSkipReason = null
          } else {
            _tmpSkipReason = _stmt.getText(_columnIndexOfSkipReason)
          }
          val _tmpIsAsNeeded: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsAsNeeded).toInt()
          _tmpIsAsNeeded = _tmp != 0
          val _tmpIsAdjusted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAdjusted).toInt()
          _tmpIsAdjusted = _tmp_1 != 0
          val _tmpAdjustmentNote: String?
          if (_stmt.isNull(_columnIndexOfAdjustmentNote)) {
            _tmpAdjustmentNote = null
          } else {
            _tmpAdjustmentNote = _stmt.getText(_columnIndexOfAdjustmentNote)
          }
          val _tmpRecordedAt: Long
          _tmpRecordedAt = _stmt.getLong(_columnIndexOfRecordedAt)
          _item = DoseRecordEntity(_tmpId,_tmpProfileId,_tmpMedicineId,_tmpScheduleId,_tmpScheduledDate,_tmpScheduledTime,_tmpPeriodName,_tmpActualTakenTimestamp,_tmpQuantityTaken,_tmpStatus,_tmpSkipReason,_tmpIsAsNeeded,_tmpIsAdjusted,_tmpAdjustmentNote,_tmpRecordedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up at most one record for a given medicine, schedule and scheduledDate. scheduleId is a
   * non-null Long here, and SQL's = never matches NULL, so records stored with a null scheduleId
   * are never returned. If several rows match, LIMIT 1 without ORDER BY leaves unspecified which
   * one comes back.
   */
  public override suspend fun getExistingRecord(
    medicineId: Long,
    scheduleId: Long,
    date: String,
  ): DoseRecordEntity? {
    val _sql: String = "SELECT * FROM dose_records WHERE medicineId = ? AND scheduleId = ? AND scheduledDate = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // Positions run 1 = medicineId, 2 = scheduleId and 3 = date text, matching the three ? in
      // the SQL.
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, medicineId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, scheduleId)
        _argIndex = 3
        _stmt.bindText(_argIndex, date)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfMedicineId: Int = getColumnIndexOrThrow(_stmt, "medicineId")
        val _columnIndexOfScheduleId: Int = getColumnIndexOrThrow(_stmt, "scheduleId")
        val _columnIndexOfScheduledDate: Int = getColumnIndexOrThrow(_stmt, "scheduledDate")
        val _columnIndexOfScheduledTime: Int = getColumnIndexOrThrow(_stmt, "scheduledTime")
        val _columnIndexOfPeriodName: Int = getColumnIndexOrThrow(_stmt, "periodName")
        val _columnIndexOfActualTakenTimestamp: Int = getColumnIndexOrThrow(_stmt, "actualTakenTimestamp")
        val _columnIndexOfQuantityTaken: Int = getColumnIndexOrThrow(_stmt, "quantityTaken")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSkipReason: Int = getColumnIndexOrThrow(_stmt, "skipReason")
        val _columnIndexOfIsAsNeeded: Int = getColumnIndexOrThrow(_stmt, "isAsNeeded")
        val _columnIndexOfIsAdjusted: Int = getColumnIndexOrThrow(_stmt, "isAdjusted")
        val _columnIndexOfAdjustmentNote: Int = getColumnIndexOrThrow(_stmt, "adjustmentNote")
        val _columnIndexOfRecordedAt: Int = getColumnIndexOrThrow(_stmt, "recordedAt")
        val _result: DoseRecordEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProfileId: Long
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId)
          val _tmpMedicineId: Long
          _tmpMedicineId = _stmt.getLong(_columnIndexOfMedicineId)
          val _tmpScheduleId: Long?
          if (_stmt.isNull(_columnIndexOfScheduleId)) {
            _tmpScheduleId = null
          } else {
            _tmpScheduleId = _stmt.getLong(_columnIndexOfScheduleId)
          }
          val _tmpScheduledDate: String
          _tmpScheduledDate = _stmt.getText(_columnIndexOfScheduledDate)
          val _tmpScheduledTime: String
          _tmpScheduledTime = _stmt.getText(_columnIndexOfScheduledTime)
          val _tmpPeriodName: String
          _tmpPeriodName = _stmt.getText(_columnIndexOfPeriodName)
          val _tmpActualTakenTimestamp: Long?
          if (_stmt.isNull(_columnIndexOfActualTakenTimestamp)) {
            _tmpActualTakenTimestamp = null
          } else {
            _tmpActualTakenTimestamp = _stmt.getLong(_columnIndexOfActualTakenTimestamp)
          }
          val _tmpQuantityTaken: Double
          _tmpQuantityTaken = _stmt.getDouble(_columnIndexOfQuantityTaken)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpSkipReason: String?
          if (_stmt.isNull(_columnIndexOfSkipReason)) {
            _tmpSkipReason = null
          } else {
            _tmpSkipReason = _stmt.getText(_columnIndexOfSkipReason)
          }
          val _tmpIsAsNeeded: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsAsNeeded).toInt()
          _tmpIsAsNeeded = _tmp != 0
          val _tmpIsAdjusted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAdjusted).toInt()
          _tmpIsAdjusted = _tmp_1 != 0
          val _tmpAdjustmentNote: String?
          if (_stmt.isNull(_columnIndexOfAdjustmentNote)) {
            _tmpAdjustmentNote = null
          } else {
            _tmpAdjustmentNote = _stmt.getText(_columnIndexOfAdjustmentNote)
          }
          val _tmpRecordedAt: Long
          _tmpRecordedAt = _stmt.getLong(_columnIndexOfRecordedAt)
          _result = DoseRecordEntity(_tmpId,_tmpProfileId,_tmpMedicineId,_tmpScheduleId,_tmpScheduledDate,_tmpScheduledTime,_tmpPeriodName,_tmpActualTakenTimestamp,_tmpQuantityTaken,_tmpStatus,_tmpSkipReason,_tmpIsAsNeeded,_tmpIsAdjusted,_tmpAdjustmentNote,_tmpRecordedAt)
        } else {
          // No matching row gives null rather than an exception, so callers can use null to mean
          // "not recorded yet".
          _result = null
        }
        _result
      } finally {
        // Closed whether a row was found, none was, or reading it threw.
        _stmt.close()
      }
    }
  }

  /**
   * Fetches one record by id with a read-only, one-shot query. For example, an id with no row,
   * such as 0 before an insert, returns null.
   */
  public override suspend fun getRecordById(id: Long): DoseRecordEntity? {
    val _sql: String = "SELECT * FROM dose_records WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        // The id is bound unchanged; unlike the insert, no nullif is applied here.
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfMedicineId: Int = getColumnIndexOrThrow(_stmt, "medicineId")
        val _columnIndexOfScheduleId: Int = getColumnIndexOrThrow(_stmt, "scheduleId")
        val _columnIndexOfScheduledDate: Int = getColumnIndexOrThrow(_stmt, "scheduledDate")
        val _columnIndexOfScheduledTime: Int = getColumnIndexOrThrow(_stmt, "scheduledTime")
        val _columnIndexOfPeriodName: Int = getColumnIndexOrThrow(_stmt, "periodName")
        val _columnIndexOfActualTakenTimestamp: Int = getColumnIndexOrThrow(_stmt, "actualTakenTimestamp")
        val _columnIndexOfQuantityTaken: Int = getColumnIndexOrThrow(_stmt, "quantityTaken")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSkipReason: Int = getColumnIndexOrThrow(_stmt, "skipReason")
        val _columnIndexOfIsAsNeeded: Int = getColumnIndexOrThrow(_stmt, "isAsNeeded")
        val _columnIndexOfIsAdjusted: Int = getColumnIndexOrThrow(_stmt, "isAdjusted")
        val _columnIndexOfAdjustmentNote: Int = getColumnIndexOrThrow(_stmt, "adjustmentNote")
        val _columnIndexOfRecordedAt: Int = getColumnIndexOrThrow(_stmt, "recordedAt")
        val _result: DoseRecordEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProfileId: Long
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId)
          val _tmpMedicineId: Long
          _tmpMedicineId = _stmt.getLong(_columnIndexOfMedicineId)
          val _tmpScheduleId: Long?
          if (_stmt.isNull(_columnIndexOfScheduleId)) {
            _tmpScheduleId = null
          } else {
            _tmpScheduleId = _stmt.getLong(_columnIndexOfScheduleId)
          }
          val _tmpScheduledDate: String
          _tmpScheduledDate = _stmt.getText(_columnIndexOfScheduledDate)
          val _tmpScheduledTime: String
          _tmpScheduledTime = _stmt.getText(_columnIndexOfScheduledTime)
          val _tmpPeriodName: String
          _tmpPeriodName = _stmt.getText(_columnIndexOfPeriodName)
          val _tmpActualTakenTimestamp: Long?
          if (_stmt.isNull(_columnIndexOfActualTakenTimestamp)) {
            _tmpActualTakenTimestamp = null
          } else {
            _tmpActualTakenTimestamp = _stmt.getLong(_columnIndexOfActualTakenTimestamp)
          }
          val _tmpQuantityTaken: Double
          _tmpQuantityTaken = _stmt.getDouble(_columnIndexOfQuantityTaken)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpSkipReason: String?
          if (_stmt.isNull(_columnIndexOfSkipReason)) {
            _tmpSkipReason = null
          } else {
            _tmpSkipReason = _stmt.getText(_columnIndexOfSkipReason)
          }
          val _tmpIsAsNeeded: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsAsNeeded).toInt()
          _tmpIsAsNeeded = _tmp != 0
          val _tmpIsAdjusted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAdjusted).toInt()
          _tmpIsAdjusted = _tmp_1 != 0
          val _tmpAdjustmentNote: String?
          if (_stmt.isNull(_columnIndexOfAdjustmentNote)) {
            _tmpAdjustmentNote = null
          } else {
            _tmpAdjustmentNote = _stmt.getText(_columnIndexOfAdjustmentNote)
          }
          val _tmpRecordedAt: Long
          _tmpRecordedAt = _stmt.getLong(_columnIndexOfRecordedAt)
          _result = DoseRecordEntity(_tmpId,_tmpProfileId,_tmpMedicineId,_tmpScheduleId,_tmpScheduledDate,_tmpScheduledTime,_tmpPeriodName,_tmpActualTakenTimestamp,_tmpQuantityTaken,_tmpStatus,_tmpSkipReason,_tmpIsAsNeeded,_tmpIsAdjusted,_tmpAdjustmentNote,_tmpRecordedAt)
        } else {
          // Absent ids map to null rather than to an error.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row from dose_records in a read-write transaction. Room then reports the table
   * as changed, so active Flows from this class run again and emit empty lists.
   */
  public override suspend fun deleteAllDoseRecords() {
    val _sql: String = "DELETE FROM dose_records"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One step runs the DELETE. The statement returns no rows, so the result of step is not
        // used.
        _stmt.step()
      } finally {
        // The statement is closed even if the delete throws, for example on a constraint failure.
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one medicine's record of one dose slot by scheduledDate and period key, the same key
   * that the repository writes into periodName on insert. The single row, if any, is mapped with
   * getRecordById's column handling.
   */
  public override suspend fun getRecordForSchedulePeriod(scheduledDate: String, periodKey: String, medicineId: Long): DoseRecordEntity? {
    val _sql: String = "SELECT id FROM dose_records WHERE scheduledDate = ? AND periodName = ? AND medicineId = ? LIMIT 1"
    val _id: Long? = performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, scheduledDate)
        _stmt.bindText(2, periodKey)
        _stmt.bindLong(3, medicineId)
        if (_stmt.step()) _stmt.getLong(0) else null
      } finally {
        _stmt.close()
      }
    }
    return if (_id == null) null else getRecordById(_id)
  }

  /**
   * Sets status, quantityTaken, skipReason and actualTakenTimestamp of the row with the given id
   * in a read-write transaction; nullable values are bound as SQL NULL.
   */
  public override suspend fun updateStatus(
    id: Long,
    status: String,
    quantityTaken: Double,
    skipReason: String?,
    actualTimestamp: Long?,
  ) {
    val _sql: String = "UPDATE dose_records SET status = ?, quantityTaken = ?, skipReason = ?, actualTakenTimestamp = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, status)
        _stmt.bindDouble(2, quantityTaken)
        if (skipReason == null) _stmt.bindNull(3) else _stmt.bindText(3, skipReason)
        if (actualTimestamp == null) _stmt.bindNull(4) else _stmt.bindLong(4, actualTimestamp)
        _stmt.bindLong(5, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every column maps directly to a type SQLite stores natively: Long,
     * Double, String, and Boolean stored as an integer. No type converters are needed for this
     * DAO.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
