/*
 * Keeps as-needed medicines that are not archived and ignores the Unit argument, so it fits a
 * two-argument suspend function type.
 */
package com.example.viewmodel

import com.example.data.entity.MedicineEntity

internal class AsNeededMedicineFilter :
    suspend (List<MedicineEntity>, Unit) -> List<MedicineEntity> {
    override suspend fun invoke(medicines: List<MedicineEntity>, unused: Unit): List<MedicineEntity> {
        return medicines.filter { it.isAsNeeded && !it.isArchived }
    }
}
