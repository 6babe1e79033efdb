/*
 * Restores from user-entered JSON text: success stores the returned message and closes the restore
 * dialog, while failure leaves the dialog open and sets an error.
 */
package com.example.ui.settings

import androidx.compose.runtime.MutableState
import com.example.viewmodel.MedicineViewModel

internal suspend fun restoreFromInput(
    viewModel: MedicineViewModel,
    inputJson: MutableState<String>,
    restoreResultMsg: MutableState<String?>,
    showRestoreDialog: MutableState<Boolean>,
    errorMessage: MutableState<String?>
) {
    val res = viewModel.restoreBackupJson(inputJson.value)
    if (res.isSuccess) {
        restoreResultMsg.value = res.getOrNull()
        showRestoreDialog.value = false
    } else {
        // When the failure has no exception message, the text ends with "Invalid JSON".
        errorMessage.value = "Restore failed: ${res.exceptionOrNull()?.message ?: "Invalid JSON"}"
    }
}
