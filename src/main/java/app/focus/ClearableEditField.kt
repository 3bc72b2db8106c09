package app.focus

import android.view.View
import android.widget.EditText

// An edit field with a clear icon that shows while the field holds focus and text.
class ClearableEditField(val editText: EditText?, private val clearIcon: View) {
    fun shouldShowClearIcon() = editText != null && editText.hasFocus() && !editText.text.isNullOrEmpty()

    fun updateClearIcon(visible: Boolean) {
        clearIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun updateClearButton() = updateClearIcon(shouldShowClearIcon())
}
