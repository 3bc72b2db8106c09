/*
 * Acts as a no-argument function that returns, according to i, one of the host activity's
 * ViewModel pieces, the fragment's arguments, or the fragment itself.
 */
package app.creation.ui

import com.zoho.mail.task.features.creation.view.QuickCreationBottomSheetFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class QuickCreationLambda(
    private val fragment: QuickCreationBottomSheetFragment,
    private val i: Int,
): Lambda<Any>(0), Function0<Any> {

    override operator fun invoke(): Any {
        return when (i) {
            // Indices 0 and 3 give the store, 1 and 4 the creation extras, and 2 and 5 the
            // factory.
            0, 3 -> fragment.requireActivity().viewModelStore
            1, 4 -> fragment.requireActivity().defaultViewModelCreationExtras
            2, 5 -> fragment.requireActivity().defaultViewModelProviderFactory
            // Index 6 throws IllegalStateException when no arguments were set; any index above 6
            // returns the fragment.
            6 -> fragment.arguments ?: throw IllegalStateException("Fragment ${fragment} has null arguments")
            else -> fragment
        }
    }
}
