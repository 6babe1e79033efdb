/*
 * Result of checking a backup: its metadata plus JSON text, or a failure reason.
 */
package com.example.util

sealed class BackupValidationResult {
    data class Valid(
        val metadata: BackupMetadata,
        val jsonString: String
    ) : BackupValidationResult()
    data class Invalid(val reason: String) : BackupValidationResult()
}
