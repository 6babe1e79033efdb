/*
 * Double-tap toggles zoom on the shared scale and offset states, either handing both to resetZoom
 * or jumping to a fixed 2.5x scale.
 */
package com.example.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectDoubleTapZoom(
    scale: MutableFloatState,
    offset: MutableState<Offset>
) {
    detectTapGestures(
        onDoubleTap = {
            if (scale.floatValue > 1.2f) {
                resetZoom(scale, offset)
            } else {
                // Offset is left as it was.
                scale.floatValue = 2.5f
            }
        }
    )
}
