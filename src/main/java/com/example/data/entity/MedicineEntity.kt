/*
 * Holds one medicine's details, stock levels, purchase data and schedule dates as an immutable
 * value, linked to its owner through profileId.
 */
package com.example.data.entity

/**
 * Only profileId, name and type lack defaults. createdAt reads the clock when each instance is
 * built, and copy() keeps the existing value. Quantities are Double, so a half-tablet dose of 0.5
 * fits.
 */
data class MedicineEntity(
    val id: Long = 0,
    val profileId: Long,
    val name: String,
    val type: String,
    val brand: String = "",
    val strength: String = "",
    val dosageForm: String = "Tablet",
    val photoUri: String? = null,
    val packageQuantity: Double = 0.0,
    val currentStock: Double = 0.0,
    val unit: String = "tablets",
    val defaultDoseQuantity: Double = 1.0,
    val isMustTake: Boolean = true,
    val isAsNeeded: Boolean = false,
    val instructions: String = "",
    val purchasePrice: Double? = null,
    val currency: String = "$",
    val supplierName: String = "",
    val supplierContact: String = "",
    val purchaseDate: String? = null,
    val expiryDate: String? = null,
    val lowStockThreshold: Double = 5.0,
    val notes: String = "",
    val isArchived: Boolean = false,
    val startDate: String = "",
    val endDate: String? = null,
    val createdAt: Long = System.currentTimeMillis()
)
