package util

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window

// Window styles for the app's plain dialogs; style 0 gives the dialog a transparent window background.
object UtilCodes {
    fun applyWindowStyle(style: Int, window: Window) {
        when (style) {
            0 -> window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
