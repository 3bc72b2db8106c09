/*
 * Acts as a lazy supplier for view-model lookups. By index it returns the host activity's store,
 * creation extras or factory, the fragment's arguments, or the fragment itself.
 */
package app.creation.ui

import com.zoho.mail.task.features.creation.view.WQuickCreationBottomSheetFragment

internal class FragmentViewModelAccessor(
    private val fragment: WQuickCreationBottomSheetFragment,
    private val index: Int,
) : () -> Any {
    override fun invoke(): Any = when (index) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        2 -> fragment.requireActivity().defaultViewModelProviderFactory
        3 -> fragment.requireActivity().viewModelStore
        4 -> fragment.requireActivity().defaultViewModelCreationExtras
        5 -> fragment.requireActivity().defaultViewModelProviderFactory
        // Index 6 throws IllegalStateException naming the fragment when arguments are null; any
        // index outside 0 to 6 returns the fragment.
        6 -> fragment.arguments
            ?: throw IllegalStateException("Fragment " + fragment + " has null arguments")
        else -> fragment
    }
}
