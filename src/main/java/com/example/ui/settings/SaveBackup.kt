/*
 * Writes a backup to the given Uri, raising a saving flag around the call and then setting a
 * success or error message.
 */
package com.example.ui.settings

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.example.viewmodel.MedicineViewModel

internal suspend fun saveBackup(
    viewModel: MedicineViewModel,
    uri: Uri,
    isSavingBackup: MutableState<Boolean>,
    backupSuccessMsg: MutableState<String?>,
    backupErrorMsg: MutableState<String?>
) {
    isSavingBackup.value = true
    val result = viewModel.saveBackupToUri(uri)
    // Cleared before the result is checked, so the flag is already false when either message is
    // set.
    isSavingBackup.value = false
    if (result.isSuccess) {
        backupSuccessMsg.value = "Backup file created successfully! Your medication records, schedules, dose history, and photos are safely backed up."
    } else {
        backupErrorMsg.value = "Failed to save backup: ${result.exceptionOrNull()?.localizedMessage ?: "Unknown storage error"}"
    }
}
