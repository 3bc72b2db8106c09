/*
 * Reacts to edits in the creation screen's fields, with kind choosing the field. Kind 0 copies the
 * finished text into the screen's creationData title, kind 1 swaps the leading icon depending on
 * whether the text is empty, and any other kind toggles an error view around a 500-character
 * limit. beforeTextChanged does nothing for any kind.
 */
package app.creation.ui

import android.text.Editable
import android.text.TextWatcher
import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen
import views.hide
import views.show

/**
 * [TextWatcher] for the input fields of [WidgetFullCreationScreen]; [kind]
 * selects which field it handles.
 */
class FieldTextWatcher(
    val screen: WidgetFullCreationScreen,
    val kind: Int,
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            // copy builds a new creationData on every edit, changing only the title and keeping
            // the other fields.
            0 -> screen.creationData = screen.creationData.copy(
                title = s.toString(),
            )
        }
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
    ) {
        when (kind) {
        }
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
    ) {
        when (kind) {
            0 -> {
            }
            // The icon is chosen again on each change: null or empty text gets the first drawable,
            // any other text gets the second.
            1 -> screen.binding!!.leadingIcon.setImageResource(
                if (s.isNullOrEmpty()) {
                    2131230847
                } else {
                    2131231224
                },
            )
            else -> if (s != null) {
                // The limit is exclusive: exactly 500 characters hides the error and 501 shows it.
                // A null sequence leaves the error view as it was.
                if (s.length > 500) {
                    screen.binding!!.errorField.show()
                } else {
                    screen.binding!!.errorField.hide()
                }
            }
        }
    }

    private fun noteTextChange(
        start: Int,
        count: Int,
        before: Int,
        s: CharSequence?,
    ) {
    }

    private fun noteTextChangeAlt(
        start: Int,
        count: Int,
        before: Int,
        s: CharSequence?,
    ) {
    }

    private fun noteTextChangeSecond(
        start: Int,
        count: Int,
        after: Int,
        s: CharSequence?,
    ) {
    }

    private fun noteTextChangeThird(
        start: Int,
        count: Int,
        after: Int,
        s: CharSequence?,
    ) {
    }

    private fun noteEditableBefore(s: Editable?) {
    }

    private fun noteEditableAfter(s: Editable?) {
    }
}
