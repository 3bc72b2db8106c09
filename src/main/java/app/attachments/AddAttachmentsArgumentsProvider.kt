package app.attachments

import com.zoho.mail.task.features.common.attachments.view.AddAttachmentsFragment

/**
 * Provider of the arguments of an AddAttachmentsFragment, or of the fragment itself.
 */
class AddAttachmentsArgumentsProvider(private val fragment: AddAttachmentsFragment, private val idx: Int) : Function0<Any> {
    /**
     * idx 0 gives a non-null Bundle or throws; any other idx gives the fragment. Callers must cast
     * the Any result.
     */
    override fun invoke(): Any {
        return when (idx) {
            0 -> {
                // Retrieve and return the arguments
                fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
            }
            else -> {
                // Return the fragment itself
                fragment
            }
        }
    }
}
