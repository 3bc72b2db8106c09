package app.focus

import android.text.method.PasswordTransformationMethod
import android.widget.Checkable
import android.widget.EditText

// A password field whose toggle icon is checked while the password shows as plain text.
class PasswordToggleField(val textView: EditText?, private val toggleIcon: Checkable) {
    fun updateToggleIcon() {
        toggleIcon.isChecked = textView?.transformationMethod !is PasswordTransformationMethod
    }
}
