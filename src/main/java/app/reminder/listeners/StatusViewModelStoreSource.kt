/*
 * Resolves a lazily created ViewModelStoreOwner and returns either its view model store or its
 * default creation extras, chosen by the parity and range of mode. Owners without a default
 * factory give CreationExtras.Empty instead of null.
 */
package app.reminder.listeners

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class StatusViewModelStoreSource(
    private val lazyOwner: Lazy<*>,
    private val mode: Int
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        // Odd modes below 24 supply the view model store, all others the creation extras
        if (mode % 2 == 1 && mode < 24) {
            // For example, mode 5 returns the store, while 4 or 25 falls through to the extras.
            val owner = lazyOwner.value as ViewModelStoreOwner
            return owner.viewModelStore
        } else {
            val owner = lazyOwner.value as ViewModelStoreOwner
            val defaultViewModelCreationExtras = owner.let {
                (it as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            }
            return defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
    }
}
