/*
 * Forwards the repository's stock-transaction lists for a profile's id to a collector, or one
 * empty list when the profile is null.
 */
package com.example.viewmodel

import com.example.data.entity.ProfileEntity
import com.example.data.entity.StockTransactionEntity
import com.example.data.repository.MedicineRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun emitProfileStockTransactions(
    repository: MedicineRepository,
    collector: FlowCollector<List<StockTransactionEntity>>,
    profile: ProfileEntity?,
) {
    val transactions = if (profile == null) {
        flowOf(emptyList())
    } else {
        repository.getStockTransactionsForProfile(profile.id)
    }
    // Suspends until the chosen flow ends, relaying each list in order.
    collector.emitAll(transactions)
}
