/*
 * Supplies activity-scoped ViewModel parts for AdvancedSearchResultFragment, chosen by kind. Kinds
 * 0 and 3 give the activity's ViewModelStore, 1 and 4 its default creation extras, and 2 and 5 its
 * default factory. Kind 6 gives the fragment arguments, and any other value gives the fragment.
 */
package app.navargs

import com.zoho.mail.task.features.search.view.AdvancedSearchResultFragment

class ViewModelOwnerProvider(
    private val fragment: AdvancedSearchResultFragment,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any {
        return when (kind) {
            // requireActivity throws IllegalStateException if the fragment is not attached to an
            // activity.
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            2 -> fragment.requireActivity().defaultViewModelProviderFactory
            3 -> fragment.requireActivity().viewModelStore
            4 -> fragment.requireActivity().defaultViewModelCreationExtras
            5 -> fragment.requireActivity().defaultViewModelProviderFactory
            // Null arguments throw instead of returning null.
            6 -> fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
            else -> fragment
        }
    }
}
