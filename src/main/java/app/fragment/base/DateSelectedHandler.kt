/*
 * Turns a picked instant in epoch millis into an MM/dd/yyyy string and applies it to one of four
 * screens chosen by kind: 0 is the sub-task detail, 1 the task detail, 2 full creation, and any
 * other value the widget creation screen. Each branch shows toDisplayDate's form of the date in a
 * text field and keeps the raw string in the screen's state, while an unlisted type does nothing.
 * The two detail branches also copy the back-stack model into an update request, send it through
 * updateTask and report an edit event. The creation branches only record the date.
 */
package app.fragment.base

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.support.v4.media.session.a_2
import android.text.format.DateFormat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.view.FullCreationScreen
import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import com.zoho.mail.task.features.widgets.TodayListWidget
import app.tasks.util.toDisplayDate
import app.taskdetail.actions.updateTask
import util.ViewUtils
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

/**
 * Takes a picked date (millis) and applies it as the start date (type 0) or
 * due date (type 1) of the screen selected by [kind].
 */
class DateSelectedHandler(
    val type: Int,
    val fragment: Fragment,
    val kind: Int,
) : (Any?) -> Unit {

    /**
     * p1 must be a non-null Long and fragment must be the class that kind expects; otherwise the
     * casts below throw.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val timeInMillis = p1 as Long
                val calendar = Calendar.getInstance(Locale.getDefault())
                calendar.timeInMillis = timeInMillis
                // Switching the zone to UTC after setting the millis makes the calendar fields,
                // and so the formatted day, come from UTC rather than the device zone: millis 0
                // gives 01/01/1970 even on a device west of UTC, where the local day would be
                // 12/31/1969.
                calendar.timeZone = TimeZone.getTimeZone("UTC")
                val selectedDate =
                    DateFormat.format("MM/dd/yyyy", calendar).toString()
                val frag = fragment as SubTaskDetailFragment
                when (type) {
                    0 -> {
                        // The field shows toDisplayDate's rendering, while the raw MM/dd/yyyy
                        // string goes to the model and view model, so the two forms can differ.
                        frag.binding2!!.startDateText.setText(toDisplayDate(selectedDate))
                        // copy replaces details with a single-entry map, so earlier detail keys
                        // are dropped; if backStackModel is null it stays null and updateTask
                        // receives null.
                        frag.backStackModel = frag.backStackModel?.copy(
                            details = mapOf("startDate" to selectedDate),
                            taction = "setStartDate"
                        )
                        frag.taskViewmodel.updateTask(frag.backStackModel)
                        // The start date is pushed into selectedIdState as the same raw string
                        // sent in the update.
                        frag.taskViewmodel.selectedIdState.value = selectedDate
                        val params = HashMap<String, String>()
                        // Read after setText, so the flag is true whenever toDisplayDate produced
                        // a non-empty string, not only when the date differs from before.
                        params["Has_Start_Date_Changed"] =
                            (frag.binding2!!.startDateText.text.isNotEmpty()).toString()
                        SubTaskDetailFragment.trackEvent("Task_Edit-Task", params)
                    }

                    // Mirrors the start-date path with the dueDate detail key, the setDueDate
                    // action and dueDateState.
                    1 -> {
                        frag.binding2!!.dueDateText.setText(toDisplayDate(selectedDate))
                        frag.backStackModel = frag.backStackModel?.copy(
                            details = mapOf("dueDate" to selectedDate),
                            taction = "setDueDate"
                        )
                        frag.taskViewmodel.updateTask(frag.backStackModel)
                        frag.taskViewmodel.dueDateState.value = selectedDate
                        val params = HashMap<String, String>()
                        params["Has_Due_Date_Changed"] =
                            (frag.binding2!!.dueDateText.text.isNotEmpty()).toString()
                        SubTaskDetailFragment.trackEvent("Task_Edit-Task", params)
                    }
                }
            }
            // Same formatting as kind 0, but the task detail screen uses binding, backStack and
            // taskDetailViewModel.
            1 -> {
                val timeInMillis = p1 as Long
                val calendar = Calendar.getInstance(Locale.getDefault())
                calendar.timeInMillis = timeInMillis
                calendar.timeZone = TimeZone.getTimeZone("UTC")
                val selectedDate =
                    DateFormat.format("MM/dd/yyyy", calendar).toString()
                val frag = fragment as TaskDetailScreen
                when (type) {
                    0 -> {
                        frag.binding!!.startDateText.setText(toDisplayDate(selectedDate))
                        frag.backStack = frag.backStack?.copy(
                            details = mapOf("startDate" to selectedDate),
                            taction = "setStartDate"
                        )
                        frag.taskDetailViewModel.updateTask(frag.backStack)
                        frag.taskDetailViewModel.startDateState.value = selectedDate
                        val date = toDisplayDate(selectedDate)
                        // initialTaskData keeps the display form, not MM/dd/yyyy; if
                        // initialTaskData or its tasks is null the assignment is skipped.
                        frag.initialTaskData?.tasks?.startDate = date.toString()

                        val params = HashMap<String, String>()
                        params["Has_Start_Date_Changed"] =
                            (frag.binding!!.startDateText.text.isNotEmpty()).toString()
                        // Same event name and flag key as the sub-task branch, passed to a_2.a.
                        a_2.a("Task_Edit-Task", params)
                    }

                    1 -> {
                        frag.binding!!.dueDateText.setText(toDisplayDate(selectedDate))
                        frag.backStack = frag.backStack?.copy(
                            details = mapOf("dueDate" to selectedDate),
                            taction = "setDueDate"
                        )
                        frag.taskDetailViewModel.updateTask(frag.backStack)
                        frag.taskDetailViewModel.dueDateState.value = selectedDate
                        val date = toDisplayDate(selectedDate)

                        // Refresh the today list widget so it picks up the new due date
                        val context = frag.requireContext()
                        val appWidgetManager = AppWidgetManager.getInstance(context)
                        val ids = appWidgetManager.getAppWidgetIds(
                            ComponentName(
                                context,
                                TodayListWidget::class.java
                            )
                        )

                        // Tells every placed TodayListWidget that the collection bound to
                        // widget_ftg_list changed, which makes its RemoteViewsFactory run
                        // onDataSetChanged; with no widgets placed, ids is empty and nothing
                        // reloads.
                        appWidgetManager.notifyAppWidgetViewDataChanged(
                            ids,
                            R.id.widget_ftg_list
                        )

                        // The ACTION_APPWIDGET_UPDATE broadcast carrying the same ids makes the
                        // provider's onUpdate run as well; it is sent even when ids is empty.
                        val intent = Intent(context, TodayListWidget::class.java)
                        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                        context.sendBroadcast(intent)
                        // Like the start date, the due date is kept here in display form.
                        frag.initialTaskData?.tasks?.duedate = date.toString()

                        // The result's dueDate is read back from the text field, so it carries the
                        // display form, along with group, entity and bucket from navArgs.
                        val stb = TaskBackStackModel(
                            groupId = frag.navArgs.groupId,
                            entityId = frag.navArgs.entityId,
                            bucketKey = frag.navArgs.bucketKey,
                            dueDate = frag.binding!!.dueDateText.text.toString()
                        )
                        val params = HashMap<String, String>()
                        params["Has_Due_Date_Changed"] =
                            (frag.binding!!.dueDateText.text.isNotEmpty()).toString()
                        a_2.a("Task_Edit-Task", params)
                        // Both the result key and the bundle entry are TASK_DUE_UPDATE; a listener
                        // set for that key receives stb once its lifecycle is at least started.
                        frag.setFragmentResult(
                            "TASK_DUE_UPDATE",
                            ViewUtils.toBundle("TASK_DUE_UPDATE" to stb)
                        )
                    }
                }

            }
            // Neither creation branch calls updateTask or reports an event; the date is only kept
            // in creationData and the creation view model.
            2 -> {
                val timeInMillis = p1 as Long
                val calendar = Calendar.getInstance(Locale.getDefault())
                calendar.timeInMillis = timeInMillis
                calendar.timeZone = TimeZone.getTimeZone("UTC")
                val selectedDate =
                    DateFormat.format("MM/dd/yyyy", calendar).toString()
                val frag = fragment as FullCreationScreen
                when (type) {
                    0 -> {
                        frag.binding!!.emptyStateText.setText(toDisplayDate(selectedDate))
                        // creationData is replaced by a copy carrying the new startDate, leaving
                        // its other fields as they were.
                        frag.creationData = frag.creationData.copy(startDate = selectedDate)
                        frag.creationViewModel.startDate.value = selectedDate
                    }
                    1 -> {
                        frag.binding!!.startDateText.setText(toDisplayDate(selectedDate))
                        frag.creationData = frag.creationData.copy(dueDate = selectedDate)
                        frag.creationViewModel.dueDate.value = selectedDate
                    }
                }

            }
            else -> {
                val timeInMillis = p1 as Long
                val calendar = Calendar.getInstance(Locale.getDefault())
                calendar.timeInMillis = timeInMillis
                calendar.timeZone = TimeZone.getTimeZone("UTC")
                val selectedDate =
                    DateFormat.format("MM/dd/yyyy", calendar).toString()
                // Any kind other than 0, 1 or 2 reaches this cast, so an unexpected kind with
                // another fragment type throws here.
                val frag = fragment as WidgetFullCreationScreen
                when (type) {
                    0 -> {
                        frag.binding!!.emptyStateText.setText(toDisplayDate(selectedDate))
                        frag.creationData = frag.creationData.copy(startDate = selectedDate)
                        frag.creationViewModel.startDate.value = selectedDate
                    }
                    1 -> {
                        frag.binding!!.startDateText.setText(toDisplayDate(selectedDate))
                        frag.creationData = frag.creationData.copy(dueDate = selectedDate)
                        frag.creationViewModel.dueDate.value = selectedDate
                    }
                }

            }
        }
    }
}
