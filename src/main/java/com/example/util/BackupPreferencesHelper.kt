/*
 * Saves the time of the last backup in private preferences and turns it into display text.
 * getLastBackupTimestamp feeds formatBackupTimestamp, and only a positive stored value counts as a
 * backup.
 */
package com.example.util

import android.content.Context
import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object BackupPreferencesHelper {
    private const val PREFS_NAME = "my_medicine_backup_prefs"
    private const val KEY_LAST_BACKUP = "last_backup_timestamp"

    private fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getLastBackupTimestamp(context: Context): Long? {
        val ts = getPrefs(context).getLong(KEY_LAST_BACKUP, -1L)
        // A missing key reads as -1, and a stored value of 0 or less also maps to null, so callers
        // only ever get positive times.
        return if (ts > 0) ts else null
    }

    fun setLastBackupTimestamp(context: Context, timestamp: Long = System.currentTimeMillis()) {
        getPrefs(context).edit()
            .putLong(KEY_LAST_BACKUP, timestamp)
            .apply()
    }

    fun formatBackupTimestamp(timestamp: Long?): String {
        if (timestamp == null || timestamp <= 0) return "No backups created yet"
        val sdf = SimpleDateFormat("MMM d, yyyy 'at' hh:mm a", Locale.getDefault())
        return sdf.format(Date(timestamp))
    }
}
