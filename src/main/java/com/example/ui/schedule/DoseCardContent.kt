/*
 * Lays out one scheduled dose as a padded row: a fixed-width navy panel filled by
 * DoseSurfaceContent, the dosage-form icon, then a text column with name, dose line and optional
 * instructions. The wrapped item is the only state, and every text and branch reads from it.
 */
package com.example.ui.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.components.DoseSurfaceContent
import com.example.ui.components.MedicineFormIcon
import com.example.ui.theme.coralContainer
import com.example.ui.theme.navyContainer
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary
import com.example.viewmodel.ScheduledDoseItem

internal class DoseCardContent(private val item: ScheduledDoseItem) {
    /**
     * The ColumnScope receiver limits where this can be called, but the body uses none of its
     * members and emits a single Row.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Row(
            modifier = Modifier.padding(all = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The fixed 68dp width keeps the icon and text that follow at the same horizontal
            // position on every card.
            Surface(
                modifier = Modifier.width(68.dp),
                shape = RoundedCornerShape(10.dp),
                color = navyContainer,
            ) { DoseSurfaceContent(item) }
            Spacer(modifier = Modifier.width(12.dp))
            MedicineFormIcon(
                dosageForm = item.medicine.dosageForm,
                size = 42,
            )
            Spacer(modifier = Modifier.width(12.dp))
            // This weight comes from the enclosing Row's scope and gives the column all width left
            // after the padding, panel, icon and both 12dp spacers.
            Column(
                modifier = Modifier.weight(weight = 1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = item.medicine.name,
                        color = textPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    // The 4dp gap and coral surface appear only for must-take medicines, so other
                    // names stand alone in this row.
                    if (item.medicine.isMustTake) {
                        Spacer(modifier = Modifier.width(4.dp))
                        Surface(shape = RoundedCornerShape(4.dp), color = coralContainer) {
                        }
                    }
                }
                // For doseQuantity 2, unit tablet and periodName Morning, this shows 2 tablet •
                // Morning.
                Text(
                    text = "${item.doseQuantity} ${item.medicine.unit} • ${item.periodName}",
                    color = textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
                // Blank or whitespace-only instructions add no line, and longer ones are cut to
                // one line at 11sp.
                if (item.medicine.instructions.isNotBlank()) {
                    Text(
                        text = item.medicine.instructions,
                        color = textMuted,
                        fontSize = 11.sp,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
