/*
 * Maps the current profile to the flow of its active schedules. A null profile emits a single
 * empty list, and otherwise the repository's active schedules for that profile's id are forwarded.
 */
package com.example.viewmodel

import com.example.data.entity.MedicineScheduleEntity
import com.example.data.entity.ProfileEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class ActiveSchedulesForProfileTransform(
    private val model: MedicineViewModel
) : suspend (FlowCollector<List<MedicineScheduleEntity>>, ProfileEntity?) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<List<MedicineScheduleEntity>>,
        profile: ProfileEntity?
    ) {
        val flow = if (profile == null) {
            // With no profile, downstream collectors still receive one value, an empty list, so
            // they are not left waiting.
            flowOf(emptyList())
        } else {
            model.repository.getActiveSchedulesForProfile(profile.id)
        }
        collector.emitAll(flow)
    }
}
