/*
 * All four branches of the kind switch run the same check and write, so the value of kind does not
 * change the outcome. Empty restored text is skipped, leaving whatever the field already shows.
 */
package app.creation.ui

import app.ui.binding.PersonalizationBinding
import com.google.android.material.textfield.TextInputEditText
import restoration.Restoration

/**
 * Writes a restored, non-empty value back into the bound input field.
 */
class TextFieldUpdater(
    val binding: PersonalizationBinding,
    val kind: Int,
) : (Restoration) -> Unit {
    override fun invoke(restoration: Restoration) {
        when (kind) {
            0 -> {
                // setText replaces the field's whole contents rather than appending, and any text
                // watchers on the field see it as an edit.
                if (restoration.text.isNotEmpty()) {
                    (binding.inputField as TextInputEditText).setText(restoration.text)
                }
            }
            1 -> {
                if (restoration.text.isNotEmpty()) {
                    (binding.inputField as TextInputEditText).setText(restoration.text)
                }
            }
            2 -> {
                if (restoration.text.isNotEmpty()) {
                    (binding.inputField as TextInputEditText).setText(restoration.text)
                }
            }
            else -> {
                if (restoration.text.isNotEmpty()) {
                    (binding.inputField as TextInputEditText).setText(restoration.text)
                }
            }
        }
    }
}
