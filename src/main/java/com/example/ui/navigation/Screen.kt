/*
 * Closed set of navigation destinations: objects take no arguments, while data classes carry the
 * medicine id they refer to.
 */
package com.example.ui.navigation

sealed class Screen {
    object Main : Screen()
    data class MedicineDetail(val medicineId: Long) : Screen()
    data class AddEditMedicine(val medicineId: Long? = null) : Screen()
    object Settings : Screen()
    object ProfileManagement : Screen()
}
