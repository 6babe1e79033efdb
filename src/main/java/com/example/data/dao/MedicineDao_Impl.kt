/*
 * Stores and reads MedicineEntity rows in the SQLite table `medicines` through a RoomDatabase,
 * mapping each entity to 27 columns in one fixed order. Three adapters are built once at
 * construction and reused: insert-or-replace, delete by id, and full-row update by id. Small
 * UPDATE and DELETE statements cover narrower changes, and every write runs through
 * performSuspending inside a write transaction. Reads either run once as suspend calls or are
 * wrapped by createFlow, which runs the query again and emits a new result after the `medicines`
 * table changes through this database. Every read prepares a statement, finds column positions by
 * name, turns each row into a MedicineEntity, and closes the statement in a finally block.
 */
package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.entity.MedicineEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Takes the RoomDatabase it works against. Beyond that database, an instance holds only the three
 * adapters fixed in init, so every method below shares the same database and the same prepared SQL
 * texts.
 */
@Suppress(names = ["UNCHECKED_CAST", "RemoveRedundantQualifierName"])
public class MedicineDao_Impl(
    __db: RoomDatabase,
) : MedicineDao {
  /**
   * The one database all methods use. performSuspending borrows a connection from it for single
   * calls, and createFlow uses it both to run queries and to watch `medicines` for changes that
   * should trigger a new emission.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by insertMedicine for every insert. It pairs the INSERT OR
   * REPLACE text with the routine that binds all 27 entity fields.
   */
  private val __insertAdapterOfMedicineEntity: EntityInsertAdapter<MedicineEntity>

  /**
   * Built once in init and used only by deleteMedicine. It needs nothing from the entity except
   * its id.
   */
  private val __deleteAdapterOfMedicineEntity: EntityDeleteOrUpdateAdapter<MedicineEntity>

  /**
   * Built once in init and used only by updateMedicine. It rewrites every column of the row whose
   * id matches the entity's id.
   */
  private val __updateAdapterOfMedicineEntity: EntityDeleteOrUpdateAdapter<MedicineEntity>
  /**
   * Assigns the database before building the adapters. Each adapter holds only SQL text and a bind
   * routine, so building them here opens no connection and runs no statement.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfMedicineEntity = object : EntityInsertAdapter<MedicineEntity>() {
      // OR REPLACE means that when the new row collides with an existing row on a primary-key or
      // unique constraint, the existing row is removed and the new values are written instead of
      // the insert failing. For example, inserting id 7 over an existing id 7 leaves a single row
      // holding the new values, while id 0 is added as a new row. The 27 placeholders map
      // one-to-one onto the column list, so the bind indexes below must follow exactly this order.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `medicines` (`id`,`profileId`,`name`,`type`,`brand`,`strength`,`dosageForm`,`photoUri`,`packageQuantity`,`currentStock`,`unit`,`defaultDoseQuantity`,`isMustTake`,`isAsNeeded`,`instructions`,`purchasePrice`,`currency`,`supplierName`,`supplierContact`,`purchaseDate`,`expiryDate`,`lowStockThreshold`,`notes`,`isArchived`,`startDate`,`endDate`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder indexes are 1-based and follow the column list in createQuery. Adding or
      // moving a column means renumbering every later index here, in the update adapter's bind,
      // and in each reader's constructor call.
      protected override fun bind(statement: SQLiteStatement, entity: MedicineEntity) {
        // The id is bound as the entity holds it; nullif(?, 0) in createQuery turns an id of 0 into
        // NULL, so SQLite assigns a fresh id instead of replacing row 0.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.profileId)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.type)
        statement.bindText(5, entity.brand)
        statement.bindText(6, entity.strength)
        statement.bindText(7, entity.dosageForm)
        // Copied into a local so the null check and the bind see the same value. A null photo URI
        // is stored as SQL NULL, not as text, and the readers turn NULL back into null.
        val _tmpPhotoUri: String? = entity.photoUri
        if (_tmpPhotoUri == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpPhotoUri)
        }
        // Quantities are bound as REAL values. currentStock is the same value that updateStock
        // later overwrites and that getLowStockMedicines compares against lowStockThreshold.
        statement.bindDouble(9, entity.packageQuantity)
        statement.bindDouble(10, entity.currentStock)
        statement.bindText(11, entity.unit)
        statement.bindDouble(12, entity.defaultDoseQuantity)
        // Booleans are stored as integers, with true as 1 and false as 0. The readers treat any
        // non-zero value as true, so only 0 reads back as false.
        val _tmp: Int = if (entity.isMustTake) 1 else 0
        statement.bindLong(13, _tmp.toLong())
        // Same 1/0 encoding for isAsNeeded, placed at index 14 as the column list requires.
        val _tmp_1: Int = if (entity.isAsNeeded) 1 else 0
        statement.bindLong(14, _tmp_1.toLong())
        statement.bindText(15, entity.instructions)
        // A null purchase price becomes SQL NULL instead of a number such as 0.0. This keeps "no
        // price recorded" apart from "price of zero" when the row is read back.
        val _tmpPurchasePrice: Double? = entity.purchasePrice
        if (_tmpPurchasePrice == null) {
          statement.bindNull(16)
        } else {
          statement.bindDouble(16, _tmpPurchasePrice)
        }
        // currency and the two supplier fields are non-null strings here, so they are always bound
        // as text, even when a string is empty.
        statement.bindText(17, entity.currency)
        statement.bindText(18, entity.supplierName)
        statement.bindText(19, entity.supplierContact)
        // Dates are stored as the text the entity carries. Nothing here parses or checks their
        // format, so any ordering or comparison of dates happens elsewhere.
        val _tmpPurchaseDate: String? = entity.purchaseDate
        if (_tmpPurchaseDate == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpPurchaseDate)
        }
        // expiryDate follows the same nullable-text handling as purchaseDate. A missing date is
        // stored as NULL.
        val _tmpExpiryDate: String? = entity.expiryDate
        if (_tmpExpiryDate == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpExpiryDate)
        }
        // lowStockThreshold is stored per row. getLowStockMedicines compares each row's own
        // currentStock against it.
        statement.bindDouble(22, entity.lowStockThreshold)
        statement.bindText(23, entity.notes)
        // isArchived is stored as 1 or 0. The `isArchived = 0` filters in several readers rely on
        // exactly this encoding.
        val _tmp_2: Int = if (entity.isArchived) 1 else 0
        statement.bindLong(24, _tmp_2.toLong())
        // startDate is non-null and bound as text without a check. endDate, right after it, may be
        // NULL.
        statement.bindText(25, entity.startDate)
        // A null endDate is stored as SQL NULL. Through its reader it comes back as null.
        val _tmpEndDate: String? = entity.endDate
        if (_tmpEndDate == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpEndDate)
        }
        // createdAt is stored as an integer exactly as held in the entity. It is not set from a
        // clock here.
        statement.bindLong(27, entity.createdAt)
      }
    }
    // Only the entity's id is used and all other fields are ignored. A stale or partly filled copy
    // still deletes whichever row has that id.
    this.__deleteAdapterOfMedicineEntity = object : EntityDeleteOrUpdateAdapter<MedicineEntity>() {
      // Affects at most the rows matching this id. If no row matches, the statement changes
      // nothing and raises no error.
      protected override fun createQuery(): String = "DELETE FROM `medicines` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MedicineEntity) {
        // Fills the single placeholder in the WHERE clause.
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfMedicineEntity = object : EntityDeleteOrUpdateAdapter<MedicineEntity>() {
      // Rewrites all 27 columns of the row found by `id`. OR ABORT makes a constraint violation
      // stop this statement and surface as an exception rather than replacing another row. An id
      // that matches no row updates nothing and raises no error.
      protected override fun createQuery(): String = "UPDATE OR ABORT `medicines` SET `id` = ?,`profileId` = ?,`name` = ?,`type` = ?,`brand` = ?,`strength` = ?,`dosageForm` = ?,`photoUri` = ?,`packageQuantity` = ?,`currentStock` = ?,`unit` = ?,`defaultDoseQuantity` = ?,`isMustTake` = ?,`isAsNeeded` = ?,`instructions` = ?,`purchasePrice` = ?,`currency` = ?,`supplierName` = ?,`supplierContact` = ?,`purchaseDate` = ?,`expiryDate` = ?,`lowStockThreshold` = ?,`notes` = ?,`isArchived` = ?,`startDate` = ?,`endDate` = ?,`createdAt` = ? WHERE `id` = ?"

      // Indexes 1 to 27 fill the SET list in the same order and with the same null and boolean
      // handling as the insert adapter. Index 28 fills the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: MedicineEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.profileId)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.type)
        statement.bindText(5, entity.brand)
        statement.bindText(6, entity.strength)
        statement.bindText(7, entity.dosageForm)
        // Nullable columns are handled as in the insert binding: null becomes SQL NULL. An update
        // can therefore clear a stored photo URI by passing null.
        val _tmpPhotoUri: String? = entity.photoUri
        if (_tmpPhotoUri == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpPhotoUri)
        }
        statement.bindDouble(9, entity.packageQuantity)
        statement.bindDouble(10, entity.currentStock)
        statement.bindText(11, entity.unit)
        statement.bindDouble(12, entity.defaultDoseQuantity)
        // Booleans are written as 1 or 0, matching the insert adapter. Rows written by either
        // adapter read back the same way.
        val _tmp: Int = if (entity.isMustTake) 1 else 0
        statement.bindLong(13, _tmp.toLong())
        val _tmp_1: Int = if (entity.isAsNeeded) 1 else 0
        statement.bindLong(14, _tmp_1.toLong())
        statement.bindText(15, entity.instructions)
        val _tmpPurchasePrice: Double? = entity.purchasePrice
        if (_tmpPurchasePrice == null) {
          statement.bindNull(16)
        } else {
          statement.bindDouble(16, _tmpPurchasePrice)
        }
        statement.bindText(17, entity.currency)
        statement.bindText(18, entity.supplierName)
        statement.bindText(19, entity.supplierContact)
        val _tmpPurchaseDate: String? = entity.purchaseDate
        if (_tmpPurchaseDate == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpPurchaseDate)
        }
        val _tmpExpiryDate: String? = entity.expiryDate
        if (_tmpExpiryDate == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpExpiryDate)
        }
        // The whole row is overwritten, threshold included. An entity read before a call to
        // updateStock or setArchived can therefore put back the older stock or archive flag when
        // passed here.
        statement.bindDouble(22, entity.lowStockThreshold)
        statement.bindText(23, entity.notes)
        // Writes isArchived from the entity. This is the full-row counterpart of the single-column
        // change made by setArchived.
        val _tmp_2: Int = if (entity.isArchived) 1 else 0
        statement.bindLong(24, _tmp_2.toLong())
        statement.bindText(25, entity.startDate)
        val _tmpEndDate: String? = entity.endDate
        if (_tmpEndDate == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpEndDate)
        }
        // createdAt is written from the entity too, so it keeps whatever value the caller's copy
        // holds.
        statement.bindLong(27, entity.createdAt)
        // The same id fills both `SET id` and `WHERE id`, so the key itself never changes through
        // this adapter. For example, entity id 12 updates the row with id 12, and that row keeps
        // id 12.
        statement.bindLong(28, entity.id)
      }
    }
  }

  /**
   * Runs with read-only false and in-transaction true, and returns the row id reported for the new
   * row. With OR REPLACE, a conflicting older row is removed before the new one is written, and
   * every flow watching `medicines` then emits again.
   */
  public override suspend fun insertMedicine(medicine: MedicineEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfMedicineEntity.insertAndReturnId(_connection, medicine)
    // The id from insertAndReturnId is the function's result, unchanged.
    _result
  }

  /**
   * Runs in a write transaction. The affected-row count from handle is not returned, so the
   * function completes the same way whether or not a row with that id existed.
   */
  public override suspend fun deleteMedicine(medicine: MedicineEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfMedicineEntity.handle(_connection, medicine)
  }

  /**
   * Runs in a write transaction. As with deleteMedicine, handle's count is not passed on, so an
   * entity whose id matches no row completes silently.
   */
  public override suspend fun updateMedicine(medicine: MedicineEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfMedicineEntity.handle(_connection, medicine)
  }

  /**
   * Emits the non-archived medicines of one profile, sorted by name, and emits again whenever
   * `medicines` changes. A profile id with no rows yields an empty list, not an error.
   */
  public override fun getMedicinesForProfile(profileId: Long): Flow<List<MedicineEntity>> {
    // The name ordering uses the column's collation. Under SQLite's default BINARY collation,
    // uppercase letters sort before lowercase ones, so 'Zinc' comes before 'aspirin'.
    val _sql: String = "SELECT * FROM medicines WHERE profileId = ? AND isArchived = 0 ORDER BY name ASC"
    // false runs the query without a surrounding transaction. The table list names what the flow
    // listens to, so writes to other tables do not rerun this query, while any write to
    // `medicines`, for any profile, does.
    return createFlow(__db, false, arrayOf("medicines")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // Tracks the 1-based placeholder to bind next. This query has one placeholder, the profile
      // id.
      var _argIndex: Int = 1
      // try/finally closes the prepared statement on every exit, including when a column lookup
      // throws or stepping fails partway through the rows.
      try {
        _stmt.bindLong(_argIndex, profileId)
        // Column positions are looked up by name once per run, before stepping, because SELECT *
        // returns columns in table-definition order. getColumnIndexOrThrow fails the whole run if
        // any expected column is missing. The positions it returns are 0-based, unlike the 1-based
        // bind indexes.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfStrength: Int = getColumnIndexOrThrow(_stmt, "strength")
        val _columnIndexOfDosageForm: Int = getColumnIndexOrThrow(_stmt, "dosageForm")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
        val _columnIndexOfPackageQuantity: Int = getColumnIndexOrThrow(_stmt, "packageQuantity")
        val _columnIndexOfCurrentStock: Int = getColumnIndexOrThrow(_stmt, "currentStock")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfDefaultDoseQuantity: Int = getColumnIndexOrThrow(_stmt, "defaultDoseQuantity")
        val _columnIndexOfIsMustTake: Int = getColumnIndexOrThrow(_stmt, "isMustTake")
        val _columnIndexOfIsAsNeeded: Int = getColumnIndexOrThrow(_stmt, "isAsNeeded")
        val _columnIndexOfInstructions: Int = getColumnIndexOrThrow(_stmt, "instructions")
        val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfSupplierName: Int = getColumnIndexOrThrow(_stmt, "supplierName")
        val _columnIndexOfSupplierContact: Int = getColumnIndexOrThrow(_stmt, "supplierContact")
        val _columnIndexOfPurchaseDate: Int = getColumnIndexOrThrow(_stmt, "purchaseDate")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        val _columnIndexOfLowStockThreshold: Int = getColumnIndexOrThrow(_stmt, "lowStockThreshold")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // A fresh list on every run, so each emission is an independent list.
        val _result: MutableList<MedicineEntity> = mutableListOf()
        // Each step moves to the next row and returns false after the last one. No matching rows
        // leaves the list empty.
        while (_stmt.step()) {
          val _item: MedicineEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProfileId: Long
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpBrand: String
          _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          val _tmpStrength: String
          _tmpStrength = _stmt.getText(_columnIndexOfStrength)
          val _tmpDosageForm: String
          _tmpDosageForm = _stmt.getText(_columnIndexOfDosageForm)
          // Nullable columns are tested with isNull first, so SQL NULL becomes Kotlin null. The
          // same pattern applies to purchasePrice, purchaseDate, expiryDate and endDate.
          val _tmpPhotoUri: String?
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _tmpPhotoUri = null
          } else {
            _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          val _tmpPackageQuantity: Double
          _tmpPackageQuantity = _stmt.getDouble(_columnIndexOfPackageQuantity)
          val _tmpCurrentStock: Double
          _tmpCurrentStock = _stmt.getDouble(_columnIndexOfCurrentStock)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpDefaultDoseQuantity: Double
          _tmpDefaultDoseQuantity = _stmt.getDouble(_columnIndexOfDefaultDoseQuantity)
          val _tmpIsMustTake: Boolean
          val _tmp: Int
          // Reads the stored integer and compares it with zero. A stored 1 gives true and 0 gives
          // false, the reverse of the adapters' encoding.
          _tmp = _stmt.getLong(_columnIndexOfIsMustTake).toInt()
          _tmpIsMustTake = _tmp != 0
          val _tmpIsAsNeeded: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAsNeeded).toInt()
          _tmpIsAsNeeded = _tmp_1 != 0
          val _tmpInstructions: String
          _tmpInstructions = _stmt.getText(_columnIndexOfInstructions)
          // Keeps a NULL price as null rather than reading 0.0, preserving the distinction the
          // adapters keep on write.
          val _tmpPurchasePrice: Double?
          if (_stmt.isNull(_columnIndexOfPurchasePrice)) {
            _tmpPurchasePrice = null
          } else {
            _tmpPurchasePrice = _stmt.getDouble(_columnIndexOfPurchasePrice)
          }
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpSupplierName: String
          _tmpSupplierName = _stmt.getText(_columnIndexOfSupplierName)
          val _tmpSupplierContact: String
          _tmpSupplierContact = _stmt.getText(_columnIndexOfSupplierContact)
          val _tmpPurchaseDate: String?
          if (_stmt.isNull(_columnIndexOfPurchaseDate)) {
            _tmpPurchaseDate = null
          } else {
            _tmpPurchaseDate = _stmt.getText(_columnIndexOfPurchaseDate)
          }
          val _tmpExpiryDate: String?
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null
          } else {
            _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate)
          }
          val _tmpLowStockThreshold: Double
          _tmpLowStockThreshold = _stmt.getDouble(_columnIndexOfLowStockThreshold)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpIsArchived: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsArchived).toInt()
          _tmpIsArchived = _tmp_2 != 0
          val _tmpStartDate: String
          _tmpStartDate = _stmt.getText(_columnIndexOfStartDate)
          // A NULL endDate comes back as null. Non-null values are returned as the stored text.
          val _tmpEndDate: String?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = _stmt.getText(_columnIndexOfEndDate)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // Arguments are positional and must match MedicineEntity's constructor order, which is
          // the same column order the adapters bind.
          _item = MedicineEntity(_tmpId,_tmpProfileId,_tmpName,_tmpType,_tmpBrand,_tmpStrength,_tmpDosageForm,_tmpPhotoUri,_tmpPackageQuantity,_tmpCurrentStock,_tmpUnit,_tmpDefaultDoseQuantity,_tmpIsMustTake,_tmpIsAsNeeded,_tmpInstructions,_tmpPurchasePrice,_tmpCurrency,_tmpSupplierName,_tmpSupplierContact,_tmpPurchaseDate,_tmpExpiryDate,_tmpLowStockThreshold,_tmpNotes,_tmpIsArchived,_tmpStartDate,_tmpEndDate,_tmpCreatedAt)
          _result.add(_item)
        }
        // The finished list becomes this run's emitted value.
        _result
      } finally {
        // Runs after the list is built or after a failure, releasing the statement before the next
        // run prepares a new one.
        _stmt.close()
      }
    }
  }

  /**
   * Emits every medicine of one profile, archived ones included, and emits again on any change to
   * `medicines`. An unknown profile id gives an empty list.
   */
  public override fun getAllMedicinesForProfileIncludingArchived(profileId: Long): Flow<List<MedicineEntity>> {
    // Sorting on isArchived first puts active rows (0) ahead of archived rows (1), each group
    // ordered by name. For example, an archived 'Aspirin' comes after an active 'Zinc'.
    val _sql: String = "SELECT * FROM medicines WHERE profileId = ? ORDER BY isArchived ASC, name ASC"
    // Watches the same single table as getMedicinesForProfile, so a call to setArchived makes both
    // flows emit, with the changed row moving between groups here.
    return createFlow(__db, false, arrayOf("medicines")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // One placeholder again, filled with the profile id.
      var _argIndex: Int = 1
      try {
        // The profile id fills the first and only placeholder before any column lookup or step.
        _stmt.bindLong(_argIndex, profileId)
        // Same by-name lookups as the other readers, done once per run. A missing column throws
        // here, before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfStrength: Int = getColumnIndexOrThrow(_stmt, "strength")
        val _columnIndexOfDosageForm: Int = getColumnIndexOrThrow(_stmt, "dosageForm")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
        val _columnIndexOfPackageQuantity: Int = getColumnIndexOrThrow(_stmt, "packageQuantity")
        val _columnIndexOfCurrentStock: Int = getColumnIndexOrThrow(_stmt, "currentStock")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfDefaultDoseQuantity: Int = getColumnIndexOrThrow(_stmt, "defaultDoseQuantity")
        val _columnIndexOfIsMustTake: Int = getColumnIndexOrThrow(_stmt, "isMustTake")
        val _columnIndexOfIsAsNeeded: Int = getColumnIndexOrThrow(_stmt, "isAsNeeded")
        val _columnIndexOfInstructions: Int = getColumnIndexOrThrow(_stmt, "instructions")
        val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfSupplierName: Int = getColumnIndexOrThrow(_stmt, "supplierName")
        val _columnIndexOfSupplierContact: Int = getColumnIndexOrThrow(_stmt, "supplierContact")
        val _columnIndexOfPurchaseDate: Int = getColumnIndexOrThrow(_stmt, "purchaseDate")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        val _columnIndexOfLowStockThreshold: Int = getColumnIndexOrThrow(_stmt, "lowStockThreshold")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // A new list per emission. Because the SQL already sorts the rows, the loop only appends
        // in the order rows arrive.
        val _result: MutableList<MedicineEntity> = mutableListOf()
        // Rows arrive active first, then archived, and are appended as they come.
        while (_stmt.step()) {
          val _item: MedicineEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProfileId: Long
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpBrand: String
          _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          val _tmpStrength: String
          _tmpStrength = _stmt.getText(_columnIndexOfStrength)
          val _tmpDosageForm: String
          _tmpDosageForm = _stmt.getText(_columnIndexOfDosageForm)
          val _tmpPhotoUri: String?
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _tmpPhotoUri = null
          } else {
            _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          val _tmpPackageQuantity: Double
          _tmpPackageQuantity = _stmt.getDouble(_columnIndexOfPackageQuantity)
          val _tmpCurrentStock: Double
          _tmpCurrentStock = _stmt.getDouble(_columnIndexOfCurrentStock)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpDefaultDoseQuantity: Double
          _tmpDefaultDoseQuantity = _stmt.getDouble(_columnIndexOfDefaultDoseQuantity)
          val _tmpIsMustTake: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsMustTake).toInt()
          _tmpIsMustTake = _tmp != 0
          val _tmpIsAsNeeded: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAsNeeded).toInt()
          _tmpIsAsNeeded = _tmp_1 != 0
          val _tmpInstructions: String
          _tmpInstructions = _stmt.getText(_columnIndexOfInstructions)
          val _tmpPurchasePrice: Double?
          if (_stmt.isNull(_columnIndexOfPurchasePrice)) {
            _tmpPurchasePrice = null
          } else {
            _tmpPurchasePrice = _stmt.getDouble(_columnIndexOfPurchasePrice)
          }
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpSupplierName: String
          _tmpSupplierName = _stmt.getText(_columnIndexOfSupplierName)
          val _tmpSupplierContact: String
          _tmpSupplierContact = _stmt.getText(_columnIndexOfSupplierContact)
          val _tmpPurchaseDate: String?
          if (_stmt.isNull(_columnIndexOfPurchaseDate)) {
            _tmpPurchaseDate = null
          } else {
            _tmpPurchaseDate = _stmt.getText(_columnIndexOfPurchaseDate)
          }
          val _tmpExpiryDate: String?
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null
          } else {
            _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate)
          }
          val _tmpLowStockThreshold: Double
          _tmpLowStockThreshold = _stmt.getDouble(_columnIndexOfLowStockThreshold)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          // The archive flag is read back as a Boolean, so callers can tell the two sorted groups
          // apart without relying on position.
          val _tmpIsArchived: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsArchived).toInt()
          _tmpIsArchived = _tmp_2 != 0
          val _tmpStartDate: String
          _tmpStartDate = _stmt.getText(_columnIndexOfStartDate)
          val _tmpEndDate: String?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = _stmt.getText(_columnIndexOfEndDate)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // Positional construction in the shared column order.
          _item = MedicineEntity(_tmpId,_tmpProfileId,_tmpName,_tmpType,_tmpBrand,_tmpStrength,_tmpDosageForm,_tmpPhotoUri,_tmpPackageQuantity,_tmpCurrentStock,_tmpUnit,_tmpDefaultDoseQuantity,_tmpIsMustTake,_tmpIsAsNeeded,_tmpInstructions,_tmpPurchasePrice,_tmpCurrency,_tmpSupplierName,_tmpSupplierContact,_tmpPurchaseDate,_tmpExpiryDate,_tmpLowStockThreshold,_tmpNotes,_tmpIsArchived,_tmpStartDate,_tmpEndDate,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // Closes the statement whether mapping finished or threw.
        _stmt.close()
      }
    }
  }

  /**
   * Covers every profile and takes no parameter. It emits all non-archived rows and emits again
   * after any change to `medicines`.
   */
  public override fun getAllActiveMedicines(): Flow<List<MedicineEntity>> {
    // There is no ORDER BY, so row order is whatever SQLite returns and callers should not depend
    // on it.
    val _sql: String = "SELECT * FROM medicines WHERE isArchived = 0"
    // Watches `medicines` like the per-profile flows. A write in any profile reruns this query.
    return createFlow(__db, false, arrayOf("medicines")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // No placeholders, so nothing is bound before the column lookups.
      try {
        // By-name lookups as in the other readers. The positions stay fixed for the rest of this
        // run.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfStrength: Int = getColumnIndexOrThrow(_stmt, "strength")
        val _columnIndexOfDosageForm: Int = getColumnIndexOrThrow(_stmt, "dosageForm")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
        val _columnIndexOfPackageQuantity: Int = getColumnIndexOrThrow(_stmt, "packageQuantity")
        val _columnIndexOfCurrentStock: Int = getColumnIndexOrThrow(_stmt, "currentStock")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfDefaultDoseQuantity: Int = getColumnIndexOrThrow(_stmt, "defaultDoseQuantity")
        val _columnIndexOfIsMustTake: Int = getColumnIndexOrThrow(_stmt, "isMustTake")
        val _columnIndexOfIsAsNeeded: Int = getColumnIndexOrThrow(_stmt, "isAsNeeded")
        val _columnIndexOfInstructions: Int = getColumnIndexOrThrow(_stmt, "instructions")
        val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfSupplierName: Int = getColumnIndexOrThrow(_stmt, "supplierName")
        val _columnIndexOfSupplierContact: Int = getColumnIndexOrThrow(_stmt, "supplierContact")
        val _columnIndexOfPurchaseDate: Int = getColumnIndexOrThrow(_stmt, "purchaseDate")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        val _columnIndexOfLowStockThreshold: Int = getColumnIndexOrThrow(_stmt, "lowStockThreshold")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // A fresh list per run. It holds one entry per active row across all profiles.
        val _result: MutableList<MedicineEntity> = mutableListOf()
        // Zero active rows produce an empty list, not null.
        while (_stmt.step()) {
          val _item: MedicineEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProfileId: Long
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpBrand: String
          _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          val _tmpStrength: String
          _tmpStrength = _stmt.getText(_columnIndexOfStrength)
          val _tmpDosageForm: String
          _tmpDosageForm = _stmt.getText(_columnIndexOfDosageForm)
          val _tmpPhotoUri: String?
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _tmpPhotoUri = null
          } else {
            _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          val _tmpPackageQuantity: Double
          _tmpPackageQuantity = _stmt.getDouble(_columnIndexOfPackageQuantity)
          val _tmpCurrentStock: Double
          _tmpCurrentStock = _stmt.getDouble(_columnIndexOfCurrentStock)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpDefaultDoseQuantity: Double
          _tmpDefaultDoseQuantity = _stmt.getDouble(_columnIndexOfDefaultDoseQuantity)
          val _tmpIsMustTake: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsMustTake).toInt()
          _tmpIsMustTake = _tmp != 0
          val _tmpIsAsNeeded: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAsNeeded).toInt()
          _tmpIsAsNeeded = _tmp_1 != 0
          val _tmpInstructions: String
          _tmpInstructions = _stmt.getText(_columnIndexOfInstructions)
          val _tmpPurchasePrice: Double?
          if (_stmt.isNull(_columnIndexOfPurchasePrice)) {
            _tmpPurchasePrice = null
          } else {
            _tmpPurchasePrice = _stmt.getDouble(_columnIndexOfPurchasePrice)
          }
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpSupplierName: String
          _tmpSupplierName = _stmt.getText(_columnIndexOfSupplierName)
          val _tmpSupplierContact: String
          _tmpSupplierContact = _stmt.getText(_columnIndexOfSupplierContact)
          val _tmpPurchaseDate: String?
          if (_stmt.isNull(_columnIndexOfPurchaseDate)) {
            _tmpPurchaseDate = null
          } else {
            _tmpPurchaseDate = _stmt.getText(_columnIndexOfPurchaseDate)
          }
          val _tmpExpiryDate: String?
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null
          } else {
            _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate)
          }
          val _tmpLowStockThreshold: Double
          _tmpLowStockThreshold = _stmt.getDouble(_columnIndexOfLowStockThreshold)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpIsArchived: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsArchived).toInt()
          _tmpIsArchived = _tmp_2 != 0
          val _tmpStartDate: String
          _tmpStartDate = _stmt.getText(_columnIndexOfStartDate)
          val _tmpEndDate: String?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = _stmt.getText(_columnIndexOfEndDate)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // Same positional construction as every reader.
          _item = MedicineEntity(_tmpId,_tmpProfileId,_tmpName,_tmpType,_tmpBrand,_tmpStrength,_tmpDosageForm,_tmpPhotoUri,_tmpPackageQuantity,_tmpCurrentStock,_tmpUnit,_tmpDefaultDoseQuantity,_tmpIsMustTake,_tmpIsAsNeeded,_tmpInstructions,_tmpPurchasePrice,_tmpCurrency,_tmpSupplierName,_tmpSupplierContact,_tmpPurchaseDate,_tmpExpiryDate,_tmpLowStockThreshold,_tmpNotes,_tmpIsArchived,_tmpStartDate,_tmpEndDate,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // Closes the statement on every exit.
        _stmt.close()
      }
    }
  }

  /**
   * Reads the whole table once, including archived rows and every profile, and returns a plain
   * list. Unlike the Flow readers, it does not follow later changes.
   */
  public override suspend fun getAllMedicinesSync(): List<MedicineEntity> {
    // There is no WHERE or ORDER BY, so every row is returned, in unspecified order.
    val _sql: String = "SELECT * FROM medicines"
    // Read-only is true and in-transaction is false, so this runs as a single read with no write
    // lock held.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The statement is closed in the finally block even if a lookup fails.
      try {
        // Column lookups by name, as in the Flow readers.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfStrength: Int = getColumnIndexOrThrow(_stmt, "strength")
        val _columnIndexOfDosageForm: Int = getColumnIndexOrThrow(_stmt, "dosageForm")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
        val _columnIndexOfPackageQuantity: Int = getColumnIndexOrThrow(_stmt, "packageQuantity")
        val _columnIndexOfCurrentStock: Int = getColumnIndexOrThrow(_stmt, "currentStock")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfDefaultDoseQuantity: Int = getColumnIndexOrThrow(_stmt, "defaultDoseQuantity")
        val _columnIndexOfIsMustTake: Int = getColumnIndexOrThrow(_stmt, "isMustTake")
        val _columnIndexOfIsAsNeeded: Int = getColumnIndexOrThrow(_stmt, "isAsNeeded")
        val _columnIndexOfInstructions: Int = getColumnIndexOrThrow(_stmt, "instructions")
        val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfSupplierName: Int = getColumnIndexOrThrow(_stmt, "supplierName")
        val _columnIndexOfSupplierContact: Int = getColumnIndexOrThrow(_stmt, "supplierContact")
        val _columnIndexOfPurchaseDate: Int = getColumnIndexOrThrow(_stmt, "purchaseDate")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        val _columnIndexOfLowStockThreshold: Int = getColumnIndexOrThrow(_stmt, "lowStockThreshold")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // The list that the suspend call returns directly.
        val _result: MutableList<MedicineEntity> = mutableListOf()
        // Steps through every row of the table. An empty table yields an empty list.
        while (_stmt.step()) {
          val _item: MedicineEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProfileId: Long
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpBrand: String
          _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          val _tmpStrength: String
          _tmpStrength = _stmt.getText(_columnIndexOfStrength)
          val _tmpDosageForm: String
          _tmpDosageForm = _stmt.getText(_columnIndexOfDosageForm)
          val _tmpPhotoUri: String?
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _tmpPhotoUri = null
          } else {
            _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          val _tmpPackageQuantity: Double
          _tmpPackageQuantity = _stmt.getDouble(_columnIndexOfPackageQuantity)
          val _tmpCurrentStock: Double
          _tmpCurrentStock = _stmt.getDouble(_columnIndexOfCurrentStock)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpDefaultDoseQuantity: Double
          _tmpDefaultDoseQuantity = _stmt.getDouble(_columnIndexOfDefaultDoseQuantity)
          val _tmpIsMustTake: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsMustTake).toInt()
          _tmpIsMustTake = _tmp != 0
          val _tmpIsAsNeeded: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAsNeeded).toInt()
          _tmpIsAsNeeded = _tmp_1 != 0
          val _tmpInstructions: String
          _tmpInstructions = _stmt.getText(_columnIndexOfInstructions)
          val _tmpPurchasePrice: Double?
          if (_stmt.isNull(_columnIndexOfPurchasePrice)) {
            _tmpPurchasePrice = null
          } else {
            _tmpPurchasePrice = _stmt.getDouble(_columnIndexOfPurchasePrice)
          }
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpSupplierName: String
          _tmpSupplierName = _stmt.getText(_columnIndexOfSupplierName)
          val _tmpSupplierContact: String
          _tmpSupplierContact = _stmt.getText(_columnIndexOfSupplierContact)
          val _tmpPurchaseDate: String?
          if (_stmt.isNull(_columnIndexOfPurchaseDate)) {
            _tmpPurchaseDate = null
          } else {
            _tmpPurchaseDate = _stmt.getText(_columnIndexOfPurchaseDate)
          }
          val _tmpExpiryDate: String?
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null
          } else {
            _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate)
          }
          val _tmpLowStockThreshold: Double
          _tmpLowStockThreshold = _stmt.getDouble(_columnIndexOfLowStockThreshold)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpIsArchived: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsArchived).toInt()
          _tmpIsArchived = _tmp_2 != 0
          val _tmpStartDate: String
          _tmpStartDate = _stmt.getText(_columnIndexOfStartDate)
          val _tmpEndDate: String?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = _stmt.getText(_columnIndexOfEndDate)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // Positional construction in the shared column order.
          _item = MedicineEntity(_tmpId,_tmpProfileId,_tmpName,_tmpType,_tmpBrand,_tmpStrength,_tmpDosageForm,_tmpPhotoUri,_tmpPackageQuantity,_tmpCurrentStock,_tmpUnit,_tmpDefaultDoseQuantity,_tmpIsMustTake,_tmpIsAsNeeded,_tmpInstructions,_tmpPurchasePrice,_tmpCurrency,_tmpSupplierName,_tmpSupplierContact,_tmpPurchaseDate,_tmpExpiryDate,_tmpLowStockThreshold,_tmpNotes,_tmpIsArchived,_tmpStartDate,_tmpEndDate,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // Closes the statement before performSuspending returns the list.
        _stmt.close()
      }
    }
  }

  /**
   * Returns the single row with this id, or null if none exists. This is a one-off read, not an
   * observer.
   */
  public override suspend fun getMedicineById(id: Long): MedicineEntity? {
    // LIMIT 1 stops after the first match, so at most one row is ever mapped.
    val _sql: String = "SELECT * FROM medicines WHERE id = ? LIMIT 1"
    // A read-only call with no transaction, like getAllMedicinesSync.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        // The id fills the only placeholder.
        _stmt.bindLong(_argIndex, id)
        // Column lookups by name, done even when no row will match.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfStrength: Int = getColumnIndexOrThrow(_stmt, "strength")
        val _columnIndexOfDosageForm: Int = getColumnIndexOrThrow(_stmt, "dosageForm")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
        val _columnIndexOfPackageQuantity: Int = getColumnIndexOrThrow(_stmt, "packageQuantity")
        val _columnIndexOfCurrentStock: Int = getColumnIndexOrThrow(_stmt, "currentStock")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfDefaultDoseQuantity: Int = getColumnIndexOrThrow(_stmt, "defaultDoseQuantity")
        val _columnIndexOfIsMustTake: Int = getColumnIndexOrThrow(_stmt, "isMustTake")
        val _columnIndexOfIsAsNeeded: Int = getColumnIndexOrThrow(_stmt, "isAsNeeded")
        val _columnIndexOfInstructions: Int = getColumnIndexOrThrow(_stmt, "instructions")
        val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfSupplierName: Int = getColumnIndexOrThrow(_stmt, "supplierName")
        val _columnIndexOfSupplierContact: Int = getColumnIndexOrThrow(_stmt, "supplierContact")
        val _columnIndexOfPurchaseDate: Int = getColumnIndexOrThrow(_stmt, "purchaseDate")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        val _columnIndexOfLowStockThreshold: Int = getColumnIndexOrThrow(_stmt, "lowStockThreshold")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // Declared without a value and assigned on exactly one of the two branches below: a mapped
        // entity if the single step finds a row, otherwise null.
        val _result: MedicineEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProfileId: Long
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpBrand: String
          _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          val _tmpStrength: String
          _tmpStrength = _stmt.getText(_columnIndexOfStrength)
          val _tmpDosageForm: String
          _tmpDosageForm = _stmt.getText(_columnIndexOfDosageForm)
          val _tmpPhotoUri: String?
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _tmpPhotoUri = null
          } else {
            _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          val _tmpPackageQuantity: Double
          _tmpPackageQuantity = _stmt.getDouble(_columnIndexOfPackageQuantity)
          val _tmpCurrentStock: Double
          _tmpCurrentStock = _stmt.getDouble(_columnIndexOfCurrentStock)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpDefaultDoseQuantity: Double
          _tmpDefaultDoseQuantity = _stmt.getDouble(_columnIndexOfDefaultDoseQuantity)
          val _tmpIsMustTake: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsMustTake).toInt()
          _tmpIsMustTake = _tmp != 0
          val _tmpIsAsNeeded: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAsNeeded).toInt()
          _tmpIsAsNeeded = _tmp_1 != 0
          val _tmpInstructions: String
          _tmpInstructions = _stmt.getText(_columnIndexOfInstructions)
          val _tmpPurchasePrice: Double?
          if (_stmt.isNull(_columnIndexOfPurchasePrice)) {
            _tmpPurchasePrice = null
          } else {
            _tmpPurchasePrice = _stmt.getDouble(_columnIndexOfPurchasePrice)
          }
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpSupplierName: String
          _tmpSupplierName = _stmt.getText(_columnIndexOfSupplierName)
          val _tmpSupplierContact: String
          _tmpSupplierContact = _stmt.getText(_columnIndexOfSupplierContact)
          val _tmpPurchaseDate: String?
          if (_stmt.isNull(_columnIndexOfPurchaseDate)) {
            _tmpPurchaseDate = null
          } else {
            _tmpPurchaseDate = _stmt.getText(_columnIndexOfPurchaseDate)
          }
          val _tmpExpiryDate: String?
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null
          } else {
            _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate)
          }
          val _tmpLowStockThreshold: Double
          _tmpLowStockThreshold = _stmt.getDouble(_columnIndexOfLowStockThreshold)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpIsArchived: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsArchived).toInt()
          _tmpIsArchived = _tmp_2 != 0
          val _tmpStartDate: String
          _tmpStartDate = _stmt.getText(_columnIndexOfStartDate)
          val _tmpEndDate: String?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = _stmt.getText(_columnIndexOfEndDate)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // Built from the one row found, in the shared constructor order.
          _result = MedicineEntity(_tmpId,_tmpProfileId,_tmpName,_tmpType,_tmpBrand,_tmpStrength,_tmpDosageForm,_tmpPhotoUri,_tmpPackageQuantity,_tmpCurrentStock,_tmpUnit,_tmpDefaultDoseQuantity,_tmpIsMustTake,_tmpIsAsNeeded,_tmpInstructions,_tmpPurchasePrice,_tmpCurrency,_tmpSupplierName,_tmpSupplierContact,_tmpPurchaseDate,_tmpExpiryDate,_tmpLowStockThreshold,_tmpNotes,_tmpIsArchived,_tmpStartDate,_tmpEndDate,_tmpCreatedAt)
        } else {
          // No row has this id, so the caller gets null rather than an exception.
          _result = null
        }
        _result
      } finally {
        // The statement is closed whether or not a row was found.
        _stmt.close()
      }
    }
  }

  /**
   * The Flow version of getMedicineById. It emits null while no row has this id, and emits again
   * after any change to `medicines`, including changes to other rows, so consecutive emissions can
   * be equal.
   */
  public override fun observeMedicineById(id: Long): Flow<MedicineEntity?> {
    // Same single-row query as getMedicineById, with LIMIT 1.
    val _sql: String = "SELECT * FROM medicines WHERE id = ? LIMIT 1"
    // Listens to the whole `medicines` table. Deleting this row, for example through
    // deleteMedicine or deleteAllMedicines, leads to a null emission.
    return createFlow(__db, false, arrayOf("medicines")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        // The id fills the only placeholder on every rerun.
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfStrength: Int = getColumnIndexOrThrow(_stmt, "strength")
        val _columnIndexOfDosageForm: Int = getColumnIndexOrThrow(_stmt, "dosageForm")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
        val _columnIndexOfPackageQuantity: Int = getColumnIndexOrThrow(_stmt, "packageQuantity")
        val _columnIndexOfCurrentStock: Int = getColumnIndexOrThrow(_stmt, "currentStock")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfDefaultDoseQuantity: Int = getColumnIndexOrThrow(_stmt, "defaultDoseQuantity")
        val _columnIndexOfIsMustTake: Int = getColumnIndexOrThrow(_stmt, "isMustTake")
        val _columnIndexOfIsAsNeeded: Int = getColumnIndexOrThrow(_stmt, "isAsNeeded")
        val _columnIndexOfInstructions: Int = getColumnIndexOrThrow(_stmt, "instructions")
        val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfSupplierName: Int = getColumnIndexOrThrow(_stmt, "supplierName")
        val _columnIndexOfSupplierContact: Int = getColumnIndexOrThrow(_stmt, "supplierContact")
        val _columnIndexOfPurchaseDate: Int = getColumnIndexOrThrow(_stmt, "purchaseDate")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        val _columnIndexOfLowStockThreshold: Int = getColumnIndexOrThrow(_stmt, "lowStockThreshold")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // Assigned on one of two branches: the mapped row if a step finds one, or null if it does
        // not.
        val _result: MedicineEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProfileId: Long
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpBrand: String
          _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          val _tmpStrength: String
          _tmpStrength = _stmt.getText(_columnIndexOfStrength)
          val _tmpDosageForm: String
          _tmpDosageForm = _stmt.getText(_columnIndexOfDosageForm)
          val _tmpPhotoUri: String?
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _tmpPhotoUri = null
          } else {
            _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          val _tmpPackageQuantity: Double
          _tmpPackageQuantity = _stmt.getDouble(_columnIndexOfPackageQuantity)
          val _tmpCurrentStock: Double
          _tmpCurrentStock = _stmt.getDouble(_columnIndexOfCurrentStock)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpDefaultDoseQuantity: Double
          _tmpDefaultDoseQuantity = _stmt.getDouble(_columnIndexOfDefaultDoseQuantity)
          val _tmpIsMustTake: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsMustTake).toInt()
          _tmpIsMustTake = _tmp != 0
          val _tmpIsAsNeeded: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAsNeeded).toInt()
          _tmpIsAsNeeded = _tmp_1 != 0
          val _tmpInstructions: String
          _tmpInstructions = _stmt.getText(_columnIndexOfInstructions)
          val _tmpPurchasePrice: Double?
          if (_stmt.isNull(_columnIndexOfPurchasePrice)) {
            _tmpPurchasePrice = null
          } else {
            _tmpPurchasePrice = _stmt.getDouble(_columnIndexOfPurchasePrice)
          }
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpSupplierName: String
          _tmpSupplierName = _stmt.getText(_columnIndexOfSupplierName)
          val _tmpSupplierContact: String
          _tmpSupplierContact = _stmt.getText(_columnIndexOfSupplierContact)
          val _tmpPurchaseDate: String?
          if (_stmt.isNull(_columnIndexOfPurchaseDate)) {
            _tmpPurchaseDate = null
          } else {
            _tmpPurchaseDate = _stmt.getText(_columnIndexOfPurchaseDate)
          }
          val _tmpExpiryDate: String?
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null
          } else {
            _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate)
          }
          val _tmpLowStockThreshold: Double
          _tmpLowStockThreshold = _stmt.getDouble(_columnIndexOfLowStockThreshold)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpIsArchived: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsArchived).toInt()
          _tmpIsArchived = _tmp_2 != 0
          val _tmpStartDate: String
          _tmpStartDate = _stmt.getText(_columnIndexOfStartDate)
          val _tmpEndDate: String?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = _stmt.getText(_columnIndexOfEndDate)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = MedicineEntity(_tmpId,_tmpProfileId,_tmpName,_tmpType,_tmpBrand,_tmpStrength,_tmpDosageForm,_tmpPhotoUri,_tmpPackageQuantity,_tmpCurrentStock,_tmpUnit,_tmpDefaultDoseQuantity,_tmpIsMustTake,_tmpIsAsNeeded,_tmpInstructions,_tmpPurchasePrice,_tmpCurrency,_tmpSupplierName,_tmpSupplierContact,_tmpPurchaseDate,_tmpExpiryDate,_tmpLowStockThreshold,_tmpNotes,_tmpIsArchived,_tmpStartDate,_tmpEndDate,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the active medicines of one profile whose stock is at or below their own threshold. The
   * test is per row: stock 5.0 with threshold 5.0 is included, while stock 5.5 with threshold 5.0
   * is not.
   */
  public override fun getLowStockMedicines(profileId: Long): Flow<List<MedicineEntity>> {
    // Both sides of `<=` come from the same row, so raising one medicine's threshold can add it to
    // this list without any stock change. There is no ORDER BY, so order is unspecified.
    val _sql: String = "SELECT * FROM medicines WHERE profileId = ? AND isArchived = 0 AND currentStock <= lowStockThreshold"
    // Because this flow watches `medicines`, a call to updateStock that drops a row to or below
    // its threshold makes the row appear in the next emission.
    return createFlow(__db, false, arrayOf("medicines")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // One placeholder, the profile id. The threshold comparison needs no bound value.
      var _argIndex: Int = 1
      try {
        // Binds the profile id. The archive and stock conditions are fixed in the SQL.
        _stmt.bindLong(_argIndex, profileId)
        // By-name lookups as in the other readers.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfStrength: Int = getColumnIndexOrThrow(_stmt, "strength")
        val _columnIndexOfDosageForm: Int = getColumnIndexOrThrow(_stmt, "dosageForm")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
        val _columnIndexOfPackageQuantity: Int = getColumnIndexOrThrow(_stmt, "packageQuantity")
        val _columnIndexOfCurrentStock: Int = getColumnIndexOrThrow(_stmt, "currentStock")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfDefaultDoseQuantity: Int = getColumnIndexOrThrow(_stmt, "defaultDoseQuantity")
        val _columnIndexOfIsMustTake: Int = getColumnIndexOrThrow(_stmt, "isMustTake")
        val _columnIndexOfIsAsNeeded: Int = getColumnIndexOrThrow(_stmt, "isAsNeeded")
        val _columnIndexOfInstructions: Int = getColumnIndexOrThrow(_stmt, "instructions")
        val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfSupplierName: Int = getColumnIndexOrThrow(_stmt, "supplierName")
        val _columnIndexOfSupplierContact: Int = getColumnIndexOrThrow(_stmt, "supplierContact")
        val _columnIndexOfPurchaseDate: Int = getColumnIndexOrThrow(_stmt, "purchaseDate")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        val _columnIndexOfLowStockThreshold: Int = getColumnIndexOrThrow(_stmt, "lowStockThreshold")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // A fresh list per run. It is empty when no active row of the profile is at or below its
        // threshold.
        val _result: MutableList<MedicineEntity> = mutableListOf()
        // Appends each qualifying row in the order SQLite returns it.
        while (_stmt.step()) {
          val _item: MedicineEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProfileId: Long
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpBrand: String
          _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          val _tmpStrength: String
          _tmpStrength = _stmt.getText(_columnIndexOfStrength)
          val _tmpDosageForm: String
          _tmpDosageForm = _stmt.getText(_columnIndexOfDosageForm)
          val _tmpPhotoUri: String?
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _tmpPhotoUri = null
          } else {
            _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          val _tmpPackageQuantity: Double
          _tmpPackageQuantity = _stmt.getDouble(_columnIndexOfPackageQuantity)
          val _tmpCurrentStock: Double
          _tmpCurrentStock = _stmt.getDouble(_columnIndexOfCurrentStock)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpDefaultDoseQuantity: Double
          _tmpDefaultDoseQuantity = _stmt.getDouble(_columnIndexOfDefaultDoseQuantity)
          val _tmpIsMustTake: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsMustTake).toInt()
          _tmpIsMustTake = _tmp != 0
          val _tmpIsAsNeeded: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAsNeeded).toInt()
          _tmpIsAsNeeded = _tmp_1 != 0
          val _tmpInstructions: String
          _tmpInstructions = _stmt.getText(_columnIndexOfInstructions)
          val _tmpPurchasePrice: Double?
          if (_stmt.isNull(_columnIndexOfPurchasePrice)) {
            _tmpPurchasePrice = null
          } else {
            _tmpPurchasePrice = _stmt.getDouble(_columnIndexOfPurchasePrice)
          }
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpSupplierName: String
          _tmpSupplierName = _stmt.getText(_columnIndexOfSupplierName)
          val _tmpSupplierContact: String
          _tmpSupplierContact = _stmt.getText(_columnIndexOfSupplierContact)
          val _tmpPurchaseDate: String?
          if (_stmt.isNull(_columnIndexOfPurchaseDate)) {
            _tmpPurchaseDate = null
          } else {
            _tmpPurchaseDate = _stmt.getText(_columnIndexOfPurchaseDate)
          }
          val _tmpExpiryDate: String?
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null
          } else {
            _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate)
          }
          // The threshold is read back as well, so callers can compare it with currentStock
          // without another query.
          val _tmpLowStockThreshold: Double
          _tmpLowStockThreshold = _stmt.getDouble(_columnIndexOfLowStockThreshold)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpIsArchived: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsArchived).toInt()
          _tmpIsArchived = _tmp_2 != 0
          val _tmpStartDate: String
          _tmpStartDate = _stmt.getText(_columnIndexOfStartDate)
          val _tmpEndDate: String?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = _stmt.getText(_columnIndexOfEndDate)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // Positional construction in the shared column order.
          _item = MedicineEntity(_tmpId,_tmpProfileId,_tmpName,_tmpType,_tmpBrand,_tmpStrength,_tmpDosageForm,_tmpPhotoUri,_tmpPackageQuantity,_tmpCurrentStock,_tmpUnit,_tmpDefaultDoseQuantity,_tmpIsMustTake,_tmpIsAsNeeded,_tmpInstructions,_tmpPurchasePrice,_tmpCurrency,_tmpSupplierName,_tmpSupplierContact,_tmpPurchaseDate,_tmpExpiryDate,_tmpLowStockThreshold,_tmpNotes,_tmpIsArchived,_tmpStartDate,_tmpEndDate,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // Closes the statement on every exit.
        _stmt.close()
      }
    }
  }

  /**
   * Overwrites currentStock with the given value as is. The new value is not derived from the old
   * one here and is stored without any range check. An id that matches no row changes nothing and
   * raises no error.
   */
  public override suspend fun updateStock(medicineId: Long, newStock: Double): Unit {
    // Touches only currentStock and leaves every other column of the row as it was.
    val _sql: String = "UPDATE medicines SET currentStock = ? WHERE id = ?"
    // A write transaction, as for every other write in this class. Flows watching `medicines` emit
    // after it completes.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // Starts at placeholder 1. The second placeholder is set explicitly below.
      var _argIndex: Int = 1
      try {
        // Placeholder 1 takes the new stock, matching its position in the SQL.
        _stmt.bindDouble(_argIndex, newStock)
        // Moves to placeholder 2, the WHERE id. Swapping the two binds would write the id into
        // currentStock.
        _argIndex = 2
        // Binds the medicine id to the WHERE clause.
        _stmt.bindLong(_argIndex, medicineId)
        // A single step runs the update. No row comes back, and the changed-row count is not read.
        _stmt.step()
      } finally {
        // Releases the statement even if the step throws.
        _stmt.close()
      }
    }
  }

  /**
   * Changes only the isArchived column. Setting it to true removes the row from
   * getMedicinesForProfile, getAllActiveMedicines and getLowStockMedicines on their next emission,
   * and moves it to the archived group in getAllMedicinesForProfileIncludingArchived.
   */
  public override suspend fun setArchived(medicineId: Long, isArchived: Boolean): Unit {
    // Leaves stock and every other column untouched. An id that matches no row changes nothing.
    val _sql: String = "UPDATE medicines SET isArchived = ? WHERE id = ?"
    // Runs in a write transaction like the other writes.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      // Converted before the try block using the same 1/0 encoding the adapters write, so the
      // reader's non-zero test gives back the same Boolean.
      val _tmp: Int = if (isArchived) 1 else 0
      // Statement cleanup is guaranteed from here on.
      try {
        // Placeholder 1 takes the encoded flag.
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, medicineId)
        // A single step runs the update, and its changed-row count is not read.
        _stmt.step()
      } finally {
        // Releases the statement on every exit.
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row of every profile in one statement inside a write transaction. Afterwards the
   * list flows emit empty lists and observeMedicineById emits null.
   */
  public override suspend fun deleteAllMedicines(): Unit {
    // There is no WHERE clause, so archived and active rows of all profiles are removed alike.
    val _sql: String = "DELETE FROM medicines"
    // Runs as a single write transaction, so the delete either completes as a whole or not at all.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // Closes the statement on every exit.
      try {
        // One step executes the delete, and no count is read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reports that this class needs no type converters. Every column maps directly to Long, Double,
   * String or Boolean through the bind and read code above.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
