/*
 * Lists the family profiles; a tap selects one, and a dialog adds or edits a profile (name, date
 * of birth, notes, default). A blank name is refused. Profiles can be deleted.
 */
package com.example.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.data.entity.ProfileEntity
import com.example.ui.theme.coralAlert
import com.example.ui.theme.navyPrimary
import com.example.ui.theme.pureWhite
import com.example.ui.theme.tealAccent
import com.example.ui.theme.tealContainer
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary
import com.example.viewmodel.MedicineViewModel

/**
 * Renders the profile list and, while editing is non-null, an add or edit dialog over it; every
 * change goes through the view model and the list redraws from its flows, so this screen holds
 * only dialog state.
 */
@Composable
fun ProfileManagementScreen(viewModel: MedicineViewModel, onNavigateBack: () -> Unit) {
    // Re-collected whenever the view model emits, so adds, edits and deletes appear here without a
    // manual refresh.
    val profiles by viewModel.allProfiles.collectAsStateWithLifecycle()
    // Compared with each profile's id below to tint the selected card.
    val selectedProfileId by viewModel.selectedProfileId.collectAsStateWithLifecycle()
    // null: no dialog; a profile with id 0: adding; any other: editing that profile.
    var editing by remember { mutableStateOf<ProfileEntity?>(null) }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = navyPrimary) }
            Text("Family Profiles", color = navyPrimary, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            // Opens the dialog with a blank entity; the dialog treats it as new only if its id is
            // 0L, so the add path relies on the constructor's default id.
            Button(onClick = { editing = ProfileEntity(name = "") }, modifier = Modifier.testTag("add_profile")) { Text("Add Profile") }
        }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keys are profile ids, so ids must be unique within the list; tapping a card only
            // selects that profile and does not open the editor.
            items(profiles, key = { it.id }) { profile ->
                Card(
                    onClick = { viewModel.selectProfile(profile.id) },
                    modifier = Modifier.fillMaxWidth().testTag("profile_row_${profile.id}"),
                    colors = CardDefaults.cardColors(containerColor = if (profile.id == selectedProfileId) tealContainer else pureWhite)
                ) {
                    Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            // The if expression runs to the end of the argument, so a default
                            // profile named Home reads "Home (Default)" and every other profile
                            // shows its bare name.
                            Text(profile.name + if (profile.isDefault) " (Default)" else "", color = textPrimary, fontWeight = FontWeight.Bold)
                            // A null date of birth or null notes drops that line; a stored date is
                            // shown exactly as typed, since nothing here checks its format.
                            profile.dateOfBirth?.let { Text("Born $it", color = textSecondary) }
                            profile.notes?.let { Text(it, color = textSecondary) }
                        }
                        // Seeds the dialog with this profile's current values.
                        TextButton(onClick = { editing = profile }) { Text("Edit", color = tealAccent) }
                        // Deletes at once, with no confirm step.
                        TextButton(onClick = { viewModel.deleteProfile(profile) }, modifier = Modifier.testTag("delete_profile_${profile.id}")) { Text("Delete", color = coralAlert) }
                    }
                }
            }
        }
    }

    // The remembered fields live only while this block is composed; setting editing to null
    // removes it, so the next opening starts again from that profile's values instead of the last
    // draft.
    editing?.let { profile ->
        var name by remember { mutableStateOf(profile.name) }
        // Nullable fields are shown as empty text and mapped back with ifBlank on save, so an
        // empty or all-space entry is stored as null.
        var dob by remember { mutableStateOf(profile.dateOfBirth.orEmpty()) }
        var notes by remember { mutableStateOf(profile.notes.orEmpty()) }
        var isDefault by remember { mutableStateOf(profile.isDefault) }
        // Set only by a failed save and kept until the dialog closes; typing does not clear it.
        var error by remember { mutableStateOf<String?>(null) }
        AlertDialog(
            onDismissRequest = { editing = null },
            title = { Text(if (profile.id == 0L) "Add Profile" else "Edit Profile") },
            text = {
                Column {
                    OutlinedTextField(name, { name = it }, label = { Text("Name") }, modifier = Modifier.testTag("profile_name"))
                    OutlinedTextField(dob, { dob = it }, label = { Text("Date of birth") })
                    OutlinedTextField(notes, { notes = it }, label = { Text("Notes") })
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = isDefault, onCheckedChange = { isDefault = it })
                        Text("Default profile")
                    }
                    error?.let { Text(it, color = coralAlert) }
                }
            },
            confirmButton = {
                Button(onClick = {
                    if (name.isBlank()) {
                        // Whitespace-only names count as blank too; the dialog stays open and
                        // shows the message.
                        error = "Name is required"
                    } else {
                        // Same id check as the title: 0L adds and any other id updates.
                        if (profile.id == 0L) {
                            // Only the name is trimmed; date and notes are saved as typed unless
                            // they are blank.
                            viewModel.addProfile(name.trim(), dob.ifBlank { null }, notes.ifBlank { null }, isDefault)
                        } else {
                            // copy keeps the id and every other field of the entity, replacing
                            // only the four edited ones.
                            viewModel.updateProfile(profile.copy(name = name.trim(), dateOfBirth = dob.ifBlank { null }, notes = notes.ifBlank { null }, isDefault = isDefault))
                        }
                        // Closes the dialog, which also discards its remembered fields.
                        editing = null
                    }
                }, colors = ButtonDefaults.buttonColors(containerColor = navyPrimary), modifier = Modifier.testTag("save_profile")) { Text("Save") }
            },
            dismissButton = { TextButton(onClick = { editing = null }) { Text("Cancel") } }
        )
    }
}
