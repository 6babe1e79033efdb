/*
 * Receives a dose alarm set by AlarmScheduler and posts its reminder through NotificationHelper,
 * with the medicine name, dosage and instructions that the alarm's intent carries.
 */
package com.example.reminder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        NotificationHelper.showMedicineReminder(
            context,
            intent.dataString.hashCode(),
            intent.getStringExtra(AlarmScheduler.EXTRA_MEDICINE_NAME) ?: return,
            intent.getStringExtra(AlarmScheduler.EXTRA_DOSAGE).orEmpty(),
            intent.getStringExtra(AlarmScheduler.EXTRA_INSTRUCTIONS).orEmpty()
        )
    }
}
