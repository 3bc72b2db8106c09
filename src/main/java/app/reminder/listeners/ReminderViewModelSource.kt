/*
 * Zero-argument provider that returns, by mode, the hosting activity's view model store (0), its
 * default creation extras (1), its default factory (2), or else the fragment's own arguments. Each
 * value is read on every invoke. Modes 0 to 2 need the fragment to be attached, because
 * requireActivity throws otherwise.
 */
package app.reminder.listeners

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zoho.mail.task.features.common.view.ReminderBottomSheetFragment
import kotlin.jvm.internal.Lambda

class ReminderViewModelSource(
    private val fragment: ReminderBottomSheetFragment,
    private val mode: Int
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        return when (mode) {
            0->fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            2 -> fragment.requireActivity().defaultViewModelProviderFactory
             else -> {
                 val currentFragment: Fragment = fragment

                 val arguments: Bundle? = currentFragment.arguments
                 if (arguments == null) {
                     throw IllegalStateException("Fragment " + currentFragment + " has null arguments")
                 }
                 return arguments
                 }
            }
        }
}
