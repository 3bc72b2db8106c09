/*
 * Handles back presses in one of five ways chosen by kind, casting the untyped target on each
 * press: it closes the main drawer, calls a lambda with this callback, pops a fragment back stack,
 * finishes the widget configuration activity, or pops a navigation controller. The general
 * constructor starts the callback disabled; the other two set its enabled state when it is built.
 */
package app.di

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.features.widgets.WidgetConfigurationActivity

class BackPressedHandler : OnBackPressedCallback {
    val kind: Int // 0=MainActivity drawer, 1=callback, 2=FragmentManager, 3=WidgetConfigurationActivity, else=navigation controller
    val target: Any?

    constructor(kind: Int, target: Any?) : super(false) {
        // Built disabled, so this handler ignores presses until the caller enables it.
        this.kind = kind; this.target = target
    }

    /**
     * Enabled at once, so a back press finishes the widget configuration activity.
     */
    constructor(activity: WidgetConfigurationActivity) : super(true) {
        kind = 3; target = activity
    }

    constructor(callback: (OnBackPressedCallback) -> Unit, enabled: Boolean) : super(enabled) {
        kind = 1; target = callback
    }

    override fun handleOnBackPressed() {
        when (kind) {
            0 -> (target as MainActivity).binding.drawerLayout.closeDrawers()
            1 -> (target as (OnBackPressedCallback) -> Unit).invoke(this)
            2 -> {
                val fm = target as FragmentManager
                // Pending transactions are run first so the back stack count below includes them.
                // With a count of zero the press does nothing.
                fm.executePendingTransactions()
                if (fm.backStackEntryCount > 0) fm.popBackStackImmediate()
            }
            3 -> (target as WidgetConfigurationActivity).finish()
            else -> (target as androidx.navigation.NavController).popBackStack()
        }
    }
}
