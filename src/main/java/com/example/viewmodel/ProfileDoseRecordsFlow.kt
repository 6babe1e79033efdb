/*
 * Forwards the repository's dose-record lists for a profile's id to a collector, or one empty list
 * when the profile is null.
 */
package com.example.viewmodel

import com.example.data.entity.DoseRecordEntity
import com.example.data.entity.ProfileEntity
import com.example.data.repository.MedicineRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun emitProfileDoseRecords(
    repository: MedicineRepository,
    collector: FlowCollector<List<DoseRecordEntity>>,
    profile: ProfileEntity?,
) {
    val records = if (profile == null) {
        flowOf(emptyList())
    } else {
        repository.getAllDoseRecordsForProfile(profile.id)
    }
    // Suspends until the chosen flow ends, passing on each list.
    collector.emitAll(records)
}
