package navigation

import android.view.View
import androidx.navigation.NavController
import androidx.navigation.Navigation

/** The NavController that a view sits under. */
object NavControllerFinder {

    @JvmStatic
    fun findNavController(view: View): NavController = Navigation.findNavController(view)

    @JvmStatic
    fun find(view: View) = findNavController(view)

    @JvmStatic
    fun findFrom(view: View) = findNavController(view)
}
