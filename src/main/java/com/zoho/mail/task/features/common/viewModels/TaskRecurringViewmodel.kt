/*
 * Holds the recurrence settings being edited for a task as LiveData: the repeat interval, the
 * selected day, one model each for daily, weekly, monthly and yearly patterns, the end rule, and
 * monthly and yearly option codes. Setters write through LiveData.value, so they must run on the
 * main thread, and active observers are notified at once. The monthly and yearly models are
 * private and are read back through getters that expect a prior set.
 */
package com.zoho.mail.task.features.common.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import task.creation.jobs.EndRecurringModel
import task.creation.jobs.TaskRecurringDailyModel
import task.creation.jobs.TaskRecurringMonthlyModel
import task.creation.jobs.TaskRecurringWeeklyModel
import task.creation.jobs.TaskRecurringYearlyModel

class TaskRecurringViewmodel(application: Application):AndroidViewModel(application) {
    val taskRecurringLiveData = MutableLiveData<Any?>()
    private val endRecurringLiveData = MutableLiveData<Any?>()
    val repeatIntervalLiveData = MutableLiveData<Int?>()
    val selectedDayLiveData = MutableLiveData<Int?>()
    val dayModelLiveData = MutableLiveData<TaskRecurringDailyModel?>()
    val weeklyModelLiveData = MutableLiveData<TaskRecurringWeeklyModel?>()
    private val monthlyModelLiveData = MutableLiveData<TaskRecurringMonthlyModel?>()
    private val yearlyModelLiveData = MutableLiveData<TaskRecurringYearlyModel?>()
    val endRecurringModelLiveData  = MutableLiveData<EndRecurringModel?>()

    /**
     * Takes a nullable model, so passing null clears the weekly setting for observers.
     */
    fun setWeeklyModel(taskRecurringWeeklyModel: TaskRecurringWeeklyModel?){
        weeklyModelLiveData.value = taskRecurringWeeklyModel
    }

    fun setMonthlyModel(taskRecurringMonthlyModel: TaskRecurringMonthlyModel){
        monthlyModelLiveData.value = taskRecurringMonthlyModel

    }

    fun setYearlyModel(taskRecurringYearlyModel: TaskRecurringYearlyModel){
        yearlyModelLiveData.value = taskRecurringYearlyModel
    }

    fun setSelectedDay(day:Int){
        selectedDayLiveData.value = day
    }

    fun setEndRecurringModel(endRecurringModel: EndRecurringModel) {
        endRecurringModelLiveData.value = endRecurringModel
    }

    fun setDayModel(taskRecurringDayModel: TaskRecurringDailyModel) {
        dayModelLiveData.value = taskRecurringDayModel
    }

    fun setRepeatInterval(interval:Int){
        repeatIntervalLiveData.value = interval
    }

    /**
     * Throws NullPointerException if setYearlyModel has not run first; getMonthlyModel below
     * follows the same rule.
     */
    fun getYearlyModel():TaskRecurringYearlyModel{
        return yearlyModelLiveData.value!!
    }

    fun getMonthlyModel():TaskRecurringMonthlyModel{
        return monthlyModelLiveData.value!!
    }

    /**
     * No setters exist for these two; callers assign value directly.
     */
    val monthlyOption = MutableLiveData<Int?>()
    val yearlyOption = MutableLiveData<Int?>()
}
