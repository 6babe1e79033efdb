/*
 * Maps the current profile to the flow of its medicines for a flow transform. A null profile emits
 * a single empty list, and otherwise the repository's medicines for that profile's id are
 * forwarded.
 */
package com.example.viewmodel

import com.example.data.entity.MedicineEntity
import com.example.data.entity.ProfileEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class MedicinesForProfileTransform(
    private val model: MedicineViewModel
) : suspend (FlowCollector<List<MedicineEntity>>, ProfileEntity?) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<List<MedicineEntity>>,
        profile: ProfileEntity?
    ) {
        val flow = if (profile == null) {
            flowOf(emptyList())
        } else {
            model.repository.getMedicinesForProfile(profile.id)
        }
        // emitAll keeps forwarding values from the chosen flow until that flow completes or
        // collection is cancelled.
        collector.emitAll(flow)
    }
}
