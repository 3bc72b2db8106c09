/*
 * Click handler for a custom-field row: it sets the row's secondary text to 14sp and passes the
 * field and its holder to MultiTypeAdapter.handleFieldFocus.
 */
package app.creation.ui

import app.adapters.MultiTypeAdapter
import android.util.TypedValue
import android.view.View
import com.zoho.mail.task.features.creation.data.CustomField

class CustomFieldClickListener(
    private val holder: RowViewHolder,
    private val adapter: MultiTypeAdapter,
    private val field: CustomField,
    private val selector: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Every selector value, zero or any other, runs the same two steps.
        when (selector) {
            0 -> {
                holder.secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                MultiTypeAdapter.handleFieldFocus(field, holder)
            }

            else -> {
                holder.secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                MultiTypeAdapter.handleFieldFocus(field, holder)
            }
        }
    }
}
