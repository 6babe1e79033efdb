/*
 * Shows one medicine: its photo (tap to enlarge in EnlargedPhotoDialog), every detail, its dose
 * times and stock, with edit, archive or unarchive, and delete actions.
 */
package com.example.ui.cabinet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.ui.components.EnlargedPhotoDialog
import com.example.ui.components.MedicineFormIcon
import com.example.ui.components.enlargePhotoHintIcon
import com.example.ui.theme.coralAlert
import com.example.ui.theme.navyPrimary
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary
import com.example.viewmodel.MedicineViewModel
import java.io.File

@Composable
fun MedicineDetailScreen(
    viewModel: MedicineViewModel,
    medicineId: Long,
    onNavigateBack: () -> Unit,
    onEdit: (Long) -> Unit
) {
    val medicine by remember(medicineId) { viewModel.repository.observeMedicine(medicineId) }.collectAsState(null)
    val schedules by remember(medicineId) { viewModel.repository.getSchedulesForMedicine(medicineId) }.collectAsState(emptyList())
    var showPhoto by remember { mutableStateOf(false) }
    val med = medicine ?: return

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = navyPrimary) }
            MedicineFormIcon(dosageForm = med.dosageForm, size = 36)
            Text("  ${med.name}", color = navyPrimary, fontWeight = FontWeight.Bold)
        }
        med.photoUri?.let { path ->
            Box(modifier = Modifier.size(120.dp).clickable { showPhoto = true }.testTag("medicine_photo")) {
                AsyncImage(model = File(path), contentDescription = "Medicine photo", modifier = Modifier.fillMaxSize())
                Box(modifier = Modifier.align(Alignment.BottomEnd), content = { enlargePhotoHintIcon() })
            }
        }
        listOf(
            "Type" to med.type, "Brand" to med.brand, "Strength" to med.strength, "Form" to med.dosageForm,
            "Stock" to "${med.currentStock} ${med.unit} (alert at ${med.lowStockThreshold})",
            "Package" to "${med.packageQuantity}", "Default dose" to "${med.defaultDoseQuantity}",
            "Must take" to (if (med.isMustTake) "Yes" else "No"), "As needed" to (if (med.isAsNeeded) "Yes" else "No"),
            "Instructions" to med.instructions, "Price" to (med.purchasePrice?.let { "${med.currency}$it" } ?: ""),
            "Supplier" to "${med.supplierName} ${med.supplierContact}".trim(), "Purchased" to (med.purchaseDate ?: ""),
            "Expires" to (med.expiryDate ?: ""), "Start" to med.startDate, "End" to (med.endDate ?: ""),
            "Notes" to med.notes, "Status" to (if (med.isArchived) "Archived" else "Active")
        ).filter { it.second.isNotBlank() }.forEach { (label, value) ->
            Row { Text("$label: ", color = textSecondary); Text(value, color = textPrimary) }
        }
        Text("Dose Times", color = navyPrimary, fontWeight = FontWeight.Bold)
        schedules.forEach { Text("${it.periodName} • ${it.formatAmPm()} • ${it.doseQuantity} ${med.unit}", color = textPrimary) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {
            Button(onClick = { onEdit(med.id) }, colors = ButtonDefaults.buttonColors(containerColor = navyPrimary)) { Text("Edit") }
            OutlinedButton(onClick = { viewModel.archiveMedicine(med.id, !med.isArchived) }, modifier = Modifier.testTag("archive_button")) {
                Text(if (med.isArchived) "Unarchive" else "Archive")
            }
            Button(
                onClick = { viewModel.deleteMedicine(med); onNavigateBack() },
                colors = ButtonDefaults.buttonColors(containerColor = coralAlert),
                modifier = Modifier.testTag("delete_button")
            ) { Text("Delete") }
        }
    }
    if (showPhoto) med.photoUri?.let { EnlargedPhotoDialog(photoUri = it, onDismiss = { showPhoto = false }) }
}
