/*
 * Copies a string into the binding's input field and ignores empty strings, so existing text is
 * kept. All three caseIndex branches behave the same, and the cast throws if input is not a
 * TextInputEditText.
 */
package app.comments.nav

import com.google.android.material.textfield.TextInputEditText
import databinding.CopyTaskBinding

class TextFieldSetter(
    val binding: CopyTaskBinding,
    val caseIndex: Int,
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        when (caseIndex) {
            0 -> {
                if (text.isNotEmpty()) (binding.input as TextInputEditText).setText(text)
            }
            1 -> if (text.isNotEmpty()) (binding.input as TextInputEditText).setText(text)
            else -> if (text.isNotEmpty()) (binding.input as TextInputEditText).setText(text)
        }
    }
}
