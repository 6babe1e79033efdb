package com.example.viewmodel

import androidx.compose.runtime.Stable
import com.example.data.entity.DoseRecordEntity
import com.example.data.entity.MedicineEntity

/**
 * Represents a scheduled dose occurrence.
 */
@Stable
data class ScheduledDoseItem(
    val scheduleId: Long?,
    val medicine: MedicineEntity,
    val periodName: String,
    val scheduledTime: String,
    val formattedTime: String,
    val doseQuantity: Double,
    val record: DoseRecordEntity?,
    val status: DoseStatus
)
