/*
 * An edit text that adds a call to hide the soft keyboard and tells an optional listener when a
 * paste from its text context menu has run.
 */
package com.zoho.mail.task.features.creation.util

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import app.tasks.util.TextPasteListener

class EditTextHelper(context: Context, attrs: AttributeSet?) : AppCompatEditText(
    context, attrs, 0
) {
    var pasteListener: TextPasteListener? = null
    fun hideKeyboard() {
        val imm = getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        // The default handling runs first, so the listener sees the pasted text already in place,
        // and its result is returned unchanged.
        val v = super.onTextContextMenuItem(id)
        when (id) {
            android.R.id.paste ->
                if (pasteListener != null) pasteListener!!.onPaste()
        }
        return v
    }

    fun setOnCutCopyPasteListener(onPasteListener: TextPasteListener?) {
        pasteListener = onPasteListener
    }
}
