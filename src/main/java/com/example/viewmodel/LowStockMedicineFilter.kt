/*
 * Keeps medicines whose current stock is at or below their low-stock threshold, so stock equal to
 * the threshold counts as low.
 */
package com.example.viewmodel

import com.example.data.entity.MedicineEntity

internal class LowStockMedicineFilter :
    suspend (List<MedicineEntity>, Unit) -> List<MedicineEntity> {
    override suspend fun invoke(medicines: List<MedicineEntity>, unused: Unit): List<MedicineEntity> {
        return medicines.filter { it.currentStock <= it.lowStockThreshold }
    }
}
