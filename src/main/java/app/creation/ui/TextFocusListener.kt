/*
 * On losing focus, trims the row's secondary text, passes it with the fixed row position to
 * adapter.toggleOption, then hands it to the adapter's host cast as StringCallback.
 */
package app.creation.ui

import android.view.View
import app.adapters.MultiTypeAdapter

class TextFocusListener(private val holder: RowViewHolder, private val adapter: MultiTypeAdapter, private val position: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) return
        val trimmed = holder.secondaryText.text.trim().toString()
        adapter.toggleOption(position, trimmed)
        holder.absoluteAdapterPosition
        (adapter.host as StringCallback).onResult(trimmed)
    }
}
