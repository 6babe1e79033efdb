/*
 * Job 11: alarms for the seeded schedules after start, none for an archived medicine after
 * reschedule, and a fired alarm posting one notification with the medicine's name.
 */
package com.example

import android.app.NotificationManager
import android.content.Context
import com.example.reminder.AlarmReceiver
import com.example.viewmodel.MedicineViewModel
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Checks the alarms the app sets, read from the shadowed AlarmManager, and what firing one of them
 * does. Trigger times are turned back into local hours and minutes and sorted, so the order in
 * which alarms were set does not matter. An alarm is tied to its medicine through the first path
 * segment of the data Uri in its saved PendingIntent.
 */
@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    @get:Rule
    val reset = ResetDatabaseRule()

    /**
     * Formats each trigger time as HH:mm in the default time zone. Two alarms at the same time
     * both stay in the list, as the two 08:00 entries show.
     */
    private fun alarmTimes() = alarms().map {
        Calendar.getInstance().apply { timeInMillis = it.triggerAtTime }.let { c -> "%02d:%02d".format(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)) }
    }.sorted()

    @Test
    fun startSetsOneDailyAlarmPerEnabledSchedule() {
        awaitStart()
        assertEquals(listOf("08:00", "08:00", "08:30", "09:00", "14:00", "19:30", "20:00"), alarmTimes())
        // Every alarm repeats daily: 24 × 60 × 60 × 1000 = 86,400,000 ms.
        assertTrue(alarms().all { it.interval == 24L * 60 * 60 * 1000 })
    }

    @Test
    fun archivedMedicineLosesItsAlarms() {
        val app = awaitStart()
        val viewModel = MedicineViewModel(app, app.repository)
        val amoxicillin = db { repository.medicineDao.getAllMedicinesSync().first { it.name == "Amoxicillin" } }
        viewModel.archiveMedicine(amoxicillin.id, true)
        // Archiving runs in the view model's background work, so the test polls until seven alarms
        // drop to four, with Amoxicillin's 08:00, 14:00 and 20:00 gone.
        waitFor { alarms().size == 4 }
        assertEquals(listOf("08:00", "08:30", "09:00", "19:30"), alarmTimes())
    }

    @Test
    fun firedAlarmPostsNotificationWithMedicineDetails() {
        val app = awaitStart()
        val metformin = db { repository.medicineDao.getAllMedicinesSync().first { it.name == "Metformin" } }
        val alarm = alarms().first { shadowOf(it.operation).savedIntent.data!!.pathSegments[0] == metformin.id.toString() }
        // The receiver is called directly with the saved intent rather than by advancing the
        // clock.
        AlarmReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, posted.size)
        assertEquals("Metformin", shadowOf(posted[0]).contentTitle)
        assertTrue(shadowOf(posted[0]).contentText.toString().contains("1.0 tablets"))
    }
}
