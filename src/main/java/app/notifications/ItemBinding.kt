package app.notifications

import android.view.View

// A row of two views shared by several row layouts; kind names the layout it was built from.
class ItemBinding(@JvmField val root: View, val title: View, val icon: View, val kind: Int) {
    val textView: View
        get() = title

    val imageView: View
        get() = icon
}
