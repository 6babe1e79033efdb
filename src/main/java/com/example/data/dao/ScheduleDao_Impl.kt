/*
 * Maps MedicineScheduleEntity objects to and from rows of the medicine_schedules table through
 * Room's SQLite connection API, in the same way as the other DAO implementations. A schedule is
 * switched on or off by its isEnabled column, and per-medicine lists run from the earliest
 * timeHour:timeMinute.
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
import com.example.data.entity.MedicineScheduleEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements ScheduleDao against medicine_schedules, whose columns are id, medicineId, profileId,
 * periodName, timeHour, timeMinute, doseQuantity, daysOfWeek and isEnabled.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ScheduleDao_Impl(
  __db: RoomDatabase,
) : ScheduleDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfMedicineScheduleEntity: EntityInsertAdapter<MedicineScheduleEntity>

  private val __deleteAdapterOfMedicineScheduleEntity: EntityDeleteOrUpdateAdapter<MedicineScheduleEntity>

  private val __updateAdapterOfMedicineScheduleEntity: EntityDeleteOrUpdateAdapter<MedicineScheduleEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfMedicineScheduleEntity = object : EntityInsertAdapter<MedicineScheduleEntity>() {
      // nullif(?, 0) lets SQLite assign a fresh id to an entity whose id is 0.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `medicine_schedules` (`id`,`medicineId`,`profileId`,`periodName`,`timeHour`,`timeMinute`,`doseQuantity`,`daysOfWeek`,`isEnabled`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MedicineScheduleEntity) {
        bindSchedule(statement, entity)
      }
    }
    this.__deleteAdapterOfMedicineScheduleEntity = object : EntityDeleteOrUpdateAdapter<MedicineScheduleEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `medicine_schedules` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MedicineScheduleEntity) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfMedicineScheduleEntity = object : EntityDeleteOrUpdateAdapter<MedicineScheduleEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `medicine_schedules` SET `id` = ?,`medicineId` = ?,`profileId` = ?,`periodName` = ?,`timeHour` = ?,`timeMinute` = ?,`doseQuantity` = ?,`daysOfWeek` = ?,`isEnabled` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MedicineScheduleEntity) {
        bindSchedule(statement, entity)
        // The tenth parameter feeds WHERE `id` = ?.
        statement.bindLong(10, entity.id)
      }
    }
  }

  /** Binds the nine columns in the order of the insert and update column lists. */
  private fun bindSchedule(statement: SQLiteStatement, entity: MedicineScheduleEntity) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.medicineId)
    statement.bindLong(3, entity.profileId)
    statement.bindText(4, entity.periodName)
    statement.bindLong(5, entity.timeHour.toLong())
    statement.bindLong(6, entity.timeMinute.toLong())
    statement.bindDouble(7, entity.doseQuantity)
    statement.bindText(8, entity.daysOfWeek)
    statement.bindLong(9, if (entity.isEnabled) 1L else 0L)
  }

  /**
   * Prepares the SQL, binds the Long arguments in order and maps every row; the column indices are
   * looked up once, and a stored 0/1 becomes the isEnabled Boolean.
   */
  private fun query(_connection: SQLiteConnection, _sql: String, vararg args: Long): List<MedicineScheduleEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      args.forEachIndexed { i, arg -> _stmt.bindLong(i + 1, arg) }
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfMedicineId: Int = getColumnIndexOrThrow(_stmt, "medicineId")
      val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
      val _columnIndexOfPeriodName: Int = getColumnIndexOrThrow(_stmt, "periodName")
      val _columnIndexOfTimeHour: Int = getColumnIndexOrThrow(_stmt, "timeHour")
      val _columnIndexOfTimeMinute: Int = getColumnIndexOrThrow(_stmt, "timeMinute")
      val _columnIndexOfDoseQuantity: Int = getColumnIndexOrThrow(_stmt, "doseQuantity")
      val _columnIndexOfDaysOfWeek: Int = getColumnIndexOrThrow(_stmt, "daysOfWeek")
      val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "isEnabled")
      val _result: MutableList<MedicineScheduleEntity> = mutableListOf()
      while (_stmt.step()) {
        _result.add(
          MedicineScheduleEntity(
            _stmt.getLong(_columnIndexOfId),
            _stmt.getLong(_columnIndexOfMedicineId),
            _stmt.getLong(_columnIndexOfProfileId),
            _stmt.getText(_columnIndexOfPeriodName),
            _stmt.getLong(_columnIndexOfTimeHour).toInt(),
            _stmt.getLong(_columnIndexOfTimeMinute).toInt(),
            _stmt.getDouble(_columnIndexOfDoseQuantity),
            _stmt.getText(_columnIndexOfDaysOfWeek),
            _stmt.getLong(_columnIndexOfIsEnabled).toInt() != 0
          )
        )
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun insertSchedule(schedule: MedicineScheduleEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMedicineScheduleEntity.insertAndReturnId(_connection, schedule)
  }

  /** Inserts the batch in one transaction and returns the row ids in input order. */
  public override suspend fun insertSchedules(schedules: List<MedicineScheduleEntity>): List<Long> = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMedicineScheduleEntity.insertAndReturnIdsList(_connection, schedules)
  }

  public override suspend fun updateSchedule(schedule: MedicineScheduleEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfMedicineScheduleEntity.handle(_connection, schedule)
  }

  public override suspend fun deleteSchedule(schedule: MedicineScheduleEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfMedicineScheduleEntity.handle(_connection, schedule)
  }

  public override fun getSchedulesForMedicine(medicineId: Long): Flow<List<MedicineScheduleEntity>> {
    val _sql: String = "SELECT * FROM medicine_schedules WHERE medicineId = ? ORDER BY timeHour ASC, timeMinute ASC"
    return createFlow(__db, false, arrayOf("medicine_schedules")) { _connection ->
      query(_connection, _sql, medicineId)
    }
  }

  public override suspend fun getSchedulesForMedicineSync(medicineId: Long): List<MedicineScheduleEntity> {
    val _sql: String = "SELECT * FROM medicine_schedules WHERE medicineId = ? ORDER BY timeHour ASC, timeMinute ASC"
    return performSuspending(__db, true, false) { _connection ->
      query(_connection, _sql, medicineId)
    }
  }

  /** Every enabled schedule of every profile, archived medicines included. */
  public override suspend fun getAllActiveSchedulesSync(): List<MedicineScheduleEntity> {
    val _sql: String = "SELECT * FROM medicine_schedules WHERE isEnabled = 1"
    return performSuspending(__db, true, false) { _connection ->
      query(_connection, _sql)
    }
  }

  /**
   * Enabled schedules of the profile's non-archived medicines; the Flow queries again when either
   * joined table changes.
   */
  public override fun getActiveSchedulesForProfile(profileId: Long): Flow<List<MedicineScheduleEntity>> {
    val _sql: String = "SELECT s.* FROM medicine_schedules s INNER JOIN medicines m ON s.medicineId = m.id WHERE m.profileId = ? AND s.isEnabled = 1 AND m.isArchived = 0"
    return createFlow(__db, false, arrayOf("medicine_schedules", "medicines")) { _connection ->
      query(_connection, _sql, profileId)
    }
  }

  public override suspend fun deleteSchedulesForMedicine(medicineId: Long) {
    val _sql: String = "DELETE FROM medicine_schedules WHERE medicineId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, medicineId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAllSchedules() {
    val _sql: String = "DELETE FROM medicine_schedules"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /** Every column maps to a type SQLite stores natively, so no type converters are needed. */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
