/*
 * Supplies, by index, the sheet's activity view-model store (0), creation extras (1), factory (2),
 * arguments (3) or otherwise the sheet itself.
 */
package app.todolist.callbacks

import com.zoho.mail.task.features.todolist.view.SectionCreationBottomSheet

internal class SectionSheetAccessor(
    private val sheet: SectionCreationBottomSheet,
    private val index: Int
) : Function0<Any> {
    override fun invoke(): Any =
        when (index) {
            0 -> sheet.requireActivity().viewModelStore
            1 -> sheet.requireActivity().defaultViewModelCreationExtras
            2 -> sheet.requireActivity().defaultViewModelProviderFactory
            // Throws IllegalStateException when the sheet was given no arguments.
            3 ->
                sheet.arguments
                    ?: throw IllegalStateException("Fragment $sheet has null arguments")

            else -> sheet
        }
}
