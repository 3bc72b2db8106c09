package insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

// Edge-to-edge insets of the main screen; kind names the container: 9 drawer, 10 drawer content, 11 coordinator, 12 content.
class InsetsHandler(val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        when (kind) {
            10 -> view.setPadding(bars.left, bars.top, 0, bars.bottom)
            11 -> view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        }
        return insets
    }
}
