/*
 * Reads a picked backup and validates it without restoring, then stores a valid result as the
 * pending restore or exposes an invalid one's reason as an error.
 */
package com.example.ui.settings

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.example.util.BackupValidationResult
import com.example.viewmodel.MedicineViewModel

internal suspend fun validateBackupUri(
    viewModel: MedicineViewModel,
    uri: Uri,
    pendingRestoreValidation: MutableState<BackupValidationResult.Valid?>,
    invalidBackupError: MutableState<String?>
) {
    val validation = viewModel.readAndValidateBackupUri(uri)
    when (validation) {
        is BackupValidationResult.Valid -> {
            // The Invalid branch leaves this state unchanged, so an earlier valid result stays
            // pending.
            pendingRestoreValidation.value = validation
        }
        is BackupValidationResult.Invalid -> {
            invalidBackupError.value = validation.reason
        }
    }
}
