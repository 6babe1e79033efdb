/*
 * Full-screen dialog that shows a medicine photo with Coil's SubcomposeAsyncImage. Pinch zooms and
 * pans, double tap toggles zoom, a tap on the backdrop resets it, and while zoomed a reset button
 * shows; the loading, error, close, reset and "Done" pieces come from
 * ComposableSingletonsEnlargedPhotoDialog.kt.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.SubcomposeAsyncImage
import com.example.ui.theme.navyPrimary
import com.example.ui.theme.pureWhite
import java.io.File

/** Returns the shared zoom state to 1x with no pan. */
internal fun resetZoom(scale: MutableFloatState, offset: MutableState<Offset>) {
    scale.floatValue = 1f
    offset.value = Offset.Zero
}

@Composable
fun EnlargedPhotoDialog(photoUri: String, onDismiss: () -> Unit) {
    val scale = remember { mutableFloatStateOf(1f) }
    val offset = remember { mutableStateOf(Offset.Zero) }
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .pointerInput(Unit) { detectSingleTapReset(scale, offset) }
        ) {
            SubcomposeAsyncImage(
                model = File(photoUri),
                contentDescription = "Enlarged medicine photo",
                loading = photoLoadingContent,
                error = photoErrorContent,
                modifier = Modifier
                    .align(Alignment.Center)
                    .testTag("enlarged_photo")
                    .graphicsLayer(
                        scaleX = scale.floatValue,
                        scaleY = scale.floatValue,
                        translationX = offset.value.x,
                        translationY = offset.value.y
                    )
                    .pointerInput(Unit) { detectPinchZoomPan(scale, offset) }
                    .pointerInput(Unit) { detectDoubleTapZoom(scale, offset) }
            )
            IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd).padding(12.dp), content = closePhotoIcon)
            if (scale.floatValue > 1f) {
                IconButton(
                    onClick = { resetZoom(scale, offset) },
                    modifier = Modifier.align(Alignment.TopStart).padding(12.dp),
                    content = resetZoomIcon
                )
            }
            Button(
                onClick = onDismiss,
                modifier = Modifier.align(Alignment.BottomCenter).padding(24.dp),
                colors = ButtonDefaults.buttonColors(containerColor = navyPrimary, contentColor = pureWhite),
                content = doneButtonContent
            )
        }
    }
}
