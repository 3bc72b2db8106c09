/*
 * Returns one object for a sheet, chosen by the kind fixed at construction. Kinds 0 and 3 give the
 * host activity's view model store, 1 and 4 its default creation extras, and 2 and 5 its default
 * factory. Kind 6 gives the sheet's arguments, while 7 or any other value gives the sheet itself.
 * Kinds 0 to 5 call requireActivity, so they throw if the sheet is not attached to an activity.
 */
package app.taskdetail.ui

import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet
import kotlin.jvm.internal.Lambda

class RequireActivityProvider(
    private val sheet: MultipleAssigneeBottomSheet,
    private val kind: Int
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                return sheet.requireActivity().viewModelStore
            }
            1 -> {
                return sheet.requireActivity().defaultViewModelCreationExtras
            }
            2 -> {
                return sheet.requireActivity().defaultViewModelProviderFactory
            }
            3 -> {
                return sheet.requireActivity().viewModelStore
            }
            4 -> {
                return sheet.requireActivity().defaultViewModelCreationExtras
            }
            5 -> {
                return sheet.requireActivity().defaultViewModelProviderFactory
            }
            6 -> {
                val multipleAssigneeBottomSheet = sheet
                // Missing arguments throw instead of returning null. For example, a sheet with no
                // arguments bundle fails with "Fragment <sheet> has null arguments".
                val arguments = multipleAssigneeBottomSheet.getArguments()
                if (arguments != null) {
                    return arguments
                }
                val sb = "Fragment "
                throw IllegalStateException(StringBuilder(sb).append(multipleAssigneeBottomSheet).append(" has null arguments").toString())
            }
            7 -> {
                return sheet
            }
            else -> {
                return sheet
            }
        }
    }
}
