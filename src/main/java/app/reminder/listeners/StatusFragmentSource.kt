/*
 * Zero-argument provider for a status bottom sheet. Mode 0 returns the fragment's arguments
 * Bundle, and every other mode returns the fragment itself.
 */
package app.reminder.listeners

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zoho.mail.task.features.common.view.StatusBottomSheetFragment
import kotlin.jvm.internal.Lambda

class StatusFragmentSource(
    private val fragment: StatusBottomSheetFragment,
    private val mode: Int
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                val currentFragment: Fragment = fragment

                val arguments: Bundle? = currentFragment.arguments
                // A fragment created without arguments makes mode 0 throw an IllegalStateException
                // that names the fragment, rather than returning null.
                if (arguments == null) {
                    throw IllegalStateException("Fragment " + currentFragment + " has null arguments")
                }
                return arguments
            }
            1 -> {
                fragment
            }
            else -> {
                fragment
            }
        }
    }
}
