package windowstyle

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window

// Clears a dialog window's background so its own layout draws the card.
object WindowStyler {
    @JvmStatic
    fun applyBackground(kind: Int, window: Window) {
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
