/*
 * Renders a medicine history screen with two tabs: a list of logged dose records that can be
 * filtered, and a reports dashboard. HistoryScreen collects profile, dose record, medicine and
 * stock transaction flows from the view model as lifecycle-aware state. It filters the records by
 * a chosen status label and passes each one to DoseRecordCard, which receives the medicine looked
 * up by id. Tapping a card's edit icon stores that record in local state, which opens an
 * adjustment dialog whose edits are sent to viewModel.adjustDoseRecord before the dialog closes.
 * ReportsView receives the unfiltered records, the medicines and the transactions, and derives an
 * adherence rate and a spending total on each recomposition.
 */
package com.example.ui.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.data.entity.DoseRecordEntity
import com.example.data.entity.MedicineEntity
import com.example.data.entity.StockTransactionEntity
import com.example.ui.components.ProfileSelectorBar
import com.example.ui.theme.coralAlert
import com.example.ui.theme.coralContainer
import com.example.ui.theme.navyPrimary
import com.example.ui.theme.pureWhite
import com.example.ui.theme.successContainer
import com.example.ui.theme.successGreen
import com.example.ui.theme.tealAccent
import com.example.ui.theme.tealContainer
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary
import com.example.ui.theme.amberWarning
import com.example.viewmodel.MedicineViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Keeps all screen-local UI state (tab, status filter, record under adjustment) in remember, so it
 * survives recomposition but not leaving the composition. Changes to stored records go only
 * through the view model's adjustDoseRecord and selectProfile calls.
 */
@Composable
fun HistoryScreen(
    viewModel: MedicineViewModel,
    onManageProfiles: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Each flow is collected with collectAsStateWithLifecycle, so collection pauses while the
    // lifecycle is below STARTED. Each new emission recomposes whatever reads that value.
    val profiles by viewModel.allProfiles.collectAsStateWithLifecycle()
    val selectedProfileId by viewModel.selectedProfileId.collectAsStateWithLifecycle()
    val allRecords by viewModel.allDoseRecords.collectAsStateWithLifecycle()
    val medicines by viewModel.currentMedicines.collectAsStateWithLifecycle()
    val transactions by viewModel.stockTransactions.collectAsStateWithLifecycle()

    var selectedTab by remember { mutableIntStateOf(0) } // 0: List view, 1: Charts/Reports

    // Filters
    var filterStatus by remember { mutableStateOf("All") }
    // These labels are both display text and the keys matched in the filter below. A new label
    // needs a matching branch in that when; otherwise it falls to the else branch and shows every
    // record.
    val filterOptions = listOf("All", "Taken", "Skipped", "Adjusted")

    // Dialog state for interactive adjustment
    var recordToAdjust by remember { mutableStateOf<DoseRecordEntity?>(null) }

    // Recomputed from allRecords on every recomposition. Taken and Skipped compare against
    // uppercase status strings, while Adjusted ignores status and keeps any record with isAdjusted
    // set, so one record can appear under both Taken and Adjusted. Example: for records [TAKEN,
    // SKIPPED with isAdjusted, TAKEN], the Adjusted filter keeps only the second.
    val filteredRecords = allRecords.filter { record ->
        when (filterStatus) {
            "Taken" -> record.status == "TAKEN"
            "Skipped" -> record.status == "SKIPPED"
            "Adjusted" -> record.isAdjusted
            else -> true
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFFF8FAFC)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The profile choice is forwarded to the view model. This screen does not itself filter
        // anything by selectedProfileId, so which records appear depends on what the view model's
        // flows emit.
        ProfileSelectorBar(
            profiles = profiles,
            selectedProfileId = selectedProfileId,
            onSelectProfile = { viewModel.selectProfile(it) },
            onManageProfiles = onManageProfiles
        )

        // Toggle views (List vs Reports)
        TabRow(
            selectedTabIndex = selectedTab,
            modifier = Modifier.fillMaxWidth(),
            containerColor = pureWhite,
            contentColor = navyPrimary
        ) {
            Tab(
                selected = selectedTab == 0,
                onClick = { selectedTab = 0 },
                text = { Text("Dose History List", style = MaterialTheme.typography.labelLarge, maxLines = 1) }
            )
            Tab(
                selected = selectedTab == 1,
                onClick = { selectedTab = 1 },
                text = { Text("Health & Spend Reports", style = MaterialTheme.typography.labelLarge, maxLines = 1) }
            )
        }

        // Only the active tab's content is composed, and switching tabs drops the other subtree.
        // filterStatus and recordToAdjust are declared above this branch, so they persist across
        // tab switches.
        if (selectedTab == 0) {
            // List History with Interactive Adjusters
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each filter option is drawn as a Tab styled as a chip. The background is applied
                // before the padding, so the rounded fill also covers the padded area. The
                // selected option is inverted to a navy fill with white text.
                items(filterOptions) { opt ->
                    Tab(
                        selected = filterStatus == opt,
                        onClick = { filterStatus = opt },
                        modifier = Modifier
                            .background(
                                if (filterStatus == opt) navyPrimary else pureWhite,
                                RoundedCornerShape(20.dp)
                            )
                            .padding(horizontal = 16.dp, vertical = 6.dp)
                    ) {
                        Text(
                            text = opt,
                            color = if (filterStatus == opt) Color.White else navyPrimary,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }

            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 100.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // An empty filtered list produces a single placeholder item instead of an empty
                // column. This happens both when there are no records at all and when the filter
                // excludes every record.
                if (filteredRecords.isEmpty()) {
                    item {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(32.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "Logged doses don't exist for this criteria yet.",
                                style = MaterialTheme.typography.bodySmall,
                                color = textMuted
                            )
                        }
                    }
                } else {
                    // The medicine lookup is a linear find per record. A record whose medicineId
                    // matches no loaded medicine gets null, and the card then falls back to
                    // showing the id. The onAdjust lambda captures this record; setting
                    // recordToAdjust opens the dialog below.
                    items(filteredRecords) { record ->
                        DoseRecordCard(
                            record = record,
                            medicine = medicines.find { it.id == record.medicineId },
                            onAdjust = { recordToAdjust = record }
                        )
                    }
                }
            }
        } else {
            // Reports Dashboard
            ReportsView(allRecords, medicines, transactions)
        }
    }

    // Adjustment Modal Dialog
    if (recordToAdjust != null) {
        // Delegated state cannot be smart-cast after the null check, so the value is read once
        // into rec and used for the rest of the dialog.
        val rec = recordToAdjust!!
        val med = medicines.find { it.id == rec.medicineId }

        // These remember calls sit inside the conditional, so they are created when the dialog
        // appears and discarded when recordToAdjust returns to null. Each opening therefore starts
        // from the chosen record's quantity and status and the default reason text.
        var modifiedQty by remember { mutableStateOf(rec.quantityTaken.toString()) }
        var modifiedStatus by remember { mutableStateOf(rec.status) } // TAKEN or SKIPPED
        var correctionReason by remember { mutableStateOf("Correction: patient took different dosage") }

        // Tapping outside, pressing Cancel and saving all clear recordToAdjust, which removes the
        // dialog from composition.
        AlertDialog(
            onDismissRequest = { recordToAdjust = null },
            title = {
                Text(
                    text = "Adjust Medicine Supply & Record",
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                    color = textPrimary
                )
            },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Falls back to the numeric medicine id when the record's medicine is not in
                    // the current medicines list.
                    Text(
                        text = "Medicine: ${med?.name ?: "ID #${rec.medicineId}"} (${rec.scheduledDate})",
                        color = textPrimary,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium
                    )

                    Text(
                        text = "Adjusting an event will automatically reconcile inventory and log a stock correction.",
                        color = textMuted,
                        style = MaterialTheme.typography.bodySmall,
                        fontSize = 11.sp
                    )

                    // Status swapper
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The two buttons act as a toggle over modifiedStatus, and the one that
                        // matches it gets the filled color. Only TAKEN or SKIPPED can be chosen
                        // here, so saving a record that had any other status sends one of these
                        // two instead.
                        Button(
                            onClick = { modifiedStatus = "TAKEN" },
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = if (modifiedStatus == "TAKEN") successGreen else Color(0xFFE2E8F0),
                                contentColor = if (modifiedStatus == "TAKEN") pureWhite else textPrimary
                            )
                        ) {
                            Text("Confirm Taken")
                        }
                        Button(
                            onClick = { modifiedStatus = "SKIPPED" },
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = if (modifiedStatus == "SKIPPED") coralAlert else Color(0xFFE2E8F0),
                                contentColor = if (modifiedStatus == "SKIPPED") pureWhite else textPrimary
                            )
                        ) {
                            Text("Mark Skipped")
                        }
                    }

                    // Quantity input
                    if (modifiedStatus == "TAKEN") {
                        // Shown only while the status is TAKEN. Switching to SKIPPED hides the
                        // field but keeps whatever text was typed in modifiedQty.
                        OutlinedTextField(
                            value = modifiedQty,
                            onValueChange = { modifiedQty = it },
                            label = { Text("Actual Units Consumed") },
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag("adjust_qty_input"),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            singleLine = true
                        )
                    }

                    // The reason starts out prefilled, so saving without editing still sends a
                    // non-empty note. If the user clears the field, an empty string is sent.
                    OutlinedTextField(
                        value = correctionReason,
                        onValueChange = { correctionReason = it },
                        label = { Text("Adjustment Reason Note") },
                        placeholder = { Text("Describe why this record is being corrected") },
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("adjust_reason_note_input")
                    )
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        val finalQty = modifiedQty.toDoubleOrNull() ?: rec.quantityTaken
                        viewModel.adjustDoseRecord(
                            recordId = rec.id,
                            newQuantity = finalQty,
                            newStatus = modifiedStatus,
                            reason = correctionReason
                        )
                        recordToAdjust = null
                    },
                    modifier = Modifier.testTag("save_adjusted_record_btn"),
                    colors = ButtonDefaults.buttonColors(containerColor = navyPrimary)
                ) {
                    Text("Save Adjustments", fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { recordToAdjust = null }) {
                    Text("Cancel", color = textSecondary, fontWeight = FontWeight.SemiBold)
                }
            }
        )
    }
}

/**
 * Shows one dose record as a card. medicine may be null; the name then falls back to the record's
 * medicine id and the unit label to the word units.
 */
@Composable
fun DoseRecordCard(
    record: DoseRecordEntity,
    medicine: MedicineEntity?,
    onAdjust: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The formatter is remembered per card so it is not rebuilt on each recomposition. Its pattern
    // gives a 12-hour time in the device locale; for example, a timestamp at 14:05 local time
    // shows as 2:05 PM.
    val simpleDateFormat = remember { SimpleDateFormat("h:mm a", Locale.getDefault()) }

    // Prefers the actual taken time, formatted from epoch milliseconds. Without one, it shows the
    // stored scheduled time string as is, or Unscheduled when that string is blank.
    val displayTime = if (record.actualTakenTimestamp != null) {
        simpleDateFormat.format(Date(record.actualTakenTimestamp))
    } else {
        if (record.scheduledTime.isBlank()) "Unscheduled" else record.scheduledTime
    }

    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = pureWhite),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = medicine?.name ?: "Medicine #${record.medicineId}",
                        color = textPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Text(
                        text = "${record.scheduledDate} • $displayTime (${record.periodName})",
                        color = textSecondary,
                        style = MaterialTheme.typography.bodySmall
                    )
                }

                // Status banner label
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = if (record.status == "TAKEN") successContainer else if (record.status == "SKIPPED") coralContainer else Color(0xFFE2E8F0)
                ) {
                    // TAKEN gets green and SKIPPED gets coral. Any other status gets the neutral
                    // gray container and secondary text color, with the raw status string shown.
                    Text(
                        text = record.status,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                        color = if (record.status == "TAKEN") successGreen else if (record.status == "SKIPPED") coralAlert else textSecondary,
                        fontWeight = FontWeight.Bold,
                        fontSize = 11.sp
                    )
                }
            }

            Spacer(modifier = Modifier.height(8.dp))

            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Column { // Details text
                    // The quantity line appears only for TAKEN. A SKIPPED record shows its skip
                    // reason only when the reason is non-blank, and other statuses show no detail
                    // line here.
                    if (record.status == "TAKEN") {
                        val unit = medicine?.unit ?: "units"
                        Text(
                            text = "Quantity Confirmed: ${record.quantityTaken} $unit",
                            color = navyPrimary,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.bodySmall
                        )
                    } else if (record.status == "SKIPPED" && !record.skipReason.isNullOrBlank()) {
                        Text(
                            text = "Skip Reason: ${record.skipReason}",
                            color = textSecondary,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }

                    // The audit line is independent of status. It shows the generic word Adjusted
                    // when adjustmentNote is null.
                    if (record.isAdjusted) {
                        Text(
                            text = "Audited Correction: ${record.adjustmentNote ?: "Adjusted"}",
                            color = tealAccent,
                            style = MaterialTheme.typography.bodySmall,
                            fontSize = 11.sp
                        )
                    }
                }

                // Adjust button icon decoration
                IconButton(onClick = onAdjust, modifier = Modifier.size(32.dp)) {
                    // Uses a framework drawable from android.R, so its look follows the device's
                    // platform resources. Tapping calls onAdjust, which HistoryScreen uses to open
                    // the adjustment dialog.
                    Icon(
                        painter = androidx.compose.ui.res.painterResource(id = android.R.drawable.ic_menu_edit),
                        contentDescription = "Adjust Event",
                        tint = tealAccent,
                        modifier = Modifier.size(18.dp)
                    )
                }
            }
        }
    }
}

/**
 * Derives everything from its three lists and holds no state of its own; all figures are
 * recomputed on each recomposition. HistoryScreen passes allRecords, so the list tab's status
 * filter does not affect these figures.
 */
@Composable
fun ReportsView(
    records: List<DoseRecordEntity>,
    medicines: List<MedicineEntity>,
    transactions: List<StockTransactionEntity>,
    modifier: Modifier = Modifier
) {
    val takenCount = records.count { it.status == "TAKEN" }
    val skippedCount = records.count { it.status == "SKIPPED" }
    val totalRegistered = records.size
    // With zero records it reports 100 rather than dividing by zero. The division is done in
    // Double and truncated by toInt; for example, 7 taken of 9 gives 77.77 and shows 77. Records
    // with a status other than TAKEN or SKIPPED count in the total but in neither count, so they
    // lower the rate.
    val adherencePercentage = if (totalRegistered == 0) 100 else ((takenCount.toDouble() / totalRegistered) * 100).toInt()

    // Compute Medications Spending Reports
    // We sum up prices of medicines registered + any purchase price added during Restocks
    val registeredCosts = medicines.sumOf { it.purchasePrice ?: 0.0 }
    // Each RESTOCK transaction contributes its unitPrice times the units it added, and a null
    // price counts as zero. Example: medicine prices 12.50 and null, plus a restock of 3 units at
    // 4.00 and one with no price, give 12.50 + 12.00 = 24.50.
    val restockPurchases = transactions
        .filter { it.transactionType == "RESTOCK" }
        .sumOf { (it.unitPrice ?: 0.0) * it.quantityDelta }
    val totalSpent = registeredCosts + restockPurchases

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 100.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        item {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = pureWhite)
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(
                        text = "Medication Adherence Rate",
                        style = MaterialTheme.typography.titleMedium,
                        color = navyPrimary,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        Column {
                            // The figure is green at 80 percent or more and amber below that, so
                            // 79 shows amber.
                            Text(
                                text = "$adherencePercentage%",
                                fontSize = 36.sp,
                                fontWeight = FontWeight.Bold,
                                color = if (adherencePercentage >= 80) successGreen else amberWarning
                            )
                            Text(
                                text = "$takenCount taken • $skippedCount skipped ($totalRegistered total logged events)",
                                color = textSecondary,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        // Visual indicator badge
                        Surface(
                            modifier = Modifier.size(52.dp),
                            shape = CircleShape,
                            color = tealContainer
                        ) {
                            Box(contentAlignment = Alignment.Center) {
                                Text(
                                    text = "%",
                                    color = tealAccent,
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 20.sp
                                )
                            }
                        }
                    }
                }
            }
        }

        item {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = pureWhite)
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(
                        text = "Medicine Spending Report",
                        style = MaterialTheme.typography.titleMedium,
                        color = navyPrimary,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    
                    // In the string template, the first $ is a literal dollar sign and ${...}
                    // inserts the formatted amount. Locale.US fixes the decimal separator to a
                    // period with two decimals, so 16.5 shows as $16.50 in any device locale.
                    Text(
                        text = "$${String.format(Locale.US, "%.2f", totalSpent)}",
                        fontSize = 32.sp,
                        fontWeight = FontWeight.Bold,
                        color = navyPrimary
                    )
                    Text(
                        text = "Total cumulative medicine expenditures logged locally",
                        color = textSecondary,
                        style = MaterialTheme.typography.bodySmall
                    )

                    Spacer(modifier = Modifier.height(12.dp))

                    Text(
                        text = "Registered Medicines & Cost Breakdown:",
                        color = textPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelSmall
                    )

                    // Shows one row per medicine; a null purchasePrice shows Free/Covered and adds
                    // zero to the total above. Restock purchases count toward the headline total
                    // but have no rows here, so the rows can add up to less than that figure.
                    medicines.forEach { med ->
                        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                            Text(
                                text = med.name,
                                color = textPrimary,
                                style = MaterialTheme.typography.bodySmall
                            )
                            Text(
                                text = med.purchasePrice?.let { "$${String.format(Locale.US, "%.2f", it)}" } ?: "Free/Covered",
                                color = textSecondary,
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }
            }
        }

        item {
            Text(
                text = "Reports are generated from the dose and stock records stored on this device.",
                color = textMuted,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp)
            )
        }
    }
}
