/*
 * Serves several text fields from one TextWatcher class, with kind choosing how it reacts. Kind 0
 * copies the text into creationData.summary after each change. Kind 1 switches leadingIcon between
 * two drawables depending on whether the text is empty. Every other kind shows errorField once the
 * text exceeds 500 characters.
 */
package app.creation.ui

import android.text.Editable
import android.text.TextWatcher
import com.zoho.mail.task.features.creation.view.FullCreationScreen
import util.ViewUtils

class FullCreationTextWatcher(val screen: FullCreationScreen, val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (kind) {
            0 -> {
            }
            1 -> {
                // no-op
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> {
            }
            1 -> {
                // Null or empty text picks the first drawable, and any text picks the second.
                val resId = if (s == null || s.length == 0) 2131230847 else 2131231224
                screen.binding!!.leadingIcon.setImageResource(resId)
            }
            else -> {
                if (s != null) {
                    // At 501 characters the error shows, and at 500 or fewer it hides. Null text
                    // leaves it unchanged.
                    if (s.length > 500) ViewUtils.show(
                        screen.binding!!.errorField
                    ) else ViewUtils.hide(screen.binding!!.errorField)
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            // The description is copied into creationData after every edit.
            0 -> screen.creationData = screen.creationData.copy(summary = s.toString())
            1 -> {
            }
            2 -> {
            }
        }
    }
}
