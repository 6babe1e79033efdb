/*
 * Supplies fixed slot content for showing a photo with Coil's SubcomposeAsyncImage: a centered
 * loading spinner, an error message, and icons for closing, resetting zoom and a Done button. The
 * two state-typed lambdas receive the Loading or Error state of the image request but never read
 * it, so what they draw never depends on request details. The rest are plain icon or label content
 * for buttons, tinted with theme colors or literal colors.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.example.ui.theme.pureWhite as PureWhite
import com.example.ui.theme.tealAccent as TealAccent

/**
 * The Box fills whatever space the image slot gives it, so the 44dp spinner sits in the middle of
 * that area.
 */
@kotlin.jvm.JvmField
val photoLoadingContent: @Composable (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit) = @Composable { state ->
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(44.dp), color = TealAccent)
    }
}

/**
 * The same message appears whatever caused the failure, since the Error state is unused.
 */
@kotlin.jvm.JvmField
val photoErrorContent: @Composable (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit) = @Composable { state ->
    Column(modifier = Modifier.padding(32.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(Icons.Default.Info, "Error loading image", modifier = Modifier.size(48.dp), tint = Color(0xFFEF4444))
        Spacer(modifier = Modifier.height(12.dp))
        Text("Unable to load medicine photo", color = PureWhite, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(4.dp))
        // TextAlign.Center centers each wrapped line, while the column's horizontal alignment only
        // centers the text's bounds.
        Text("The photo file may have been moved or removed from storage.", color = Color(0xFF94A3B8), fontSize = 13.sp, textAlign = TextAlign.Center)
    }
}

@kotlin.jvm.JvmField
val closePhotoIcon: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.Default.Close, contentDescription = "Close photo view", modifier = Modifier.size(24.dp), tint = PureWhite)
}

@kotlin.jvm.JvmField
val resetZoomIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.RestartAlt, "Reset Zoom", modifier = Modifier.size(22.dp), tint = TealAccent)
}

/**
 * The RowScope receiver matches the content parameter type of Material3 buttons.
 */
@kotlin.jvm.JvmField
val doneButtonContent: @Composable (RowScope.() -> Unit) = @Composable {
    // A null description keeps screen readers from announcing the icon separately, since the
    // "Done" text beside it already names the action.
    Icon(Icons.Default.Check, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(modifier = Modifier.width(6.dp))
    Text(text = "Done", fontSize = 14.sp, fontWeight = FontWeight.Bold)
}
