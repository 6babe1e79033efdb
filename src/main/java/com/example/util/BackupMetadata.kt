/*
 * Holds the header fields and section counts read from a backup file, and turns the export
 * timestamp into display text.
 */
package com.example.util

data class BackupMetadata(
    val version: Int,
    val appName: String,
    val exportedAt: Long,
    val profileCount: Int,
    val medicineCount: Int,
    val photoCount: Int,
    val scheduleCount: Int,
    val doseRecordCount: Int,
    val transactionCount: Int
) {
    val formattedExportDate: String
        get() {
            // A timestamp of zero or less shows as "Unknown date"; otherwise the epoch
            // milliseconds are formatted in the default locale and time zone.
            return if (exportedAt <= 0L) {
                "Unknown date"
            } else {
                val formatter = java.text.SimpleDateFormat("MMM d, yyyy 'at' hh:mm a", java.util.Locale.getDefault())
                formatter.format(java.util.Date(exportedAt))
            }
        }
}
