/*
 * Holds one daily dose time for a medicine under a profile and renders it as zero-padded 24-hour
 * text or as 12-hour text with AM or PM.
 */
package com.example.data.entity

data class MedicineScheduleEntity(
    val id: Long = 0,
    val medicineId: Long,
    val profileId: Long,
    val periodName: String,
    val timeHour: Int, // 24-hour clock
    val timeMinute: Int,
    val doseQuantity: Double = 1.0,
    val daysOfWeek: String = "ALL",
    val isEnabled: Boolean = true
) {
    fun formatTime(): String {
        val hourStr = timeHour.toString().padStart(2, '0')
        val minStr = timeMinute.toString().padStart(2, '0')
        return "$hourStr:$minStr"
    }

    fun formatAmPm(): String {
        val isPM = timeHour >= 12
        // Hour 0 becomes 12 and hours above 12 drop by twelve, so 0:05 gives 12:05 AM, 12:00 stays
        // 12:00 PM, and 13:30 gives 1:30 PM.
        val hour12 = if (timeHour == 0) 12 else if (timeHour > 12) timeHour - 12 else timeHour
        val minStr = timeMinute.toString().padStart(2, '0')
        val amPmStr = if (isPM) "PM" else "AM"
        return "$hour12:$minStr $amPmStr"
    }
}
