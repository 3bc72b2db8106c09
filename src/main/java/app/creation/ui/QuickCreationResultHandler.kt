/*
 * Reacts to the outcome of a quick task creation. On Success it derives a bucket key for the new
 * task from the current filter's group-by choice. It then shows a toast that depends on the list's
 * view type and on how the task's group id compares with the current user's zuid. Finally it adds
 * the task to taskListViewModel under that key and notifies mainViewModel. An ApiErrorResult shows
 * an error toast, and other values are ignored. filterRef and valueRef are read only when the
 * handler is invoked, so it sees their latest contents.
 */
package app.creation.ui

import com.zoho.mail.task.R
import account.flows.AuthManager
import app.network.client.ApiErrorResult
import app.network.client.Loading
import app.network.client.Success
import com.bumptech.glide.d_2
import com.zoho.mail.task.features.creation.data.CreatedTaskDTO
import com.zoho.mail.task.features.creation.view.QuickCreationBottomSheetFragment
import com.zoho.mail.task.features.todolist.data.ToDoFilter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class QuickCreationResultHandler(
    private val fragment: QuickCreationBottomSheetFragment,
    private val filterRef: Ref.ObjectRef<ToDoFilter>,
    private val valueRef: Ref.ObjectRef<Any?>,
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    /**
     * A Success whose data is null does nothing: there is no toast and no list update.
     */
    override operator fun invoke(p1: Any?) {
        when (p1) {
            is Success<*> -> {
                (p1.data as CreatedTaskDTO?)?.let { createdTaskData ->
                    val filter = filterRef.element
                    // For due-date or empty grouping the key is today, thisweek, thismonth,
                    // upcoming or noduedate. Other groupings use a field of the task or of the
                    // form, turned into a string, and an unknown grouping gives "".
                    val createdUnderWhatCondition = when (filter.choosenGroupBy.toString()) {
                        "Due date", "" -> {
                            // When the task or its date is absent, toString() yields the text
                            // "null", which is why the next check compares against that literal.
                            val dueDate =
                                createdTaskData.taskData.tasks?.dueDateInMilliseconds.toString()
                            if (!dueDate.isNullOrEmpty() && dueDate != "null") {
                                // toLong throws NumberFormatException if the string is not a plain
                                // integer.
                                val dueDateMillis = dueDate.toLong()
                                val startCalendar = Calendar.getInstance()
                                // Moves to the last day of the current month, then to 23:59:59,
                                // giving the month-end bound. Milliseconds are not reset, so they
                                // keep the current time's value.
                                startCalendar.set(Calendar.DATE, startCalendar.getActualMaximum(Calendar.DATE))
                                startCalendar.timeZone = TimeZone.getDefault()
                                startCalendar.set(Calendar.HOUR_OF_DAY, 23)
                                startCalendar.set(Calendar.MINUTE, 59)
                                startCalendar.set(Calendar.SECOND, 59)
                                val monthEndInMiliSecond = startCalendar.time.time
                                val weekCalendar = Calendar.getInstance()
                                // Saturday of the current week at 23:59:59, with the week laid out
                                // by the default locale's calendar.
                                weekCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
                                weekCalendar.timeZone = TimeZone.getDefault()
                                weekCalendar.set(Calendar.HOUR_OF_DAY, 23)
                                weekCalendar.set(Calendar.MINUTE, 59)
                                weekCalendar.set(Calendar.SECOND, 59)
                                val weekEndInMiliSecond = weekCalendar.time.time
                                val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                                sdf.timeZone = TimeZone.getTimeZone("UTC")
                                val gmtTime = Date(System.currentTimeMillis())
                                val todayCalendar = Calendar.getInstance()
                                todayCalendar.set(Calendar.HOUR_OF_DAY, 23)
                                todayCalendar.set(Calendar.MINUTE, 59)
                                todayCalendar.set(Calendar.SECOND, 59)
                                todayCalendar.timeZone = TimeZone.getDefault()
                                val todayEndMilliSecond = todayCalendar.time.time
                                // Suppose today ends at T. A due date after T but before
                                // Saturday's end gives "thisweek". One after Saturday's end but
                                // before month end gives "thismonth". Anything else after T,
                                // including a date equal to a bound, gives "upcoming". Dates at or
                                // before T, overdue ones included, give "today".
                                when {
                                    dueDateMillis > todayEndMilliSecond -> {
                                        when {
                                            dueDateMillis > todayEndMilliSecond && dueDateMillis < weekEndInMiliSecond -> "thisweek"
                                            dueDateMillis > weekEndInMiliSecond && dueDateMillis < monthEndInMiliSecond -> "thismonth"
                                            else -> "upcoming"
                                        }
                                    }

                                    dueDateMillis == todayEndMilliSecond -> {
                                        "today"
                                    }

                                    else -> {
                                        "today"
                                    }
                                }
                            } else {
                                "noduedate"
                            }
                        }

                        "Priority" -> createdTaskData.taskData.tasks?.priority.toString()
                        "Status" -> createdTaskData.taskData.tasks?.status.toString()
                        "Assignee" -> {
                            // Assignee and Group buckets come from the form's quickCreationData
                            // rather than from the server response.
                            fragment.quickCreationData.assignee
                        }

                        "Category" -> {
                            // Category prefers the id picked in the form and falls back to the
                            // created task's categoryId only when that id is empty.
                            if (fragment.quickCreationData.catId.isNotEmpty()) {
                                fragment.quickCreationData.catId
                            } else {
                                createdTaskData.taskData.tasks?.categoryId.toString()
                            }
                        }

                        "Group" -> {
                           fragment.quickCreationData.groupId
                        }

                        else -> {
                            ""
                        }
                    }
                    // Debug message, not logged
                    "" + " :::::: " + createdUnderWhatCondition + " :::: " + valueRef.element + ":::::" + createdTaskData.taskData.gnrl?.group?.id + " :::: " + fragment.taskListViewModel.selectedGroup.value + " :::: " + filter.subGroupId + " :::::: " + fragment.taskListViewModel.viewType + " :::: "
                    // In the "delayed" view the toast names the date bucket. A non-date key, such
                    // as a priority value, falls to the generic delayed-task message.
                    if (fragment.taskListViewModel.viewType == "delayed") {
                        when (createdUnderWhatCondition) {
                            "today" -> {
                                d_2.showToast(
                                    fragment.getString(R.string.task_creation_today)
                                )
                            }

                            "thismonth" -> {
                                d_2.showToast(
                                    fragment.getString(R.string.task_creation_month)
                                )
                            }

                            "thisweek" -> {
                                d_2.showToast(
                                    fragment.getString(R.string.task_creation_week)
                                )
                            }

                            "upcoming" -> {
                               d_2.showToast(
                                    fragment.getString(R.string.task_creation_upcoming)
                                )
                            }

                            "noduedate" -> {
                                d_2.showToast(
                                    fragment.getString(R.string.task_creation_no_due_date)
                                )
                            }

                            else -> {
                                d_2.showToast(
                                    fragment.getString(
                                        R.string.task_creation_delay_task
                                    )
                                )
                            }
                        }
                    } else if (AuthManager.getCurrentUser()?.zuid.equals(
                            createdTaskData.taskData.gnrl?.group?.id,
                            ignoreCase = false
                        )
                    ) {
                        // Reached when the task's group id equals the current user's zuid,
                        // compared case-sensitively. If zuid is null, the two match only when the
                        // group id is also null.
                        d_2.showToast("Task created in Personal tasks.")
                    } else if (filter.choosenGroupBy.toString() != "Group" && createdTaskData.taskData.gnrl?.group?.id == AuthManager.getCurrentUser()?.zuid) {
                        d_2.showToast("Task created successfully.")
                    } else {
                        // Otherwise the toast names the task's group; a missing name is printed as
                        // "null".
                        d_2.showToast(
                            "Task created in group - " + createdTaskData.taskData.gnrl?.group?.name
                        )
                    }

                    // The task is handed over with the bucket key computed above, whatever toast
                    // was shown. mainViewModel is notified only after that.
                    fragment.taskListViewModel.addCreatedTask(
                        createdUnderWhatCondition,
                        createdTaskData.taskData
                    )
                    fragment.mainViewModel.onTaskCreated()
                }
            }

            is ApiErrorResult -> {
              // Every API error gets the same string resource, and no error detail is shown.
              d_2.showToast(
                    fragment.getString(R.string.task_creation_error)
                )
            }

            is Loading<*> -> {

            }

            else -> {}
        }
    }
}
