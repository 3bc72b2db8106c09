package app.attachments

import com.zoho.mail.task.features.common.attachments.view.FullAttachmentViewer

/**
 * Provider that delivers view model stores, extras, factories or argument values
 */
class FullAttachmentViewerStoreProvider(private val viewer: FullAttachmentViewer, private val i: Int) : Function0<Any> {
    override fun invoke(): Any {
        // Indices 0 to 2 read the activity, which must be attached. Every other index, including
        // negatives, returns the arguments or throws. The viewer itself is never returned.
        return when (i) {
            0 -> {
                // Return the ViewModelStore from the requireActivity().viewModelStore property
                viewer.requireActivity().viewModelStore
            }
            1 -> {
                // Return the CreationExtras from the requireActivity().getDefaultViewModelCreationExtras() function
                viewer.requireActivity().defaultViewModelCreationExtras
            }
            2 -> {
                // Return the ViewModelProvider.Factory from the requireActivity().getDefaultViewModelProviderFactory() function
                viewer.requireActivity().defaultViewModelProviderFactory
            }
            else -> {
                // Return the arguments from the arguments property
                viewer.arguments ?: throw IllegalStateException("Fragment $viewer has null arguments")
            }
        }
    }
}
