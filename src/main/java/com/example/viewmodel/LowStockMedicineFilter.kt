/*
 * Keeps medicines whose current stock is at or below their low-stock threshold, so stock equal to
 * the threshold counts as low.
 */
package com.example.viewmodel

import com.example.data.entity.MedicineEntity

internal class LowStockMedicineFilter :
    suspend (List<MedicineEntity>, Unit) -> List<MedicineEntity> {
    override suspend fun invoke(p1: List<MedicineEntity>, p2: Unit): List<MedicineEntity> {
        return p1.filter { it.currentStock <= it.lowStockThreshold }
    }
}
