package app.focus

import android.view.View

// A list row that is activated while it holds focus or has been changed, and selected while checked.
class ListItemView(private val view: View) {
    var focused = false
    var dirty = false

    fun refresh() {
        dirty = true
        refreshState()
    }

    fun refreshState() {
        view.isActivated = focused || dirty
    }

    fun setChecked(checked: Boolean) {
        view.isSelected = checked
    }
}
