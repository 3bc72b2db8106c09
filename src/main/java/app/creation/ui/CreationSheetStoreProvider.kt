/*
 * Returns, for a bottom sheet, one of its host activity's view model store, default creation
 * extras or default factory, or the sheet's own arguments, chosen by caseIndex; cases 0–2 and 3–5
 * return the same three values.
 */
package app.creation.ui

import com.zoho.mail.task.features.creation.view.CreationAssigneeBottomSheet
import kotlin.jvm.internal.Lambda

class CreationSheetStoreProvider(
    private val sheet: CreationAssigneeBottomSheet,
    private val caseIndex: Int
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any = when (caseIndex) {
        0 -> sheet.requireActivity().viewModelStore
        1 -> sheet.requireActivity().defaultViewModelCreationExtras
        2 -> sheet.requireActivity().defaultViewModelProviderFactory
        3 -> sheet.requireActivity().viewModelStore
        4 -> sheet.requireActivity().defaultViewModelCreationExtras
        5 -> sheet.requireActivity().defaultViewModelProviderFactory
        // Navigation arguments of the sheet
        else -> sheet.arguments ?: throw IllegalStateException("Fragment $sheet has null arguments")
    }
}
