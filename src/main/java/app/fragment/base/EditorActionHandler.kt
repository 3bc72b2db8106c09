/*
 * Handles the IME done action for the title and description fields on the task and subtask detail
 * screens, with kind choosing the branch: 0 edits a subtask title, 1 edits a task title, and any
 * other value edits a task description. Each branch casts fragment and text to the type it needs
 * and validates the input where that applies. It then updates the DTO and the screen's stored
 * title, launches the save in the view model's scope, posts the result to the previous back stack
 * entry's saved state, and finally clears focus and hides the keyboard. Any other action id
 * returns false, so the editor keeps its default handling.
 */
package app.fragment.base

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.text.SpannableStringBuilder
import android.view.KeyEvent
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.google.android.material.textfield.TextInputEditText
import com.zoho.mail.R
import com.zoho.mail.task.features.creation.util.EditTextHelper
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import com.zoho.mail.task.features.widgets.TodayListWidget
import kotlinx.coroutines.launch
import navigation.NavControllerFinder
import util.ViewUtils
import app.taskdetail.actions.ChangeTaskSummary
import app.taskdetail.actions.TaskActionFlow
import app.taskdetail.actions.UpdateTitleAction

/**
 * One instance serves one field, and fragment, text, dto and kind are fixed at construction. The
 * title and summary on dto are changed in place on each accepted submit, so later submits see
 * earlier edits.
 */
class EditorActionHandler (val fragment:Fragment,val text:AppCompatEditText,val dto:TaskDetailDTO,val kind: Int):TextView.OnEditorActionListener{
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning true marks the action as consumed. Every done action returns true, including
        // rejected ones, so the default done handling does not run for them.
        return when(kind){
            0->{
                // These casts throw ClassCastException if kind 0 is paired with another fragment
                // or field type, and nothing here catches it.
                val subTaskFragment = fragment as SubTaskDetailFragment
                val editText = text as EditTextHelper
                val taskDetailDTO = dto
                // 6 is the IME "done" action
                if (actionId == 6) {
                    // The checks read binding2!!.editHelper, which must be non-null, while the
                    // saved title is read from text. A title made only of spaces counts as empty.
                    if (subTaskFragment.binding2!!.editHelper.text?.trim().isNullOrEmpty()) {
                        Toast.makeText(
                            subTaskFragment.requireContext(), 2132017959,
                            Toast.LENGTH_SHORT
                        ).show()
                        // Restoring originalTitle puts back the last accepted title, so a blank
                        // submit does not leave the field empty.
                        subTaskFragment.binding2!!.editHelper.text = SpannableStringBuilder(subTaskFragment.originalTitle)
                        editText.clearFocus()
                        editText.hideKeyboard()
                        true
                    } else if (subTaskFragment.binding2!!.editHelper.text!!.length <= 500) {
                        // The third argument is an empty string here, where the task branch passes
                        // navArgs.bucketKey.
                        val taskBackStack = TaskBackStackModel(
                            subTaskFragment.navArgs.groupId,
                            subTaskFragment.navArgs.entityId,
                            "",
                            editText.text.toString().trim()
                        )
                        val eventProps = HashMap<String, String>()
                        eventProps["Has_Title_Changed"] = (subTaskFragment.binding2!!.editHelper.text.toString().length > 0).toString()
                        SubTaskDetailFragment.trackEvent("Task_Edit-Task",eventProps)
                        // Updating originalTitle makes this the title that a later blank submit
                        // falls back to.
                        subTaskFragment.originalTitle = editText.text.toString().trim()
                        val viewModel = subTaskFragment.taskViewmodel
                        // The save runs in the view model's scope, so it continues after this
                        // method returns, and the screen is updated without waiting for its
                        // result.
                        viewModel.viewModelScope.launch { UpdateTitleAction(viewModel, taskBackStack)() }
                        taskDetailDTO.tasks?.title = editText.text.toString()
                        // hand the updated data back to the previous screen
                        NavControllerFinder.findNavController(editText).previousBackStackEntry?.savedStateHandle
                            ?.set("zSubTask_update",
                                taskDetailDTO.copy(
                                    tasks = taskDetailDTO.tasks?.copy(
                                        title = editText.text.toString().trim()
                                    )
                                )
                            )
                        editText.clearFocus()
                        editText.hideKeyboard()
                        true
                    } else {
                        // An over-length title only shows a toast. The text and focus are left as
                        // they are, so the user can shorten it in place.
                        Toast.makeText(subTaskFragment.requireContext(), 2132017954,
                            Toast.LENGTH_SHORT).show()
                        true
                    }
                } else {
                    false
                }
            }
            1->{
                val taskDetailScreen = fragment as TaskDetailScreen
                val editText = text
                val taskDetailDTO = dto
                // 6 is the IME "done" action
                if (actionId == 6) {
                    if (editText.text?.trim().isNullOrEmpty()) {
                        Toast.makeText(
                            taskDetailScreen.requireContext(), 2132017959,
                            Toast.LENGTH_SHORT
                        ).show()
                        editText.text = SpannableStringBuilder(taskDetailScreen.originalTitle)
                        editText.clearFocus()
                        ViewUtils.hideKeyboard(editText)
                        true
                    } else if (editText.text!!.length <= 500) {
                        // The trimmed title and navArgs.bucketKey go into one model, which is both
                        // saved and handed back to the previous screen.
                        val taskDetailBackStackModel = TaskBackStackModel(
                            taskDetailScreen.navArgs.groupId,
                            taskDetailScreen.navArgs.entityId,
                            taskDetailScreen.navArgs.bucketKey,
                            editText.text.toString().trim()
                        )
                        // The DTO and originalTitle both take the trimmed text, so a later blank
                        // submit restores exactly this title.
                        taskDetailDTO.tasks?.title = editText.text.toString().trim()
                        taskDetailScreen.originalTitle = editText.text.toString().trim()
                        val viewModel = taskDetailScreen.taskDetailViewModel
                        viewModel.viewModelScope.launch { TaskActionFlow(viewModel, taskDetailBackStackModel)() }
                        // If there is no previous back stack entry, the safe calls skip this and
                        // nothing is handed back.
                        NavControllerFinder.findNavController(editText).previousBackStackEntry?.savedStateHandle
                            ?.set("zTaskDetail_title", taskDetailBackStackModel)
                        editText.clearFocus()
                        ViewUtils.hideKeyboard(editText)
                        // refresh the home screen widget so it shows the new title
                        val context = taskDetailScreen.requireContext()
                        val appWidgetManager = AppWidgetManager.getInstance(context)
                        // getAppWidgetIds returns an empty array when no TodayListWidget is
                        // placed, and the notify and the broadcast still run with that array.
                        val widgetThisIDs = appWidgetManager.getAppWidgetIds(ComponentName(context, TodayListWidget::class.java))
                        // R.id.logo is passed as the view id whose collection data is marked as
                        // changed for each of those widgets.
                        appWidgetManager.notifyAppWidgetViewDataChanged(widgetThisIDs, R.id.logo)
                        val updateWidgetIntent = Intent(context, TodayListWidget::class.java)
                        // The explicit ACTION_APPWIDGET_UPDATE intent, carrying
                        // EXTRA_APPWIDGET_IDS, targets TodayListWidget directly and names exactly
                        // the ids found above.
                        updateWidgetIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                        updateWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetThisIDs)
                        context.sendBroadcast(updateWidgetIntent)
                        val eventProps : MutableMap<String, String> = HashMap()
                        eventProps["Has_Title_Changed"] = (taskDetailBackStackModel.taskTitle.isNotEmpty()).toString()
                        android.support.v4.media.session.a_2.a("Task_Edit-Task",eventProps)
                        true
                    } else {
                        Toast.makeText(taskDetailScreen.requireContext(), 2132017954,
                            Toast.LENGTH_SHORT).show()
                        true
                    }
                } else {
                    false
                }
            }
            else->{
                val taskDetailScreen = fragment as TaskDetailScreen
                val editText = text as TextInputEditText
                val taskDetailDTO = dto
                // 6 is the IME "done" action
                if (actionId == 6) {
                    // The description branch has no empty or length check, so any text, even blank
                    // text, is saved through the taskDesc named argument.
                    val taskDetailBackStackModel = TaskBackStackModel(
                        taskDetailScreen.navArgs.groupId,
                        taskDetailScreen.navArgs.entityId,
                        taskDetailScreen.navArgs.bucketKey,
                        taskDesc = editText.text.toString().trim()
                    )
                    taskDetailScreen.binding!!.tagText.isVisible = false
                    // The DTO keeps the untrimmed summary, while the model carries the trimmed
                    // one.
                    taskDetailDTO.tasks?.summary = editText.text.toString()
                    val viewModel = taskDetailScreen.taskDetailViewModel
                    viewModel.viewModelScope.launch { ChangeTaskSummary(viewModel, taskDetailBackStackModel).run() }
                    val eventProps : MutableMap<String, String> = HashMap()
                    // If descriptionInput has no text, the let is skipped and the value becomes
                    // the string null. Otherwise it is true or false according to the length.
                    eventProps["Has_Description_Changed"] = taskDetailScreen.binding!!.descriptionInput.text?.let { it.length > 0 }.toString()
                    android.support.v4.media.session.a_2.a("Task_Edit-Task",eventProps)
                    // The model goes to the previous screen under zTaskDetail_desc, a key separate
                    // from the one used for titles.
                    NavControllerFinder.findNavController(editText).previousBackStackEntry?.savedStateHandle
                        ?.set("zTaskDetail_desc", taskDetailBackStackModel)
                    editText.clearFocus()
                    // The field is a TextInputEditText here, so ViewUtils.hideKeyboard closes
                    // the keyboard.
                    ViewUtils.hideKeyboard(editText)
                    true
                } else {
                    false
                }
            }
        }
    }
}
