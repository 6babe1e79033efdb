/*
 * Restores from a JSON string and sets either the result message or the error message; it never
 * clears either, so a value from an earlier attempt stays set.
 */
package com.example.ui.settings

import androidx.compose.runtime.MutableState
import com.example.viewmodel.MedicineViewModel

internal suspend fun restoreFromJson(
    viewModel: MedicineViewModel,
    json: String,
    restoreResultMsg: MutableState<String?>,
    restoreErrorMsg: MutableState<String?>
) {
    val res = viewModel.restoreBackupJson(json)
    if (res.isSuccess) {
        restoreResultMsg.value = res.getOrNull()
    } else {
        // Built from the exception's localizedMessage, with "Unknown error" when it is missing.
        restoreErrorMsg.value = "Restoration failed: ${res.exceptionOrNull()?.localizedMessage ?: "Unknown error"}. Existing data remains safely intact."
    }
}
