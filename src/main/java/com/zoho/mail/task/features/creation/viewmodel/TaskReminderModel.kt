/*
 * Keeps a task reminder's settings as separate LiveData fields, so observers can watch each one;
 * setReminder fills all of them except reminderText.
 */
package com.zoho.mail.task.features.creation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class TaskReminderModel(application: Application) : AndroidViewModel(application) {
    val startTime = MutableLiveData<Long>()
    val endTime = MutableLiveData<Long>()
    val reminderId = MutableLiveData<Long>()
    val allDay = MutableLiveData<Boolean>()
    val notifyEnabled = MutableLiveData<Boolean>()
    val repeating = MutableLiveData<Boolean>()
    val silent = MutableLiveData<Boolean>()
    val reminderText = MutableLiveData<String>()

    // Returns -1 when no reminder id has been set yet.
    fun getReminderIdValue(): Long {
        return reminderId.value ?: -1L
    }

    /**
     * Assigns via setValue, so call it on the main thread; observers fire per field, so one may
     * see the new start time before the other fields update.
     */
    fun setReminder(
        startTime: Long, endTime: Long, reminderId: Long, allDay: Boolean,
        notifyEnabled: Boolean, repeating: Boolean, silent: Boolean
    ) {
        this.startTime.value = startTime
        this.endTime.value = endTime
        this.reminderId.value = reminderId
        this.allDay.value = allDay
        this.notifyEnabled.value = notifyEnabled
        this.repeating.value = repeating
        this.silent.value = silent
    }
}
