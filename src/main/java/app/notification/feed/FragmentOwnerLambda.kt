/*
 * Feeds lazy lookups for the snooze sheet: each invoke reads the sheet's activity or arguments
 * afresh rather than caching them.
 */
package app.notification.feed

import com.zoho.mail.task.features.notificationcenter.view.SnoozeBottomSheet
import kotlin.jvm.internal.Lambda

/** Supplies the sheet's activity-scoped view model parts or its arguments, selected by [kind]. */
public class FragmentOwnerLambda(
    val sheet: SnoozeBottomSheet,
    val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Kinds 0 to 2 throw if the sheet is detached, and any other kind throws IllegalStateException
     * when arguments are null.
     */
    override operator fun invoke(): Any? = when (kind) {
        0 -> sheet.requireActivity().viewModelStore
        1 -> sheet.requireActivity().defaultViewModelCreationExtras
        2 -> sheet.requireActivity().defaultViewModelProviderFactory
        else -> sheet.getArguments() ?: throw IllegalStateException("Fragment ${sheet} has null arguments")
    }
}
