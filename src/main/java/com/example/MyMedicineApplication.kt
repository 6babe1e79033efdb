/*
 * Sets up app-wide state when the process starts. The database and repository are built lazily on
 * first use and shared through the Application. Notification channels are created synchronously. A
 * background IO coroutine then seeds initial data and re-registers alarms.
 */
package com.example

import android.app.Application
import com.example.data.db.AppDatabase
import com.example.data.repository.MedicineRepository
import com.example.reminder.AlarmScheduler
import com.example.reminder.NotificationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyMedicineApplication : Application() {
    val database: AppDatabase by lazy { AppDatabase.getInstance(this) }
    val repository: MedicineRepository by lazy { MedicineRepository(database) }

    override fun onCreate() {
        super.onCreate()

        // 1. Create Notification Channels
        NotificationHelper.createNotificationChannels(this)

        // 2. Seed Initial Data asynchronously on coroutine background thread
        CoroutineScope(Dispatchers.IO).launch {
            // Seeding runs before rescheduling in the same coroutine, so alarms are registered
            // only after checkAndSeedInitialData returns.
            repository.checkAndSeedInitialData()
            
            // 3. Re-register alarms for all active schedules
            AlarmScheduler.rescheduleAllAlarms(this@MyMedicineApplication)
        }
    }
}
