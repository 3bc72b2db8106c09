/*
 * Records, on every text change in a filter row, that row's bound position and the full current
 * text in its FilterAdapter; the other two callbacks do nothing.
 */
package app.adapters

import android.text.Editable
import android.text.TextWatcher

class FilterTextWatcher(
    private val owner: FilterAdapter,
    private val position: Int
): TextWatcher {

    override fun beforeTextChanged(arg0: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        owner.selectedPosition = position
        owner.filterText = s.toString()
    }

    override fun afterTextChanged(arg0: Editable) {
    }
}
