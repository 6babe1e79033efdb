/*
 * Fills a JSON preview of the backup, raising a busy flag while the export runs.
 */
package com.example.ui.settings

import androidx.compose.runtime.MutableState
import com.example.viewmodel.MedicineViewModel

private suspend fun exportBackupPreview(
    viewModel: MedicineViewModel,
    isGeneratingRawJson: MutableState<Boolean>,
    backupJsonPreview: MutableState<String>
) {
    isGeneratingRawJson.setValue(true)
    try {
        val json = viewModel.exportBackupPreviewJson()
        backupJsonPreview.setValue(json)
    } catch (e: Exception) {
        // ignore
    } finally {
        // Runs in finally, so the flag is cleared even when the export throws; on failure the
        // preview keeps its previous text.
        isGeneratingRawJson.setValue(false)
    }
}
