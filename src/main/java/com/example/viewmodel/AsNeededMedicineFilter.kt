/*
 * Keeps as-needed medicines that are not archived and ignores the Unit argument, so it fits a
 * two-argument suspend function type.
 */
package com.example.viewmodel

import com.example.data.entity.MedicineEntity

internal class AsNeededMedicineFilter :
    suspend (List<MedicineEntity>, Unit) -> List<MedicineEntity> {
    override suspend fun invoke(p1: List<MedicineEntity>, p2: Unit): List<MedicineEntity> {
        return p1.filter { it.isAsNeeded && !it.isArchived }
    }
}
