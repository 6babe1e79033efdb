/*
 * Records one stock change for a medicine under a profile: the quantity change, the quantity left
 * afterwards, optional price and supplier, and a creation timestamp in milliseconds.
 */
package com.example.data.entity

data class StockTransactionEntity(
    val id: Long = 0,
    val medicineId: Long,
    val profileId: Long,
    val transactionType: String,
    val quantityDelta: Double, // Change in quantity
    val quantityAfter: Double, // Quantity after this transaction
    val unitPrice: Double? = null,
    val supplier: String? = null,
    val notes: String? = null,
    val timestamp: Long = System.currentTimeMillis()
)
