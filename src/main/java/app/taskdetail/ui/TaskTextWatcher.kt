package app.taskdetail.ui

import util.ViewUtils
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen

/**
 * Text watcher for [TaskDetailScreen]; [kind] 0 hides the description edit alert on any
 * change, 1 swaps the leading icon by whether there is text, and any other value shows the
 * error field once the text is longer than 500 characters.
 */
internal class TaskTextWatcher(
    private val kind: Int,
    private val screen: TaskDetailScreen
) : android.text.TextWatcher {

    private fun handleEditableUpdate(p0: android.text.Editable?) {}

    private fun handleTextCountChange(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        p0?.length?.let {
            // The limit is exclusive: exactly 500 characters still hides the error field, and 501
            // shows it.
            if (it > 500) {
                //Show text view
                ViewUtils.show(screen.binding!!.errorField)
            } else {
                //Hide text view
                ViewUtils.hide(screen.binding!!.errorField)
            }
        }
    }

    private fun handleTextChangeEvent(p1: Int, p2: Int, p3: Int, p0: CharSequence?) {}

    private fun handleEditable(@Suppress("UNUSED_PARAMETER") s: android.text.Editable?) {}

    override fun afterTextChanged(p0: android.text.Editable?) {
        // Only kind 0 reacts before and after the change. Kind 1 and all other kinds act only in
        // onTextChanged.
        when (kind) {
            0 -> {
                ViewUtils.hide(screen.binding!!.detailDescriptionEditAlert)
            }
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        when (kind) {
            0 -> {
                ViewUtils.hide(screen.binding!!.detailDescriptionEditAlert)
            }
        }
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // Kind 0 hides the alert in all three callbacks. Kinds 0 and 1 never run the length check.
        when (kind) {
            0 -> {
                ViewUtils.hide(screen.binding!!.detailDescriptionEditAlert)
            }
            1 -> {
                // Any non-empty text selects the first icon, and null or empty text selects the
                // second.
                screen.binding!!.leadingIcon.setImageResource(if (!p0.isNullOrEmpty()) 2131231224 else 2131230847)
            }
            else -> handleTextCountChange(p0, p1, p2, p3)
        }
    }
}
