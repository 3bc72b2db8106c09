package navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/** The NavController of the host that holds a fragment. */
object NavHelper {

    @JvmStatic
    fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)

    @JvmStatic
    fun findController(fragment: Fragment) = findNavController(fragment)

    @JvmStatic
    fun from(fragment: Fragment) = findNavController(fragment)

    @JvmStatic
    fun navController(fragment: Fragment) = findNavController(fragment)

    @JvmStatic
    fun getController(fragment: Fragment) = findNavController(fragment)

    @JvmStatic
    fun controllerOf(fragment: Fragment) = findNavController(fragment)

    @JvmStatic
    fun navControllerOf(fragment: Fragment) = findNavController(fragment)
}
