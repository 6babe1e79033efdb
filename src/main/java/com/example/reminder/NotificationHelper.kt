/*
 * Creates the app's notification channel and posts medicine reminders on it. AlarmReceiver calls
 * showMedicineReminder when a dose alarm fires.
 */
package com.example.reminder

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat

object NotificationHelper {
    const val CHANNEL_ID = "medicine_reminders"

    /** Registers the reminder channel; creating an existing channel again changes nothing. */
    fun createNotificationChannels(context: Context) {
        val channel = NotificationChannel(CHANNEL_ID, "Medicine Reminders", NotificationManager.IMPORTANCE_HIGH)
        channel.description = "Reminders to take scheduled medicines"
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
    }

    /**
     * Posts one reminder showing the medicine name as title and the dosage and instructions as
     * text; notificationId tells reminders of different schedules apart.
     */
    fun showMedicineReminder(context: Context, notificationId: Int, medicineName: String, dosage: String, instructions: String) {
        val text = if (instructions.isBlank()) "Take $dosage" else "Take $dosage. $instructions"
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(medicineName)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(notificationId, notification)
    }
}
