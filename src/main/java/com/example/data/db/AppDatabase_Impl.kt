/*
 * Supplies the concrete Room database behind AppDatabase: it builds, checks and opens a SQLite
 * schema of five tables and hands out one DAO object per data area. Room gets the delegate from
 * createOpenDelegate and calls its hooks. On creation it writes every table and index. On each
 * open it turns on foreign keys and starts change tracking. Before use it compares the live schema
 * against the expected layout. Profiles own medicines, and medicines own their schedules, dose
 * records and stock transactions through cascading foreign keys. The invalidation tracker and
 * clearAllTables work over the same five table names, and each DAO is created on first request
 * against this database.
 */
package com.example.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.example.data.dao.DoseRecordDao
import com.example.data.dao.DoseRecordDao_Impl
import com.example.data.dao.MedicineDao
import com.example.data.dao.MedicineDao_Impl
import com.example.data.dao.ProfileDao
import com.example.data.dao.ProfileDao_Impl
import com.example.data.dao.ScheduleDao
import com.example.data.dao.ScheduleDao_Impl
import com.example.data.dao.StockTransactionDao
import com.example.data.dao.StockTransactionDao_Impl

import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is created once, the first time its getter runs, and keeps a reference to this
   * database. Kotlin's default lazy is synchronized, so two threads making the first call together
   * still get a single shared instance.
   */
  private val _profileDao: Lazy<ProfileDao> = lazy {
    ProfileDao_Impl(this)
  }

  private val _medicineDao: Lazy<MedicineDao> = lazy {
    MedicineDao_Impl(this)
  }

  private val _scheduleDao: Lazy<ScheduleDao> = lazy {
    ScheduleDao_Impl(this)
  }

  private val _doseRecordDao: Lazy<DoseRecordDao> = lazy {
    DoseRecordDao_Impl(this)
  }

  private val _stockTransactionDao: Lazy<StockTransactionDao> = lazy {
    StockTransactionDao_Impl(this)
  }

  /**
   * Gives Room the hooks it runs around creating, opening, migrating and checking the database
   * file. The object is built fresh on each call and captures nothing beyond this database.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 1 and two hash strings. The first string is the same value that
    // createAllTables stores in room_master_table, and Room compares that stored value with this
    // one when it opens an existing file. Editing either copy alone makes a file with an unchanged
    // schema look different.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "d64ddd3f56845d684b144b7489e5e4c5", "c4274c7ccb16d658bed5c795b4393b5c") {
      // Runs when Room creates the schema. IF NOT EXISTS lets each statement pass harmlessly if
      // the table or index is already there. Parents are created before the tables that reference
      // them: profiles first, then medicines, then the three tables that point at medicines.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Ids come from AUTOINCREMENT, so a deleted id is not reused. photoUri, dateOfBirth and
        // notes are the only nullable columns here, and isDefault is a boolean kept as INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `profiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `photoUri` TEXT, `dateOfBirth` TEXT, `notes` TEXT, `isDefault` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
        // Every medicine needs a profileId that matches a profiles.id once foreign keys are on.
        // For example, deleting profile 3 removes every medicine with profileId 3, and each of
        // those deletions cascades again into the child tables below. Quantity and price columns
        // are REAL, so fractional amounts such as 0.5 are stored as they are.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `medicines` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profileId` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `brand` TEXT NOT NULL, `strength` TEXT NOT NULL, `dosageForm` TEXT NOT NULL, `photoUri` TEXT, `packageQuantity` REAL NOT NULL, `currentStock` REAL NOT NULL, `unit` TEXT NOT NULL, `defaultDoseQuantity` REAL NOT NULL, `isMustTake` INTEGER NOT NULL, `isAsNeeded` INTEGER NOT NULL, `instructions` TEXT NOT NULL, `purchasePrice` REAL, `currency` TEXT NOT NULL, `supplierName` TEXT NOT NULL, `supplierContact` TEXT NOT NULL, `purchaseDate` TEXT, `expiryDate` TEXT, `lowStockThreshold` REAL NOT NULL, `notes` TEXT NOT NULL, `isArchived` INTEGER NOT NULL, `startDate` TEXT NOT NULL, `endDate` TEXT, `createdAt` INTEGER NOT NULL, FOREIGN KEY(`profileId`) REFERENCES `profiles`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Lets Room and SQLite find a profile's medicines without scanning the table, including
        // during the cascade when a profile is deleted.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_medicines_profileId` ON `medicines` (`profileId`)")
        // Schedules reference only medicines. profileId is stored and indexed but has no foreign
        // key, so deleting a profile reaches these rows only through the cascade from medicines.
        // timeHour and timeMinute are separate INTEGER columns, and daysOfWeek is TEXT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `medicine_schedules` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `medicineId` INTEGER NOT NULL, `profileId` INTEGER NOT NULL, `periodName` TEXT NOT NULL, `timeHour` INTEGER NOT NULL, `timeMinute` INTEGER NOT NULL, `doseQuantity` REAL NOT NULL, `daysOfWeek` TEXT NOT NULL, `isEnabled` INTEGER NOT NULL, FOREIGN KEY(`medicineId`) REFERENCES `medicines`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_medicine_schedules_medicineId` ON `medicine_schedules` (`medicineId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_medicine_schedules_profileId` ON `medicine_schedules` (`profileId`)")
        // scheduleId is nullable and has no foreign key to medicine_schedules, so deleting a
        // schedule leaves its dose records in place with their scheduleId unchanged. Only deleting
        // the medicine removes them. Dates and times are stored as TEXT, and actualTakenTimestamp
        // stays null until a value is written.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dose_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profileId` INTEGER NOT NULL, `medicineId` INTEGER NOT NULL, `scheduleId` INTEGER, `scheduledDate` TEXT NOT NULL, `scheduledTime` TEXT NOT NULL, `periodName` TEXT NOT NULL, `actualTakenTimestamp` INTEGER, `quantityTaken` REAL NOT NULL, `status` TEXT NOT NULL, `skipReason` TEXT, `isAsNeeded` INTEGER NOT NULL, `isAdjusted` INTEGER NOT NULL, `adjustmentNote` TEXT, `recordedAt` INTEGER NOT NULL, FOREIGN KEY(`medicineId`) REFERENCES `medicines`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_dose_records_medicineId` ON `dose_records` (`medicineId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_dose_records_profileId` ON `dose_records` (`profileId`)")
        // Indexing scheduledDate lets queries that filter or sort by that text date avoid a full
        // scan of dose_records.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_dose_records_scheduledDate` ON `dose_records` (`scheduledDate`)")
        // Like schedules and dose records, these rows hang off medicines alone; profileId has no
        // foreign key. quantityDelta and quantityAfter are both required REAL values, while
        // unitPrice, supplier and notes may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `stock_transactions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `medicineId` INTEGER NOT NULL, `profileId` INTEGER NOT NULL, `transactionType` TEXT NOT NULL, `quantityDelta` REAL NOT NULL, `quantityAfter` REAL NOT NULL, `unitPrice` REAL, `supplier` TEXT, `notes` TEXT, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`medicineId`) REFERENCES `medicines`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_stock_transactions_medicineId` ON `stock_transactions` (`medicineId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_stock_transactions_profileId` ON `stock_transactions` (`profileId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_stock_transactions_timestamp` ON `stock_transactions` (`timestamp`)")
        // Room's bookkeeping table holds the identity hash of the schema that built this file. Its
        // id is the primary key and the insert always uses the same fixed id, so INSERT OR REPLACE
        // overwrites that one row rather than adding rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd64ddd3f56845d684b144b7489e5e4c5')")
      }

      // Removes the five data tables. IF EXISTS keeps the call from failing on a file where some
      // tables were never created.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `profiles`")
        connection.execSQL("DROP TABLE IF EXISTS `medicines`")
        connection.execSQL("DROP TABLE IF EXISTS `medicine_schedules`")
        connection.execSQL("DROP TABLE IF EXISTS `dose_records`")
        connection.execSQL("DROP TABLE IF EXISTS `stock_transactions`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, after creation or migration, before the database is handed to callers.
      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      // Removes full-text-search sync triggers before any migration steps run. This database
      // declares no shadow tables, as createInvalidationTracker shows.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each table, in creation order, builds the expected TableInfo, reads the live one from
      // the connection and compares the two. The first mismatch returns false with a message that
      // names the table and entity class and prints both layouts, and later tables are not
      // checked. Only a full match on all five returns true.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsProfiles: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, declared type, not-null flag, primary-key position,
        // default value and origin. For id, INTEGER with true and 1 means NOT NULL and first
        // column of the key. Position 0 means the column is not in the key, and null means no
        // default value.
        _columnsProfiles.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfiles.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // false means the column must be nullable. A live photoUri declared NOT NULL would make
        // the comparison fail, even with the same name and type.
        _columnsProfiles.put("photoUri", TableInfo.Column("photoUri", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfiles.put("dateOfBirth", TableInfo.Column("dateOfBirth", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfiles.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfiles.put("isDefault", TableInfo.Column("isDefault", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfiles.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The empty sets mean profiles is expected to have no foreign keys and no indices. Adding
        // either to the CREATE statement without adding it here makes validation fail.
        val _foreignKeysProfiles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProfiles: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoProfiles: TableInfo = TableInfo("profiles", _columnsProfiles, _foreignKeysProfiles,
            _indicesProfiles)
        // read queries the live table's columns, foreign keys and indices through the same
        // connection. The equals check on the next line compares that result field by field with
        // the expected TableInfo.
        val _existingProfiles: TableInfo = read(connection, "profiles")
        if (!_infoProfiles.equals(_existingProfiles)) {
          return RoomOpenDelegate.ValidationResult(false,
              "profiles(com.example.data.entity.ProfileEntity).\n Expected:\n${_infoProfiles}\n Found:\n${_existingProfiles}")
        }
        // Same pattern for medicines, which is the first table with a foreign key and an index to
        // match.
        val _columnsMedicines: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMedicines.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("profileId", TableInfo.Column("profileId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("brand", TableInfo.Column("brand", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("strength", TableInfo.Column("strength", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("dosageForm", TableInfo.Column("dosageForm", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("photoUri", TableInfo.Column("photoUri", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("packageQuantity", TableInfo.Column("packageQuantity", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("currentStock", TableInfo.Column("currentStock", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("unit", TableInfo.Column("unit", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("defaultDoseQuantity", TableInfo.Column("defaultDoseQuantity", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("isMustTake", TableInfo.Column("isMustTake", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("isAsNeeded", TableInfo.Column("isAsNeeded", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("instructions", TableInfo.Column("instructions", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("purchasePrice", TableInfo.Column("purchasePrice", "REAL", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("currency", TableInfo.Column("currency", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("supplierName", TableInfo.Column("supplierName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("supplierContact", TableInfo.Column("supplierContact", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("purchaseDate", TableInfo.Column("purchaseDate", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("expiryDate", TableInfo.Column("expiryDate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("lowStockThreshold", TableInfo.Column("lowStockThreshold", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("isArchived", TableInfo.Column("isArchived", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("startDate", TableInfo.Column("startDate", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("endDate", TableInfo.Column("endDate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicines.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMedicines: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The ForeignKey arguments are parent table, ON DELETE action, ON UPDATE action, child
        // columns and parent columns. They mirror the FOREIGN KEY clause in createAllTables, so
        // changing one without the other fails validation on every open.
        _foreignKeysMedicines.add(TableInfo.ForeignKey("profiles", "CASCADE", "NO ACTION",
            listOf("profileId"), listOf("id")))
        val _indicesMedicines: MutableSet<TableInfo.Index> = mutableSetOf()
        // The Index arguments are name, unique flag, columns and sort orders. false matches the
        // plain CREATE INDEX in createAllTables, and a UNIQUE index by the same name would not
        // match.
        _indicesMedicines.add(TableInfo.Index("index_medicines_profileId", false,
            listOf("profileId"), listOf("ASC")))
        val _infoMedicines: TableInfo = TableInfo("medicines", _columnsMedicines,
            _foreignKeysMedicines, _indicesMedicines)
        val _existingMedicines: TableInfo = read(connection, "medicines")
        if (!_infoMedicines.equals(_existingMedicines)) {
          return RoomOpenDelegate.ValidationResult(false,
              "medicines(com.example.data.entity.MedicineEntity).\n Expected:\n${_infoMedicines}\n Found:\n${_existingMedicines}")
        }
        // The three child tables follow the same steps. Each expects one foreign key to medicines,
        // CASCADE on delete, plus its own indices.
        val _columnsMedicineSchedules: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMedicineSchedules.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicineSchedules.put("medicineId", TableInfo.Column("medicineId", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicineSchedules.put("profileId", TableInfo.Column("profileId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicineSchedules.put("periodName", TableInfo.Column("periodName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicineSchedules.put("timeHour", TableInfo.Column("timeHour", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicineSchedules.put("timeMinute", TableInfo.Column("timeMinute", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicineSchedules.put("doseQuantity", TableInfo.Column("doseQuantity", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicineSchedules.put("daysOfWeek", TableInfo.Column("daysOfWeek", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicineSchedules.put("isEnabled", TableInfo.Column("isEnabled", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMedicineSchedules: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysMedicineSchedules.add(TableInfo.ForeignKey("medicines", "CASCADE", "NO ACTION",
            listOf("medicineId"), listOf("id")))
        val _indicesMedicineSchedules: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesMedicineSchedules.add(TableInfo.Index("index_medicine_schedules_medicineId", false,
            listOf("medicineId"), listOf("ASC")))
        _indicesMedicineSchedules.add(TableInfo.Index("index_medicine_schedules_profileId", false,
            listOf("profileId"), listOf("ASC")))
        val _infoMedicineSchedules: TableInfo = TableInfo("medicine_schedules",
            _columnsMedicineSchedules, _foreignKeysMedicineSchedules, _indicesMedicineSchedules)
        val _existingMedicineSchedules: TableInfo = read(connection, "medicine_schedules")
        if (!_infoMedicineSchedules.equals(_existingMedicineSchedules)) {
          return RoomOpenDelegate.ValidationResult(false,
              "medicine_schedules(com.example.data.entity.MedicineScheduleEntity).\n Expected:\n${_infoMedicineSchedules}\n Found:\n${_existingMedicineSchedules}")
        }
        val _columnsDoseRecords: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDoseRecords.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDoseRecords.put("profileId", TableInfo.Column("profileId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDoseRecords.put("medicineId", TableInfo.Column("medicineId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // scheduleId is the only nullable id column among the child tables, and no foreign key is
        // expected for it. That matches the CREATE statement.
        _columnsDoseRecords.put("scheduleId", TableInfo.Column("scheduleId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDoseRecords.put("scheduledDate", TableInfo.Column("scheduledDate", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDoseRecords.put("scheduledTime", TableInfo.Column("scheduledTime", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDoseRecords.put("periodName", TableInfo.Column("periodName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDoseRecords.put("actualTakenTimestamp", TableInfo.Column("actualTakenTimestamp",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDoseRecords.put("quantityTaken", TableInfo.Column("quantityTaken", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDoseRecords.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDoseRecords.put("skipReason", TableInfo.Column("skipReason", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDoseRecords.put("isAsNeeded", TableInfo.Column("isAsNeeded", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDoseRecords.put("isAdjusted", TableInfo.Column("isAdjusted", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDoseRecords.put("adjustmentNote", TableInfo.Column("adjustmentNote", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDoseRecords.put("recordedAt", TableInfo.Column("recordedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // The expected set holds only the medicines key. A live key on scheduleId or profileId
        // would show up as a mismatch.
        val _foreignKeysDoseRecords: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysDoseRecords.add(TableInfo.ForeignKey("medicines", "CASCADE", "NO ACTION",
            listOf("medicineId"), listOf("id")))
        val _indicesDoseRecords: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDoseRecords.add(TableInfo.Index("index_dose_records_medicineId", false,
            listOf("medicineId"), listOf("ASC")))
        _indicesDoseRecords.add(TableInfo.Index("index_dose_records_profileId", false,
            listOf("profileId"), listOf("ASC")))
        _indicesDoseRecords.add(TableInfo.Index("index_dose_records_scheduledDate", false,
            listOf("scheduledDate"), listOf("ASC")))
        val _infoDoseRecords: TableInfo = TableInfo("dose_records", _columnsDoseRecords,
            _foreignKeysDoseRecords, _indicesDoseRecords)
        val _existingDoseRecords: TableInfo = read(connection, "dose_records")
        if (!_infoDoseRecords.equals(_existingDoseRecords)) {
          return RoomOpenDelegate.ValidationResult(false,
              "dose_records(com.example.data.entity.DoseRecordEntity).\n Expected:\n${_infoDoseRecords}\n Found:\n${_existingDoseRecords}")
        }
        // Last table checked. A mismatch here is reported only after the four earlier tables have
        // all matched.
        val _columnsStockTransactions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStockTransactions.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStockTransactions.put("medicineId", TableInfo.Column("medicineId", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockTransactions.put("profileId", TableInfo.Column("profileId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockTransactions.put("transactionType", TableInfo.Column("transactionType", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockTransactions.put("quantityDelta", TableInfo.Column("quantityDelta", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockTransactions.put("quantityAfter", TableInfo.Column("quantityAfter", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockTransactions.put("unitPrice", TableInfo.Column("unitPrice", "REAL", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockTransactions.put("supplier", TableInfo.Column("supplier", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockTransactions.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStockTransactions.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStockTransactions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysStockTransactions.add(TableInfo.ForeignKey("medicines", "CASCADE", "NO ACTION",
            listOf("medicineId"), listOf("id")))
        val _indicesStockTransactions: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesStockTransactions.add(TableInfo.Index("index_stock_transactions_medicineId", false,
            listOf("medicineId"), listOf("ASC")))
        _indicesStockTransactions.add(TableInfo.Index("index_stock_transactions_profileId", false,
            listOf("profileId"), listOf("ASC")))
        _indicesStockTransactions.add(TableInfo.Index("index_stock_transactions_timestamp", false,
            listOf("timestamp"), listOf("ASC")))
        val _infoStockTransactions: TableInfo = TableInfo("stock_transactions",
            _columnsStockTransactions, _foreignKeysStockTransactions, _indicesStockTransactions)
        val _existingStockTransactions: TableInfo = read(connection, "stock_transactions")
        if (!_infoStockTransactions.equals(_existingStockTransactions)) {
          return RoomOpenDelegate.ValidationResult(false,
              "stock_transactions(com.example.data.entity.StockTransactionEntity).\n Expected:\n${_infoStockTransactions}\n Found:\n${_existingStockTransactions}")
        }
        // Reached only when all five live tables equal their expected layouts.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Tracks the five table names exactly as they appear in SQL. The empty maps mean there are no
   * full-text shadow tables and no views whose reads depend on these tables.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "profiles", "medicines",
        "medicine_schedules", "dose_records", "stock_transactions")
  }

  /**
   * Deletes the rows of all five tables through Room's shared clear routine and keeps the tables
   * themselves. The true argument matches the foreign keys these tables declare.
   */
  public override fun clearAllTables() {
    super.performClear(true, "profiles", "medicines", "medicine_schedules", "dose_records",
        "stock_transactions")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing, so Room
   * can check that those converters are registered before the DAOs are used.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ProfileDao::class, ProfileDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MedicineDao::class, MedicineDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ScheduleDao::class, ScheduleDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DoseRecordDao::class, DoseRecordDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(StockTransactionDao::class, StockTransactionDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are required, so this set stays empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so any schema change relies on migrations supplied elsewhere and none
   * run automatically. The given spec map is not read.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each getter returns the lazily created DAO. The first call creates it, and every later call
   * returns that same object.
   */
  public override fun profileDao(): ProfileDao = _profileDao.value

  public override fun medicineDao(): MedicineDao = _medicineDao.value

  public override fun scheduleDao(): ScheduleDao = _scheduleDao.value

  public override fun doseRecordDao(): DoseRecordDao = _doseRecordDao.value

  public override fun stockTransactionDao(): StockTransactionDao = _stockTransactionDao.value
}
