/*
 * The Stock tab: the profile bar, each medicine's stock against its low-stock threshold with
 * restock and manual adjustment dialogs, and the profile's stock ledger, newest first.
 */
package com.example.ui.stock

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.data.entity.MedicineEntity
import com.example.ui.components.MedicineFormIcon
import com.example.ui.components.ProfileSelectorBar
import com.example.ui.theme.coralAlert
import com.example.ui.theme.navyPrimary
import com.example.ui.theme.pureWhite
import com.example.ui.theme.successGreen
import com.example.ui.theme.tealAccent
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary
import com.example.viewmodel.MedicineViewModel

/**
 * Lists the current medicines with their stock, then the ledger rows in the same lazy list;
 * restock and adjust open dialogs for whichever medicine is held in restockTarget or adjustTarget,
 * and every save goes through the view model, whose flows redraw the list.
 */
@Composable
fun StockScreen(
    viewModel: MedicineViewModel,
    onNavigateToDetail: (Long) -> Unit,
    onNavigateToProfiles: () -> Unit
) {
    val profiles by viewModel.allProfiles.collectAsStateWithLifecycle()
    val selectedProfileId by viewModel.selectedProfileId.collectAsStateWithLifecycle()
    // Also used to name the ledger rows below.
    val medicines by viewModel.currentMedicines.collectAsStateWithLifecycle()
    // Low status comes from membership in this list by id, not from comparing stock with the
    // threshold here.
    val lowStock by viewModel.lowStockMedicines.collectAsStateWithLifecycle()
    // Shown in the order the flow emits, since nothing here sorts it.
    val transactions by viewModel.stockTransactions.collectAsStateWithLifecycle()
    // Non-null opens the restock dialog for that medicine; adjustTarget works the same way for the
    // adjust dialog, and each is set only by its own button.
    var restockTarget by remember { mutableStateOf<MedicineEntity?>(null) }
    var adjustTarget by remember { mutableStateOf<MedicineEntity?>(null) }

    Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF8FAFC))) {
        ProfileSelectorBar(
            profiles = profiles,
            selectedProfileId = selectedProfileId,
            onSelectProfile = { viewModel.selectProfile(it) },
            onManageProfiles = onNavigateToProfiles
        )
        LazyColumn(modifier = Modifier.fillMaxSize().testTag("stock_list"), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keys are medicine ids; isLow scans the whole lowStock list once for each medicine
            // row.
            items(medicines, key = { it.id }) { med ->
                val isLow = lowStock.any { it.id == med.id }
                Card(
                    onClick = { onNavigateToDetail(med.id) },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                    colors = CardDefaults.cardColors(containerColor = pureWhite)
                ) {
                    Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        MedicineFormIcon(dosageForm = med.dosageForm, size = 36)
                        Spacer(modifier = Modifier.width(10.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(med.name, color = textPrimary, fontWeight = FontWeight.Bold)
                            // Prints raw stock, unit and threshold, so stock 3, unit tablets and
                            // threshold 5 read "3 tablets (alert at 5)", drawn red only when isLow
                            // is true.
                            Text("${med.currentStock} ${med.unit} (alert at ${med.lowStockThreshold})", color = if (isLow) coralAlert else textSecondary, style = MaterialTheme.typography.bodySmall)
                        }
                        if (isLow) Text("LOW", color = coralAlert, fontWeight = FontWeight.Bold)
                    }
                    Row(modifier = Modifier.fillMaxWidth().padding(start = 12.dp, end = 12.dp, bottom = 8.dp), horizontalArrangement = Arrangement.End) {
                        // Adjust sets an absolute stock value, while Restock adds a quantity.
                        OutlinedButton(onClick = { adjustTarget = med }, modifier = Modifier.testTag("adjust_${med.id}")) { Text("Adjust") }
                        Spacer(modifier = Modifier.width(8.dp))
                        Button(onClick = { restockTarget = med }, colors = ButtonDefaults.buttonColors(containerColor = tealAccent), modifier = Modifier.testTag("restock_${med.id}")) { Text("Restock") }
                    }
                }
            }
            // The header is a plain item without a key, placed after all the medicine rows.
            item { Text("Stock Ledger", color = navyPrimary, fontWeight = FontWeight.Bold, modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp)) }
            // Ledger keys are strings with a tx_ prefix, so they cannot equal the medicine rows'
            // id keys in this same list.
            items(transactions, key = { "tx_${it.id}" }) { tx ->
                val name = medicines.find { it.id == tx.medicineId }?.name ?: "Medicine #${tx.medicineId}"
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
                    Text("${tx.transactionType} • $name", color = textPrimary, modifier = Modifier.weight(1f))
                    // Only non-negative deltas get a "+", since negatives already print their
                    // minus: +30 → 42 shows green, -2 → 40 shows red, and 0 shows as +0 in green.
                    Text(
                        "${if (tx.quantityDelta >= 0) "+" else ""}${tx.quantityDelta} → ${tx.quantityAfter}",
                        color = if (tx.quantityDelta >= 0) successGreen else coralAlert
                    )
                }
            }
        }
    }

    // The fields below are remembered only while this dialog is composed, so each opening starts
    // blank except for the supplier.
    restockTarget?.let { med ->
        var quantity by remember { mutableStateOf("") }
        var price by remember { mutableStateOf("") }
        // Prefilled from the medicine's stored supplier; a blank value is sent as null.
        var supplier by remember { mutableStateOf(med.supplierName) }
        var notes by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { restockTarget = null },
            title = { Text("Restock ${med.name}") },
            text = {
                Column {
                    OutlinedTextField(quantity, { quantity = it }, label = { Text("Quantity added") }, modifier = Modifier.testTag("restock_quantity"))
                    OutlinedTextField(price, { price = it }, label = { Text("Unit price") }, modifier = Modifier.testTag("restock_price"))
                    OutlinedTextField(supplier, { supplier = it }, label = { Text("Supplier") })
                    OutlinedTextField(notes, { notes = it }, label = { Text("Notes") })
                }
            },
            confirmButton = {
                Button(onClick = {
                    val qty = quantity.toDoubleOrNull()
                    if (qty != null && qty > 0) {
                        // Reached only for a quantity that parses and is above zero: "5" or "2.5"
                        // pass, while "0", "-2" or "five" leave the dialog open with no message.
                        // An unparsable price becomes null instead of blocking the save.
                        viewModel.restock(med.id, qty, price.toDoubleOrNull(), supplier.ifBlank { null }, notes.ifBlank { null })
                        // Closes the dialog and drops its remembered fields.
                        restockTarget = null
                    }
                }, modifier = Modifier.testTag("confirm_restock")) { Text("Save Restock") }
            },
            dismissButton = { TextButton(onClick = { restockTarget = null }) { Text("Cancel") } }
        )
    }

    // Seeded with the string form of the current stock, so saving without an edit sends the same
    // value back.
    adjustTarget?.let { med ->
        var newStock by remember { mutableStateOf(med.currentStock.toString()) }
        var reason by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { adjustTarget = null },
            title = { Text("Adjust ${med.name}") },
            text = {
                Column {
                    // Takes the new total, not a change, and that absolute value is what the view
                    // model receives.
                    OutlinedTextField(newStock, { newStock = it }, label = { Text("New stock") }, modifier = Modifier.testTag("adjust_stock"))
                    OutlinedTextField(reason, { reason = it }, label = { Text("Reason") }, modifier = Modifier.testTag("adjust_reason"))
                }
            },
            confirmButton = {
                Button(onClick = {
                    val stock = newStock.toDoubleOrNull()
                    if (stock != null && stock >= 0) {
                        // Zero is accepted, while negatives and unparsable text are refused with
                        // no message; the reason is passed as typed and may be blank.
                        viewModel.adjustStockManually(med.id, stock, reason)
                        adjustTarget = null
                    }
                }, modifier = Modifier.testTag("confirm_adjust")) { Text("Save Adjustment") }
            },
            dismissButton = { TextButton(onClick = { adjustTarget = null }) { Text("Cancel") } }
        )
    }
}
