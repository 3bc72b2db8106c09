/*
 * Returns the hosting activity's view-model store (kind 0), default creation extras (kind 1) or
 * default provider factory (any other kind) for the sheet.
 */
package app.todolist.callbacks

import com.zoho.mail.task.features.todolist.view.ManageSectionBottomSheet

class ActivityViewModelLambda(
    val sheet: ManageSectionBottomSheet,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> sheet.requireActivity().viewModelStore
            1 -> sheet.requireActivity().defaultViewModelCreationExtras
            else -> sheet.requireActivity().defaultViewModelProviderFactory
        }
    }
}
