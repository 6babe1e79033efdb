/*
 * Defines the five fixed values that a dose status can take.
 */
package com.example.viewmodel

enum class DoseStatus {
    TAKEN,
    UPCOMING,
    OVERDUE,
    SKIPPED,
    AVAILABLE
}
