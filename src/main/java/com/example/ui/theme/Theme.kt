/*
 * The app's colours and its Material3 theme. Navy carries primary actions and headers, teal marks
 * the selected and secondary items, coral alerts and must-take marks, green taken doses and amber
 * warnings; each strong colour has a pale container for backgrounds that keep dark text readable.
 */
package com.example.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val navyPrimary = Color(0xFF1E3A5F)
val navyContainer = Color(0xFFDCE6F2)
val pureWhite = Color(0xFFFFFFFF)
val tealAccent = Color(0xFF0F8B8D)
val tealContainer = Color(0xFFD5F2F0)
val textPrimary = Color(0xFF1F2937)
val textSecondary = Color(0xFF4B5563)
val textMuted = Color(0xFF6B7280)
val coralAlert = Color(0xFFE0533D)
val coralContainer = Color(0xFFFDE3DE)
val successGreen = Color(0xFF2E9D5B)
val successContainer = Color(0xFFDDF3E4)
val amberWarning = Color(0xFFD99A00)

private val AppColorScheme = lightColorScheme(
    primary = navyPrimary,
    onPrimary = pureWhite,
    primaryContainer = navyContainer,
    onPrimaryContainer = navyPrimary,
    secondary = tealAccent,
    onSecondary = pureWhite,
    secondaryContainer = tealContainer,
    onSecondaryContainer = textPrimary,
    error = coralAlert,
    onError = pureWhite,
    errorContainer = coralContainer,
    background = Color(0xFFF6F8FB),
    onBackground = textPrimary,
    surface = pureWhite,
    onSurface = textPrimary,
    onSurfaceVariant = textSecondary
)

/** Wraps the app's content in the Material3 theme built from the colours above. */
@Composable
fun MyApplicationTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = AppColorScheme, content = content)
}
