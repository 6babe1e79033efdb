/*
 * Holds the medicine tracker's screen state and user actions, scoped to one selected profile and
 * one selected calendar day. Profile selection drives everything: currentProfile is resolved from
 * the selected ID and the loaded profiles, and every per-profile flow switches its repository
 * query with transformLatest whenever that profile changes. dailyScheduledItems joins medicines,
 * schedules and that day's dose records into display rows with a computed status. Actions launch
 * repository writes in viewModelScope; reads come back through the flows rather than as return
 * values. Backup methods export, validate and import JSON, and a restore clears the selection so
 * the init collector can pick a profile again.
 */
package com.example.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.entity.DoseRecordEntity
import com.example.data.entity.MedicineEntity
import com.example.data.entity.MedicineScheduleEntity
import com.example.data.entity.ProfileEntity
import com.example.data.entity.StockTransactionEntity
import com.example.data.repository.MedicineRepository
import com.example.reminder.AlarmScheduler
import com.example.util.BackupManager
import com.example.util.BackupPreferencesHelper
import com.example.util.BackupValidationResult
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/**
 * All derived flows use WhileSubscribed(5000), so their queries stop five seconds after the last
 * collector goes away and restart on the next subscription.
 */
class MedicineViewModel(
    application: Application,
    internal val repository: MedicineRepository
) : AndroidViewModel(application) {

    /**
     * The yyyy-MM-dd pattern is zero-padded, so two date strings compare by plain string order in
     * the same way as by date, and the status logic below relies on this.
     */
    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * Computed once when the ViewModel is constructed and never refreshed afterwards.
     */
    val todayString: String = dateFormatter.format(Date())

    // Selected calendar date
    private val _selectedDate = MutableStateFlow(todayString)
    val selectedDate: StateFlow<String> = _selectedDate.asStateFlow()

    // Core Profiles
    internal val _selectedProfileId = MutableStateFlow<Long?>(null)
    val selectedProfileId: StateFlow<Long?> = _selectedProfileId.asStateFlow()

    /**
     * The init collector subscribes permanently, so this flow stays active for the ViewModel's
     * whole lifetime.
     */
    val allProfiles: StateFlow<List<ProfileEntity>> = repository.allProfiles
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Active profile object derived from ID selection, falling back to the default or first profile
    val currentProfile: StateFlow<ProfileEntity?> = combine(allProfiles, _selectedProfileId, CurrentProfileSelector())
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    init {
        // Automatically select default profile or first profile when profiles load
        viewModelScope.launch {
            // Picks a profile only while none is selected. Clearing the selection, after a delete
            // of the last profile or after a restore, makes the next emitted list choose one
            // again.
            allProfiles.collect { profiles ->
                if (_selectedProfileId.value == null && profiles.isNotEmpty()) {
                    // The fallback order is the profile flagged isDefault, then a profile named
                    // "You" in any letter case, then the first profile in the list.
                    val defaultProfile = profiles.find { it.isDefault }
                        ?: profiles.find { it.name.equals("You", ignoreCase = true) }
                        ?: profiles.first()
                    _selectedProfileId.value = defaultProfile.id
                }
            }
        }
    }

    // Dependent Flows filtered by currentProfile
    val currentMedicines: StateFlow<List<MedicineEntity>> = currentProfile.transformLatest(MedicinesForProfileTransform(this))
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * This switches queries in the same way as currentMedicines. A null profile yields an empty
     * list instead of querying, so nothing from a previously selected profile stays on screen.
     */
    val currentSchedules: StateFlow<List<MedicineScheduleEntity>> = currentProfile.transformLatest(ActiveSchedulesForProfileTransform(this))
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * The profile and the date are paired so that a change to either one cancels the old record
     * query and starts a new one.
     */
    val doseRecordsForDate: StateFlow<List<DoseRecordEntity>> = combine(currentProfile, _selectedDate, ProfileDateTuple()).transformLatest(DoseRecordsForDateTransform(this))
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val allDoseRecords: StateFlow<List<DoseRecordEntity>> = currentProfile.transformLatest { emitProfileDoseRecords(repository, this, it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val stockTransactions: StateFlow<List<StockTransactionEntity>> = currentProfile.transformLatest { emitProfileStockTransactions(repository, this, it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * The combine with a single-value flowOf(Unit) re-emits each medicines list unchanged, so this
     * filter runs again on every medicines update.
     */
    val lowStockMedicines: StateFlow<List<MedicineEntity>> = combine(currentMedicines, flowOf(Unit)) { medicines, _ ->
        LowStockMedicineFilter()(medicines, Unit).filter { med -> !med.isArchived }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val expiringMedicines: StateFlow<List<MedicineEntity>> = combine(currentMedicines, flowOf(Unit)) { medicines, _ ->
        val nowTime = System.currentTimeMillis()
        // 30 days is 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms added to the current time.
        val nearMs = nowTime + (30L * 24 * 60 * 60 * 1000) // 30 days horizon
        
        // There is no lower bound, so medicines already past expiry are also included. An expiry
        // string parses to midnight local time on that day.
        medicines.filter { med ->
            val expStr = med.expiryDate ?: return@filter false
            try {
                // The unparseable-string case and the null case both exclude the medicine rather
                // than failing the whole flow.
                val expDate = dateFormatter.parse(expStr)
                expDate != null && expDate.time <= nearMs
            } catch (e: Exception) {
                false
            }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Scheduled dose items for the selected date
    val dailyScheduledItems: StateFlow<List<ScheduledDoseItem>> = combine(
        currentMedicines,
        currentSchedules,
        doseRecordsForDate,
        _selectedDate
    ) { medicines, schedules, records, date ->
        val medMap = medicines.associateBy { it.id }
        val items = mutableListOf<ScheduledDoseItem>()
        
        // The clock is read on each emission of any input, so the OVERDUE status reflects the time
        // of the latest recomputation and not a live clock.
        val nowCal = Calendar.getInstance()
        val currentHour = nowCal.get(Calendar.HOUR_OF_DAY)
        val currentMinute = nowCal.get(Calendar.MINUTE)
        val isToday = date == todayString

        for (schedule in schedules) {
            val med = medMap[schedule.medicineId] ?: continue
            // As-needed medicines are listed separately by asNeededMedicines.
            if (med.isArchived || med.isAsNeeded) continue // Skip archived & As-Needed from main scheduled flow

            // A schedule matches at most one record here; if several records share a scheduleId,
            // the first one in the list wins.
            val existingRecord = records.find { it.scheduleId == schedule.id }
            
            // Recorded TAKEN or SKIPPED always takes priority over time-based status. For today at
            // 14:30, a 14:15 dose is OVERDUE, while a 14:30 dose stays UPCOMING because minutes
            // must be strictly earlier.
            val status = when {
                existingRecord?.status == DoseStatus.TAKEN.name -> DoseStatus.TAKEN
                existingRecord?.status == DoseStatus.SKIPPED.name -> DoseStatus.SKIPPED
                isToday && (schedule.timeHour < currentHour || (schedule.timeHour == currentHour && schedule.timeMinute < currentMinute)) -> DoseStatus.OVERDUE
                // Every unrecorded dose on a past day is OVERDUE, and every unrecorded dose on a
                // future day falls through to UPCOMING.
                date < todayString -> DoseStatus.OVERDUE
                else -> DoseStatus.UPCOMING
            }

            items.add(
                ScheduledDoseItem(
                    scheduleId = schedule.id,
                    medicine = med,
                    periodName = schedule.periodName,
                    scheduledTime = schedule.formatTime(),
                    formattedTime = schedule.formatAmPm(),
                    doseQuantity = schedule.doseQuantity,
                    record = existingRecord,
                    status = status
                )
            )
        }

        // Sorted by the formatted time string and then by medicine name, so the order follows the
        // text that formatTime produces.
        items.sortedWith(compareBy({ it.scheduledTime }, { it.medicine.name }))
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val asNeededMedicines: StateFlow<List<MedicineEntity>> = combine(currentMedicines, flowOf(Unit), AsNeededMedicineFilter()).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Actions
    fun selectProfile(profileId: Long) {
        _selectedProfileId.value = profileId
    }

    fun setSelectedDate(date: String) {
        _selectedDate.value = date
    }

    // Profile CRUD Actions
    fun addProfile(name: String, dob: String?, notes: String?, isDefault: Boolean) {
        // The insert returns the new row ID, which is needed both to mark the profile as default
        // and to select it straight away.
        viewModelScope.launch {
            val id = repository.insertProfile(
                ProfileEntity(
                    name = name,
                    dateOfBirth = dob,
                    notes = notes,
                    isDefault = isDefault
                )
            )
            if (isDefault) {
                repository.setDefaultProfile(id)
            }
            _selectedProfileId.value = id
        }
    }

    fun updateProfile(profile: ProfileEntity) {
        viewModelScope.launch {
            repository.updateProfile(profile)
        }
    }

    fun deleteProfile(profile: ProfileEntity) {
        viewModelScope.launch {
            repository.deleteProfile(profile)
            // allProfiles.value may still include the deleted profile at this point, so it is
            // filtered out by ID before a replacement is chosen.
            val remaining = allProfiles.value.filter { it.id != profile.id }
            if (remaining.isNotEmpty()) {
                _selectedProfileId.value = remaining.first().id
            } else {
                // A null selection empties every dependent flow until a profile is added.
                _selectedProfileId.value = null
            }
        }
    }

    // Medicine CRUD Actions
    fun saveMedicine(medicine: MedicineEntity, schedules: List<MedicineScheduleEntity>, onDone: () -> Unit = {}) {
        // MedicineSaveTask inserts with schedules and alarms, or updates and reschedules, then
        // calls onDone on the main-bound viewModelScope; it isn't called if the save throws.
        viewModelScope.launch(block = MedicineSaveTask(this, medicine, schedules, onDone))
    }

    /**
     * This is a one-shot read for callers already inside a coroutine, unlike the reactive
     * currentSchedules.
     */
    suspend fun getSchedulesForMedicine(medicineId: Long): List<MedicineScheduleEntity> {
        return repository.getSchedulesForMedicineSync(medicineId)
    }

    fun archiveMedicine(medicineId: Long, isArchived: Boolean) {
        viewModelScope.launch {
            repository.setMedicineArchived(medicineId, isArchived)
            // Alarms are rebuilt after any archive change so that archived medicines stop, or
            // restored ones resume, reminding.
            AlarmScheduler.rescheduleAllAlarms(getApplication())
        }
    }

    fun deleteMedicine(medicine: MedicineEntity) {
        viewModelScope.launch {
            repository.deleteMedicine(medicine)
            AlarmScheduler.rescheduleAllAlarms(getApplication())
        }
    }

    // Dose Tracking Actions
    fun confirmDoseTaken(
        medicineId: Long,
        scheduleId: Long?,
        scheduledDate: String,
        scheduledTime: String,
        periodName: String,
        quantityTaken: Double,
        isAsNeeded: Boolean,
        onSuccess: (Boolean) -> Unit = {}
    ) {
        // With no current profile the call returns at once and onSuccess is never invoked.
        val profileId = currentProfile.value?.id ?: return
        viewModelScope.launch {
            val success = repository.recordDoseTaken(
                profileId, medicineId, scheduleId, scheduledDate, scheduledTime, periodName, quantityTaken, isAsNeeded
            )
            // The Boolean comes straight from recordDoseTaken, and this ViewModel changes no state
            // based on it.
            onSuccess(success)
        }
    }

    fun skipDose(
        medicineId: Long,
        scheduleId: Long?,
        scheduledDate: String,
        scheduledTime: String,
        periodName: String,
        reason: String
    ) {
        // Like the other profile-bound actions, this silently does nothing while no profile is
        // selected.
        val profileId = currentProfile.value?.id ?: return
        viewModelScope.launch {
            repository.recordDoseSkipped(profileId, medicineId, scheduleId, scheduledDate, scheduledTime, periodName, reason)
        }
    }

    fun adjustDoseRecord(recordId: Long, newQuantity: Double, newStatus: String, reason: String) {
        viewModelScope.launch {
            repository.adjustDoseRecord(recordId, newQuantity, newStatus, reason)
        }
    }

    // Stock Actions
    fun restock(medicineId: Long, quantityAdded: Double, unitPrice: Double?, supplier: String?, notes: String?) {
        // Restock and manual adjustment both pass the current profile ID along with the medicine
        // ID.
        val profileId = currentProfile.value?.id ?: return
        viewModelScope.launch {
            repository.restockMedicine(medicineId, profileId, quantityAdded, unitPrice, supplier, notes)
        }
    }

    fun adjustStockManually(medicineId: Long, newStock: Double, reason: String) {
        val profileId = currentProfile.value?.id ?: return
        viewModelScope.launch {
            repository.adjustStockManually(medicineId, profileId, newStock, reason)
        }
    }

    // Backup Actions
    private val _lastBackupTimestamp = MutableStateFlow(
        BackupPreferencesHelper.getLastBackupTimestamp(application)
    )
    /**
     * It is read from preferences at construction and again only through
     * refreshLastBackupTimestamp.
     */
    val lastBackupTimestamp: StateFlow<Long?> = _lastBackupTimestamp.asStateFlow()

    fun refreshLastBackupTimestamp() {
        _lastBackupTimestamp.value = BackupPreferencesHelper.getLastBackupTimestamp(getApplication())
    }

    /**
     * Exports all local data to JSON and saves to specific document URI.
     */
    suspend fun saveBackupToUri(uri: Uri): Result<Unit> {
        // Exceptions thrown during export are turned into Result.failure, so callers only need to
        // check the result.
        return try {
            val jsonString = repository.exportDataToJson(getApplication())
            val result = BackupManager.writeJsonToUri(getApplication(), uri, jsonString)
            if (result.isSuccess) {
                // The timestamp is re-read from preferences only after a successful write; a
                // failed write leaves the shown value unchanged.
                refreshLastBackupTimestamp()
            }
            result
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Reads JSON from URI and validates it as a backup.
     */
    suspend fun readAndValidateBackupUri(uri: Uri): BackupValidationResult {
        val readResult = BackupManager.readJsonFromUri(getApplication(), uri)
        return if (readResult.isSuccess) {
            val jsonString = readResult.getOrThrow()
            BackupManager.validateBackupJson(jsonString)
        } else {
            // The message falls back to fixed text when the read failure carries no localized
            // message.
            BackupValidationResult.Invalid("Could not read backup file: ${readResult.exceptionOrNull()?.localizedMessage ?: "Unknown file access error"}")
        }
    }

    /**
     * Exports all local application data into a JSON string backup,
     * optionally without full-size medicine photos.
     */
    suspend fun exportBackupJson(includeFullPhotos: Boolean = true): String {
        // The default of true includes full photos, while exportBackupPreview passes false
        // explicitly.
        return repository.exportDataToJson(getApplication(), includeFullPhotos)
    }

    /**
     * Exports all local application data into a JSON string without full-size photos, for previews.
     */
    suspend fun exportBackupPreviewJson(): String {
        return repository.exportDataToJson(getApplication(), false)
    }

    /**
     * Restores a saved JSON backup string. Reschedules all reminders afterwards.
     */
    suspend fun restoreBackupJson(jsonString: String): Result<String> {
        // The true argument is passed through to the import unchanged.
        val result = repository.importDataFromJson(jsonString, getApplication(), true)
        // A failed import skips both rescheduling and the selection reset, so the current view
        // stays as it was.
        if (result.isSuccess) {
            // Reschedule all notifications and reset the cached selection
            AlarmScheduler.rescheduleAllAlarms(getApplication())
            // Reset profile selection to the restored default profile
            _selectedProfileId.value = repository.getDefaultProfile()?.id
        }
        // The default is read from the restored data here, since allProfiles does not emit again
        // when the restored list equals the one before. With no default the selection is cleared,
        // and the init collector picks a profile when allProfiles emits its next list.
        return result
    }
}
