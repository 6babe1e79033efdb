/*
 * Adds a medicine or edits one: the MedicineEntity fields a user sets, dose times as ScheduleDraft
 * rows, and a photo from the camera or the picker. Saving goes through saveMedicine; a blank name
 * is refused with a message. Editing loads the medicine and its schedules first.
 */
package com.example.ui.cabinet

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.entity.MedicineEntity
import com.example.data.entity.MedicineScheduleEntity
import com.example.util.PhotoStorageHelper
import com.example.ui.theme.coralAlert
import com.example.ui.theme.navyPrimary
import com.example.ui.theme.textSecondary
import com.example.viewmodel.MedicineViewModel

/** Text fields of the form, by MedicineEntity field name, with their labels. */
private val TEXT_FIELDS = listOf(
    "name" to "Medicine name", "type" to "Type", "brand" to "Brand", "strength" to "Strength",
    "dosageForm" to "Dosage form", "unit" to "Unit", "packageQuantity" to "Package quantity",
    "currentStock" to "Current stock", "defaultDoseQuantity" to "Default dose",
    "lowStockThreshold" to "Low-stock threshold", "instructions" to "Instructions",
    "purchasePrice" to "Purchase price", "currency" to "Currency", "supplierName" to "Supplier",
    "supplierContact" to "Supplier contact", "purchaseDate" to "Purchase date (yyyy-MM-dd)",
    "expiryDate" to "Expiry date (yyyy-MM-dd)", "startDate" to "Start date (yyyy-MM-dd)",
    "endDate" to "End date (yyyy-MM-dd)", "notes" to "Notes"
)

private fun MedicineEntity.fieldValues(): Map<String, String> = mapOf(
    "name" to name, "type" to type, "brand" to brand, "strength" to strength, "dosageForm" to dosageForm,
    "unit" to unit, "packageQuantity" to packageQuantity.toString(), "currentStock" to currentStock.toString(),
    "defaultDoseQuantity" to defaultDoseQuantity.toString(), "lowStockThreshold" to lowStockThreshold.toString(),
    "instructions" to instructions, "purchasePrice" to (purchasePrice?.toString() ?: ""), "currency" to currency,
    "supplierName" to supplierName, "supplierContact" to supplierContact, "purchaseDate" to (purchaseDate ?: ""),
    "expiryDate" to (expiryDate ?: ""), "startDate" to startDate, "endDate" to (endDate ?: ""), "notes" to notes
)

@Composable
fun AddEditMedicineScreen(
    viewModel: MedicineViewModel,
    editMedicineId: Long?,
    onNavigateBack: () -> Unit
) {
    val context = LocalContext.current
    var original by remember { mutableStateOf<MedicineEntity?>(null) }
    val fields = remember {
        mutableStateMapOf<String, String>().apply {
            putAll(MedicineEntity(profileId = 0, name = "", type = "Prescription").fieldValues())
        }
    }
    var isMustTake by remember { mutableStateOf(true) }
    var isAsNeeded by remember { mutableStateOf(false) }
    var photoPath by remember { mutableStateOf<String?>(null) }
    val drafts = remember { mutableStateListOf<ScheduleDraft>() }
    var error by remember { mutableStateOf<String?>(null) }
    var pendingCameraFile by remember { mutableStateOf<java.io.File?>(null) }

    LaunchedEffect(editMedicineId) {
        if (editMedicineId == null) return@LaunchedEffect
        val med = viewModel.repository.getMedicineById(editMedicineId) ?: return@LaunchedEffect
        original = med
        fields.putAll(med.fieldValues())
        isMustTake = med.isMustTake
        isAsNeeded = med.isAsNeeded
        photoPath = med.photoUri
        drafts.clear()
        viewModel.getSchedulesForMedicine(editMedicineId).forEach {
            drafts.add(ScheduleDraft(it.periodName, it.timeHour, it.timeMinute, it.doseQuantity))
        }
    }
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        if (saved) photoPath = pendingCameraFile?.absolutePath
    }
    val pickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) PhotoStorageHelper.copyUriToInternalStorage(context, uri)?.let { photoPath = it }
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = navyPrimary) }
            Text(if (editMedicineId == null) "Add Medicine" else "Edit Medicine", color = navyPrimary, fontWeight = FontWeight.Bold)
        }
        TEXT_FIELDS.forEach { (key, label) ->
            OutlinedTextField(
                value = fields[key] ?: "",
                onValueChange = { fields[key] = it },
                label = { Text(label) },
                modifier = Modifier.fillMaxWidth().testTag("field_$key")
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = isMustTake, onCheckedChange = { isMustTake = it })
            Text("Must take")
            Checkbox(checked = isAsNeeded, onCheckedChange = { isAsNeeded = it }, modifier = Modifier.testTag("as_needed_check"))
            Text("As needed")
        }
        Text("Dose Times", color = navyPrimary, fontWeight = FontWeight.Bold)
        drafts.forEachIndexed { index, draft ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(draft.periodName, { drafts[index] = draft.copy(periodName = it) }, label = { Text("Period") }, modifier = Modifier.weight(1f).testTag("period_$index"))
                OutlinedTextField(
                    "%02d:%02d".format(draft.timeHour, draft.timeMinute),
                    { text ->
                        val parts = text.split(":")
                        val h = parts.getOrNull(0)?.toIntOrNull()
                        val m = parts.getOrNull(1)?.toIntOrNull()
                        if (h != null && m != null && h in 0..23 && m in 0..59) drafts[index] = draft.copy(timeHour = h, timeMinute = m)
                    },
                    label = { Text("Time") },
                    modifier = Modifier.width(96.dp).testTag("time_$index")
                )
                OutlinedTextField(draft.doseQuantity.toString(), { q -> q.toDoubleOrNull()?.let { drafts[index] = draft.copy(doseQuantity = it) } }, label = { Text("Qty") }, modifier = Modifier.width(72.dp))
                TextButton(onClick = { drafts.removeAt(index) }) { Text("Remove") }
            }
        }
        OutlinedButton(
            onClick = { drafts.add(ScheduleDraft(if (drafts.isEmpty()) "Morning" else "Evening", if (drafts.isEmpty()) 8 else 20, 0)) },
            modifier = Modifier.testTag("add_dose_time")
        ) { Text("Add Dose Time") }
        Text(photoPath?.let { "Photo: ${java.io.File(it).name}" } ?: "No photo", color = textSecondary)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = {
                val (uri, file) = PhotoStorageHelper.createTempCameraPhotoUri(context)
                pendingCameraFile = file
                cameraLauncher.launch(uri)
            }, modifier = Modifier.testTag("take_photo")) { Text("Take Photo") }
            OutlinedButton(onClick = { pickerLauncher.launch("image/*") }, modifier = Modifier.testTag("pick_photo")) { Text("Choose Photo") }
        }
        error?.let { Text(it, color = coralAlert) }
        Button(
            onClick = {
                val name = fields["name"].orEmpty().trim()
                val profileId = original?.profileId ?: viewModel.currentProfile.value?.id
                if (name.isBlank()) {
                    error = "Medicine name is required"
                    return@Button
                }
                if (profileId == null) {
                    error = "Select a profile first"
                    return@Button
                }
                fun d(key: String, default: Double) = fields[key]?.toDoubleOrNull() ?: default
                fun s(key: String) = fields[key].orEmpty().trim()
                val base = original ?: MedicineEntity(profileId = profileId, name = name, type = "")
                val medicine = base.copy(
                    name = name, type = s("type"), brand = s("brand"), strength = s("strength"),
                    dosageForm = s("dosageForm"), photoUri = photoPath, packageQuantity = d("packageQuantity", 0.0),
                    currentStock = d("currentStock", 0.0), unit = s("unit"), defaultDoseQuantity = d("defaultDoseQuantity", 1.0),
                    isMustTake = isMustTake, isAsNeeded = isAsNeeded, instructions = s("instructions"),
                    purchasePrice = fields["purchasePrice"]?.toDoubleOrNull(), currency = s("currency"),
                    supplierName = s("supplierName"), supplierContact = s("supplierContact"),
                    purchaseDate = s("purchaseDate").ifBlank { null }, expiryDate = s("expiryDate").ifBlank { null },
                    lowStockThreshold = d("lowStockThreshold", 5.0), notes = s("notes"),
                    startDate = s("startDate"), endDate = s("endDate").ifBlank { null }
                )
                val schedules = drafts.map {
                    MedicineScheduleEntity(
                        medicineId = medicine.id, profileId = profileId, periodName = it.periodName,
                        timeHour = it.timeHour, timeMinute = it.timeMinute, doseQuantity = it.doseQuantity
                    )
                }
                viewModel.saveMedicine(medicine, schedules) { onNavigateBack() }
            },
            modifier = Modifier.fillMaxWidth().testTag("save_medicine"),
            colors = ButtonDefaults.buttonColors(containerColor = navyPrimary)
        ) { Text("Save Medicine") }
    }
}
