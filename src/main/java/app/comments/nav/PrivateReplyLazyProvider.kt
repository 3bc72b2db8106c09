/*
 * Computes, for a PrivateReplyfragment, either its navigation back stack entry or its arguments,
 * depending on providerType.
 */
package app.comments.nav

import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.comments.view.PrivateReplyfragment
import androidx.navigation.fragment.NavHostFragment

internal class PrivateReplyLazyProvider(
    private val fragment: PrivateReplyfragment,
    private val providerType: Int,
) : () -> Any {

    // 0: navigation back stack entry, otherwise the fragment arguments
    override fun invoke(): Any {
        return when (providerType) {
            // getBackStackEntry throws IllegalArgumentException when privateReplyFragment is not
            // on the back stack.
            0 -> NavHostFragment.findNavController(fragment).getBackStackEntry(R.id.privateReplyFragment)
            else -> {
                // error throws IllegalStateException when the fragment has no arguments.
                fragment.arguments
                    ?: error("Fragment $fragment has null arguments")
            }
        }
    }
}
