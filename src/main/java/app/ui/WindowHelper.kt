package app.ui

import android.graphics.drawable.ColorDrawable
import android.view.Window

/** Gives a dialog's window a plain colour background (0 or Color.TRANSPARENT for a see-through one). */
object WindowHelper {
    fun setWindowBackground(color: Int, window: Window) {
        window.setBackgroundDrawable(ColorDrawable(color))
    }
}
