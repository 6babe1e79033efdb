/*
 * Defines reusable composable content blocks as top-level values: small icons and a "Reset" label
 * tinted with theme colors, plus a safety-notice row that must run inside a Column. Because each
 * is a top-level val, every caller shares one lambda instance instead of building a new one each
 * time it is used. The blocks share no state and need no call order; they only read theme colors
 * and MaterialTheme typography.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.navyPrimary as NavyPrimary
import com.example.ui.theme.pureWhite as PureWhite
import com.example.ui.theme.tealAccent as TealAccent
import com.example.ui.theme.textSecondary as TextSecondary

/**
 * JvmField exposes the value to Java callers as a plain static field with no getter.
 */
@kotlin.jvm.JvmField
val enlargePhotoHintIcon: @Composable () -> Unit = @Composable {
    // The icon takes a 14dp square: 10dp plus 2dp padding on each side.
    Icon(
        imageVector = Icons.Default.Info,
        contentDescription = "Tap to enlarge photo",
        modifier = Modifier
            .padding(2.dp)
            .size(10.dp),
        tint = PureWhite
    )
}

/**
 * The ColumnScope receiver means this block can only be passed where content runs inside a Column,
 * though it uses no ColumnScope members itself.
 */
@kotlin.jvm.JvmField
val medicalSafetyNote: @Composable (ColumnScope.() -> Unit) = @Composable {
    Row(
        modifier = Modifier.padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Default.Info, contentDescription = "Medical Safety Note", modifier = Modifier.size(20.dp), tint = NavyPrimary)
        // The 20dp icon plus this 10dp spacer starts the text 42dp from the row's edge once the
        // row's 12dp padding is counted.
        Spacer(modifier = Modifier.width(10.dp))
        // The explicit lineHeight and color take precedence over the values in the bodySmall
        // style.
        Text(
            text = "Important: Always follow your doctor's or pharmacist's directions. If you miss a dose, do not take double medicine.",
            color = TextSecondary,
            lineHeight = 16.sp,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

@kotlin.jvm.JvmField
val manageProfilesIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Person, "Manage Family Profiles", modifier = Modifier.size(18.dp), tint = NavyPrimary)
}

@kotlin.jvm.JvmField
val previousDayIcon: @Composable () -> Unit = @Composable {
    // AutoMirrored arrows flip in right-to-left layouts, so Previous and Next keep pointing along
    // the reading direction.
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Previous Day", tint = NavyPrimary)
}

@kotlin.jvm.JvmField
val resetToTodayLabel: @Composable () -> Unit = @Composable {
    // The fixed 10sp bold size and the 4dp by 2dp padding keep the label compact.
    Text(
        text = "Reset",
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
        color = TealAccent,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold
    )
}

@kotlin.jvm.JvmField
val nextDayIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.AutoMirrored.Filled.ArrowForward, "Next Day", tint = NavyPrimary)
}
