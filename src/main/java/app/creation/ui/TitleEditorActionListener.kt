/*
 * Handles the keyboard Done action on two title fields of the full creation screen, chosen by
 * caseIndex. Case 0 turns the typed text into a sub-task, appends it to screen.subTasks and shows
 * the count. The other case hands the title back through the current back stack entry's saved
 * state. Any other action returns false so the editor's default handling runs, while Done always
 * returns true.
 */
package app.creation.ui

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.bumptech.glide.d_2
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.data.FullCreationData
import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen
import navigation.NavHelper

class TitleEditorActionListener(
    private val screen: WidgetFullCreationScreen,
    private val caseIndex: Int
) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (caseIndex) {
            0 -> {
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false
                }
                val titleText = screen.binding!!.titleInput.text?.trim()
                val length = titleText?.length ?: 0
                // Emptiness is judged on trimmed text but the 500 limit on raw text, so 490
                // characters plus 20 trailing spaces is rejected.
                if (length <= 0) {
                    val msg = screen.resources.getString(R.string.add_title_here)
                    d_2.showToast(msg)
                } else if (screen.binding!!.titleInput.text.toString().length > 500) {
                    d_2.showToast(screen.resources.getString(R.string.title_limit_hint))
                } else {
                    // The sub-task takes only the current groupId and the untrimmed title from the
                    // input.
                    val subTask = FullCreationData(groupId = screen.creationData.groupId)
                        .copy(title = screen.binding!!.titleInput.text.toString())
                    screen.subTasks.add(subTask)
                    // The position is size minus one because the add placed the new entry last.
                    screen.subTaskAdapter?.notifyItemInserted(screen.subTasks.size - 1)
                    screen.binding!!.titleInput.clearFocus()
                    screen.binding!!.titleInput.setText("")
                    if (screen.subTasks.size > 0) {
                        screen.binding!!.priorityLabel.visibility = View.VISIBLE
                        screen.binding!!.priorityLabel.text = screen.subTasks.size.toString()
                    } else {
                        screen.binding!!.priorityLabel.visibility = View.GONE
                    }
                }
                return true
            }
            else -> {
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false
                }
                val titleText = screen.binding!!.editHelper.text?.trim()
                if (titleText != null && !titleText.isBlank()) {
                    val entry = NavHelper.findNavController(screen).currentBackStackEntry
                    if (entry != null) {
                        // The untrimmed text is stored under zTaskCreation_title; nothing is
                        // stored when there is no current entry, but the field is still cleared.
                        entry.savedStateHandle?.set("zTaskCreation_title", screen.binding!!.editHelper.text.toString())
                    }
                    screen.binding!!.editHelper.setText("")
                } else {
                    val msg = screen.resources.getString(R.string.add_title_here)
                    d_2.showToast(msg)
                }
                return true
            }
        }
    }
}
