package analytics3

import androidx.fragment.app.Fragment

/**
 * Receives fragment lifecycle events as integer codes.
 */
interface FragmentLifeCycle {
    fun handleLifeCycle(fragment: Fragment, event: Int)
}
