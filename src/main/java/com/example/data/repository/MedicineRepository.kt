/*
 * Stores and reads profiles, medicines, schedules, dose records and stock transactions in one
 * database. Each one-shot read or write runs on Dispatchers.IO, and Flow queries are handed
 * straight through from the DAOs. Dose and stock operations keep a medicine's currentStock and its
 * transaction ledger in step: each stock change is written with updateStock and then logged with
 * its delta and the resulting quantity. Dose records are found by scheduled date plus a period
 * key, so repeated take or skip calls for one slot update a single record. The class also seeds
 * demo data into an empty database and exports or imports everything as JSON, remapping row ids on
 * import.
 */
package com.example.data.repository

import android.content.Context
import com.example.data.dao.DoseRecordDao
import com.example.data.dao.MedicineDao
import com.example.data.dao.ProfileDao
import com.example.data.dao.ScheduleDao
import com.example.data.dao.StockTransactionDao
import com.example.data.db.AppDatabase
import com.example.data.entity.DoseRecordEntity
import com.example.data.entity.MedicineEntity
import com.example.data.entity.MedicineScheduleEntity
import com.example.data.entity.ProfileEntity
import com.example.data.entity.StockTransactionEntity
import com.example.util.PhotoStorageHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Holds the only reference to the database. Every DAO used below comes from it, and
 * importDataFromJson also uses it to clear all tables.
 */
class MedicineRepository(private val db: AppDatabase) {

    /**
     * The DAOs are fetched once at construction and shared by every method, so all reads and
     * writes go through these five objects.
     */
    internal val profileDao = db.profileDao()
    internal val medicineDao = db.medicineDao()
    internal val scheduleDao = db.scheduleDao()
    internal val doseRecordDao = db.doseRecordDao()
    internal val stockTransactionDao = db.stockTransactionDao()

    // --- Profiles ---
    val allProfiles: Flow<List<ProfileEntity>> = profileDao.getAllProfiles()

    /**
     * Each suspending wrapper below moves its single DAO call onto the IO dispatcher and returns
     * the DAO result unchanged. Callers can use them from the main thread without blocking it.
     */
    suspend fun getProfileById(id: Long): ProfileEntity? = withContext(Dispatchers.IO) {
        profileDao.getProfileById(id)
    }

    suspend fun getDefaultProfile(): ProfileEntity? = withContext(Dispatchers.IO) {
        profileDao.getDefaultProfile()
    }

    suspend fun insertProfile(profile: ProfileEntity): Long = withContext(Dispatchers.IO) {
        profileDao.insertProfile(profile)
    }

    suspend fun updateProfile(profile: ProfileEntity) = withContext(Dispatchers.IO) {
        profileDao.updateProfile(profile)
    }

    suspend fun deleteProfile(profile: ProfileEntity) = withContext(Dispatchers.IO) {
        profileDao.deleteProfile(profile)
    }

    suspend fun setDefaultProfile(profileId: Long) = withContext(Dispatchers.IO) {
        profileDao.setDefaultProfile(profileId)
    }

    // --- Medicines ---
    fun getMedicinesForProfile(profileId: Long): Flow<List<MedicineEntity>> = medicineDao.getMedicinesForProfile(profileId)

    /**
     * Unlike getMedicinesForProfile above, this uses the DAO query that also returns archived
     * medicines.
     */
    fun getAllMedicinesForProfile(profileId: Long): Flow<List<MedicineEntity>> = medicineDao.getAllMedicinesForProfileIncludingArchived(profileId)

    /**
     * Emits null while no medicine has this id, and emits again whenever the row changes.
     */
    fun observeMedicine(medicineId: Long): Flow<MedicineEntity?> = medicineDao.observeMedicineById(medicineId)

    suspend fun getMedicineById(medicineId: Long): MedicineEntity? = withContext(Dispatchers.IO) {
        medicineDao.getMedicineById(medicineId)
    }

    /**
     * Inserts the medicine first so its generated id can be stamped onto every schedule, then
     * inserts the schedules. It logs an INITIAL transaction only for positive stock. For example,
     * currentStock 18.0 gives one row with delta 18.0 and quantityAfter 18.0, while 0.0 gives no
     * ledger row. Returns the new medicine id.
     */
    suspend fun insertMedicineWithSchedules(
        medicine: MedicineEntity,
        schedules: List<MedicineScheduleEntity>
    ): Long = withContext(Dispatchers.IO) {
        val id = medicineDao.insertMedicine(medicine)
        // Overwrites medicineId and profileId on each schedule, so callers can pass schedules
        // built before the medicine had an id. Any profileId they carried is replaced by the
        // medicine's.
        val schedulesWithId = schedules.map { it.copy(medicineId = id, profileId = medicine.profileId) }
        scheduleDao.insertSchedules(schedulesWithId)
        
        // Log initial stock transaction
        if (medicine.currentStock > 0.0) {
            // The price and supplier for the opening entry come from the medicine itself, so the
            // ledger shows where the first stock came from.
            stockTransactionDao.insertTransaction(
                StockTransactionEntity(
                    medicineId = id,
                    profileId = medicine.profileId,
                    transactionType = "INITIAL",
                    quantityDelta = medicine.currentStock,
                    quantityAfter = medicine.currentStock,
                    unitPrice = medicine.purchasePrice,
                    supplier = medicine.supplierName,
                    notes = "Initial stock entered during medicine registration"
                )
            )
        }
        // The id assigned by insertMedicine, the same value written into each schedule.
        id
    }

    /**
     * Replaces the schedule list wholesale rather than diffing it: all schedules of the medicine
     * are deleted and the given list is inserted. Returns the ids from insertSchedules. The
     * medicine row, including currentStock, is written by updateMedicine, and no stock transaction
     * is logged here. Ledger entries come from restockMedicine or adjustStockManually.
     */
    suspend fun updateMedicineWithSchedules(
        medicine: MedicineEntity,
        schedules: List<MedicineScheduleEntity>
    ): List<Long> = withContext(Dispatchers.IO) {
        medicineDao.updateMedicine(medicine)
        // Deleting before inserting means only the passed list remains. Removed schedules are not
        // kept alongside the new ones.
        scheduleDao.deleteSchedulesForMedicine(medicine.id)
        // Same stamping as on insert, using the existing medicine.id because no new id is
        // generated here.
        val schedulesWithId = schedules.map { it.copy(medicineId = medicine.id, profileId = medicine.profileId) }
        scheduleDao.insertSchedules(schedulesWithId)
    }

    suspend fun deleteMedicine(medicine: MedicineEntity) = withContext(Dispatchers.IO) {
        medicineDao.deleteMedicine(medicine)
    }

    /**
     * Archiving flips a flag through the DAO and keeps the row, unlike deleteMedicine which
     * removes it.
     */
    suspend fun setMedicineArchived(medicineId: Long, isArchived: Boolean) = withContext(Dispatchers.IO) {
        medicineDao.setArchived(medicineId, isArchived)
    }

    // --- Schedules ---
    fun getSchedulesForMedicine(medicineId: Long): Flow<List<MedicineScheduleEntity>> = scheduleDao.getSchedulesForMedicine(medicineId)

    /**
     * One-shot list for callers that need the current schedules once, instead of collecting the
     * Flow above.
     */
    suspend fun getSchedulesForMedicineSync(medicineId: Long): List<MedicineScheduleEntity> = withContext(Dispatchers.IO) {
        scheduleDao.getSchedulesForMedicineSync(medicineId)
    }

    fun getActiveSchedulesForProfile(profileId: Long): Flow<List<MedicineScheduleEntity>> = scheduleDao.getActiveSchedulesForProfile(profileId)

    /**
     * Not filtered by profile: it returns whatever the DAO's active-schedule query yields across
     * the whole database.
     */
    suspend fun getAllActiveSchedulesSync(): List<MedicineScheduleEntity> = withContext(Dispatchers.IO) {
        scheduleDao.getAllActiveSchedulesSync()
    }

    // --- Dose Records ---
    fun getDoseRecordsForDate(profileId: Long, date: String): Flow<List<DoseRecordEntity>> = doseRecordDao.getDoseRecordsForDate(profileId, date)

    fun getAllDoseRecordsForProfile(profileId: Long): Flow<List<DoseRecordEntity>> = doseRecordDao.getAllDoseRecordsForProfile(profileId)

    /**
     * Marks one dose slot as TAKEN. It looks up an existing record for the slot, loads the
     * medicine, lowers stock (by the difference only, when the slot was already TAKEN), then
     * updates or inserts the record and logs a CONSUMPTION entry for any change in quantity.
     * Returns false only when the medicine is missing, and in that case nothing is written.
     * Example: stock 3.0 with quantityTaken 1.0 stores 2.0 and logs delta -1.0, after 2.0.
     */
    suspend fun recordDoseTaken(
        profileId: Long,
        medicineId: Long,
        scheduleId: Long?,
        scheduledDate: String,
        scheduledTime: String,
        periodName: String,
        quantityTaken: Double,
        isAsNeeded: Boolean
    ): Boolean = withContext(Dispatchers.IO) {
        // The slot key is "S_<scheduleId>" when a schedule id is given, for example "S_7", and
        // otherwise the raw periodName. The lookup passes the date, this key and the medicine, and
        // the same key is written on insert, so later calls for that slot find this record.
        val existingRecord = doseRecordDao.getRecordForSchedulePeriod(scheduledDate, if (scheduleId != null) "S_$scheduleId" else periodName, medicineId)
        
        // Checked after the lookup but before any write, so a missing medicine leaves stock,
        // records and ledger untouched.
        val medicine = medicineDao.getMedicineById(medicineId) ?: return@withContext false
        
        // Update stock. A slot that is already TAKEN gives its earlier quantity back first, so
        // taking it again lowers stock only by the difference.
        val alreadyTaken = if (existingRecord?.status == "TAKEN") existingRecord.quantityTaken else 0.0
        val newStock = (medicine.currentStock + alreadyTaken - quantityTaken).coerceAtLeast(0.0)
        medicineDao.updateStock(medicineId, newStock)
        
        // Create or update dose record
        if (existingRecord != null) {
            // Reuses the row, for example one previously SKIPPED. It switches to TAKEN, stores the
            // new quantity, clears any skip reason and sets the taken time to now.
            doseRecordDao.updateStatus(
                id = existingRecord.id,
                status = "TAKEN",
                quantityTaken = quantityTaken,
                skipReason = null,
                actualTimestamp = System.currentTimeMillis()
            )
        } else {
            // No record exists for this slot yet, so a fresh TAKEN row is created with the same
            // period key used by the lookup above.
            doseRecordDao.insertRecord(
                DoseRecordEntity(
                    profileId = profileId,
                    medicineId = medicineId,
                    scheduleId = scheduleId,
                    scheduledDate = scheduledDate,
                    scheduledTime = scheduledTime,
                    periodName = if (scheduleId != null) "S_$scheduleId" else periodName,
                    actualTakenTimestamp = System.currentTimeMillis(),
                    quantityTaken = quantityTaken,
                    status = "TAKEN",
                    isAsNeeded = isAsNeeded
                )
            )
        }
        
        // Log transaction, unless taking the slot again left the quantity as it was
        if (quantityTaken != alreadyTaken) stockTransactionDao.insertTransaction(
            StockTransactionEntity(
                medicineId = medicineId,
                profileId = profileId,
                transactionType = "CONSUMPTION",
                quantityDelta = alreadyTaken - quantityTaken,
                quantityAfter = newStock,
                notes = "Dose taken on $scheduledDate at $scheduledTime"
            )
        )
        true
    }

    /**
     * Marks one dose slot as SKIPPED with a reason. If the slot was already TAKEN, the consumed
     * quantity goes back to stock and is logged as a CORRECTION first. Example: stock 2.0 and a
     * record with 1.0 taken give stock 3.0 and a correction of +1.0. Returns false only when a
     * TAKEN record exists but its medicine is missing.
     */
    suspend fun recordDoseSkipped(
        profileId: Long,
        medicineId: Long,
        scheduleId: Long?,
        scheduledDate: String,
        scheduledTime: String,
        periodName: String,
        reason: String
    ): Boolean = withContext(Dispatchers.IO) {
        // Same date, period-key and medicine lookup as recordDoseTaken, so taking and skipping a
        // slot act on one shared record.
        val existingRecord = doseRecordDao.getRecordForSchedulePeriod(scheduledDate, if (scheduleId != null) "S_$scheduleId" else periodName, medicineId)
        
        // If it was already taken, we reverse stock
        if (existingRecord != null && existingRecord.status == "TAKEN") {
            // The medicine is loaded only when stock must be returned. Otherwise the skip is
            // recorded without checking that the medicine exists.
            val medicine = medicineDao.getMedicineById(medicineId) ?: return@withContext false
            // Adding back needs no clamp. The amount returned is whatever the earlier record
            // stored as taken, not the caller's current dose size.
            val newStock = medicine.currentStock + existingRecord.quantityTaken
            medicineDao.updateStock(medicineId, newStock)
            
            // Log reversal
            stockTransactionDao.insertTransaction(
                StockTransactionEntity(
                    medicineId = medicineId,
                    profileId = profileId,
                    transactionType = "CORRECTION",
                    quantityDelta = existingRecord.quantityTaken,
                    quantityAfter = newStock,
                    notes = "Correction: Changed from TAKEN to SKIPPED. Reason: $reason"
                )
            )
        }

        // Either way the record ends with quantity 0.0 and the given reason. An existing row gets
        // its timestamp set to now.
        if (existingRecord != null) {
            doseRecordDao.updateStatus(
                id = existingRecord.id,
                status = "SKIPPED",
                quantityTaken = 0.0,
                skipReason = reason,
                actualTimestamp = System.currentTimeMillis()
            )
        } else {
            // A skip with no prior record stores 0L as the taken timestamp and always marks the
            // dose as not as-needed.
            doseRecordDao.insertRecord(
                DoseRecordEntity(
                    profileId = profileId,
                    medicineId = medicineId,
                    scheduleId = scheduleId,
                    scheduledDate = scheduledDate,
                    scheduledTime = scheduledTime,
                    periodName = if (scheduleId != null) "S_$scheduleId" else periodName,
                    actualTakenTimestamp = 0L,
                    quantityTaken = 0.0,
                    status = "SKIPPED",
                    skipReason = reason,
                    isAsNeeded = false
                )
            )
        }
        true
    }

    /**
     * Changes a stored dose record's status or quantity and moves stock by the difference. Returns
     * false if the record or its medicine is missing, and nothing is written then. The record is
     * flagged as adjusted with the reason as its note, and one CORRECTION entry is logged, even
     * when the delta is 0.0.
     */
    suspend fun adjustDoseRecord(
        recordId: Long,
        newQuantityTaken: Double,
        newStatus: String,
        reason: String
    ): Boolean = withContext(Dispatchers.IO) {
        val record = doseRecordDao.getRecordById(recordId) ?: return@withContext false
        val medicine = medicineDao.getMedicineById(record.medicineId) ?: return@withContext false
        
        // Adjust stock based on previous and new status
        val stockAdjustDelta = when {
            record.status == "TAKEN" && newStatus == "TAKEN" -> record.quantityTaken - newQuantityTaken
            record.status == "TAKEN" && newStatus != "TAKEN" -> record.quantityTaken // Return previously consumed
            record.status != "TAKEN" && newStatus == "TAKEN" -> -newQuantityTaken // Consume new
            else -> 0.0
        }
        
        // Clamped at zero. Stock 1.0 with delta -2.0 stores 0.0, while the ledger still records
        // the unclamped delta -2.0.
        val newStock = (medicine.currentStock + stockAdjustDelta).coerceAtLeast(0.0)
        medicineDao.updateStock(medicine.id, newStock)
        
        // copy keeps every other field, such as date, period key and timestamps. Quantity is
        // zeroed for any status other than TAKEN, matching what the stock delta assumed.
        doseRecordDao.updateRecord(
            record.copy(
                status = newStatus,
                quantityTaken = if (newStatus == "TAKEN") newQuantityTaken else 0.0,
                isAdjusted = true,
                adjustmentNote = reason
            )
        )
        
        // Log adjustment transaction
        stockTransactionDao.insertTransaction(
            StockTransactionEntity(
                medicineId = medicine.id,
                profileId = record.profileId,
                transactionType = "CORRECTION",
                quantityDelta = stockAdjustDelta,
                quantityAfter = newStock,
                notes = "Dose adjustment: $reason (previous: ${if (record.status == "TAKEN") record.quantityTaken else 0.0}, new: ${if (newStatus == "TAKEN") newQuantityTaken else 0.0})"
            )
        )
        true
    }

    // --- Stock Transactions ---
    fun getStockTransactionsForMedicine(medicineId: Long): Flow<List<StockTransactionEntity>> = stockTransactionDao.getTransactionsForMedicine(medicineId)

    fun getStockTransactionsForProfile(profileId: Long): Flow<List<StockTransactionEntity>> = stockTransactionDao.getTransactionsForProfile(profileId)

    /**
     * Adds the quantity to current stock without clamping or sign checks, so a negative value
     * would lower stock. It then logs a RESTOCK entry. Example: stock 3.0 restocked with 30.0
     * stores 33.0. A null supplier falls back to the medicine's supplierName, and null notes fall
     * back to a fixed text. Returns false if the medicine is missing.
     */
    suspend fun restockMedicine(
        medicineId: Long,
        profileId: Long,
        quantityAdded: Double,
        unitPrice: Double?,
        supplier: String?,
        notes: String?
    ): Boolean = withContext(Dispatchers.IO) {
        val medicine = medicineDao.getMedicineById(medicineId) ?: return@withContext false
        val updatedStock = medicine.currentStock + quantityAdded
        medicineDao.updateStock(medicineId, updatedStock)
        
        stockTransactionDao.insertTransaction(
            StockTransactionEntity(
                medicineId = medicineId,
                profileId = profileId,
                transactionType = "RESTOCK",
                quantityDelta = quantityAdded,
                quantityAfter = updatedStock,
                unitPrice = unitPrice,
                supplier = supplier ?: medicine.supplierName,
                notes = notes ?: "Restock completed"
            )
        )
        true
    }

    /**
     * Sets stock to an absolute value rather than adding to it. The logged delta is the difference
     * from the stored stock. Example: 24.0 set to 20.0 logs delta -4.0 with quantityAfter 20.0.
     * The new value is stored as given, with no clamp.
     */
    suspend fun adjustStockManually(
        medicineId: Long,
        profileId: Long,
        newStock: Double,
        reason: String
    ): Boolean = withContext(Dispatchers.IO) {
        val medicine = medicineDao.getMedicineById(medicineId) ?: return@withContext false
        // Computed from the medicine loaded before the write, so the delta reflects the old stock
        // even though updateStock runs next.
        val delta = newStock - medicine.currentStock
        medicineDao.updateStock(medicineId, newStock)
        
        stockTransactionDao.insertTransaction(
            StockTransactionEntity(
                medicineId = medicineId,
                profileId = profileId,
                transactionType = "MANUAL_ADJUSTMENT",
                quantityDelta = delta,
                quantityAfter = newStock,
                notes = reason
            )
        )
        true
    }

    // --- Initial Seeding / Demo Data ---
    suspend fun checkAndSeedInitialData() = withContext(Dispatchers.IO) {
        // Takes the first emission of the profiles Flow. Both a null (no emission) and an empty
        // list trigger seeding, so a database with any profile is left as it is.
        val profiles = profileDao.getAllProfiles().firstOrNull()
        if (profiles.isNullOrEmpty()) {
            // Create primary profile
            val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            
            // Calendar.add rolls the year when needed, so a month near the end of the year plus
            // three lands early in the following year.
            val futureCal = Calendar.getInstance()
            futureCal.add(Calendar.MONTH, 3)
            val futureStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(futureCal.time)

            // Seeded as the default profile. The returned id becomes the profileId of the first
            // four medicines and their schedules.
            val myselfId = profileDao.insertProfile(
                ProfileEntity(
                    name = "Myself (Sarah)",
                    dateOfBirth = "1990-05-14",
                    notes = "Allergic to Penicillin",
                    isDefault = true
                )
            )

            // 1. Must take medicine
            val amoMedId = medicineDao.insertMedicine(
                MedicineEntity(
                    profileId = myselfId,
                    name = "Amoxicillin",
                    type = "Prescription",
                    brand = "Amoxil",
                    strength = "500 mg",
                    dosageForm = "Capsule",
                    packageQuantity = 30.0,
                    currentStock = 18.0,
                    unit = "capsules",
                    defaultDoseQuantity = 1.0,
                    isMustTake = true,
                    isAsNeeded = false,
                    instructions = "Take with a full glass of water. Complete the full course.",
                    purchasePrice = 18.50,
                    currency = "$",
                    supplierName = "City Center Pharmacy",
                    supplierContact = "(555) 234-5678",
                    purchaseDate = todayStr,
                    expiryDate = futureStr,
                    lowStockThreshold = 6.0,
                    notes = "Prescribed for respiratory infection",
                    startDate = todayStr
                )
            )
            // Three daily doses of one unit each, at 8:00, 14:00 and 20:00.
            scheduleDao.insertSchedules(
                listOf(
                    MedicineScheduleEntity(medicineId = amoMedId, profileId = myselfId, periodName = "Morning", timeHour = 8, timeMinute = 0, doseQuantity = 1.0),
                    MedicineScheduleEntity(medicineId = amoMedId, profileId = myselfId, periodName = "Afternoon", timeHour = 14, timeMinute = 0, doseQuantity = 1.0),
                    MedicineScheduleEntity(medicineId = amoMedId, profileId = myselfId, periodName = "Evening", timeHour = 20, timeMinute = 0, doseQuantity = 1.0)
                )
            )
            // The INITIAL entry repeats the seeded currentStock of 18.0, so this medicine's ledger
            // and stored stock agree from the start.
            stockTransactionDao.insertTransaction(
                StockTransactionEntity(
                    medicineId = amoMedId,
                    profileId = myselfId,
                    transactionType = "INITIAL",
                    quantityDelta = 18.0,
                    quantityAfter = 18.0,
                    unitPrice = 18.50,
                    supplier = "City Center Pharmacy",
                    notes = "Initial medication registration"
                )
            )

            // 2. Regular medicine
            val lisMedId = medicineDao.insertMedicine(
                MedicineEntity(
                    profileId = myselfId,
                    name = "Lisinopril",
                    type = "Prescription",
                    brand = "Prinivil",
                    strength = "10 mg",
                    dosageForm = "Tablet",
                    packageQuantity = 30.0,
                    currentStock = 24.0,
                    unit = "tablets",
                    defaultDoseQuantity = 1.0,
                    isMustTake = true,
                    isAsNeeded = false,
                    instructions = "Take once daily in the morning with or without food.",
                    purchasePrice = 12.00,
                    currency = "$",
                    supplierName = "City Center Pharmacy",
                    supplierContact = "(555) 234-5678",
                    purchaseDate = todayStr,
                    expiryDate = futureStr,
                    lowStockThreshold = 5.0,
                    notes = "Blood pressure maintenance",
                    startDate = todayStr
                )
            )
            // Single-schedule insert. This medicine has one morning dose at 8:30.
            scheduleDao.insertSchedule(
                MedicineScheduleEntity(medicineId = lisMedId, profileId = myselfId, periodName = "Morning", timeHour = 8, timeMinute = 30, doseQuantity = 1.0)
            )
            // Opening ledger entry equal to the seeded stock of 24.0.
            stockTransactionDao.insertTransaction(
                StockTransactionEntity(
                    medicineId = lisMedId,
                    profileId = myselfId,
                    transactionType = "INITIAL",
                    quantityDelta = 24.0,
                    quantityAfter = 24.0,
                    unitPrice = 12.00,
                    supplier = "City Center Pharmacy",
                    notes = "Initial stock"
                )
            )

            // 3. Optional supplement
            val vitDMedId = medicineDao.insertMedicine(
                MedicineEntity(
                    profileId = myselfId,
                    name = "Vitamin D3",
                    type = "Supplement",
                    brand = "NatureMade",
                    strength = "2000 IU",
                    dosageForm = "Softgel",
                    packageQuantity = 60.0,
                    currentStock = 45.0,
                    unit = "softgels",
                    defaultDoseQuantity = 1.0,
                    isMustTake = false,
                    isAsNeeded = false,
                    instructions = "Take with a meal containing healthy fats for better absorption.",
                    purchasePrice = 15.99,
                    currency = "$",
                    supplierName = "Wellness Drugstore",
                    purchaseDate = todayStr,
                    expiryDate = futureStr,
                    lowStockThreshold = 10.0,
                    notes = "Daily immune and bone health support",
                    startDate = todayStr
                )
            )
            // Once daily at 9:00.
            scheduleDao.insertSchedule(
                MedicineScheduleEntity(medicineId = vitDMedId, profileId = myselfId, periodName = "Morning", timeHour = 9, timeMinute = 0, doseQuantity = 1.0)
            )

            // 4. As-needed medicine
            medicineDao.insertMedicine(
                MedicineEntity(
                    profileId = myselfId,
                    name = "Ibuprofen",
                    type = "Over-The-Counter",
                    brand = "Advil",
                    strength = "200 mg",
                    dosageForm = "Tablet",
                    packageQuantity = 50.0,
                    currentStock = 22.0,
                    unit = "tablets",
                    defaultDoseQuantity = 1.0,
                    isMustTake = false,
                    isAsNeeded = true,
                    instructions = "Take 1-2 tablets as needed with water. Do not exceed 6 tablets in 24 hours.",
                    purchasePrice = 8.99,
                    currency = "$",
                    supplierName = "Local Mart",
                    purchaseDate = todayStr,
                    expiryDate = futureStr,
                    lowStockThreshold = 8.0,
                    notes = "For occasional headaches or muscular aches",
                    startDate = todayStr
                )
            )

            // Create secondary dependent profile
            val momProfileId = profileDao.insertProfile(
                ProfileEntity(
                    name = "Mom (Eleanor)",
                    dateOfBirth = "1958-11-20",
                    notes = "Needs assistance verifying morning glucose",
                    isDefault = false
                )
            )

            // Seeded with stock 3.0 against a lowStockThreshold of 6.0, so it starts below its
            // low-stock threshold.
            val momMedId = medicineDao.insertMedicine(
                MedicineEntity(
                    profileId = momProfileId,
                    name = "Metformin",
                    type = "Prescription",
                    brand = "Glucophage",
                    strength = "850 mg",
                    dosageForm = "Tablet",
                    packageQuantity = 60.0,
                    currentStock = 3.0, // Running low!
                    unit = "tablets",
                    defaultDoseQuantity = 1.0,
                    isMustTake = true,
                    isAsNeeded = false,
                    instructions = "Take with evening meal to minimize stomach upset.",
                    purchasePrice = 14.50,
                    currency = "$",
                    supplierName = "Community Health Pharmacy",
                    supplierContact = "(555) 987-6543",
                    purchaseDate = todayStr,
                    expiryDate = futureStr,
                    lowStockThreshold = 6.0,
                    notes = "Type 2 Diabetes management",
                    startDate = todayStr
                )
            )
            // Two daily doses for the second profile, at 8:00 and 19:30.
            scheduleDao.insertSchedules(
                listOf(
                    MedicineScheduleEntity(medicineId = momMedId, profileId = momProfileId, periodName = "Morning", timeHour = 8, timeMinute = 0, doseQuantity = 1.0),
                    MedicineScheduleEntity(medicineId = momMedId, profileId = momProfileId, periodName = "Evening", timeHour = 19, timeMinute = 30, doseQuantity = 1.0)
                )
            )
            // Opening entry of 3.0, matching the seeded stock.
            stockTransactionDao.insertTransaction(
                StockTransactionEntity(
                    medicineId = momMedId,
                    profileId = momProfileId,
                    transactionType = "INITIAL",
                    quantityDelta = 3.0,
                    quantityAfter = 3.0,
                    unitPrice = 14.50,
                    supplier = "Community Health Pharmacy",
                    notes = "Refill needed urgently"
                )
            )
        }
    }

    // Export as JSON structure
    suspend fun exportDataToJson(
        context: Context? = null,
        includeFullPhotos: Boolean = true
    ): String = withContext(Dispatchers.IO) {
        // The header fields are written first. importDataFromJson reads only the five arrays and
        // ignores version, appName and exportedAt.
        val root = JSONObject()
        root.put("version", 2)
        root.put("appName", "My Medicine")
        root.put("exportedAt", System.currentTimeMillis())
        
        // Each table is read once through its synchronous DAO query and turned into one JSON
        // array.
        val profiles = profileDao.getAllProfilesSync()
        val pArr = JSONArray()
        for (p in profiles) {
            val obj = JSONObject()
            obj.put("id", p.id)
            obj.put("name", p.name)
            // A null photoUri becomes "", which import's ifBlank turns back into null.
            obj.put("photoUri", p.photoUri ?: "")
            // If requested, embed the photo as base64
            if (includeFullPhotos) {
                val base64 = PhotoStorageHelper.encodeFileToBase64(p.photoUri)
                if (base64 != null) {
                    obj.put("photoBase64", base64)
                }
            } else if (!p.photoUri.isNullOrBlank()) {
                obj.put("photoBase64", "[Photo attached - included in file export]")
            }
            obj.put("dateOfBirth", p.dateOfBirth ?: "")
            obj.put("notes", p.notes ?: "")
            obj.put("isDefault", p.isDefault)
            obj.put("createdAt", p.createdAt)
            pArr.put(obj)
        }
        root.put("profiles", pArr)

        val medicines = medicineDao.getAllMedicinesSync()
        val mArr = JSONArray()
        for (m in medicines) {
            val obj = JSONObject()
            obj.put("id", m.id)
            obj.put("profileId", m.profileId)
            obj.put("name", m.name)
            obj.put("type", m.type)
            obj.put("brand", m.brand)
            obj.put("strength", m.strength)
            obj.put("dosageForm", m.dosageForm)
            obj.put("photoUri", m.photoUri ?: "")
            if (includeFullPhotos) {
                val base64 = PhotoStorageHelper.encodeFileToBase64(m.photoUri)
                if (base64 != null) {
                    obj.put("photoBase64", base64)
                }
            } else if (!m.photoUri.isNullOrBlank()) {
                obj.put("photoBase64", "[Photo attached - included in file export]")
            }
            obj.put("packageQuantity", m.packageQuantity)
            obj.put("currentStock", m.currentStock)
            obj.put("unit", m.unit)
            obj.put("defaultDoseQuantity", m.defaultDoseQuantity)
            obj.put("isMustTake", m.isMustTake)
            obj.put("isAsNeeded", m.isAsNeeded)
            obj.put("instructions", m.instructions)
            // A null price is left out entirely, and import's has() check turns the missing key
            // back into null.
            if (m.purchasePrice != null) obj.put("purchasePrice", m.purchasePrice)
            obj.put("currency", m.currency)
            obj.put("supplierName", m.supplierName)
            obj.put("supplierContact", m.supplierContact)
            obj.put("purchaseDate", m.purchaseDate ?: "")
            obj.put("expiryDate", m.expiryDate ?: "")
            obj.put("lowStockThreshold", m.lowStockThreshold)
            obj.put("notes", m.notes)
            obj.put("isArchived", m.isArchived)
            obj.put("startDate", m.startDate)
            obj.put("endDate", m.endDate ?: "")
            obj.put("createdAt", m.createdAt)
            mArr.put(obj)
        }
        root.put("medicines", mArr)

        // Every schedule of every exported medicine, disabled ones included, so a restore that
        // clears the tables loses none of them.
        val schedules = medicines.flatMap { scheduleDao.getSchedulesForMedicineSync(it.id) }
        val sArr = JSONArray()
        for (s in schedules) {
            val obj = JSONObject()
            obj.put("id", s.id)
            obj.put("medicineId", s.medicineId)
            obj.put("profileId", s.profileId)
            obj.put("periodName", s.periodName)
            obj.put("timeHour", s.timeHour)
            obj.put("timeMinute", s.timeMinute)
            obj.put("doseQuantity", s.doseQuantity)
            obj.put("daysOfWeek", s.daysOfWeek)
            obj.put("isEnabled", s.isEnabled)
            sArr.put(obj)
        }
        root.put("schedules", sArr)

        val doseRecords = doseRecordDao.getAllRecordsSync()
        val dArr = JSONArray()
        for (d in doseRecords) {
            val obj = JSONObject()
            obj.put("id", d.id)
            obj.put("profileId", d.profileId)
            obj.put("medicineId", d.medicineId)
            // Both nullable fields are omitted when null, so import's has() checks restore them as
            // null.
            if (d.scheduleId != null) obj.put("scheduleId", d.scheduleId)
            obj.put("scheduledDate", d.scheduledDate)
            obj.put("scheduledTime", d.scheduledTime)
            obj.put("periodName", d.periodName)
            if (d.actualTakenTimestamp != null) obj.put("actualTakenTimestamp", d.actualTakenTimestamp)
            obj.put("quantityTaken", d.quantityTaken)
            obj.put("status", d.status)
            obj.put("skipReason", d.skipReason ?: "")
            obj.put("isAsNeeded", d.isAsNeeded)
            obj.put("isAdjusted", d.isAdjusted)
            obj.put("adjustmentNote", d.adjustmentNote ?: "")
            obj.put("recordedAt", d.recordedAt)
            dArr.put(obj)
        }
        root.put("doseRecords", dArr)

        val transactions = stockTransactionDao.getAllTransactionsSync()
        val tArr = JSONArray()
        for (t in transactions) {
            val obj = JSONObject()
            obj.put("id", t.id)
            obj.put("medicineId", t.medicineId)
            obj.put("profileId", t.profileId)
            obj.put("transactionType", t.transactionType)
            obj.put("quantityDelta", t.quantityDelta)
            obj.put("quantityAfter", t.quantityAfter)
            if (t.unitPrice != null) obj.put("unitPrice", t.unitPrice)
            obj.put("supplier", t.supplier ?: "")
            obj.put("notes", t.notes ?: "")
            obj.put("timestamp", t.timestamp)
            tArr.put(obj)
        }
        root.put("stockTransactions", tArr)

        // Pretty-printed with an indent of two spaces.
        root.toString(2)
    }

    // Import from JSON string
    suspend fun importDataFromJson(
        jsonString: String, 
        context: Context? = null,
        replaceExisting: Boolean = true
    ): Result<String> = withContext(Dispatchers.IO) {
        // Any exception, such as malformed JSON or a missing required key like id or name, becomes
        // Result.failure instead of propagating. Clearing and inserts are not undone on failure,
        // so rows written before the error stay. ImportDataFromJsonBlock keeps the backed-up ids
        // and writes embedded photos back through the context.
        runCatching {
            val restoredProfiles = Ref.IntRef()
            val restoredMeds = Ref.IntRef()
            ImportDataFromJsonBlock(
                replaceExisting, this@MedicineRepository, JSONObject(jsonString), context,
                restoredProfiles, restoredMeds, Ref.IntRef(), Ref.IntRef(), Ref.IntRef()
            )()
            "Imported ${restoredProfiles.element} profiles and ${restoredMeds.element} medicines"
        }
    }
}
