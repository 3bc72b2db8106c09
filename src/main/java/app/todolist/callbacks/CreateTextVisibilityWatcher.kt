/*
 * Shows or hides the binding's feedbackDao text view after each edit, using a length rule chosen
 * by kind.
 */
package app.todolist.callbacks

import android.text.Editable
import android.text.TextWatcher
import app.ui.binding.TodoSectionCreationBottomSheetBinding
import com.google.android.material.textview.MaterialTextView
import util.ViewUtils

class CreateTextVisibilityWatcher(
    val binding: TodoSectionCreationBottomSheetBinding,
    val kind: Int
) : TextWatcher {
    private fun ignoreFirstChange(start: Int, before: Int, count: Int, s: CharSequence?) = Unit
    private fun ignoreSecondChange(start: Int, before: Int, count: Int, s: CharSequence?) = Unit
    private fun ignoreThirdChange(start: Int, before: Int, count: Int, s: CharSequence?) = Unit
    private fun ignoreFourthChange(start: Int, before: Int, count: Int, s: CharSequence?) = Unit

    /**
     * Kind 0 shows the view only for 1 to 25 characters, so an empty field or a 26-character entry
     * hides it. Any other kind shows it for any non-empty text.
     */
    override fun afterTextChanged(editable: Editable?) {
        when (kind) {
            0 -> {
                val groupsadded = editable.toString()
                // isTextNull is true when the text has at least one character. A null Editable
                // becomes the string "null" through Kotlin's toString, so it counts as four
                // characters and shows the view.
                val isTextNull = groupsadded.length > 0
                val b = binding
                val wordlimit = editable.toString().length <= 25
                if (isTextNull && wordlimit) {
                    ViewUtils.show(
                        b.feedbackDao as MaterialTextView
                    )
                } else {
                    ViewUtils.hide(
                        b.feedbackDao as MaterialTextView
                    )
                }
            }
            else -> {
                val groupsadded = editable.toString()
                val isTextNull = groupsadded.length > 0
                val b = binding
                if (isTextNull) {
                    ViewUtils.show(
                        b.feedbackDao as MaterialTextView
                    )
                } else {
                    ViewUtils.hide(
                        b.feedbackDao as MaterialTextView
                    )
                }
            }
        }
    }

    /**
     * beforeTextChanged and onTextChanged do nothing. Only the final text after an edit drives
     * visibility.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
