/*
 * View-model rules that the jobs rest on: the low-stock boundary, saving a medicine with its dose
 * times (schedules stamped with its id, one alarm each), the current-profile fallback and the
 * default profile selected again after a restore.
 */
package com.example

import com.example.data.entity.MedicineEntity
import com.example.data.entity.MedicineScheduleEntity
import com.example.data.entity.ProfileEntity
import com.example.viewmodel.CurrentProfileSelector
import com.example.viewmodel.LowStockMedicineFilter
import com.example.viewmodel.MedicineViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Tests view-model pieces directly on an application that has finished starting. The low-stock
 * filter and the profile selector are called as functions on plain entities. Saving and restoring
 * go through MedicineViewModel and are checked in the database, the shadowed alarm list and the
 * selected-profile state.
 */
@RunWith(RobolectricTestRunner::class)
class ViewModelRulesTest {
    /** The start coroutine runs in every test, so each awaits it before the database is closed. */
    @get:Rule
    val reset = ResetDatabaseRule()

    @Test
    fun stockAtThresholdIsLowAndAboveIsNot() {
        awaitStart()
        // Stock equal to the threshold counts as low: 5.0 against 5.0 is kept, while 5.5 is
        // dropped.
        val atThreshold = MedicineEntity(id = 1, profileId = 1, name = "A", type = "", currentStock = 5.0, lowStockThreshold = 5.0)
        val above = atThreshold.copy(id = 2, currentStock = 5.5)
        assertEquals(listOf(atThreshold), runBlocking { LowStockMedicineFilter()(listOf(atThreshold, above), Unit) })
    }

    @Test
    fun currentProfileFallsBackToDefaultThenFirst() {
        awaitStart()
        val first = ProfileEntity(id = 1, name = "First")
        val default = ProfileEntity(id = 2, name = "Default", isDefault = true)
        val select = CurrentProfileSelector()
        runBlocking {
            // A matching id wins. A null id falls to the default profile. The unknown id 99 falls
            // to the first profile in the list, not the default. An empty list gives null.
            assertEquals(first, select(listOf(first, default), 1L))
            assertEquals(default, select(listOf(first, default), null))
            assertEquals(first, select(listOf(first, default), 99L))
            assertEquals(null, select(emptyList(), 1L))
        }
    }

    @Test
    fun savedMedicineGetsItsSchedulesAndOneAlarmPerDoseTime() {
        val app = awaitStart()
        val viewModel = MedicineViewModel(app, app.repository)
        val profileId = db { repository.getDefaultProfile()!!.id }
        val medicine = MedicineEntity(profileId = profileId, name = "Omeprazole", type = "OTC", currentStock = 14.0)
        // The schedules go in with medicineId 0, and the check below expects both to carry the
        // saved medicine's id afterwards.
        val times = listOf(7 to 15, 21 to 45).map { (h, m) ->
            MedicineScheduleEntity(medicineId = 0, profileId = profileId, periodName = "P$h", timeHour = h, timeMinute = m)
        }
        var done = false
        // saveMedicine returns at once; its callback sets done when the save has finished.
        viewModel.saveMedicine(medicine, times) { done = true }
        waitFor { done }
        val saved = db { repository.medicineDao.getAllMedicinesSync().single { it.name == "Omeprazole" } }
        val schedules = db { repository.getSchedulesForMedicineSync(saved.id) }
        assertEquals(listOf(saved.id, saved.id), schedules.map { it.medicineId })
        // Nine alarms: the seven seeded ones plus one for each of the two new dose times.
        assertEquals(9, alarms().size)
        assertEquals(2, alarms().count { org.robolectric.Shadows.shadowOf(it.operation).savedIntent.data!!.pathSegments[0] == saved.id.toString() })
    }

    @Test
    fun restoreOfAnUnchangedBackupSelectsTheDefaultProfileAgain() {
        val app = awaitStart()
        val viewModel = MedicineViewModel(app, app.repository)
        val sarahId = db { repository.getDefaultProfile()!!.id }
        // The selected profile is set from the profile flow some time after creation, so it is
        // awaited before the restore.
        waitFor { viewModel.selectedProfileId.value == sarahId }
        val json = db { repository.exportDataToJson(app, false) }
        assertTrue(runBlocking { viewModel.restoreBackupJson(json) }.isSuccess)
        // The profile list comes back equal, so its flow has nothing new to emit.
        repeat(25) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // Idling the main looper 25 times over about half a second gives any late emission the
        // chance to change the selection before it is checked.
        assertEquals(sarahId, viewModel.selectedProfileId.value)
    }
}
