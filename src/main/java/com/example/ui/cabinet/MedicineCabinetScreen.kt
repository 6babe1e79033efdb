/*
 * The Cabinet tab: the profile bar and the selected profile's medicines with their form icon,
 * stock and must-take or as-needed mark; a medicine opens its detail page, and the button at the
 * bottom adds a new one.
 */
package com.example.ui.cabinet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.ui.components.MedicineFormIcon
import com.example.ui.components.ProfileSelectorBar
import com.example.ui.theme.coralAlert
import com.example.ui.theme.navyPrimary
import com.example.ui.theme.pureWhite
import com.example.ui.theme.tealAccent
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary
import com.example.viewmodel.MedicineViewModel

@Composable
fun MedicineCabinetScreen(
    viewModel: MedicineViewModel,
    onNavigateToDetail: (Long) -> Unit,
    onNavigateToAddNew: () -> Unit,
    onNavigateToProfiles: () -> Unit
) {
    val profiles by viewModel.allProfiles.collectAsStateWithLifecycle()
    val selectedProfileId by viewModel.selectedProfileId.collectAsStateWithLifecycle()
    val medicines by viewModel.currentMedicines.collectAsStateWithLifecycle()

    Box(modifier = Modifier.fillMaxSize().background(Color(0xFFF8FAFC))) {
        Column {
            ProfileSelectorBar(
                profiles = profiles,
                selectedProfileId = selectedProfileId,
                onSelectProfile = { viewModel.selectProfile(it) },
                onManageProfiles = onNavigateToProfiles
            )
            LazyColumn(modifier = Modifier.fillMaxSize().testTag("cabinet_list"), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(medicines, key = { it.id }) { med ->
                    Card(
                        onClick = { onNavigateToDetail(med.id) },
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                        colors = CardDefaults.cardColors(containerColor = pureWhite)
                    ) {
                        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                            MedicineFormIcon(dosageForm = med.dosageForm, size = 40)
                            Spacer(modifier = Modifier.width(12.dp))
                            Column(modifier = Modifier.weight(1f)) {
                                Text(med.name, color = textPrimary, fontWeight = FontWeight.Bold)
                                Text("${med.strength} ${med.dosageForm} • ${med.currentStock} ${med.unit} in stock", color = textSecondary, style = MaterialTheme.typography.bodySmall)
                            }
                            if (med.isAsNeeded) Text("AS NEEDED", color = tealAccent, style = MaterialTheme.typography.labelSmall)
                            else if (med.isMustTake) Text("MUST TAKE", color = coralAlert, style = MaterialTheme.typography.labelSmall)
                        }
                    }
                }
            }
        }
        ExtendedFloatingActionButton(
            onClick = onNavigateToAddNew,
            modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp).testTag("add_medicine_fab"),
            containerColor = navyPrimary,
            contentColor = pureWhite,
            icon = { Icon(Icons.Default.Add, null) },
            text = { Text("Add Medicine") }
        )
    }
}
