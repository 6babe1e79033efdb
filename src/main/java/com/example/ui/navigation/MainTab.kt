/*
 * Fixed set of main tabs, each pairing a display title with a Material icon; declaration order
 * sets each constant's ordinal and the order of entries.
 */
package com.example.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Medication
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Title and icon are constructor arguments, so adding a tab takes one new constant here.
 */
enum class MainTab(val title: String, val icon: ImageVector) {
    TODAY("Today", Icons.Default.CalendarToday),
    SCHEDULE("Schedule", Icons.Default.Schedule),
    CABINET("Cabinet", Icons.Default.Medication),
    STOCK("Stock", Icons.Default.Inventory2),
    HISTORY("History", Icons.Default.History)
}
