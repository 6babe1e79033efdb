/*
 * Helpers shared by the Robolectric tests: the app under test, waiting on its background work,
 * and closing the cached database between tests (Robolectric keeps statics across tests).
 */
package com.example

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.example.data.db.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

fun app(): MyMedicineApplication = ApplicationProvider.getApplicationContext()

fun alarms() = shadowOf(app().getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms

/** Runs the main looper and polls until the condition holds, failing after ten seconds. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        shadowOf(Looper.getMainLooper()).idle()
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
        Thread.sleep(20)
    }
}

/** Waits until the start coroutine has seeded the data and set the alarms, its last step. */
fun awaitStart(): MyMedicineApplication {
    waitFor { alarms().size == 7 }
    return app()
}

fun <T> db(block: suspend MyMedicineApplication.() -> T): T = runBlocking { app().block() }

/**
 * Closes and forgets the cached database after each test, once the activity of a test is gone
 * (ordered outside the Compose rule).
 */
class ResetDatabaseRule : ExternalResource() {
    override fun after() {
        val field = AppDatabase::class.java.getDeclaredField("INSTANCE")
        field.isAccessible = true
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
    }
}
