/*
 * Fills a JSON preview of the backup, raising a busy flag while the export runs.
 */
package com.example.ui.settings

import androidx.compose.runtime.MutableState
import com.example.viewmodel.MedicineViewModel
import kotlinx.coroutines.CancellationException

internal suspend fun exportBackupPreview(
    viewModel: MedicineViewModel,
    isGeneratingRawJson: MutableState<Boolean>,
    backupJsonPreview: MutableState<String>
) {
    isGeneratingRawJson.value = true
    try {
        val json = viewModel.exportBackupPreviewJson()
        backupJsonPreview.value = json
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        backupJsonPreview.value = "Preview failed: ${e.message}"
    } finally {
        // Runs in finally, so the flag is cleared even when the export throws; on failure the
        // preview shows the error instead of its previous text.
        isGeneratingRawJson.value = false
    }
}
