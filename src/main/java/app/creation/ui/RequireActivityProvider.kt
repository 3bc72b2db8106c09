/*
 * Zero-argument provider chosen by kind. Kinds 0, 1 and 2 return the host activity's
 * ViewModelStore, creation extras and default factory, and any other kind returns the sheet's
 * arguments.
 */
package app.creation.ui

import androidx.fragment.app.Fragment
import com.zoho.mail.task.features.creation.view.TaskRecurringBottomSheet
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class RequireActivityProvider(
    private val sheet: TaskRecurringBottomSheet,
    private val kind: Int
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> sheet.requireActivity().viewModelStore
        1 -> sheet.requireActivity().defaultViewModelCreationExtras
        2 -> sheet.requireActivity().defaultViewModelProviderFactory
        else -> {
            val fragment: Fragment = sheet
            // Null arguments throw IllegalStateException instead of returning null.
            fragment.arguments
                ?: throw IllegalStateException("Fragment " + fragment + " has null arguments")
        }
    }
}
