/*
 * Acts as a lazy supplier whose result depends on an integer fixed at construction: each of the
 * groups 0–2, 3–5 and 6–8 gives the host activity's view-model store, creation extras and factory,
 * in that order.
 */
package app.taskdetail.ui

import com.zoho.mail.task.features.taskdetail.view.InvitesAssigneeBottomSheet

// Supplies, by type, the host activity's view-model store, creation extras or factory,
// the sheet's arguments, or the sheet itself.
class RequireActivityStoreSupplier(
    private val sheet: InvitesAssigneeBottomSheet,
    private val type: Int
): Function0<Any> {
    override fun invoke(): Any {
        return when (type) {
            0 -> sheet.requireActivity().viewModelStore
            1 -> sheet.requireActivity().defaultViewModelCreationExtras
            2 -> sheet.requireActivity().defaultViewModelProviderFactory
            3 -> sheet.requireActivity().viewModelStore
            4 -> sheet.requireActivity().defaultViewModelCreationExtras
            5 -> sheet.requireActivity().defaultViewModelProviderFactory
            6 -> sheet.requireActivity().viewModelStore
            7 -> sheet.requireActivity().defaultViewModelCreationExtras
            8 -> sheet.requireActivity().defaultViewModelProviderFactory
            // Type 9 throws if arguments are null; any other unmatched value returns the sheet.
            9 -> sheet.arguments ?: throw IllegalStateException("Fragment $sheet has null arguments")
            else -> sheet
        }
    }
}
