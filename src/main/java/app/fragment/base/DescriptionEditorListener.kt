/*
 * Handles the keyboard's Done action on a subtask description field by saving the trimmed text
 * through ChangeTaskSummary and putting the same model into the current back-stack entry's saved
 * state. It then clears focus and hides the keyboard.
 */
package app.fragment.base

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.navigation.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import kotlinx.coroutines.launch
import util.ViewUtils
import app.taskdetail.actions.ChangeTaskSummary

class DescriptionEditorListener(
    val fragment: SubTaskDetailFragment,
    val editText: TextInputEditText) : TextView.OnEditorActionListener {

    /**
     * Returns true only for IME_ACTION_DONE, marking the action consumed; any other action returns
     * false, so the TextView's default handling proceeds.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false
        when(actionId){
            EditorInfo.IME_ACTION_DONE -> {
                val taskID = fragment.navArgs.groupId
                val subtaskID = fragment.navArgs.entityId

                // trimEnd drops only trailing whitespace, so "Buy milk \n" is saved as "Buy milk"
                // while leading spaces stay.
                val data = TaskBackStackModel(groupId = taskID,
                    entityId = subtaskID,
                    bucketKey = fragment.navArgs.bucketKey,
                    taskDesc = editText.text.toString().trimEnd())
                // The summary change runs in the view model's scope, tied to the ViewModel's
                // lifecycle rather than the view's.
                fragment.taskViewmodel.viewModelScope.launch {
                    ChangeTaskSummary(fragment.taskViewmodel, data).run()
                }

                // If there is no current back-stack entry, the safe calls skip storing
                // "zTaskDetail_desc" without error.
                editText.findNavController().currentBackStackEntry?.savedStateHandle?.set("zTaskDetail_desc", data)
                editText.clearFocus()
                ViewUtils.hideKeyboard(editText)
                handled = true
            }
            else ->{
            }
        }
        return handled
    }
}
