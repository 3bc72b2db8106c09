/*
 * Supplies view-model inputs for MembersBottomSheet by kind. Kinds 0–2, and again 3–5, return the
 * activity's store, creation extras and factory. Kind 6 returns the sheet's arguments, and any
 * other kind returns the sheet itself.
 */
package app.todolist.callbacks

import androidx.fragment.app.Fragment
import com.zoho.mail.task.features.todolist.view.MembersBottomSheet

class SheetViewModelLambda(
    val sheet: MembersBottomSheet,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> sheet.requireActivity().viewModelStore
            1 -> sheet.requireActivity().defaultViewModelCreationExtras
            2 -> sheet.requireActivity().defaultViewModelProviderFactory
            3 -> sheet.requireActivity().viewModelStore
            4 -> sheet.requireActivity().defaultViewModelCreationExtras
            5 -> sheet.requireActivity().defaultViewModelProviderFactory
            // Throws IllegalStateException when the sheet has no arguments bundle.
            6 -> {
                val f: Fragment = sheet
                f.arguments
                    ?: throw IllegalStateException("Fragment $f has null arguments")
            }
            else -> sheet
        }
    }
}
