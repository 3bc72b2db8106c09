package focus

import android.view.View
import androidx.core.widget.NestedScrollView

// Scrolls the screen so that a field gaining focus stays in view above the keyboard.
class FocusListener(private val field: View, private val scrollView: NestedScrollView) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            scrollView.post { scrollView.smoothScrollTo(0, field.bottom) }
        }
    }
}
