/*
 * Jobs 2 to 10 clicked through the real screens of MainActivity on the seeded data, each checked
 * in the database or on screen.
 */
package com.example

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import com.example.data.entity.MedicineEntity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Drives MainActivity through the Compose test rule, finding controls mostly by test tag and
 * confirming each effect in the database or the node tree. setUp waits for the start coroutine and
 * for the seeded Amoxicillin to appear, so every test begins on the today tab with data shown.
 * Writes started by clicks finish off the test thread, so checks on them go through waitForDb,
 * which polls the database inside the rule's waitUntil. Results of activity launchers, such as the
 * file picker, are answered by hand through the activity's shadow.
 */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @get:Rule(order = 0)
    val reset = ResetDatabaseRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Before
    fun setUp() {
        awaitStart()
        waitForText("Amoxicillin")
    }

    /**
     * The text must match exactly and is searched in the merged tree; the wait fails after ten
     * seconds.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Runs the suspend condition blocking on each poll, so a slow write is retried rather than
     * read too early.
     */
    private fun waitForDb(condition: suspend MyMedicineApplication.() -> Boolean) =
        compose.waitUntil(10_000) { db(condition) }

    private fun medicine(name: String): MedicineEntity = db { repository.medicineDao.getAllMedicinesSync().first { it.name == name } }

    private fun records() = db { repository.doseRecordDao.getAllRecordsSync() }

    /** Answers the activity-result launcher that the last click started. */
    private fun answerActivityResult(data: Intent) {
        // Takes the intent the launcher started and returns it with RESULT_OK and the given data.
        // This is how the screen's result callback receives the chosen Uri.
        compose.activityRule.scenario.onActivity {
            val started = shadowOf(it).nextStartedActivityForResult
            shadowOf(it).receiveResult(started.intent, Activity.RESULT_OK, data)
        }
        // Lets the result callback and the recomposition it causes settle before the test goes on.
        compose.waitForIdle()
    }

    @Test
    fun todayTakesSkipsWithReasonAndLeadsLowStockToStock() {
        val amoxicillin = medicine("Amoxicillin")
        val morning = db { repository.getSchedulesForMedicineSync(amoxicillin.id).first() }
        // Tags are built from schedule ids, so the morning slot's take button is found without
        // reading its label.
        compose.onNodeWithTag("take_${morning.id}").performClick()
        waitForDb { records().any { it.scheduleId == morning.id && it.status == "TAKEN" } }
        val lisinopril = db { repository.getSchedulesForMedicineSync(medicine("Lisinopril").id).single() }
        // The dashboard is a lazy list whose off-screen rows have no nodes, so each lower row is
        // scrolled into view before it is clicked.
        compose.onNodeWithTag("dashboard_list").performScrollToNode(hasTestTag("skip_${lisinopril.id}"))
        compose.onNodeWithTag("skip_${lisinopril.id}").performClick()
        // The skip dialog's reason field must reach the record unchanged, as the check below
        // shows.
        compose.onNodeWithTag("skip_reason_input").performTextInput("Felt dizzy")
        compose.onNodeWithText("Confirm Skip").performClick()
        waitForDb { records().any { it.scheduleId == lisinopril.id && it.status == "SKIPPED" && it.skipReason == "Felt dizzy" } }
        val prn = "log_prn_${medicine("Ibuprofen").id}"
        compose.onNodeWithTag("dashboard_list").performScrollToNode(hasTestTag(prn))
        compose.onNodeWithTag(prn).performClick()
        // The as-needed button is tapped twice, and each tap must add its own TAKEN record.
        waitForDb { records().any { it.isAsNeeded && it.status == "TAKEN" } }
        compose.onNodeWithTag(prn).performClick()
        waitForDb { records().count { it.isAsNeeded && it.status == "TAKEN" } == 2 }

        // Switching to Eleanor's profile is what brings up the low-stock alert; clicking it should
        // open the stock ledger.
        compose.onNodeWithText("Mom (Eleanor)").performClick()
        compose.onNodeWithTag("dashboard_list").performScrollToNode(hasTestTag("low_stock_alert"))
        compose.onNodeWithTag("low_stock_alert").performClick()
        compose.onNodeWithText("Stock Ledger").assertIsDisplayed()
    }

    @Test
    fun scheduleMovesDaysAndTakesOnTheShownDay() {
        compose.onNodeWithTag("tab_schedule").performClick()
        // Next Day moves the shown date forward one day. The test computes tomorrow in the same
        // yyyy-MM-dd form the screen prints, so it can wait for that text.
        compose.onNodeWithContentDescription("Next Day").performClick()
        val tomorrow = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }.time)
        compose.onNodeWithTag("selected_date").assertIsDisplayed()
        waitForText(tomorrow)
        val vitamin = db { repository.getSchedulesForMedicineSync(medicine("Vitamin D3").id).single() }
        compose.onNodeWithTag("schedule_list").performScrollToNode(hasTestTag("take_${vitamin.id}"))
        compose.onNodeWithTag("take_${vitamin.id}").performClick()
        // Taking on the shown day stores that day, not today, as the record's scheduledDate.
        waitForDb { records().any { it.scheduleId == vitamin.id && it.scheduledDate == tomorrow } }
        compose.onNodeWithText("Reset").performClick()
        // Reset brings the shown date back to today.
        waitForText(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().time))
    }

    @Test
    fun cabinetAddsMedicineWithTwoDoseTimesAndRefusesBlankName() {
        compose.onNodeWithTag("tab_cabinet").performClick()
        compose.onNodeWithTag("add_medicine_fab").performClick()
        // The form is a scrolling column, so each field and button is scrolled to before use.
        compose.onNodeWithTag("save_medicine").performScrollTo().performClick()
        compose.onNodeWithText("Medicine name is required").assertIsDisplayed()
        compose.onNodeWithTag("field_name").performScrollTo().performTextReplacement("Omeprazole")
        compose.onNodeWithTag("field_currentStock").performScrollTo().performTextReplacement("28")
        // The two taps add two dose times; the check below expects them saved at hours 8 and 20.
        compose.onNodeWithTag("add_dose_time").performScrollTo().performClick()
        compose.onNodeWithTag("add_dose_time").performScrollTo().performClick()
        compose.onNodeWithTag("save_medicine").performScrollTo().performClick()
        waitForDb { repository.medicineDao.getAllMedicinesSync().any { it.name == "Omeprazole" } }
        val saved = medicine("Omeprazole")
        // The schedules are inserted after the medicine, so they are awaited too.
        waitForDb { repository.getSchedulesForMedicineSync(saved.id).map { it.timeHour } == listOf(8, 20) }
        // The typed 28 is stored as the medicine's current stock.
        assertEquals(28.0, saved.currentStock, 0.0)
        // The cabinet list may not yet show the new medicine when the schedules land, so scrolling
        // to it is retried until it succeeds.
        compose.waitUntil(10_000) { runCatching { compose.onNodeWithTag("cabinet_list").performScrollToNode(hasText("Omeprazole")) }.isSuccess }
        compose.onNodeWithTag("tab_today").performClick()
        compose.onNodeWithTag("dashboard_list").performScrollToNode(hasText("Omeprazole"))
    }

    @Test
    fun detailOpensZoomableDialogAndArchives() {
        val photo = File(app().filesDir, "pill.jpg").apply { writeBytes(ByteArray(16)) }
        val lisinopril = medicine("Lisinopril")
        // The photo path is written straight to the database before the cabinet opens, so the
        // detail screen loads it with the medicine.
        db { repository.medicineDao.updateMedicine(lisinopril.copy(photoUri = photo.absolutePath)) }
        compose.onNodeWithTag("tab_cabinet").performClick()
        compose.onNodeWithText("Lisinopril").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("medicine_photo").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("medicine_photo").performClick()
        // A double tap zooms the enlarged photo, which makes Reset Zoom appear; pressing it must
        // remove that button again.
        compose.onNodeWithTag("enlarged_photo").performTouchInput { doubleClick() }
        compose.onNodeWithContentDescription("Reset Zoom").performClick()
        assertEquals(0, compose.onAllNodesWithContentDescription("Reset Zoom").fetchSemanticsNodes().size)
        compose.onNodeWithText("Done").performClick()
        compose.onNodeWithTag("archive_button").performScrollTo().performClick()
        // Archiving is checked in the database, since the flag is written after the click returns.
        waitForDb { repository.getMedicineById(lisinopril.id)!!.isArchived }
    }

    @Test
    fun stockRestocksAdjustsAndShowsLedger() {
        val vitamin = medicine("Vitamin D3")
        compose.onNodeWithTag("tab_stock").performClick()
        compose.onNodeWithTag("stock_list").performScrollToNode(hasTestTag("restock_${vitamin.id}"))
        compose.onNodeWithTag("restock_${vitamin.id}").performClick()
        compose.onNodeWithTag("restock_quantity").performTextInput("30")
        compose.onNodeWithTag("restock_price").performTextInput("0.25")
        compose.onNodeWithTag("confirm_restock").performClick()
        // A restock of 30 lifts the seeded 45 to 75.
        waitForDb { repository.getMedicineById(vitamin.id)!!.currentStock == 75.0 }
        compose.onNodeWithTag("adjust_${vitamin.id}").performClick()
        // Adjust replaces the stock with the typed 70 rather than adding to it.
        compose.onNodeWithTag("adjust_stock").performTextReplacement("70")
        compose.onNodeWithTag("adjust_reason").performTextInput("Spilled")
        compose.onNodeWithTag("confirm_adjust").performClick()
        waitForDb { repository.getMedicineById(vitamin.id)!!.currentStock == 70.0 }
        // The ledger entry is written after the stock, so it is awaited too.
        waitForDb { repository.stockTransactionDao.getAllTransactionsSync().any { it.medicineId == vitamin.id && it.transactionType == "MANUAL_ADJUSTMENT" && it.notes == "Spilled" } }
        // The restock entry keeps its unit price of 0.25 and a delta of 30.
        assertTrue(db { repository.stockTransactionDao.getAllTransactionsSync() }.any { it.medicineId == vitamin.id && it.unitPrice == 0.25 && it.quantityDelta == 30.0 })
        // Spending is the four medicine prices, 55.48, plus 30 units at 0.25.
        compose.onNodeWithTag("tab_history").performClick()
        compose.onNodeWithText("Health & Spend Reports").performClick()
        // 30 × 0.25 adds 7.50 to 55.48, which gives the 62.98 shown.
        waitForText("$62.98")
    }

    @Test
    fun historyAdjustsARecordAndReconcilesStock() {
        val amoxicillin = medicine("Amoxicillin")
        // A take with no slot on an earlier date gives History exactly one event and lowers
        // Amoxicillin from 18 to 17.
        db { repository.recordDoseTaken(amoxicillin.profileId, amoxicillin.id, null, "2026-01-02", "08:00", "Morning", 1.0, false) }
        compose.onNodeWithTag("tab_history").performClick()
        // There is only one event, so the single Adjust Event button belongs to it.
        compose.onNodeWithContentDescription("Adjust Event").performClick()
        compose.onNodeWithTag("adjust_qty_input").performTextReplacement("2")
        compose.onNodeWithTag("adjust_reason_note_input").performTextInput("Took two")
        compose.onNodeWithTag("save_adjusted_record_btn").performClick()
        waitForDb { records().single().isAdjusted }
        // Raising the quantity from 1 to 2 takes one more unit, 18 − 2 = 16, so the adjustment
        // charges stock only for the difference.
        assertEquals(16.0, db { repository.getMedicineById(amoxicillin.id)!!.currentStock }, 0.0)
    }

    @Test
    fun profilesRefuseBlankNameAndAddedProfileIsSelected() {
        compose.onNodeWithText("Manage").performClick()
        compose.onNodeWithTag("add_profile").performClick()
        compose.onNodeWithTag("save_profile").performClick()
        // Saving with an empty name shows the error instead of adding a profile.
        compose.onNodeWithText("Name is required").assertIsDisplayed()
        compose.onNodeWithTag("profile_name").performTextInput("Dad (Robert)")
        compose.onNodeWithTag("save_profile").performClick()
        waitForDb { repository.profileDao.getAllProfilesSync().any { it.name == "Dad (Robert)" } }
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // After going back, the new name is expected in two places on the today screen, which
        // shows it was both added and selected.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Dad (Robert)").fetchSemanticsNodes().size == 2 }
    }

    @Test
    fun settingsBacksUpToFileAndRestoresIt() {
        // The picker is answered with a file Uri in cacheDir, created empty so the app can open it
        // and write the backup.
        val file = File(app().cacheDir, "backup.json").apply { createNewFile() }
        compose.onNodeWithContentDescription("Settings & Snooze Configuration").performClick()
        compose.onNodeWithTag("save_backup").performClick()
        answerActivityResult(Intent().setData(Uri.fromFile(file)))
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Backup file created successfully", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // Once a backup is saved, the last-backup label no longer shows the never-backed-up text.
        compose.onNodeWithTag("last_backup").assert(!hasText("No backups created yet", substring = true))

        // Eleanor is deleted after the backup, so the restore has something to bring back.
        db { repository.deleteProfile(repository.profileDao.getAllProfilesSync().first { it.name == "Mom (Eleanor)" }) }
        compose.onNodeWithTag("restore_paste").performClick()
        // {} is valid JSON but not a backup, so the paste must be refused with a format message.
        compose.onNodeWithTag("paste_input").performTextInput("{}")
        compose.onNodeWithTag("confirm_paste").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Unrecognized backup format", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Cancel").performClick()

        compose.onNodeWithTag("restore_file").performClick()
        answerActivityResult(Intent().setData(Uri.fromFile(file)))
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("confirm_restore").fetchSemanticsNodes().isNotEmpty() }
        // The click is sent as a semantics action rather than a touch, so it does not depend on
        // where the dialog lays the button out.
        compose.onNodeWithTag("confirm_restore").performSemanticsAction(SemanticsActions.OnClick)
        // The file written earlier still holds Eleanor, so her return shows the restore read that
        // file.
        waitForDb { repository.profileDao.getAllProfilesSync().any { it.name == "Mom (Eleanor)" } }
    }
}
