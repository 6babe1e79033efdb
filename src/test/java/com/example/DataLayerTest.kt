/*
 * Data rules through the repository as the app builds it: the seed read back through the DAOs,
 * one dose slot of one medicine kept as one record, and a restore that replaces the tables and
 * brings photos and disabled schedules back.
 */
package com.example

import com.example.data.entity.ProfileEntity
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Exercises the repository directly, with no activity, through the db helper, which runs each
 * suspend call blocking on the application. Each test first waits for the start coroutine so the
 * seed is in place. It then writes through repository methods and reads back through the DAOs'
 * sync queries. The reset rule closes and forgets the cached database after each test, so the next
 * test opens its own instance.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    @get:Rule
    val reset = ResetDatabaseRule()

    @Test
    fun seedIsWrittenAndReadBack() {
        awaitStart()
        val sarah = db { repository.getDefaultProfile()!! }
        assertEquals("Myself (Sarah)", sarah.name)
        val meds = db { repository.medicineDao.getAllMedicinesSync() }
        assertEquals(setOf("Amoxicillin", "Lisinopril", "Vitamin D3", "Ibuprofen", "Metformin"), meds.map { it.name }.toSet())
        val amoxicillin = meds.first { it.name == "Amoxicillin" }
        // The list comparison also fixes the order: Amoxicillin's three slots come back as hours
        // 8, 14 and 20.
        assertEquals(listOf(8, 14, 20), db { repository.getSchedulesForMedicineSync(amoxicillin.id).map { it.timeHour } })
        val ledger = db { repository.stockTransactionDao.getAllTransactionsSync() }
        // The seed logs an INITIAL ledger entry whose quantityAfter equals Amoxicillin's starting
        // stock of 18.
        assertTrue(ledger.any { it.medicineId == amoxicillin.id && it.transactionType == "INITIAL" && it.quantityAfter == 18.0 })
    }

    @Test
    fun takeSkipAndRetakeOfOneSlotActOnOneRecord() {
        awaitStart()
        val med = db { repository.medicineDao.getAllMedicinesSync().first { it.name == "Amoxicillin" } }
        val slot = db { repository.getSchedulesForMedicineSync(med.id).first() }
        // All three calls use the same profile, medicine, slot id, date and time, which is what
        // makes them one slot.
        db { repository.recordDoseTaken(med.profileId, med.id, slot.id, "2026-01-05", "08:00", "Morning", 1.0, false) }
        db { repository.recordDoseSkipped(med.profileId, med.id, slot.id, "2026-01-05", "08:00", "Morning", "Nausea") }
        // single() fails if the skip added a second record instead of turning the taken one into a
        // skip.
        val skipped = db { repository.doseRecordDao.getAllRecordsSync() }.single()
        assertEquals("SKIPPED" to "Nausea", skipped.status to skipped.skipReason)
        db { repository.recordDoseTaken(med.profileId, med.id, slot.id, "2026-01-05", "08:00", "Morning", 1.0, false) }
        val record = db { repository.doseRecordDao.getAllRecordsSync() }.single()
        assertEquals("TAKEN", record.status)
        // Retaking a skipped slot must clear the reason the skip stored.
        assertEquals(null, record.skipReason)
        // 18 - 1 taken + 1 returned by the skip - 1 taken again.
        assertEquals(17.0, db { repository.getMedicineById(med.id)!!.currentStock }, 0.0)
        // Taking the TAKEN slot once more, as a double tap does, neither lowers stock nor logs.
        db { repository.recordDoseTaken(med.profileId, med.id, slot.id, "2026-01-05", "08:00", "Morning", 1.0, false) }
        // The extra take leaves stock at 17, so a second take on a TAKEN slot is ignored.
        assertEquals(17.0, db { repository.getMedicineById(med.id)!!.currentStock }, 0.0)
        // Only the two real takes write CONSUMPTION entries; the ignored third take adds none.
        assertEquals(2, db { repository.stockTransactionDao.getAllTransactionsSync() }.count { it.transactionType == "CONSUMPTION" })
    }

    @Test
    fun unscheduledDosesOfTwoMedicinesWithOnePeriodNameKeepTheirOwnRecords() {
        // Both doses have no slot id and share the date, time and period name, so only the
        // medicine id keeps their records apart.
        awaitStart()
        val meds = db { repository.medicineDao.getAllMedicinesSync() }
        val ibuprofen = meds.first { it.name == "Ibuprofen" }
        val vitamin = meds.first { it.name == "Vitamin D3" }
        db { repository.recordDoseTaken(ibuprofen.profileId, ibuprofen.id, null, "2026-01-05", "10:00", "As Needed", 1.0, true) }
        db { repository.recordDoseSkipped(vitamin.profileId, vitamin.id, null, "2026-01-05", "10:00", "As Needed", "Forgot") }
        db { repository.recordDoseTaken(vitamin.profileId, vitamin.id, null, "2026-01-05", "10:00", "As Needed", 1.0, true) }
        val records = db { repository.doseRecordDao.getAllRecordsSync() }
        // Each medicine must end with a TAKEN status, so the vitamin's take turned its own skip
        // into a take and did not touch the ibuprofen record.
        assertEquals(mapOf(ibuprofen.id to "TAKEN", vitamin.id to "TAKEN"), records.associate { it.medicineId to it.status })
        // A skip of a slot that was never taken leaves stock alone. Each medicine therefore ends
        // exactly one unit below its seeded stock.
        assertEquals(ibuprofen.currentStock - 1.0, db { repository.getMedicineById(ibuprofen.id)!!.currentStock }, 0.0)
        assertEquals(vitamin.currentStock - 1.0, db { repository.getMedicineById(vitamin.id)!!.currentStock }, 0.0)
    }

    @Test
    fun restoreReplacesAllTablesAndWritesEmbeddedPhoto() {
        // The backup is exported with its second argument true, the form this test expects to
        // carry the photo inside the JSON. The data is then changed and the backup imported.
        val app = awaitStart()
        // The photo is written to filesDir with four known bytes, so the restored copy can be
        // compared byte for byte.
        val photo = File(app.filesDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val med = db { repository.medicineDao.getAllMedicinesSync().first { it.name == "Lisinopril" } }
        db { repository.medicineDao.updateMedicine(med.copy(photoUri = photo.absolutePath)) }
        val evening = db { repository.getSchedulesForMedicineSync(repository.medicineDao.getAllMedicinesSync().first { it.name == "Amoxicillin" }.id).last() }
        // The last Amoxicillin slot, 20:00, is disabled before export to check that restore keeps
        // isEnabled as saved.
        db { repository.scheduleDao.updateSchedule(evening.copy(isEnabled = false)) }
        val json = db { repository.exportDataToJson(app, true) }

        // Deleting a medicine and adding a profile gives the restore changes in two tables to
        // undo.
        db { repository.deleteMedicine(med) }
        db { repository.insertProfile(ProfileEntity(name = "Temp")) }
        assertTrue(db { repository.importDataFromJson(json, app, true) }.isSuccess)

        // Temp is gone after the import, so restore replaced the profile table rather than merging
        // into it.
        assertEquals(setOf("Myself (Sarah)", "Mom (Eleanor)"), db { repository.profileDao.getAllProfilesSync().map { it.name }.toSet() })
        val restored = db { repository.getMedicineById(med.id)!! }
        // The restored photoUri points to a different path than the original, so restore wrote a
        // new file from the embedded bytes.
        assertNotEquals(photo.absolutePath, restored.photoUri)
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), File(restored.photoUri!!).readBytes())
        // The seeded seven schedules minus the one disabled evening slot leave six active.
        assertEquals(6, db { repository.getAllActiveSchedulesSync().size })
        assertEquals(false, db { repository.getSchedulesForMedicineSync(evening.medicineId) }.single { it.id == evening.id }.isEnabled)
    }
}
