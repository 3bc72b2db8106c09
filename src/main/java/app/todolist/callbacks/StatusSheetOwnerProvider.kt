package app.todolist.callbacks

import com.zoho.mail.task.features.todolist.view.StatusCreationBottomSheet

/**
 * Supplies the objects a view model lookup asks for, chosen by kind. Kinds 0 and 3 give the
 * activity's view model store, 1 and 4 its default creation extras, and 2 and 5 its default
 * factory. Kind 6 gives the sheet's arguments, and any other kind gives the sheet itself.
 */
class StatusSheetOwnerProvider(private val sheet: StatusCreationBottomSheet, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> sheet.requireActivity().viewModelStore
            1 -> sheet.requireActivity().defaultViewModelCreationExtras
            2 -> sheet.requireActivity().defaultViewModelProviderFactory
            3 -> sheet.requireActivity().viewModelStore
            4 -> sheet.requireActivity().defaultViewModelCreationExtras
            5 -> sheet.requireActivity().defaultViewModelProviderFactory
            6 -> sheet.arguments ?: throw IllegalStateException("Fragment " + sheet.toString() + " has null arguments")
            else -> sheet
        }
    }
}
