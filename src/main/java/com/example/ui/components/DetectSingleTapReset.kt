/*
 * A single tap passes the shared scale and offset states to resetZoom, the same call that
 * double-tap makes above its 1.2x threshold.
 */
package com.example.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectSingleTapReset(
    scale: MutableFloatState,
    offset: MutableState<Offset>
) {
    detectTapGestures(onTap = { resetZoom(scale, offset) })
}
