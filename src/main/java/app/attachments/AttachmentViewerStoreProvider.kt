package app.attachments

import com.zoho.mail.task.features.common.attachments.view.AttachmentViewerFragment

/**
 * Provider for view model stores, extras, factories, arguments or the fragment itself.
 */
class AttachmentViewerStoreProvider(private val fragment: AttachmentViewerFragment, private val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        // Kinds 0 to 2 read the activity, so view models resolve in activity scope.
        // requireActivity throws IllegalStateException when the fragment is detached.
        return when (kind) {
            0 -> {
                // Return the view model store of the fragment's activity
                fragment.requireActivity().viewModelStore
            }
            1 -> {
                // Return the default view model creation extras of the fragment's activity
                fragment.requireActivity().defaultViewModelCreationExtras
            }
            2 -> {
                // Return the default view model provider factory of the fragment's activity
                fragment.requireActivity().defaultViewModelProviderFactory
            }
            // Kind 3 throws when arguments are null; any kind above 3 returns the fragment.
            3 -> {
                // Return the arguments of the fragment
                fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
            }
            else -> {
                // Return the fragment itself by default
                fragment
            }
        }
    }
}
