/*
 * Runs as a coroutine block that saves a medicine with its schedules through the view model's
 * repository, sets alarms, then calls the completion callback. New medicines are inserted and get
 * one alarm per schedule, while existing ones are updated and then every alarm is rescheduled.
 */
package com.example.viewmodel

import android.app.Application
import com.example.data.entity.MedicineEntity
import com.example.data.entity.MedicineScheduleEntity
import com.example.reminder.AlarmScheduler
import kotlinx.coroutines.CoroutineScope

internal class MedicineSaveTask(
    private val model: MedicineViewModel,
    private val medicine: MedicineEntity,
    private val schedules: List<MedicineScheduleEntity>,
    private val onDone: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit {
        // An id of 0 marks a medicine that has not been stored yet.
        val isNew = medicine.id == 0L
        if (isNew) {
            val newMedicineId = model.repository.insertMedicineWithSchedules(medicine, schedules)
            // As-needed or archived medicines are still inserted but get no alarm.
            val shouldSchedule = !medicine.isAsNeeded && !medicine.isArchived
            if (shouldSchedule) {
                schedules.forEach { schedule ->
                    AlarmScheduler.scheduleScheduleAlarm(
                        context = model.getApplication<Application>(),
                        schedule = schedule.copy(medicineId = newMedicineId),
                        medicineName = medicine.name,
                        dosage = "${schedule.doseQuantity} ${medicine.unit}",
                        instructions = medicine.instructions
                    )
                }
            }
        } else {
            model.repository.updateMedicineWithSchedules(medicine, schedules)
            AlarmScheduler.rescheduleAllAlarms(model.getApplication<Application>())
        }
        // Runs only after the save and alarm work returns, so an exception thrown earlier skips
        // the callback.
        onDone()
    }
}
