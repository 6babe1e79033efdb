/*
 * Backup and restore: the last backup time, saving a backup to a file the user picks, restoring
 * from a picked file after a confirm step that shows the backup's counts, restoring from pasted
 * JSON, and a JSON preview. Invalid or empty backups are reported and not restored.
 */
package com.example.ui.settings

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.ui.theme.coralAlert
import com.example.ui.theme.navyPrimary
import com.example.ui.theme.successGreen
import com.example.ui.theme.textSecondary
import com.example.util.BackupManager
import com.example.util.BackupPreferencesHelper
import com.example.util.BackupValidationResult
import com.example.viewmodel.MedicineViewModel
import kotlinx.coroutines.launch

/**
 * Keeps all backup UI state in remembered holders and passes the holders themselves to saveBackup,
 * validateBackupUri, restoreFromJson, restoreFromInput and exportBackupPreview, launched in this
 * screen's coroutine scope, so those helpers set the flags and messages read below.
 */
@Composable
fun SettingsScreen(viewModel: MedicineViewModel, modifier: Modifier = Modifier) {
    // Tied to this composition, so work launched from it is cancelled when the screen leaves
    // composition.
    val scope = rememberCoroutineScope()
    // Shown through formatBackupTimestamp; each newly emitted value redraws that line.
    val lastBackup by viewModel.lastBackupTimestamp.collectAsStateWithLifecycle()
    // Passed to saveBackup; the save button is enabled only while it is false.
    val isSavingBackup = remember { mutableStateOf(false) }
    // Success and error are separate holders, so both lines can show at once; nothing in this
    // screen clears either of them.
    val successMsg = remember { mutableStateOf<String?>(null) }
    val errorMsg = remember { mutableStateOf<String?>(null) }
    // Non-null only after a picked file validates; it opens the confirm dialog and carries both
    // the JSON and the counts shown there.
    val pendingRestore = remember { mutableStateOf<BackupValidationResult.Valid?>(null) }
    // Kept across openings of the paste dialog, because cancel does not clear it.
    val inputJson = remember { mutableStateOf("") }
    val showPasteDialog = remember { mutableStateOf(false) }
    val isGeneratingPreview = remember { mutableStateOf(false) }
    // Filled by exportBackupPreview and shown only when non-empty.
    val preview = remember { mutableStateOf("") }

    // Writes JSON through a system save picker; a null uri means the user cancelled, so nothing
    // runs.
    val createLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri: Uri? ->
        if (uri != null) scope.launch { saveBackup(viewModel, uri, isSavingBackup, successMsg, errorMsg) }
    }
    val openLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        if (uri != null) scope.launch { validateBackupUri(viewModel, uri, pendingRestore, errorMsg) }
    }

    // Scroll is applied before padding, so the padded content scrolls as one block.
    Column(
        modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text("Backup & Restore", color = navyPrimary, fontWeight = FontWeight.Bold)
        Text("Last backup: ${BackupPreferencesHelper.formatBackupTimestamp(lastBackup)}", color = textSecondary, modifier = Modifier.testTag("last_backup"))
        // The string passed to launch is only the file name suggested in the picker.
        Button(
            onClick = { createLauncher.launch("my_medicine_backup.json") },
            enabled = !isSavingBackup.value,
            colors = ButtonDefaults.buttonColors(containerColor = navyPrimary),
            modifier = Modifier.fillMaxWidth().testTag("save_backup")
        ) { Text("Save Backup to File") }
        OutlinedButton(
            onClick = { openLauncher.launch(arrayOf("application/json", "text/plain", "*/*")) },
            modifier = Modifier.fillMaxWidth().testTag("restore_file")
        ) { Text("Restore from File") }
        OutlinedButton(onClick = { showPasteDialog.value = true }, modifier = Modifier.fillMaxWidth().testTag("restore_paste")) { Text("Restore from Pasted JSON") }
        // Each tap starts a new generation; the label reads isGeneratingPreview, which the helper
        // receives.
        OutlinedButton(
            onClick = { scope.launch { exportBackupPreview(viewModel, isGeneratingPreview, preview) } },
            modifier = Modifier.fillMaxWidth().testTag("preview_json")
        ) { Text(if (isGeneratingPreview.value) "Generating..." else "Show JSON Preview") }
        successMsg.value?.let { Text(it, color = successGreen, modifier = Modifier.testTag("success_message")) }
        errorMsg.value?.let { Text(it, color = coralAlert, modifier = Modifier.testTag("error_message")) }
        // At most the first 3000 characters are shown, so a 10,000-character export shows 3,000
        // and the rest is cut off.
        if (preview.value.isNotEmpty()) Text(preview.value.take(3000), color = textSecondary, modifier = Modifier.testTag("json_preview"))
    }

    // Dismiss, cancel and confirm all clear pendingRestore, and confirm does so before launching
    // the restore, so the dialog is gone by the time it runs.
    pendingRestore.value?.let { valid ->
        val m = valid.metadata
        // The counts come from the validated metadata, so the user sees what will replace the
        // current data before agreeing.
        AlertDialog(
            onDismissRequest = { pendingRestore.value = null },
            title = { Text("Restore this backup?") },
            text = {
                Text(
                    "Exported ${m.formattedExportDate}\n${m.profileCount} profiles, ${m.medicineCount} medicines, " +
                        "${m.scheduleCount} schedules, ${m.doseRecordCount} dose records, ${m.transactionCount} stock entries, " +
                        "${m.photoCount} photos.\nAll current data will be replaced."
                )
            },
            confirmButton = {
                Button(onClick = {
                    pendingRestore.value = null
                    scope.launch { restoreFromJson(viewModel, valid.jsonString, successMsg, errorMsg) }
                }, colors = ButtonDefaults.buttonColors(containerColor = coralAlert), modifier = Modifier.testTag("confirm_restore")) { Text("Restore") }
            },
            dismissButton = { TextButton(onClick = { pendingRestore.value = null }) { Text("Cancel") } }
        )
    }

    // Unlike the file path, a valid paste goes straight to restoring, with no count summary in
    // between.
    if (showPasteDialog.value) {
        // Validation runs at once on the click; an Invalid result writes errorMsg, which shows on
        // the screen behind the dialog, and the dialog stays open.
        AlertDialog(
            onDismissRequest = { showPasteDialog.value = false },
            title = { Text("Paste backup JSON") },
            text = {
                OutlinedTextField(inputJson.value, { inputJson.value = it }, label = { Text("Backup JSON") }, modifier = Modifier.testTag("paste_input"))
            },
            confirmButton = {
                Button(onClick = {
                    // The pasted text is checked like a picked file before anything is replaced.
                    when (val validation = BackupManager.validateBackupJson(inputJson.value)) {
                        is BackupValidationResult.Invalid -> errorMsg.value = validation.reason
                        is BackupValidationResult.Valid -> scope.launch {
                            // Receives the text holder, not the validated result, so it reads the
                            // current text again; the dialog flag is handed over too, because this
                            // click never closes the dialog itself.
                            restoreFromInput(viewModel, inputJson, successMsg, showPasteDialog, errorMsg)
                        }
                    }
                }, modifier = Modifier.testTag("confirm_paste")) { Text("Restore") }
            },
            dismissButton = { TextButton(onClick = { showPasteDialog.value = false }) { Text("Cancel") } }
        )
    }
}
