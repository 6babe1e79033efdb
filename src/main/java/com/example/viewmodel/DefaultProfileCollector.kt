/*
 * Writes to the view model's selected-profile state only while that state is null, so a later list
 * emission never replaces a selection already made.
 */
package com.example.viewmodel

import com.example.data.entity.ProfileEntity
import kotlinx.coroutines.flow.FlowCollector

// Selects the default profile, or else the first one, while no profile is selected yet.
internal class DefaultProfileCollector(
    private val model: MedicineViewModel
) : FlowCollector<List<ProfileEntity>> {
    override suspend fun emit(value: List<ProfileEntity>) {
        // An empty list leaves the selection null, so the next non-empty emission can still set
        // it.
        if (model._selectedProfileId.value == null && value.isNotEmpty()) {
            val targetProfile = value.find { it.isDefault } ?: value.first()
            model._selectedProfileId.value = targetProfile.id
        }
    }
}
