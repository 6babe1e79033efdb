/*
 * Builds MedicineViewModel instances for a ViewModelProvider, handing each one the Application and
 * MedicineRepository given to the factory.
 */
package com.example.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.data.repository.MedicineRepository

/**
 * Factory para criar ViewModels com dependências customizadas.
 * Necessário pois o ViewModel requer instâncias do Repository e da Application.
 */
class MedicineViewModelFactory(
    private val application: Application,
    private val repository: MedicineRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for any supertype of MedicineViewModel, such as
        // ViewModel itself; any other class ends in IllegalArgumentException.
        if (modelClass.isAssignableFrom(MedicineViewModel::class.java)) {
            return MedicineViewModel(application, repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
