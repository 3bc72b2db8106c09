package app.creation.ui

import account.flows.AuthManager
import com.bumptech.glide.d_2
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.data.CreatedTaskDTO
import com.zoho.mail.task.features.creation.view.WQuickCreationBottomSheetFragment
import com.zoho.mail.task.features.todolist.data.ToDoFilter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.jvm.internal.Ref
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success

/**
 * Returns a lambda rather than acting directly, so the caller can pass it as the result callback;
 * the receiver fragment is captured for its view models and getString.
 */
fun WQuickCreationBottomSheetFragment.TaskCreationResultHandler(filterData: Ref.ObjectRef<ToDoFilter>,
                                         catData: Ref.ObjectRef<Any>)  ={returnObject:ApiResult<CreatedTaskDTO> ->
    when (returnObject) {
        is Success<CreatedTaskDTO> -> {
            // Holds the group name only for the toast text.
            var group = ""
            val data = returnObject.data
            // A Success with null data does nothing: no toast, no id and no list update.
            if (data != null) {
                // A null task makes the stored id the string "null", because toString on a null
                // value yields "null".
                quickCreationData = quickCreationData.copy(taskId = data.taskData.tasks?.id.toString())

                var filterChipType = ""


                // Each group-by branch takes its key from either the sheet's input or the returned
                // task. For "Category", a category the user picked wins; otherwise the server's
                // categoryId is used. An unmatched group-by leaves the key empty.
                if (filterData.element.choosenGroupBy.toString() == "Category") {
                    if (quickCreationData.catId.isNotEmpty())
                        filterChipType = quickCreationData.catId
                    else
                        filterChipType = data.taskData.tasks?.categoryId.toString()
                } else if (filterData.element.choosenGroupBy.toString() == "Assignee") {
                    filterChipType = quickCreationData.assignee
                } else if (filterData.element.choosenGroupBy.toString() == "Group") {
                    filterChipType = quickCreationData.groupId
                } else if (filterData.element.choosenGroupBy.toString() == "Priority") {
                    // Priority and status come from the server response, so a missing task gives
                    // the key "null".
                    filterChipType = data.taskData.tasks?.priority.toString()
                } else if (filterData.element.choosenGroupBy.toString() == "Status") {
                    filterChipType = data.taskData.tasks?.status.toString()
                } else if (filterData.element.choosenGroupBy.toString() == "Due date" || filterData.element.choosenGroupBy.toString() == "") {
                    // Pick the list section that the due date falls into
                    val timeMiliSecond = data.taskData.tasks?.dueDateInMilliseconds.toString()
                    // A null due date turns into the string "null" through toString, so that value
                    // is checked alongside empty.
                    if (timeMiliSecond.isEmpty() || timeMiliSecond == "null") {
                        filterChipType = "noduedate"
                    } else {
                        val dueDate = timeMiliSecond.toLong()
                        val calendar = Calendar.getInstance()
                        // Month end is the last day of the current month at 23:59:59 local time.
                        calendar[Calendar.DAY_OF_MONTH] =
                            calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                        calendar.timeZone = TimeZone.getDefault()
                        calendar[Calendar.HOUR_OF_DAY] = 23
                        calendar[Calendar.MINUTE] = 59
                        calendar[Calendar.SECOND] = 59
                        val lastDayOfThisMnth = calendar.time.time
                        val weekEndCalendar = Calendar.getInstance()
                        // Week end is Saturday of the current calendar week at 23:59:59.
                        weekEndCalendar[Calendar.DAY_OF_WEEK] = Calendar.SATURDAY
                        weekEndCalendar.timeZone = TimeZone.getDefault()
                        weekEndCalendar[Calendar.HOUR_OF_DAY] = 23
                        weekEndCalendar[Calendar.MINUTE] = 59
                        weekEndCalendar[Calendar.SECOND] = 59
                        val weekEnd = weekEndCalendar.time.time
                        val dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                        val date = Date(System.currentTimeMillis())
                        // End of today is 23:59:59; milliseconds keep the current clock value
                        // because they are never set.
                        val endCalendar = Calendar.getInstance()
                        endCalendar[Calendar.HOUR_OF_DAY] = 23
                        endCalendar[Calendar.MINUTE] = 59
                        endCalendar[Calendar.SECOND] = 59
                        endCalendar.timeZone = TimeZone.getDefault()
                        val dateInMilli = endCalendar.time.time
                        // Due at or before the end of today, including past dates, gives "today",
                        // then the boundaries are checked in order. For example, on a Wednesday a
                        // task due Friday is after today's end and before Saturday's, so it
                        // becomes "thisweek"; one due later in the month becomes "thismonth".
                        filterChipType = if (dateInMilli > dueDate || dateInMilli == dueDate) {
                            "today"
                        } else if (dueDate > dateInMilli && dueDate < weekEnd) {
                            "thisweek"
                        } else if (dueDate > weekEnd && dueDate < lastDayOfThisMnth) {
                            "thismonth"
                        } else {
                            "upcoming"

                        }
                    }
                }

                // This id is compared with the signed-in user's zuid to tell personal tasks from
                // group tasks.
                val created_group_id = data.taskData.gnrl?.group?.id

                // Under the "delayed" filter the toast names the computed section; under any other
                // filter it names where the task was filed.
                when (todoViewModel.currentFilter) {
                    "delayed" -> {
                        when (filterChipType) {
                            "noduedate" -> {
                                d_2.showToast(
                                    getString(R.string.task_created_in_no_due_date)
                                )
                                filterChipType = "noduedate"
                            }
                            "today" -> {
                                d_2.showToast(
                                    getString(R.string.task_created_in_today)
                                )

                            }
                            "thisweek" -> {
                                d_2.showToast(
                                    getString(R.string.task_created_in_this_week)
                                )

                            }
                            "thismonth" -> {
                                d_2.showToast(
                                    getString(R.string.task_created_in_this_month)
                                )

                            }
                            "upcoming" -> {
                                d_2.showToast(
                                    getString(R.string.task_created_in_upcoming)
                                )

                            }
                            else -> {
                                // Keys from non-date group-bys, such as a category id or a
                                // priority value, reach this generic message.
                                d_2.showToast(
                                    getString(R.string.task_created_success)
                                )
                            }
                        }
                    }
                    else -> {
                        // equals with ignoreCase false is an exact match; a match means the task's
                        // group id is the user's own zuid.
                        if (AuthManager.getCurrentUser()?.zuid.equals(
                                created_group_id,
                                false
                            )
                        ) {
                            d_2.showToast("Task created in Personal tasks.")
                        } else {
                            // When grouping by Group the toast names the group; a missing group
                            // name prints as "null".
                            if (filterData.element.choosenGroupBy.toString() == "Group") {
                                group = data.taskData.gnrl?.group?.name.toString()
                                d_2.showToast("Task created in group - $group")
                            } else if (created_group_id == AuthManager.getCurrentUser()?.zuid) {
                                d_2.showToast("Task created successfully.")
                            } else {
                                group =
                                    data.taskData.gnrl?.group?.name.toString()
                                d_2.showToast("Task created in group - $group")
                            }
                        }
                    }
                }

                // Runs for every successful non-null result, inserting the task under the computed
                // key after the toast is shown.
                todoViewModel.addCreatedTask(
                    filterChipType,
                    data.taskData
                )
                // Called last, once the list already holds the new task.
                creationViewModel.onTaskCreated()
            }
        }
        is ApiErrorResult -> {
            // The error path only shows a toast; onTaskCreated is not called, so the creation flow
            // stays where it was.
            d_2.showToast("Task creation failed")

        }
        is Loading -> {

        }
    }
}
