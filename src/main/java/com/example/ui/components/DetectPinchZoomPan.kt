/*
 * Pinch and drag update the shared scale and offset on each transform event, with scale clamped to
 * 1x–5x and pan only building up while zoomed in.
 */
package com.example.ui.components

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectPinchZoomPan(
    scale: MutableFloatState,
    offset: MutableState<Offset>
) {
    detectTransformGestures { _, pan, zoom, _ ->
        val newScale = (scale.floatValue * zoom).coerceIn(1f, 5f)
        scale.floatValue = newScale
        if (newScale > 1f) {
            offset.value = Offset(offset.value.x + pan.x, offset.value.y + pan.y)
        } else {
            // Back at 1x, any earlier pan is cleared so the content is recentred.
            offset.value = Offset.Zero
        }
    }
}
