/*
 * Computes one of three values for a CommentsListFragment, chosen by providerType fixed at
 * construction; each invoke call computes the value again.
 */
package app.comments.nav

import androidx.navigation.fragment.NavHostFragment
import com.zoho.mail.task.features.taskdetail.comments.view.CommentsListFragment

internal class CommentsLazyProvider(
    private val fragment: CommentsListFragment,
    private val providerType: Int,
) : () -> Any {

    // 0: navigation back stack entry, 1: fragment arguments, otherwise the fragment itself
    override fun invoke(): Any {
        return when (providerType) {
            // getBackStackEntry throws IllegalArgumentException when that destination is not on
            // the back stack.
            0 -> NavHostFragment.findNavController(fragment).getBackStackEntry(2131362202)
            1 -> {
                // error throws IllegalStateException, so type 1 fails rather than returning null
                // when no arguments were set.
                fragment.arguments
                    ?: error("Fragment $fragment has null arguments")
            }
            else -> fragment
        }
    }
}
