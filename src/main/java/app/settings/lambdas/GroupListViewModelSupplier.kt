/*
 * Returns the host activity's view model store for kind 0, its default creation extras for kind 1,
 * and its default provider factory otherwise.
 */
package app.settings.lambdas

import com.zoho.mail.task.features.settings.view.GroupListScreen

class GroupListViewModelSupplier(
    private val screen:GroupListScreen,
    private val kind: Int
) : () -> Any {
    override operator fun invoke(): Any = when (kind) {
        0 -> screen.requireActivity().viewModelStore
        1 -> screen.requireActivity().defaultViewModelCreationExtras
        else -> screen.requireActivity().defaultViewModelProviderFactory
    }
}
