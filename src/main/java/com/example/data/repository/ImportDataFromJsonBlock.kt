/*
 * Restores a JSON backup into the database through the repository's DAOs, optionally clearing all
 * five tables first. invoke reads the root object's arrays in a fixed order: profiles, medicines,
 * schedules, dose records, then stock transactions. It builds one entity per JSON element, filling
 * defaults for absent optional keys, and inserts it. Photos embedded as base64 are written to
 * local storage when a Context is available. Each insert increments a counter the caller owns, so
 * after the call the caller can read how many rows of each kind were restored, or how many got in
 * before a required key was missing.
 */
package com.example.data.repository

import android.content.Context
import com.example.data.entity.DoseRecordEntity
import com.example.data.entity.MedicineEntity
import com.example.data.entity.MedicineScheduleEntity
import com.example.data.entity.ProfileEntity
import com.example.data.entity.StockTransactionEntity
import com.example.util.PhotoStorageHelper
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * The five IntRef counters are shared with the caller and are only incremented here, never reset,
 * so each ends as its starting value plus the rows inserted.
 */
internal class ImportDataFromJsonBlock(
    private val replaceExisting: Boolean,
    private val repository: MedicineRepository,
    private val root: JSONObject,
    private val context: Context?,
    private val restoredProfiles: Ref.IntRef,
    private val restoredMeds: Ref.IntRef,
    private val restoredSchedules: Ref.IntRef,
    private val restoredDoses: Ref.IntRef,
    private val restoredTransactions: Ref.IntRef
) {
    /**
     * Required fields are read with getString, getLong, getInt or getDouble, which throw
     * JSONException when the key is absent. One malformed element therefore stops the whole
     * restore at that point, and earlier inserts and any deletions stay in place.
     */
    suspend operator fun invoke() {
        // Tables are cleared so that rows holding medicineId or profileId references go first,
        // before the medicines and profiles they refer to.
        if (replaceExisting) {
            repository.doseRecordDao.deleteAllDoseRecords()
            repository.stockTransactionDao.deleteAllStockTransactions()
            repository.scheduleDao.deleteAllSchedules()
            repository.medicineDao.deleteAllMedicines()
            repository.profileDao.deleteAllProfiles()
        }

        // Restore Profiles
        if (root.has("profiles")) {
            // A missing section is simply skipped, but getJSONArray throws if the key exists with
            // a non-array value.
            val profilesArr = root.getJSONArray("profiles")
            for (i in 0 until profilesArr.length()) {
                val p = profilesArr.getJSONObject(i)
                // optString returns an empty string for a missing key, and takeIf turns that or
                // any blank value into null.
                var restoredPhoto: String? = p.optString("photoUri").takeIf { it.isNotBlank() }
                val base64 = p.optString("photoBase64").takeIf { it.isNotBlank() }
                // The embedded photo replaces the backed-up URI only when a Context is given and
                // saving returns a path. For example, with a null context, or if saving returns
                // null, the original photoUri string is kept.
                if (base64 != null && context != null) {
                    val saved = PhotoStorageHelper.saveBase64ToInternalStorage(context, base64, "profile_restored")
                    if (saved != null) restoredPhoto = saved
                }
                // The id falls back to 0 when absent. The createdAt fallback is evaluated once per
                // element, so rows without it get the time they were restored.
                repository.profileDao.insertProfile(
                    ProfileEntity(
                        id = p.optLong("id", 0L),
                        name = p.getString("name"),
                        photoUri = restoredPhoto,
                        dateOfBirth = p.optString("dateOfBirth").takeIf { it.isNotBlank() },
                        notes = p.optString("notes").takeIf { it.isNotBlank() },
                        isDefault = p.optBoolean("isDefault", false),
                        createdAt = p.optLong("createdAt", System.currentTimeMillis())
                    )
                )
                // This counter is bumped only after the insert call returns, so it counts rows
                // actually handed to the DAO.
                restoredProfiles.element++
            }
        }

        // Restore Medicines
        if (root.has("medicines")) {
            // Medicines are restored after profiles, so the profileId each one carries can already
            // match a restored profile.
            val medsArr = root.getJSONArray("medicines")
            for (i in 0 until medsArr.length()) {
                val m = medsArr.getJSONObject(i)
                
                var restoredPhoto: String? = m.optString("photoUri").takeIf { it.isNotBlank() }
                val base64 = m.optString("photoBase64").takeIf { it.isNotBlank() }
                if (base64 != null && context != null) {
                    val saved = PhotoStorageHelper.saveBase64ToInternalStorage(context, base64, "med_restored")
                    if (saved != null) restoredPhoto = saved
                }

                // An element with only profileId and name gets type "Prescription", dosageForm
                // "Tablet", packageQuantity 30.0, currentStock 0.0 and lowStockThreshold 5.0.
                // purchasePrice is checked with has and isNull because getDouble throws on JSON
                // null. A missing key and an explicit null both become a null price, while 4.5
                // stays 4.5.
                repository.medicineDao.insertMedicine(
                    MedicineEntity(
                        id = m.optLong("id", 0L),
                        profileId = m.getLong("profileId"),
                        name = m.getString("name"),
                        type = m.optString("type", "Prescription"),
                        brand = m.optString("brand", ""),
                        strength = m.optString("strength", ""),
                        dosageForm = m.optString("dosageForm", "Tablet"),
                        photoUri = restoredPhoto,
                        packageQuantity = m.optDouble("packageQuantity", 30.0),
                        currentStock = m.optDouble("currentStock", 0.0),
                        unit = m.optString("unit", "tablets"),
                        defaultDoseQuantity = m.optDouble("defaultDoseQuantity", 1.0),
                        isMustTake = m.optBoolean("isMustTake", true),
                        isAsNeeded = m.optBoolean("isAsNeeded", false),
                        instructions = m.optString("instructions", ""),
                        purchasePrice = if (m.has("purchasePrice") && !m.isNull("purchasePrice")) m.getDouble("purchasePrice") else null,
                        currency = m.optString("currency", "$"),
                        supplierName = m.optString("supplierName", ""),
                        supplierContact = m.optString("supplierContact", ""),
                        purchaseDate = m.optString("purchaseDate").takeIf { it.isNotBlank() },
                        expiryDate = m.optString("expiryDate").takeIf { it.isNotBlank() },
                        lowStockThreshold = m.optDouble("lowStockThreshold", 5.0),
                        notes = m.optString("notes", ""),
                        isArchived = m.optBoolean("isArchived", false),
                        startDate = m.optString("startDate", ""),
                        endDate = m.optString("endDate").takeIf { it.isNotBlank() },
                        createdAt = m.optLong("createdAt", System.currentTimeMillis())
                    )
                )
                restoredMeds.element++
            }
        }

        // Restore Schedules
        if (root.has("schedules")) {
            // Schedules follow medicines because each one names a medicineId and a profileId.
            val schArr = root.getJSONArray("schedules")
            for (i in 0 until schArr.length()) {
                val s = schArr.getJSONObject(i)
                // timeHour and timeMinute are required and are stored exactly as given, with no
                // range check. daysOfWeek defaults to "ALL" and isEnabled to true.
                repository.scheduleDao.insertSchedule(
                    MedicineScheduleEntity(
                        id = s.optLong("id", 0L),
                        medicineId = s.getLong("medicineId"),
                        profileId = s.getLong("profileId"),
                        periodName = s.getString("periodName"),
                        timeHour = s.getInt("timeHour"),
                        timeMinute = s.getInt("timeMinute"),
                        doseQuantity = s.optDouble("doseQuantity", 1.0),
                        daysOfWeek = s.optString("daysOfWeek", "ALL"),
                        isEnabled = s.optBoolean("isEnabled", true)
                    )
                )
                restoredSchedules.element++
            }
        }

        // Restore Dose Records
        if (root.has("doseRecords")) {
            // Dose records come after schedules, so a non-null scheduleId can point at a schedule
            // restored above.
            val recArr = root.getJSONArray("doseRecords")
            for (i in 0 until recArr.length()) {
                val r = recArr.getJSONObject(i)
                // scheduleId and actualTakenTimestamp use the has/isNull check, so both a missing
                // key and a JSON null give null instead of throwing. A record with no status is
                // stored as "TAKEN".
                repository.doseRecordDao.insertRecord(
                    DoseRecordEntity(
                        id = r.optLong("id", 0L),
                        profileId = r.getLong("profileId"),
                        medicineId = r.getLong("medicineId"),
                        scheduleId = if (r.has("scheduleId") && !r.isNull("scheduleId")) r.getLong("scheduleId") else null,
                        scheduledDate = r.getString("scheduledDate"),
                        scheduledTime = r.optString("scheduledTime", ""),
                        periodName = r.optString("periodName", ""),
                        actualTakenTimestamp = if (r.has("actualTakenTimestamp") && !r.isNull("actualTakenTimestamp")) r.getLong("actualTakenTimestamp") else null,
                        quantityTaken = r.optDouble("quantityTaken", 1.0),
                        status = r.optString("status", "TAKEN"),
                        skipReason = r.optString("skipReason").takeIf { it.isNotBlank() },
                        isAsNeeded = r.optBoolean("isAsNeeded", false),
                        isAdjusted = r.optBoolean("isAdjusted", false),
                        adjustmentNote = r.optString("adjustmentNote").takeIf { it.isNotBlank() },
                        recordedAt = r.optLong("recordedAt", System.currentTimeMillis())
                    )
                )
                restoredDoses.element++
            }
        }

        // Restore Stock Transactions
        if (root.has("stockTransactions")) {
            // Stock transactions are inserted last. Their quantityDelta and quantityAfter are
            // stored as given, and the medicine's currentStock is neither recomputed nor checked
            // against them here.
            val txArr = root.getJSONArray("stockTransactions")
            for (i in 0 until txArr.length()) {
                val t = txArr.getJSONObject(i)
                // transactionType, quantityDelta and quantityAfter are required. unitPrice follows
                // the same null handling as purchasePrice. Blank supplier or notes become null.
                repository.stockTransactionDao.insertTransaction(
                    StockTransactionEntity(
                        id = t.optLong("id", 0L),
                        medicineId = t.getLong("medicineId"),
                        profileId = t.getLong("profileId"),
                        transactionType = t.getString("transactionType"),
                        quantityDelta = t.getDouble("quantityDelta"),
                        quantityAfter = t.getDouble("quantityAfter"),
                        unitPrice = if (t.has("unitPrice") && !t.isNull("unitPrice")) t.getDouble("unitPrice") else null,
                        supplier = t.optString("supplier").takeIf { it.isNotBlank() },
                        notes = t.optString("notes").takeIf { it.isNotBlank() },
                        timestamp = t.optLong("timestamp", System.currentTimeMillis())
                    )
                )
                // After this loop the five counters together hold the full restore tally for the
                // caller.
                restoredTransactions.element++
            }
        }
    }
}
