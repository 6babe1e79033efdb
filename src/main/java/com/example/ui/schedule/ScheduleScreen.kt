/*
 * The Schedule tab: the profile bar, a day navigator over the view model's selected date, and that
 * day's dose cards (DoseCardContent) with take and skip actions in a keyed lazy list.
 */
package com.example.ui.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.ui.components.ProfileSelectorBar
import com.example.ui.components.nextDayIcon
import com.example.ui.components.previousDayIcon
import com.example.ui.components.resetToTodayLabel
import com.example.ui.dashboard.DoseActions
import com.example.ui.theme.navyPrimary
import com.example.ui.theme.pureWhite
import com.example.ui.theme.textSecondary
import com.example.viewmodel.MedicineViewModel
import com.example.viewmodel.ScheduledDoseItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Shows one day's doses for the selected date; the date lives in the view model, so moving days
 * here is only a setSelectedDate call and the list follows from dailyScheduledItems.
 */
@Composable
fun ScheduleScreen(
    viewModel: MedicineViewModel,
    onNavigateToDetail: (Long) -> Unit,
    onNavigateToProfiles: () -> Unit
) {
    val profiles by viewModel.allProfiles.collectAsStateWithLifecycle()
    val selectedProfileId by viewModel.selectedProfileId.collectAsStateWithLifecycle()
    // A yyyy-MM-dd string; shiftDate parses and re-formats it in that same pattern.
    val selectedDate by viewModel.selectedDate.collectAsStateWithLifecycle()
    // Recomposes the list and the empty message whenever the view model publishes new items.
    val items by viewModel.dailyScheduledItems.collectAsStateWithLifecycle()

    // Moves the selected yyyy-MM-dd date by the given number of days.
    fun shiftDate(days: Int) {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val cal = Calendar.getInstance()
        // If parse yields null, the function returns and the date is left unchanged.
        cal.time = format.parse(selectedDate) ?: return
        // Calendar rolls over month and year ends, so one day after the last day of a month
        // becomes the first day of the next.
        cal.add(Calendar.DAY_OF_YEAR, days)
        // The new string goes back to the view model, which re-emits selectedDate, and this screen
        // redraws with it.
        viewModel.setSelectedDate(format.format(cal.time))
    }

    Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF8FAFC))) {
        ProfileSelectorBar(
            profiles = profiles,
            selectedProfileId = selectedProfileId,
            onSelectProfile = { viewModel.selectProfile(it) },
            onManageProfiles = onNavigateToProfiles
        )
        Row(
            modifier = Modifier.fillMaxWidth().background(pureWhite).padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = { shiftDate(-1) }, content = previousDayIcon)
            Text(selectedDate, color = navyPrimary, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f).testTag("selected_date"))
            // Plain string comparison, so the reset button shows only when the date text differs
            // from todayString; both must use the same format for it to hide on today.
            if (selectedDate != viewModel.todayString) {
                TextButton(onClick = { viewModel.setSelectedDate(viewModel.todayString) }) { resetToTodayLabel() }
            }
            IconButton(onClick = { shiftDate(1) }, content = nextDayIcon)
        }
        // The message sits above the list, which is still composed but empty.
        if (items.isEmpty()) {
            Text("No doses scheduled for this day", color = textSecondary, modifier = Modifier.padding(16.dp))
        }
        LazyColumn(modifier = Modifier.fillMaxSize().testTag("schedule_list"), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each key is "dose_" plus the item's scheduleId, so one day's list must not hold two
            // items with the same scheduleId.
            items(
                count = items.size,
                key = ItemsKeyFactory({ item: ScheduledDoseItem -> "dose_${item.scheduleId}" }, items),
                contentType = ItemsContentTypeFactory<ScheduledDoseItem, Any?>(ItemsDefaultContentType, items)
            ) { index ->
                val item = items[index]
                // The card opens the detail screen by medicine id, not by schedule id.
                Card(
                    onClick = { onNavigateToDetail(item.medicine.id) },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                    colors = CardDefaults.cardColors(containerColor = pureWhite)
                ) {
                    // The value built from the item is invoked here so that its content is drawn
                    // inside this Card.
                    DoseCardContent(item).run { invoke() }
                    // Gets the shown date along with the item.
                    DoseActions(viewModel, item, selectedDate)
                }
            }
        }
    }
}
