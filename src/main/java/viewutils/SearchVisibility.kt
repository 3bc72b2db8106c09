package viewutils

import android.view.View

// A search field shows only above 10 list items; the divider takes its place otherwise.
fun View.updateSearchVisibility(list: View, itemCount: Int, divider: View) {
    if (itemCount > 10) {
        visibility = View.VISIBLE
        divider.visibility = View.GONE
    } else {
        visibility = View.GONE
        divider.visibility = View.VISIBLE
    }
}
