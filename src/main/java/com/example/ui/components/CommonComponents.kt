/*
 * Shared building blocks of the tab screens: the profile chip bar at the top of each tab, the
 * dosage-form icon used in lists and cards, and the time-and-status panel of a dose card.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Air
import androidx.compose.material.icons.filled.LocalDrink
import androidx.compose.material.icons.filled.MedicalServices
import androidx.compose.material.icons.filled.Medication
import androidx.compose.material.icons.filled.Vaccines
import androidx.compose.material.icons.filled.WaterDrop
import androidx.compose.material3.AssistChip
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.entity.ProfileEntity
import com.example.ui.theme.amberWarning
import com.example.ui.theme.coralAlert
import com.example.ui.theme.navyPrimary
import com.example.ui.theme.pureWhite
import com.example.ui.theme.successGreen
import com.example.ui.theme.tealAccent
import com.example.ui.theme.tealContainer
import com.example.viewmodel.DoseStatus
import com.example.viewmodel.ScheduledDoseItem

/**
 * One chip per profile, the selected one highlighted, then the "Manage Family Profiles" chip.
 */
@Composable
fun ProfileSelectorBar(
    profiles: List<ProfileEntity>,
    selectedProfileId: Long?,
    onSelectProfile: (Long) -> Unit,
    onManageProfiles: () -> Unit
) {
    LazyRow(
        modifier = Modifier.fillMaxWidth().background(pureWhite).padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(profiles, key = { it.id }) { profile ->
            FilterChip(
                selected = profile.id == selectedProfileId,
                onClick = { onSelectProfile(profile.id) },
                label = { Text(profile.name) },
                modifier = Modifier.testTag("profile_chip_${profile.id}"),
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = tealContainer,
                    selectedLabelColor = navyPrimary
                )
            )
        }
        item {
            AssistChip(
                onClick = onManageProfiles,
                label = { Text("Manage") },
                leadingIcon = manageProfilesIcon
            )
        }
    }
}

/** A round tinted badge with the icon of the dosage form; size is in dp. */
@Composable
fun MedicineFormIcon(dosageForm: String, size: Int) {
    val icon = when (dosageForm.lowercase()) {
        "liquid", "syrup" -> Icons.Default.LocalDrink
        "injection" -> Icons.Default.Vaccines
        "drops" -> Icons.Default.WaterDrop
        "inhaler" -> Icons.Default.Air
        "tablet", "capsule", "softgel" -> Icons.Default.Medication
        else -> Icons.Default.MedicalServices
    }
    Box(
        modifier = Modifier.size(size.dp).background(tealContainer, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Icon(icon, contentDescription = dosageForm, tint = tealAccent, modifier = Modifier.size((size * 0.6f).dp))
    }
}

/** The navy panel of a dose card: the dose time and its status word in the status colour. */
@Composable
fun DoseSurfaceContent(item: ScheduledDoseItem) {
    val statusColor = when (item.status) {
        DoseStatus.TAKEN -> successGreen
        DoseStatus.SKIPPED -> amberWarning
        DoseStatus.OVERDUE -> coralAlert
        else -> navyPrimary
    }
    Column(modifier = Modifier.padding(6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(item.formattedTime, color = navyPrimary, fontWeight = FontWeight.Bold, fontSize = 12.sp)
        Text(item.status.name, color = statusColor, fontWeight = FontWeight.Bold, fontSize = 10.sp)
    }
}
