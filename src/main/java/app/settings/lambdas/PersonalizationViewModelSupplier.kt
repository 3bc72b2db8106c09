/*
 * Supplies a piece of the host activity's view model wiring by kind: 0 returns the store, 1 the
 * default creation extras, any other value the default provider factory.
 */
package app.settings.lambdas

import com.zoho.mail.task.features.settings.view.PersonalizationFragment

class PersonalizationViewModelSupplier(
    private val fragment: PersonalizationFragment,
    private val kind: Int
) : () -> Any {
    override operator fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
