/*
 * Holds a dose's period name, 24-hour time and quantity, and formats that time as 12-hour clock
 * text.
 */
package com.example.ui.cabinet

data class ScheduleDraft(
    val periodName: String,
    val timeHour: Int,
    val timeMinute: Int,
    val doseQuantity: Double = 1.0
) {
    fun formatAmPm(): String {
        val isPm = timeHour >= 12
        // Hour 0 shows as 12 AM, hour 12 as 12 PM, and 13 as 1 PM.
        val h = if (timeHour == 0) 12 else (if (timeHour > 12) timeHour - 12 else timeHour)
        val m = timeMinute.toString().padStart(2, '0')
        val suffix = if (isPm) "PM" else "AM"
        return "$h:$m $suffix"
    }
}
