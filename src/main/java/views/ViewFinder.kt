package views

import android.view.View
import androidx.viewbinding.ViewBindings

/** A child view found by id under a root, or null. */
object ViewFinder {

    @JvmStatic
    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)
}
