/*
 * Turns a profile and string pair into that profile's dose records for the given date, read from
 * the repository. A null profile emits a single empty list instead of querying.
 */
package com.example.viewmodel

import com.example.data.entity.DoseRecordEntity
import com.example.data.entity.ProfileEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class DoseRecordsForDateTransform(
    private val model: MedicineViewModel
) : suspend (FlowCollector<List<DoseRecordEntity>>, Pair<ProfileEntity?, String>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<List<DoseRecordEntity>>,
        pair: Pair<ProfileEntity?, String>
    ) {
        val profile = pair.first
        val date = pair.second
        val flow = if (profile == null) {
            flowOf(emptyList())
        } else {
            // The date string goes to the repository unchanged, so it must already be in the form
            // that query matches.
            model.repository.getDoseRecordsForDate(profile.id, date)
        }
        collector.emitAll(flow)
    }
}
