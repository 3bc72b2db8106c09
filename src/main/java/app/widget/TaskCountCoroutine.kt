/*
 * Reads the task count and the task list size for the chosen widget list into two IntRef holders,
 * which the caller reads afterwards. A listType of "today" selects today's figures; any other
 * value selects the delayed ones.
 */
package app.widget

import com.zoho.mail.task.features.datasync.repository.DataRepository
import com.zoho.mail.task.features.widgets.TodayListWidget

import kotlin.jvm.internal.Ref

internal suspend fun taskCountCoroutine(
    taskCount: Ref.IntRef,
    dataRepository: DataRepository,
    listType: String,
    tasksListSize: Ref.IntRef
) {
    TodayListWidget()
    taskCount.element =
        if (listType.equals("today")) dataRepository.getTodayTaskCountVal() else dataRepository.getDelayedTaskCountVal()
    tasksListSize.element =
        if (listType.equals("today")) dataRepository.getTodaysTasksVal().size else dataRepository.getDelayedTasksVal().size
}
